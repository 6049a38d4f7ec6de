/*
 * Shows a searchable bank picker and returns the chosen bank to the caller as an activity result.
 * On load, activityLoaded parses the bank list held by GlobalClass.Companion with Gson and shows
 * every bank in a vertical list with dividers. It also copies the banks whose batch equals "1"
 * into a second list, shown in a two-column grid. Both adapters get this activity as their
 * selection listener, and onBankSelected puts the bank name and IFSC into the result intent and
 * finishes. Typing in the search view filters only the full-list adapter.
 */
package com.ta.jaws.View.Profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ta.jaws.R;
import com.ta.jaws.Utils.BaseActivity;
import com.ta.jaws.Utils.GlobalClass;

import bankmaster.BankMasterAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;

public final class BankMasterList extends BaseActivity implements BankMasterAdapter.OnBankSelectListener {
    /**
     * Two-column vertical grid, created in activityLoaded and used only by the primary-bank
     * recycler.
     */
    private GridLayoutManager gridLayoutManager;
    private RecyclerView bankMasterRecycler, primaryBanksRecycler;
    /**
     * Full list parsed from the global JSON; the primary list holds references to these same bank
     * objects, not copies.
     */
    public ArrayList<com.ta.jaws.Model.Profile.BankMasterList> bankMasterList;
    public BankMasterAdapter bankMasterAdapter,primarybankMasterAdapter;

    public ArrayList<com.ta.jaws.Model.Profile.BankMasterList> primarybankMasterList;
    private SearchView searchView;
    private AppCompatTextView primaryBankText,allBankText;

    /**
     * Puts the search view into a collapsed, empty, non-focusable state and wires query changes to
     * the full-list filter; each step is skipped when findViews found no search view.
     */
    private void initSearchView() {
        if (searchView != null) {
            searchView.setVisibility(View.VISIBLE);
        }
        if (searchView != null) {
            // The empty query is set before the listener is attached, so this reset makes no
            // filter call; false means the query is not submitted.
            searchView.setQuery("",false);
        }
        if (searchView != null) {
            searchView.setFocusable(false);
        }
        if (searchView != null) {
            searchView.setIconified(true);
        }
        if (searchView != null) {
            searchView.requestFocusFromTouch();
        }
        if (searchView != null) {
            // Both callbacks return false, so the default SearchView handling stays in place;
            // submit adds nothing because filtering already runs on every text change.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Only the full-list adapter is filtered, so the primary grid keeps all
                    // primary banks; the adapter must already be set, which activityLoaded does
                    // before calling initSearchView.
                    getBankMasterAdapter().getFilter().filter(newText);
                    return false;
                }

            });
        }

        if (searchView != null) {
            // A tap on the collapsed view calls expandSearch, which undoes the non-focusable,
            // iconified state set above.
            searchView.setOnClickListener(view -> expandSearch(BankMasterList.this, view));
        }


    }

    /**
     * Static helper that takes the activity explicitly; it requests focus, makes the search view
     * focusable and expands it, with each call skipped when the view is null.
     */
    private static final void expandSearch(BankMasterList activity, View view) {
        if (activity.searchView != null) {
            activity.searchView.requestFocusFromTouch();
        }
        if (activity.searchView != null) {
            activity.searchView.setFocusable(true);
        }
        if (activity.searchView != null) {
            activity.searchView.setIconified(false);
        }
    }

    @Override
    public void onBankSelected(String bankName, String ifscCode) {
        //NOTE : Create intent object for collect returned values

        Intent intent = new Intent();
        intent.putExtra("BANK", bankName);
        intent.putExtra("IFSC", ifscCode);
        setResult(400, intent);
        finish();//finishing activity
    }

    /**
     * Empties the view cache, so later lookups go back to findViewById.
     */
    public void _$_clearFindViewByIdCache() {
        this.cachedViews.clear();
    }

    /**
     * Returns a view by id and calls findViewById only on the first lookup; a null result is not
     * cached, so a missing id is searched again on every call.
     */
    public View _$_findCachedViewById(int id) {
        View view = this.cachedViews.get(Integer.valueOf(id));
        if (view == null) {
            view = this.findViewById(id);
            if (view != null) {
                this.cachedViews.put(id, view);
            }
        }

        return view;
    }

    /**
     * Views found so far, keyed by resource id.
     */
    public Map<Integer, View> cachedViews = new LinkedHashMap<>();

    @Override
    public void activityLoaded() {
        gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2, GridLayoutManager.VERTICAL, false);
        JSONArray banklistjsonarray = GlobalClass.Companion.getBankMasterList();
        Type banktypesearchIndexList = new BankMasterListTypeToken().getType();
        Gson gson = new Gson();
        // Gson builds an ArrayList for a List target type, which is why the raw cast to ArrayList
        // holds; an empty JSON array gives an empty list and empty recyclers.
        Object fromJson = gson.fromJson(banklistjsonarray.toString(), banktypesearchIndexList);
        setBankMasterList((ArrayList) fromJson);


        if (bankMasterRecycler != null) {
            bankMasterRecycler.setLayoutManager(new LinearLayoutManager(this));
        }
        if (bankMasterRecycler != null) {
            bankMasterRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        }

        // This activity is passed as the listener, so selections from the full list arrive at
        // onBankSelected.
        BankMasterAdapter adapter = new BankMasterAdapter(new Activity(), this.getBankMasterList(), this);
        this.setBankMasterAdapter(adapter);
        if (bankMasterRecycler != null) {
            bankMasterRecycler.setAdapter(getBankMasterAdapter());
        }
        // Banks whose batch is "1" are shown as primary banks
        ArrayList<com.ta.jaws.Model.Profile.BankMasterList> primaryBanks = new ArrayList<>();
        // Example: banks with batch "1", "2" and null give a primary list holding only the first;
        // "1".equalsIgnoreCase(null) returns false, so a missing batch is skipped without a null
        // error.
        for (com.ta.jaws.Model.Profile.BankMasterList bank : this.getBankMasterList()) {
            if ("1".equalsIgnoreCase(bank.getBatch())) {
                primaryBanks.add(bank);
            }
        }
        this.setPrimarybankMasterList(primaryBanks);


        BankMasterAdapter primaryAdapter = new BankMasterAdapter(new Activity(), this.getPrimarybankMasterList(), this);
        this.setPrimarybankMasterAdapter(primaryAdapter);

        if (primaryBanksRecycler != null) {
            primaryBanksRecycler.setLayoutManager(gridLayoutManager);
        }
        if (primaryBanksRecycler != null) {
            primaryBanksRecycler.setAdapter(getPrimarybankMasterAdapter());
        }
        // Called last, after the full-list adapter exists, because the query listener reads that
        // adapter on each text change.
        initSearchView();
    }

    @Override
    public void findViews() {

        searchView = findViewById(R.id.bankmaster_sv);
        bankMasterRecycler = findViewById(R.id.bankmaster_recyclerview);
        primaryBanksRecycler = findViewById(R.id.primary_banks_recyclerview);
        primaryBankText = findViewById(R.id.primarybank_tv);
        allBankText = findViewById(R.id.allbank_tv);


    }

    @Override
    public int getView() {
        return R.layout.activity_bank_master_list;
    }

    @Override
    public void intializeEditableFields() {
        if (primaryBankText != null) {
            primaryBankText.setText(getString(R.string.select_your_bank));
        }
        if (allBankText != null) {
            allBankText.setText(getString(R.string.all_banks));
        }
    }


    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    protected void onPause() {
        try {
            viewPaused();
            super.onPause();
            if (getSa() != null) {
                Dialog dialog = getSa();
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            viewResumed(this);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStop() {
        try {
            viewStopped(this);
            super.onStop();
            if (getSa() != null) {
                Dialog dialog = getSa();
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public String pageTitle() {
        return getString(R.string.banklist);
    }

    /**
     * These accessors read the lists and adapters that activityLoaded fills; each returns null
     * before that method has run.
     */
    public final BankMasterAdapter getBankMasterAdapter() {
        return this.bankMasterAdapter;
    }

    public final ArrayList<com.ta.jaws.Model.Profile.BankMasterList> getBankMasterList() {
        return this.bankMasterList;
    }

    public final BankMasterAdapter getPrimarybankMasterAdapter() {
        return this.primarybankMasterAdapter;
    }

    public final ArrayList<com.ta.jaws.Model.Profile.BankMasterList> getPrimarybankMasterList() {
        return this.primarybankMasterList;
    }

    public final void setBankMasterAdapter(BankMasterAdapter adapter) {
        this.bankMasterAdapter = adapter;
    }

    public final void setBankMasterList(ArrayList<com.ta.jaws.Model.Profile.BankMasterList> list) {
        this.bankMasterList = list;
    }

    public final void setPrimarybankMasterAdapter(BankMasterAdapter adapter) {
        this.primarybankMasterAdapter = adapter;
    }

    public final void setPrimarybankMasterList(ArrayList<com.ta.jaws.Model.Profile.BankMasterList> list) {
        this.primarybankMasterList = list;
    }
}

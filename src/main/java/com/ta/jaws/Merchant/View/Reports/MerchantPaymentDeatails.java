/*
 * Lists a merchant's payment statements with a live search box. activityLoaded uses Gson to parse
 * the Table array of the payment JSON held by GlobalClass into MerchantStatementInfo objects. It
 * then shows them in a RecyclerView through a MerchantStatementAdapter; when the list is empty or
 * parsing fails, it hides the list and shows a no-transactions message. setupSearch runs after
 * either outcome and sends each query change to the adapter's filter, and statementAdapter is the
 * state the search listener shares with loading. Lifecycle overrides pair platform callbacks with
 * the base class's view hooks and dismiss its dialog on pause and stop.
 */
package com.ta.jaws.Merchant.View.Reports;

import android.app.Dialog;
import android.view.View;
import android.widget.Filter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ta.jaws.Merchant.Model.Reports.MerchantStatementInfo;
import com.ta.jaws.R;
import com.ta.jaws.Utils.BaseActivity;
import com.ta.jaws.Utils.GlobalClass;

import app.voucher.ui.MerchantStatementAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MerchantPaymentDeatails extends BaseActivity {
    private CardView searchCard;
    private SearchView searchView;
    private RecyclerView recyclerView;
    private AppCompatTextView noStatementText;
    public MerchantStatementAdapter statementAdapter;
    public Map<Integer, View> viewCache;

    public MerchantPaymentDeatails() {
        this.viewCache = new LinkedHashMap<>();
    }

    public void _$_clearFindViewByIdCache() {
        this.viewCache.clear();
    }

    /**
     * Serves views from viewCache, falling back to findViewById and storing only non-null results,
     * so a missing id is searched again on each call.
     */
    public View _$_findCachedViewById(int i) {
        Map<Integer, View> cache = this.viewCache;
        View view = cache.get(i);
        if (view == null) {
            view = this.findViewById(i);
            if (view != null) {
                cache.put(i, view);
            } else {
                view = null;
            }
        }
        return view;
    }

    @Override
    public void findViews() {
        // These fields stay null if an id is absent from the layout; each later use of the search
        // view, list and empty-text fields checks for null first.
        this.searchCard = (CardView) findViewById(R.id.serch_mpd_cv);
        this.searchView = (SearchView) findViewById(R.id.searchview_mpd);
        this.recyclerView = (RecyclerView) findViewById(R.id.mpd_recyclerview);
        this.noStatementText = (AppCompatTextView) findViewById(R.id.mpd_nostmt_tv);
    }

    @Override
    public int getView() {
        return R.layout.activity_merchant_payment_deatails;
    }

    @Override
    public String pageTitle() {
        String string = getString(R.string.paydetails);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.paydetails)");
        return string;
    }

    @Override
    public void intializeEditableFields() {

    }

    /**
     * Re-reads the searchView field before every step and skips the step when it is null, so a
     * layout without the search view leaves the screen without search.
     */
    private final void setupSearch() {
        SearchView search = this.searchView;
        if (search != null) {
            search.setVisibility(View.VISIBLE);
        }
        search = this.searchView;
        if (search != null) {
            search.setQueryHint(this.getString(R.string.search));
        }
        search = this.searchView;
        if (search != null) {
            // Clears any query without submitting it. Focusable is turned off here and turned back
            // on by the click listener below, while both iconified settings keep the field
            // expanded.
            search.setQuery("", false);
        }
        search = this.searchView;
        if (search != null) {
            search.setFocusable(false);
        }
        search = this.searchView;
        if (search != null) {
            search.setIconified(false);
        }
        search = this.searchView;
        if (search != null) {
            search.setIconifiedByDefault(false);
        }
        search = this.searchView;
        if (search != null) {
            search.requestFocusFromTouch();
        }
        search = this.searchView;
        if (search != null) {
            search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                public boolean onQueryTextSubmit(String query) {
                    Intrinsics.checkNotNullParameter(query, "query");
                    return false;
                }

                // Each keystroke passes the full query text to the adapter's filter; when loading
                // produced no adapter, statementAdapter is still null and typing changes nothing.
                public boolean onQueryTextChange(String newText) {
                    Intrinsics.checkNotNullParameter(newText, "newText");
                    MerchantStatementAdapter statementAdapter = MerchantPaymentDeatails.this.statementAdapter;
                    if (statementAdapter != null) {
                        Filter filter = statementAdapter.getFilter();
                        if (filter != null) {
                            filter.filter(newText);
                        }
                    }

                    RecyclerView.Adapter adapter = MerchantPaymentDeatails.this.statementAdapter;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                    // Returning false leaves the SearchView to perform its default action.
                    return false;
                }
            });
        }

        search = this.searchView;
        if (search != null) {
            search.setOnClickListener(new View.OnClickListener() {
                // A click makes the field focusable again, after setupSearch turned that off, and
                // keeps it expanded.
                public final void onClick(View it) {
                    SearchView clicked = MerchantPaymentDeatails.this.searchView;
                    if (clicked != null) {
                        clicked.requestFocusFromTouch();
                    }

                    clicked = MerchantPaymentDeatails.this.searchView;
                    if (clicked != null) {
                        clicked.setFocusable(true);
                    }

                    clicked = MerchantPaymentDeatails.this.searchView;
                    if (clicked != null) {
                        clicked.setIconified(false);
                    }

                    clicked = MerchantPaymentDeatails.this.searchView;
                    if (clicked != null) {
                        clicked.setIconifiedByDefault(false);
                    }

                }
            });
        }

    }

    @Override
    public void activityLoaded() {
        try {
            JSONObject paymentDetails = GlobalClass.Companion.getMerchantPaymentDetails();
            Integer size = null;
            // With no stored JSON, table is null and String.valueOf gives "null", so Gson returns
            // a null list and the checkNotNull below throws. A missing Table key makes
            // getJSONArray throw. Both paths land in the catch block and show the empty message.
            JSONArray table = paymentDetails != null ? paymentDetails.getJSONArray("Table") : null;
            Gson gson = new Gson();
            // StatementListType keeps the generic list type at runtime; Gson builds an ArrayList
            // for a List type, which the assignment to ArrayList relies on.
            Type listType = (new StatementListType()).getType();
            Intrinsics.checkNotNullExpressionValue(listType, "object : TypeToken<List<\u2026tatementInfo?>?>(){}.type");
            ArrayList<MerchantStatementInfo> merchantStatementDetailsList = gson.fromJson(String.valueOf(table),
                    listType);
            if (merchantStatementDetailsList != null) {
                size = merchantStatementDetailsList.size();
            }
            // Throws when the parse gave no list, sending control to the catch block instead of
            // the size test.
            Intrinsics.checkNotNull(size);

            // A list of zero entries shows the same no-transactions message as a failure, and no
            // adapter is created.
            if (size > 0) {
                TextView textView = this.noStatementText;
                if (textView != null) {
                    textView.setVisibility(View.GONE);
                }

                RecyclerView recycler = this.recyclerView;
                if (recycler != null) {
                    recycler.setVisibility(View.VISIBLE);
                }

                recycler = this.recyclerView;
                if (recycler != null) {
                    recycler.setLayoutManager(new LinearLayoutManager(this));
                }

                recycler = this.recyclerView;
                if (recycler != null) {
                    // The same axis as the LinearLayoutManager above.
                    recycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
                }

                // The adapter is stored in the field before being attached, since the getter used
                // by setAdapter throws while the field is unset and the search listener reads the
                // same field.
                MerchantStatementAdapter adapter = new MerchantStatementAdapter(this, merchantStatementDetailsList);
                this.setMerchantStatementAdapter(adapter);
                recycler = this.recyclerView;
                if (recycler != null) {
                    recycler.setAdapter(this.getMerchantStatementAdapter());
                }
            } else {
                RecyclerView recycler = this.recyclerView;
                if (recycler != null) {
                    recycler.setVisibility(View.GONE);
                }

                AppCompatTextView emptyText = this.noStatementText;
                if (emptyText != null) {
                    emptyText.setVisibility(View.VISIBLE);
                }

                emptyText = this.noStatementText;
                if (emptyText != null) {
                    emptyText.setText(this.getString(R.string.notransactionsfound));
                }
            }
        } catch (Exception e) {
            // Any exception from parsing or view setup ends here, with the list hidden and the
            // empty message shown.
            RecyclerView recycler = this.recyclerView;
            if (recycler != null) {
                recycler.setVisibility(View.GONE);
            }

            AppCompatTextView emptyText = this.noStatementText;
            if (emptyText != null) {
                emptyText.setVisibility(View.VISIBLE);
            }

            emptyText = this.noStatementText;
            if (emptyText != null) {
                emptyText.setText(this.getString(R.string.notransactionsfound));
            }
        }

        // Runs after the success, empty and failure paths alike, so the search box is configured
        // even when there is nothing to filter.
        this.setupSearch();
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    public final MerchantStatementAdapter getMerchantStatementAdapter() {
        MerchantStatementAdapter adapter = this.statementAdapter;
        if (adapter != null) {
            return adapter;
        }
        // Throws when no adapter was stored, so the return null after it is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("merchantStatementAdapter");
        return null;
    }

    public final void setMerchantStatementAdapter(MerchantStatementAdapter adapter) {
        Intrinsics.checkNotNullParameter(adapter, "<set-?>");
        this.statementAdapter = adapter;
    }

    @Override
    protected void onResume() {
        // Exceptions from the platform step or viewResumed are caught and dropped.
        try{
            super.onResume();
            viewResumed(this);
        }catch (Exception e){
        }
    }

    @Override
    protected void onPause() {
        // Order: viewPaused, then the platform pause, then dismissal of any dialog from getSa; any
        // exception stops the remaining steps and is dropped.
        try{
            viewPaused();
            super.onPause();
            if(getSa() != null){
                Dialog sa = getSa();
                Intrinsics.checkNotNull(sa);
                sa.dismiss();
            }
        }catch (Exception e){
        }
    }

    @Override
    protected void onStop() {
        try{
            // Same order as onPause, with viewStopped and the platform stop.
            viewStopped(this);
            super.onStop();
            if(getSa() != null){
                Dialog sa = getSa();
                Intrinsics.checkNotNull(sa);
                sa.dismiss();
            }
        }catch (Exception e){
        }
    }
}

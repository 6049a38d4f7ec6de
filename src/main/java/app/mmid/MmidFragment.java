/*
 * Shows the stored MMID beneficiaries as a searchable list, or an empty-state message when there
 * are none, and passes taps on the add button to the hosting context. onAttach stores the context
 * and requires it to implement MmidFragmentInterface. onCreateView then looks up the views, sets
 * their texts, wires the add button and calls populateBeneficiaries. That method reads the
 * beneficiary list from GlobalClass and switches which views are visible. When the list has
 * entries it builds the adapter and connects the search box to the adapter's filter. The context
 * and adapter fields have getters that throw until the fields are set.
 */
package app.mmid;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.ta.jaws.Model.RendaVan.WalletBankBenefiacryResponseInfo;
import com.ta.jaws.R;
import com.ta.jaws.Utils.GlobalClass;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import app.beneficiary.MmidBeneficaryAdapter;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MmidFragment extends Fragment {
    public static final Companion companion = new Companion(null);

    /**
     * Only assigned once populateBeneficiaries finds at least one beneficiary, or through the
     * setter. Read it through getMmidBeneficiaryAdapter, which throws while it is still null.
     */
    public MmidBeneficaryAdapter mmidBeneficiaryAdapter;
    /**
     * Set in onAttach. Code that reads it through getCntx before attachment throws an
     * uninitialized-property exception.
     */
    public Context cntx;
    private String firstParam;
    private String secondParam;
    /**
     * The host context, cast in onAttach. It receives add-beneficiary requests from the button.
     */
    private MmidFragmentInterface listener;
    private CardView searchCard;
    private SearchView searchView;
    private RecyclerView recyclerView;
    private AppBarLayout appBarLayout;
    private AppCompatButton addButton;
    private AppCompatTextView emptyText;
    /**
     * Emptied by _$_clearFindViewByIdCache when the fragment's view is destroyed.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();

    public MmidFragment() {
        super();
    }

    /**
     * Resets the search box to a collapsed, empty state and routes every text change to the
     * adapter's filter. Passing false to setQuery clears the text without firing a submit. It is
     * called only from the non-empty branch of populateBeneficiaries, after the adapter field is
     * assigned, so the filter call in the listener does not reach the uninitialized-adapter
     * exception.
     */
    private final void setupSearchView() {
        SearchView searchView2 = searchView;
        if (searchView2 != null) {
            searchView2.setVisibility(View.VISIBLE);
        }
        SearchView searchView3 = searchView;
        if (searchView3 != null) {
            searchView3.setQuery("", false);
        }
        SearchView searchView4 = searchView;
        if (searchView4 != null) {
            searchView4.setFocusable(false);
        }
        SearchView searchView5 = searchView;
        if (searchView5 != null) {
            searchView5.setIconified(true);
        }
        SearchView searchView6 = searchView;
        if (searchView6 != null) {
            searchView6.requestFocusFromTouch();
        }
        SearchView searchView7 = searchView;
        if (searchView7 != null) {
            searchView7.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submit to the SearchView's default handling. The list
                    // is already filtered on each change.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Runs on every change, including when the text is cleared back to empty, so
                    // the filter always reflects the current query.
                    getMmidBeneficiaryAdapter().getFilter().filter(newText);
                    return false;
                }
            });
        }
    }

    /**
     * Static click target for the add button, so the fragment is passed in explicitly. If no
     * listener is stored the click does nothing.
     */
    private static final void onAddBeneficiaryClick(MmidFragment fragment, View it) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        MmidFragmentInterface mmidFragmentInterface = fragment.listener;
        if (mmidFragmentInterface != null) {
            mmidFragmentInterface.onAddBeneficiary();
        }
    }

    public void _$_clearFindViewByIdCache() {
        this.viewCache.clear();
    }

    /**
     * Throws UninitializedPropertyAccessException when no adapter was built. This happens when the
     * stored beneficiary list was null or empty.
     */
    public final MmidBeneficaryAdapter getMmidBeneficiaryAdapter() {
        MmidBeneficaryAdapter mmidBeneficaryAdapter2 = mmidBeneficiaryAdapter;
        if (mmidBeneficaryAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mmidBeneficaryAdapter");
        }
        return mmidBeneficaryAdapter2;
    }


    /**
     * A null list and an empty list are handled the same way: the list and search card are hidden
     * and only the empty text is shown. Otherwise a new adapter wraps the global list and replaces
     * any earlier one, and the search box is reset. getCntx is used here, so this must run after
     * onAttach.
     */
    public final void populateBeneficiaries() {
        ArrayList mmidBeneficiaryResponse = new ArrayList();
        ArrayList<WalletBankBenefiacryResponseInfo> mmidBeneficiaryResponse1 = GlobalClass.Companion.getMMIDWalletBankBenefiacryResponseInfo();
        // With no stored beneficiaries only the empty-state text is shown.
        boolean noBeneficiaries = true;
        if (mmidBeneficiaryResponse1 != null && !mmidBeneficiaryResponse1.isEmpty()) {
            noBeneficiaries = false;
        }
        if (noBeneficiaries) {
            RecyclerView recyclerView2 = recyclerView;
            if (recyclerView2 != null) {
                recyclerView2.setVisibility(View.GONE);
            }
            CardView cardView = searchCard;
            if (cardView != null) {
                cardView.setVisibility(View.GONE);
            }
            TextView textView = emptyText;
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
            }
        } else {
            RecyclerView recyclerView3 = recyclerView;
            if (recyclerView3 != null) {
                recyclerView3.setVisibility(View.VISIBLE);
            }
            CardView cardView2 = searchCard;
            if (cardView2 != null) {
                cardView2.setVisibility(View.VISIBLE);
            }
            TextView textView2 = emptyText;
            if (textView2 != null) {
                textView2.setVisibility(View.GONE);
            }
            RecyclerView recyclerView4 = recyclerView;
            if (recyclerView4 != null) {
                // The 1 passed to DividerItemDecoration is its VERTICAL orientation, which matches
                // the vertical LinearLayoutManager.
                recyclerView4.setLayoutManager(new LinearLayoutManager(getCntx()));
            }
            RecyclerView recyclerView5 = recyclerView;
            if (recyclerView5 != null) {
                recyclerView5.addItemDecoration(new DividerItemDecoration(getCntx(), 1));
            }
            MmidBeneficaryAdapter setMmidBeneficiaryAdapter = new MmidBeneficaryAdapter(getCntx(), mmidBeneficiaryResponse1);
            MmidBeneficaryAdapter mmidBeneficaryAdapter2 = setMmidBeneficiaryAdapter;
            // Assigned before setupSearchView so the query listener finds an adapter when the
            // first text change arrives.
            mmidBeneficiaryAdapter = mmidBeneficaryAdapter2;
            RecyclerView recyclerView6 = recyclerView;
            if (recyclerView6 != null) {
                recyclerView6.setAdapter(mmidBeneficaryAdapter2);
            }
            setupSearchView();
        }
    }

    public final Context getCntx() {
        Context context = cntx;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cntx");
        }
        return context;
    }

    public final void setMmidBeneficiaryAdapter(MmidBeneficaryAdapter mmidBeneficaryAdapter2) {
        Intrinsics.checkNotNullParameter(mmidBeneficaryAdapter2, "<set-?>");
        mmidBeneficiaryAdapter = mmidBeneficaryAdapter2;
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The context is stored before the interface check so the error message can print it
        // through getCntx.
        super.onAttach(context);
        setCntx(context);
        if (context instanceof MmidFragmentInterface) {
            listener = (MmidFragmentInterface) context;
            return;
        }
        // A host that does not implement MmidFragmentInterface makes attachment fail with this
        // exception.
        throw new RuntimeException(getCntx() + " must implement MmidFragmentInterface");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both params stay null when the fragment was created without an arguments bundle.
        Bundle arguments = getArguments();
        if (arguments != null) {
            firstParam = arguments.getString("param1");
            secondParam = arguments.getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View inflate = inflater.inflate(R.layout.fragment_mmid, container, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflater.inflate(R.layou…t_mmid, container, false)");
        // findViewById returns null for an id missing from the layout. That is why every later use
        // of these fields checks for null.
        searchCard = inflate.findViewById(R.id.mmid_search_cv);
        searchView = inflate.findViewById(R.id.mmid_search_sv);
        recyclerView = inflate.findViewById(R.id.mmid_recyclerview);
        appBarLayout = inflate.findViewById(R.id.mmid_appBarlayout);
        addButton = inflate.findViewById(R.id.mmid_buttonAddBeneficiary);
        emptyText = inflate.findViewById(R.id.nobeneficaries_mmid_tv);
        AppCompatButton appCompatButton = addButton;
        if (appCompatButton != null) {
            appCompatButton.setText(getString(R.string.add_beneficary));
        }
        AppCompatTextView appCompatTextView = emptyText;
        if (appCompatTextView != null) {
            appCompatTextView.setText(getString(R.string.add_beneficary_using_add_benficary));
        }
        AppCompatButton appCompatButton2 = addButton;
        if (appCompatButton2 != null) {
            appCompatButton2.setOnClickListener( (v) -> onAddBeneficiaryClick(this, v));
        }
        // Runs last so that all view fields are looked up before it changes their visibility.
        populateBeneficiaries();
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view cache when the view is destroyed.
        _$_clearFindViewByIdCache();
    }

    public final void setCntx(Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        cntx = context;
    }

    /**
     * The hosting context must implement this interface, or onAttach throws.
     */
    public interface MmidFragmentInterface {
        void onAddBeneficiary();
    }


    /**
     * Has no members of its own. It exists only as the static companion field.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}

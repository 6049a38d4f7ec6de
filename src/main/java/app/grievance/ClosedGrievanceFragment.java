/*
 * Inflates the closed-grievance layout, stores its views in public fields, and fills a
 * RecyclerView from the list that GlobalClass.Companion.getClosedgrievanceList() returns. The
 * state passes through the Fragment lifecycle in order. onAttach stores the Context in cntx.
 * onCreateView then binds the views and calls populateList, which uses that Context for the layout
 * manager, the divider and the adapter. When the list has entries, a CloseGrievanceAdapter is
 * attached and setupSearch connects the SearchView so each text change runs the adapter's filter.
 * An empty list shows only a message, and onDestroyView empties viewCache.
 */
package app.grievance;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.jaws.Model.Grievance.CloseGrievanceListModel;
import com.ta.jaws.R;
import com.ta.jaws.Utils.GlobalClass;

import grievance.CloseGrievanceAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shows the closed grievances in a list that can be filtered with a search view.
 */
public final class ClosedGrievanceFragment extends Fragment {
    /**
     * These view fields stay null until onCreateView binds them. populateList calls methods on
     * emptyText, searchCard and recyclerView without checking for null, so it must run after that
     * binding.
     */
    public LinearLayout layout;
    public CardView searchCard;
    public SearchView searchView;
    public AppCompatTextView emptyText;
    public RecyclerView recyclerView;
    public CloseGrievanceAdapter adapter;
    /**
     * Holds the Context received in onAttach. The Fragment lifecycle attaches before it creates
     * the view, so this is set by the time populateList passes it to the layout manager, the
     * divider and the adapter.
     */
    public Context cntx;

    /**
     * The one instance of the empty nested holder class, created when this class loads.
     */
    public static final Companion Companion = new Companion();


    public final SearchView getSearchView() {
        return this.searchView;
    }


    public final CardView getSearchCard() {
        return this.searchCard;
    }

    public final void setSearchCard(CardView searchCard) {
        this.searchCard = searchCard;
    }

    public final void setSearchView(SearchView searchView) {
        this.searchView = searchView;
    }


    public final CloseGrievanceAdapter getAdapter() {
        return this.adapter;
    }


    public final Context getCntx() {
        return this.cntx;
    }


    public final AppCompatTextView getEmptyText() {
        return this.emptyText;
    }

    public final RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    public final void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Reads the global list once to choose a branch, then fetches it again for the adapter. With
     * three entries the message hides and the search card and list show. With zero entries the
     * reverse happens, and no adapter is built and no search listeners are set.
     */
    public void populateList() {
        RecyclerView list = this.getRecyclerView();
        if (list != null) {
            Context context = this.getCntx();
            list.setLayoutManager(new LinearLayoutManager(context));
        }

        list = this.getRecyclerView();
        if (list != null) {
            Context context = this.getCntx();
            // Each call adds one more divider decoration to the same RecyclerView, so running
            // populateList again on that view would stack dividers.
            list.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        }

        ArrayList<CloseGrievanceListModel> closedgrievanceList = GlobalClass.Companion.getClosedgrievanceList();
        if (!closedgrievanceList.isEmpty()) {
            getEmptyText().setVisibility(View.GONE);
            getSearchCard().setVisibility(View.VISIBLE);
            getRecyclerView().setVisibility(View.VISIBLE);
            Context context = this.getCntx();
            ArrayList<CloseGrievanceListModel> grievances = GlobalClass.Companion.getClosedgrievanceList();
            this.setAdapter(new CloseGrievanceAdapter(context, grievances));
            RecyclerView recycler = this.getRecyclerView();
            if (recycler != null) {
                recycler.setAdapter(this.getAdapter());
            }

            // Redraws every row of the newly attached adapter. setupSearch is reached only here,
            // after setAdapter, so its filter listener finds an adapter to call.
            this.getAdapter().notifyDataSetChanged();
            this.setupSearch();
        } else {
            getEmptyText().setVisibility(View.VISIBLE);
            getEmptyText().setText("No Complaints found");
            getSearchCard().setVisibility(View.GONE);
            getRecyclerView().setVisibility(View.GONE);
        }
    }

    /**
     * First resets the SearchView: empty query, not focusable, collapsed to its icon. Then it
     * installs the text and click listeners. Passing false to setQuery clears the text without
     * firing a submit.
     */
    private void setupSearch() {
        SearchView viewGroup = getSearchView();
        if (viewGroup != null) {
            viewGroup.setVisibility(View.VISIBLE);
        }


        viewGroup=getSearchView();
        if (viewGroup!=null){
            viewGroup.setQuery("",false);
        }

        viewGroup=getSearchView();
        if (viewGroup!=null){
            viewGroup.setFocusable(false);
        }

        viewGroup=getSearchView();
        if (viewGroup!=null){
            viewGroup.setIconified(true);
        }

        viewGroup=getSearchView();
        if (viewGroup!=null){
            viewGroup.requestFocusFromTouch();
        }

        viewGroup=getSearchView();
        if (viewGroup!=null) {
            // Filters the list as the user types
            viewGroup.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    getAdapter().getFilter().filter(newText);
                    // Returning false leaves the SearchView's own handling in place after
                    // filtering. Typing "ab" calls filter("a") and then filter("ab"), each with
                    // the full text so far.
                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Nothing extra happens on submit, because filtering has already run on every
                    // text change.
                    return false;
                }
            });
        }

        viewGroup=getSearchView();
        if (viewGroup!=null) {
            // The lambda passes this fragment so the static helper reads whatever searchView is
            // current at click time.
            viewGroup.setOnClickListener(view -> handleSearchClick(this, view));
        }
    }

    // Expands the search view and gives it focus when it is tapped.
    private static final void handleSearchClick(ClosedGrievanceFragment fragment, View view) {
        SearchView viewGroup = fragment.getSearchView();
        if (viewGroup != null) {
            viewGroup.requestFocusFromTouch();
        }

        viewGroup = fragment.getSearchView();
        if (viewGroup != null) {
            // Turns focusability back on after setupSearch set it to false, so the expanded field
            // can take input.
            viewGroup.setFocusable(true);
        }

        viewGroup = fragment.getSearchView();
        if (viewGroup != null) {
            // Expands the icon that setupSearch collapsed into an editable text field.
            viewGroup.setIconified(false);
        }
    }
    /**
     * Called from onDestroyView, so the map keeps no views from a destroyed layout.
     */
    public void _$_clearFindViewByIdCache() {
        this.viewCache.clear();
    }


    /**
     * Maps view ids to views, and is emptied whenever the fragment's view is destroyed.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public final void setLayout(LinearLayout layout) {
        this.layout = layout;
    }

    public final void setAdapter(CloseGrievanceAdapter adapter) {
        this.adapter = adapter;
    }

    public final void setEmptyText(AppCompatTextView emptyText) {
        this.emptyText = emptyText;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.setCntx(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the FragmentManager adds the returned view to container
        // itself, and attaching here too would give the view two parents.
        View view = inflater.inflate(R.layout.fragment_grievance_closed, container, false);
        View child = view.findViewById(R.id.grievanceclose_ll);
        // Each cast assumes the id in this layout belongs to that widget type. A mismatch throws
        // ClassCastException during view creation.
        this.setLayout((LinearLayout) child);

        child = view.findViewById(R.id.cv_searchview);
        this.setSearchCard((CardView) child);

        child = view.findViewById(R.id.closesearchView);
        this.setSearchView((SearchView) child);

        child = view.findViewById(R.id.noclosecomplaintsfound);
        this.setEmptyText((AppCompatTextView) child);

        child = view.findViewById(R.id.recycler_view_for_close_grievance);
        this.setRecyclerView((RecyclerView) child);

        // Runs only after all five views are bound, because populateList uses them directly.
        this.populateList();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this._$_clearFindViewByIdCache();
    }

    public final void setCntx(Context cntx) {
        this.cntx = cntx;
    }

    /**
     * Has no members, and its private constructor makes the instance in the Companion field the
     * only one.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}

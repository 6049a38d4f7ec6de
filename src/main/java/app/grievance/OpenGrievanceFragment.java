/*
 * Inflates the open-grievance layout, stores its views in fields, and fills a RecyclerView with
 * the list from GlobalClass.Companion.getOpengrievanceList(). The lifecycle sets the order.
 * onAttach saves the Context, and onCreateView binds every view before calling populateList, which
 * needs both. A non-empty list gets an OpenGrievanceAdapter, and setupSearch then links SearchView
 * text changes to that adapter's filter. An empty list shows a message and hides the search card
 * and the list. onDestroyView clears viewCache.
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

import com.ta.jaws.Model.Grievance.OpenGrievanceListModel;
import com.ta.jaws.R;
import com.ta.jaws.Utils.GlobalClass;

import grievance.OpenGrievanceAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shows the open grievances in a list that can be filtered with a search view.
 */
public final class OpenGrievanceFragment extends Fragment {

    /**
     * The view fields are null until onCreateView runs. populateList uses emptyText, searchCard
     * and recyclerView without null checks, so it depends on that binding happening first.
     */
    public LinearLayout layout;
    public RecyclerView recyclerView;
    public SearchView searchView;
    public CardView searchCard;
    public AppCompatTextView emptyText;
    public OpenGrievanceAdapter adapter;
    /**
     * Saved in onAttach, which the lifecycle calls before onCreateView. It supplies the Context
     * for the layout manager, the divider and the adapter.
     */
    public Context cntx;
    /**
     * Declared without an initializer and assigned once in the static block at the end of the
     * class.
     */
    public static final Companion Companion;

    public final OpenGrievanceAdapter getAdapter() {
        return this.adapter;
    }

    public final Context getCntx() {
        return this.cntx;
    }

    public final AppCompatTextView getEmptyText() {
        return this.emptyText;
    }

    public final SearchView getSearchView() {
        return this.searchView;
    }


    public final CardView getSearchCard() {
        return this.searchCard;
    }

    public final void setSearchCard(CardView searchCard) {
        this.searchCard = searchCard;
    }

    public final RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    /**
     * Uses the first read of the global list only to test for emptiness, and a second read to
     * build the adapter. Five entries make the list and search card visible and wire up search.
     * Zero entries show "No Complaints found" and leave the adapter and listeners unset.
     */
    public final void populateList() {
        RecyclerView list = this.getRecyclerView();
        if (list != null) {
            Context context = this.getCntx();
            list.setLayoutManager(new LinearLayoutManager(context));
        }

        list = this.getRecyclerView();
        if (list != null) {
            Context context = this.getCntx();
            // Adds a fresh divider decoration on every call, so repeated calls on one RecyclerView
            // would draw extra dividers.
            list.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        }

        ArrayList<OpenGrievanceListModel> opengrievanceList = GlobalClass.Companion.getOpengrievanceList();
        if (!opengrievanceList.isEmpty()) {
            this.getEmptyText().setVisibility(View.GONE);
            this.getSearchCard().setVisibility(View.VISIBLE);
            this.getRecyclerView().setVisibility(View.VISIBLE);
            Context context = this.getCntx();
            ArrayList<OpenGrievanceListModel> grievances = GlobalClass.Companion.getOpengrievanceList();
            this.setAdapter(new OpenGrievanceAdapter(context, grievances));
            RecyclerView recycler = this.getRecyclerView();
            if (recycler != null) {
                recycler.setAdapter(this.getAdapter());
            }

            // Redraws all rows of the adapter just attached. setupSearch is called only after
            // setAdapter, so the filter listener has an adapter to use.
            this.getAdapter().notifyDataSetChanged();
            this.setupSearch();
        } else {
            this.getEmptyText().setVisibility(View.VISIBLE);
            this.getEmptyText().setText("No Complaints found");
            this.getSearchCard().setVisibility(View.GONE);
            this.getRecyclerView().setVisibility(View.GONE);
        }
    }

    /**
     * Returns the SearchView to a collapsed, empty, non-focusable state before adding its
     * listeners, so each populateList with entries starts search fresh.
     */
    private final void setupSearch() {
        SearchView viewGroup = getSearchView();
        if (viewGroup != null) {
            viewGroup.setVisibility(View.VISIBLE);
        }


        viewGroup=getSearchView();
        if (viewGroup!=null){
            // false clears the text without triggering onQueryTextSubmit.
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
                    // The filter runs on every change with the whole current text: typing "x" then
                    // deleting it calls filter("x") and then filter(""). Returning false keeps the
                    // SearchView's default behaviour.
                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Submit needs no action of its own, since each keystroke has already
                    // filtered.
                    return false;
                }
            });
        }

        viewGroup=getSearchView();
        if (viewGroup!=null) {
            // Passes this fragment into the static helper, which reads searchView at the moment of
            // the click.
            viewGroup.setOnClickListener(view->{handleSearchClick(this,view);

            });
        }
    }

    // Expands the search view and gives it focus when it is tapped.
    private static final void handleSearchClick(OpenGrievanceFragment fragment,View view){
        SearchView viewGroup = fragment.getSearchView();
        if (viewGroup != null) {
            viewGroup.requestFocusFromTouch();
        }

        viewGroup = fragment.getSearchView();
        if (viewGroup != null) {
            // Restores the focusability that setupSearch turned off, so the field can accept
            // typing once expanded.
            viewGroup.setFocusable(true);
        }

        viewGroup = fragment.getSearchView();
        if (viewGroup != null) {
            // Opens the collapsed icon into a text field.
            viewGroup.setIconified(false);
        }

    }
    /**
     * onDestroyView calls this, so the map holds no views from the destroyed layout.
     */
    public void _$_clearFindViewByIdCache() {
        this.viewCache.clear();
    }


    /**
     * Maps view ids to views, and is cleared in onDestroyView.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();


    public final void setLayout(LinearLayout layout) {
        this.layout = layout;
    }

    public final void setAdapter(OpenGrievanceAdapter adapter) {
        this.adapter = adapter;
    }

    public final void setEmptyText(AppCompatTextView emptyText) {
        this.emptyText = emptyText;
    }

    public final void setSearchView(SearchView searchView) {
        this.searchView = searchView;
    }


    public final void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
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
        // Inflated with attachToRoot false because the FragmentManager adds the returned view to
        // container itself.
        View view = inflater.inflate(R.layout.fragment_grievance_open, container, false);

        View child = view.findViewById(R.id.grievanceopen_ll);
        // Each cast requires the view with that id in this layout to be that widget type, or a
        // ClassCastException is thrown during creation.
        this.setLayout((LinearLayout) child);
        child = view.findViewById(R.id.cv_searchview);
        this.setSearchCard((CardView) child);
        child = view.findViewById(R.id.opensearchView);
        this.setSearchView((SearchView) child);

        child = view.findViewById(R.id.noopencomplaintsfound);
        this.setEmptyText((AppCompatTextView) child);

        child = view.findViewById(R.id.recycler_view_for_open_grievance);
        this.setRecyclerView((RecyclerView) child);

        // Must come after all view fields are set, since populateList uses them without null
        // checks.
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
     * An empty holder whose private constructor leaves the static Companion field as its only
     * instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }

    static {
        // Runs once when the class loads, so Companion is set before any code can read it.
        Companion = new Companion();
    }
}

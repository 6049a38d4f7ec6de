/*
 * Shows the transaction history parsed from a JSON string held by GlobalClass, either as a
 * RecyclerView list or as a no-transactions message. onAttach stores the context, requires it to
 * implement FilterInterface, and keeps it as activityContext when it is an Activity. onCreateView
 * binds both views, turns on the options menu and calls loadTransactions, which parses the
 * "Table1" array with Gson and passes the list to showTransactions. A tap on the filter menu item,
 * whether on its action view or as a normal item, reaches onOptionsItemSelected, which calls the
 * host's onFilterRequested.
 */
package app.rupay2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ixmetia.IxmeTiaAdapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ta.jaws.Model.Rupay.RupayTransHistoryData;
import com.ta.jaws.R;
import com.ta.jaws.Utils.GlobalClass;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RupayTransactionHistoryFragment extends Fragment {
    public static final Companion Companion = new Companion();
    private String param1;
    private String param2;
    public Map<Integer, View> viewCache;
    private RecyclerView historyRecyclerView;
    private AppCompatTextView notxnsTextView;
    /**
     * Host callback set in onAttach; getStatementInterface throws if it is read before that.
     */
    public FilterInterface statementInterface;
    /**
     * loadTransactions replaces this with the parsed list, and showTransactions reads it.
     */
    private ArrayList<RupayTransHistoryData> transactions = new ArrayList();
    public IxmeTiaAdapter statementAdapter;
    public Context context;
    private ArrayList<String> stringList = new ArrayList();
    /**
     * Set only when the attached context is an Activity; showTransactions needs it whenever the
     * list is non-empty.
     */
    public Activity activityContext;

    public interface FilterInterface {
        void onFilterRequested();
    }

    public RupayTransactionHistoryFragment() {
        this.viewCache = new LinkedHashMap<>();
    }

    /**
     * A menu item with an action view does not reach onOptionsItemSelected on its own, so taps on
     * that view are routed there by hand.
     */
    private final void onFilterMenuClick(MenuItem menuItem, View view) {
        onOptionsItemSelected(menuItem);
    }

    public void _$_clearFindViewByIdCache() {
        this.viewCache.clear();
    }

    /**
     * Marks every entry with setVisible(1), then picks a layout by list size. One or more entries
     * show the RecyclerView with a new IxmeTiaAdapter and LinearLayoutManager; zero entries hide
     * it and show the notransactionsfound text. A non-empty list needs activityContext, or
     * getActivityContext throws.
     */
    public final void showTransactions() {
        int i = 0;
        int size = this.transactions.size();
        while (i < size) {
            this.transactions.get(i).setVisible(1);
            i++;
        }
        int size2 = this.transactions.size();
        TextView textView;
        if (size2 > 0) {
            textView = this.notxnsTextView;
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
            RecyclerView historyView = this.historyRecyclerView;
            if (historyView != null) {
                historyView.setVisibility(View.VISIBLE);
            }
            final Activity activityContext = getActivityContext();
            final ArrayList<RupayTransHistoryData> rupayTxnHistoryList = this.transactions;
            setStatementAdapter(new IxmeTiaAdapter(activityContext, rupayTxnHistoryList));
            historyView = this.historyRecyclerView;
            if (historyView != null) {
                Context contextOrThrow = getCntx();
                Intrinsics.checkNotNull(contextOrThrow);
                historyView.setLayoutManager(new LinearLayoutManager(contextOrThrow));
            }
            RecyclerView recyclerView = this.historyRecyclerView;
            if (recyclerView != null) {
                recyclerView.setAdapter(getStatementAdapter());
                return;
            }
            return;
        }
        ViewGroup historyRecyclerView = this.historyRecyclerView;
        if (historyRecyclerView != null) {
            historyRecyclerView.setVisibility(View.GONE);
        }
        textView = this.notxnsTextView;
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
        }
        textView = this.notxnsTextView;
        if (textView != null) {
            textView.setText(getString(R.string.notransactionsfound));
        }
    }

    /**
     * Throws UninitializedPropertyAccessException when onAttach did not receive an Activity.
     */
    public final Activity getActivityContext() {
        Activity activity = this.activityContext;
        if (activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activityContext");
        }
        return activity;
    }

    /**
     * Throws until showTransactions has built an adapter for a non-empty list.
     */
    public final IxmeTiaAdapter getStatementAdapter() {
        IxmeTiaAdapter ixmeTiaAdapter = this.statementAdapter;
        if (ixmeTiaAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("RupayStatementAdapter");
        }
        return ixmeTiaAdapter;
    }

    public final Context getCntx() {
        Context context = this.context;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cntx");
        }
        return context;
    }

    public final FilterInterface getStatementInterface() {
        FilterInterface filterInterface = this.statementInterface;
        if (filterInterface == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rupaystatementinterface");
        }
        return filterInterface;
    }

    public final void setActivityContext(Activity activity) {
        this.activityContext = activity;
    }

    public final void setStatementAdapter(IxmeTiaAdapter adapter) {
        this.statementAdapter = adapter;
    }

    public final void setStatementInterface(FilterInterface filterInterface) {
        this.statementInterface = filterInterface;
    }

    /**
     * The stored string must parse as a JSON object with arrays under both "Table" and "Table1".
     * Bad JSON or a missing key throws JSONException, which is rethrown unchanged. Only "Table1"
     * becomes the list, so "Table1": [] gives an empty list and the no-transactions message.
     */
    public final void loadTransactions() {
        try {
            Gson gson = new GsonBuilder().serializeNulls().create();
            // The subclass carries the element type, which a plain ArrayList.class would lose.
            Type type = new RupayTransHistoryListType().getType();
            JSONObject jsonObject = new JSONObject(GlobalClass.Companion.getRupayTransHistoryInfo());
            jsonObject.getJSONArray("Table");
            JSONArray jSONArray = jsonObject.getJSONArray("Table1");
            this.transactions = (ArrayList) gson.fromJson(jSONArray.toString(), type);
            showTransactions();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        setCntx(context);
        // The interface check comes first. A context that is not a FilterInterface is rejected,
        // even if it is an Activity. A FilterInterface that is not an Activity is accepted but
        // leaves activityContext unset.
        if (context instanceof FilterInterface) {
            setStatementInterface((FilterInterface) context);
            if (context instanceof Activity) {
                setActivityContext((Activity) context);
                return;
            }
            return;
        }
        throw new RuntimeException(getCntx() + " must implement RupayFilterInteface");
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            this.param1 = args.getString("param1");
            this.param2 = args.getString("param2");
        }
    }

    /**
     * The menu resource is inflated before the item is looked up; findItem must find R.id.filter,
     * or setTitle fails on null.
     */
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.filter, menu);
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem findItem = menu.findItem(R.id.filter);
        findItem.setTitle(getString(R.string.filter_statement));
        View actionView = MenuItemCompat.getActionView(findItem);
        if (actionView != null) {
            actionView.setOnClickListener(view -> onFilterMenuClick(findItem, view));
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rupay_transaction_history, container, false);
        this.notxnsTextView = (AppCompatTextView) view.findViewById(R.id.notxns_rtxn_tv);
        this.historyRecyclerView = (RecyclerView) view.findViewById(R.id.history_rtxn_rv);
        // Without this, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true);
        // Replaces the process-wide VM policy with an empty one, so no VM-level StrictMode checks
        // stay active once this view is created.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // Loads synchronously during view creation, so parsing errors come out of onCreateView.
        loadTransactions();
        return view;
    }

    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    /**
     * Only the filter item is handled here, by calling the host's onFilterRequested and reporting
     * the event as consumed; every other item goes to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.filter) {
            return super.onOptionsItemSelected(item);
        }
        getStatementInterface().onFilterRequested();
        return true;
    }

    public final void setCntx(Context context) {
        this.context = context;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast has no effect at run time, so the original Throwable is thrown
        // unchanged; the return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }

    /**
     * Has no members; the static Companion field is its only instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}

/*
 * A fragment that shows a searchable list of contacts and lets the user pick a typed number that
 * matches no contact. onAttach stores the host context, which must implement NewNumberListener.
 * onCreateView binds the views and calls loadContacts, which builds the adapter and wires up the
 * search box. Each query change is passed to the adapter's filter. The match counts and the query
 * length then decide whether showNewNumber fills and shows the new-number row, whose click handler
 * reports the number back to the host.
 */
package customcontact;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.jaws.Model.CustomContacts.CustomContactsModel;
import com.ta.jaws.R;
import com.ta.jaws.Utils.GlobalClass;
import com.ta.jaws.Utils.Logical.Converters;

import app.contacts.ContactsAdapter;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CustomContactFragment extends Fragment {


    //region Globals
    public static final Companion Companion = new Companion(null);
    /**
     * Set in onAttach; reading it through getCntx before then throws.
     */
    public Context cntx;
    private SearchView searchView;
    private RecyclerView recyclerView;
    private RelativeLayout newNumberLayout;
    private AppCompatTextView iconTextView;
    private AppCompatTextView contactNameView;
    private AppCompatTextView contactNumberView;
    private ImageView profileIconView;
    /**
     * Emptied by _$_clearFindViewByIdCache when the view is destroyed.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * Stays null until loadContacts finds a non-null global contact list; the same list is then
     * handed to the adapter.
     */
    private ArrayList<CustomContactsModel> contacts;
    private ContactsAdapter adapter;
    /**
     * The attached host context, cast here; the new-number row's click handler reports to it.
     */
    private NewNumberListener listener;

    //endregion


    //region Inner Classes
    public interface NewNumberListener {
        /**
         * Receives the exact query text, which is 10 characters long whenever the row is
         * clickable.
         */
        void onNumberSelected(String str);
    }

    /**
     * The subclass keeps the generic list type at runtime so Gson can build each element as a
     * CustomContactsModel.
     */
    private static final class ContactListTypeToken extends TypeToken<List<? extends CustomContactsModel>> {
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final CustomContactFragment create() {
            return new CustomContactFragment();
        }
    }
    //endregion


    //region OnAttach
    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // The context is stored before the interface check so the exception message below can
        // include it.
        setCntx(context);
        if (context instanceof NewNumberListener) {
            this.listener = (NewNumberListener) context;
            return;
        }
        // Any host that does not implement NewNumberListener fails at attach time, so later code
        // can rely on listener being set.
        throw new RuntimeException(getCntx() + " must implement CustomContactFragmentInterface");
    }
    //endregion


    //region OnCreate
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getArguments();
    }
    //endregion


    //region OnCreateView
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_custom_contact, container, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou\u2026ontact, container, false)");

        searchView = view.findViewById(R.id.contacts_sv);
        recyclerView = view.findViewById(R.id.contacts_recyclerView);
        newNumberLayout = view.findViewById(R.id.new_number_rl);
        iconTextView = view.findViewById(R.id.icon_text_con_new_tv);
        contactNameView = view.findViewById(R.id.contactname_new_tv);
        contactNumberView = view.findViewById(R.id.contactnumber_new_tv);
        profileIconView = view.findViewById(R.id.icon_profile_con_new);
        // The row stays hidden until a search leaves one or no contacts.
        if (newNumberLayout != null) newNumberLayout.setVisibility(View.GONE);

        // This must run after the views are bound, because loadContacts configures recyclerView
        // and setupSearch uses searchView.
        loadContacts();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }
    //endregion


    //region Methods
    public void _$_clearFindViewByIdCache() {
        this.viewCache.clear();
    }

    /**
     * Collapses the search box with an empty query that is not submitted, then installs the
     * listener; only loadContacts calls this, so search is wired only when a contact list exists.
     */
    private final void setupSearch() {
        if (searchView != null) searchView.setVisibility(View.VISIBLE);
        if (searchView != null) searchView.setQuery("", false);
        if (searchView != null) searchView.setFocusable(false);
        if (searchView != null) searchView.setIconified(true);
        if (searchView != null) searchView.requestFocusFromTouch();

        if (searchView != null) searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                ContactsAdapter contactsAdapter = adapter;
                if (contactsAdapter != null) {
                    Filter contactsFilter = contactsAdapter.getFilter();
                    if (contactsFilter != null) {
                        contactsFilter.filter(newText);
                    }
                }


                ContactsAdapter contactsAdapter1 = adapter;
                ArrayList<CustomContactsModel> matches;
                // The count is read from the adapter straight after the filter call, so it
                // reflects whatever list the adapter holds at that moment.
                boolean hasSingleMatch = contactsAdapter1 != null && (matches = contactsAdapter1.getContacts()) != null && matches.size() == 1;

                // Two or more contacts (or no adapter or list) hide the row and stop here.
                if (!hasSingleMatch) {
                    ContactsAdapter contactsAdapter2 = adapter;
                    ArrayList<CustomContactsModel> remaining;
                    boolean isNoMatch = contactsAdapter2 != null && (remaining = contactsAdapter2.getContacts()) != null && remaining.size() == 0;
                    if (!isNoMatch) {
                        if (getNewNumberLayout() != null) getNewNumberLayout().setVisibility(View.GONE);
                        return false;
                    }
                }

                // One or no contact matches: offer the typed text as a new number
                if (newText != null) {
                    // Text longer than 11 characters never shows the row; for example,
                    // "123456789012" (12 characters) hides it.
                    if (newText.length() > 11) {
                        if (getNewNumberLayout() != null) getNewNumberLayout().setVisibility(View.GONE);
                    } else {
                        ContactsAdapter contactsAdapter3 = adapter;
                        // Even with one or no contacts, the row appears only if the adapter
                        // reports zero items; otherwise it is hidden.
                        if (contactsAdapter3 != null && contactsAdapter3.getItemCount() == 0) {
                            showNewNumber(newText);
                        } else {
                            if (getNewNumberLayout() != null) getNewNumberLayout().setVisibility(View.GONE);
                        }
                    }
                }
                // Returning false leaves SearchView's default handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String newText) {
                // Submitting does nothing beyond the default behaviour, because selection happens
                // only by tapping the row.
                return false;
            }
        });
    }

    private final void loadContacts() {
        ArrayList<HashMap<String, String>> list = GlobalClass.Companion.getContactList();
        if (list != null) {
            Type type = new ContactListTypeToken().getType();
            Intrinsics.checkNotNullExpressionValue(type, "object : TypeToken<List<…ntactsModel?>?>() {}.type");
            // The maps are serialised to JSON and parsed back through the type token, turning each
            // key/value map into a CustomContactsModel.
            this.contacts = (ArrayList) new Gson().fromJson(Converters.INSTANCE.convertArraylistofHashmaptoJSON(list), type);
            Context requireContext = getCntx();
            ArrayList<CustomContactsModel> arrayList = this.contacts;
            // Throws if Gson produced null instead of a list, before the adapter is built.
            Intrinsics.checkNotNull(arrayList);
            this.adapter = new ContactsAdapter(requireContext, arrayList);
            if (this.recyclerView != null)
                this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
            if (this.recyclerView != null)
                this.recyclerView.addItemDecoration(new DividerItemDecoration(getCntx(), DividerItemDecoration.VERTICAL));
            if (this.recyclerView != null)
                this.recyclerView.setAdapter(this.adapter);

            // Search is set up only after the adapter exists, since the query listener filters
            // through it.
            setupSearch();
        }
    }

    /**
     * Fills the row with the query as both name and number, then decides on its label and
     * clickability from the length.
     */
    private final void showNewNumber(String mobile) {
        if (newNumberLayout != null)newNumberLayout.setVisibility(View.VISIBLE);
        if (profileIconView != null)profileIconView.setImageResource(R.drawable.bg_circle);
        if (profileIconView != null)profileIconView.setColorFilter(Color.GRAY);
        if (iconTextView != null)iconTextView.setText("O");
        if (contactNameView != null)contactNameView.setText(mobile);
        if (contactNumberView != null)contactNumberView.setText(mobile);

        TextView textView = contactNameView;
        // TextView.length() is the length of the text just set; for example, "9876543210" gives
        // the name "New Number" and a click handler, while "98765" shows "98765" twice and cannot
        // be clicked.
        if (textView != null && textView.length() == 10) {
            if (contactNameView != null) contactNameView.setText("New Number");

            if (newNumberLayout != null) {
                // Only a 10-character entry gets a click handler; other entries show the row
                // without one, so an earlier entry's handler is dropped below.
                newNumberLayout.setOnClickListener((View.OnClickListener) (v) -> {
                    NewNumberListener newNumberListener = listener;
                    if (newNumberListener != null) {
                        // mobile is captured when the handler is set, so the number reported is
                        // the query that showed the row.
                        newNumberListener.onNumberSelected(mobile);
                    }
                });
            }

        } else if (newNumberLayout != null) newNumberLayout.setOnClickListener(null);
    }

    public final ContactsAdapter getAdapter() {
        return this.adapter;
    }

    public final RelativeLayout getNewNumberLayout() {
        return this.newNumberLayout;
    }

    /**
     * Throws UninitializedPropertyAccessException when cntx is unset, so the final return is never
     * reached.
     */
    public final Context getCntx() {
        Context context = this.cntx;
        if (context != null) {
            return context;
        }
        Intrinsics.throwUninitializedPropertyAccessException("cntx");
        return null;
    }

    public final void setCntx(Context context) {
        // Rejects null, so cntx is only ever null before the first onAttach.
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.cntx = context;
    }
    //endregion
}

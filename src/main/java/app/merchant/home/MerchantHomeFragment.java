/*
 * Builds the merchant home screen and starts its report requests. onCreateView binds views, reads
 * the stored user details JSON to show the name and possibly raise a password-change alert, fills
 * a four-column menu grid, creates the ReportsViewModel, lists the voucher schemes stored in
 * GlobalClass and fetches recent transactions. Each report request follows one path: a JSON body
 * is encrypted along with a session key, a progress dialog is shown, the view model loads it, and
 * an observer on the view model's LiveData unwraps each Event into a Resource. A successful reply
 * with a four-character response code is saved into GlobalClass before the next screen starts, and
 * the view model must exist before any request runs.
 */
package app.merchant.home;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.jaws.Merchant.Model.Dranoto.RecentTransactionData;
import com.ta.jaws.Merchant.Model.Dranoto.dranoToSchemes;
import com.ta.jaws.Merchant.Model.Home.MerchantHomeMenuItems;
import com.ta.jaws.Merchant.Model.Home.RecentTransactionDetails;
import com.ta.jaws.Merchant.Model.Reports.MerchantPaymentDetails;
import com.ta.jaws.Merchant.Model.Reports.MerchantPaymentSummary;
import com.ta.jaws.Merchant.View.Dranoto.MerchantPasswordChange;
import com.ta.jaws.Merchant.View.MyBarcode.MyBarcodeActivity;
import com.ta.jaws.Merchant.View.Reports.MerchantPaymentDeatails;
import com.ta.jaws.Merchant.View.Reports.VendorPaymentSummary;
import com.ta.jaws.Network.AppRepository;
import com.ta.jaws.Network.RequestBodies;
import com.ta.jaws.R;
import com.ta.jaws.Utils.Event;
import com.ta.jaws.Utils.GlobalClass;
import com.ta.jaws.Utils.Logical.Converters;
import com.ta.jaws.Utils.Logical.Dialogs;
import com.ta.jaws.Utils.Logical.Encryption.EncryptionRequest;
import com.ta.jaws.Utils.Resource;
import com.ta.jaws.Utils.ViewModelProviderFactory;

import app.reports.ReportsViewModel;
import app.voucher.ui.SchemeSummaryAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import mb.MerchantHomeAdapter;
import mb.RecentTransactionAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds view references found in onCreateView, plus adapters and a view model that are set later;
 * the adapter, view model, activity and selected-item getters throw until their setter has run.
 */
public final class MerchantHomeFragment extends Fragment {

    /**
     * The only instance of the nested Factory, whose constructor is private; new fragments come
     * from its static newInstance.
     */
    public static final Factory Factory = new Factory();

    /**
     * Set in onAttach when the attached context is an Activity; getActivityContext throws while it
     * is still null.
     */
    public android.app.Activity activity;

    /**
     * The context passed to onAttach, kept for the password-change alert in onCreateView.
     */
    private Context context;

    /**
     * The manager built in the constructor uses getActivity(), which is null before the fragment
     * is attached; setupMenuGrid swaps in one built from requireContext when the menu list exists.
     */
    private GridLayoutManager gridLayoutManager;
    private RecyclerView schemesRecyclerView;

    /**
     * Rebuilt by addMenuItems and passed to MerchantHomeAdapter, which shows it as the menu grid.
     */
    private ArrayList<MerchantHomeMenuItems> menuItems = new ArrayList();
    /**
     * Replaced with a new adapter on every successful recent-transactions reply; its getter throws
     * before the first one.
     */
    public RecentTransactionAdapter recentTransactionAdapter;
    private RecyclerView recentTransactionsRecyclerView;

    /**
     * Made visible once a non-empty recent-transactions list arrives; nothing here hides it again.
     */
    private AppCompatTextView recentTransactionsTitle;
    private AppCompatTextView customernameText;

    private RecyclerView menuRecyclerView;

    /**
     * Scratch slot used while appending menu entries; after addMenuItems it holds the last entry,
     * the barcode tile.
     */
    public MerchantHomeMenuItems selectedMenuItem;

    private AppCompatTextView titleText;
    private AppCompatEditText fromDateInput, toDateInput;
    private TextInputLayout fromDateLayout, toDateLayout;

    /**
     * Hold the picked dates in yyyy-MM-dd form, while the inputs show them reformatted.
     */
    private String fromDate, toDate;
    /**
     * Chooses which of the two dates applyDateSelection writes: true for the from date, false for
     * the to date.
     */
    private boolean isFromDate;

    public ReportsViewModel reportsViewModel;
    public SchemeSummaryAdapter schemesAdapter;

    /**
     * Emptied by _$_clearFindViewByIdCache when the view is destroyed.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * Fragments need a public no-argument constructor so the system can recreate them after
     * process death or a configuration change.
     */
    public MerchantHomeFragment() {
        super();

        // Four spans; false keeps items in normal order.
        gridLayoutManager = new GridLayoutManager(this.getActivity(), 4, RecyclerView.VERTICAL, false);
    }


    /**
     * Maps a menu id to its drawable; Intrinsics.areEqual accepts null. Any other id, such as
     * "MyBarcode", gets 0, meaning no icon resource.
     */
    private final int getMenuIcon(String id) {
        if (Intrinsics.areEqual(id, "MlkitActivity")) {
            return R.drawable.qrcode_scan;
        } else {
            return Intrinsics.areEqual(id, "ReportsActivity")
                    ? R.drawable.ic_wallet_ledger_statement
                    : 0;
        }
    }

    /**
     * Asks for one scheme's vendor payment summary over a single day. The barcode argument goes
     * under VendorID and merchant under SchemeID. On success the summary info is put into
     * GlobalClass before VendorPaymentSummary is started; other outcomes show an error dialog or
     * nothing.
     */
    private final void requestVendorPaymentSummary(String barcode, String merchant) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ReqType", "Jan_Aadhaar_dranoTo_Department_Schemes_VendorDetails");
            jsonObject.put("Statement", "GetVendorPaymentsSummary");
            jsonObject.put("VendorID", barcode);
            jsonObject.put("SchemeID", merchant);
            // Date and Todate both take the same GlobalClass date, so the range covers one day.
            jsonObject.put("Date", GlobalClass.Companion.getDate());
            jsonObject.put("Todate", GlobalClass.Companion.getDate());
            jsonObject.put("Platform", "2");
            jsonObject.put("ApplicationType", "1");
            jsonObject.put("MachineID", GlobalClass.Companion.getDeviceID1());
            jsonObject.put("SessionID", GlobalClass.Companion.getSessionID());
            jsonObject.put("GeoLocation", GlobalClass.Companion.getGeoLocation1());
            EncryptionRequest encryptionRequest = new EncryptionRequest(this.requireContext());
            String jsonString = jsonObject.toString();

            // The payload and the session key are encrypted separately; both travel in one
            // RequestBody along with the literal "2".
            String paysummarydata = encryptionRequest.encryptData(jsonString);
            String skey = encryptionRequest.encryptSessionKey();
            // Shown before the request; the Error and Success branches hide it, while Loading
            // leaves it showing.
            Dialogs.INSTANCE.showProgressDialog(this.requireContext());

            // checkNotNull throws NullPointerException if either encryption result is null.
            Intrinsics.checkNotNull(skey);
            Intrinsics.checkNotNull(paysummarydata);

            RequestBodies.RequestBody requestBody = new RequestBodies.RequestBody(skey, paysummarydata, "2");
            // Loading first and then observing with the view lifecycle owner ties the callback to
            // this view; each call of this method registers another observer on the same LiveData.
            this.getReportsViewModel().loadPaySummary(requestBody);
            this.getReportsViewModel().getPaySummary().observe(this.getViewLifecycleOwner(), (Event event) -> {
                // When getContentIfNotHandled yields null, none of the instanceof checks match and
                // the event is ignored.
                Resource collection = (Resource) event.getContentIfNotHandled();
                if (collection instanceof Resource.Error) {
                    Dialogs.INSTANCE.hideProgressDialog();
                    String message = collection.getMessage();
                    // An Error without a message hides the dialog but shows nothing.
                    if (message == null) {
                        return;
                    }

                    Dialogs.INSTANCE.showErrorMessage(this.requireContext(), this.getString(R.string.oops), message, false);
                } else {
                    if (collection instanceof Resource.Loading) {
                        return;
                    }
                    if (collection instanceof Resource.Success) {
                        Dialogs.INSTANCE.hideProgressDialog();
                        MerchantPaymentSummary summary = (MerchantPaymentSummary) ((Resource.Success) collection).getData();
                        if ((summary) == null) {
                            return;
                        }

                        // A reply counts as success only if its response code is non-null and
                        // exactly four characters long; a two-character code, for example, falls
                        // to the error dialog with the reply's message.
                        if (summary.getResponseCode() != null && summary.getResponseCode().length() == 4) {
                            GlobalClass.Companion.setMerchantPaymentSummary(summary.getMerchantPaymentSummaryInfo());
                            this.startActivity(new Intent(this.requireContext(), VendorPaymentSummary.class));
                        } else {
                            Dialogs.INSTANCE.showErrorMessage(this.requireContext(), this.getString(R.string.oops), summary.getMessage(), false);
                        }
                    }
                }
            });
        } catch (JSONException e) {
            // sneakyThrow never returns; the throw keyword only tells the compiler this branch
            // ends, and the JSONException reaches the caller unwrapped.
            throw sneakyThrow(e);
        }

    }

    /**
     * Requests the merchant's most recent transactions using the merchant id from GlobalClass.
     * Unlike the vendor requests, the body carries no MachineID or SessionID. A successful reply's
     * Table is parsed into a list, bound to a new adapter and saved in GlobalClass.
     */
    private final void requestRecentTransactions() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ReqType", "Jan_Aadhaar_eWallet_MerchantSettlement_Report");
            jsonObject.put("Statement", "Recent10");
            jsonObject.put("MerchantID", GlobalClass.Companion.getmerchandId());
            jsonObject.put("Platform", "2");
            jsonObject.put("ApplicationType", "1");
            jsonObject.put("GeoLocation", GlobalClass.Companion.getGeoLocation1());
            EncryptionRequest encryptionRequest = new EncryptionRequest(this.requireContext());
            String jsonString = jsonObject.toString();

            String paysummarydata = encryptionRequest.encryptData(jsonString);
            String skey = encryptionRequest.encryptSessionKey();
            Dialogs.INSTANCE.showProgressDialog(this.requireContext());

            Intrinsics.checkNotNull(skey);
            Intrinsics.checkNotNull(paysummarydata);

            RequestBodies.RequestBody requestBody = new RequestBodies.RequestBody(skey, paysummarydata, "2");
            this.getReportsViewModel().loadRecentTransactions(requestBody);
            this.getReportsViewModel().getRecentTransactions().observe(this.getViewLifecycleOwner(), (Event event) -> {
                // The lambda cannot throw the checked JSONException from getString, so it is
                // caught here and rethrown through sneakyThrow.
                try {
                    Resource resource = (Resource) event.getContentIfNotHandled();
                    if (resource instanceof Resource.Error) {
                        Dialogs.INSTANCE.hideProgressDialog();
                        String message = resource.getMessage();
                        if (message == null) {
                            return;
                        }

                        Dialogs.INSTANCE.showErrorMessage(this.requireContext(), this.getString(R.string.oops), message, false);
                    } else {
                        if (resource instanceof Resource.Loading) {
                            return;
                        }
                        if (resource instanceof Resource.Success) {
                            ArrayList recentTransactionsList;
                            Dialogs.INSTANCE.hideProgressDialog();
                            RecentTransactionDetails details = (RecentTransactionDetails) ((Resource.Success) resource).getData();
                            if ((details) == null) {
                                return;
                            }

                            if (details.getResponseCode() != null && details.getResponseCode().length() == 4) {
                                JSONObject transactionsInfo = details.getRecentTransactionDetailsInfo();

                                // Throws NullPointerException if a successful reply carries no
                                // info object.
                                Intrinsics.checkNotNull(transactionsInfo);

                                // getString gives the Table value as JSON text, which Gson parses
                                // below; a missing Table throws JSONException.
                                String table = transactionsInfo.getString("Table");
                                // The anonymous subclass keeps the generic list type at run time;
                                // Gson builds an ArrayList for a List type, which the cast below
                                // depends on.
                                Type type = (new TypeToken<List<? extends RecentTransactionData>>() {
                                }).getType();
                                Object parsed = (new Gson()).fromJson(table, type);
                                recentTransactionsList = (ArrayList) parsed;
                                RecyclerView transactionsList = this.recentTransactionsRecyclerView;
                                if (transactionsList != null) {
                                    // A fresh vertical LinearLayoutManager is set on every
                                    // successful reply.
                                    transactionsList.setLayoutManager(new LinearLayoutManager(this.requireContext(), RecyclerView.VERTICAL, false));
                                }

                                this.setRecentTransactionAdapter(new RecentTransactionAdapter(this.requireContext(), recentTransactionsList));
                                RecyclerView transactionsListForAdapter = this.recentTransactionsRecyclerView;
                                if (transactionsListForAdapter != null) {
                                    transactionsListForAdapter.setAdapter(this.getRecentTransactionAdapter());
                                }

                                // An empty list leaves the title as it was; only a non-empty one
                                // shows it.
                                if (!recentTransactionsList.isEmpty()) {
                                    AppCompatTextView title = this.recentTransactionsTitle;

                                    // Throws if the layout lacks the recentText view.
                                    Intrinsics.checkNotNull(title);

                                    title.setVisibility(View.VISIBLE);
                                }

                                // Saves the parsed list in GlobalClass as well as showing it.
                                GlobalClass.Companion.setRecentTransaction(recentTransactionsList);
                            } else {
                                Dialogs.INSTANCE.showErrorMessage(this.requireContext(), this.getString(R.string.oops), details.getMessage(), false);
                            }
                        }
                    }
                } catch (JSONException e) {
                    throw sneakyThrow(e);
                }
            });
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }

    }

    /**
     * Same flow as the summary request, but the caller supplies the date range; the scheme
     * callback and openFirstScheme both pass one month back to today. A success stores the
     * details, then opens MerchantPaymentDeatails only if its Table has rows.
     */
    private final void requestVendorPaymentDetails(String barcode, String merchant, String fromDate, String toDate) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ReqType", "Jan_Aadhaar_dranoTo_Department_Schemes_VendorDetails");
            jsonObject.put("Statement", "GetVendorPaymentsDetails");
            jsonObject.put("VendorID", barcode);
            jsonObject.put("SchemeID", merchant);
            jsonObject.put("Date", fromDate);
            jsonObject.put("Todate", toDate);
            jsonObject.put("Platform", "2");
            jsonObject.put("ApplicationType", "1");
            jsonObject.put("MachineID", GlobalClass.Companion.getDeviceID1());
            jsonObject.put("SessionID", GlobalClass.Companion.getSessionID());
            jsonObject.put("GeoLocation", GlobalClass.Companion.getGeoLocation1());
            EncryptionRequest encryptionRequest = new EncryptionRequest(this.requireContext());
            String jsonString = jsonObject.toString();

            String paydetailsdata = encryptionRequest.encryptData(jsonString);
            String skey = encryptionRequest.encryptSessionKey();
            Dialogs.INSTANCE.showProgressDialog(this.requireContext());

            Intrinsics.checkNotNull(skey);
            Intrinsics.checkNotNull(paydetailsdata);

            RequestBodies.RequestBody requestBody = new RequestBodies.RequestBody(skey, paydetailsdata, "2");
            this.getReportsViewModel().loadPayDetails(requestBody);
            this.getReportsViewModel().getPayDetails().observe(this.getViewLifecycleOwner(), (Event event) -> {
                try {
                    Resource collection = (Resource) event.getContentIfNotHandled();
                    if (collection instanceof Resource.Error) {
                        Dialogs.INSTANCE.hideProgressDialog();
                        String message = collection.getMessage();
                        if (message == null) {
                            return;
                        }

                        Dialogs.INSTANCE.showErrorMessage(this.requireContext(), this.getString(R.string.oops), message, false);
                    } else {
                        if (collection instanceof Resource.Loading) {
                            return;
                        }
                        if (collection instanceof Resource.Success) {
                            Dialogs.INSTANCE.hideProgressDialog();
                            MerchantPaymentDetails details = (MerchantPaymentDetails) ((Resource.Success) collection).getData();
                            if ((details) == null) {
                                return;
                            }

                            if (details.getResponseCode() != null && details.getResponseCode().length() == 4) {
                                // Stored before the row count is checked, so an empty result is
                                // saved too.
                                GlobalClass.Companion.setMerchantPaymentDetails(details.getMerchantPaymentDetailsInfo());
                                JSONObject detailsInfo = details.getMerchantPaymentDetailsInfo();
                                JSONArray table;
                                // A null info object leaves table null; a missing or non-array
                                // Table makes getJSONArray throw JSONException instead.
                                if (detailsInfo != null) {
                                    table = detailsInfo.getJSONArray("Table");
                                } else {
                                    table = null;
                                }

                                Integer count = null;
                                if (table != null) {
                                    count = table.length();
                                }

                                // When the info object was null, count is still null here and
                                // checkNotNull throws NullPointerException.
                                Intrinsics.checkNotNull(count);

                                // For example, a Table of three rows opens the details screen, and
                                // an empty array shows "No Payment Details Found".
                                if (count > 0) {
                                    this.startActivity(new Intent(this.requireActivity(), MerchantPaymentDeatails.class));
                                } else {
                                    Dialogs.INSTANCE.showErrorMessage(this.requireContext(), this.getString(R.string.oops), "No Payment Details Found", false);
                                }
                            } else {
                                Dialogs.INSTANCE.showErrorMessage(this.requireContext(), this.getString(R.string.oops), details.getMessage(), false);
                            }
                        }
                    }
                } catch (JSONException e) {
                    throw sneakyThrow(e);
                }
            });
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }

    }

    /**
     * Shows the voucher schemes saved as JSON in GlobalClass, wiring each row's barcode, summary
     * and details actions. An empty string hides the list. A null string is not treated as empty:
     * it takes the parsing branch, where Gson returns null, so the adapter gets a null list.
     */
    public final void setupSchemesList() {
        String schemeString = GlobalClass.Companion.getMerchanteVoucherSchemes();
        if (schemeString != null && schemeString.length() == 0) {
            RecyclerView schemesList = this.schemesRecyclerView;
            if (schemesList != null) {
                schemesList.setVisibility(View.GONE);
            }
        } else {
            Type type = (new DranoToSchemesToken()).getType();
            // The cast relies on Gson building an ArrayList for the List type captured by
            // DranoToSchemesToken.
            ArrayList schemes = (ArrayList) (new Gson()).fromJson(schemeString, type);
            RecyclerView schemesList = this.schemesRecyclerView;
            if (schemesList != null) {
                schemesList.setLayoutManager(new LinearLayoutManager(this.requireContext()));
            }

            RecyclerView schemesListForDivider = this.schemesRecyclerView;
            if (schemesListForDivider != null) {
                // Each call adds another divider, so running this twice on the same list doubles
                // the dividers.
                schemesListForDivider.addItemDecoration(new DividerItemDecoration(this.requireContext(), DividerItemDecoration.VERTICAL));
            }

            Context context = this.requireContext();
            // Opens the barcode screen for the selected scheme
            Function3<String, String, String, Unit> onBarcodeClick = new Function3<String, String, String, Unit>() {
                // MyBarcodeActivity receives the extras "barcode", "merchant" and "id";
                // openFirstScheme uses the same keys.
                @Override
                public Unit invoke(String barcode, String merchant, String id) {
                    Intent intent = new Intent(MerchantHomeFragment.this.requireActivity(), MyBarcodeActivity.class);
                    intent.putExtra("barcode", barcode);
                    intent.putExtra("merchant", merchant);
                    intent.putExtra("id", id);
                    MerchantHomeFragment.this.startActivity(intent);
                    return Unit.INSTANCE;
                }
            };
            // Requests the single-day summary for the tapped scheme; Unit.INSTANCE is returned
            // because these are Kotlin function types ending in Unit.
            Function2<String, String, Unit> onSummaryClick = new Function2<String, String, Unit>() {
                @Override
                public Unit invoke(String barcode, String merchant) {
                    requestVendorPaymentSummary(barcode, merchant);
                    return Unit.INSTANCE;
                }
            };
            // Requests payment details from one month before the current date up to it.
            Function2<String, String, Unit> onDetailsClick = new Function2<String, String, Unit>() {
                @Override
                public Unit invoke(String barcode, String merchant) {
                    requestVendorPaymentDetails(barcode, merchant, GlobalClass.Companion.getBeforeOneMonthDate(), GlobalClass.Companion.getCurrentDate());
                    return Unit.INSTANCE;
                }
            };
            // The three callbacks go to the adapter in barcode, summary, details order.
            this.setSchemesAdapter(new SchemeSummaryAdapter(context, schemes, onBarcodeClick, onSummaryClick, onDetailsClick));
            RecyclerView schemesListForAdapter = this.schemesRecyclerView;
            if (schemesListForAdapter != null) {
                schemesListForAdapter.setAdapter(this.getSchemesAdapter());
            }
        }

    }


    /**
     * Runs before onCreateView, so context and activity are set before setupMenuGrid calls
     * getActivityContext; a non-Activity context leaves activity null and that getter would throw.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof Activity) {
            this.setActivity((Activity) context);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getArguments();
    }


    /**
     * Order matters here: views are bound before use, and the view model is created before
     * requestRecentTransactions, whose getReportsViewModel call throws if it is unset. Failures
     * while reading user details are printed and do not stop the menu, schemes and transactions
     * from loading.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_merchant_home, container, false);
        this.customernameText = (AppCompatTextView) view.findViewById(R.id.customername_tv);
        this.titleText = (AppCompatTextView) view.findViewById(R.id.recyclerview_title_one);
        this.menuRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_one);
        this.schemesRecyclerView = (RecyclerView) view.findViewById(R.id.merchant_reports1_rv);
        this.recentTransactionsRecyclerView = (RecyclerView) view.findViewById(R.id.recentTrans);
        this.recentTransactionsTitle = (AppCompatTextView) view.findViewById(R.id.recentText);
        try {
            // The stored user details are a JSON array; checkNotNull throws if none are stored,
            // and the catch below takes it.
            String userDetails = GlobalClass.Companion.getMerchantUserDeatils();

            Intrinsics.checkNotNull(userDetails);

            JSONArray userArray = new JSONArray(userDetails);
            int i = 0;
            String Name = "";
            String UserName = "";
            String StatusType_ID = "";
            // Each pass overwrites the three values, so with two objects the second one's fields
            // win; an empty array leaves all three as empty strings.
            for (int length = userArray.length(); i < length; ++i) {
                JSONObject jsonobject = new JSONObject();
                jsonobject = userArray.getJSONObject(i);
                Name = jsonobject.getString("Name");
                UserName = jsonobject.getString("UserName");
                StatusType_ID = jsonobject.getString("StatusType_ID");
            }

            // The username and status id read above are saved in GlobalClass.
            GlobalClass.Companion.setMerchantUserName(UserName);
            GlobalClass.Companion.setStatusTypeID(StatusType_ID);
            AppCompatTextView nameText = this.customernameText;
            if (nameText != null) {
                nameText.setText(Name);
            }

            Boolean isStatusTypeID = GlobalClass.Companion.getIsStatusTypeID();
            Boolean mustChangePassword;
            if (isStatusTypeID != null) {
                // mustChangePassword is true only when the GlobalClass flag is false; a null flag
                // leaves it null and checkNotNull throws.
                mustChangePassword = isStatusTypeID.equals(false);
            } else {
                mustChangePassword = null;
            }

            Intrinsics.checkNotNull(mustChangePassword);

            // The alert appears only when that flag is false and StatusType_ID equals "9",
            // ignoring case.
            if (mustChangePassword && StatusType_ID != null && kotlin.text.StringsKt.equals(StatusType_ID, "9", true)) {
                Context attachedContext = this.context;

                Intrinsics.checkNotNull(attachedContext);

                // The alert's button leads to MerchantPasswordChange.
                Dialogs.INSTANCE.showWarningAlertwithRedirect(attachedContext, this.getString(R.string.changepassword), this.getString(R.string.changepwdalertcontent), this.getString(R.string.changepassword), MerchantPasswordChange.class, false, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.setupMenuGrid();
        AppRepository repository = new AppRepository();
        Application application = this.requireActivity().getApplication();
        ViewModelProviderFactory provider = new ViewModelProviderFactory(application, repository);
        // ViewModelProvider scoped to this fragment returns the ReportsViewModel its store already
        // holds, or builds one through the factory from the application and a new AppRepository.
        this.setReportsViewModel(new ViewModelProvider(this, provider).get(ReportsViewModel.class));
        this.setupSchemesList();
        this.requestRecentTransactions();
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties viewCache together with the view.
        this._$_clearFindViewByIdCache();
    }

    /**
     * Acts like a Kotlin lateinit getter: throws UninitializedPropertyAccessException until the
     * first successful recent-transactions reply sets the adapter.
     */
    public final RecentTransactionAdapter getRecentTransactionAdapter() {
        RecentTransactionAdapter adapter = this.recentTransactionAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recentTransactionAdapter");
        }

        return adapter;
    }

    public final void setRecentTransactionAdapter(RecentTransactionAdapter adapter) {
        this.recentTransactionAdapter = adapter;
    }

    /**
     * Throws UninitializedPropertyAccessException until onCreateView sets the view model; every
     * request method goes through here.
     */
    public final ReportsViewModel getReportsViewModel() {
        ReportsViewModel viewModel = this.reportsViewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("reportsActivityVM");
        }

        return viewModel;
    }

    public final void setReportsViewModel(ReportsViewModel viewModel) {
        this.reportsViewModel = viewModel;
    }

    /**
     * Throws until setupSchemesList takes its parsing branch; an empty scheme string never sets
     * it.
     */
    public final SchemeSummaryAdapter getSchemesAdapter() {
        SchemeSummaryAdapter adapter = this.schemesAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("schemesSummaryAdapter");
        }

        return adapter;
    }

    public final void setSchemesAdapter(SchemeSummaryAdapter adapter) {
        this.schemesAdapter = adapter;
    }

    /**
     * Returns the field as it is, possibly null, with no uninitialized check.
     */
    public final AppCompatEditText getToDateInput() {
        return this.toDateInput;
    }

    public final TextInputLayout getToDateLayout() {
        return this.toDateLayout;
    }

    /**
     * Appends scan, reports and barcode entries in that order; menuItems is cleared first, so it
     * always holds just these three entries.
     */
    public final void addMenuItems() {
        this.menuItems.clear();
        String title = this.getString(R.string.scan);
        int icon = this.getMenuIcon("MlkitActivity");
        // The selected item is set and then read back through its getter to append it.
        this.setSelectedMenuItem(new MerchantHomeMenuItems("MlkitActivity", title, icon));
        this.menuItems.add(this.getSelectedMenuItem());
        title = this.getString(R.string.reports);
        icon = this.getMenuIcon("ReportsActivity");

        this.setSelectedMenuItem(new MerchantHomeMenuItems("ReportsActivity", title, icon));
        this.menuItems.add(this.getSelectedMenuItem());
        title = this.getString(R.string.view_barcode);
        // getMenuIcon has no case for "MyBarcode", so this tile gets icon 0.
        icon = this.getMenuIcon("MyBarcode");
        this.setSelectedMenuItem(new MerchantHomeMenuItems("MyBarcode", title, icon));
        this.menuItems.add(this.getSelectedMenuItem());
    }

    /**
     * The "ReportsActivity" and "MyBarcode" tiles act on the merchant's first scheme: its payment
     * details of the last month, or its barcode.
     */
    public final void openFirstScheme(String tile) {
        // Parses the stored scheme JSON on every call; null JSON yields a null list, and a null or
        // empty list returns without action.
        ArrayList<dranoToSchemes> schemes = new Gson().fromJson(GlobalClass.Companion.getMerchanteVoucherSchemes(), new DranoToSchemesToken().getType());
        if (schemes == null || schemes.isEmpty()) {
            return;
        }
        dranoToSchemes scheme = schemes.get(0);
        // Any tile other than these two, such as "MlkitActivity", does nothing.
        if (tile.equals("ReportsActivity")) {
            // The callee puts its first argument under VendorID and its second under SchemeID, so
            // the request keys match even though the parameters are named barcode and merchant.
            requestVendorPaymentDetails(scheme.getVendorID(), scheme.getSchemeID(), GlobalClass.Companion.getBeforeOneMonthDate(), GlobalClass.Companion.getCurrentDate());
        } else if (tile.equals("MyBarcode")) {
            Intent intent = new Intent(this.requireActivity(), MyBarcodeActivity.class);
            // Same extras keys as the row barcode action: the scheme barcode, its vendor name as
            // merchant and its vendor id as id.
            intent.putExtra("barcode", scheme.getBarcode());
            intent.putExtra("merchant", scheme.getVendorName());
            intent.putExtra("id", scheme.getVendorID());
            this.startActivity(intent);
        }
    }

    /**
     * Titles the menu section and shows the three entries from addMenuItems in a four-column grid;
     * getActivityContext throws if onAttach did not get an Activity.
     */
    public final void setupMenuGrid() {
        TextView title = this.titleText;
        if (title != null) {
            title.setText(this.getString(R.string.merchantservices));
        }

        this.addMenuItems();
        MerchantHomeAdapter menuAdapter = new MerchantHomeAdapter(this.getActivityContext(), this.menuItems);
        RecyclerView menuList = this.menuRecyclerView;
        if (menuList != null) {
            // With three entries and four spans the grid shows one row with the fourth cell empty.
            this.gridLayoutManager = new GridLayoutManager(this.requireContext(), 4, RecyclerView.VERTICAL, false);
            menuList.setLayoutManager(this.gridLayoutManager);
        }

        menuList = this.menuRecyclerView;
        if (menuList != null) {
            menuList.setAdapter(menuAdapter);
        }

    }

    public final void setSelectedMenuItem(MerchantHomeMenuItems item) {
        this.selectedMenuItem = item;
    }

    /**
     * After any edit, turns off the error on each date layout whose input holds text; an empty
     * input keeps its error state. beforeTextChanged and onTextChanged do nothing.
     */
    private final TextWatcher errorClearingWatcher = (TextWatcher) (new TextWatcher() {
        public void afterTextChanged(Editable s) {
            if (getFromDateInput().getText().length() > 0) {
                TextInputLayout layout = getFromDateLayout();
                if (layout != null) {
                    layout.setErrorEnabled(false);
                }
            }

            if (getToDateInput().getText().length() > 0) {
                TextInputLayout layout = getToDateLayout();
                if (layout != null) {
                    layout.setErrorEnabled(false);
                }
            }

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    });

    public final AppCompatEditText getFromDateInput() {
        return this.fromDateInput;
    }

    public final TextInputLayout getFromDateLayout() {
        return this.fromDateLayout;
    }

    /**
     * Empties viewCache; called from onDestroyView.
     */
    public void _$_clearFindViewByIdCache() {
        this.viewCache.clear();
    }


    /**
     * Throws UninitializedPropertyAccessException when onAttach got no Activity.
     */
    public final Activity getActivityContext() {
        Activity activityContext = this.activity;
        if (activityContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activityContext");
        }

        return activityContext;
    }

    /**
     * Throws until addMenuItems first sets an item.
     */
    public final MerchantHomeMenuItems getSelectedMenuItem() {
        MerchantHomeMenuItems item = this.selectedMenuItem;
        if (item == null) {
            Intrinsics.throwUninitializedPropertyAccessException("menuItemsFirstLayout");
        }

        return item;
    }

    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Stores a picked date, expected as yyyy-MM-dd, in fromDate or toDate depending on isFromDate,
     * and shows it in the matching input converted to dd-MMM-yyyy. Returns early if that input is
     * null.
     */
    public final void applyDateSelection(String selectedDate) {
        String formattedDate;
        if (this.isFromDate) {
            this.fromDate = selectedDate;
            EditText fromInput = (EditText) this.fromDateInput;
            Converters converters = Converters.INSTANCE;
            String date = this.fromDate;

            Intrinsics.checkNotNull(date);

            formattedDate = converters.convertDateFormatFromOneFormatToOther(date, "yyyy-MM-dd", "dd-MMM-yyyy");
            // The raw date is already stored, so fromDate updates even when the input view is
            // missing.
            if (null == fromInput) {
                return;
            }

            fromInput.setText(formattedDate);
        } else {
            this.toDate = selectedDate;
            EditText toInput = (EditText) this.toDateInput;
            Converters converters = Converters.INSTANCE;
            String date = this.toDate;

            Intrinsics.checkNotNull(date);

            formattedDate = converters.convertDateFormatFromOneFormatToOther(date, "yyyy-MM-dd", "dd-MMM-yyyy");
            // Likewise toDate is already stored before this check.
            if (null == toInput) {
                return;
            }

            toInput.setText(formattedDate);
        }

    }

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at run time and never fails; at call sites T is inferred as an
        // unchecked type, so callers need no throws clause. The RuntimeException return type lets
        // callers write throw sneakyThrow(e).
        throw (T) thrown;
    }


    public static final class Factory {

        private Factory() {
        }

        /**
         * Returns a new fragment without arguments.
         */
        public static MerchantHomeFragment newInstance() {
            return new MerchantHomeFragment();
        }
    }
}

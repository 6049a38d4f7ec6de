/*
 * Shows one mini-statement transaction on a detail screen and lets the user act on it. The factory
 * packs seven strings into the fragment's arguments. onCreateView inflates the layout, reads those
 * arguments back into fields and passes them to bindDetails, which fills the labels, values and
 * status colour and wires the buttons. The report buttons forward the order id and date to the
 * host, which onAttach requires to implement MiniStatementActionListener. Print checks the storage
 * permission, writes a PDF receipt from the fields and opens it, while Share sends the same
 * details as plain text.
 */
package app.fraud;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.ta.jaws.R;
import com.ta.jaws.Utils.GlobalClass;
import com.ta.jaws.Utils.Logical.Converters;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.draw.LineSeparator;

public final class MiniStatementDetailFragment extends Fragment {

    /**
     * Transaction values copied from the arguments in onCreateView; saveReceiptPdf and
     * shareDetails read these fields, not the bindDetails parameters, so they hold the raw
     * narration before any replacement.
     */
    private String orderId;
    private String txnDesc;
    private String txnDate;
    private String txnType;
    private String txnAmount;
    private String txnNarration;
    private String txnStatus;
    /**
     * Label views hold fixed resource strings set in bindDetails, while the matching ...ValueText
     * views below hold the transaction data; every view is null until onCreateView runs.
     */
    private AppCompatTextView orderIdText;
    private AppCompatTextView descriptionText;
    private AppCompatTextView dateText;
    private AppCompatTextView typeText;
    private AppCompatTextView amountText;
    private AppCompatTextView narrationText;
    private AppCompatButton shareDetailsButton;
    private AppCompatTextView statusText;
    private AppCompatButton reportFraudButton;
    private AppCompatButton printReceiptButton;
    private AppCompatButton reportIssueButton;
    private AppCompatButton raiseComplaintButton;
    private AppCompatButton raiseChargebackButton;
    /**
     * Set in onAttach and used for permission checks, toasts and the FileProvider call, so those
     * paths need the fragment to be attached.
     */
    public Context cntx;
    public Activity activity;
    /**
     * Host callback set in onAttach; the report button handlers call it without a null check and
     * rely on onAttach having accepted the context.
     */
    public MiniStatementActionListener listener;
    private AppCompatTextView orderIdValueText;
    private AppCompatTextView descriptionValueText;
    private AppCompatTextView dateValueText;
    private AppCompatTextView typeValueText;
    private AppCompatTextView amountValueText;
    private AppCompatTextView narrationValueText;

    /**
     * Single shared factory instance; its constructor is private, so this is the only way to reach
     * newInstance.
     */
    public static final MiniStatementDetailFactory FACTORY = new MiniStatementDetailFactory();
    private View detailDivider;
    /**
     * Ties the permission request in requestStoragePermissionAndSave to the branch in
     * onRequestPermissionsResult; both must use the same value.
     */
    private static final int PERMISSION_REQUEST_CODE = 1000;
    /**
     * Implemented by the hosting Activity; onAttach throws if the context does not implement it.
     */
    public interface MiniStatementActionListener {
        void onReportIssue(String orderId, String txnDate, String txnDesc);
        void onReportFraud(String orderId, String txnDate);
    }
    public static final class MiniStatementDetailFactory {
        private MiniStatementDetailFactory() {
        }
        /**
         * Arguments are stored by position, not by parameter name: the first goes under
         * "txnStatus", the second under "orderId", the third under "txnDesc", the fourth under
         * "txnDate", and so on to the seventh under "txnNarration". Callers must pass values in
         * that order to match onCreateView's reads.
         */
        public final MiniStatementDetailFragment newInstance(String totalOpnBal, String txnCount, String totalDeposits, String txnTime, String txnType, String txnAmount, String refTxnId){

            MiniStatementDetailFragment fragment = new MiniStatementDetailFragment();

            Bundle args = new Bundle();
            Bundle arguments = new Bundle();
            arguments.putString("txnStatus",totalOpnBal);
            arguments.putString("orderId",txnCount);
            arguments.putString("txnDesc",totalDeposits);
            arguments.putString("txnDate",txnTime);
            arguments.putString("txnType",txnType);
            arguments.putString("txnAmount",txnAmount);
            arguments.putString("txnNarration",refTxnId);
            fragment.setArguments(arguments);
            return fragment;

        }
    }

    /**
     * Parameters shadow the fields of the same names, so the click lambdas below capture these
     * parameter values. Every view is null-checked, so calling this before onCreateView sets only
     * the button listeners it can reach, which is none.
     */
    public final void bindDetails(String txnStatus,String orderId,String txnDesc,String txnDate,String txnType,String txnAmount,String txnNarration) {


        if (orderIdText != null) orderIdText.setText(getString(R.string.orderId));
        if (descriptionText != null) descriptionText.setText(getString(R.string.description));
        if (dateText != null) dateText.setText(getString(R.string.time_of_transaction));
        if (typeText != null) typeText.setText(getString(R.string.transaction_type));
        if (amountText != null) amountText.setText(getString(R.string.amount));
        if (narrationText != null) narrationText.setText(getString(R.string.narration));
        if (raiseComplaintButton != null) raiseComplaintButton.setText(getString(R.string.raise_bbpscomplaint));
        if (reportIssueButton != null) reportIssueButton.setText(getString(R.string.report_an_issue));
        if (reportFraudButton != null) reportFraudButton.setText(getString(R.string.report_fraud));
        if (printReceiptButton != null) printReceiptButton.setText(getString(R.string.print_recepit));
        if (shareDetailsButton != null) shareDetailsButton.setText(getString(R.string.sharedetails));
        if (raiseChargebackButton != null) raiseChargebackButton.setText(getString(R.string.raise_chargeback));
        // The complaint and chargeback buttons get their text but are always hidden here, whatever
        // the transaction.
        if (raiseComplaintButton != null) raiseComplaintButton.setVisibility(View.GONE);
        if (raiseChargebackButton != null) raiseChargebackButton.setVisibility(View.GONE);


        if (reportIssueButton != null) {
            // The handler captures orderId, txnDate and txnDesc from this call; a later
            // bindDetails call with new values replaces the listener.
            reportIssueButton.setOnClickListener((View it) -> {

                getListener().onReportIssue (orderId,txnDate,txnDesc);

            });
        }
        if (reportFraudButton != null) {
            reportFraudButton.setOnClickListener((View it) -> {

                getListener().onReportFraud(orderId,txnDate);

            });
        }
        if (printReceiptButton != null) {
            printReceiptButton.setOnClickListener((View it) -> {

                // Saving goes through the permission check first; the PDF itself is built from the
                // fields, not from this method's parameters.
                requestStoragePermissionAndSave();


            });
        }
        if (shareDetailsButton != null) {
            shareDetailsButton.setOnClickListener((View it) -> {

                shareDetails();


            });
        }


        // Status colour, matched case-insensitively: PROCESSED or PENDING give rgb(255,153,0),
        // FAILURE or FAILED give red, and SUCCESS gives green. Because equalsIgnoreCase is called
        // on the literal, a null status is false in each test and falls through to the default.
        if ("PROCESSED".equalsIgnoreCase(txnStatus)||"PENDING".equalsIgnoreCase(txnStatus)) {
            if (statusText != null) statusText.setBackgroundColor (Color.rgb (255, 153, 0));
        } else if ("FAILURE".equalsIgnoreCase(txnStatus)||"FAILED".equalsIgnoreCase(txnStatus)) {
            if (statusText != null) statusText.setBackgroundColor (Color.RED);
        } else if ("SUCCESS".equalsIgnoreCase(txnStatus)) {
            if (statusText != null) statusText.setBackgroundColor (Color.GREEN);
        }
        else {
            if (statusText != null) statusText.setBackgroundColor (Color.GREEN);
        }
        if (statusText != null) statusText.setText (txnStatus);
        if (orderIdValueText != null) orderIdValueText.setText(orderId);
        if (descriptionValueText != null) descriptionValueText.setText(txnDesc);
        // Reformats from year-month-day with a 'T' before the time to day-month-year with a space,
        // keeping hours, minutes and seconds; a null date leaves the value view untouched.
        if (txnDate!= null){

             String mFormattedDate = Converters.INSTANCE.convertDateFormatFromOneFormatToOther (txnDate, "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy HH:mm:ss");
             if (dateValueText != null) dateValueText.setText (mFormattedDate);
        }
        if (typeValueText != null) typeValueText.setText(txnType);
        if (amountValueText != null) amountValueText.setText(txnAmount);
        // A fixed three-character sequence in the narration is swapped for "Rs." before display;
        // only the local parameter changes, and the field keeps the original text.
        boolean isCSSubStringPresent = txnNarration != null && txnNarration.contains("\u00e2\u201a\u00b9");
        if (isCSSubStringPresent) {
            txnNarration = txnNarration.replace("\u00e2\u201a\u00b9", "Rs.");
        }
        if (narrationValueText != null) narrationValueText.setText(txnNarration);

    }

    /**
     * Stores the context first, then requires it to be a MiniStatementActionListener; the activity
     * field is set only when that listener is also an Activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        setCntx(context);

        if (context instanceof MiniStatementActionListener) {
            setListener((MiniStatementActionListener)context);
            if (context instanceof Activity){
                setActivity((Activity) context);
            }
        } else {
            // Fails the attach immediately, so a host that does not implement the listener cannot
            // show this fragment.
            throw new RuntimeException(getCntx() + " must implement miniStatementDetailFragmentInterface");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();



    }

    /**
     * Views must be found before bindDetails runs, because bindDetails null-checks each view and
     * skips any that are missing.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mini_statement_detailed, container, false);

        orderIdText = view.findViewById(R.id.txnorderid_text_tv);
        descriptionText = view.findViewById(R.id.txndesc_text_tv);
        dateText = view.findViewById(R.id.txndate_text_tv);
        typeText = view.findViewById(R.id.txntype_text_tv);
        amountText = view.findViewById(R.id.txnamount_text_tv);
        narrationText = view.findViewById(R.id.txnnarration_text_tv);
        shareDetailsButton = view.findViewById(R.id.acb_sharerecepit);
        statusText = view.findViewById(R.id.txn_status_tv);
        orderIdValueText = view.findViewById(R.id.txnorderid_value_tv);
        descriptionValueText = view.findViewById(R.id.txndesc_value_tv);
        dateValueText = view.findViewById(R.id.txndate_value_tv);
        typeValueText = view.findViewById(R.id.txntype_value_tv);
        amountValueText = view.findViewById(R.id.txnamount_value_tv);
        narrationValueText = view.findViewById(R.id.txnnarration_value_tv);
        detailDivider=view.findViewById(R.id.view_txndetail_1);
        raiseComplaintButton= view.findViewById (R.id.acb_bbpsraisecomplaint);
        reportIssueButton= view.findViewById (R.id.acb_reportissue);
        reportFraudButton= view.findViewById (R.id.acbreportfraud);
        printReceiptButton= view.findViewById (R.id.acb_printrecepit);
        raiseChargebackButton = view.findViewById (R.id.acb_raisechargeback);
        // Each value falls back to null when no arguments bundle exists, so a fragment built
        // without the factory shows empty values and a green status.
        txnStatus=getArguments() != null ? getArguments().getString("txnStatus") : null;
        orderId=getArguments() != null ? getArguments().getString("orderId") : null;
        txnDesc=getArguments() != null ? getArguments().getString("txnDesc") : null;
        txnDate=getArguments() != null ? getArguments().getString("txnDate") : null;
        txnType=getArguments() != null ? getArguments().getString("txnType") : null;
        txnAmount=getArguments() != null ? getArguments().getString("txnAmount") : null;
        txnNarration=getArguments() != null ? getArguments().getString("txnNarration") : null;

        // Installs a VM policy built with no detections set, replacing whatever VM policy the
        // process had before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // Passes the freshly read fields, so the displayed values and the values later used for
        // print and share come from the same arguments.
        bindDetails(txnStatus,orderId,txnDesc,txnDate,txnType,txnAmount,txnNarration);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties viewCache when the view hierarchy is torn down.
        _$_clearFindViewByIdCache();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this fragment's request code reaches the save; the grant result is read but does
        // not change the flow.
        if (requestCode == PERMISSION_REQUEST_CODE) {

            if (grantResults.length > 0) {
                int permission = grantResults[0];
            }

            saveReceiptPdf();
        }


    }

    /**
     * Builds a one-page receipt with the PDF library: the writer is attached to the document
     * before open, content is added in display order, and close writes the file before it is
     * opened for viewing. Any failure, including file or image errors, is caught below and only
     * printed, so the user then sees no toast.
     */
    private final void saveReceiptPdf() {
        Document pdfDocument = new Document ();
        SimpleDateFormat sdf = new SimpleDateFormat ("yyyyMMdd_HHmmss",Locale.getDefault ());

         // The name is the current time as eight date digits, an underscore and six time digits,
         // then ".pdf", so two saves in the same second write to the same path.
         String filename = sdf.format(System.currentTimeMillis());
        String txnDetailsFN = filename + ".pdf";

        // From API 26 the file goes in the app-specific external Pictures directory of the host
        // activity; older versions use the shared external storage root.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            txnDetailsFN=(getActivity () != null ? getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES) : null) + "/" + txnDetailsFN;
        }else {
            txnDetailsFN=Environment.getExternalStorageDirectory()+"/"+txnDetailsFN;
        }

        try {


            // Opening the FileOutputStream creates or truncates the target file; a missing
            // directory or denied write throws here and skips everything below.
            PdfWriter.getInstance (pdfDocument,new FileOutputStream (txnDetailsFN));
            pdfDocument.open ();


            // Same replacement as in bindDetails, applied here to the raw field value so the
            // receipt shows "Rs." as well.
            boolean isCSSubStringPresent = txnNarration != null && txnNarration.contains("\u00e2\u201a\u00b9");
            String narration = null;
            if (isCSSubStringPresent) {
                if (txnNarration != null) {
                    narration = txnNarration.replace("\u00e2\u201a\u00b9", "Rs.");
                }
            } else {
                narration = txnNarration;
            }

            Paragraph title = new Paragraph ("Transaction Details",
                        new Font (Font.UNDEFINED, 25f, Font.UNDERLINE));

            title.setAlignment(Element.ALIGN_CENTER);

            // Holder name and mobile number come from shared global state, not from this
            // fragment's arguments.
            String headerModel = "\n\n\n\n\n\n" + GlobalClass.Companion.getWalletHolderName1() + " \n" +GlobalClass.Companion.getMobilenumber()+ "\n\n";

            String body = "Order ID : " + orderId + " \n" + "Description : " + narration + " \n" + "Trxn Type : " + txnType + " \n" + "Txn Date & Time : " + txnDate + " \n" + "Amount : \u20b9" + txnAmount + " \n" + "Trxn Status: " + txnStatus+ "\n\n" ;

            String tAbout = "Customer Care Number: 0000-0000000/00"+" \n"+"Email: support@wallet.example" ;
            // The logo is converted to PNG bytes because the PDF image factory takes encoded data;
            // the cast requires the resource to load as a BitmapDrawable, otherwise it throws into
            // the catch.
            Drawable d = getResources ().getDrawable (R.drawable.ic_logo_324);
            Bitmap bitmap = ((BitmapDrawable)d).getBitmap();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] bitmapData = stream.toByteArray();

            // Absolute positioning places the logo at fixed page coordinates, independent of the
            // text flow; the six blank lines added next push the title below it.
            Image imgLogo = Image.getInstance(bitmapData);
            imgLogo.setAbsolutePosition (250f, 750f);
            imgLogo.scaleAbsolute (850f, 78f);

            pdfDocument.add(imgLogo);
            pdfDocument.add(new Paragraph ("\n\n\n\n\n\n"));
            pdfDocument.add (title);
            pdfDocument.add (new Paragraph (headerModel));
            pdfDocument.add (new LineSeparator());
            pdfDocument.add (new Paragraph (body));
            pdfDocument.add (new LineSeparator());
            pdfDocument.add (new Paragraph (tAbout));


            pdfDocument.close ();

            // Toast shows both the bare file name and the full path it was written to.
            Toast.makeText(getCntx(), filename + ".pdf"+"\n"+"is saved to"+"\n"+txnDetailsFN, Toast.LENGTH_LONG).show();

            // Called only after close, so the viewer receives a complete file.
            openPdf(txnDetailsFN);


        } catch (Throwable e) {
            e.printStackTrace ();
        }
    }

    /**
     * Shares the file through a content URI from FileProvider rather than a raw file path. The
     * authority is the package name plus ".fileprovider", which must match a provider declared for
     * the app, otherwise getUriForFile throws and the generic catch only prints it.
     */
    private final void openPdf(String pdfFileName) {
        File pdfFile = new File(pdfFileName);
        try {
            if (pdfFile.exists()) {
                Context applicationContext = getActivity() != null ? getActivity().getApplicationContext() : null;
                String packageName = applicationContext != null ? applicationContext.getPackageName() : null;
                Uri pdfPath = FileProvider.getUriForFile(getCntx(), packageName + ".fileprovider", pdfFile);
                Intent pdfIntent = new Intent("android.intent.action.VIEW");
                pdfIntent.setDataAndType(pdfPath, "application/pdf");
                pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The read grant is what lets the viewer open the content URI.
                this.startActivity(pdfIntent);
            } else {
                Toast.makeText(getCntx(), "File NotFound", Toast.LENGTH_SHORT).show();
            }

        } catch (ActivityNotFoundException e) {
            // Shown when no installed app handles a PDF view intent; this catch comes before the
            // general Exception catch, so it takes precedence.
            Toast.makeText(getCntx(), "No Viewer Application Found", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private final void requestStoragePermissionAndSave() {

        // Any result other than PERMISSION_GRANTED requests the permission. The answer returns
        // through onRequestPermissionsResult with code 1000, which then saves.
        if (ContextCompat.checkSelfPermission(getCntx(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, PERMISSION_REQUEST_CODE);
        }else {
            saveReceiptPdf();
        }


    }

    /**
     * Sends the transaction as plain text through the system share chooser; it reads the fields,
     * so it reflects the arguments loaded in onCreateView.
     */
    private final void shareDetails() {

        String txnNarrationMsg = null;

        // Applies the same narration replacement as bindDetails and saveReceiptPdf, so the shared
        // text matches what the screen shows.
        boolean isCSSubStringPresent = txnNarration != null && txnNarration.contains("\u00e2\u201a\u00b9");
        if (isCSSubStringPresent) {
            if (txnNarration != null) {
                txnNarrationMsg = txnNarration.replace("\u00e2\u201a\u00b9", "Rs.");
            }
        } else {
            txnNarrationMsg = txnNarration;
        }

        // Header text starts with blank lines and the title, followed by the global holder name
        // and mobile number.
        String ProfileIniti = "\n\n\n\n\nTransaction Details \n" +GlobalClass.Companion.getWalletHolderName1() + " \n" +GlobalClass.Companion.getMobilenumber()+ "\n\n";


        String body = "Order ID : " + orderId + " \n" + "Description : " + txnNarrationMsg + " \n" + "Trxn Type : " + txnType + " \n" + "Txn Date & Time : " + txnDate + " \n" + "Amount : \u20b9" + txnAmount + " \n" + "Trxn Status: " + txnStatus+ "\n\n" ;
        String tAbout = "Example Payments Pvt.Ltd. \nCustomer Care Number: +910000000000"+" \n"+"Email: care@payments.example ";

        // The action is given both in the constructor and in setAction; either alone sets the same
        // value.
        Intent shareIntent = new Intent ("android.intent.action.SEND");
        shareIntent.setAction ("android.intent.action.SEND");
        shareIntent.putExtra ("android.intent.extra.TEXT", ProfileIniti+"\n"+body+"\n"+tAbout);
        shareIntent.setType ("text/plain");
        // Wrapping in a chooser lets the user pick the target app each time instead of using a
        // saved default.
        startActivity (Intent.createChooser (shareIntent, "Share Details Using"));

    }

    /**
     * Returns the listener stored by onAttach; null if the fragment has not been attached yet.
     */
    public final MiniStatementActionListener getListener() {
        return listener;
    }

    public final void setListener(MiniStatementActionListener listener) {
        this.listener = listener;
    }

    public final void setActivity(Activity activity) {
        this.activity = activity;
    }
    public void _$_clearFindViewByIdCache() {
        this.viewCache.clear();
    }
    public final Context getCntx() {
        return this.cntx;
    }

    public final void setCntx(Context contxt) {
        this.cntx = contxt;
    }
    /**
     * Map keyed by view id, emptied in onDestroyView through _$_clearFindViewByIdCache.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();



}

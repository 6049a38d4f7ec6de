/*
 * Shows whether the VCIP video call can go ahead today or has been rescheduled, and routes the
 * user onward. onAttach keeps the host context and casts it to VcipStatusListener. onCreateView
 * inflates the layout and finds the status text and two buttons. bindViews then compares today's
 * date with the stored VCIP date, sets the texts and the rescheduled flag, and wires the buttons.
 * On proceed, a rescheduled call notifies the listener, while a call due today opens the stored
 * URL in Chrome. Cancel returns to HomeActivity.
 */
package app.solvanex.status;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.ta.jaws.R;
import com.ta.jaws.Utils.GlobalClass;
import com.ta.jaws.View.Home.HomeActivity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * [VcipStatusFragment] is generic fragment for displaying VCIP status message
 */
public  final class VcipStatusFragment extends Fragment {

    /**
     * Set in onAttach. The click handlers use it as the Intent source and the Toast context.
     */
    public  Context hostContext;



    /**
     * The host activity, cast in onAttach. Only the rescheduled branch of the proceed handler
     * calls it.
     */
    private VcipStatusFragment.VcipStatusListener listener;

    private AppCompatTextView vcipStatusText;
    private AppCompatButton cancelButton;
    private AppCompatButton proceedButton;

    /**
     * Written only by bindViews: false when today equals the VCIP date, true otherwise. It decides
     * which branch onProceedClicked takes.
     */
    private boolean rescheduled;

    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * Factory's constructor is private, so callers create fragments through this field's
     * newInstance.
     */
    public static final VcipStatusFragment.Factory factory = new VcipStatusFragment.Factory();

    private void bindViews() {
        TextView textView;
        // Today in vcipDate's form (dd-MM-yyyy); only the call's own day offers the call.
        String date = GlobalClass.Companion.getDateByCount(0, "dd-MM-yyyy");
        // The comparison is exact string equality. A stored date in any other format, or a null
        // from either side, falls through to the reschedule branch.
        if (date != null && date.equals(GlobalClass.Companion.getVcipDate())) {
            textView = this.vcipStatusText;
            if (textView != null) {
                textView.setText(this.getString(R.string.proceedvideo));
            }

            this.rescheduled = false;
        } else {

            String vcipDate = GlobalClass.Companion.getVcipDate();

            textView = this.vcipStatusText;
            if (textView != null) {
                // The message is built as the first string, a space, the date, a period and space,
                // then the second string. A null vcipDate appears as the text "null".
                textView.setText(this.getString(
                        R.string.rescheduletask1) + " " + vcipDate + ". " + this.getString(R.string.rescheduletask2));
            }

            this.rescheduled = true;
        }

        textView = this.cancelButton;
        if (textView != null) {
            textView.setText(this.getString(R.string.cancel));
        }

        textView = this.proceedButton;
        if (textView != null) {
            textView.setText(this.getString(R.string.proceed));
        }

        Button button = this.cancelButton;
        if (button != null) {
            // The handlers are static and take the fragment as an argument, so they read
            // rescheduled and listener when the click happens.
            button.setOnClickListener(view -> onCancelClicked(this, view));
        }

        button = this.proceedButton;
        if (button != null) {
            button.setOnClickListener(view -> onProceedClicked(this, view));
        }

    }

    public void _$_clearFindViewByIdCache() {
        this.viewCache.clear();
    }

    public final Context getCntx() {


        return this.hostContext;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.setCntx(context);
        // Any context that is not an Activity throws here. An Activity that does not implement
        // VcipStatusListener fails at the cast on the next line.
        if ((getCntx() instanceof Activity)) {
            this.listener = (VcipStatusFragment.VcipStatusListener)this.getCntx();
        } else {
            throw new RuntimeException(this.getCntx() + " must implement VcipStatusFragmentInterface");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vcip_status, container, false);

        this.vcipStatusText = (AppCompatTextView)view.findViewById(R.id.vcip_status);
        this.cancelButton = (AppCompatButton)view.findViewById(R.id.cancel_btn_vcip_status);
        this.proceedButton = (AppCompatButton)view.findViewById(R.id.procced_btn_vcip_status);
        // Binding runs on every view creation, so a recreated view rechecks the date and resets
        // the flag.
        this.bindViews();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this._$_clearFindViewByIdCache();
    }

    public final void setCntx(Context context) {
        this.hostContext = context;
    }

    public static final class Factory {
        private Factory() {
        }


        public final VcipStatusFragment newInstance() {
            return new VcipStatusFragment();
        }
    }

    public interface VcipStatusListener {
        void onRescheduleConfirmed();


    }

    private static void onCancelClicked(VcipStatusFragment fragment, View view) {


        // Opens HomeActivity without finishing this screen or telling the listener.
        fragment.startActivity(new Intent(fragment.getCntx(), HomeActivity.class));
    }

    /**
     * Confirms the reschedule, or opens the VCIP URL in Chrome when the call is due today.
     */
    private static void onProceedClicked(VcipStatusFragment fragment, View view) {


        // In this branch the URL is never opened.
        if (fragment.rescheduled) {
            VcipStatusFragment.VcipStatusListener statusListener = fragment.listener;
            if (statusListener != null) {
                statusListener.onRescheduleConfirmed();
            }

        } else if (!fragment.rescheduled) {

            CharSequence vcipUrl = GlobalClass.Companion.getVcipUrl();
            // hasUrl becomes true only for a non-null URL with length above zero. Otherwise
            // proceed does nothing.
            boolean hasUrl = false;
            if (vcipUrl != null) {
                byte nonEmpty;
                if (vcipUrl.length() > 0) {
                    nonEmpty = 1;
                } else {
                    nonEmpty = 0;
                }

                if (nonEmpty == 1) {
                    hasUrl = true;
                }
            }

            if (hasUrl) {
                String url = GlobalClass.Companion.getVcipUrl();

                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    // Pinning the package to Chrome makes startActivity throw
                    // ActivityNotFoundException when Chrome is absent, and the inner catch shows a
                    // toast for that case.
                    intent.setPackage("com.android.chrome");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Gives Chrome as the application id that Chrome sees as the caller.
                    intent.putExtra("com.android.browser.application_id", "com.android.chrome");

                    try {
                        fragment.startActivity(intent);
                    } catch (ActivityNotFoundException notFound) {
                        Toast.makeText(fragment.getCntx(), "Chrome Browser not found", Toast.LENGTH_LONG).show();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }
}

/*
 * Shows an OTP entry screen for unblocking a card. It inflates the layout, fills its labels from
 * string resources and runs a 31-second countdown before it offers a resend. The host context must
 * implement OtpSubmitListener, which onAttach checks, and an entry of at least six characters goes
 * to its onOtpSubmit. A resend reaches the host only if the host also implements
 * ForgotRupayPinFragment.ForgotPinInterface, as onOtpAction("RESENDOTP", ""). The one resendTimer
 * field is cancelled before each restart and in onDestroyView, so only one countdown runs at a
 * time.
 */
package app.rupay2;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.ta.jaws.R;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class RupayUnblockCardFragment extends Fragment {
    /**
     * Filled from the "param1" and "param2" arguments in onCreate, and both stay null when the
     * fragment has no arguments bundle.
     */
    private String firstParam;
    private String secondParam;
    /**
     * Set in onAttach, which throws if the context does not implement the interface, so it is
     * non-null once the fragment is attached.
     */
    private OtpSubmitListener listener;

    private AppCompatEditText otpInput;
    private TextInputLayout otpInputLayout;

    /**
     * Public and also set through setCntx, and the resend click checks this field, not listener,
     * for ForgotPinInterface.
     */
    public Context cntx;

    private LinearLayout otpCounterLayout,otpLayout;
    private AppCompatTextView resendText,timerText,otpLabel;
    private AppCompatTextView headerText;
    private AppCompatButton verifyButton;
    /**
     * Keeps the active countdown so it can be cancelled when it restarts and when the view is
     * destroyed.
     */
    private CountDownTimer resendTimer;
    public static final Companion Companion = new RupayUnblockCardFragment.Companion();

    public interface OtpSubmitListener {
        void onOtpSubmit(String otp);
    }

    public static final class Companion {
        private Companion() {
        }
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        this.setCntx(context);

        // A context that is not an OtpSubmitListener fails fast with a RuntimeException, which
        // stops the attach.
        if (context instanceof OtpSubmitListener) {
            this.listener = (OtpSubmitListener) context;
        } else {
            throw new RuntimeException(this.getCntx() + " must implement RupayUnblockCardInterface");
        }
    }

    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        Bundle args = this.getArguments();
        if (args != null) {
            this.firstParam = args.getString("param1");
            this.secondParam = args.getString("param2");
        }
    }

    /**
     * Any lookup returns null if the layout lacks that id, which is why each later use is checked.
     */
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rupay_unblock_card, container, false);
        otpLayout = (LinearLayout) view.findViewById(R.id.otp_frpin_ll);
        headerText = (AppCompatTextView) view.findViewById(R.id.header1_frpin);
        otpLabel = (AppCompatTextView) view.findViewById(R.id.otp_frpin_tv);
        otpInputLayout = (TextInputLayout) view.findViewById(R.id.otp_frpin_til);
        otpInput = (AppCompatEditText) view.findViewById(R.id.otp_frpin_et);
        otpCounterLayout = (LinearLayout) view.findViewById(R.id.otpcounter_frpin_ll);
        resendText = (AppCompatTextView) view.findViewById(R.id.resendotp_frpin);
        timerText = (AppCompatTextView) view.findViewById(R.id.otptimer_frpin);
        verifyButton = (AppCompatButton)view.findViewById(R.id.verify_otp_frpin);
        if (headerText != null) {
            headerText.setText(this.getString(R.string.rupayunblockcard));
        }
        if (otpLabel != null) {
            otpLabel.setText(this.getString(R.string.otpsenttoemailforunblock));
        }
        if (otpInputLayout != null) {
            otpInputLayout.setHint(this.getString(R.string.enter_otp));
        }
        if (resendText != null) {
            resendText.setText(this.getString(R.string.resend_otp));
        }
        // Resend starts hidden and the timer visible, and the countdown's onFinish reverses this.
        if (resendText != null) {
            resendText.setVisibility(View.GONE);
        }
        if (timerText != null) {
            timerText.setVisibility(View.VISIBLE);
        }
        if (verifyButton != null) {
            verifyButton.setText(this.getString(R.string.verify_otp));
        }
        // Runs after timerText is looked up, because onTick writes to it on every tick.
        startResendTimer();
        if (verifyButton != null) {
            verifyButton.setOnClickListener(v -> {
                // validateOtp shows its own error, so only a non-empty entry of six or more
                // characters reaches the listener.
                if (!validateOtp()) return;
                if (listener != null) {
                    String otp = String.valueOf(otpInput != null ? otpInput.getEditableText() : null);
                    listener.onOtpSubmit(otp);
                }
            });
        }
        if (resendText != null) {
            // Hides resend, hands the resend to the host and restarts the countdown.
            resendText.setOnClickListener(v -> {
                if (resendText != null) {
                    resendText.setVisibility(View.GONE);
                }
                if (timerText != null) {
                    timerText.setVisibility(View.VISIBLE);
                }
                // A host without ForgotPinInterface gets no request, but the countdown still
                // restarts below.
                if (cntx instanceof ForgotRupayPinFragment.ForgotPinInterface) {
                    ((ForgotRupayPinFragment.ForgotPinInterface) cntx).onOtpAction("RESENDOTP", "");
                }
                startResendTimer();
            });
        }
        if (otpInput != null) {
            otpInput.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                // Any edit clears the error that validateOtp set, so the message goes away as soon
                // as the user types.
                public void afterTextChanged(Editable s) {
                    if (otpInputLayout != null) {
                        otpInputLayout.setErrorEnabled(false);
                    }
                    if (otpInput != null) {
                        otpInput.requestFocus();
                    }
                }
            });
        }
        return view;
    }

    /**
     * Empties viewCache; onDestroyView calls it so the map keeps no views once the layout is gone.
     */
    public void _$_clearFindViewByIdCache() {
        this.viewCache.clear();
    }
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    private boolean validateOtp() {
        // An empty entry shows the enter_otp error, and each failure puts focus back on the field.
        // A null otpInput turns into the string "null", which is four characters long and so fails
        // the length check below.
        if (String.valueOf(otpInput != null ? otpInput.getEditableText() : null).length() == 0) {
            if (otpInputLayout != null) {
                otpInputLayout.setError(this.getString(R.string.enter_otp));
            }
            if (otpInput != null) {
                otpInput.requestFocus();
            }
            return false;
        }
        // For example, "12345" is 5 characters and is rejected with the six-character message,
        // while "123456" passes.
        if (String.valueOf(otpInput != null ? otpInput.getEditableText() : null).length() < 6) {
            if (otpInputLayout != null) {
                otpInputLayout.setError(this.getString(R.string.otp_shouldbe_six_chars));
            }
            if (otpInput != null) {
                otpInput.requestFocus();
            }
            return false;
        }
        return true;
    }

    // Shows a mm:ss countdown, then swaps the timer for the resend option.
    public final void startResendTimer() {
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        // 31000 ms with 1000 ms ticks, so the first tick comes at start and shows about 00:31, and
        // onFinish fires after about 31 seconds.
        resendTimer = new CountDownTimer(31000, 1000) {
            public void onTick(long l) {
                // Shows whole minutes and the seconds left over, so 75000 ms gives 1 and 75-60 =
                // 15, shown as 01:15.
                timerText.setText("" + getString(R.string.resend_otp_in) + " " + String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(l), TimeUnit.MILLISECONDS.toSeconds(l) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(l))));
            }
            // Hides the timer and shows resend with its label reset and enabled, ready for the
            // click handler set in onCreateView.
            public void onFinish() {
                if (timerText != null) {
                    timerText.setVisibility(View.GONE);
                }
                if (resendText != null) {
                    resendText.setVisibility(View.VISIBLE);
                }
                if (resendText != null) {
                    resendText.setText(getString(R.string.resend_otp));
                }
                if (resendText != null) {
                    resendText.setEnabled(true);
                }
            }
        }.start();
    }

    /**
     * These accessors return the view fields, which are null before onCreateView and are not
     * cleared by onDestroyView.
     */
    public final AppCompatEditText getOtpInput() {
        return otpInput;
    }

    public final Context getCntx() {
        return cntx;
    }

    public final TextInputLayout getOtpInputLayout() {
        return otpInputLayout;
    }

    public final AppCompatTextView getTimerText() {
        return timerText;
    }

    public final AppCompatTextView getResendText() {
        return resendText;
    }

    public final void setCntx(Context cntx) {
        this.cntx = cntx;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops ticks from writing to views of a destroyed layout, and nulling the
        // field lets the next startResendTimer skip the cancel.
        if (resendTimer != null) {
            resendTimer.cancel();
            resendTimer = null;
        }
        _$_clearFindViewByIdCache();
    }
}

/*
 * Runs a two-step screen for a forgotten PIN: the user picks one of the security questions held in
 * GlobalClass and answers it, then enters an OTP. The fragment checks input locally and hands it
 * to the host context, which onAttach requires to implement ForgotPinInterface. The public
 * onAnswerAccepted moves the screen to the OTP step. onCreateView binds the views, fills the
 * spinner through loadSecurityQuestions and wires the click handlers. A single CountDownTimer in
 * otpTimer hides the resend link for 31 seconds; onAnswerAccepted and onResendClick restart it,
 * and onDestroyView cancels it.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.ta.jaws.R;
import com.ta.jaws.Utils.GlobalClass;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ForgotRupayPinFragment extends Fragment {
    public static final Companion Companion = new Companion();
    private String param1;
    private String param2;
    /**
     * Emptied by _$_clearFindViewByIdCache when the view is destroyed.
     */
    public Map<Integer, View> viewCache;
    private LinearLayout mainLayout;
    private LinearLayout otpLayout;
    private LinearLayout otpCounterLayout;
    private AppCompatTextView header1Text;
    private AppCompatTextView note1Text;
    private AppCompatTextView otpTextView;
    private AppCompatTextView resendOtpView;
    private AppCompatTextView otpTimerView;
    private TextInputLayout answerInputLayout;
    private TextInputLayout otpInputLayout;
    private AppCompatEditText answerEditText;
    private AppCompatEditText otpEditText;
    private AppCompatSpinner securityQuestionSpinner;
    private AppCompatButton submitButton;
    private AppCompatButton verifyOtpButton;
    /**
     * Host context stored in onAttach; every outgoing event goes through it, and each call site
     * drops the event if it is null.
     */
    private ForgotPinInterface listener;
    /**
     * The running countdown, if any. startOtpCountdown cancels it before replacing it, and
     * onDestroyView cancels and clears it, so at most one timer drives the OTP views.
     */
    private CountDownTimer otpTimer;
    /**
     * Read through getCntx, which throws while onAttach has not yet stored it.
     */
    public Context context;
    /**
     * Spinner rows in display order; validateAnswer treats position 0 as no question chosen.
     */
    private ArrayList<String> securityQuestions = new ArrayList();

    /**
     * Callbacks the host must implement. The question and answer arrive as text. onOtpAction gets
     * either "RESENDOTP" with an empty OTP or "VALIDATEOTP" with the entered text.
     */
    public interface ForgotPinInterface {
        void onSecurityQuestionSubmitted(String question, String answer);

        void onOtpAction(String action, String otp);
    }

    public ForgotRupayPinFragment() {
        this.viewCache = new LinkedHashMap<>();
    }

    /**
     * Static accessors that return the given instance's private view fields as they are at call
     * time, so they return null before onCreateView has bound the views.
     */
    public static final /* synthetic */ AppCompatEditText access$getAnswerEditText$p(ForgotRupayPinFragment $this) {
        return $this.answerEditText;
    }

    public static final /* synthetic */ TextInputLayout access$getAnswerInputLayout$p(ForgotRupayPinFragment $this) {
        return $this.answerInputLayout;
    }

    public static final /* synthetic */ AppCompatEditText access$getOtpEditText$p(ForgotRupayPinFragment $this) {
        return $this.otpEditText;
    }

    public static final /* synthetic */ TextInputLayout access$getOtpInputLayout$p(ForgotRupayPinFragment $this) {
        return $this.otpInputLayout;
    }

    public static final /* synthetic */ AppCompatTextView access$getOtpTimerView$p(ForgotRupayPinFragment $this) {
        return $this.otpTimerView;
    }

    public static final /* synthetic */ AppCompatTextView access$getResendOtpView$p(ForgotRupayPinFragment $this) {
        return $this.resendOtpView;
    }

    /**
     * Runs only after validateAnswer passes. The selected item and the answer are turned into
     * strings with String.valueOf, so a missing spinner yields the text "null" as the question
     * instead of failing.
     */
    private final void onSubmitClick(View view) {
        if (validateAnswer()) {
            Object selectedQuestion;
            Spinner spinner = this.securityQuestionSpinner;
            if (spinner != null) {
                Integer valueOf;
                Spinner spinner2 = this.securityQuestionSpinner;
                if (spinner2 != null) {
                    valueOf = Integer.valueOf(spinner2.getSelectedItemPosition());
                } else {
                    valueOf = null;
                }
                selectedQuestion = spinner.getItemAtPosition(valueOf.intValue());
            } else {
                selectedQuestion = null;
            }
            AppCompatEditText answerView = this.answerEditText;
            CharSequence answer;
            if (answerView != null) {
                answer = answerView.getText();
            } else {
                answer = null;
            }
            ForgotPinInterface forgotPinInterface = this.listener;
            if (forgotPinInterface != null) {
                forgotPinInterface.onSecurityQuestionSubmitted(String.valueOf(selectedQuestion), String.valueOf(answer));
            }
        }
    }

    /**
     * Called by the host once it reports the answer accepted: both inputs are locked, so the
     * accepted answer cannot be edited afterwards, and the OTP section is shown with its countdown.
     */
    public final void onAnswerAccepted() {
        Spinner spinner3 = this.securityQuestionSpinner;
        if (spinner3 != null) {
            spinner3.setEnabled(false);
        }
        EditText editText = this.answerEditText;
        if (editText != null) {
            editText.setEnabled(false);
        }
        LinearLayout linearLayout = this.otpLayout;
        if (linearLayout != null) {
            linearLayout.setVisibility(View.VISIBLE);
        }
        // Each call cancels any running timer and starts a new one.
        startOtpCountdown();
    }

    /**
     * Swaps the resend link for the timer view before notifying the host, so the link cannot be
     * tapped again until the countdown's onFinish brings it back.
     */
    private final void onResendClick(View view) {
        TextView textView = this.resendOtpView;
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }
        textView = this.otpTimerView;
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
        }
        ForgotPinInterface forgotPinInterface = this.listener;
        if (forgotPinInterface != null) {
            // The OTP argument is empty because a resend carries no code.
            forgotPinInterface.onOtpAction("RESENDOTP", "");
        }
        startOtpCountdown();
    }

    /**
     * Sends the OTP text to the host only when validateOtp accepts it; a rejected entry leaves the
     * error on the input layout instead.
     */
    private final void onVerifyClick(View view) {
        if (validateOtp()) {
            Editable editable;
            String otp;
            AppCompatEditText appCompatEditText = this.otpEditText;
            if (appCompatEditText != null) {
                editable = appCompatEditText.getText();
            } else {
                editable = null;
            }
            ForgotPinInterface forgotPinInterface = this.listener;
            if (forgotPinInterface != null) {
                otp = String.valueOf(editable);
                forgotPinInterface.onOtpAction("VALIDATEOTP", otp);
            }
        }
    }

    /**
     * Only length is checked: "12345a" passes, while "12345" fails with the six-character error
     * and focus goes back to the field. If the OTP field was not found, checkNotNull throws
     * NullPointerException.
     */
    private final boolean validateOtp() {
        boolean otpLongEnough;
        AppCompatEditText appCompatEditText = this.otpEditText;
        Editable otpText = appCompatEditText != null ? appCompatEditText.getText() : null;
        Intrinsics.checkNotNull(otpText);
        if (otpText.length() >= 6) {
            otpLongEnough = true;
        } else {
            otpLongEnough = false;
        }
        if (otpLongEnough) {
            return true;
        }
        TextInputLayout textInputLayout = this.otpInputLayout;
        if (textInputLayout != null) {
            textInputLayout.setError(getString(R.string.otp_shouldbe_six_chars));
        }
        EditText editText = this.otpEditText;
        if (editText != null) {
            editText.requestFocus();
        }
        return false;
    }

    /**
     * Checks the question first and the answer second, stopping at the first failure. Spinner
     * position 0 counts as no choice: the selected row's text turns into a red prompt and a toast
     * is shown. The answer needs at least three characters, so "ab" fails and "abc" passes.
     */
    private final boolean validateAnswer() {
        boolean noQuestionChosen;
        boolean answerLongEnough;
        Editable editableData;
        Spinner spinner = this.securityQuestionSpinner;
        if (spinner != null && spinner.getSelectedItemPosition() == 0) {
            noQuestionChosen = true;
        } else {
            noQuestionChosen = false;
        }
        if (noQuestionChosen) {
            Spinner spinner2 = this.securityQuestionSpinner;
            // The cast relies on the selected row being a TextView, which holds for the
            // simple_spinner_dropdown_item rows that loadSecurityQuestions sets.
            TextView selectedView = (TextView) (spinner2 != null ? spinner2.getSelectedView() : null);
            if (selectedView != null) {
                // Changes only the text shown in the selected row; the entry in securityQuestions
                // stays as it was.
                selectedView.setText(getString(R.string.choose_security_question));
            }
            if (selectedView != null) {
                selectedView.setTextColor(getResources().getColor(R.color.red_btn_bg_color));
            }
            Toast.makeText(getCntx(), getString(R.string.choose_security_question), Toast.LENGTH_SHORT).show();
            return false;
        }
        AppCompatEditText appCompatEditText = this.answerEditText;
        if (appCompatEditText != null) {
            editableData = appCompatEditText.getText();
        } else {
            editableData = null;
        }
        Intrinsics.checkNotNull(editableData);
        if (editableData.length() >= 3) {
            answerLongEnough = true;
        } else {
            answerLongEnough = false;
        }
        if (answerLongEnough) {
            return true;
        }
        TextInputLayout textInputLayout = this.answerInputLayout;
        if (textInputLayout != null) {
            textInputLayout.setError(getString(R.string.ans_at_least_three_chars));
        }
        EditText editText = this.answerEditText;
        if (editText != null) {
            editText.requestFocus();
        }
        return false;
    }

    /**
     * Called from onDestroyView.
     */
    public void _$_clearFindViewByIdCache() {
        this.viewCache.clear();
    }

    /**
     * Returns the context stored in onAttach; before that it throws an
     * UninitializedPropertyAccessException naming "cntx".
     */
    public final Context getCntx() {
        Context context = this.context;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cntx");
        }
        return context;
    }

    /**
     * Cancelling the previous timer first keeps two countdowns from writing to the same views.
     */
    public final void startOtpCountdown() {
        if (this.otpTimer != null) {
            this.otpTimer.cancel();
        }
        // Counts down 31 seconds, with a tick every second.
        this.otpTimer = new CountDownTimer(31 * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                AppCompatTextView timerView = ForgotRupayPinFragment.this.otpTimerView;
                Intrinsics.checkNotNull(timerView);
                // Splits the remaining time into whole minutes and leftover seconds. For 30500 ms
                // that gives 0 minutes and 30 - 0 = 30 seconds, shown as "00:30". otpTimerView
                // must exist, or checkNotNull throws on the first tick.
                timerView.setText(ForgotRupayPinFragment.this.getString(R.string.resend_otp_in) + " " + String.format("%02d:%02d", Arrays.copyOf(new Object[]{Long.valueOf(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)), Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)))}, 2)));
            }

            // Reverses the swap made by onResendClick: the timer view is hidden, and the resend
            // link is shown, relabelled and enabled.
            public void onFinish() {
                AppCompatTextView timerView = ForgotRupayPinFragment.this.otpTimerView;
                if (timerView != null) {
                    timerView.setVisibility(View.GONE);
                }
                timerView = ForgotRupayPinFragment.this.resendOtpView;
                if (timerView != null) {
                    timerView.setVisibility(View.VISIBLE);
                }
                timerView = ForgotRupayPinFragment.this.resendOtpView;
                if (timerView != null) {
                    timerView.setText(ForgotRupayPinFragment.this.getString(R.string.resend_otp));
                }
                timerView = ForgotRupayPinFragment.this.resendOtpView;
                if (timerView != null) {
                    timerView.setEnabled(true);
                }
            }
        }.start();
    }

    /**
     * For each object in the GlobalClass array, appends the strings under QuestionDefault,
     * SecurityQuestion0, SecurityQuestion1 and SecurityQuestion2, in that order. Each key is read
     * in its own try, so a missing key skips only that entry. Example: one object with all four
     * keys gives four rows, and row 0 is its QuestionDefault. A null array fails checkNotNull, and
     * the exception is rethrown.
     */
    public final void loadSecurityQuestions() {
        try {
            JSONArray rupayUser_Selected_SecurityQuestions = GlobalClass.Companion.getRupayUser_Selected_SecurityQuestions();
            Intrinsics.checkNotNull(rupayUser_Selected_SecurityQuestions);
            int length = rupayUser_Selected_SecurityQuestions.length();
            for (int i = 0; i < length; i++) {
                // The array is fetched again on each pass. If it is null here, jSONObject stays
                // null, checkNotNull throws inside each try, and every key for that index is
                // skipped.
                JSONArray rupayUser_Selected_SecurityQuestions2 = GlobalClass.Companion.getRupayUser_Selected_SecurityQuestions();
                JSONObject jSONObject;
                if (rupayUser_Selected_SecurityQuestions2 != null) {
                    jSONObject = rupayUser_Selected_SecurityQuestions2.getJSONObject(i);
                } else {
                    jSONObject = null;
                }
                String str;
                try {
                    if (jSONObject != null) {
                        str = jSONObject.getString("QuestionDefault");
                    } else {
                        str = null;
                    }
                    if (this.securityQuestions != null) {
                        Intrinsics.checkNotNull(str);
                        this.securityQuestions.add(str);
                    }
                } catch (Exception e) {
                }
                try {
                    if (jSONObject != null) {
                        str = jSONObject.getString("SecurityQuestion0");
                    } else {
                        str = null;
                    }
                    if (this.securityQuestions != null) {
                        Intrinsics.checkNotNull(str);
                        this.securityQuestions.add(str);
                    }
                } catch (Exception e) {
                }
                try {
                    if (jSONObject != null) {
                        str = jSONObject.getString("SecurityQuestion1");
                    } else {
                        str = null;
                    }
                    if (this.securityQuestions != null) {
                        Intrinsics.checkNotNull(str);
                        this.securityQuestions.add(str);
                    }
                } catch (Exception e) {
                }
                try {
                    if (jSONObject != null) {
                        str = jSONObject.getString("SecurityQuestion2");
                    } else {
                        str = null;
                    }
                    if (this.securityQuestions != null) {
                        Intrinsics.checkNotNull(str);
                        this.securityQuestions.add(str);
                    }
                } catch (Exception e) {
                }
            }
            // The adapter shows securityQuestions itself, and getCntx requires onAttach to have
            // run.
            AppCompatSpinner appCompatSpinner = this.securityQuestionSpinner;
            if (appCompatSpinner != null) {
                Context contextOrThrow = getCntx();
                Intrinsics.checkNotNull(contextOrThrow);
                appCompatSpinner.setAdapter(new ArrayAdapter(contextOrThrow, android.R.layout.simple_spinner_dropdown_item, this.securityQuestions));
            }
            // Starts on position 0, the row that validateAnswer rejects, so the user has to pick a
            // question.
            Spinner spinner = this.securityQuestionSpinner;
            if (spinner != null) {
                spinner.setSelection(0);
            }
        } catch (Throwable thrown) {
            // Any failure, including JSONException, goes up to the caller unwrapped.
            throw rethrow(thrown);
        }
    }

    /**
     * The context is stored before the interface check so that getCntx can name it in the error
     * message. A context that does not implement ForgotPinInterface fails with a RuntimeException.
     */
    public void onAttach(Context context) {
        super.onAttach(context);
        setCntx(context);
        if (context instanceof ForgotPinInterface) {
            this.listener = (ForgotPinInterface) context;
            return;
        }
        throw new RuntimeException(getCntx() + " must implement RupayForgotPINInterface");
    }

    /**
     * Copies the "param1" and "param2" arguments when arguments were supplied; otherwise both stay
     * null.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            this.param1 = args.getString("param1");
            this.param2 = args.getString("param2");
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forgot_rupay_pin, container, false);
        // A fresh list keeps a recreated view from adding the questions a second time to the ones
        // loaded earlier.
        this.securityQuestions = new ArrayList();
        this.mainLayout = (LinearLayout) view.findViewById(R.id.frpin_ll1);
        this.otpLayout = (LinearLayout) view.findViewById(R.id.otp_frpin_ll);
        this.otpCounterLayout = (LinearLayout) view.findViewById(R.id.otpcounter_frpin_ll);
        this.header1Text = (AppCompatTextView) view.findViewById(R.id.header1_frpin);
        this.note1Text = (AppCompatTextView) view.findViewById(R.id.note1_frpin);
        this.otpTextView = (AppCompatTextView) view.findViewById(R.id.otp_frpin_tv);
        this.resendOtpView = (AppCompatTextView) view.findViewById(R.id.resendotp_frpin);
        this.otpTimerView = (AppCompatTextView) view.findViewById(R.id.otptimer_frpin);
        this.answerInputLayout = (TextInputLayout) view.findViewById(R.id.answer_frpin_til);
        this.otpInputLayout = (TextInputLayout) view.findViewById(R.id.otp_frpin_til);
        this.answerEditText = (AppCompatEditText) view.findViewById(R.id.answer_frpin_et);
        this.otpEditText = (AppCompatEditText) view.findViewById(R.id.otp_frpin_et);
        this.securityQuestionSpinner = (AppCompatSpinner) view.findViewById(R.id.security_questions_frpin_spinner);
        this.submitButton = (AppCompatButton) view.findViewById(R.id.btn_submit_frpin);
        this.verifyOtpButton = (AppCompatButton) view.findViewById(R.id.verify_otp_frpin);
        // Only the question step is visible at first. onAnswerAccepted reveals the OTP section.
        LinearLayout linearLayout = this.otpLayout;
        if (linearLayout != null) {
            linearLayout.setVisibility(View.GONE);
        }
        TextView textView = this.header1Text;
        if (textView != null) {
            textView.setText(getString(R.string.forgot_rpin));
        }
        textView = this.note1Text;
        if (textView != null) {
            textView.setText(getString(R.string.security_question_opted_eariler));
        }
        Button button = this.submitButton;
        if (button != null) {
            button.setText(getString(R.string.submit));
        }
        textView = this.otpTextView;
        if (textView != null) {
            textView.setText(getString(R.string.otpsendto_mobile_reset_rpin));
        }
        TextInputLayout textInputLayout = this.answerInputLayout;
        if (textInputLayout != null) {
            textInputLayout.setHint(getString(R.string.enter_answer));
        }
        textInputLayout = this.otpInputLayout;
        if (textInputLayout != null) {
            textInputLayout.setHint(getString(R.string.enter_otp));
        }
        button = this.verifyOtpButton;
        if (button != null) {
            button.setText(getString(R.string.verify_otp));
        }
        // Must run after the spinner is bound, because loading sets the spinner's adapter and does
        // nothing while the field is null.
        loadSecurityQuestions();
        EditText editText = this.answerEditText;
        if (editText != null) {
            editText.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int count, int after) {
                }

                // Any edit hides the error that validateAnswer set, so the message goes away as
                // soon as the user starts correcting the answer.
                public void afterTextChanged(Editable s) {
                    TextInputLayout answerLayout = ForgotRupayPinFragment.this.answerInputLayout;
                    if (answerLayout != null) {
                        answerLayout.setErrorEnabled(false);
                    }
                    EditText answerField = ForgotRupayPinFragment.this.answerEditText;
                    if (answerField != null) {
                        answerField.requestFocus();
                    }
                }
            });
        }
        editText = this.otpEditText;
        if (editText != null) {
            editText.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int count, int after) {
                }

                // Likewise, editing the OTP clears the error set by validateOtp.
                public void afterTextChanged(Editable s) {
                    TextInputLayout otpLayout = ForgotRupayPinFragment.this.otpInputLayout;
                    if (otpLayout != null) {
                        otpLayout.setErrorEnabled(false);
                    }
                    EditText otpField = ForgotRupayPinFragment.this.otpEditText;
                    if (otpField != null) {
                        otpField.requestFocus();
                    }
                }
            });
        }
        // Handlers are attached last, once every view they read has been bound.
        Button button2 = this.submitButton;
        if (button2 != null) {
            button2.setOnClickListener(v -> onSubmitClick(v));
        }
        TextView textView2 = this.resendOtpView;
        if (textView2 != null) {
            textView2.setOnClickListener(v -> onResendClick(v));
        }
        Button button3 = this.verifyOtpButton;
        if (button3 != null) {
            button3.setOnClickListener(v -> onVerifyClick(v));
        }
        return view;
    }

    /**
     * Cancels the countdown so its callbacks stop updating views of the destroyed layout, then
     * clears the field so the next startOtpCountdown finds no timer to cancel.
     */
    public void onDestroyView() {
        super.onDestroyView();
        if (this.otpTimer != null) {
            this.otpTimer.cancel();
            this.otpTimer = null;
        }
        _$_clearFindViewByIdCache();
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

/*
 * Collects an old PIN, a new PIN and its confirmation, validates them, and hands the host two hex
 * strings built by padding each PIN and XORing it with the padded mobile number from GlobalClass.
 * onAttach must run first: it stores the context and requires it to implement ChangePinListener,
 * which receives the result. onCreateView binds the three fields and the button, attaches one
 * shared TextWatcher that advances focus once a field holds four characters, and wires the button
 * to submitPinChange. That method runs the three validators in order and stops at the first
 * failure, which shows an error on that field and focuses it.
 */
package app.rupay2;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.ta.jaws.R;
import com.ta.jaws.Utils.GlobalClass;
import com.ta.jaws.Utils.Logical.Encryption.TripleDESAlgoCheck;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Fragment that lets the user change the PIN of their RuPay card.
 */
public final class ChangeRupayPinFragment extends Fragment {

    /**
     * Implemented by the host to receive the old and new PINs, each padded
     * and XORed with the padded mobile number.
     */
    public interface ChangePinListener {
        void onPinChange(String oldPinXor, String newPinXor);
    }

    public static final Companion companion = new Companion(null);

    /**
     * Bound in onCreateView; null until then or if the layout lacks the id, which is why every use
     * is null-guarded.
     */
    private TextInputLayout oldPinLayout, newPinLayout, confirmPinLayout;
    private AppCompatEditText oldPinEdit, newPinEdit, confirmPinEdit;
    private AppCompatButton changeButton;

    /**
     * Set in onAttach; getCntx throws if it is read before attach.
     */
    public Context cntx;

    /**
     * Filled from the "param1" and "param2" arguments in onCreate; both stay null when the
     * fragment has no arguments bundle.
     */
    private String firstArg;
    private String secondArg;

    /**
     * Assigned in onAttach from the host context; attaching to a host that does not implement
     * ChangePinListener fails with RuntimeException.
     */
    private ChangePinListener listener;

    /**
     * Results of the latest successful submit, overwritten on each one before being passed to the
     * listener.
     */
    private String oldPinXor;
    private String newPinXor;

    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public ChangeRupayPinFragment() {
        // Required empty public constructor
    }

    /**
     * Throws UninitializedPropertyAccessException if called before onAttach has stored a context;
     * the trailing return is never reached because that call throws.
     */
    public final Context getCntx() {
        Context context = this.cntx;
        if (context != null) return context;
        Intrinsics.throwUninitializedPropertyAccessException("cntx");
        return null;
    }

    /**
     * Rejects null through checkNotNullParameter, so once set, cntx stays non-null.
     */
    public final void setCntx(Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.cntx = context;
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // The context is stored before the listener check so the exception message can include it
        // through getCntx.
        setCntx(context);
        if (context instanceof ChangePinListener) {
            this.listener = (ChangePinListener) context;
        } else {
            throw new RuntimeException(getCntx() + " must implement RupayChangePINInterface");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            firstArg = args.getString("param1");
            secondArg = args.getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_change_rupay_pin, container, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou…ay_pin, container, false)");

        oldPinLayout = view.findViewById(R.id.orpin_crp_til);
        newPinLayout = view.findViewById(R.id.nrpin_crp_til);
        confirmPinLayout = view.findViewById(R.id.cnrpin_crp_til);

        oldPinEdit = view.findViewById(R.id.orpin_crp_et);
        newPinEdit = view.findViewById(R.id.nrpin_crp_et);
        confirmPinEdit = view.findViewById(R.id.cnrpin_crp_et);
        changeButton = view.findViewById(R.id.btn_crp);

        if (oldPinLayout != null) oldPinLayout.setHint(getString(R.string.enter_your_old_rpin));
        if (newPinLayout != null) newPinLayout.setHint(getString(R.string.enter_your_new_rpin));
        if (confirmPinLayout != null) confirmPinLayout.setHint(getString(R.string.confrim_your_new_rpin));

        Button btn = changeButton;
        if (btn != null) btn.setText(getString(R.string.change_pin));

        // All three fields share pinWatcher; it tells them apart by which view holds focus, not by
        // the Editable it receives.
        EditText oldEt = oldPinEdit;
        if (oldEt != null) oldEt.addTextChangedListener(pinWatcher);

        EditText newEt = newPinEdit;
        if (newEt != null) newEt.addTextChangedListener(pinWatcher);

        EditText confEt = confirmPinEdit;
        if (confEt != null) confEt.addTextChangedListener(pinWatcher);

        final ChangeRupayPinFragment self = this;
        Button submitBtn = changeButton;
        if (submitBtn != null) {
            // Clicks go to the static submitPinChange, with this fragment passed explicitly.
            submitBtn.setOnClickListener(v -> submitPinChange(self, v));
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    public void _$_clearFindViewByIdCache() {
        this.viewCache.clear();
    }

    /**
     * Each early return leaves the later fields unchecked, so one click flags at most one field;
     * for example, an empty old PIN stops here even if the confirmation also mismatches.
     */
    private static void submitPinChange(ChangeRupayPinFragment fragment, View v) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");

        if (!fragment.validateOldPin()) return;
        if (!fragment.validateNewPin()) return;
        if (!fragment.validateConfirmPin()) return;

        // Each PIN is padded and XORed with the padded mobile number.

        // Old PIN
        String oldPadded = TripleDESAlgoCheck.Companion.appendPaddingForPin(String.valueOf(fragment.oldPinEdit != null ? fragment.oldPinEdit.getText() : null));
        // The mobile number must be set in GlobalClass; checkNotNull otherwise throws
        // NullPointerException and aborts the submit before the listener is called.
        String mobile = GlobalClass.Companion.getMobilenumber();
        Intrinsics.checkNotNull(mobile);
        String oldXorPin = TripleDESAlgoCheck.Companion.xorHex(
                oldPadded,
                TripleDESAlgoCheck.Companion.appendPaddingForMobileNum(mobile)
        );
        fragment.oldPinXor = oldXorPin;

        // New PIN, taken from the confirmation field
        String newPadded = TripleDESAlgoCheck.Companion.appendPaddingForPin(String.valueOf(fragment.confirmPinEdit != null ? fragment.confirmPinEdit.getText() : null));
        // The mobile number is read again rather than reused, so both reads must return non-null.
        String mobileAgain = GlobalClass.Companion.getMobilenumber();
        Intrinsics.checkNotNull(mobileAgain);
        String newXorPin = TripleDESAlgoCheck.Companion.xorHex(
                newPadded,
                TripleDESAlgoCheck.Companion.appendPaddingForMobileNum(mobileAgain)
        );
        fragment.newPinXor = newXorPin;

        // After a successful onAttach the listener is non-null, since onAttach throws otherwise;
        // the null checks guard the values returned by xorHex.
        if (fragment.listener != null) {
            Intrinsics.checkNotNull(fragment.oldPinXor);
            Intrinsics.checkNotNull(fragment.newPinXor);
            fragment.listener.onPinChange(fragment.oldPinXor, fragment.newPinXor);
        }
    }

    /**
     * When the matching field reaches exactly 4 characters, clears that field's error and moves
     * focus on: old to new, new to confirm, confirm stays put. The field typed into is the one
     * holding focus; if none of the three has it, nothing happens.
     */
    private final TextWatcher pinWatcher = new TextWatcher() {
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void afterTextChanged(Editable s) {
            // getView() is null once the view is gone, and findFocus returns null when nothing in
            // the layout has focus; either way viewId is null and the method returns early.
            View view = getView() != null ? getView().findFocus() : null;
            Integer viewId = view != null ? view.getId() : null;

            if (viewId == null || viewId != R.id.orpin_crp_et) {
                if (viewId == null || viewId != R.id.nrpin_crp_et) {
                    if (viewId == null || viewId != R.id.cnrpin_crp_et) {
                        return;
                    }
                    // Length is taken after String.valueOf, so only exactly four characters
                    // triggers this; a fifth typed character leaves the error state and focus
                    // alone.
                    if (String.valueOf(confirmPinEdit != null ? confirmPinEdit.getText() : null).length() == 4) {
                        if (confirmPinLayout != null) confirmPinLayout.setErrorEnabled(false);
                        if (confirmPinEdit != null) confirmPinEdit.requestFocus();
                    }
                    return;
                }
                if (String.valueOf(newPinEdit != null ? newPinEdit.getText() : null).length() == 4) {
                    if (newPinLayout != null) newPinLayout.setErrorEnabled(false);
                    if (confirmPinEdit != null) confirmPinEdit.requestFocus();
                }
                return;
            }

            // Example: the old field goes from "123" to "1234", which gives length 4, so its error
            // is switched off and newPinEdit takes focus; pasting "12345" does nothing here.
            if (String.valueOf(oldPinEdit != null ? oldPinEdit.getText() : null).length() == 4) {
                if (oldPinLayout != null) oldPinLayout.setErrorEnabled(false);
                if (newPinEdit != null) newPinEdit.requestFocus();
            }
        }
    };

    /**
     * Passes any text of four or more characters; empty text gets the old-PIN message, and one to
     * three characters get pin_validation. Errors set here are not cleared on success; the watcher
     * clears them when the field reaches four characters.
     */
    private final boolean validateOldPin() {
        Editable text = oldPinEdit != null ? oldPinEdit.getText() : null;
        // checkNotNull throws if the field was never bound, so all three validators assume
        // onCreateView found their edit text.
        Intrinsics.checkNotNull(text);
        if (text.length() == 0) {
            TextInputLayout til = oldPinLayout;
            if (til != null) til.setError(getString(R.string.pls_enter_correct_oldrpin));
            if (oldPinEdit != null) oldPinEdit.requestFocus();
            return false;
        }
        Editable pin = oldPinEdit != null ? oldPinEdit.getText() : null;
        Intrinsics.checkNotNull(pin);
        if (pin.length() < 4) {
            TextInputLayout til = oldPinLayout;
            if (til != null) til.setError(getString(R.string.pin_validation));
            if (oldPinEdit != null) oldPinEdit.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Same two checks as validateOldPin, with the new-PIN empty message; for example, "123" fails
     * with pin_validation and refocuses the new field.
     */
    private final boolean validateNewPin() {
        Editable text = newPinEdit != null ? newPinEdit.getText() : null;
        Intrinsics.checkNotNull(text);
        if (text.length() == 0) {
            TextInputLayout til = newPinLayout;
            if (til != null) til.setError(getString(R.string.plsenternewpin));
            if (newPinEdit != null) newPinEdit.requestFocus();
            return false;
        }
        Editable pin = newPinEdit != null ? newPinEdit.getText() : null;
        Intrinsics.checkNotNull(pin);
        if (pin.length() < 4) {
            TextInputLayout til = newPinLayout;
            if (til != null) til.setError(getString(R.string.pin_validation));
            if (newPinEdit != null) newPinEdit.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * After the empty and length tests, the new and confirmation texts must also match, compared
     * by StringsKt.equals with ignoreCase set to true.
     */
    private final boolean validateConfirmPin() {
        Editable text = confirmPinEdit != null ? confirmPinEdit.getText() : null;
        Intrinsics.checkNotNull(text);
        if (text.length() == 0) {
            if (confirmPinLayout != null) confirmPinLayout.setError(getString(R.string.pl_enter_confirm_pin));
            if (confirmPinEdit != null) confirmPinEdit.requestFocus();
            return false;
        }
        Editable pin = confirmPinEdit != null ? confirmPinEdit.getText() : null;
        Intrinsics.checkNotNull(pin);
        if (pin.length() < 4) {
            TextInputLayout til = confirmPinLayout;
            if (til != null) til.setError(getString(R.string.pin_validation));
            if (confirmPinEdit != null) confirmPinEdit.requestFocus();
            return false;
        }
        String a = String.valueOf(newPinEdit != null ? newPinEdit.getText() : null);
        String b = String.valueOf(confirmPinEdit != null ? confirmPinEdit.getText() : null);
        Boolean same = StringsKt.equals(a, b, true);
        Intrinsics.checkNotNull(same);
        // Example: new "1234" and confirm "1243" both pass the length check, the comparison fails,
        // and the mismatch error shows on the confirmation field.
        if (!same) {
            if (confirmPinLayout != null) confirmPinLayout.setError(getString(R.string.pin_mismatch));
            if (confirmPinEdit != null) confirmPinEdit.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Holds no members beyond its two constructors; the marker constructor delegates to the
     * private one.
     */
    public static final class Companion {
        private Companion() { }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

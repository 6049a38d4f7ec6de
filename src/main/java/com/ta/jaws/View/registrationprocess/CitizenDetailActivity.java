/*
 * Collects either a Jan Aadhaar ID or an enrollment ID, chosen with two radio buttons, plus an
 * Aadhaar number and a mobile number. It checks each value locally, then sends an encrypted
 * registration-check request and acts on the reply. findViews binds the views and gets
 * RegisterCitizenDetailVM, and activityLoaded attaches one TextWatcher per field and the Proceed
 * handler, so it depends on findViews having run. Two of the watchers insert hyphens into the
 * Aadhaar and enrollment fields and share the textLength field to tell typing from deleting. On
 * Proceed, validation runs in the order ID, Aadhaar, mobile and stops at the first failure; the
 * reply observer then shows an error or a logout alert, or opens the Otp screen.
 */
package com.ta.jaws.View.registrationprocess;

import android.app.Application;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.textfield.TextInputLayout;
import com.ta.jaws.Network.AppRepository;
import com.ta.jaws.Network.RequestBodies;
import com.ta.jaws.R;
import com.ta.jaws.Utils.BaseActivity;
import com.ta.jaws.Utils.GlobalClass;
import com.ta.jaws.Utils.Logical.Dialogs;
import com.ta.jaws.Utils.Logical.Encryption.EncryptionRequest;
import com.ta.jaws.Utils.Logical.Validator;
import com.ta.jaws.Utils.Resource;
import com.ta.jaws.Utils.ViewModelProviderFactory;
import com.ta.jaws.View.Login.Otp;

import fd.RegisterResponse;
import registration.RegisterCitizenDetailVM;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.text.StringsKt;

/**
 * Fills the BaseActivity hooks: getView names the layout, pageTitle and isToolBarBackButton set up
 * the toolbar, and findViews, intializeEditableFields and activityLoaded set up the screen.
 * BaseActivity decides when each hook is called.
 */
public final class CitizenDetailActivity extends BaseActivity {

    /**
     * True while the enrollment radio is checked. It decides whether proceed validates enrollEdit
     * or janAadharEdit, and whether the request carries enrID or janaadhaarId. Its default of
     * false matches activityLoaded checking the Jan Aadhaar radio.
     */
    private boolean enrollSelected;

    private AppCompatButton proceedButton;

    private TextInputLayout mobileLayout;

    private AppCompatEditText aadhaarEdit;

    private TextInputLayout aadhaarLayout;

    private AppCompatEditText mobileEdit;

    private RadioButton janAadharRadio;

    private RadioButton enrollRadio;

    private TextInputLayout janAadharLayout;

    private AppCompatEditText janAadharEdit;

    private TextInputLayout enrollLayout;

    private AppCompatEditText enrollEdit;

    /**
     * Set by EnrollWatcher.onTextChanged and cleared at the start of its afterTextChanged, so
     * enrollment reformatting runs only after a change has been reported. AadhaarWatcher also
     * clears it.
     */
    private boolean inputWatching;

    /**
     * Length of the text after the last formatting pass. Both formatting watchers write it, so
     * they share it. Comparing it with the current length tells growth from shrinking: deleting
     * the hyphen of '1234-5' leaves '12345', the stored 6 is greater than 5, and no hyphen is put
     * back.
     */
    private int textLength;

    /**
     * Set by AadhaarWatcher.onTextChanged. AadhaarWatcher.afterTextChanged reformats only once it
     * is true.
     */
    private boolean aadhaarChanged;

    /**
     * Assigned in findViews from ViewModelProvider. requestRegistrationCheck posts through it and
     * observes its result.
     */
    public RegisterCitizenDetailVM registerVM;

    /**
     * Views already looked up by id, filled by _$_findCachedViewById and emptied by
     * _$_clearFindViewByIdCache.
     */
    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();

    public final RegisterCitizenDetailVM getRegisterCitizenDetailVM() {
        return this.registerVM;
    }

    private String unusedText1 = "";
    private String unusedText2 = "";
    private String unusedText3 = "";
    private String unusedText4 = "";
    private String unusedText5 = "";
    private String unusedText6 = "";
    private String unusedText7 = "";
    private String unusedText8 = "";
    private String unusedText9 = "";
    private String unusedText10 = "";
    private String unusedText11 = "";
    private String unusedText12 = "";
    private String unusedText13 = "";
    private String unusedText14 = "";
    private String unusedText15 = "";
    private String unusedText16 = "";
    private String unusedText17 = "";
    private String unusedText18 = "";
    private String unusedText19 = "";
    private String unusedText20 = "";
    private String unusedText21 = "";
    private String unusedText22 = "";
    private String unusedText23 = "";
    private String unusedText24 = "";
    private String unusedText25 = "";
    private String unusedText26 = "";
    private String unusedText27 = "";
    private String unusedText28 = "";
    private String unusedText29 = "";
    private String unusedText30 = "";
    private String unusedText31 = "";
    private String unusedText32 = "";
    private String unusedText33 = "";
    private String unusedText34 = "";
    private String unusedText35 = "";
    private String unusedText36 = "";
    private String unusedText37 = "";
    private String unusedText38 = "";
    private String unusedText39 = "";
    private String unusedText40 = "";
    private String unusedText41 = "";
    private String unusedText42 = "";
    private String unusedText43 = "";
    private String unusedText44 = "";
    private String unusedText45 = "";
    private String unusedText46 = "";
    private String unusedText47 = "";
    private String unusedText48 = "";
    private String unusedText49 = "";
    private String unusedText50 = "";
    private String unusedText51 = "";
    private String unusedText52 = "";
    private String unusedText53 = "";
    private String unusedText54 = "";
    private String unusedText55 = "";
    private String unusedText56 = "";
    private String unusedText57 = "";
    private String unusedText58 = "";
    private String unusedText59 = "";
    private String unusedText60 = "";
    private String unusedText61 = "";
    private String unusedText62 = "";
    private String unusedText63 = "";
    private String unusedText64 = "";
    private String unusedText65 = "";
    private String unusedText66 = "";
    private String unusedText67 = "";
    private char hyphen = '-';

    public final boolean isInputWatching() {
        return this.inputWatching;
    }

    public final int getTextLength() {
        return this.textLength;
    }

    public final boolean isAadhaarChanged() {
        return this.aadhaarChanged;
    }

    public final void setTextLength(int i) {
        this.textLength = i;
    }

    public final void setInputWatching(boolean z) {
        this.inputWatching = z;
    }

    public final void setAadhaarChanged(boolean z) {
        this.aadhaarChanged = z;
    }

    public final void setRegisterCitizenDetailVM(RegisterCitizenDetailVM registerCitizenViewModel) {
        this.registerVM = registerCitizenViewModel;
    }

    /**
     * One watcher instance per input field, each attached to its field in activityLoaded.
     */
    private final JanAadharWatcher janAadharWatcher = new JanAadharWatcher();
    private final AadhaarWatcher aadhaarWatcher = new AadhaarWatcher();
    private final MobileWatcher mobileWatcher = new MobileWatcher();
    private final EnrollWatcher enrollWatcher = new EnrollWatcher();

    /**
     * Clears the Jan Aadhaar error once the text reaches 10 characters, the same length
     * validateJanAadhaar accepts. It never changes the text.
     */
    private class JanAadharWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable editable) {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (charSequence.length() == 10) {
                TextInputLayout jananumNo = getJanAadharLayout();
                jananumNo.setErrorEnabled(false);
            }
        }
    }

    /**
     * Keeps the Aadhaar field in the shape 4 digits, hyphen, 4 digits, hyphen, rest. onTextChanged
     * marks the change and clears the field error at 14 characters. afterTextChanged rewrites the
     * text and then moves the cursor to the end.
     */
    private class AadhaarWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable editable) {
            if (isAadhaarChanged()) {
                // The setText calls below fire this watcher again on the new text. For every shape
                // produced here ('1234', '1234-5', '1234-5678', '1234-5678-9'), that nested pass
                // falls into the branch that changes nothing.
                setInputWatching(false);
                try {
                    // Keeps the hyphens after the 4th and 8th digit while typing or deleting.
                    AppCompatEditText aadhaarEdit = getAadhaarEdit();
                    String aadhaarTxt = String.valueOf((aadhaarEdit != null) ? aadhaarEdit.getText() : null);
                    int length = aadhaarTxt.length();
                    // On an emptied field this substring(-1) throws. The catch below absorbs it,
                    // so textLength keeps its previous value.
                    String substring = aadhaarTxt.substring(aadhaarTxt.length() - 1);
                    // A trailing hyphen at length 5 or 10 means the last change left a bare
                    // hyphen, from a deleted digit or a typed hyphen, so it is dropped as well.
                    // For example, '1234-5' backspaced to '1234-' becomes '1234'.
                    if (substring.equals("-") && aadhaarTxt.length() == 5) {
                        if (aadhaarEdit != null) {
                            aadhaarEdit.setText(StringsKt.dropLast(aadhaarTxt, 1));
                        }
                    } else if (substring.equals("-") && aadhaarTxt.length() == 10) {
                        if (aadhaarEdit != null) {
                            aadhaarEdit.setText(StringsKt.dropLast(aadhaarTxt, 1));
                        }
                    } else if (getTextLength() <= length && length == 5) {
                        StringBuilder stringBuilder = new StringBuilder(aadhaarTxt);
                        stringBuilder.insert(4, "-");
                        if (aadhaarEdit != null) {
                            aadhaarEdit.setText(stringBuilder.toString());
                        }
                        Editable editables = (aadhaarEdit != null) ? aadhaarEdit.getText() : null;
                        Integer selectionPosition = (editables != null) ? editables.length() : null;
                        if (aadhaarEdit != null) {
                            aadhaarEdit.setSelection(selectionPosition);
                        }
                    } else if (getTextLength() > length || length != 10) {
                        if (String.valueOf(editable).length() == 15) {
                            TextInputLayout mobilenum = getEnrollLayout();
                            if (mobilenum != null) {
                                mobilenum.setErrorEnabled(false);
                            }
                        }
                    } else {
                        // The text grew to 10 characters: '1234-56789' gets a hyphen at index 9
                        // and becomes '1234-5678-9'.
                        StringBuilder stringBuilder = new StringBuilder(aadhaarTxt);
                        stringBuilder.insert(9, "-");
                        if (aadhaarEdit != null) {
                            aadhaarEdit.setText(stringBuilder.toString());
                        }
                        Editable editables = (aadhaarEdit != null) ? aadhaarEdit.getText() : null;
                        Integer selectionPosition = (editables != null) ? editables.length() : null;
                        if (aadhaarEdit != null) {
                            aadhaarEdit.setSelection(selectionPosition);
                        }
                    }
                    // Runs after every branch, so the cursor also lands at the end after a
                    // trailing hyphen was dropped.
                    Editable editables = (aadhaarEdit != null) ? aadhaarEdit.getText() : null;
                    Integer selectionPosition = (editables != null) ? editables.length() : null;
                    if (aadhaarEdit != null) {
                        aadhaarEdit.setSelection(selectionPosition);
                    }
                    // Stores the final length for the next pass's grow-or-shrink test.
                    setTextLength(String.valueOf((aadhaarEdit != null) ? aadhaarEdit.getText() : null).length());
                } catch (Exception e) {
                    // A failure ends this pass without rethrowing, and the field keeps whatever
                    // text it has at that point.
                    new StringBuilder().append("afterTextChanged: ").append(e);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // 14 characters is a fully formatted Aadhaar value such as 1234-5678-9012, so the
            // error is cleared at that length.
            if (charSequence.length() == 14) {
                TextInputLayout aadhaarLay = getAadhaarLayout();
                aadhaarLay.setErrorEnabled(false);
            }
            // Marks the change so that afterTextChanged reformats.
            setAadhaarChanged(true);
        }
    }

    /**
     * Clears the mobile error at 10 characters, the length validateMobile accepts. It never
     * changes the text.
     */
    private class MobileWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable editable) {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (charSequence.length() == 10) {
                TextInputLayout mobilenum = getMobileLayout();
                if (mobilenum != null) {
                    mobilenum.setErrorEnabled(false);
                }
            }
        }
    }

    /**
     * Applies the same hyphen rules as AadhaarWatcher to the enrollment field, producing values
     * such as 1234-5678-12345, which has 15 characters, the length validateEnrollId accepts. It is
     * gated by inputWatching rather than aadhaarChanged.
     */
    private class EnrollWatcher implements TextWatcher {
        private int previousLength;

        @Override
        public void afterTextChanged(Editable editable) {
            if (isInputWatching()) {
                // Cleared before the rewrite. setText below re-fires onTextChanged, which sets the
                // flag again, so the nested afterTextChanged makes one more pass that leaves these
                // shapes unchanged.
                setInputWatching(false);
                try {
                    // Keeps the hyphens after the 4th and 8th digit while typing or deleting.
                    AppCompatEditText enrNo = getEnrollEdit();
                    String enrollTxt = String.valueOf((enrNo != null) ? enrNo.getText() : null);
                    int length = enrollTxt.length();
                    String substring = enrollTxt.substring(enrollTxt.length() - 1);
                    // Uses the same trailing-hyphen and insertion rules at lengths 5 and 10 as the
                    // Aadhaar field.
                    if (substring.equals("-") && enrollTxt.length() == 5) {
                        if (enrNo != null) {
                            enrNo.setText(StringsKt.dropLast(enrollTxt, 1));
                        }
                    } else if (substring.equals("-") && enrollTxt.length() == 10) {
                        if (enrNo != null) {
                            enrNo.setText(StringsKt.dropLast(enrollTxt, 1));
                        }
                    } else if (getTextLength() <= length && length == 5) {
                        StringBuilder stringBuilder = new StringBuilder(enrollTxt);
                        stringBuilder.insert(4, "-");
                        if (enrNo != null) {
                            enrNo.setText(stringBuilder.toString());
                        }
                        Editable editables = (enrNo != null) ? enrNo.getText() : null;
                        Integer selectionPosition = (editables != null) ? editables.length() : null;
                        if (enrNo != null) {
                            enrNo.setSelection(selectionPosition);
                        }
                    } else if (getTextLength() > length || length != 10) {
                        if (String.valueOf(editable).length() == 14) {
                            TextInputLayout mobilenum = getEnrollLayout();
                            if (mobilenum != null) {
                                mobilenum.setErrorEnabled(false);
                            }
                        }
                    } else {
                        StringBuilder stringBuilder = new StringBuilder(enrollTxt);
                        stringBuilder.insert(9, "-");
                        if (enrNo != null) {
                            enrNo.setText(stringBuilder.toString());
                        }
                        Editable editables = (enrNo != null) ? enrNo.getText() : null;
                        Integer selectionPosition = (editables != null) ? editables.length() : null;
                        if (enrNo != null) {
                            enrNo.setSelection(selectionPosition);
                        }
                    }
                    Editable editables = (enrNo != null) ? enrNo.getText() : null;
                    Integer selectionPosition = (editables != null) ? editables.length() : null;
                    if (enrNo != null) {
                        enrNo.setSelection(selectionPosition);
                    }
                    // Writes the textLength field it shares with AadhaarWatcher, so the stored
                    // value belongs to whichever field was formatted last.
                    setTextLength(String.valueOf((enrNo != null) ? enrNo.getText() : null).length());
                } catch (Exception e) {
                    new StringBuilder().append("afterTextChanged: ").append(e);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            AppCompatEditText view = getEnrollEdit();
            Editable text = (view != null) ? view.getText() : null;
            Integer textLength = (text != null) ? text.length() : null;
            previousLength = textLength;
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Every reported change arms the reformatting in afterTextChanged.
            setInputWatching(true);
        }
    }

    public final TextInputLayout getMobileLayout() {
        return this.mobileLayout;
    }

    public final AppCompatEditText getAadhaarEdit() {
        return this.aadhaarEdit;
    }

    public final TextInputLayout getEnrollLayout() {
        return this.enrollLayout;
    }

    public final AppCompatEditText getEnrollEdit() {
        return this.enrollEdit;
    }

    public final TextInputLayout getAadhaarLayout() {
        return this.aadhaarLayout;
    }

    public final TextInputLayout getJanAadharLayout() {
        return this.janAadharLayout;
    }

    /**
     * Click handler for Proceed. It checks fields in a fixed order and returns at the first
     * failure, so only the first failing field gets a new error. The order is the selected ID
     * (enrollment or Jan Aadhaar, trimmed), then the Aadhaar field through Validator with its
     * layout and two messages, then the trimmed mobile number. requestRegistrationCheck runs only
     * when all three pass.
     */
    private static void proceed(CitizenDetailActivity activity, View v) {
        if (activity.enrollSelected) {
            AppCompatEditText enrNo = activity.enrollEdit;

            // Trimming comes first, so surrounding spaces do not count toward the required 15
            // characters.
            if (activity.validateEnrollId(StringsKt.trim(String.valueOf(enrNo.getText())).toString())) {
            } else {
                return;
            }
        } else {
            AppCompatEditText edit = activity.janAadharEdit;
            if (activity.validateJanAadhaar(StringsKt.trim(String.valueOf(edit.getText())).toString())) {
            } else {
                return;
            }
        }
        Validator validator = Validator.INSTANCE;
        AppCompatEditText edit1 = activity.aadhaarEdit;
        TextInputLayout text = activity.aadhaarLayout;
        String string = activity.getString(R.string.enter_aadhaarnum);
        String string1 = activity.getString(R.string.valid_aadhaar_text);
        // A failed Aadhaar check falls through to the final return without checking the mobile
        // number.
        if (validator.validateAadhaarFormat(edit1, text, string, string1)) {
            AppCompatEditText mobilenum = activity.mobileEdit;
            if (activity.validateMobile(StringsKt.trim(String.valueOf(mobilenum.getText())).toString())) {
                activity.requestRegistrationCheck();
            } else {
                return;
            }
        }
        return;
    }

    /**
     * Builds the registration-check JSON, encrypts it, posts it through the view model and
     * observes the outcome. The mobile number is also saved in GlobalClass, where activityLoaded
     * reads it to prefill the field next time. The progress dialog shown here is hidden on an
     * error and in each of the three reply branches. Loading, and a success with no data, leave it
     * showing.
     */
    private final void requestRegistrationCheck() {
        try {
            JSONObject request = new JSONObject();
            GlobalClass.Companion.setMobilenumber(StringsKt.trim(String.valueOf((mobileEdit != null) ? mobileEdit.getText() : null)).toString());
            request.put("ReqType", "Jan_Aadhaar_eWallet_RegistrationCheck");
            request.put("MachineID", GlobalClass.Companion.getDeviceID1());
            request.put("Mobilenumber", StringsKt.trim(String.valueOf((mobileEdit != null) ? mobileEdit.getText() : null)).toString());
            // The hyphens added on screen are removed, so '1234-5678-9012' is sent as
            // '123456789012'. The enrollment ID below keeps its hyphens and is only trimmed.
            request.put("adhaarId", StringsKt.replace(String.valueOf((aadhaarEdit != null) ? aadhaarEdit.getText() : null), "-", "", false));
            if (this.enrollSelected) {
                AppCompatEditText enrNo = enrollEdit;
                String enrollIDTxt = String.valueOf((enrNo != null) ? enrNo.getText() : null);
                request.put("enrID", StringsKt.trim(enrollIDTxt).toString());
            } else {
                AppCompatEditText janAadharNo = janAadharEdit;
                String jannAadharTxt = String.valueOf((janAadharNo != null) ? janAadharNo.getText() : null);
                request.put("janaadhaarId", StringsKt.trim(jannAadharTxt).toString());
            }
            request.put("Platform", "2");
            request.put("ApplicationType", "1");
            request.put("GeoLocation", GlobalClass.Companion.getGeoLocation1());
            // The JSON text is encrypted, and an encrypted session key is produced alongside it.
            // Both come from an EncryptionRequest built with this activity.
            EncryptionRequest encryptionRequest = new EncryptionRequest(this);
            String requestString = request.toString();
            String encryptedString = encryptionRequest.encryptData(requestString);
            String sessionKey = encryptionRequest.encryptSessionKey();
            Dialogs.INSTANCE.showProgressDialog(this);
            RequestBodies.RequestBody postRegistration = new RequestBodies.RequestBody(sessionKey, encryptedString, "2");
            getRegisterCitizenDetailVM().regiserEncrypt(postRegistration);

            // Each call adds another observer with this activity as lifecycle owner. It acts only
            // when the event yields non-null content.
            getRegisterCitizenDetailVM().getResult().observe(this, (event) -> {
                Resource registerResponse = (Resource) event.getContentIfNotHandled();
                if (registerResponse != null) {
                    if (registerResponse instanceof Resource.Error) {
                        Dialogs.INSTANCE.hideProgressDialog();
                        String error = registerResponse.getMessage();
                        // A null error message hides the dialog but shows nothing.
                        if (error != null) {
                            Dialogs.INSTANCE.showErrorMessage(this, getString(R.string.oops), error, false);
                        }
                    } else if (registerResponse instanceof Resource.Loading) {
                    } else if (registerResponse instanceof Resource.Success) {
                        RegisterResponse registerResponse1 = (RegisterResponse) registerResponse.getData();
                        if (registerResponse1 != null) {
                            String responseCode = registerResponse1.getResponse_Code();
                            // The code is compared with the literal 99723, ignoring case, and that
                            // reply leads to the logout alert.
                            if (StringsKt.equals(responseCode, "99723", true)) {
                                hideKeyBoard(getCurrentFocus());
                                Dialogs.INSTANCE.hideProgressDialog();
                                Dialogs.INSTANCE.showLogoutAlert(this);
                            } else if (responseCode != null && responseCode.length() == 4) {
                                hideKeyBoard(getCurrentFocus());
                                String loginMessageRefId = registerResponse1.getMessageRefID();
                                GlobalClass.Companion.setLoginMessageRefID1(loginMessageRefId);
                                Intent intent = new Intent(this, Otp.class);
                                intent.putExtra("OTPCASE", "CitizenDetail");
                                if (enrollSelected) {
                                    intent.putExtra("enroll", "enroll");
                                } else {
                                    intent.putExtra("enroll", "notEnroll");
                                }
                                startActivity(intent);
                                Dialogs.INSTANCE.hideProgressDialog();
                            } else {
                                Dialogs.INSTANCE.hideProgressDialog();
                                hideKeyBoard(getCurrentFocus());
                                Dialogs.INSTANCE.showWarningAlert(this, getString(R.string.oops), String.valueOf(registerResponse1.getMessage()), getString(R.string.dismiss), false);
                            }
                        }
                    }
                }
            });
        } catch (JSONException e) {
            // A JSONException from put is rethrown through rethrow without being wrapped.
            throw rethrow(e);
        }
    }

    /**
     * Accepts only a 15-character ID such as 1234-5678-12345, as produced by the formatter, and
     * rejects the literal 0000-0000-00000. On either failure it sets the enrollment error, focuses
     * the field and returns false.
     */
    public final boolean validateEnrollId(String enroll) {
        if (enroll.length() != 15) {
            TextInputLayout textInputLayout2 = this.enrollLayout;
            if (textInputLayout2 != null) {
                textInputLayout2.setError(getString(R.string.enter_enrollment_id));
            }
            EditText editText = this.enrollEdit;
            if (editText != null) {
                editText.requestFocus();
            }
            return false;
        } else {
            AppCompatEditText enrNo = this.enrollEdit;
            if (StringsKt.equals(String.valueOf((enrNo != null) ? enrNo.getText() : null), "0000-0000-00000", true)) {
                TextInputLayout textInputLayout3 = this.enrollLayout;
                if (textInputLayout3 != null) {
                    textInputLayout3.setError(getString(R.string.enter_enrollment_id));
                }
                EditText editText2 = this.enrollEdit;
                if (editText2 != null) {
                    editText2.requestFocus();
                }
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Accepts exactly 10 characters after trimming. On failure it sets the Jan Aadhaar error,
     * focuses that field and returns false.
     */
    public final boolean validateJanAadhaar(String janaadhar) {
        if (janaadhar.length() != 10) {
            TextInputLayout textInputLayout2 = this.janAadharLayout;
            if (textInputLayout2 != null) {
                textInputLayout2.setError(getString(R.string.enter_jan_aadhaar_id));
            }
            EditText editText = janAadharEdit;
            if (editText != null) {
                editText.requestFocus();
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Accepts exactly 10 characters after trimming. On failure it sets the mobile error, focuses
     * the field and returns false.
     */
    public final boolean validateMobile(String mobile) {
        if (mobile.length() != 10) {
            TextInputLayout textInputLayout = mobileLayout;
            if (textInputLayout != null) {
                textInputLayout.setError(getString(R.string.enter_mobile_number));
            }
            EditText editText = mobileEdit;
            if (editText != null) {
                editText.requestFocus();
            }
            return false;
        } else {
            return true;
        }
    }

    public void _$_clearFindViewByIdCache() {
        this._$_findViewCache.clear();
    }

    /**
     * Returns the view for an id, looking it up once and reusing the result. A view that is not
     * found is not stored, so its lookup repeats on every call.
     */
    public View _$_findCachedViewById(int n) {
        Map<Integer, View> viewCache = this._$_findViewCache;
        View view = viewCache.get(n);
        if (view == null) {
            view = this.findViewById(n);
            if (view != null) {
                viewCache.put(n, view);
            }
        }
        return view;
    }

    @Override
    public String pageTitle() {
        return this.getString(R.string.register);
    }

    /**
     * Sets the radio labels and field hints from string resources. Any view that findViews did not
     * find is skipped.
     */
    @Override
    public void intializeEditableFields() {
        RadioButton janAadharRadio = this.janAadharRadio;
        if (janAadharRadio != null) {
            janAadharRadio.setText(this.getString(R.string.jan_aadhaar_id));
        }

        RadioButton enrollRadio = this.enrollRadio;
        if (enrollRadio != null) {
            enrollRadio.setText(this.getString(R.string.enrollment_id));
        }

        TextInputLayout janAadharLayout = this.janAadharLayout;
        if (janAadharLayout != null) {
            janAadharLayout.setHint(this.getString(R.string.jan_aadhaar_id));
        }

        TextInputLayout aadhaarLayout = this.aadhaarLayout;
        if (aadhaarLayout != null) {
            aadhaarLayout.setHint(this.getString(R.string.aadhaar_number));
        }

        TextInputLayout mobileLayout = this.mobileLayout;
        if (mobileLayout != null) {
            mobileLayout.setHint(this.getString(R.string.mobile_number));
        }
    }

    /**
     * Attaches one watcher per field, checks the Jan Aadhaar radio to match enrollSelected's
     * default, and prefills the mobile number saved by an earlier request. Because the watchers
     * are attached first, MobileWatcher sees the prefilled text. Finally it wires Proceed to
     * proceed.
     */
    @Override
    public void activityLoaded() {
        EditText janAadharEdit = this.janAadharEdit;
        if (janAadharEdit != null) {
            janAadharEdit.addTextChangedListener(this.janAadharWatcher);
        }

        EditText aadhaarEdit = this.aadhaarEdit;
        if (aadhaarEdit != null) {
            aadhaarEdit.addTextChangedListener(this.aadhaarWatcher);
        }

        EditText mobileEdit = this.mobileEdit;
        if (mobileEdit != null) {
            mobileEdit.addTextChangedListener(this.mobileWatcher);
        }

        EditText enrollEdit = this.enrollEdit;
        if (enrollEdit != null) {
            enrollEdit.addTextChangedListener(this.enrollWatcher);
        }

        RadioButton janAadharRadio = this.janAadharRadio;
        if (janAadharRadio != null) {
            janAadharRadio.setChecked(true);
        }

        RadioButton enrollRadio = this.enrollRadio;
        if (enrollRadio != null) {
            enrollRadio.setChecked(false);
        }

        if (GlobalClass.Companion.getMobilenumber() != null) {
            EditText mobileNumberEdit = this.mobileEdit;
            if (mobileNumberEdit != null) {
                mobileNumberEdit.setText(GlobalClass.Companion.getMobilenumber());
            }
        }

        AppCompatButton proceedButton = this.proceedButton;
        if (proceedButton != null) {
            proceedButton.setOnClickListener((it) -> {
                CitizenDetailActivity.proceed(this, it);
            });
        }
    }

    @Override
    public void findViews() {
        // Binds each view by id; any id the layout lacks leaves its field null.
        this.janAadharRadio = ((RadioButton) this.findViewById(R.id.janadhar_rb));
        this.enrollRadio = ((RadioButton) this.findViewById(R.id.enroll_rb));
        this.janAadharLayout = ((TextInputLayout) this.findViewById(R.id.janAadharId));
        this.janAadharEdit = ((AppCompatEditText) this.findViewById(R.id.janAadharIdEdit));
        this.aadhaarLayout = ((TextInputLayout) this.findViewById(R.id.aadharNumber));
        this.aadhaarEdit = ((AppCompatEditText) this.findViewById(R.id.aadharEdit));
        this.mobileLayout = ((TextInputLayout) this.findViewById(R.id.mobileNumber));
        this.mobileEdit = ((AppCompatEditText) this.findViewById(R.id.mobileNumberEdit));
        this.proceedButton = ((AppCompatButton) this.findViewById(R.id.proceed));
        this.enrollLayout = ((TextInputLayout) this.findViewById(R.id.enrollId));
        this.enrollEdit = ((AppCompatEditText) this.findViewById(R.id.enrollIdEdit));
        // ViewModelProvider keeps one RegisterCitizenDetailVM per activity scope across
        // configuration changes. The new repository and factory are used only when none exists
        // yet.
        AppRepository repository = new AppRepository();
        Application application = this.getApplication();
        ViewModelProviderFactory factory = new ViewModelProviderFactory(application, repository);
        this.setRegisterCitizenDetailVM(new ViewModelProvider(this, factory).get(RegisterCitizenDetailVM.class));
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public int getView() {
        return R.layout.activity_citizen_detail;
    }

    /**
     * On a checked radio button, shows the chosen ID layout and makes the other INVISIBLE, which
     * hides it but keeps its space, and sets enrollSelected to match. Unchecked events and other
     * ids change nothing. Only the Jan Aadhaar branch also changes its hint, to the enter-ID
     * prompt.
     */
    public final void onRadioButtonClicked(View view) {
        RadioButton button = (RadioButton) view;
        boolean checked = button.isChecked();
        int id = button.getId();
        if (id != R.id.enroll_rb) {
            if (id == R.id.janadhar_rb && checked) {
                this.enrollSelected = false;
                TextInputLayout janAadharLayout = this.janAadharLayout;
                if (janAadharLayout != null) {
                    janAadharLayout.setHint(this.getString(R.string.enter_jan_aadhaar_id));
                }

                TextInputLayout enrollLayout = this.enrollLayout;
                if (enrollLayout != null) {
                    enrollLayout.setVisibility(View.INVISIBLE);
                }

                if (janAadharLayout != null) {
                    janAadharLayout.setVisibility(View.VISIBLE);
                }
            }
        } else if (checked) {
            TextInputLayout enrollLayout = this.enrollLayout;
            if (enrollLayout != null) {
                enrollLayout.setVisibility(View.VISIBLE);
            }

            TextInputLayout janAadharLayout = this.janAadharLayout;
            if (janAadharLayout != null) {
                janAadharLayout.setVisibility(View.INVISIBLE);
            }

            this.enrollSelected = true;
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception is thrown as it is. The
        // RuntimeException return type only lets callers write throw rethrow(e); the method never
        // returns normally.
        throw (T) thrown;
    }
}

/*
 * Shows four on/off switches for a card's online, card-swipe, contactless and ATM channels, plus a
 * permanent-block row, all filled from values held in GlobalClass. When the user flips a switch,
 * the switch is put straight back and a confirmation dialog opens. On confirm,
 * sendChannelStatusUpdate sends an encrypted request carrying all four channel values through
 * RupayViewModel, and handleChannelStatusResponse stores the accepted value and redraws the rows.
 * onCheckedChanged shares blockState and pendingRequests with the code that sets switches itself,
 * so that its own redraws never open new dialogs. A tap on the permanent-block row is passed to
 * the host activity.
 */
package app.rupay2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.rupay.RupayViewModel;

import com.ta.jaws.Model.Rupay.RupayUpdateChannelStatusResponseModel;
import com.ta.jaws.Network.AppRepository;
import com.ta.jaws.Network.RequestBodies;
import com.ta.jaws.R;
import com.ta.jaws.Utils.CustomSweetAlert.SweetAlertDialog;
import com.ta.jaws.Utils.Event;
import com.ta.jaws.Utils.GlobalClass;
import com.ta.jaws.Utils.Logical.Dialogs;
import com.ta.jaws.Utils.Logical.Encryption.EncryptionRequest;
import com.ta.jaws.Utils.Resource;
import com.ta.jaws.Utils.ViewModelProviderFactory;
import com.ta.jaws.View.Rupay.Rupay;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * The same object is the change listener for all four switches; onCheckedChanged tells them apart
 * by view id.
 */
public final class RupayBlockCardFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {
    public static final Companion Companion = new Companion();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String argument1;
    private String argument2;
    // 0 or 1 right after a server response, 2 when user changes need confirmation
    private int blockState;
    private AppCompatImageView permanentArrow;
    private ConstraintLayout permanentBlockLayout;
    private AppCompatTextView permanentLabel;
    private AppCompatTextView permanentNoteText;
    private AppCompatTextView onlineLabel;
    private AppCompatTextView onlineStatusText;
    private SwitchCompat onlineSwitch;
    private AppCompatTextView cardSwipeLabel;
    private AppCompatTextView cardSwipeStatusText;
    private SwitchCompat cardSwipeSwitch;
    private AppCompatTextView nfcLabel;
    private AppCompatTextView nfcStatusText;
    private SwitchCompat nfcSwitch;
    private AppCompatTextView atmLabel;
    private AppCompatTextView atmStatusText;
    private SwitchCompat atmSwitch;
    /**
     * Nonzero only while onCreateView fills the switches from stored values. While it is nonzero,
     * onCheckedChanged accepts each switch event as it is without a dialog, and each confirm
     * method returns at once. It is set back to 0 after the fill, on 4- and 5-character server
     * responses, and in onStop and onDestroy.
     */
    private int pendingRequests;
    /**
     * Nothing in this class adds entries; onDestroyView empties it through
     * _$_clearFindViewByIdCache.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();
    private Context context;
    /**
     * Set in onAttach from the host context; the permanent-block click is the only use here.
     */
    private RupayBlockUnblockListener listener;
    /**
     * Assigned in onCreateView, so it is null before the view exists, and sendChannelStatusUpdate
     * depends on it being set.
     */
    public RupayViewModel rupayViewModel;
    /**
     * Holds the last six characters of maskedCardNumber, but only when that value is longer than
     * six characters; otherwise it stays null.
     */
    private String lastSixDigits;
    private String encKey;
    private String maskedCardNumber;

    /**
     * Any activity hosting this fragment must implement this, because onAttach throws otherwise.
     */
    public interface RupayBlockUnblockListener {
        void onBlockUnblockRequested();
    }

    /**
     * Starting at 2 means the first flip the user makes opens a confirmation dialog rather than
     * being absorbed as a programmatic change.
     */
    public RupayBlockCardFragment() {
        this.blockState = 2;
    }

    public static final class Companion {
        private Companion() {
        }
    }

    public void _$_clearFindViewByIdCache() {
        this.viewCache.clear();
    }

    /**
     * The context is kept for dialogs, the encryption helper and string lookups. Attaching to a
     * context that does not implement RupayBlockUnblockListener throws a RuntimeException, so the
     * host contract is checked before any view is built.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (!(context instanceof RupayBlockUnblockListener)) {
            throw new RuntimeException(String.valueOf(this.context) + " must implement RupayBlocknUnblockInterface");
        }
        this.listener = (RupayBlockUnblockListener) context;
    }

    /**
     * Each of the four switch branches has the same three cases: just after a server response,
     * during the initial fill, and a real user flip. Example: online is on and the user turns it
     * off, so isChecked is false with blockState 2 and pendingRequests 0. The handler sets the
     * switch back on and calls confirmOnlineToggle(false), which opens the disable dialog. The
     * switch only moves to off after the server accepts and updateToggleStates applies the new
     * stored value.
     */
    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(CompoundButton parent, boolean isChecked) {
        // A null button or an id that matches none of the four switches falls through every check
        // and returns without doing anything.
        Integer id = parent != null ? Integer.valueOf(parent.getId()) : null;
        if (id == null || id.intValue() != R.id.online_rblock_switch) {
            if (id == null || id.intValue() != R.id.cardswipe_rblock_switch) {
                if (id == null || id.intValue() != R.id.nfc_rblock_switch) {
                    if (id == null || id.intValue() != R.id.atm_rblock_switch) {
                        return;
                    }
                    // Switch changes made by updateToggleStates after a server response land here.
                    // The confirm call returns at once because blockState is not 2, so the real
                    // effect is to reset blockState to 2, absorbing exactly this one programmatic
                    // change.
                    int state = this.blockState;
                    if (state == 0 || state == 1) {
                        confirmAtmToggle(isChecked);
                        this.blockState = 2;
                        return;
                    } else {
                        if (this.pendingRequests <= 0) {
                            // Keep the old state until the change is confirmed
                            SwitchCompat switchCompat = this.atmSwitch;
                            // This setChecked runs inside the switch's own change callback, so
                            // CompoundButton updates the state without calling this listener a
                            // second time; the revert does not re-enter.
                            if (isChecked) {
                                if (switchCompat != null) {
                                    switchCompat.setChecked(false);
                                }
                            } else if (switchCompat != null) {
                                switchCompat.setChecked(true);
                            }
                            confirmAtmToggle(isChecked);
                            return;
                        }
                        // Reached while pendingRequests is nonzero, which is the initial fill.
                        // Setting isChecked again leaves the stored value shown, and no dialog
                        // opens.
                        SwitchCompat switchCompat2 = this.atmSwitch;
                        if (switchCompat2 != null) {
                            switchCompat2.setChecked(isChecked);
                            return;
                        }
                        return;
                    }
                }
                // NFC switch: the same three cases as the ATM branch, using confirmNfcToggle.
                int state = this.blockState;
                if (state == 0 || state == 1) {
                    confirmNfcToggle(isChecked);
                    this.blockState = 2;
                    return;
                } else {
                    if (this.pendingRequests <= 0) {
                        SwitchCompat switchCompat3 = this.nfcSwitch;
                        if (isChecked) {
                            if (switchCompat3 != null) {
                                switchCompat3.setChecked(false);
                            }
                        } else if (switchCompat3 != null) {
                            switchCompat3.setChecked(true);
                        }
                        confirmNfcToggle(isChecked);
                        return;
                    }
                    SwitchCompat switchCompat4 = this.nfcSwitch;
                    if (switchCompat4 != null) {
                        switchCompat4.setChecked(isChecked);
                        return;
                    }
                    return;
                }
            }
            // Card-swipe switch: the same three cases, using confirmCardSwipeToggle.
            int state = this.blockState;
            if (state == 0 || state == 1) {
                confirmCardSwipeToggle(isChecked);
                this.blockState = 2;
                return;
            } else {
                if (this.pendingRequests <= 0) {
                    SwitchCompat switchCompat5 = this.cardSwipeSwitch;
                    if (isChecked) {
                        if (switchCompat5 != null) {
                            switchCompat5.setChecked(false);
                        }
                    } else if (switchCompat5 != null) {
                        switchCompat5.setChecked(true);
                    }
                    confirmCardSwipeToggle(isChecked);
                    return;
                }
                SwitchCompat switchCompat6 = this.cardSwipeSwitch;
                if (switchCompat6 != null) {
                    switchCompat6.setChecked(isChecked);
                    return;
                }
                return;
            }
        }
        // Online switch, the only id left at this point: the same three cases, using
        // confirmOnlineToggle.
        int state = this.blockState;
        if (state == 0 || state == 1) {
            confirmOnlineToggle(isChecked);
            this.blockState = 2;
        } else {
            if (this.pendingRequests <= 0) {
                SwitchCompat switchCompat7 = this.onlineSwitch;
                if (isChecked) {
                    if (switchCompat7 != null) {
                        switchCompat7.setChecked(false);
                    }
                } else if (switchCompat7 != null) {
                    switchCompat7.setChecked(true);
                }
                confirmOnlineToggle(isChecked);
                return;
            }
            SwitchCompat switchCompat8 = this.onlineSwitch;
            if (switchCompat8 != null) {
                switchCompat8.setChecked(isChecked);
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Both arguments stay null when the fragment was created without a Bundle.
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.argument1 = arguments.getString(ARG_PARAM1);
            this.argument2 = arguments.getString(ARG_PARAM2);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each view is looked up once and kept in a field. Every later use checks for null, so a
        // layout without one of these ids skips that row instead of crashing.
        View inflate = inflater.inflate(R.layout.fragment_rupay_block_card, container, false);
        this.atmSwitch = (SwitchCompat) inflate.findViewById(R.id.atm_rblock_switch);
        this.nfcSwitch = (SwitchCompat) inflate.findViewById(R.id.nfc_rblock_switch);
        this.cardSwipeSwitch = (SwitchCompat) inflate.findViewById(R.id.cardswipe_rblock_switch);
        this.onlineSwitch = (SwitchCompat) inflate.findViewById(R.id.online_rblock_switch);
        this.atmStatusText = (AppCompatTextView) inflate.findViewById(R.id.atm_rblock_tv2);
        this.atmLabel = (AppCompatTextView) inflate.findViewById(R.id.atm_rblock_tv1);
        this.nfcStatusText = (AppCompatTextView) inflate.findViewById(R.id.nfc_rblock_tv2);
        this.nfcLabel = (AppCompatTextView) inflate.findViewById(R.id.nfc_rblock_tv1);
        this.permanentLabel = (AppCompatTextView) inflate.findViewById(R.id.permanent_rblock_tv1);
        this.cardSwipeStatusText = (AppCompatTextView) inflate.findViewById(R.id.cardswipe_rblock_tv2);
        this.cardSwipeLabel = (AppCompatTextView) inflate.findViewById(R.id.cardswipe_rblock_tv1);
        this.permanentNoteText = (AppCompatTextView) inflate.findViewById(R.id.permanent_rblock_tv2);
        this.permanentArrow = (AppCompatImageView) inflate.findViewById(R.id.permanent_arrow_right);
        this.onlineStatusText = (AppCompatTextView) inflate.findViewById(R.id.online_rblock_tv2);
        this.onlineLabel = (AppCompatTextView) inflate.findViewById(R.id.online_rblock_tv1);
        this.permanentBlockLayout = (ConstraintLayout) inflate.findViewById(R.id.permanent_rblock);
        // The view model is scoped to this fragment. requireNonNull throws if there is no activity
        // at this point, because the factory needs the Application.
        AppRepository appRepository = new AppRepository();
        Activity activity = getActivity();
        Application application = activity != null ? activity.getApplication() : null;
        Objects.requireNonNull(application);
        ViewModelProviderFactory viewModelProviderFactory = new ViewModelProviderFactory(application, appRepository);
        setRupayViewModel(new ViewModelProvider(this, viewModelProviderFactory).get(RupayViewModel.class));
        // The row labels come from string resources. The Enabled or Disabled status texts are
        // filled later by updateToggleStates.
        AppCompatTextView appCompatTextView = this.onlineLabel;
        if (appCompatTextView != null) {
            appCompatTextView.setText(getString(R.string.online_txns));
        }
        AppCompatTextView appCompatTextView2 = this.cardSwipeLabel;
        if (appCompatTextView2 != null) {
            appCompatTextView2.setText(getString(R.string.card_swipe_txns));
        }
        AppCompatTextView appCompatTextView3 = this.nfcLabel;
        if (appCompatTextView3 != null) {
            appCompatTextView3.setText(getString(R.string.contactless_nfc_txns));
        }
        AppCompatTextView appCompatTextView4 = this.atmLabel;
        if (appCompatTextView4 != null) {
            appCompatTextView4.setText(getString(R.string.atm_cash_withdrawals));
        }
        AppCompatTextView appCompatTextView5 = this.permanentLabel;
        if (appCompatTextView5 != null) {
            appCompatTextView5.setText(getString(R.string.permanent_block));
        }
        AppCompatTextView appCompatTextView6 = this.permanentNoteText;
        if (appCompatTextView6 != null) {
            appCompatTextView6.setText(getString(R.string.hotlist_card_note));
        }
        // pendingRequests is raised before the listeners are attached and before
        // updateToggleStates runs. This sends the fill's switch events down the no-dialog branch
        // of onCheckedChanged, and the value drops back to 0 right after the fill.
        this.pendingRequests++;
        GlobalClass.Companion companion = GlobalClass.Companion;
        this.encKey = companion.getEncKey();
        String maskedNumber = companion.getRupayCardMaskedNumber();
        this.maskedCardNumber = maskedNumber;
        // A null masked number fails requireNonNull and is only printed, leaving lastSixDigits
        // null. For a 16-character value, substring(10) keeps the characters at indexes 10 to 15.
        try {
            Objects.requireNonNull(maskedNumber);
            if (maskedNumber.length() > 6) {
                String storedNumber = this.maskedCardNumber;
                this.lastSixDigits = storedNumber != null ? storedNumber.substring(storedNumber.length() - 6) : null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listeners are attached before updateToggleStates. As a result, the fill's own
        // setChecked calls do reach onCheckedChanged, where the raised pendingRequests keeps them
        // from prompting.
        SwitchCompat switchCompat = this.onlineSwitch;
        if (switchCompat != null) {
            switchCompat.setOnCheckedChangeListener(this);
        }
        SwitchCompat switchCompat2 = this.cardSwipeSwitch;
        if (switchCompat2 != null) {
            switchCompat2.setOnCheckedChangeListener(this);
        }
        SwitchCompat switchCompat3 = this.nfcSwitch;
        if (switchCompat3 != null) {
            switchCompat3.setOnCheckedChangeListener(this);
        }
        SwitchCompat switchCompat4 = this.atmSwitch;
        if (switchCompat4 != null) {
            switchCompat4.setOnCheckedChangeListener(this);
        }
        updateToggleStates();
        this.pendingRequests = 0;
        // A tap on the permanent-block row sends no request from here; it only notifies the host
        // through the listener.
        ConstraintLayout constraintLayout = this.permanentBlockLayout;
        if (constraintLayout != null) {
            constraintLayout.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    RupayBlockCardFragment.onPermanentBlockClicked(RupayBlockCardFragment.this, view);
                }
            });
        }
        return inflate;
    }

    /**
     * Sets each switch and status text from the stored GlobalClass value. Only a case-insensitive
     * "False" shows Disabled in red; anything else, including null, shows Enabled in green.
     * setChecked fires onCheckedChanged only for switches whose value actually changes, so callers
     * set blockState or pendingRequests beforehand to decide how those events are handled.
     */
    private final void updateToggleStates() {
        TextView textView;
        int color;
        GlobalClass.Companion companion = GlobalClass.Companion;
        if ("False".equalsIgnoreCase(companion.getRupayOnline())) {
            SwitchCompat switchCompat = this.onlineSwitch;
            if (switchCompat != null) {
                switchCompat.setChecked(false);
            }
            AppCompatTextView appCompatTextView = this.onlineStatusText;
            if (appCompatTextView != null) {
                appCompatTextView.setText(getString(R.string.disabled));
            }
            AppCompatTextView appCompatTextView2 = this.onlineStatusText;
            if (appCompatTextView2 != null) {
                appCompatTextView2.setTextColor(getResources().getColor(R.color.red_btn_bg_color));
            }
        } else {
            SwitchCompat switchCompat2 = this.onlineSwitch;
            if (switchCompat2 != null) {
                switchCompat2.setChecked(true);
            }
            AppCompatTextView appCompatTextView3 = this.onlineStatusText;
            if (appCompatTextView3 != null) {
                appCompatTextView3.setText(getString(R.string.enabled));
            }
            AppCompatTextView appCompatTextView4 = this.onlineStatusText;
            if (appCompatTextView4 != null) {
                appCompatTextView4.setTextColor(getResources().getColor(R.color.sucess_green));
            }
        }
        if ("False".equalsIgnoreCase(companion.getRupayPOS())) {
            SwitchCompat switchCompat3 = this.cardSwipeSwitch;
            if (switchCompat3 != null) {
                switchCompat3.setChecked(false);
            }
            AppCompatTextView appCompatTextView5 = this.cardSwipeStatusText;
            if (appCompatTextView5 != null) {
                appCompatTextView5.setText(getString(R.string.disabled));
            }
            AppCompatTextView appCompatTextView6 = this.cardSwipeStatusText;
            if (appCompatTextView6 != null) {
                appCompatTextView6.setTextColor(getResources().getColor(R.color.red_btn_bg_color));
            }
        } else {
            SwitchCompat switchCompat4 = this.cardSwipeSwitch;
            if (switchCompat4 != null) {
                switchCompat4.setChecked(true);
            }
            AppCompatTextView appCompatTextView7 = this.cardSwipeStatusText;
            if (appCompatTextView7 != null) {
                appCompatTextView7.setText(getString(R.string.enabled));
            }
            AppCompatTextView appCompatTextView8 = this.cardSwipeStatusText;
            if (appCompatTextView8 != null) {
                appCompatTextView8.setTextColor(getResources().getColor(R.color.sucess_green));
            }
        }
        if ("False".equalsIgnoreCase(companion.getRupayNFC())) {
            SwitchCompat switchCompat5 = this.nfcSwitch;
            if (switchCompat5 != null) {
                switchCompat5.setChecked(false);
            }
            AppCompatTextView appCompatTextView9 = this.nfcStatusText;
            if (appCompatTextView9 != null) {
                appCompatTextView9.setText(getString(R.string.disabled));
            }
            AppCompatTextView appCompatTextView10 = this.nfcStatusText;
            if (appCompatTextView10 != null) {
                appCompatTextView10.setTextColor(getResources().getColor(R.color.red_btn_bg_color));
            }
        } else {
            SwitchCompat switchCompat6 = this.nfcSwitch;
            if (switchCompat6 != null) {
                switchCompat6.setChecked(true);
            }
            AppCompatTextView appCompatTextView11 = this.nfcStatusText;
            if (appCompatTextView11 != null) {
                appCompatTextView11.setText(getString(R.string.enabled));
            }
            AppCompatTextView appCompatTextView12 = this.nfcStatusText;
            if (appCompatTextView12 != null) {
                appCompatTextView12.setTextColor(getResources().getColor(R.color.sucess_green));
            }
        }
        if ("False".equalsIgnoreCase(companion.getRupayATM())) {
            SwitchCompat switchCompat7 = this.atmSwitch;
            if (switchCompat7 != null) {
                switchCompat7.setChecked(false);
            }
            AppCompatTextView appCompatTextView13 = this.atmStatusText;
            if (appCompatTextView13 != null) {
                appCompatTextView13.setText(getString(R.string.disabled));
            }
            // The ATM row picks its color in each branch and shares the final setTextColor call. A
            // missing ATM status view returns before that call.
            textView = this.atmStatusText;
            if (textView == null) {
                return;
            } else {
                color = getResources().getColor(R.color.red_btn_bg_color);
            }
        } else {
            SwitchCompat switchCompat8 = this.atmSwitch;
            if (switchCompat8 != null) {
                switchCompat8.setChecked(true);
            }
            AppCompatTextView appCompatTextView14 = this.atmStatusText;
            if (appCompatTextView14 != null) {
                appCompatTextView14.setText(getString(R.string.enabled));
            }
            textView = this.atmStatusText;
            if (textView == null) {
                return;
            } else {
                color = getResources().getColor(R.color.sucess_green);
            }
        }
        textView.setTextColor(color);
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroy() {
        super.onDestroy();
        // Leaves pendingRequests at 0, the value the confirm methods require before they will open
        // a dialog.
        this.pendingRequests = 0;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // Only the view-id cache is cleared; the view fields keep their references until
        // onCreateView runs again.
        _$_clearFindViewByIdCache();
    }

    @Override // androidx.fragment.app.Fragment
    public void onStop() {
        super.onStop();
        // Same reset as onDestroy, so a stopped fragment never keeps switch events in the
        // no-dialog branch.
        this.pendingRequests = 0;
    }

    /**
     * A null listener, which only happens before onAttach has run, makes the tap do nothing.
     */
    private static final void onPermanentBlockClicked(RupayBlockCardFragment rupayBlockCardFragment, View view) {
        RupayBlockUnblockListener rupayBlockUnblockListener = rupayBlockCardFragment.listener;
        if (rupayBlockUnblockListener != null) {
            rupayBlockUnblockListener.onBlockUnblockRequested();
        }
    }

    /**
     * Builds the UpdateChannelStatus JSON with all four channel values, encrypts it and the
     * session key with EncryptionRequest, shows the progress dialog and sends the request through
     * the view model. Example: turning ATM off while the others are stored as "True" sends POS,
     * NFC and Online as "True" and ATM as "False".
     */
    private final void sendChannelStatusUpdate(final boolean enable, final String channelCode, String onlineStatus, String posStatus, String nfcStatus, String atmStatus) {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("ReqType", "Jan_Aadhaar_eWallet_UpdateChannelStatus");
            GlobalClass.Companion companion = GlobalClass.Companion;
            String geoLocation = companion.getGeoLocation1();
            // Each required GlobalClass value goes through requireNonNull, so any null one throws
            // before a request or dialog is made; the catch below passes that exception on.
            Objects.requireNonNull(geoLocation);
            jSONObject.put("GeoLocation", geoLocation);
            String mobileNumber = companion.getMobilenumber();
            Objects.requireNonNull(mobileNumber);
            jSONObject.put("Mobilenumber", mobileNumber);
            jSONObject.put("ApplicationType", "1");
            String referenceNumber = companion.getRupayRefNo();
            Objects.requireNonNull(referenceNumber);
            jSONObject.put("ReferenceNumber", referenceNumber);
            String machineId = companion.getDeviceID1();
            Objects.requireNonNull(machineId);
            jSONObject.put("MachineID", machineId);
            String sessionId = companion.getSessionID();
            Objects.requireNonNull(sessionId);
            jSONObject.put("SessionID", sessionId);
            jSONObject.put("Platform", "2");
            jSONObject.put("POS", posStatus);
            jSONObject.put("NFC", nfcStatus);
            jSONObject.put("Online", onlineStatus);
            jSONObject.put("ATM", atmStatus);
            String date = companion.getDate();
            Objects.requireNonNull(date);
            jSONObject.put("Date", date);
            Context context = this.context;
            Objects.requireNonNull(context);
            EncryptionRequest encryptionRequest = new EncryptionRequest(context);
            String strEncryptData = encryptionRequest.encryptData(jSONObject.toString());
            String strEncryptSessionKey = encryptionRequest.encryptSessionKey();
            Dialogs dialogs = Dialogs.INSTANCE;
            Context context2 = this.context;
            Objects.requireNonNull(context2);
            dialogs.showProgressDialog(context2);
            // Both encrypted strings are checked only after the progress dialog is shown, so a
            // null one throws with the dialog already on screen.
            Objects.requireNonNull(strEncryptSessionKey);
            Objects.requireNonNull(strEncryptData);
            getRupayViewModel().updateChannelResponse(new RequestBodies.RequestBody(strEncryptSessionKey, strEncryptData, "2"));
            // The observer is bound to this fragment's lifecycle and captures enable and
            // channelCode for this request. The observer of an earlier request is dropped first.
            getRupayViewModel().getUpdateChannelStatus().removeObservers(this);
            getRupayViewModel().getUpdateChannelStatus().observe(this, event -> RupayBlockCardFragment.handleChannelStatusResponse(this, enable, channelCode, event));
        } catch (Exception e) {
            // rethrow always throws and never returns. The throw keyword here only tells the
            // compiler that this path ends.
            throw rethrow(e);
        }
    }

    /**
     * Turns one emitted event into UI changes. A null result from getContentIfNotHandled is
     * ignored. Error and Success hide the progress dialog, except a Success with null data, which
     * returns first. Loading changes nothing.
     */
    private static final void handleChannelStatusResponse(RupayBlockCardFragment rupayBlockCardFragment, boolean enable, String channelCode, Event<Resource<RupayUpdateChannelStatusResponseModel>> event) {
        Resource<RupayUpdateChannelStatusResponseModel> contentIfNotHandled = event.getContentIfNotHandled();
        if (contentIfNotHandled != null) {
            RupayUpdateChannelStatusResponseModel data = contentIfNotHandled.getData();
            // The switches were already put back in onCheckedChanged, so an error only needs its
            // message shown; a null message shows nothing.
            if (contentIfNotHandled instanceof Resource.Error) {
                Dialogs dialogs = Dialogs.INSTANCE;
                dialogs.hideProgressDialog();
                String message = contentIfNotHandled.getMessage();
                if (message != null) {
                    Context context = rupayBlockCardFragment.context;
                    Objects.requireNonNull(context);
                    dialogs.showErrorMessage(context, rupayBlockCardFragment.getString(R.string.oops), message, false);
                }
            } else if (contentIfNotHandled instanceof Resource.Loading) {
            } else {
                if (contentIfNotHandled instanceof Resource.Success) {
                    if (data == null) {
                        return;
                    }
                    Dialogs.INSTANCE.hideProgressDialog();
                    String responseCode = contentIfNotHandled.getData().getResponseCode();
                    // A 4-character code counts as accepted. blockState 0 lets the one switch
                    // change from the redraw in applyToggleState be absorbed. Example: disabling
                    // ECOMM stores "False", the online switch moves from on to off, and that event
                    // resets blockState to 2.
                    if (responseCode != null && responseCode.length() == 4) {
                        rupayBlockCardFragment.pendingRequests = 0;
                        rupayBlockCardFragment.blockState = 0;
                        rupayBlockCardFragment.applyToggleState(enable, channelCode);
                        rupayBlockCardFragment.showToggleResultMessage(channelCode);
                    } else {
                        // A response code of any length other than 4 or 5 fails both checks. The
                        // progress dialog is already hidden, and nothing else changes.
                        String responseCode2 = contentIfNotHandled.getData().getResponseCode();
                        if (responseCode2 != null && responseCode2.length() == 5) {
                            // blockState 1 and updateToggleStates put the switches back to the
                            // stored values before the server message is shown. The flip was
                            // already undone, so blockState goes back to 2 for the next flip.
                            rupayBlockCardFragment.pendingRequests = 0;
                            rupayBlockCardFragment.blockState = 1;
                            rupayBlockCardFragment.updateToggleStates();
                            rupayBlockCardFragment.blockState = 2;
                            Dialogs dialogs2 = Dialogs.INSTANCE;
                            Context context = rupayBlockCardFragment.context;
                            Objects.requireNonNull(context);
                            dialogs2.showErrorMessage(context, rupayBlockCardFragment.getString(R.string.oops), data.getMessage().toString(), false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns "True" or "False" from enable for the channel being changed. For any other channel it
     * returns the stored value, which must not be null. The POS, NFC and ATM versions below follow
     * the same rule with their own codes.
     */
    private final String resolveOnlineStatus(boolean enable, String channelCode) {
        if ("ECOMM".equals(channelCode)) {
            return enable ? "True" : "False";
        }
        String storedValue = GlobalClass.Companion.getRupayOnline();
        Objects.requireNonNull(storedValue);
        return storedValue;
    }

    /**
     * Same rule as resolveOnlineStatus, keyed on "SWIPECARD" and the stored POS value.
     */
    private final String resolvePosStatus(boolean enable, String channelCode) {
        if ("SWIPECARD".equals(channelCode)) {
            return enable ? "True" : "False";
        }
        String storedValue = GlobalClass.Companion.getRupayPOS();
        Objects.requireNonNull(storedValue);
        return storedValue;
    }

    /**
     * Same rule, keyed on "TAPCARD" and the stored NFC value.
     */
    private final String resolveNfcStatus(boolean enable, String channelCode) {
        if ("TAPCARD".equals(channelCode)) {
            return enable ? "True" : "False";
        }
        String storedValue = GlobalClass.Companion.getRupayNFC();
        Objects.requireNonNull(storedValue);
        return storedValue;
    }

    /**
     * Same rule, keyed on "ATM" and the stored ATM value.
     */
    private final String resolveAtmStatus(boolean enable, String channelCode) {
        if ("ATM".equals(channelCode)) {
            return enable ? "True" : "False";
        }
        String storedValue = GlobalClass.Companion.getRupayATM();
        Objects.requireNonNull(storedValue);
        return storedValue;
    }

    /**
     * Opens the confirmation dialog only when no fill is pending and blockState is 2. enable is the
     * requested new state, and "ECOMM" is the channel code the resolve and apply methods match on.
     */
    private final void confirmOnlineToggle(boolean enable) {
        String message;
        String channelCode;
        if (this.pendingRequests != 0) {
            return;
        }
        int state = this.blockState;
        if (!enable) {
            if (state != 2) {
                return;
            }
            String string2 = getString(R.string.disableonlinetxns);
            showConfirmationDialog(enable, string2, "ECOMM");
            return;
        }
        if (state != 2) {
            return;
        }
        message = getString(R.string.enableonlinetxns);
        channelCode = "ECOMM";
        showConfirmationDialog(enable, message, channelCode);
    }

    /**
     * Same guards as confirmOnlineToggle. "SWIPECARD" is the code that resolvePosStatus,
     * applyToggleState and showToggleResultMessage match on.
     */
    private final void confirmCardSwipeToggle(boolean enable) {
        String message;
        String channelCode;
        if (this.pendingRequests != 0) {
            return;
        }
        int state = this.blockState;
        if (!enable) {
            if (state != 2) {
                return;
            }
            String string = getString(R.string.disablecardswipetxns);
            showConfirmationDialog(enable, string, "SWIPECARD");
            return;
        }
        if (state != 2) {
            return;
        }
        message = getString(R.string.enablecardswipetxns);
        channelCode = "SWIPECARD";
        showConfirmationDialog(enable, message, channelCode);
    }

    /**
     * Same guards as confirmOnlineToggle, with "TAPCARD" as the code for the NFC row.
     */
    private final void confirmNfcToggle(boolean enable) {
        String message;
        String channelCode;
        if (this.pendingRequests != 0) {
            return;
        }
        int state = this.blockState;
        if (!enable) {
            if (state != 2) {
                return;
            }
            String string = getString(R.string.disablenfctxns);
            showConfirmationDialog(enable, string, "TAPCARD");
            return;
        }
        if (state != 2) {
            return;
        }
        message = getString(R.string.enablenfctxns);
        channelCode = "TAPCARD";
        showConfirmationDialog(enable, message, channelCode);
    }

    /**
     * Same guards as confirmOnlineToggle, with "ATM" as the code for the ATM row.
     */
    private final void confirmAtmToggle(boolean enable) {
        String message;
        String channelCode;
        if (this.pendingRequests != 0) {
            return;
        }
        int state = this.blockState;
        if (!enable) {
            if (state != 2) {
                return;
            }
            String string = getString(R.string.diasbleatmwithdrawals);
            showConfirmationDialog(enable, string, "ATM");
            return;
        }
        if (state != 2) {
            return;
        }
        message = getString(R.string.enableatmwithdrawals);
        channelCode = "ATM";
        showConfirmationDialog(enable, message, channelCode);
    }

    /**
     * Writes the accepted value for one channel to GlobalClass, then redraws all four rows. An
     * unknown code changes no stored value but still redraws. This needs blockState 0 on entry;
     * with blockState 2, the one switch that moves would be reverted and would open a new dialog.
     */
    private final void applyToggleState(boolean enable, String channelCode) {
        String value;
        GlobalClass.Companion companion;
        switch (channelCode) {
            case "ATM":
                if (enable) {
                    companion = GlobalClass.Companion;
                    value = "True";
                } else {
                    companion = GlobalClass.Companion;
                    value = "False";
                }
                companion.setRupayATM(value);
                break;
            case "ECOMM":
                if (enable) {
                    companion = GlobalClass.Companion;
                    value = "True";
                } else {
                    companion = GlobalClass.Companion;
                    value = "False";
                }
                companion.setRupayOnline(value);
                break;
            case "SWIPECARD":
                if (enable) {
                    companion = GlobalClass.Companion;
                    value = "True";
                } else {
                    companion = GlobalClass.Companion;
                    value = "False";
                }
                companion.setRupayPOS(value);
                break;
            case "TAPCARD":
                if (enable) {
                    companion = GlobalClass.Companion;
                    value = "True";
                } else {
                    companion = GlobalClass.Companion;
                    value = "False";
                }
                companion.setRupayNFC(value);
                break;
            default:
                break;
        }
        updateToggleStates();
    }

    /**
     * Reads back the value just stored for the channel and picks the matching enabled or disabled
     * title and message. The host activity is cast to Rupay, so a host of any other type makes the
     * cast throw. With no activity, or with an unknown code, no dialog is shown.
     */
    private final void showToggleResultMessage(String channelCode) {
        Rupay rupay;
        Context context;
        String string;
        int messageRes;
        switch (channelCode) {
            case "ATM":
                if (!"False".equalsIgnoreCase(GlobalClass.Companion.getRupayATM())) {
                    rupay = (Rupay) getActivity();
                    if (rupay != null) {
                        context = this.context;
                        Objects.requireNonNull(context);
                        string = getString(R.string.enabled);
                        messageRes = R.string.atmtxnenabled;
                        break;
                    } else {
                        return;
                    }
                } else {
                    rupay = (Rupay) getActivity();
                    if (rupay != null) {
                        context = this.context;
                        Objects.requireNonNull(context);
                        string = getString(R.string.disabled);
                        messageRes = R.string.atmtxndisabled;
                        break;
                    } else {
                        return;
                    }
                }
            case "ECOMM":
                if (!"False".equalsIgnoreCase(GlobalClass.Companion.getRupayOnline())) {
                    rupay = (Rupay) getActivity();
                    if (rupay != null) {
                        context = this.context;
                        Objects.requireNonNull(context);
                        string = getString(R.string.enabled);
                        messageRes = R.string.online_txn_enabled;
                        break;
                    } else {
                        return;
                    }
                } else {
                    rupay = (Rupay) getActivity();
                    if (rupay != null) {
                        context = this.context;
                        Objects.requireNonNull(context);
                        string = getString(R.string.disabled);
                        messageRes = R.string.online_txn_disabled;
                        break;
                    } else {
                        return;
                    }
                }
            case "SWIPECARD":
                if (!"False".equalsIgnoreCase(GlobalClass.Companion.getRupayPOS())) {
                    rupay = (Rupay) getActivity();
                    if (rupay != null) {
                        context = this.context;
                        Objects.requireNonNull(context);
                        string = getString(R.string.enabled);
                        messageRes = R.string.cardswipeenabled;
                        break;
                    } else {
                        return;
                    }
                } else {
                    rupay = (Rupay) getActivity();
                    if (rupay != null) {
                        context = this.context;
                        Objects.requireNonNull(context);
                        string = getString(R.string.disabled);
                        messageRes = R.string.cardswipedisabled;
                        break;
                    } else {
                        return;
                    }
                }
            case "TAPCARD":
                if (!"False".equalsIgnoreCase(GlobalClass.Companion.getRupayNFC())) {
                    rupay = (Rupay) getActivity();
                    if (rupay != null) {
                        context = this.context;
                        Objects.requireNonNull(context);
                        string = getString(R.string.enabled);
                        messageRes = R.string.nfctxnenabled;
                        break;
                    } else {
                        return;
                    }
                } else {
                    rupay = (Rupay) getActivity();
                    if (rupay != null) {
                        context = this.context;
                        Objects.requireNonNull(context);
                        string = getString(R.string.disabled);
                        messageRes = R.string.nfctxndisabled;
                        break;
                    } else {
                        return;
                    }
                }
            default:
                return;
        }
        // Every case that reaches this line has set rupay, context, string and messageRes. The
        // last argument is whatever RupayHomeFragment.Companion.create() returns.
        rupay.showConfirmDialog(context, string, getString(messageRes), getString(R.string.dismiss), "OK", RupayHomeFragment.Companion.create(), false);
    }

    public final RupayViewModel getRupayViewModel() {
        return this.rupayViewModel;
    }

    /**
     * Called once from onCreateView. Replacing the view model later would leave the observer from
     * sendChannelStatusUpdate attached to the old one.
     */
    public final void setRupayViewModel(RupayViewModel rupayViewModel) {
        this.rupayViewModel = rupayViewModel;
    }

    /**
     * Cancel only dismisses the dialog, so the switch keeps the old value that onCheckedChanged
     * restored. Confirm dismisses it and sends all four channel values.
     */
    public final void showConfirmationDialog(final boolean enable, String message, final String channelCode) {
        Context context = this.context;
        Objects.requireNonNull(context);
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE, false).setTitleText("Confirmation").setContentText(message).setCancelButton("Cancel", new DismissClickListener()).setConfirmButton("Yes, do it", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                // The resolve methods run at click time. The unchanged channels therefore carry
                // whatever GlobalClass holds at that moment, and the chosen channel takes its
                // value from enable.
                RupayBlockCardFragment.this.sendChannelStatusUpdate(enable, channelCode, RupayBlockCardFragment.this.resolveOnlineStatus(enable, channelCode), RupayBlockCardFragment.this.resolvePosStatus(enable, channelCode), RupayBlockCardFragment.this.resolveNfcStatus(enable, channelCode), RupayBlockCardFragment.this.resolveAtmStatus(enable, channelCode));
            }
        }).show();
    }

    // Rethrows any throwable unchanged, without declaring checked exceptions
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

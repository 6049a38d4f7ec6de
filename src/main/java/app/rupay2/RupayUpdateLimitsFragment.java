/*
 * Lets a user set per-transaction, per-day and, for the ATM type, per-month spending limits for a
 * card, then hands the amounts and a PIN block to the host activity. onCreateView reads the limit
 * type from the arguments and pulls that channel's allowed ranges and current values from
 * GlobalClass. It also links each amount field to its seek bar in both directions through the
 * updatePer*Value methods. Pressing proceed runs the channel's validate method, builds the PIN
 * block from the PIN and the mobile number, and calls RupayUpdateLimitsInterface.onProceed; cancel
 * calls onCancel. onAttach must run first, because it supplies both the listener and the context
 * the toasts need.
 */
package app.rupay2;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.ta.jaws.R;
import com.ta.jaws.Utils.GlobalClass;
import com.ta.jaws.Utils.Logical.Encryption.TripleDESAlgoCheck;

import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public final class RupayUpdateLimitsFragment extends Fragment {
    private Context context;
    private LinearLayout perTxnLayout;
    private LinearLayout perDayLayout;
    private LinearLayout perMonthLayout;
    private AppCompatEditText pinEt;
    private AppCompatTextView headerTv;
    private AppCompatTextView perTxnHeaderTv;
    private AppCompatTextView perTxnMinTv;
    private AppCompatTextView perTxnMaxTv;
    private AppCompatTextView perDayHeaderTv;
    private AppCompatTextView perDayMinTv;
    private AppCompatTextView perDayMaxTv;
    private AppCompatTextView perMonthHeaderTv;
    private AppCompatTextView perMonthMinTv;
    private AppCompatTextView perMonthMaxTv;
    private AppCompatEditText perTxnValueEt;
    private AppCompatEditText perDayValueEt;
    private AppCompatEditText perMonthValueEt;
    private TextInputLayout pinInputLayout;
    private AppCompatButton proceedButton;
    private AppCompatButton cancelButton;
    private SeekBar perTxnSeekBar;
    private SeekBar perDaySeekBar;
    private SeekBar perMonthSeekBar;
    /**
     * Channel taken from the "LimitType" argument. "0" to "3" select the bounds, header and
     * validation used below; any other value, or none, leaves only the default header and skips
     * validation on proceed.
     */
    private String limitType;
    private String cardMaskedNumber;
    private String cardLastSixDigits;
    /**
     * Copied from GlobalClass in onCreateView. onProceedClicked reads the key from GlobalClass
     * again at click time instead of using this copy.
     */
    private String encKey;
    /**
     * The six bound fields hold the chosen channel's limits as text. onCreateView resets them to
     * empty strings and only a matching case of the switch fills them. Until then, or for an
     * unknown type, the watchers' parseLimit calls on them throw and the watchers do nothing.
     */
    private String maxPerMonth;
    private String minPerMonth;
    private String maxPerDay;
    private String minPerDay;
    private String maxPerTxn;
    private String minPerTxn;
    /**
     * Written by onProceedClicked on each press: the padded PIN XORed with the padded mobile
     * number.
     */
    private String pinBlock;
    private String param1;
    private String param2;
    /**
     * Formats every displayed bound with exactly two decimals, so a stored limit of "5000" shows
     * as 5000.00.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");
    private RupayUpdateLimitsInterface listener;
    /**
     * Emptied by _$_clearFindViewByIdCache when the view is destroyed.
     */
    public Map<Integer, View> findViewCache = new LinkedHashMap<>();

    /**
     * Written by the seek bar listeners and the update methods each time a field and its seek bar
     * move each other.
     */
    private Boolean perTxnSyncing = true, perMonthSyncing = true, perDaySyncing = true;
    /**
     * Granularity for dragged values. A drag that lands on 1,250 writes 1,200 into the field; see
     * updatePerTxnValue.
     */
    private int seekStep = 100;

    /**
     * Called with FALSE by the per-transaction seek bar listener whenever progress changes other
     * than by touch.
     */
    public final void setPerTxnSyncing(Boolean perTxnSyncing) {
        this.perTxnSyncing = perTxnSyncing;
    }

    /**
     * Called with FALSE by the per-month seek bar listener for progress changes that do not come
     * from touch.
     */
    public final void setPerMonthSyncing(Boolean perMonthSyncing) {
        this.perMonthSyncing = perMonthSyncing;
    }

    /**
     * Called with FALSE by the per-day seek bar listener for progress changes that do not come
     * from touch.
     */
    public final void setPerDaySyncing(Boolean perDaySyncing) {
        this.perDaySyncing = perDaySyncing;
    }

    /**
     * Single instance of the nested Companion holder, created when the class loads.
     */
    public static final RupayUpdateLimitsFragment.Companion companion = new RupayUpdateLimitsFragment.Companion();

    /**
     * The static accessors are what the anonymous text watchers use to read this fragment's bounds
     * and fields. Each returns the field's value at call time, so bounds the switch assigns after
     * the watchers are attached are still seen.
     */
    public static final String getPerDayMax(RupayUpdateLimitsFragment fragment) {
        return fragment.maxPerDay;
    }

    public static final String getPerTxnMax(RupayUpdateLimitsFragment fragment) {
        return fragment.maxPerTxn;
    }

    public static final String getPerTxnMin(RupayUpdateLimitsFragment fragment) {
        return fragment.minPerTxn;
    }

    /**
     * Returns the per-day field, or null if the layout has no such view or the view has not been
     * bound yet.
     */
    public static final AppCompatEditText getPerDayValueEt(RupayUpdateLimitsFragment fragment) {
        return fragment.perDayValueEt;
    }

    public static final AppCompatEditText getPerMonthValueEt(RupayUpdateLimitsFragment fragment) {
        return fragment.perMonthValueEt;
    }

    public static final AppCompatEditText getPerTxnValueEt(RupayUpdateLimitsFragment fragment) {
        return fragment.perTxnValueEt;
    }

    /**
     * Called from onDestroyView so no cached views outlive the fragment's view.
     */
    public void _$_clearFindViewByIdCache() {
        findViewCache.clear();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (!(context instanceof RupayUpdateLimitsInterface)) {
            throw new RuntimeException(this.context + " must implement RupayUpdateLimitsInterface");
        }
        this.listener = (RupayUpdateLimitsInterface) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.param1 = arguments.getString("param1");
            this.param2 = arguments.getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_change_rupay_transaction_limits, container, false);
        Bundle arguments = this.getArguments();
        // Throws NullPointerException when the fragment has no arguments. The LimitType read on
        // the next line drives the whole switch below.
        Objects.requireNonNull(arguments);
        this.limitType = arguments.getString("LimitType");
        GlobalClass.Companion globalClass = GlobalClass.Companion;
        this.encKey = globalClass.getEncKey();
        String maskedNumber = globalClass.getRupayCardMaskedNumber();
        this.cardMaskedNumber = maskedNumber;
        // Keeps the last six characters only when the masked number is longer than six. For a
        // 16-character value, substring(10) keeps characters 11 to 16. A null value throws inside
        // this try and leaves cardLastSixDigits null, as does a length of six or less.
        try {
            Objects.requireNonNull(maskedNumber);
            if (maskedNumber.length() > 6) {
                String masked = this.cardMaskedNumber;
                this.cardLastSixDigits = masked != null ? masked.substring(masked.length() - 6) : null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // findViewById returns null for an id the inflated layout lacks, which is why every later
        // use of these views is null-checked.
        this.headerTv = (AppCompatTextView) view.findViewById(R.id.header_crtl_tv);
        this.perTxnHeaderTv = (AppCompatTextView) view.findViewById(R.id.pertxn_header_crtl_tv);
        this.perTxnMinTv = (AppCompatTextView) view.findViewById(R.id.pertxn_minvalue_ctrl_tv);
        this.perTxnMaxTv = (AppCompatTextView) view.findViewById(R.id.pertxn_maxvalue_ctrl_tv);
        this.perDayHeaderTv = (AppCompatTextView) view.findViewById(R.id.perdaytxn_header_crtl_tv);
        this.perDayMinTv = (AppCompatTextView) view.findViewById(R.id.perdaytxn_minvalue_ctrl_tv);
        this.perDayMaxTv = (AppCompatTextView) view.findViewById(R.id.perdaytxn_maxvalue_ctrl_tv);
        this.perMonthHeaderTv = (AppCompatTextView) view.findViewById(R.id.permonthtxn_header_crtl_tv);
        this.perMonthMinTv = (AppCompatTextView) view.findViewById(R.id.permonthtxn_minvalue_ctrl_tv);
        this.perMonthMaxTv = (AppCompatTextView) view.findViewById(R.id.permonthtxn_maxvalue_ctrl_tv);
        this.perTxnValueEt = (AppCompatEditText) view.findViewById(R.id.pertxn_value_crtl_tv);
        this.perDayValueEt = (AppCompatEditText) view.findViewById(R.id.perdaytxn_value_crtl_tv);
        this.perMonthValueEt = (AppCompatEditText) view.findViewById(R.id.permonthtxn_value_crtl_tv);
        this.pinEt = (AppCompatEditText) view.findViewById(R.id.rpin_crtl_et);
        this.perTxnLayout = (LinearLayout) view.findViewById(R.id.pertxn_crtl_ll);
        this.perDayLayout = (LinearLayout) view.findViewById(R.id.perdaytxn_crtl_ll);
        this.perMonthLayout = (LinearLayout) view.findViewById(R.id.permonthtxn_crtl_ll);
        this.perTxnSeekBar = (SeekBar) view.findViewById(R.id.pertxn_crtl_sb);
        this.perDaySeekBar = (SeekBar) view.findViewById(R.id.perdaytxn_crtl_sb);
        this.perMonthSeekBar = (SeekBar) view.findViewById(R.id.permonthtxn_crtl_sb);
        this.pinInputLayout = (TextInputLayout) view.findViewById(R.id.rpin_crtl_til);
        this.cancelButton = (AppCompatButton) view.findViewById(R.id.cancel_crtl_btn);
        this.proceedButton = (AppCompatButton) view.findViewById(R.id.procced_crtl_btn);
        // Labels are set in code from string resources rather than left to the layout.
        if (this.headerTv != null) {
            this.headerTv.setText(this.getString(R.string.update_txn_limits));
        }

        if (this.proceedButton != null) {
            this.proceedButton.setText(this.getString(R.string.update));
        }

        if (this.cancelButton != null) {
            this.cancelButton.setText(this.getString(R.string.cancel_cap));
        }

        if (this.pinInputLayout != null) {
            this.pinInputLayout.setHint(this.getString(R.string.enteryourrupaypin));
        }

        if (this.perTxnHeaderTv != null) {
            this.perTxnHeaderTv.setText(this.getString(R.string.per_txn_limit));
        }

        if (this.perDayHeaderTv != null) {
            this.perDayHeaderTv.setText(this.getString(R.string.ruPayPerDayAmountTransferLimit));
        }

        if (this.perMonthHeaderTv != null) {
            this.perMonthHeaderTv.setText(this.getString(R.string.ruPayPerMonthAmountTransferLimit));
        }

        // An empty bound makes parseLimit throw NumberFormatException, so the watchers stay inert
        // for a limit type that matches no case.
        this.minPerTxn = "";
        this.maxPerTxn = "";
        this.minPerDay = "";
        this.maxPerDay = "";
        this.minPerMonth = "";
        this.maxPerMonth = "";

        try {
            // Copies the current limits of all four channels, not just the chosen one, into
            // GlobalClass's temp slots before any field is edited. If a copy throws, the rest of
            // this try is skipped, so none of the three text watchers and no PIN watcher gets
            // attached.
            globalClass.setrupayonlinePerTrxnTemp(globalClass.getRupayPerTrxnLimit());
            globalClass.setrupayonlinePerDayTemp(globalClass.getRupayPerDayLimit());
            globalClass.setrupayonlinePerMonthTemp(globalClass.getRupayPerMonthLimit());
            globalClass.setrupayposPerTrxnTemp(globalClass.getRupayPOSPerTransaction());
            globalClass.setrupayposPerDayTemp(globalClass.getRupayPOSLimitPerDay());
            globalClass.setrupayposPerMonthTemp(globalClass.getRupayPOSLimitPermonth());
            globalClass.setrupaynfcPerTrxnTemp(globalClass.getRupayNFCLimitPerTransaction());
            globalClass.setrupaynfcPerDayTemp(globalClass.getRupayNFCLimitPerDay());
            globalClass.setrupaynfcPerMonthTemp(globalClass.getRupayNFCLimitPermonth());
            globalClass.setrupayatmPerTrxnTemp(globalClass.getRupayATMLimitPerTransaction());
            globalClass.setrupayatmPerDayTemp(globalClass.getRupayATMLimitPerDay());
            globalClass.setrupayatmPerMonthTemp(globalClass.getRupayATMLimitPermonth());

            /*
             * Per Txn Watcher
             * */
            if (perTxnValueEt != null) {
                // Pushes typed per-transaction amounts to the seek bar. Seek bar drags come back
                // through updatePerTxnValue, which writes the field and so re-enters this watcher.
                perTxnValueEt.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence sequence, int start, int before, int count) {
                    }

                    /*
                     * Once text change occurs this function will call and check some cases.
                     * And if it satisfies then it will proceed
                     * */
                    @Override
                    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                        try {
                            // Reads the whole field, not the changed slice, and parses it as an
                            // int. Empty text, a decimal point or a value beyond int range throws
                            // NumberFormatException, which is caught, so the seek bar keeps its
                            // position.
                            EditText field = getPerTxnValueEt(RupayUpdateLimitsFragment.this);
                            String perTxnValue = String.valueOf(field != null ? field.getEditableText() : null);
                            int enteredValue = Integer.parseInt(perTxnValue);
                            // All three branches make the same call, so together they skip only
                            // values below minPerTxn. With bounds 100 and 10000, typing "5000"
                            // digit by digit leaves the seek bar alone for "5" and "50", moves it
                            // at "500" and "5000", and 20000 is clamped to 10000 by the seek bar
                            // while the field keeps 20000.
                            if (enteredValue > parseLimit(Objects.requireNonNull(getPerTxnMax(RupayUpdateLimitsFragment.this)))) {
                                updatePerTxnValue(false, enteredValue, perTxnValue);
                            } else if (enteredValue > parseLimit(Objects.requireNonNull(getPerTxnMin(RupayUpdateLimitsFragment.this)))) {
                                updatePerTxnValue(false, enteredValue, perTxnValue);
                            } else if (enteredValue >= parseLimit(Objects.requireNonNull(getPerTxnMin(RupayUpdateLimitsFragment.this))) && enteredValue <= parseLimit(Objects.requireNonNull(getPerTxnMax(RupayUpdateLimitsFragment.this)))) {
                                updatePerTxnValue(false, enteredValue, perTxnValue);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            /*
             * Per Day Watcher
             * */
            if (perDayValueEt != null) {
                // Pushes typed per-day amounts to the seek bar, with the same parsing and error
                // handling as the per-transaction watcher.
                perDayValueEt.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence sequence, int start, int before, int count) {
                    }

                    /*
                     * Once text change occurs this function will call and check some cases.
                     * And if it satisfies then it will proceed
                     * */
                    @Override
                    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                        try {
                            EditText field = getPerDayValueEt(RupayUpdateLimitsFragment.this);
                            String perDayValue = String.valueOf(field != null ? field.getEditableText() : null);
                            int enteredValue = Integer.parseInt(perDayValue);
                            // Values above maxPerDay are passed on and clamped by the seek bar.
                            // Any other value is passed on only if it is at least minPerTxn, the
                            // per-transaction minimum, so with a minPerTxn of 100, typing 50
                            // leaves the seek bar unchanged.
                            if (enteredValue > parseLimit(Objects.requireNonNull(getPerDayMax(RupayUpdateLimitsFragment.this)))) {
                                updatePerDayValue(false, enteredValue, perDayValue);
                            } else if (enteredValue > parseLimit(Objects.requireNonNull(getPerDayMax(RupayUpdateLimitsFragment.this)))) {
                                updatePerDayValue(false, enteredValue, perDayValue);
                            } else if (enteredValue >= parseLimit(Objects.requireNonNull(getPerTxnMin(RupayUpdateLimitsFragment.this))) && enteredValue <= parseLimit(Objects.requireNonNull(getPerDayMax(RupayUpdateLimitsFragment.this)))) {
                                updatePerDayValue(false, enteredValue, perDayValue);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            /*
             * Per Month Watcher
             * */
            if (perMonthValueEt != null) {
                // Pushes typed per-month amounts to the seek bar. The row holding it is hidden for
                // types "0" to "2" but still exists, so setText on it fires this watcher there
                // too.
                perMonthValueEt.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence sequence, int start, int before, int count) {
                    }

                    /*
                     * Once text change occurs this function will call and check some cases.
                     * And if it satisfies then it will proceed
                     * */
                    @Override
                    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                        try {
                            EditText field = getPerMonthValueEt(RupayUpdateLimitsFragment.this);
                            String perMonthValue = String.valueOf(field != null ? field.getEditableText() : null);
                            int enteredValue = Integer.parseInt(perMonthValue);

                            // Values above maxPerDay go to the seek bar. The last branch compares
                            // the value with the same text parsed again, which always holds after
                            // a successful parseInt, so every whole number reaches
                            // updatePerMonthValue.
                            if (enteredValue > parseLimit(Objects.requireNonNull(getPerDayMax(RupayUpdateLimitsFragment.this)))) {
                                updatePerMonthValue(false, enteredValue, perMonthValue);
                            } else if (enteredValue > parseLimit(Objects.requireNonNull(getPerDayMax(RupayUpdateLimitsFragment.this)))) {
                                updatePerMonthValue(false, enteredValue, perMonthValue);
                            } else if (enteredValue >= parseLimit(perMonthValue) && enteredValue <= parseLimit(perMonthValue)) {
                                updatePerMonthValue(false, enteredValue, perMonthValue);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // Attaches PinErrorClearingWatcher so any edit to the PIN clears the error the
            // validate methods set. If the input layout is missing, requireNonNull throws, which
            // this try catches, leaving the PIN field without that watcher.
            AppCompatEditText pinField = pinEt;
            if (pinField != null) {
                TextInputLayout pinLayout = pinInputLayout;
                Objects.requireNonNull(pinLayout);
                pinField.addTextChangedListener(new RupayUpdateLimitsFragment.PinErrorClearingWatcher(pinField, pinLayout));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A missing limit type falls through to the default header
        switch (this.limitType != null ? this.limitType : "") {
            // Online type: hides the per-month row and uses the online bounds and current online
            // limits. A null or unparsable bound throws out of onCreateView, since this switch
            // sits outside any try.
            case "0": {
                if (headerTv != null) {
                    headerTv.setText(getString(R.string.online_ecommerce));
                }

                if (perMonthLayout != null) {
                    perMonthLayout.setVisibility(View.GONE);
                }

                if (perTxnMinTv != null) {
                    // Each bound is shown as the rupee sign followed by the two-decimal format, so
                    // "2500" is displayed as ₹2500.00.
                    DecimalFormat format = decimalFormat;
                    String amount = format != null ? format.format(Double.parseDouble(Objects.requireNonNull(GlobalClass.Companion.getOnlineLimitPerTransactionMIN()))) : null;
                    perTxnMinTv.setText(new StringBuilder().append('\u20b9').append(amount).toString());
                }

                if (perTxnMaxTv != null) {
                    DecimalFormat format = decimalFormat;
                    String amount = format != null ? format.format(Double.parseDouble(Objects.requireNonNull(GlobalClass.Companion.getOnlineLimitPerTransactionMAX()))) : null;
                    perTxnMaxTv.setText(new StringBuilder().append('\u20b9').append(amount).toString());
                }

                if (perDayMinTv != null) {
                    DecimalFormat format = decimalFormat;
                    String amount = format != null ? format.format(Double.parseDouble(Objects.requireNonNull(GlobalClass.Companion.getOnlineLimitPerDayMIN()))) : null;
                    perDayMinTv.setText(new StringBuilder().append('\u20b9').append(amount).toString());
                }

                if (perDayMaxTv != null) {
                    DecimalFormat format = decimalFormat;
                    String amount = format != null ? format.format(Double.parseDouble(Objects.requireNonNull(GlobalClass.Companion.getOnlineLimitPerDayMAX()))) : null;
                    perDayMaxTv.setText(new StringBuilder().append('\u20b9').append(amount).toString());
                }

                if (perMonthMinTv != null) {
                    DecimalFormat format = decimalFormat;
                    String amount = format != null ? format.format(Double.parseDouble(Objects.requireNonNull(GlobalClass.Companion.getOnlineLimitPerMonthMIN()))) : null;
                    perMonthMinTv.setText(new StringBuilder().append('\u20b9').append(amount).toString());
                }

                if (perMonthMaxTv != null) {
                    DecimalFormat format = decimalFormat;
                    String amount = format != null ? format.format(Double.parseDouble(Objects.requireNonNull(GlobalClass.Companion.getOnlineLimitPerMonthMAX()))) : null;
                    perMonthMaxTv.setText(new StringBuilder().append('\u20b9').append(amount).toString());
                }

                // These copies are what the text watchers compare against from now on.
                this.minPerTxn = globalClass.getOnlineLimitPerTransactionMIN();
                this.maxPerTxn = globalClass.getOnlineLimitPerTransactionMAX();
                this.minPerDay = globalClass.getOnlineLimitPerDayMIN();
                this.maxPerDay = globalClass.getOnlineLimitPerDayMAX();
                this.minPerMonth = globalClass.getOnlineLimitPerMonthMIN();
                this.maxPerMonth = globalClass.getOnlineLimitPerMonthMAX();
                // SeekBar.setMin exists only from API 26. On older devices the minimum stays 0 and
                // only the maximum is applied, so a drag can reach values below the channel
                // minimum.
                int sdkInt = Build.VERSION.SDK_INT;
                if (sdkInt >= 26 && this.perTxnSeekBar != null) {
                    this.perTxnSeekBar.setMin(parseLimit(Objects.requireNonNull(globalClass.getOnlineLimitPerTransactionMIN())));
                }

                if (this.perTxnSeekBar != null) {
                    // parseLimit truncates, so a maximum of "2500.75" gives the seek bar a maximum
                    // of 2500.
                    this.perTxnSeekBar.setMax(parseLimit(Objects.requireNonNull(globalClass.getOnlineLimitPerTransactionMAX())));
                }

                if (sdkInt >= 26 && this.perDaySeekBar != null) {
                    this.perDaySeekBar.setMin(parseLimit(Objects.requireNonNull(globalClass.getOnlineLimitPerDayMIN())));
                }

                if (this.perDaySeekBar != null) {
                    this.perDaySeekBar.setMax(parseLimit(Objects.requireNonNull(globalClass.getOnlineLimitPerDayMAX())));
                }

                if (sdkInt >= 26 && this.perMonthSeekBar != null) {
                    this.perMonthSeekBar.setMin(parseLimit(Objects.requireNonNull(globalClass.getOnlineLimitPerMonthMIN())));
                }

                if (this.perMonthSeekBar != null) {
                    this.perMonthSeekBar.setMax(parseLimit(Objects.requireNonNull(globalClass.getOnlineLimitPerMonthMAX())));
                }

                // Fills a field only when the stored current limit is non-empty. The text watchers
                // are already attached, so this setText also moves the matching seek bar.
                if (Objects.requireNonNull(globalClass.getRupayPerTrxnLimit()).length() > 0 && perTxnValueEt != null) {
                    perTxnValueEt.setText(Objects.requireNonNull(globalClass.getRupayPerTrxnLimit()));
                }

                if (Objects.requireNonNull(globalClass.getRupayPerDayLimit()).length() > 0 && perDayValueEt != null) {
                    perDayValueEt.setText(Objects.requireNonNull(globalClass.getRupayPerDayLimit()));
                }

                if (Objects.requireNonNull(globalClass.getRupayPerMonthLimit()).length() > 0 && perMonthValueEt != null) {
                    perMonthValueEt.setText(Objects.requireNonNull(globalClass.getRupayPerMonthLimit()));
                }

                // Sets each seek bar directly as well, with the same truncation. The seek bar
                // listeners are not attached yet, so this does not write back into the fields.
                if (this.perTxnSeekBar != null && Objects.requireNonNull(globalClass.getRupayPerTrxnLimit()).length() > 0) {
                    this.perTxnSeekBar.setProgress(parseLimit(Objects.requireNonNull(globalClass.getRupayPerTrxnLimit())));
                }

                if (this.perDaySeekBar != null && Objects.requireNonNull(globalClass.getRupayPerDayLimit()).length() > 0) {
                    this.perDaySeekBar.setProgress(parseLimit(Objects.requireNonNull(globalClass.getRupayPerDayLimit())));
                }

                if (this.perMonthSeekBar != null && Objects.requireNonNull(globalClass.getRupayPerMonthLimit()).length() > 0) {
                    this.perMonthSeekBar.setProgress(parseLimit(Objects.requireNonNull(globalClass.getRupayPerMonthLimit())));
                }
                break;
            }
            // Card-swipe type: the same steps as type "0", with the POS bounds and the current POS
            // limits. The per-month row is hidden here too.
            case "1": {
                if (headerTv != null) {
                    headerTv.setText(getString(R.string.card_swipe));
                }

                if (perMonthLayout != null) {
                    perMonthLayout.setVisibility(View.GONE);
                }

                if (perTxnMinTv != null) {
                    DecimalFormat format = decimalFormat;
                    String amount = format != null ? format.format(Double.parseDouble(Objects.requireNonNull(GlobalClass.Companion.getPOSLimitPerTransactionMIN()))) : null;
                    perTxnMinTv.setText(new StringBuilder().append('\u20b9').append(amount).toString());
                }

                if (perTxnMaxTv != null) {
                    DecimalFormat format = decimalFormat;
                    String amount = format != null ? format.format(Double.parseDouble(Objects.requireNonNull(GlobalClass.Companion.getPOSLimitPerTransactionMAX()))) : null;
                    perTxnMaxTv.setText(new StringBuilder().append('\u20b9').append(amount).toString());
                }

                if (perDayMinTv != null) {
                    DecimalFormat format = decimalFormat;
                    String amount = format != null ? format.format(Double.parseDouble(Objects.requireNonNull(GlobalClass.Companion.getPOSLimitPerDayMIN()))) : null;
                    perDayMinTv.setText(new StringBuilder().append('\u20b9').append(amount).toString());
                }

                if (perDayMaxTv != null) {
                    DecimalFormat format = decimalFormat;
                    String amount = format != null ? format.format(Double.parseDouble(Objects.requireNonNull(GlobalClass.Companion.getPOSLimitPerDayMAX()))) : null;
                    perDayMaxTv.setText(new StringBuilder().append('\u20b9').append(amount).toString());
                }

                if (perMonthMinTv != null) {
                    DecimalFormat format = decimalFormat;
                    String amount = format != null ? format.format(Double.parseDouble(Objects.requireNonNull(GlobalClass.Companion.getPOSLimitPerMonthMIN()))) : null;
                    perMonthMinTv.setText(new StringBuilder().append('\u20b9').append(amount).toString());
                }

                if (perMonthMaxTv != null) {
                    DecimalFormat format = decimalFormat;
                    String amount = format != null ? format.format(Double.parseDouble(Objects.requireNonNull(GlobalClass.Companion.getPOSLimitPerMonthMAX()))) : null;
                    perMonthMaxTv.setText(new StringBuilder().append('\u20b9').append(amount).toString());
                }

                // Bounds the text watchers use for this type.
                this.minPerTxn = globalClass.getPOSLimitPerTransactionMIN();
                this.maxPerTxn = globalClass.getPOSLimitPerTransactionMAX();
                this.minPerDay = globalClass.getPOSLimitPerDayMIN();
                this.maxPerDay = globalClass.getPOSLimitPerDayMAX();
                this.minPerMonth = globalClass.getPOSLimitPerMonthMIN();
                this.maxPerMonth = globalClass.getPOSLimitPerMonthMAX();
                // Same API 26 guard for setMin as in the online case.
                int sdkInt = Build.VERSION.SDK_INT;
                if (sdkInt >= 26 && this.perTxnSeekBar != null) {
                    this.perTxnSeekBar.setMin(parseLimit(Objects.requireNonNull(globalClass.getPOSLimitPerTransactionMIN())));
                }

                if (this.perTxnSeekBar != null) {
                    this.perTxnSeekBar.setMax(parseLimit(Objects.requireNonNull(globalClass.getPOSLimitPerTransactionMAX())));
                }

                if (sdkInt >= 26 && this.perDaySeekBar != null) {
                    this.perDaySeekBar.setMin(parseLimit(Objects.requireNonNull(globalClass.getPOSLimitPerDayMIN())));
                }

                if (this.perDaySeekBar != null) {
                    this.perDaySeekBar.setMax(parseLimit(Objects.requireNonNull(globalClass.getPOSLimitPerDayMAX())));
                }

                if (sdkInt >= 26 && this.perMonthSeekBar != null) {
                    this.perMonthSeekBar.setMin(parseLimit(Objects.requireNonNull(globalClass.getPOSLimitPerMonthMIN())));
                }

                if (this.perMonthSeekBar != null) {
                    this.perMonthSeekBar.setMax(parseLimit(Objects.requireNonNull(globalClass.getPOSLimitPerMonthMAX())));
                }

                // Current POS limits fill the fields first, which moves the seek bars through the
                // watchers; the explicit setProgress calls below then set them again.
                if (Objects.requireNonNull(globalClass.getRupayPOSPerTransaction()).length() > 0 && perTxnValueEt != null) {
                    perTxnValueEt.setText(Objects.requireNonNull(globalClass.getRupayPOSPerTransaction()));
                }

                if (Objects.requireNonNull(globalClass.getRupayPOSLimitPerDay()).length() > 0 && perDayValueEt != null) {
                    perDayValueEt.setText(Objects.requireNonNull(globalClass.getRupayPOSLimitPerDay()));
                }

                if (Objects.requireNonNull(globalClass.getRupayPOSLimitPermonth()).length() > 0 && perMonthValueEt != null) {
                    perMonthValueEt.setText(Objects.requireNonNull(globalClass.getRupayPOSLimitPermonth()));
                }

                if (this.perTxnSeekBar != null && Objects.requireNonNull(globalClass.getRupayPOSPerTransaction()).length() > 0) {
                    this.perTxnSeekBar.setProgress(parseLimit(Objects.requireNonNull(globalClass.getRupayPOSPerTransaction())));
                }

                if (this.perDaySeekBar != null && Objects.requireNonNull(globalClass.getRupayPOSLimitPerDay()).length() > 0) {
                    this.perDaySeekBar.setProgress(parseLimit(Objects.requireNonNull(globalClass.getRupayPOSLimitPerDay())));
                }

                if (this.perMonthSeekBar != null && Objects.requireNonNull(globalClass.getRupayPOSLimitPermonth()).length() > 0) {
                    this.perMonthSeekBar.setProgress(parseLimit(Objects.requireNonNull(globalClass.getRupayPOSLimitPermonth())));
                }
                break;
            }
            // Contactless type: the same steps with the NFC bounds and current NFC limits,
            // per-month row hidden.
            case "2": {
                if (headerTv != null) {
                    headerTv.setText(getString(R.string.contactless_nfc));
                }

                if (perMonthLayout != null) {
                    perMonthLayout.setVisibility(View.GONE);
                }

                if (perTxnMinTv != null) {
                    DecimalFormat format = decimalFormat;
                    String amount = format != null ? format.format(Double.parseDouble(Objects.requireNonNull(GlobalClass.Companion.getNFCLimitPerTransactionMIN()))) : null;
                    perTxnMinTv.setText(new StringBuilder().append('\u20b9').append(amount).toString());
                }

                if (perTxnMaxTv != null) {
                    DecimalFormat format = decimalFormat;
                    String amount = format != null ? format.format(Double.parseDouble(Objects.requireNonNull(GlobalClass.Companion.getNFCLimitPerTransactionMAX()))) : null;
                    perTxnMaxTv.setText(new StringBuilder().append('\u20b9').append(amount).toString());
                }

                if (perDayMinTv != null) {
                    DecimalFormat format = decimalFormat;
                    String amount = format != null ? format.format(Double.parseDouble(Objects.requireNonNull(GlobalClass.Companion.getNFCLimitPerDayMIN()))) : null;
                    perDayMinTv.setText(new StringBuilder().append('\u20b9').append(amount).toString());
                }

                if (perDayMaxTv != null) {
                    DecimalFormat format = decimalFormat;
                    String amount = format != null ? format.format(Double.parseDouble(Objects.requireNonNull(GlobalClass.Companion.getNFCLimitPerDayMAX()))) : null;
                    perDayMaxTv.setText(new StringBuilder().append('\u20b9').append(amount).toString());
                }

                if (perMonthMinTv != null) {
                    DecimalFormat format = decimalFormat;
                    String amount = format != null ? format.format(Double.parseDouble(Objects.requireNonNull(GlobalClass.Companion.getNFCLimitPerMonthMIN()))) : null;
                    perMonthMinTv.setText(new StringBuilder().append('\u20b9').append(amount).toString());
                }

                if (perMonthMaxTv != null) {
                    DecimalFormat format = decimalFormat;
                    String amount = format != null ? format.format(Double.parseDouble(Objects.requireNonNull(GlobalClass.Companion.getNFCLimitPerMonthMAX()))) : null;
                    perMonthMaxTv.setText(new StringBuilder().append('\u20b9').append(amount).toString());
                }

                // Bounds the text watchers use for this type.
                this.minPerTxn = globalClass.getNFCLimitPerTransactionMIN();
                this.maxPerTxn = globalClass.getNFCLimitPerTransactionMAX();
                this.minPerDay = globalClass.getNFCLimitPerDayMIN();
                this.maxPerDay = globalClass.getNFCLimitPerDayMAX();
                this.minPerMonth = globalClass.getNFCLimitPerMonthMIN();
                this.maxPerMonth = globalClass.getNFCLimitPerMonthMAX();
                // Same API 26 guard for setMin as in the online case.
                int sdkInt = Build.VERSION.SDK_INT;
                if (sdkInt >= 26 && this.perTxnSeekBar != null) {
                    this.perTxnSeekBar.setMin(parseLimit(Objects.requireNonNull(globalClass.getNFCLimitPerTransactionMIN())));
                }

                if (this.perTxnSeekBar != null) {
                    this.perTxnSeekBar.setMax(parseLimit(Objects.requireNonNull(globalClass.getNFCLimitPerTransactionMAX())));
                }

                if (sdkInt >= 26 && this.perDaySeekBar != null) {
                    this.perDaySeekBar.setMin(parseLimit(Objects.requireNonNull(globalClass.getNFCLimitPerDayMIN())));
                }

                if (this.perDaySeekBar != null) {
                    this.perDaySeekBar.setMax(parseLimit(Objects.requireNonNull(globalClass.getNFCLimitPerDayMAX())));
                }

                if (sdkInt >= 26 && this.perMonthSeekBar != null) {
                    this.perMonthSeekBar.setMin(parseLimit(Objects.requireNonNull(globalClass.getNFCLimitPerMonthMIN())));
                }

                if (this.perMonthSeekBar != null) {
                    this.perMonthSeekBar.setMax(parseLimit(Objects.requireNonNull(globalClass.getNFCLimitPerMonthMAX())));
                }

                // NFC current limits fill the fields only when non-empty; an empty stored value
                // leaves the field as laid out.
                if (Objects.requireNonNull(globalClass.getRupayNFCLimitPerTransaction()).length() > 0 && perTxnValueEt != null) {
                    perTxnValueEt.setText(Objects.requireNonNull(globalClass.getRupayNFCLimitPerTransaction()));
                }

                if (Objects.requireNonNull(globalClass.getRupayNFCLimitPerDay()).length() > 0 && perDayValueEt != null) {
                    perDayValueEt.setText(Objects.requireNonNull(globalClass.getRupayNFCLimitPerDay()));
                }

                if (Objects.requireNonNull(globalClass.getRupayNFCLimitPermonth()).length() > 0 && perMonthValueEt != null) {
                    perMonthValueEt.setText(Objects.requireNonNull(globalClass.getRupayNFCLimitPermonth()));
                }

                if (this.perTxnSeekBar != null && Objects.requireNonNull(globalClass.getRupayNFCLimitPerTransaction()).length() > 0) {
                    this.perTxnSeekBar.setProgress(parseLimit(Objects.requireNonNull(globalClass.getRupayNFCLimitPerTransaction())));
                }

                if (this.perDaySeekBar != null && Objects.requireNonNull(globalClass.getRupayNFCLimitPerDay()).length() > 0) {
                    this.perDaySeekBar.setProgress(parseLimit(Objects.requireNonNull(globalClass.getRupayNFCLimitPerDay())));
                }

                if (this.perMonthSeekBar != null && Objects.requireNonNull(globalClass.getRupayNFCLimitPermonth()).length() > 0) {
                    this.perMonthSeekBar.setProgress(parseLimit(Objects.requireNonNull(globalClass.getRupayNFCLimitPermonth())));
                }
                break;
            }
            // ATM type: the only case that keeps the per-month row visible. That matches
            // validateAtmLimits, the only validation that checks the monthly amount. The header
            // text is a literal here, not a string resource.
            case "3": {
                if (headerTv != null) {
                    headerTv.setText("ATM");
                }

                if (perTxnMinTv != null) {
                    DecimalFormat format = decimalFormat;
                    String amount = format != null ? format.format(Double.parseDouble(Objects.requireNonNull(GlobalClass.Companion.getATMLimitPerTransactionMIN()))) : null;
                    perTxnMinTv.setText(new StringBuilder().append('\u20b9').append(amount).toString());
                }

                if (perTxnMaxTv != null) {
                    DecimalFormat format = decimalFormat;
                    String amount = format != null ? format.format(Double.parseDouble(Objects.requireNonNull(GlobalClass.Companion.getATMLimitPerTransactionMAX()))) : null;
                    perTxnMaxTv.setText(new StringBuilder().append('\u20b9').append(amount).toString());
                }

                if (perDayMinTv != null) {
                    DecimalFormat format = decimalFormat;
                    String amount = format != null ? format.format(Double.parseDouble(Objects.requireNonNull(GlobalClass.Companion.getATMLimitPerDayMIN()))) : null;
                    perDayMinTv.setText(new StringBuilder().append('\u20b9').append(amount).toString());
                }

                if (perDayMaxTv != null) {
                    DecimalFormat format = decimalFormat;
                    String amount = format != null ? format.format(Double.parseDouble(Objects.requireNonNull(GlobalClass.Companion.getATMLimitPerDayMAX()))) : null;
                    perDayMaxTv.setText(new StringBuilder().append('\u20b9').append(amount).toString());
                }

                if (perMonthMinTv != null) {
                    DecimalFormat format = decimalFormat;
                    String amount = format != null ? format.format(Double.parseDouble(Objects.requireNonNull(GlobalClass.Companion.getATMLimitPerMonthMIN()))) : null;
                    perMonthMinTv.setText(new StringBuilder().append('\u20b9').append(amount).toString());
                }

                if (perMonthMaxTv != null) {
                    DecimalFormat format = decimalFormat;
                    String amount = format != null ? format.format(Double.parseDouble(Objects.requireNonNull(GlobalClass.Companion.getATMLimitPerMonthMAX()))) : null;
                    perMonthMaxTv.setText(new StringBuilder().append('\u20b9').append(amount).toString());
                }

                // Bounds the text watchers use for this type.
                this.minPerTxn = globalClass.getATMLimitPerTransactionMIN();
                this.maxPerTxn = globalClass.getATMLimitPerTransactionMAX();
                this.minPerDay = globalClass.getATMLimitPerDayMIN();
                this.maxPerDay = globalClass.getATMLimitPerDayMAX();
                this.minPerMonth = globalClass.getATMLimitPerMonthMIN();
                this.maxPerMonth = globalClass.getATMLimitPerMonthMAX();
                // Same API 26 guard for setMin as in the online case.
                int sdkInt = Build.VERSION.SDK_INT;
                if (sdkInt >= 26 && this.perTxnSeekBar != null) {
                    this.perTxnSeekBar.setMin(parseLimit(Objects.requireNonNull(globalClass.getATMLimitPerTransactionMIN())));
                }

                if (this.perTxnSeekBar != null) {
                    this.perTxnSeekBar.setMax(parseLimit(Objects.requireNonNull(globalClass.getATMLimitPerTransactionMAX())));
                }

                if (sdkInt >= 26 && this.perDaySeekBar != null) {
                    this.perDaySeekBar.setMin(parseLimit(Objects.requireNonNull(globalClass.getATMLimitPerDayMIN())));
                }

                if (this.perDaySeekBar != null) {
                    this.perDaySeekBar.setMax(parseLimit(Objects.requireNonNull(globalClass.getATMLimitPerDayMAX())));
                }

                if (sdkInt >= 26 && this.perMonthSeekBar != null) {
                    this.perMonthSeekBar.setMin(parseLimit(Objects.requireNonNull(globalClass.getATMLimitPerMonthMIN())));
                }

                if (this.perMonthSeekBar != null) {
                    this.perMonthSeekBar.setMax(parseLimit(Objects.requireNonNull(globalClass.getATMLimitPerMonthMAX())));
                }

                // ATM current limits fill all three fields, including the visible per-month one.
                if (Objects.requireNonNull(globalClass.getRupayATMLimitPerTransaction()).length() > 0 && perTxnValueEt != null) {
                    perTxnValueEt.setText(Objects.requireNonNull(globalClass.getRupayATMLimitPerTransaction()));
                }

                if (Objects.requireNonNull(globalClass.getRupayATMLimitPerDay()).length() > 0 && perDayValueEt != null) {
                    perDayValueEt.setText(Objects.requireNonNull(globalClass.getRupayATMLimitPerDay()));
                }

                if (Objects.requireNonNull(globalClass.getRupayATMLimitPermonth()).length() > 0 && perMonthValueEt != null) {
                    perMonthValueEt.setText(Objects.requireNonNull(globalClass.getRupayATMLimitPermonth()));
                }

                if (this.perTxnSeekBar != null && Objects.requireNonNull(globalClass.getRupayATMLimitPerTransaction()).length() > 0) {
                    this.perTxnSeekBar.setProgress(parseLimit(Objects.requireNonNull(globalClass.getRupayATMLimitPerTransaction())));
                }

                if (this.perDaySeekBar != null && Objects.requireNonNull(globalClass.getRupayATMLimitPerDay()).length() > 0) {
                    this.perDaySeekBar.setProgress(parseLimit(Objects.requireNonNull(globalClass.getRupayATMLimitPerDay())));
                }

                if (this.perMonthSeekBar != null && Objects.requireNonNull(globalClass.getRupayATMLimitPermonth()).length() > 0) {
                    this.perMonthSeekBar.setProgress(parseLimit(Objects.requireNonNull(globalClass.getRupayATMLimitPermonth())));
                }
                break;
            }
            // Leaves every bound empty and the seek bars at their layout ranges. Proceed then
            // skips validation, because onProceedClicked validates only types "0" to "3".
            default:
                if (this.headerTv != null) {
                    this.headerTv.setText(this.getString(R.string.change_txn_limits));
                }
        }

        // Attached only after the switch, so the initial setProgress calls there run silently.
        if (this.perTxnSeekBar != null) {
            this.perTxnSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStartTrackingTouch(SeekBar seek) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seek) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // A drag writes a rounded value into the field. Any other progress change,
                    // including one caused by typing, goes through updatePerTxnValue with false,
                    // which sets the same progress again and clears the syncing flag.
                    if (fromUser) {
                        updatePerTxnValue(fromUser, progress, "");
                    } else {
                        setPerTxnSyncing(Boolean.FALSE);
                        updatePerTxnValue(false, progress, "");
                    }
                }
            });
        }

        if (this.perDaySeekBar != null) {
            this.perDaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStartTrackingTouch(SeekBar seek) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seek) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Same routing as the per-transaction seek bar, for the per-day field.
                    if (fromUser) {
                        updatePerDayValue(fromUser, progress, "");
                    } else {
                        setPerDaySyncing(Boolean.FALSE);
                        updatePerDayValue(false, progress, "");
                    }
                }
            });
        }

        if (this.perMonthSeekBar != null) {
            this.perMonthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStartTrackingTouch(SeekBar seek) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seek) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Same routing as the per-transaction seek bar, for the per-month field.
                    if (fromUser) {
                        updatePerMonthValue(fromUser, progress, "");
                    } else {
                        setPerMonthSyncing(Boolean.FALSE);
                        updatePerMonthValue(false, progress, "");
                    }
                }
            });
        }

        if (this.proceedButton != null) {
            // Handlers are private methods reached through lambdas, so they take the clicked view
            // even though neither uses it.
            this.proceedButton.setOnClickListener(clicked -> onProceedClicked(clicked));
        }

        if (this.cancelButton != null) {
            this.cancelButton.setOnClickListener(clicked -> onCancelClicked(clicked));
        }

        return view;
    }

    /**
     * Parses through double and truncates toward zero, so "1500.99" gives 1500 and "-0.5" gives 0.
     * Values beyond int range saturate, so "3e10" gives 2147483647. Empty text throws
     * NumberFormatException and null throws NullPointerException.
     */
    public final int parseLimit(String doubleValueInString) {
        return (int) Double.parseDouble(doubleValueInString);
    }

    /**
     * fromUser true means a drag: the progress is rounded down to a multiple of seekStep and
     * written to the field with the caret at the end. false means the value came from the field or
     * a programmatic change: only the seek bar moves, and the field text is left as typed.
     */
    public final void updatePerTxnValue(boolean fromUser, int progress, String perTxnValue) {
        if (fromUser) {
            // Integer division rounds down: 1,299 / 100 * 100 = 1,200. setText then fires the text
            // watcher, which sends 1,200 back as progress, so the seek bar snaps to the rounded
            // value.
            int progressRounded = (progress / seekStep) * seekStep;
            if (perTxnValueEt != null) {
                perTxnValueEt.setText(Integer.toString(progressRounded));
            }
            if (perTxnValueEt != null) {
                // Places the caret after the last digit; for "1200" the selection index is 4.
                perTxnValueEt.setSelection(Integer.toString(progressRounded).length());
            }
            perTxnSyncing = fromUser;
        } else {
            progress = (progress / 1) * 1;
            perTxnSyncing = false;
            // setProgress clamps to the seek bar's range. A typed amount above the maximum
            // therefore leaves the thumb at the end while the field keeps the typed text, and
            // validation on proceed catches the excess.
            if (perTxnSeekBar != null) {
                perTxnSeekBar.setProgress(progress);
            }
        }
    }

    /**
     * Per-month twin of updatePerTxnValue, using the same seekStep rounding on drags and plain
     * setProgress otherwise.
     */
    public final void updatePerMonthValue(boolean fromUser, int progress, String perMonthValue) {
        if (fromUser) {
            // A drag to 45,678 writes 45600.
            int progressRounded = (progress / seekStep) * seekStep;
            if (perMonthValueEt != null) {
                perMonthValueEt.setText(Integer.toString(progressRounded));
            }
            if (perMonthValueEt != null) {
                perMonthValueEt.setSelection(Integer.toString(progressRounded).length());
            }
            perMonthSyncing = fromUser;
        } else {
            progress = (progress / 1) * 1;
            perMonthSyncing = false;
            if (perMonthSeekBar != null) {
                perMonthSeekBar.setProgress(progress);
            }
        }
    }

    /**
     * Per-day twin of updatePerTxnValue, using the same seekStep rounding on drags and plain
     * setProgress otherwise.
     */
    public final void updatePerDayValue(boolean fromUser, int progress, String perDayValue) {
        if (fromUser) {
            // A drag to 9,999 writes 9900.
            int progressRounded = (progress / seekStep) * seekStep;
            if (perDayValueEt != null) {
                perDayValueEt.setText(Integer.toString(progressRounded));
            }
            if (perDayValueEt != null) {
                perDayValueEt.setSelection(Integer.toString(progressRounded).length());
            }
            perDaySyncing = fromUser;
        } else {
            progress = (progress / 1) * 1;
            perDaySyncing = false;
            if (perDaySeekBar != null) {
                perDaySeekBar.setProgress(progress);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The superclass call runs first, then the view cache is emptied.
        super.onDestroyView();
        this._$_clearFindViewByIdCache();
    }

    /**
     * Forwards to the host without reading any field. The listener is checked for null, though
     * onAttach sets it or throws.
     */
    private void onCancelClicked(View view) {
        RupayUpdateLimitsFragment.RupayUpdateLimitsInterface callback = this.listener;
        if (callback != null) {
            callback.onCancel();
        }
    }

    /**
     * Validates for the current type, then assembles the request. A failed validation returns
     * before the PIN block is built. A null or unknown limit type skips validation entirely and
     * goes straight to building the request.
     */
    private void onProceedClicked(View view) {
        String type = this.limitType;
        if (type != null) {
            // Switches on hashCode, then checks equals. "0" to "3" hash to 48 to 51, their
            // character codes, and the equals check rules out any other string with the same hash.
            switch (type.hashCode()) {
                case 48:
                    if (type.equals("0") && !this.validateOnlineLimits()) {
                        return;
                    }
                    break;
                case 49:
                    if (type.equals("1") && !this.validatePosLimits()) {
                        return;
                    }
                    break;
                case 50:
                    if (type.equals("2") && !this.validateNfcLimits()) {
                        return;
                    }
                    break;
                case 51:
                    if (type.equals("3") && !this.validateAtmLimits()) {
                        return;
                    }
            }
        }

        EditText pinField = this.pinEt;
        // String.valueOf turns a missing PIN field into the text "null". For types "0" to "3",
        // validation has already required a non-empty PIN of at least four characters.
        String pinString = String.valueOf(pinField != null ? pinField.getText() : null);
        String pinValdString = TripleDESAlgoCheck.Companion.appendPaddingForPin(pinString);
        String mobileNumber = GlobalClass.Companion.getMobilenumber();
        Objects.requireNonNull(mobileNumber);
        // The padded PIN and the padded mobile number are combined with xorHex from
        // TripleDESAlgoCheck. A null mobile number throws at the requireNonNull above before this
        // runs.
        this.pinBlock = TripleDESAlgoCheck.Companion.xorHex(pinValdString, TripleDESAlgoCheck.Companion.appendPaddingForMobileNum(mobileNumber));

        EditText perTxnField = this.perTxnValueEt;
        Editable perTxnText;
        // Sends the raw text of all three fields, including the per-month field that is hidden for
        // types "0" to "2". A missing field or a null text throws NullPointerException.
        String addAmount1 = perTxnField != null && (perTxnText = perTxnField.getEditableText()) != null ? perTxnText.toString() : null;
        Objects.requireNonNull(addAmount1);
        EditText perDayField = this.perDayValueEt;
        Editable perDayText;
        String addAmount2 = perDayField != null && (perDayText = perDayField.getEditableText()) != null ? perDayText.toString() : null;
        Objects.requireNonNull(addAmount2);
        EditText perMonthField = this.perMonthValueEt;
        Editable perMonthText;
        String addAmount3 = perMonthField != null && (perMonthText = perMonthField.getEditableText()) != null ? perMonthText.toString() : null;
        Objects.requireNonNull(addAmount3);
        RupayUpdateLimitsFragment.RupayUpdateLimitsInterface callback = this.listener;
        // Nothing is sent without a listener. The pin block and key are null-checked again before
        // the call.
        if (callback != null) {
            String currentPinBlock = this.pinBlock;
            Objects.requireNonNull(currentPinBlock);
            // The key is read from GlobalClass at click time, so a key changed after the view was
            // built is the one sent.
            String currentEncKey = GlobalClass.Companion.getEncKey();
            Objects.requireNonNull(currentEncKey);
            callback.onProceed(this.limitType, currentPinBlock, currentEncKey, addAmount1, addAmount2, addAmount3);
        }
    }

    /**
     * Checks in a fixed order and stops at the first failure, showing a long toast and focusing
     * the offending field. Each of the three amounts must be non-empty and within the ATM bounds.
     * Then per-day and per-month must each be at least per-transaction, and per-month at least
     * per-day. Finally the PIN must be non-empty and at least four characters. Returns true only
     * when every check passes.
     */
    public final boolean validateAtmLimits() {
        CharSequence perTxnText = perTxnValueEt != null ? perTxnValueEt.getEditableText() : null;
        if (perTxnText == null || perTxnText.length() == 0) {
            Toast.makeText(Objects.requireNonNull(this.context), this.getString(R.string.amountfeild_should_notbe_empty), Toast.LENGTH_LONG).show();
            if (perTxnValueEt != null) {
                perTxnValueEt.requestFocus();
            }
            return false;
        }

        GlobalClass.Companion globalClass = GlobalClass.Companion;
        // Text that is not a number makes Double.parseDouble throw out of this method, and
        // onProceedClicked does not catch it.
        double perTxnMinValue = Double.parseDouble(String.valueOf(perTxnValueEt != null ? perTxnValueEt.getEditableText() : null));
        // Bounds are inclusive. With a minimum of "100", 100 passes and 99.5 fails.
        if (perTxnMinValue < Double.parseDouble(Objects.requireNonNull(globalClass.getATMLimitPerTransactionMIN()))) {
            // The message is the string resource followed by the value returned by the matching
            // getter object.
            Toast.makeText(Objects.requireNonNull(this.context), this.getString(R.string.minamountshouldbers) + AtmLimitPerTransactionMinGetter.INSTANCE.invoke(), Toast.LENGTH_LONG).show();
            if (perTxnValueEt != null) {
                perTxnValueEt.requestFocus();
            }
            return false;
        }

        double perTxnMaxValue = Double.parseDouble(String.valueOf(perTxnValueEt != null ? perTxnValueEt.getEditableText() : null));
        if (perTxnMaxValue > Double.parseDouble(Objects.requireNonNull(globalClass.getATMLimitPerTransactionMAX()))) {
            Toast.makeText(Objects.requireNonNull(this.context), this.getString(R.string.maxamtshouldbers) + AtmLimitPerTransactionMaxGetter.INSTANCE.invoke(), Toast.LENGTH_LONG).show();
            if (perTxnValueEt != null) {
                perTxnValueEt.requestFocus();
            }
            return false;
        }

        // The per-day field gets the same empty, minimum and maximum checks, against the ATM
        // per-day bounds.
        CharSequence perDayText = perDayValueEt != null ? perDayValueEt.getEditableText() : null;
        if (perDayText == null || perDayText.length() == 0) {
            Toast.makeText(Objects.requireNonNull(this.context), this.getString(R.string.amountfeild_should_notbe_empty), Toast.LENGTH_LONG).show();
            if (perDayValueEt != null) {
                perDayValueEt.requestFocus();
            }
            return false;
        }

        double perDayMinValue = Double.parseDouble(String.valueOf(perDayValueEt != null ? perDayValueEt.getEditableText() : null));
        if (perDayMinValue < Double.parseDouble(Objects.requireNonNull(globalClass.getATMLimitPerDayMIN()))) {
            Toast.makeText(Objects.requireNonNull(this.context), this.getString(R.string.minamountshouldbers) + AtmLimitPerDayMinGetter.INSTANCE.invoke(), Toast.LENGTH_LONG).show();
            if (perDayValueEt != null) {
                perDayValueEt.requestFocus();
            }
            return false;
        }

        double perDayMaxValue = Double.parseDouble(String.valueOf(perDayValueEt != null ? perDayValueEt.getEditableText() : null));
        if (perDayMaxValue > Double.parseDouble(Objects.requireNonNull(globalClass.getATMLimitPerDayMAX()))) {
            Toast.makeText(Objects.requireNonNull(this.context), this.getString(R.string.maxamtshouldbers) + AtmLimitPerDayMaxGetter.INSTANCE.invoke(), Toast.LENGTH_LONG).show();
            if (perDayValueEt != null) {
                perDayValueEt.requestFocus();
            }
            return false;
        }

        // The per-month field gets the same three checks, against the ATM per-month bounds; only
        // this validation looks at it.
        CharSequence perMonthText = perMonthValueEt != null ? perMonthValueEt.getEditableText() : null;
        if (perMonthText == null || perMonthText.length() == 0) {
            Toast.makeText(Objects.requireNonNull(this.context), this.getString(R.string.amountfeild_should_notbe_empty), Toast.LENGTH_LONG).show();
            if (perMonthValueEt != null) {
                perMonthValueEt.requestFocus();
            }
            return false;
        }

        double perMonthMinValue = Double.parseDouble(String.valueOf(perMonthValueEt != null ? perMonthValueEt.getEditableText() : null));
        if (perMonthMinValue < Double.parseDouble(Objects.requireNonNull(globalClass.getATMLimitPerMonthMIN()))) {
            Toast.makeText(Objects.requireNonNull(this.context), this.getString(R.string.minamountshouldbers) + AtmLimitPerMonthMinGetter.INSTANCE.invoke(), Toast.LENGTH_LONG).show();
            if (perMonthValueEt != null) {
                perMonthValueEt.requestFocus();
            }
            return false;
        }

        double perMonthMaxValue = Double.parseDouble(String.valueOf(perMonthValueEt != null ? perMonthValueEt.getEditableText() : null));
        if (perMonthMaxValue > Double.parseDouble(Objects.requireNonNull(globalClass.getATMLimitPerMonthMAX()))) {
            Toast.makeText(Objects.requireNonNull(this.context), this.getString(R.string.maxamtshouldbers) + AtmLimitPerMonthMaxGetter.INSTANCE.invoke(), Toast.LENGTH_LONG).show();
            if (perMonthValueEt != null) {
                perMonthValueEt.requestFocus();
            }
            return false;
        }

        // Cross checks use strict less-than, so equal limits pass. Per-transaction 5000 with
        // per-day 5000 is accepted, while per-day 4000 fails with the per-day message.
        double perDayCheck = Double.parseDouble(String.valueOf(perDayValueEt != null ? perDayValueEt.getEditableText() : null));
        if (perDayCheck < Double.parseDouble(String.valueOf(perTxnValueEt != null ? perTxnValueEt.getEditableText() : null))) {
            Toast.makeText(Objects.requireNonNull(this.context), this.getString(R.string.perdaytxnlimitshouldbegreaterthanpertxnlimit), Toast.LENGTH_LONG).show();
            if (perDayValueEt != null) {
                perDayValueEt.requestFocus();
            }
            return false;
        }

        // Per-month must also be at least per-transaction: month 3000 against transaction 5000
        // fails and focuses the month field.
        double perMonthCheck = Double.parseDouble(String.valueOf(perMonthValueEt != null ? perMonthValueEt.getEditableText() : null));
        if (perMonthCheck < Double.parseDouble(String.valueOf(perTxnValueEt != null ? perTxnValueEt.getEditableText() : null))) {
            Toast.makeText(Objects.requireNonNull(this.context), this.getString(R.string.permonthtxnlimitshouldbegreaterthanpertxnlimit), Toast.LENGTH_LONG).show();
            if (perMonthValueEt != null) {
                perMonthValueEt.requestFocus();
            }
            return false;
        }

        // A month below the day limit shows the month message, but focus goes to the per-day
        // field.
        double perMonthDayCheck = Double.parseDouble(String.valueOf(perMonthValueEt != null ? perMonthValueEt.getEditableText() : null));
        if (perMonthDayCheck < Double.parseDouble(String.valueOf(perDayValueEt != null ? perDayValueEt.getEditableText() : null))) {
            Toast.makeText(Objects.requireNonNull(this.context), this.getString(R.string.permonthtxnlimitshouldbegreaterthanperdaylimit), Toast.LENGTH_LONG).show();
            if (perDayValueEt != null) {
                perDayValueEt.requestFocus();
            }
            return false;
        }

        // PIN problems are shown as the TextInputLayout error instead of a toast.
        // PinErrorClearingWatcher removes the error on the next edit.
        CharSequence pinText = pinEt != null ? pinEt.getEditableText() : null;
        if (pinText == null || pinText.length() == 0) {
            if (pinInputLayout != null) {
                pinInputLayout.setError(this.getString(R.string.pin_should_nopt_be_empty));
            }
            if (pinEt != null) {
                pinEt.requestFocus();
            }
            return false;
        }

        Integer pinLength = null;
        if (pinEt != null) {
            Editable pinEditable = pinEt.getEditableText();
            if (pinEditable != null) {
                pinLength = pinEditable.length();
            }
        }
        // Throws if the PIN field or its text is missing, though the empty check above has already
        // returned false for those cases.
        Objects.requireNonNull(pinLength);
        // Only a lower bound is checked: "123" fails, while "1234" and longer pass.
        if (pinLength.intValue() < 4) {
            if (pinInputLayout != null) {
                pinInputLayout.setError(this.getString(R.string.pin_shouldbe_four_digit));
            }
            if (pinEt != null) {
                pinEt.requestFocus();
            }
            return false;
        }
        return true;
    }

    /**
     * Same order and messages as validateAtmLimits, but with the online bounds and no per-month
     * checks, matching the hidden per-month row for this type. Per-day must still be at least
     * per-transaction, and the PIN needs at least four characters.
     */
    public final boolean validateOnlineLimits() {
        CharSequence perTxnText = perTxnValueEt != null ? perTxnValueEt.getEditableText() : null;
        if (perTxnText == null || perTxnText.length() == 0) {
            Toast.makeText(Objects.requireNonNull(this.context), this.getString(R.string.amountfeild_should_notbe_empty), Toast.LENGTH_LONG).show();
            if (perTxnValueEt != null) {
                perTxnValueEt.requestFocus();
            }
            return false;
        }

        GlobalClass.Companion globalClass = GlobalClass.Companion;
        // Non-numeric text throws NumberFormatException out of this method here, as in the ATM
        // validation.
        double perTxnMinValue = Double.parseDouble(String.valueOf(perTxnValueEt != null ? perTxnValueEt.getEditableText() : null));
        // Inclusive bound: a value equal to the online per-transaction minimum passes.
        if (perTxnMinValue < Double.parseDouble(Objects.requireNonNull(globalClass.getOnlineLimitPerTransactionMIN()))) {
            Toast.makeText(Objects.requireNonNull(this.context), this.getString(R.string.minamountshouldbers) + OnlineLimitPerTransactionMinGetter.INSTANCE.invoke(), Toast.LENGTH_LONG).show();
            if (perTxnValueEt != null) {
                perTxnValueEt.requestFocus();
            }
            return false;
        }

        double perTxnMaxValue = Double.parseDouble(String.valueOf(perTxnValueEt != null ? perTxnValueEt.getEditableText() : null));
        if (perTxnMaxValue > Double.parseDouble(Objects.requireNonNull(globalClass.getOnlineLimitPerTransactionMAX()))) {
            Toast.makeText(Objects.requireNonNull(this.context), this.getString(R.string.maxamtshouldbers) + OnlineLimitPerTransactionMaxGetter.INSTANCE.invoke(), Toast.LENGTH_LONG).show();
            if (perTxnValueEt != null) {
                perTxnValueEt.requestFocus();
            }
            return false;
        }

        CharSequence perDayText = perDayValueEt != null ? perDayValueEt.getEditableText() : null;
        if (perDayText == null || perDayText.length() == 0) {
            Toast.makeText(Objects.requireNonNull(this.context), this.getString(R.string.amountfeild_should_notbe_empty), Toast.LENGTH_LONG).show();
            if (perDayValueEt != null) {
                perDayValueEt.requestFocus();
            }
            return false;
        }

        double perDayMinValue = Double.parseDouble(String.valueOf(perDayValueEt != null ? perDayValueEt.getEditableText() : null));
        if (perDayMinValue < Double.parseDouble(Objects.requireNonNull(globalClass.getOnlineLimitPerDayMIN()))) {
            Toast.makeText(Objects.requireNonNull(this.context), this.getString(R.string.minamountshouldbers) + OnlineLimitPerDayMinGetter.INSTANCE.invoke(), Toast.LENGTH_LONG).show();
            if (perDayValueEt != null) {
                perDayValueEt.requestFocus();
            }
            return false;
        }

        double perDayMaxValue = Double.parseDouble(String.valueOf(perDayValueEt != null ? perDayValueEt.getEditableText() : null));
        if (perDayMaxValue > Double.parseDouble(Objects.requireNonNull(globalClass.getOnlineLimitPerDayMAX()))) {
            Toast.makeText(Objects.requireNonNull(this.context), this.getString(R.string.maxamtshouldbers) + OnlineLimitPerDayMaxGetter.INSTANCE.invoke(), Toast.LENGTH_LONG).show();
            if (perDayValueEt != null) {
                perDayValueEt.requestFocus();
            }
            return false;
        }

        // Equal per-day and per-transaction values pass; only a lower per-day amount fails.
        double perDayCheck = Double.parseDouble(String.valueOf(perDayValueEt != null ? perDayValueEt.getEditableText() : null));
        if (perDayCheck < Double.parseDouble(String.valueOf(perTxnValueEt != null ? perTxnValueEt.getEditableText() : null))) {
            Toast.makeText(Objects.requireNonNull(this.context), this.getString(R.string.perdaytxnlimitshouldbegreaterthanpertxnlimit), Toast.LENGTH_LONG).show();
            if (perDayValueEt != null) {
                perDayValueEt.requestFocus();
            }
            return false;
        }

        CharSequence pinText = pinEt != null ? pinEt.getEditableText() : null;
        if (pinText == null || pinText.length() == 0) {
            if (pinInputLayout != null) {
                pinInputLayout.setError(this.getString(R.string.pin_should_nopt_be_empty));
            }
            if (pinEt != null) {
                pinEt.requestFocus();
            }
            return false;
        }

        Integer pinLength = null;
        if (pinEt != null) {
            Editable pinEditable = pinEt.getEditableText();
            if (pinEditable != null) {
                pinLength = pinEditable.length();
            }
        }
        Objects.requireNonNull(pinLength);
        // The same four-character minimum as the other validations, with no upper bound.
        if (pinLength.intValue() < 4) {
            if (pinInputLayout != null) {
                pinInputLayout.setError(this.getString(R.string.pin_shouldbe_four_digit));
            }
            if (pinEt != null) {
                pinEt.requestFocus();
            }
            return false;
        }
        return true;
    }

    /**
     * POS variant: the same checks as validateOnlineLimits, against the POS bounds, without
     * per-month checks.
     */
    public final boolean validatePosLimits() {
        CharSequence perTxnText = perTxnValueEt != null ? perTxnValueEt.getEditableText() : null;
        if (perTxnText == null || perTxnText.length() == 0) {
            Toast.makeText(Objects.requireNonNull(this.context), this.getString(R.string.amountfeild_should_notbe_empty), Toast.LENGTH_LONG).show();
            if (perTxnValueEt != null) {
                perTxnValueEt.requestFocus();
            }
            return false;
        }

        GlobalClass.Companion globalClass = GlobalClass.Companion;
        double perTxnMinValue = Double.parseDouble(String.valueOf(perTxnValueEt != null ? perTxnValueEt.getEditableText() : null));
        // Inclusive comparison against the POS per-transaction minimum.
        if (perTxnMinValue < Double.parseDouble(Objects.requireNonNull(globalClass.getPOSLimitPerTransactionMIN()))) {
            Toast.makeText(Objects.requireNonNull(this.context), this.getString(R.string.minamountshouldbers) + PosLimitPerTransactionMinGetter.INSTANCE.invoke(), Toast.LENGTH_LONG).show();
            if (perTxnValueEt != null) {
                perTxnValueEt.requestFocus();
            }
            return false;
        }

        double perTxnMaxValue = Double.parseDouble(String.valueOf(perTxnValueEt != null ? perTxnValueEt.getEditableText() : null));
        if (perTxnMaxValue > Double.parseDouble(Objects.requireNonNull(globalClass.getPOSLimitPerTransactionMAX()))) {
            Toast.makeText(Objects.requireNonNull(this.context), this.getString(R.string.maxamtshouldbers) + PosLimitPerTransactionMaxGetter.INSTANCE.invoke(), Toast.LENGTH_LONG).show();
            if (perTxnValueEt != null) {
                perTxnValueEt.requestFocus();
            }
            return false;
        }

        CharSequence perDayText = perDayValueEt != null ? perDayValueEt.getEditableText() : null;
        if (perDayText == null || perDayText.length() == 0) {
            Toast.makeText(Objects.requireNonNull(this.context), this.getString(R.string.amountfeild_should_notbe_empty), Toast.LENGTH_LONG).show();
            if (perDayValueEt != null) {
                perDayValueEt.requestFocus();
            }
            return false;
        }

        double perDayMinValue = Double.parseDouble(String.valueOf(perDayValueEt != null ? perDayValueEt.getEditableText() : null));
        if (perDayMinValue < Double.parseDouble(Objects.requireNonNull(globalClass.getPOSLimitPerDayMIN()))) {
            Toast.makeText(Objects.requireNonNull(this.context), this.getString(R.string.minamountshouldbers) + PosLimitPerDayMinGetter.INSTANCE.invoke(), Toast.LENGTH_LONG).show();
            if (perDayValueEt != null) {
                perDayValueEt.requestFocus();
            }
            return false;
        }

        double perDayMaxValue = Double.parseDouble(String.valueOf(perDayValueEt != null ? perDayValueEt.getEditableText() : null));
        if (perDayMaxValue > Double.parseDouble(Objects.requireNonNull(globalClass.getPOSLimitPerDayMAX()))) {
            Toast.makeText(Objects.requireNonNull(this.context), this.getString(R.string.maxamtshouldbers) + PosLimitPerDayMaxGetter.INSTANCE.invoke(), Toast.LENGTH_LONG).show();
            if (perDayValueEt != null) {
                perDayValueEt.requestFocus();
            }
            return false;
        }

        // Per-day below per-transaction fails and focuses the per-day field.
        double perDayCheck = Double.parseDouble(String.valueOf(perDayValueEt != null ? perDayValueEt.getEditableText() : null));
        if (perDayCheck < Double.parseDouble(String.valueOf(perTxnValueEt != null ? perTxnValueEt.getEditableText() : null))) {
            Toast.makeText(Objects.requireNonNull(this.context), this.getString(R.string.perdaytxnlimitshouldbegreaterthanpertxnlimit), Toast.LENGTH_LONG).show();
            if (perDayValueEt != null) {
                perDayValueEt.requestFocus();
            }
            return false;
        }

        CharSequence pinText = pinEt != null ? pinEt.getEditableText() : null;
        if (pinText == null || pinText.length() == 0) {
            if (pinInputLayout != null) {
                pinInputLayout.setError(this.getString(R.string.pin_should_nopt_be_empty));
            }
            if (pinEt != null) {
                pinEt.requestFocus();
            }
            return false;
        }

        Integer pinLength = null;
        if (pinEt != null) {
            Editable pinEditable = pinEt.getEditableText();
            if (pinEditable != null) {
                pinLength = pinEditable.length();
            }
        }
        Objects.requireNonNull(pinLength);
        // PIN length rule shared with the other validations: at least four characters.
        if (pinLength.intValue() < 4) {
            if (pinInputLayout != null) {
                pinInputLayout.setError(this.getString(R.string.pin_shouldbe_four_digit));
            }
            if (pinEt != null) {
                pinEt.requestFocus();
            }
            return false;
        }
        return true;
    }

    /**
     * NFC variant: the same checks as validateOnlineLimits, against the NFC bounds, without
     * per-month checks.
     */
    public final boolean validateNfcLimits() {
        CharSequence perTxnText = perTxnValueEt != null ? perTxnValueEt.getEditableText() : null;
        if (perTxnText == null || perTxnText.length() == 0) {
            Toast.makeText(Objects.requireNonNull(this.context), this.getString(R.string.amountfeild_should_notbe_empty), Toast.LENGTH_LONG).show();
            if (perTxnValueEt != null) {
                perTxnValueEt.requestFocus();
            }
            return false;
        }

        GlobalClass.Companion globalClass = GlobalClass.Companion;
        double perTxnMinValue = Double.parseDouble(String.valueOf(perTxnValueEt != null ? perTxnValueEt.getEditableText() : null));
        // Inclusive comparison against the NFC per-transaction minimum.
        if (perTxnMinValue < Double.parseDouble(Objects.requireNonNull(globalClass.getNFCLimitPerTransactionMIN()))) {
            Toast.makeText(Objects.requireNonNull(this.context), this.getString(R.string.minamountshouldbers) + NfcLimitPerTransactionMinGetter.INSTANCE.invoke(), Toast.LENGTH_LONG).show();
            if (perTxnValueEt != null) {
                perTxnValueEt.requestFocus();
            }
            return false;
        }

        double perTxnMaxValue = Double.parseDouble(String.valueOf(perTxnValueEt != null ? perTxnValueEt.getEditableText() : null));
        if (perTxnMaxValue > Double.parseDouble(Objects.requireNonNull(globalClass.getNFCLimitPerTransactionMAX()))) {
            Toast.makeText(Objects.requireNonNull(this.context), this.getString(R.string.maxamtshouldbers) + NfcLimitPerTransactionMaxGetter.INSTANCE.invoke(), Toast.LENGTH_LONG).show();
            if (perTxnValueEt != null) {
                perTxnValueEt.requestFocus();
            }
            return false;
        }

        CharSequence perDayText = perDayValueEt != null ? perDayValueEt.getEditableText() : null;
        if (perDayText == null || perDayText.length() == 0) {
            Toast.makeText(Objects.requireNonNull(this.context), this.getString(R.string.amountfeild_should_notbe_empty), Toast.LENGTH_LONG).show();
            if (perDayValueEt != null) {
                perDayValueEt.requestFocus();
            }
            return false;
        }

        double perDayMinValue = Double.parseDouble(String.valueOf(perDayValueEt != null ? perDayValueEt.getEditableText() : null));
        if (perDayMinValue < Double.parseDouble(Objects.requireNonNull(globalClass.getNFCLimitPerDayMIN()))) {
            Toast.makeText(Objects.requireNonNull(this.context), this.getString(R.string.minamountshouldbers) + NfcLimitPerDayMinGetter.INSTANCE.invoke(), Toast.LENGTH_LONG).show();
            if (perDayValueEt != null) {
                perDayValueEt.requestFocus();
            }
            return false;
        }

        double perDayMaxValue = Double.parseDouble(String.valueOf(perDayValueEt != null ? perDayValueEt.getEditableText() : null));
        if (perDayMaxValue > Double.parseDouble(Objects.requireNonNull(globalClass.getNFCLimitPerDayMAX()))) {
            Toast.makeText(Objects.requireNonNull(this.context), this.getString(R.string.maxamtshouldbers) + NfcLimitPerDayMaxGetter.INSTANCE.invoke(), Toast.LENGTH_LONG).show();
            if (perDayValueEt != null) {
                perDayValueEt.requestFocus();
            }
            return false;
        }

        // Per-day below per-transaction fails and focuses the per-day field.
        double perDayCheck = Double.parseDouble(String.valueOf(perDayValueEt != null ? perDayValueEt.getEditableText() : null));
        if (perDayCheck < Double.parseDouble(String.valueOf(perTxnValueEt != null ? perTxnValueEt.getEditableText() : null))) {
            Toast.makeText(Objects.requireNonNull(this.context), this.getString(R.string.perdaytxnlimitshouldbegreaterthanpertxnlimit), Toast.LENGTH_LONG).show();
            if (perDayValueEt != null) {
                perDayValueEt.requestFocus();
            }
            return false;
        }

        CharSequence pinText = pinEt != null ? pinEt.getEditableText() : null;
        if (pinText == null || pinText.length() == 0) {
            if (pinInputLayout != null) {
                pinInputLayout.setError(this.getString(R.string.pin_should_nopt_be_empty));
            }
            if (pinEt != null) {
                pinEt.requestFocus();
            }
            return false;
        }

        Integer pinLength = null;
        if (pinEt != null) {
            Editable pinEditable = pinEt.getEditableText();
            if (pinEditable != null) {
                pinLength = pinEditable.length();
            }
        }
        Objects.requireNonNull(pinLength);
        // PIN length rule shared with the other validations: at least four characters.
        if (pinLength.intValue() < 4) {
            if (pinInputLayout != null) {
                pinInputLayout.setError(this.getString(R.string.pin_shouldbe_four_digit));
            }
            if (pinEt != null) {
                pinEt.requestFocus();
            }
            return false;
        }
        return true;
    }

    /**
     * Holder with a private constructor and no members; its only instance is the static companion
     * field.
     */
    public static final class Companion {

        private Companion() {
        }
    }

    /**
     * Callbacks the host activity must implement; onAttach enforces this. onProceed receives the
     * limit type, the PIN block, the key from GlobalClass and the three amounts as typed, in that
     * order.
     */
    public interface RupayUpdateLimitsInterface {
        void onCancel();

        void onProceed(String limitType, String pinBlock, String encKey, String perTxnLimit, String perDayLimit, String permonthLimit);
    }

    /**
     * Attached to the PIN field in onCreateView to clear the error state set by the validate
     * methods.
     */
    public static final class PinErrorClearingWatcher implements TextWatcher {
        private final EditText view;
        private final TextInputLayout til;

        public PinErrorClearingWatcher(EditText view, TextInputLayout til) {
            this.view = view;
            this.til = til;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit, including deletions. It clears the field's own error and
            // disables the layout's error, then keeps focus in the PIN field so the user can keep
            // typing.
            view.setError(null);
            til.setErrorEnabled(false);
            view.requestFocus();
        }
    }
}

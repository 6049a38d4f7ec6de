/*
 * Shows the card's transaction limits in four groups (e-commerce, card swipe, contactless, ATM),
 * each with per-transaction, per-day and per-month amounts read from GlobalClass.Companion getters
 * and prefixed with "₹". onAttach insists the host implements RupayChangeLimitListener, so the
 * listener is set before onCreateView binds the views. onCreateView sets the labels, fills the
 * amounts through showLimits and wires each group's "change limits" text to send the host a group
 * code from "0" to "3". onResume calls showLimits again, so the amounts follow whatever
 * GlobalClass holds when the screen returns.
 */
package app.rupay2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.ta.jaws.R;
import com.ta.jaws.Utils.GlobalClass;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Rupay Limit display fragment
 * A simple [Fragment] subclass.
 */
public final class RupayLimitsFragment extends Fragment {
    /**
     * Filled in onCreate from the arguments bundle under ARG_PARAM1 and ARG_PARAM2; both stay null
     * when the fragment is created without arguments.
     */
    private String firstArgument;
    private String secondArgument;
    /**
     * The host context cast to the callback type in onAttach; the four click handlers report the
     * chosen group to it.
     */
    private RupayChangeLimitListener listener;
    private AppCompatTextView ecommerceHeading;
    private AppCompatTextView ecommercePerTranLabel;
    private AppCompatTextView ecommercePerDayLabel;
    private AppCompatTextView ecommercePerMonthLabel;
    private AppCompatTextView ecommerceChangeLimits;
    private AppCompatTextView cardSwipeHeading;
    private AppCompatTextView cardSwipePerTranLabel;
    private AppCompatTextView cardSwipePerDayLabel;
    private AppCompatTextView cardSwipePerMonthLabel;
    private AppCompatTextView cardSwipeChangeLimits;
    private AppCompatTextView tapHeading;
    private AppCompatTextView tapPerTranLabel;
    private AppCompatTextView tapPerDayLabel;
    private AppCompatTextView tapPerMonthLabel;
    private AppCompatTextView tapChangeLimits;
    private AppCompatTextView atmHeading;
    private AppCompatTextView atmPerTranLabel;
    private AppCompatTextView atmPerDayLabel;
    private AppCompatTextView atmPerMonthLabel;
    private AppCompatTextView atmChangeLimits;
    /**
     * The amount views are null until onCreateView binds them, and each can also be null if the
     * layout lacks its id, which is why showLimits checks every one.
     */
    private AppCompatTextView ecommercePerTranAmount;
    private AppCompatTextView ecommercePerDayAmount;
    private AppCompatTextView ecommercePerMonthAmount;
    private AppCompatTextView cardSwipePerTranAmount;
    private AppCompatTextView cardSwipePerDayAmount;
    private AppCompatTextView cardSwipePerMonthAmount;
    private AppCompatTextView tapPerTranAmount;
    private AppCompatTextView tapPerDayAmount;
    private AppCompatTextView tapPerMonthAmount;
    private AppCompatTextView atmPerTranAmount;
    private AppCompatTextView atmPerDayAmount;
    private AppCompatTextView atmPerMonthAmount;
    /**
     * Per-month row containers, looked up in onCreateView alongside the text views.
     */
    private RelativeLayout ecommercePerMonthRow;
    private RelativeLayout cardSwipePerMonthRow;
    private RelativeLayout nfcPerMonthRow;
    private RelativeLayout atmPerMonthRow;
    /**
     * The context passed to onAttach, kept so its type can be checked against the listener
     * interface.
     */
    private Context hostContext;

    public RupayLimitsFragment() {
        // Required empty public constructor
    }

    /**
     * Show the limits; a missing limit aborts the remaining updates.
     */
    public void showLimits() {

        // Objects.requireNonNull throws NullPointerException when a getter returns null, which
        // jumps straight to the catch. For example, if getRupayPOSLimitPerDay() returns null, the
        // card-swipe per-day and per-month amounts and all tap and ATM amounts keep their previous
        // text. String concatenation turns a non-null value into text, so 5000 shows as "₹5000".
        try {
            // showLimits is public and also runs from onResume, so it may be called when views are
            // unbound; a null view is skipped without reading its limit.
            if (ecommercePerTranAmount != null) {
                ecommercePerTranAmount.setText("₹" + Objects.requireNonNull(GlobalClass.Companion.getRupayPerTrxnLimit()));
            }
            if (ecommercePerDayAmount != null) {
                ecommercePerDayAmount.setText("₹" + Objects.requireNonNull(GlobalClass.Companion.getRupayPerDayLimit()));
            }
            if (ecommercePerMonthAmount != null) {
                ecommercePerMonthAmount.setText("₹" + Objects.requireNonNull(GlobalClass.Companion.getRupayPerMonthLimit()));
            }
            if (cardSwipePerTranAmount != null) {
                cardSwipePerTranAmount.setText("₹" + Objects.requireNonNull(GlobalClass.Companion.getRupayPOSPerTransaction()));
            }
            if (cardSwipePerDayAmount != null) {
                cardSwipePerDayAmount.setText("₹" + Objects.requireNonNull(GlobalClass.Companion.getRupayPOSLimitPerDay()));
            }
            if (cardSwipePerMonthAmount != null) {
                cardSwipePerMonthAmount.setText("₹" + Objects.requireNonNull(GlobalClass.Companion.getRupayPOSLimitPermonth()));
            }
            if (tapPerTranAmount != null) {
                tapPerTranAmount.setText("₹" + Objects.requireNonNull(GlobalClass.Companion.getRupayNFCLimitPerTransaction()));
            }
            if (tapPerDayAmount != null) {
                tapPerDayAmount.setText("₹" + Objects.requireNonNull(GlobalClass.Companion.getRupayNFCLimitPerDay()));
            }
            if (tapPerMonthAmount != null) {
                tapPerMonthAmount.setText("₹" + Objects.requireNonNull(GlobalClass.Companion.getRupayNFCLimitPermonth()));
            }
            if (atmPerTranAmount != null) {
                atmPerTranAmount.setText("₹" + Objects.requireNonNull(GlobalClass.Companion.getRupayATMLimitPerTransaction()));
            }
            if (atmPerDayAmount != null) {
                atmPerDayAmount.setText("₹" + Objects.requireNonNull(GlobalClass.Companion.getRupayATMLimitPerDay()));
            }
            if (atmPerMonthAmount != null) {
                atmPerMonthAmount.setText("₹" + Objects.requireNonNull(GlobalClass.Companion.getRupayATMLimitPermonth()));
            }
        } catch (Exception ex) {
            // The failure is only logged. The fragment stays on screen with whatever amounts were
            // set before the null was found.
            ex.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostContext = context;
        // Attaching to a host that does not implement RupayChangeLimitListener fails right away
        // with a RuntimeException, instead of failing later on a click.
        if ((hostContext instanceof RupayChangeLimitListener)) {
            listener = (RupayChangeLimitListener) hostContext;
        } else {
            throw new RuntimeException(hostContext + " must implement RupayChangeLimitInterface");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() returns null when setArguments was never called, so both argument fields
        // are only assigned when a bundle exists.
        Bundle arguments = getArguments();
        if (arguments != null) {
            firstArgument = arguments.getString(ARG_PARAM1);
            secondArgument = arguments.getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_ruapy_limits, container, false);
        // findViewById returns null for an id missing from the inflated layout; every later use of
        // these fields is null-guarded for that reason.
        ecommerceHeading = rootView.findViewById(R.id.heading_eCommerce_transaction);
        ecommercePerTranLabel  = rootView.findViewById(R.id.eCommerce_transaction_per_tran_limit);
        ecommercePerTranAmount  = rootView.findViewById(R.id.eCommerce_transaction_per_tran_limit_amount);
        ecommercePerDayLabel  = rootView.findViewById(R.id.eCommerce_transaction_per_day_tran_limit);
        ecommercePerDayAmount  =  rootView.findViewById(R.id.eCommerce_transaction_per_day_tran_limit_amount);
        ecommercePerMonthLabel  = rootView.findViewById(R.id.eCommerce_transaction_per_month_tran_limit);
        ecommercePerMonthAmount  = rootView.findViewById(R.id.eCommerce_transaction_per_month_tran_limit_amount);
        ecommerceChangeLimits  = rootView.findViewById(R.id.ecommerce_chane_transaction_limits);

        cardSwipeHeading = rootView.findViewById(R.id.heading_card_swipe_transaction);
        cardSwipePerTranLabel  = rootView.findViewById(R.id.card_swipe_transaction_per_tran_limit);
        cardSwipePerTranAmount  = rootView.findViewById(R.id.card_swipe_transaction_per_tran_limit_amount);
        cardSwipePerDayLabel  = rootView.findViewById(R.id.card_swipe_transaction_per_day_tran_limit);
        cardSwipePerDayAmount  =  rootView.findViewById(R.id.card_swipe_transaction_per_day_tran_limit_amount);
        cardSwipePerMonthLabel  = rootView.findViewById(R.id.card_swipe_transaction_per_month_tran_limit);
        cardSwipePerMonthAmount  = rootView.findViewById(R.id.card_swipe_transaction_per_month_tran_limit_amount);
        cardSwipeChangeLimits  = rootView.findViewById(R.id.card_swipe_chane_transaction_limits);

        tapHeading = rootView.findViewById(R.id.heading_card_tap_transaction);
        tapPerTranLabel  = rootView.findViewById(R.id.card_tap_transaction_per_tran_limit);
        tapPerTranAmount  = rootView.findViewById(R.id.card_tap_transaction_per_tran_limit_amount);
        tapPerDayLabel  = rootView.findViewById(R.id.card_tap_transaction_per_day_tran_limit);
        tapPerDayAmount  =  rootView.findViewById(R.id.card_tap_transaction_per_day_tran_limit_amount);
        tapPerMonthLabel  = rootView.findViewById(R.id.card_tap_transaction_per_month_tran_limit);
        tapPerMonthAmount  = rootView.findViewById(R.id.card_tap_transaction_per_month_tran_limit_amount);
        tapChangeLimits  = rootView.findViewById(R.id.card_tap_chane_transaction_limits);

        atmHeading = rootView.findViewById(R.id.heading_atm_withdrawal_transaction);
        atmPerTranLabel  = rootView.findViewById(R.id.atm_withdrawal_transaction_per_tran_limit);
        atmPerTranAmount  = rootView.findViewById(R.id.atm_withdrawal_transaction_per_tran_limit_amount);
        atmPerDayLabel  = rootView.findViewById(R.id.atm_withdrawal_transaction_per_day_tran_limit);
        atmPerDayAmount  =  rootView.findViewById(R.id.atm_withdrawal_transaction_per_day_tran_limit_amount);
        atmPerMonthLabel  = rootView.findViewById(R.id.atm_withdrawal_transaction_per_month_tran_limit);
        atmPerMonthAmount  = rootView.findViewById(R.id.atm_withdrawal_transaction_per_month_tran_limit_amount);
        atmChangeLimits  = rootView.findViewById(R.id.atm_withdrawal_chane_transaction_limits);

        ecommercePerMonthRow = rootView.findViewById(R.id.rlecommpermonth);
        cardSwipePerMonthRow = rootView.findViewById(R.id.rlcardswipepermonth);
        nfcPerMonthRow = rootView.findViewById(R.id.rlnfcpermonth);
        atmPerMonthRow = rootView.findViewById(R.id.rlatmpermonth);

        // The three row labels and the change-limits text use the same string resources in all
        // four groups; only the headings differ between groups.
        if (ecommerceHeading != null) {
            ecommerceHeading.setText(getString(R.string.online_ecommerce));
        }
        if (ecommercePerTranLabel != null) {
            ecommercePerTranLabel.setText(getString(R.string.per_txn_limit));
        }
        if (ecommercePerDayLabel != null) {
            ecommercePerDayLabel.setText(getString(R.string.ruPayPerDayAmountTransferLimit));
        }
        if (ecommercePerMonthLabel != null) {
            ecommercePerMonthLabel.setText(getString(R.string.ruPayPerMonthAmountTransferLimit));
        }
        if (ecommerceChangeLimits != null) {
            ecommerceChangeLimits.setText(getString(R.string.change_txn_limits));
        }

        if (cardSwipeHeading != null) {
            cardSwipeHeading.setText(getString(R.string.card_swipe));
        }
        if (cardSwipePerTranLabel != null) {
            cardSwipePerTranLabel.setText(getString(R.string.per_txn_limit));
        }
        if (cardSwipePerDayLabel != null) {
            cardSwipePerDayLabel.setText(getString(R.string.ruPayPerDayAmountTransferLimit));
        }
        if (cardSwipePerMonthLabel != null) {
            cardSwipePerMonthLabel.setText(getString(R.string.ruPayPerMonthAmountTransferLimit));
        }
        if (cardSwipeChangeLimits != null) {
            cardSwipeChangeLimits.setText(getString(R.string.change_txn_limits));
        }

        if (tapHeading != null) {
            tapHeading.setText(getString(R.string.contactless_nfc));
        }
        if (tapPerTranLabel != null) {
            tapPerTranLabel.setText(getString(R.string.per_txn_limit));
        }
        if (tapPerDayLabel != null) {
            tapPerDayLabel.setText(getString(R.string.ruPayPerDayAmountTransferLimit));
        }
        if (tapPerMonthLabel != null) {
            tapPerMonthLabel.setText(getString(R.string.ruPayPerMonthAmountTransferLimit));
        }
        if (tapChangeLimits != null) {
            tapChangeLimits.setText(getString(R.string.change_txn_limits));
        }

        if (atmHeading != null) {
            // Unlike the other headings, the ATM heading is a fixed literal rather than a string
            // resource, so it does not change with the locale.
            atmHeading.setText("ATM");
        }
        if (atmPerTranLabel != null) {
            atmPerTranLabel.setText(getString(R.string.per_txn_limit));
        }
        if (atmPerDayLabel != null) {
            atmPerDayLabel.setText(getString(R.string.ruPayPerDayAmountTransferLimit));
        }
        if (atmPerMonthLabel != null) {
            atmPerMonthLabel.setText(getString(R.string.ruPayPerMonthAmountTransferLimit));
        }
        if (atmChangeLimits != null) {
            atmChangeLimits.setText(getString(R.string.change_txn_limits));
        }


        // Must come after the bindings above, because before them every amount field is null and
        // showLimits would write nothing.
        showLimits();

        // Each group's change-limits text gets its own handler; the handlers differ only in the
        // group code they send.
        if (ecommerceChangeLimits != null) {
            ecommerceChangeLimits.setOnClickListener(this::onEcommerceLimitClick);
        }

        if (cardSwipeChangeLimits != null) {
            cardSwipeChangeLimits.setOnClickListener(this::onCardSwipeLimitClick);
        }

        if (tapChangeLimits != null) {
            tapChangeLimits.setOnClickListener(this::onContactlessLimitClick);
        }

        if (atmChangeLimits != null) {
            atmChangeLimits.setOnClickListener(this::onAtmLimitClick);
        }

        return rootView;
    }

    /**
     * Sends group code "0" (e-commerce). The other handlers send "1" for card swipe, "2" for
     * contactless and "3" for ATM, and the host must map the codes the same way.
     */
    private void onEcommerceLimitClick(View view) {
        // The listener is set in onAttach, which either assigns it or throws, so it is non-null
        // once the fragment is attached; the guard covers any click that arrives outside that
        // state.
        if (listener != null) {
            listener.onLimitSelected("0");
        }
    }

    private void onCardSwipeLimitClick(View view) {
        if (listener != null) {
            listener.onLimitSelected("1");
        }
    }

    private void onContactlessLimitClick(View view) {
        if (listener != null) {
            listener.onLimitSelected("2");
        }
    }

    private void onAtmLimitClick(View view) {
        if (listener != null) {
            listener.onLimitSelected("3");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties viewCache when the view hierarchy goes away, so no View entries outlive it;
        // onCreateView looks the views up again on the next creation.
        _$_clearFindViewByIdCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the amounts each time the fragment resumes, so limits changed in GlobalClass
        // while another screen was in front are shown on return. On first display this repeats the
        // fill already done in onCreateView.
        showLimits();
    }

    /**
     * Callback the host activity must implement. It receives a group code string: "0" e-commerce,
     * "1" card swipe, "2" contactless, "3" ATM.
     */
    public interface RupayChangeLimitListener {
        void onLimitSelected(String data);
    }

    /**
     * Bundle keys that onCreate reads; a caller must store its arguments under these exact keys
     * for them to be picked up.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Single shared instance of the nested Companion class. That class's constructor is private,
     * so this field is the only instance.
     */
    public static final Companion companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

    }

    public Map<Integer, View> viewCache = new LinkedHashMap();

    /**
     * Clears every entry in viewCache; onDestroyView calls this after the superclass has torn down
     * the view.
     */
    public void _$_clearFindViewByIdCache() {
        this.viewCache.clear();
    }

}

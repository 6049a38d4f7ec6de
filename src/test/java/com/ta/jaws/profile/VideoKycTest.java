/*
 * Walks the video KYC flow reached from the home screen's Upgrade Wallet tile, one wallet at a
 * time. Proof of identity is given either as a PAN or through a Form60 screen started for a
 * result. Then a slot is booked from the stub's calendar. Reopening the tile on the same
 * HomeActivity shows the booked call's status, from which the call is rescheduled and later
 * joined; each reopening builds a fresh TordaRex from ProfileFlow.upgradeWallet. Booking results
 * are read from the dialogs the backend replies with and from the KYC address the stub stored.
 */
package com.ta.jaws.profile;

import static com.ta.jaws.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ta.jaws.AppTestSupport;
import com.ta.jaws.R;
import com.ta.jaws.Utils.GlobalClass;
import com.ta.jaws.View.Home.HomeActivity;
import com.ta.jaws.View.VCIP.TordaRex;
import com.ta.jaws.ViewModel.VCIP.Form60;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

/** Video KYC from the home screen's Upgrade Wallet tile: details, a slot from the calendar, the call's status. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VideoKycTest {
    static final String PRIYA = ProfileJobsTest.PRIYA;

    @Test
    public void detailsWithPanThenASlotIsBooked() throws Exception {
        HomeActivity home = ProfileFlow.home("8765432109", "2468");
        TordaRex vcip = ProfileFlow.upgradeWallet(home);
        ProfileFlow.giveOfflineKyc(vcip, "Sunita Devi");
        ProfileFlow.type(vcip, R.id.update_poi_et, "CDEPD5678G");
        vcip.findViewById(R.id.verify_poi_btn).performClick();
        // Verifying the PAN fills the name field asynchronously, so the test waits for it before
        // going on.
        assertTrue(waitFor(() -> "Sunita Devi".equals(((EditText) vcip.findViewById(R.id.nameonpoi_et)).getText().toString())));
        vcip.findViewById(R.id.btn_procced_vcip_details).performClick();
        assertTrue(waitFor(() -> vcip.findViewById(R.id.update_vcip_slot_date) != null));
        // The latest dialog is held so the check after booking can show that no new dialog
        // appeared.
        Dialog last = ShadowDialog.getLatestDialog();
        ProfileFlow.bookSlot(vcip, 2, 8);
        Spinner slots = vcip.findViewById(R.id.update_vcip_slot_time);
        // With these bookSlot arguments the slot spinner stays on its available entry, and
        // assertSame confirms that no new dialog was raised.
        assertEquals(vcip.getString(R.string.available_text), ((TextView) slots.getSelectedView()).getText().toString());
        assertSame(last, ShadowDialog.getLatestDialog());
        // A calendar of one day (tomorrow) still offers its date and slots
        GlobalClass.Companion.setVcipCalenderInfo(new ArrayList<>(GlobalClass.Companion.getVcipCalenderInfo().subList(1, 2)));
        // The slot step is shown again for the shortened one-day calendar; idling the looper lets
        // it redraw before booking.
        vcip.goToStep(6);
        shadowOf(Looper.getMainLooper()).idle();
        ProfileFlow.bookSlot(vcip, 1, 1);
        ProfileFlow.dialogSays("Your video KYC call is booked for " + LocalDate.now().plusDays(1) + ", slot S2");
        assertEquals("[Lake View, Fateh Sagar, 313001]", ProfileFlow.kycAddress("8765432109"));
    }

    @Test
    public void detailsWithForm60ThenTheCallIsRescheduledAndJoined() throws Exception {
        HomeActivity home = ProfileFlow.home(PRIYA, ProfileFlow.tpin(PRIYA));
        TordaRex vcip = ProfileFlow.upgradeWallet(home);
        ProfileFlow.giveOfflineKyc(vcip, "Priya Verma");
        ((Spinner) vcip.findViewById(R.id.update_poi_vcip_spinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent form = shadowOf(vcip).getNextStartedActivityForResult().intent;
        Form60 form60 = Robolectric.buildActivity(Form60.class, form).setup().get();
        ProfileFlow.type(form60, R.id.etaddress, "3 Civil Lines, Kota");
        ProfileFlow.type(form60, R.id.etIncome, "180000");
        ProfileFlow.type(form60, R.id.place, "Kota");
        ProfileFlow.sign(form60.findViewById(R.id.signature_pad));
        form60.findViewById(R.id.accept).performClick();
        form60.findViewById(R.id.submit_form).performClick();
        // Form60's result goes back to the VCIP screen so the details step can go on without a
        // PAN.
        shadowOf(vcip).receiveResult(form, shadowOf(form60).getResultCode(), shadowOf(form60).getResultIntent());
        vcip.findViewById(R.id.btn_procced_vcip_details).performClick();
        ProfileFlow.bookSlot(vcip, 2, 1);
        ProfileFlow.dialogSays("Your video KYC call is booked for " + LocalDate.now().plusDays(1) + ", slot S1");
        assertEquals("[Lake View, Fateh Sagar, 313001]", ProfileFlow.kycAddress(PRIYA));

        TordaRex status = ProfileFlow.upgradeWallet(home);
        // The status screen shows the booked date in day-month-year form with dashes, so tomorrow
        // is formatted that way for the check.
        String tomorrow = LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        assertTrue(waitFor(() -> AppTestSupport.visibleTexts(status).toString().contains(tomorrow)));
        status.findViewById(R.id.procced_btn_vcip_status).performClick();
        // Rebooking from the status screen replies with a reschedule message, here for today in
        // slot S2.
        ProfileFlow.bookSlot(status, 1, 2);
        ProfileFlow.dialogSays("Your video KYC call is rescheduled for " + LocalDate.now() + ", slot S2");

        TordaRex call = ProfileFlow.upgradeWallet(home);
        // With the call now due today, the status screen offers the proceed-to-video action
        // instead of a booking.
        assertTrue(waitFor(() -> AppTestSupport.visibleTexts(call).contains(call.getString(R.string.proceedvideo))));
        call.findViewById(R.id.procced_btn_vcip_status).performClick();
        Intent join = AppTestSupport.nextStarted(call);
        // Joining starts a VIEW intent whose data is the call address ending in the wallet's
        // mobile number.
        assertEquals(Intent.ACTION_VIEW + " https://vkyc.jaws.test/call/" + PRIYA, join.getAction() + " " + join.getDataString());
    }
}

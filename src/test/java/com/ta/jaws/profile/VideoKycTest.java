package com.ta.jaws.profile;

import static com.ta.jaws.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.ta.jaws.R;
import com.ta.jaws.View.Home.HomeActivity;
import com.ta.jaws.View.VCIP.TordaRex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.time.LocalDate;

/** Video KYC from the home screen's Upgrade Wallet tile: details, a slot from the calendar, the call's status. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VideoKycTest {

    @Test
    public void detailsWithPanThenASlotIsBooked() throws Exception {
        HomeActivity home = ProfileFlow.home("8765432109", "2468");
        TordaRex vcip = ProfileFlow.upgradeWallet(home);
        ProfileFlow.giveOfflineKyc(vcip, "Sunita Devi");
        assertTrue(waitFor(() -> vcip.findViewById(R.id.poa_name_vcip_et) != null
                && "Sunita Devi".equals(((EditText) vcip.findViewById(R.id.poa_name_vcip_et)).getText().toString())));
        ProfileFlow.type(vcip, R.id.update_poi_et, "CDEPD5678G");
        vcip.findViewById(R.id.verify_poi_btn).performClick();
        assertTrue(waitFor(() -> "Sunita Devi".equals(((EditText) vcip.findViewById(R.id.nameonpoi_et)).getText().toString())));
        vcip.findViewById(R.id.btn_procced_vcip_details).performClick();
        ProfileFlow.bookSlot(vcip, 2, 1);
        String day = LocalDate.now().plusDays(1).toString();
        ProfileFlow.dialogSays("Your video KYC call is booked for " + day + ", slot S1");
    }
}

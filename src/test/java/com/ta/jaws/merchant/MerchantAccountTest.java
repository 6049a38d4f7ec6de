/*
 * Merchant account flows run through the MerchantSupport helpers. The first test clears
 * GlobalClass's status flag so that logging in raises a forced Change Password alert. It then
 * changes the password twice with changePassword: once forced, which returns to login and sets the
 * store status to "1", and once from the menu, which returns to MerchantHome and stores the
 * password given. The second test checks the profile screen, switches the language to Hindi and
 * back, exits via back press, and logs out, which removes the session in the store.
 */
package com.ta.jaws.merchant;

import static com.ta.jaws.AppTestSupport.nextStarted;
import static com.ta.jaws.AppTestSupport.visibleTexts;
import static com.ta.jaws.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.ta.jaws.AppTestSupport;
import com.ta.jaws.Merchant.View.Dranoto.MerchantPasswordChange;
import com.ta.jaws.Merchant.View.MerchantHome.MerchantHome;
import com.ta.jaws.Merchant.View.merchantprofile.MerchantProfileActivity;
import com.ta.jaws.R;
import com.ta.jaws.Utils.GlobalClass;
import com.ta.jaws.View.Login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MerchantAccountTest {

    @Test
    public void passwordChangeForcedByStatusThenFromTheMenu() {
        GlobalClass.Companion.setIsStatusTypeID(false); // a fresh app run: no password changed yet
        MerchantHome home = MerchantSupport.start(MerchantHome.class, MerchantSupport.loginMerchant("MERCHANT02", "Kirana@2024"));
        // sweet_cancel on the forced alert opens MerchantPasswordChange; its intent is read
        // through nextStarted(home).
        MerchantSupport.alert("Change Password").findViewById(R.id.sweet_cancel).performClick();
        // A forced change ends at LoginActivity, so the merchant has to log in again with the new
        // password.
        assertEquals(LoginActivity.class.getName(), changePassword(nextStarted(home), "Kirana@2025"));
        // After the forced change, the store's status for this merchant reads "1".
        assertEquals("1", AppTestSupport.server().store().merchantByUserName("MERCHANT02").status);

        // Logging in with the new password succeeds.
        home = MerchantSupport.start(MerchantHome.class, MerchantSupport.loginMerchant("MERCHANT02", "Kirana@2025"));
        shadowOf(home).clickMenuItem(R.id.changempwd);
        // A change started from the changempwd menu item returns to MerchantHome rather than to
        // login.
        assertEquals(MerchantHome.class.getName(), changePassword(nextStarted(home), "Kirana@2024"));
        // The store keeps exactly the password typed on the menu-driven change.
        assertEquals("Kirana@2024", AppTestSupport.server().store().merchantByUserName("MERCHANT02").password);
    }

    @Test
    public void profileLanguageLogoutAndExit() {
        MerchantHome home = MerchantSupport.home();
        shadowOf(home).clickMenuItem(R.id.viewProfile);
        MerchantProfileActivity profile = MerchantSupport.start(MerchantProfileActivity.class, nextStarted(home));
        List<String> texts = visibleTexts(profile);
        // The collected texts are used as the failure message, so a miss shows everything that was
        // visible.
        assertTrue(texts.toString(), texts.contains("Shree Ration Store") && texts.contains("9123456780") && texts.contains("Bank name : State Bank of India"));

        shadowOf(home).clickMenuItem(R.id.changeLanguage);
        // The newest dialog is the language picker opened by the menu item.
        ShadowDialog.getLatestDialog().findViewById(R.id.hindi_lan_btn).performClick();
        // getString resolves against the app's current locale, so the resource now returns the
        // Hindi text.
        assertEquals("व्यापारी सेवाएँ", home.getString(R.string.merchantservices));
        shadowOf(home).clickMenuItem(R.id.changeLanguage);
        ShadowDialog.getLatestDialog().findViewById(R.id.english_lan_btn).performClick();
        assertEquals("Merchant Services", home.getString(R.string.merchantservices));

        // A back press on the merchant home asks to exit, and confirming it starts LoginActivity.
        home.onBackPressed();
        MerchantSupport.alert("Do you want to exit the app?").findViewById(R.id.sweet_confirm).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());

        // The previous home led away to login, so a new home is built for the logout check.
        home = MerchantSupport.home();
        shadowOf(home).clickMenuItem(R.id.logout);
        MerchantSupport.alert("Do you want to logout?").findViewById(R.id.sweet_confirm).performClick();
        // Logout shows two alerts in turn: a confirmation, then a success notice whose
        // sweet_cancel leads to login.
        MerchantSupport.alert("Logged out successfully").findViewById(R.id.sweet_cancel).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        // After logout, the store no longer holds a session for the merchant's mobile number.
        assertFalse(AppTestSupport.server().store().hasSession("9123456780"));
    }

    /** Types the new password twice, proceeds, confirms the success dialog; returns the screen it leads to. */
    private static String changePassword(Intent intent, String password) {
        // Both fields get the same password, so the screen's match check passes and only the
        // success path is exercised.
        MerchantPasswordChange change = MerchantSupport.start(MerchantPasswordChange.class, intent);
        ((EditText) change.findViewById(R.id.newpassword_et)).setText(password);
        ((EditText) change.findViewById(R.id.con_newpassword_et)).setText(password);
        change.findViewById(R.id.btn_proceed).performClick();
        MerchantSupport.alert("Password changed successfully").findViewById(R.id.sweet_cancel).performClick();
        // Returns the class name of the screen the success alert leads to, which depends on how
        // the change was started.
        return nextStarted(change).getComponent().getClassName();
    }
}

/*
 * Tests the home hub after login. It covers the TPIN prompt that guards it, the balance display
 * and refresh, session and inactivity endings, the service tiles and their KYC rules, the menu
 * items, language switching and logout. Each test opens home through HomeSupport, either waiting
 * at the TPIN prompt or already past it. Outcomes are checked through what is visible, the
 * activity started next, the app's GlobalClass state and the server's session store. Logging out
 * by any route must remove the server session and end at LoginActivity.
 */
package com.ta.jaws.home;

import static com.ta.jaws.home.HomeSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebView;

import com.ta.jaws.AppTestSupport;
import com.ta.jaws.View.Rupay.Rupay;
import com.ta.jaws.R;
import com.ta.jaws.Utils.GlobalClass;
import com.ta.jaws.Utils.Logical.Dialogs;
import com.ta.jaws.View.Grievance.Feedback;
import com.ta.jaws.View.Home.Aboutus;
import com.ta.jaws.View.Home.HelpandfaqWV;
import com.ta.jaws.View.Home.HomeActivity;
import com.ta.jaws.View.LoadMoney.LoadMoney;
import com.ta.jaws.View.Login.LoginActivity;
import com.ta.jaws.View.Login.Otp;
import com.ta.jaws.View.Registration.ContactUs;
import com.ta.jaws.View.RendaVan.FundTransfer;
import com.ta.jaws.View.UPIService.UPIServiceFirstActivity;
import com.ta.jaws.View.VCIP.TordaRex;
import com.ta.jaws.View.WalletFT.WalletTransfer;
import com.ta.jaws.View.WeldaVia.BillAvuenueScreenOne;
import com.ta.jaws.View.dranoTo.DranotoHomeActivity;
import com.ta.jaws.View.dranoTo.redemption.CashVoucherReedemActivity;
import com.ta.jaws.stub.StubStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeHubTest {

    @Test
    public void rightTpinOpensTheHub() {
        HomeActivity home = startHome("9876543210");
        assertTrue(tpinPromptShown());
        enterTpin("1357");
        // isAppOpenFirstt stays true until a correct TPIN is accepted, so its clearing marks the
        // hub as unlocked.
        await(() -> !GlobalClass.Companion.isAppOpenFirstt());
        assertFalse(tpinPromptShown());
        assertNotNull(find(root(home), "Transfer to Wallet"));
    }

    @Test
    public void wrongTpinRepromptsForgotOpensOtpCancelLogsOut() {
        HomeActivity home = startHome("9876543210");
        enterTpin("1111");
        // A wrong TPIN shows a toast and asks again, leaving the flag set.
        await(() -> "Invalid TPIN".equals(ShadowToast.getTextOfLatestToast()) && tpinPromptShown());
        assertTrue(GlobalClass.Companion.isAppOpenFirstt());
        Dialogs.INSTANCE.getForgotTpinText().performClick();
        Intent otp = next(home);
        assertEquals(Otp.class.getName(), otp.getComponent().getClassName());
        // The OTP screen is told by its OTPCASE extra that it serves a forgotten TPIN.
        assertEquals("FORGOTTPIN", otp.getStringExtra("OTPCASE"));
        // Cancelling the TPIN prompt logs out. The alert must be dismissed before LoginActivity is
        // started, and the server must then hold no session for the number.
        Dialogs.INSTANCE.getBtn_tpin_utility_cancel_button().performClick();
        await(() -> find(root(dialog()), home.getString(R.string.Logout_Successful)) != null);
        dismissAlert();
        assertEquals(LoginActivity.class.getName(), started(home));
        assertFalse(AppTestSupport.server().store().hasSession("9876543210"));
    }

    @Test
    public void dashboardShowsBalanceAndRefreshes() {
        HomeActivity home = openHome("9876543210", "1357");
        StubStore.Citizen c = AppTestSupport.server().store().citizenByMobile("9876543210");
        await(() -> find(root(home), "Wallet Balance : ₹" + c.balance.setScale(2)) != null);
        // The credit is made in the store behind the app's back, with a unique order reference, so
        // only the refresh button can bring the new balance on screen.
        AppTestSupport.server().store().credit(c, new BigDecimal("10.00"), "Cashback", "Refresh check", "ORD" + System.nanoTime());
        home.findViewById(R.id.refreshbalance).performClick();
        // The balance object is the store's own, so it already includes the 10.00 that the screen
        // must now show.
        await(() -> find(root(home), "Wallet Balance : ₹" + c.balance.setScale(2)) != null);
    }

    @Test
    public void staleSessionShowsTheLogoutAlert() {
        HomeActivity home = openHome("9876543210", "1357");
        // Replacing the session ID makes the next server call carry one the server does not know.
        // That call, the refresh, must bring up the invalid-session alert.
        GlobalClass.Companion.setSessionID("stale-session");
        home.findViewById(R.id.refreshbalance).performClick();
        await(() -> find(root(dialog()), home.getString(R.string.invalidsession)) != null);
        dismissAlert();
        assertEquals(LoginActivity.class.getName(), started(home));
    }

    @Test
    public void serviceTilesOpenTheirScreens() {
        HomeActivity home = openHome("9876543210", "1357");
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Each row pairs a tile label with the activity its click must start. CAMERA was granted
        // above so the UPI tile opens its screen.
        Object[][] tiles = {{"Load Money", LoadMoney.class}, {"Transfer to Wallet", WalletTransfer.class}, {"Transfer to Bank", FundTransfer.class},
                {"e-Vouchers", DranotoHomeActivity.class}, {"Merchant Payment", CashVoucherReedemActivity.class},
                {"UPI payment", UPIServiceFirstActivity.class}, {"Feedback", Feedback.class}};
        for (Object[] tile : tiles) {
            pass(1100);
            click(root(home), (String) tile[0]);
            assertEquals(tile[0].toString(), ((Class<?>) tile[1]).getName(), started(home));
        }
        pass(1100);
        // The RuPay tile is checked after the table in the same way.
        click(root(home), "RuPay Card");
        assertEquals(Rupay.class.getName(), started(home));
    }

    @Test
    public void minimumKycTilesWarnOrOfferTheUpgrade() {
        // This citizen has minimum KYC. Each listed tile must show the upgrade alert instead of
        // opening its screen, and Upgrade Wallet must start TordaRex.
        HomeActivity home = openHome("8765432109", "2468");
        for (String tile : new String[]{"Transfer to Wallet", "Transfer to Bank", "UPI payment"}) {
            pass(1100);
            click(root(home), tile);
            assertNotNull(tile, find(root(dialog()), home.getString(R.string.upgradekyctoavailservice)));
            dismissAlert();
        }
        pass(1100);
        click(root(home), "Upgrade Wallet");
        assertEquals(TordaRex.class.getName(), started(home));
    }

    @Test
    public void billCategoryOpensItsBillerList() {
        HomeActivity home = openHome("9876543210", "1357");
        await(() -> find(root(home), "Electricity Boards") != null);
        pass(1100);
        click(root(home), "Electricity Boards");
        Intent bills = next(home);
        assertEquals(BillAvuenueScreenOne.class.getName(), bills.getComponent().getClassName());
        // Keyword is the category label without its space. ServiceList carries the fetched billers
        // as text that must include the expected biller.
        assertEquals("Electricity Boards", bills.getStringExtra("PageTitle"));
        assertEquals("ElectricityBoards", bills.getStringExtra("Keyword"));
        assertTrue(bills.getStringExtra("ServiceList").contains("Jaipur Vidyut Vitran Nigam"));
    }

    @Test
    public void billListThatCannotBeFetchedWarns() throws Exception {
        HomeActivity home = openHome("9876543210", "1357");
        await(() -> find(root(home), "Electricity Boards") != null);
        GlobalClass.Companion.getLoginData().getJSONObject(0).put("ElectricityBoards", "http://127.0.0.1:1/lists/ElectricityBoards");   // the list's host is down
        pass(1100);
        click(root(home), "Electricity Boards");
        await(() -> find(root(dialog()), home.getString(R.string.network_failure)) != null);
    }

    @Test
    public void updateCheckAboutContactAndHelp() {
        HomeActivity home = openHome("9876543210", "1357");
        String latest = home.getString(R.string.usingLatestUpdate);
        shadowOf(home).clickMenuItem(R.id.Update);
        await(() -> find(root(dialog()), latest) != null);
        // The first update dialog is kept so that the About screen's version button must open a
        // new one, not satisfy the wait with the old one.
        android.app.Dialog first = dialog();
        shadowOf(home).clickMenuItem(R.id.About);
        Aboutus about = Robolectric.buildActivity(Aboutus.class, next(home)).setup().get();
        assertNotNull(find(root(about), "1.5"));
        about.findViewById(R.id.version_au_btn).performClick();
        await(() -> dialog() != first && find(root(dialog()), latest) != null);
        shadowOf(home).clickMenuItem(R.id.contact_us);
        ContactUs contact = Robolectric.buildActivity(ContactUs.class, next(home)).setup().get();
        contact.findViewById(R.id.faq_btn).performClick();
        HelpandfaqWV help = Robolectric.buildActivity(HelpandfaqWV.class, next(contact)).setup().get();
        // The Help button must load the FAQ page URL unchanged into the help web view.
        assertEquals("https://help.example/FAQ/Help_FAQ.aspx", shadowOf((WebView) help.findViewById(R.id.webView_helpfaq)).getLastLoadedUrl());
    }

    @Test
    public void languageSwitchesToHindi() {
        HomeActivity home = openHome("9876543210", "1357");
        try {
            shadowOf(home).clickMenuItem(R.id.Language);
            dialog().findViewById(R.id.hindi_lan_btn).performClick();
            // A condition that is never true makes the helper wait its full period, giving the
            // language change time to apply before the checks.
            AppTestSupport.waitFor(() -> false);
            assertEquals("hi", GlobalClass.Companion.getCurrentLanguage());
            assertEquals("विवरण", home.getString(R.string.Stmt));
        } finally {
            // The language is set back to English even when an assertion fails, so later tests
            // read the English strings.
            GlobalClass.Companion.setCurrentLanguage("en");
        }
    }

    @Test
    public void logoutFromTheMenuEndsAtLogin() {
        HomeActivity home = openHome("9876543210", "1357");
        shadowOf(home).clickMenuItem(R.id.logout);
        dialog().findViewById(R.id.sweet_confirm).performClick();
        await(() -> find(root(dialog()), home.getString(R.string.Logout_Successful)) != null);
        dismissAlert();
        Intent login = next(home);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Login must start with FLAG_ACTIVITY_CLEAR_TASK so the hub cannot be reached with Back.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(AppTestSupport.server().store().hasSession("9876543210"));
    }

    @Test
    public void inactivityTimeoutEndsAtLogin() {
        HomeActivity home = openHome("9876543210", "1357");
        // The inactivity timeout is read from the app's own string resource, and passing 1000
        // beyond it must bring up the session-expired alert.
        pass(Long.parseLong(home.getString(R.string.inactiviyTimeOut)) + 1000);
        assertNotNull(find(root(dialog()), home.getString(R.string.sessionExpired)));
        dismissAlert();
        assertEquals(LoginActivity.class.getName(), started(home));
    }
}

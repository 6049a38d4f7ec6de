/*
 * Robolectric tests of the Load Money flow: each test opens it from the home screen, enters an
 * amount and checks the server-side balance and the dialog the app shows. A card payment goes
 * through the gateway web page and is driven by gatewayResult; a UPI payment goes to an external
 * app whose result the test feeds back. The last test checks that an over-limit amount, an unpaid
 * gateway order and a cancelled UPI payment are all refused and leave the balance unchanged.
 */
package com.ta.jaws.bills;

import static com.ta.jaws.bills.BillsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.ta.jaws.AppTestSupport;
import com.ta.jaws.R;
import com.ta.jaws.View.Home.HomeActivity;
import com.ta.jaws.View.LoadMoney.LoadMoney;
import com.ta.jaws.View.LoadMoney.LoadMoneyWV;
import com.ta.jaws.stub.PaymentGatewayStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.math.BigDecimal;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * In PAUSED looper mode, tasks posted to the main looper do not run on their own, which is why the
 * checks go through waitFor and the dialog helpers.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoadMoneyTest {

    /** Opens the gateway page as the web view would; pays the order there when asked; hands the callback page to the app on the bridge's thread. */
    static LoadMoneyWV gatewayResult(LoadMoney load, boolean pay) throws Exception {
        Intent toGateway = AppTestSupport.nextStarted(load);
        LoadMoneyWV page = Robolectric.buildActivity(LoadMoneyWV.class, toGateway).setup().get();
        String gateway = System.getProperty("jaws.gatewayUrl");
        // The gateway is reached at the address given by the jaws.gatewayUrl system property, and
        // it gets the app's datas extra encoded as Base64 from its bytes in the platform charset.
        String payPage = browse(gateway + "MobileHandler", Base64.getEncoder().encodeToString(toGateway.getStringExtra("datas").getBytes()));
        Matcher order = Pattern.compile("name=\"OrderID\" value=\"(\\w+)\"").matcher(payPage);
        // The whole page is the failure message, so a page without an OrderID shows what came back
        // instead.
        assertTrue(payPage, order.find());
        String callbackUrl = gateway + "RRP_CallbackHandler.aspx?OrderID=" + order.group(1);
        // With pay set, the reply to the Pay request becomes the callback page; without it, the
        // callback URL is fetched directly, which gives the unpaid result for the same order.
        String callback = pay ? browse(gateway + "Pay", "OrderID=" + order.group(1)) : browse(callbackUrl, null);
        WebView webView = page.findViewById(R.id.webView_loadMoney);
        // Robolectric loads no pages, so the test calls the client's onPageFinished itself with
        // the callback URL, as a real web view would after the gateway redirects.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, callbackUrl);
        // The activity must react by running JavaScript that hands the page to the HtmlViewer
        // bridge.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("javascript:window.HtmlViewer.processHTML"));
        // The page calls the bridge on the web view's own thread, not the UI thread
        Thread bridge = new Thread(() -> ((LoadMoneyWV.PaymentResultBridge) shadowOf(webView).getJavascriptInterface("HtmlViewer")).processHTML(callback));
        bridge.start();
        // Joining means the bridge's work is finished before the caller looks for the result
        // dialog.
        bridge.join();
        return page;
    }

    @Test
    public void paidGatewayOrderCreditsTheWallet() throws Exception {
        HomeActivity home = home();
        BigDecimal before = balance();
        click(home.findViewById(R.id.recyclerview_one), "Load Money");
        LoadMoney load = next(home);
        ((EditText) load.findViewById(R.id.amount_ld_et)).setText("500");
        load.findViewById(R.id.btnProceed).performClick();
        LoadMoneyWV page = gatewayResult(load, true);
        dialogWith("Success");
        // The expected balance is the balance before plus 500, for example 1000.00 becomes
        // 1500.00.
        BigDecimal after = before.add(new BigDecimal("500"));
        assertEquals(after, balance());
        clickInDialog("OK");
        HomeActivity back = next(page);
        // setScale(2) matches the two decimals the home screen shows: 1500 becomes "1500.00".
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(back).contains("Wallet Balance : ₹" + after.setScale(2))));
    }

    @Test
    public void upiAppPaymentIsConfirmedAndCredited() {
        HomeActivity home = home();
        BigDecimal before = balance();
        click(home.findViewById(R.id.recyclerview_one), "Load Money");
        LoadMoney load = next(home);
        ((EditText) load.findViewById(R.id.amount_ld_et)).setText("120");
        load.findViewById(R.id.radioUPI).performClick();
        load.findViewById(R.id.btnProceed).performClick();
        Intent upiApp = AppTestSupport.nextStarted(load);
        assertEquals(Intent.ACTION_VIEW, upiApp.getAction());
        // The UPI link carries the amount with two decimals, so "120" is sent as "120.00".
        assertEquals("120.00", upiApp.getData().getQueryParameter("am"));
        assertTrue(PaymentGatewayStub.latest().pay(upiApp.getData().getQueryParameter("tr")));
        // The returned intent is null, so the credit can only come from the payment the stub
        // gateway recorded under the tr reference, not from the UPI app's reply.
        shadowOf(load).receiveResult(upiApp, Activity.RESULT_OK, null);
        dialogWith("loaded to your wallet");
        assertEquals(before.add(new BigDecimal("120")), balance());
    }

    @Test
    public void loadMoneyRefusesOverLimitAndUnpaidOrders() throws Exception {
        String mobile = "8765432109";
        HomeActivity home = home(mobile);
        BigDecimal before = AppTestSupport.server().store().citizenByMobile(mobile).balance;
        click(home.findViewById(R.id.recyclerview_one), "Load Money");
        LoadMoney load = next(home);
        EditText amount = load.findViewById(R.id.amount_ld_et);
        amount.setText("10000");
        load.findViewById(R.id.btnProceed).performClick();
        TextInputLayout amountLayout = load.findViewById(R.id.amount_til);
        // String.valueOf turns a null error into "null", so the wait keeps polling instead of
        // throwing.
        assertTrue(AppTestSupport.waitFor(() -> String.valueOf(amountLayout.getError()).contains("Maximum amount: ₹9849.50")));
        // No activity may be started once the amount is refused.
        assertNull(shadowOf(load).getNextStartedActivity());

        amount.setText("200");
        load.findViewById(R.id.btnProceed).performClick();
        gatewayResult(load, false);
        dialogWith("Loading money failed");
        // The field still holds 200, so the UPI attempt is for the same amount.
        load.findViewById(R.id.radioUPI).performClick();
        load.findViewById(R.id.btnProceed).performClick();
        shadowOf(load).receiveResult(AppTestSupport.nextStarted(load), Activity.RESULT_CANCELED, null);
        dialogWith("The payment for this order has not been received");
        // The balance is read from the stub store for this mobile number, and it must be unchanged
        // after all three failed attempts.
        assertEquals(before, AppTestSupport.server().store().citizenByMobile(mobile).balance);
    }
}

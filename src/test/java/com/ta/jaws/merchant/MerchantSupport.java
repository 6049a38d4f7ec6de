/*
 * Drives the app's screens under Robolectric the way a user would, for the merchant and
 * merchant-payment tests. Each step builds the next activity from the intent the previous one
 * started (via nextStarted), so a flow is a chain of start calls: loginMerchant feeds home, and
 * home feeds voucherLookup. Alerts and OTPs are found by polling with waitFor, because replies
 * land later on the paused looper. cameraSees sets a JVM-wide system property, so a test clears it
 * with null once the scanning screen has read its frame.
 */
package com.ta.jaws.merchant;

import static com.ta.jaws.AppTestSupport.nextStarted;
import static com.ta.jaws.AppTestSupport.visibleTexts;
import static com.ta.jaws.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.ta.jaws.AppTestSupport;
import com.ta.jaws.Merchant.View.Dranoto.VoucherDetails;
import com.ta.jaws.Merchant.View.MerchantHome.MerchantHome;
import com.ta.jaws.R;
import com.ta.jaws.View.Home.HomeActivity;
import com.ta.jaws.View.Login.LoginActivity;
import com.ta.jaws.View.Splash.SplashScreen;
import com.ta.jaws.stub.StubStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

/** Steps a user takes: start the app, log in as a merchant or a citizen, tap tiles, answer prompts, read alerts. */
final class MerchantSupport {
    private MerchantSupport() {
    }

    /** SplashScreen -> LoginActivity: merchant radio, id, password, login. Returns the intent for MerchantHome. */
    static Intent loginMerchant(String id, String password) {
        AppTestSupport.server();
        // Each screen is built with setup(), which takes it through create, start and resume. The
        // intent it starts is then handed to the next screen. The merchant radio is tapped before
        // the id and password fields are filled.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, nextStarted(splash)).setup().get();
        login.findViewById(R.id.merchant_rb).performClick();
        ((EditText) login.findViewById(R.id.ssoID)).setText(id);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return nextStarted(login);
    }

    /** MERCHANT01's home, once its recent transactions have come in. */
    static MerchantHome home() {
        // The camera permission is granted before any screen is built, so screens that check it
        // during setup already find it held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MerchantHome home = Robolectric.buildActivity(MerchantHome.class, loginMerchant("MERCHANT01", "Merch@2024")).setup().get();
        waitFor(() -> visibleTexts(home).contains("Recent Transactions"));
        return home;
    }

    static HomeActivity home(String mobile) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return AppTestSupport.openHome(mobile);
    }

    /** Taps the home tile with this label (a second after the last tap) and returns the screen it starts. */
    static Intent tapTile(Activity home, String label) {
        // Advances the paused main looper by one second, so pending work runs and this tap falls a
        // second after any earlier one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View v = find(home.getWindow().getDecorView(), label);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        // The walk above climbs from the matching TextView to the view whose parent is the
        // RecyclerView, the item view, and clicks that. The label must be on screen inside such a
        // list, or find yields null.
        v.performClick();
        return nextStarted(home);
    }

    /**
     * Depth-first search, in child order, for the first TextView whose text equals the given
     * string. contentEquals compares characters, so styled text still matches. Returns null when
     * nothing matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Types the TPIN into the prompt the screen shows and confirms it. */
    static void enterTpin(String tpin) {
        // Uses the most recently shown dialog, so the TPIN prompt must be the last dialog opened.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_tpin_utility_confirmTpin)).setText(tpin);
        d.findViewById(R.id.btn_tpin_utility_confirm_button).performClick();
    }

    /** The Scan tile of the merchant home opens the voucher lookup. */
    static VoucherDetails voucherLookup(MerchantHome home) {
        ((RecyclerView) home.findViewById(R.id.recyclerview_one)).getChildAt(0).performClick();
        return start(VoucherDetails.class, nextStarted(home));
    }

    /** Waits for a showing alert with this text and returns it (fails listing the alerts that show). */
    static Dialog alert(String text) {
        return alert(null, text);
    }

    /** The same, for an alert of this screen only. */
    static Dialog alert(Activity on, String text) {
        // A one-element array lets the polling lambda store its match. When several showing
        // dialogs match, the last one in getShownDialogs wins.
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            // A dialog counts only while it is showing and, when a screen is given, only if its
            // context wraps that very activity.
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d.isShowing() && (on == null || ((ContextWrapper) d.getContext()).getBaseContext() == on) && visibleTexts(d.getWindow().getDecorView()).contains(text)) found[0] = d;
            return found[0] != null;
        });
        // waitFor's result is not needed, since found is checked directly. On a timeout the texts
        // of every showing dialog go into the failure message.
        if (found[0] != null) return found[0];
        List<List<String>> shown = new java.util.ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) shown.add(visibleTexts(d.getWindow().getDecorView()));
        throw new AssertionError("no alert shows \"" + text + "\"; shown: " + shown);
    }

    /** Makes the camera stand-in see this code (PDF417, as the app draws its codes) in its next frame; null clears it. */
    static void cameraSees(String code) throws Exception {
        if (code == null) {
            System.clearProperty("jaws.camera.image");
            return;
        }
        // Encodes at a requested 600 by 200. The image adds a 20-pixel white margin on every side,
        // so image pixel (20, 20) maps to matrix cell (0, 0) and the image is 40 pixels wider and
        // taller than the matrix.
        BitMatrix m = new MultiFormatWriter().encode(code, BarcodeFormat.PDF_417, 600, 200);
        BufferedImage img = new BufferedImage(m.getWidth() + 40, m.getHeight() + 40, BufferedImage.TYPE_INT_RGB);
        // Set bits inside the margin become black (0); everything else becomes white (0xFFFFFF).
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++)
                img.setRGB(x, y, x >= 20 && y >= 20 && x < m.getWidth() + 20 && y < m.getHeight() + 20 && m.get(x - 20, y - 20) ? 0 : 0xFFFFFF);
        // The PNG goes to a temporary file that is removed when the JVM exits, and its path is
        // published through the system property.
        File f = File.createTempFile("camera", ".png");
        f.deleteOnExit();
        ImageIO.write(img, "png", f);
        System.setProperty("jaws.camera.image", f.getPath());
    }

    /** The customer's voucher-redemption OTP the stand-in sent to this mobile, once it is there. */
    static String voucherOtp(String mobile) {
        StubStore.Otp[] otp = new StubStore.Otp[1];
        // Keeps the last unverified OTP for this mobile whose purpose mentions Voucher, so a code
        // already verified earlier is never returned.
        waitFor(() -> {
            for (StubStore.Otp o : AppTestSupport.server().store().outbox())
                if (o.mobile.equals(mobile) && o.purpose.contains("Voucher") && !o.verified) otp[0] = o;
            return otp[0] != null;
        });
        return otp[0].code;
    }

    /**
     * Builds an activity of the given type from the intent and runs setup, so it comes back
     * created, started, resumed and visible.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}

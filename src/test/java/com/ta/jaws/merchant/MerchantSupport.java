package com.ta.jaws.merchant;

import static com.ta.jaws.AppTestSupport.nextStarted;
import static com.ta.jaws.AppTestSupport.visibleTexts;
import static com.ta.jaws.AppTestSupport.waitFor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.ta.jaws.AppTestSupport;
import com.ta.jaws.Merchant.View.MerchantHome.MerchantHome;
import com.ta.jaws.R;
import com.ta.jaws.View.Login.LoginActivity;
import com.ta.jaws.View.Splash.SplashScreen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Merchant-side steps a user takes: start the app, log in as a merchant, read dialogs. */
final class MerchantSupport {
    private MerchantSupport() {
    }

    /** SplashScreen -> LoginActivity: merchant radio, id, password, login. Returns the intent for MerchantHome. */
    static Intent loginMerchant(String id, String password) {
        AppTestSupport.server();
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
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MerchantHome home = Robolectric.buildActivity(MerchantHome.class, loginMerchant("MERCHANT01", "Merch@2024")).setup().get();
        waitFor(() -> visibleTexts(home).contains("Recent Transactions"));
        return home;
    }

    /** Waits for a dialog other than the progress one and returns its texts. */
    static List<String> dialogTexts() {
        waitFor(() -> shown() != null);
        Dialog d = shown();
        if (d == null) throw new AssertionError("no dialog shown");
        return visibleTexts(d.getWindow().getDecorView());
    }

    static Dialog shown() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.sweet_title) != null ? d : null;
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}

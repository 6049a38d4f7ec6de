package com.ta.jaws.login;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.ta.jaws.AppTestSupport;
import com.ta.jaws.Utils.GlobalClass;
import com.ta.jaws.View.Home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginTest {

    @Test
    public void citizenLogsInWithMobileAndOtp() {
        Intent home = AppTestSupport.loginCitizen("9876543210");
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("9876543210", GlobalClass.Companion.getMobilenumber());
    }
}

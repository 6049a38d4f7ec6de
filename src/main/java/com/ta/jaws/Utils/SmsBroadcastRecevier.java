/*
 * Listens for the Play services SMS retrieval broadcast and forwards its outcome to one optional
 * listener set through setSmsBroadcastRecevierListner. Status code 0 with a consent Intent in the
 * extras goes to onSuccess with that Intent, and status code 15 goes to onFailure. Other actions,
 * other codes, or a 0 without a consent Intent produce no call, and with no listener set every
 * broadcast is dropped silently.
 */
package com.ta.jaws.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.Status;

import kotlin.jvm.internal.Intrinsics;

public class SmsBroadcastRecevier extends BroadcastReceiver {
    private SmsBroadcastRecevierListner smsBroadcastRecevierListner;

    public final SmsBroadcastRecevierListner getSmsBroadcastRecevierListner() {
        return smsBroadcastRecevierListner;
    }

    /**
     * onReceive called when message is received which starts the intents and other stuff
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        if ("com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            // Extras and the status object are required for this action; a broadcast missing
            // either throws here instead of being skipped.
            Intrinsics.checkNotNull(extras);
            Object obj = extras.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS");
            Intrinsics.checkNotNull(obj);
            Status status = (Status) obj;
            int statusCode = status.getStatusCode();
            if (statusCode == 0) {
                Intent intent2 = (Intent) extras.getParcelable("com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT");
                if (intent2 != null) {
                    // The field is copied to a local so the null check and the call read the same
                    // reference even if the setter runs meanwhile.
                    SmsBroadcastRecevierListner smsBroadcastRecevierListner = this.smsBroadcastRecevierListner;
                    if (smsBroadcastRecevierListner != null) {
                        smsBroadcastRecevierListner.onSuccess(intent2);
                    }
                }
            } else if (statusCode == 15) {
                SmsBroadcastRecevierListner smsBroadcastRecevierListner2 = this.smsBroadcastRecevierListner;
                if (smsBroadcastRecevierListner2 != null) {
                    smsBroadcastRecevierListner2.onFailure();
                }
            }
        }
    }

    public interface SmsBroadcastRecevierListner {
        void onFailure();

        void onSuccess(Intent intent);
    }

    public final void setSmsBroadcastRecevierListner(SmsBroadcastRecevierListner smsBroadcastRecevierListner) {
        this.smsBroadcastRecevierListner = smsBroadcastRecevierListner;
    }
}

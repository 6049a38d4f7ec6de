/*
 * Shows a full-width, title-less dialog built from the camera_alert_dialog layout and reports
 * which of its two buttons was tapped. Each button passes the localized text of R.string.gallery
 * or R.string.camera to the done callback and then dismisses the dialog, so a caller tells the
 * choice apart by that text. No cancel listener is set, so closing the dialog any other way never
 * calls done.
 */
package com.ta.jaws.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.ta.jaws.R;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class CustomGallaryDialog {
    public final void showDialog(Activity context, Function1<? super String, Unit> done) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(done, "done");
        final Dialog dialog = new Dialog(context);
        View inflate = LayoutInflater.from(context).inflate(R.layout.camera_alert_dialog, null, false);
        // Features must be requested before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        // getWindow can return null on a Dialog; this check throws rather than continuing without
        // a window.
        Intrinsics.checkNotNull(window);
        // Full width, height sized to the content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(inflate);
        ((RelativeLayout) inflate.findViewById(R.id.btn_gallery)).setOnClickListener(view -> {
            Intrinsics.checkNotNullParameter(done,"$done");
            Intrinsics.checkNotNullParameter(context,"$context");
            Intrinsics.checkNotNullParameter(dialog,"$dialog");
            String string = context.getString(R.string.gallery);
            Intrinsics.checkNotNullExpressionValue(string,"context.getString(R.string.gallery)");
            // done runs before dismiss, so if it throws, the dialog stays open.
            done.invoke(string);
            dialog.dismiss();
        });
        ((RelativeLayout) inflate.findViewById(R.id.btn_camera)).setOnClickListener(view2 -> {
            Intrinsics.checkNotNullParameter(done,"$done");
            Intrinsics.checkNotNullParameter(context,"$context");
            Intrinsics.checkNotNullParameter(dialog,"$dialog");
            String string = context.getString(R.string.camera);
            Intrinsics.checkNotNullExpressionValue(string,"context.getString(R.string.camera)");
            done.invoke(string);
            dialog.dismiss();
        });
        dialog.show();
    }
}

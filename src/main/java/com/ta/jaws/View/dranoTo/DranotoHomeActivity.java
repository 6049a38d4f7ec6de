/*
 * Home screen with two tiles that open Dranoto for the non-cash or the cash voucher list, passing
 * the choice in the "cash" extra. When the screen loads it asks for the camera permission if that
 * is not yet granted, and shows a toast if the request is denied. findViews binds two icons and
 * two labels, and intializeEditableFields then sets their text, images and the cash icon's
 * background, so it depends on findViews having run first.
 */
package com.ta.jaws.View.dranoTo;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.ta.jaws.R;
import com.ta.jaws.Utils.BaseActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class DranotoHomeActivity extends BaseActivity {

    /**
     * Caches views by id for _$_findCachedViewById until _$_clearFindViewByIdCache empties it.
     */
    public Map<Integer, View> findViewCache = new LinkedHashMap();
    private AppCompatImageView noncashImage;
    private AppCompatImageView cashImage;
    private AppCompatTextView noncashText;
    private AppCompatTextView cashText;
    /**
     * Request code used by requestCameraPermission and checked in both onRequestPermissionsResult
     * and onActivityResult.
     */
    private final int RC_HANDLE_CAMERA_PERM = 102;

    public void _$_clearFindViewByIdCache() {
        this.findViewCache.clear();
    }

    public View _$_findCachedViewById(int i) {
        Map<Integer, View> map = this.findViewCache;
        View view = map.get(Integer.valueOf(i));
        if (view == null) {
            View viewFindViewById = findViewById(i);
            if (viewFindViewById == null) {
                return null;
            }
            map.put(Integer.valueOf(i), viewFindViewById);
            view = viewFindViewById;
        }
        return view;
    }

    @Override
    public void activityLoaded() {
        // Loading the screen starts the camera check, which does nothing if the permission is
        // already granted.
        requestCameraPermission();
    }

    @Override
    public void findViews() {
        // Each lookup throws when its id is missing from activity_home_evouchers, and each cast
        // throws when the view has another type.
        View viewFindViewById = findViewById(R.id.noncashimg);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(R.id.noncashimg)");
        this.noncashImage = (AppCompatImageView) viewFindViewById;
        View viewFindViewById2 = findViewById(R.id.cashimg);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById2, "findViewById(R.id.cashimg)");
        this.cashImage = (AppCompatImageView) viewFindViewById2;
        View viewFindViewById3 = findViewById(R.id.noncashtv);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById3, "findViewById(R.id.noncashtv)");
        this.noncashText = (AppCompatTextView) viewFindViewById3;
        View viewFindViewById4 = findViewById(R.id.cashtv);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById4, "findViewById(R.id.cashtv)");
        this.cashText = (AppCompatTextView) viewFindViewById4;
    }

    @Override
    public int getView() {
        return R.layout.activity_home_evouchers;
    }

    /**
     * Both containers open Dranoto. There, any "cash" value other than "cashDranoto" gives the
     * non-cash list. Clicks from other view ids are ignored.
     */
    public final void handleClick(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        switch (view.getId()) {
            case R.id.icon1Container:
                Intent intent = new Intent(this, Dranoto.class);
                intent.putExtra("cash", "nonCash");
                startActivity(intent);
                break;
            case R.id.icon2Container:
                Intent intent2 = new Intent(this, Dranoto.class);
                intent2.putExtra("cash", "cashDranoto");
                startActivity(intent2);
                break;
        }
    }

    @Override
    public void intializeEditableFields() {
        // Each field read goes through an uninitialized check that throws, so all four views must
        // be bound first.
        TextView textView = this.noncashText;
        ImageView imageView = null;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("noncashtv");
            textView = null;
        }
        textView.setText(getString(R.string.noncashvoucher));
        TextView textView2 = this.cashText;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cashtv");
            textView2 = null;
        }
        textView2.setText(getString(R.string.cashvoucher));
        AppCompatImageView appCompatImageView = this.noncashImage;
        if (appCompatImageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("noncashimg");
            appCompatImageView = null;
        }
        appCompatImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_dranoto));
        AppCompatImageView appCompatImageView2 = this.cashImage;
        if (appCompatImageView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cashimg");
            appCompatImageView2 = null;
        }
        appCompatImageView2.setImageDrawable(getResources().getDrawable(R.drawable.qrscanwhite));
        // The cash icon gets both the qrscanwhite image and a primary_dark background.
        ImageView imageView2 = this.cashImage;
        if (imageView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cashimg");
        } else {
            imageView = imageView2;
        }
        imageView.setBackgroundColor(getResources().getColor(R.color.primary_dark));
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Permission requests report through onRequestPermissionsResult, so this branch runs only
        // for an activity started for a result with code 102. It then checks the permission again.
        if (requestCode == this.RC_HANDLE_CAMERA_PERM) {
            requestCameraPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grant array, as after a cancelled request, counts as denied.
        if (requestCode == this.RC_HANDLE_CAMERA_PERM && (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            // Denial only shows the toast. It does not ask again.
            Toast.makeText(this, "Cannot open camera, permission denied..!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks only when the permission is not yet granted. The answer arrives in
     * onRequestPermissionsResult with RC_HANDLE_CAMERA_PERM.
     */
    public final void requestCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{"android.permission.CAMERA"}, this.RC_HANDLE_CAMERA_PERM);
        }
    }

    @Override
    public String pageTitle() {
        return getString(R.string.evouchers);
    }
}

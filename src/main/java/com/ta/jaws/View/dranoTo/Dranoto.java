/*
 * Shows voucher screens in one fragment container: a cash or non-cash voucher list, chosen by the
 * "cash" intent extra, and a detail screen opened when a list adapter reports a voucher click. The
 * choice is kept in the static voucherType, which back presses and onResume read again to rebuild
 * the matching list. The private stage counter is 1 while a list is showing and 2 on a detail
 * screen. Back from a detail pops it and pushes a fresh list, and back from a list closes the
 * activity. A toolbar image, shown at load only for the cash list, opens the cash voucher
 * redemption activity.
 */
package com.ta.jaws.View.dranoTo;

import app.dranoto.CashDranoToFragment;
import app.dranoto.DranoToDetailFragment;
import app.dranoto.DranoToListFragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.cash.dranoto.CashDranotoAdapter;
import app.cash.dranoto.DranotoAdapter;

import com.ta.jaws.R;
import com.ta.jaws.Utils.BaseActivity;
import com.ta.jaws.View.dranoTo.redemption.CashVoucherReedemActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Dranoto extends BaseActivity implements DranotoAdapter.DranotoAdapterInterface, CashDranotoAdapter.DranotoAdapterInterface {
    /**
     * Companion has no members, and this field is its only instance.
     */
    public static final Companion companion = new Companion(null);

    /* Voucher kind passed in the "cash" extra. */
    private static String voucherType = "";

    /**
     * Caches views by id for _$_findCachedViewById until _$_clearFindViewByIdCache empties it.
     */
    public Map<Integer, View> findViewCache = new LinkedHashMap();
    private FragmentContainerView fragmentContainer;
    /**
     * findViews sets these three through their setters, and their getters throw until it has run.
     */
    public LinearLayout dranotoTool;
    public AppCompatImageView imageView;
    public Toolbar toolBar;

    /**
     * 0 until the first fragment is shown. showFragmentWithTitle sets it to 1 for a list and
     * onVoucherClicked sets it to 2 for a detail screen.
     */
    private int stage;

    /**
     * Static click helper that receives the activity as a parameter. It starts the redemption
     * activity and does not read the clicked view.
     */
    private static final void openCashRedeem(Dranoto dranoto, View view) {
        Intrinsics.checkNotNullParameter(dranoto, "this$0");
        dranoto.startActivity(new Intent(dranoto, CashVoucherReedemActivity.class));
    }

    /**
     * Every call sets stage to 1, since only lists come through here. It then titles the action
     * bar, shows the tinted back arrow and pushes fragment into R.id.evocher_container. A missing
     * arrow drawable makes checkNotNull throw.
     */
    private final void showFragmentWithTitle(Fragment fragment, String title) {
        this.stage = 1;
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(title);
        }
        ActionBar supportActionBar2 = getSupportActionBar();
        if (supportActionBar2 != null) {
            supportActionBar2.setDisplayHomeAsUpEnabled(true);
        }
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_backarrow__1_);
        Intrinsics.checkNotNull(drawable);
        drawable.setColorFilter(ContextCompat.getColor(this, R.color.primary_dark), PorterDuff.Mode.SRC_IN);
        ActionBar supportActionBar3 = getSupportActionBar();
        if (supportActionBar3 != null) {
            supportActionBar3.setHomeAsUpIndicator(drawable);
        }
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        Intrinsics.checkNotNullExpressionValue(transaction, "fragmentManager.beginTransaction()");
        transaction.replace(R.id.evocher_container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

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
        // With no intent, no fragment is shown here and voucherType keeps whatever value it
        // already had. The click listener below is still attached.
        if (getIntent() != null) {
            // String.valueOf turns a missing extra into the text "null". That is not
            // "cashDranoto", so it opens the non-cash list, just as the "nonCash" value from
            // DranotoHomeActivity does.
            voucherType = String.valueOf(getIntent().getStringExtra("cash"));
            if (voucherType.equals("cashDranoto")) {
                CashDranoToFragment cashDranoToFragmentNewInstance = CashDranoToFragment.Companion.create();
                String string = getString(R.string.cash_dranoto);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.cash_dranoto)");
                showFragmentWithTitle(cashDranoToFragmentNewInstance, string);
                getImageView().setVisibility(View.VISIBLE);
            } else {
                DranoToListFragment dranoToListFragmentNewInstance = DranoToListFragment.Companion.newInstance();
                String string2 = getString(R.string.noncashvoucher);
                Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.noncashvoucher)");
                showFragmentWithTitle(dranoToListFragmentNewInstance, string2);
                getImageView().setVisibility(View.GONE);
            }
        }
        // The listener is attached in every case, but a GONE image takes no clicks, so redemption
        // can only be opened from the cash list.
        getImageView().setOnClickListener(v -> openCashRedeem(Dranoto.this, v));
    }

    /**
     * The Intrinsics checks throw if couponNo, departmentID, schemeID, balance, imageUrl, expDate,
     * barcodeEncodedString or s is null. The other seven strings may be null. All fifteen are
     * passed to DranoToDetailFragment.newInstance in the same order.
     */
    @Override
    public void onVoucherClicked(String couponNo, String departmentID, String schemeID, String balance, String imageUrl, String expDate, String barcodeEncodedString, String departmentName, String issueDate, String receiverMobile, String expiryDate, String schemeName, String couponStatus, String voucherDescription, String s) {
        Intrinsics.checkNotNullParameter(couponNo, "CouponNo");
        Intrinsics.checkNotNullParameter(departmentID, "DepartmentID");
        Intrinsics.checkNotNullParameter(schemeID, "SchemeID");
        Intrinsics.checkNotNullParameter(balance, "Balance");
        Intrinsics.checkNotNullParameter(imageUrl, "ImageUrl");
        Intrinsics.checkNotNullParameter(expDate, "expdate");
        Intrinsics.checkNotNullParameter(barcodeEncodedString, "barcodeEnodedString");
        Intrinsics.checkNotNullParameter(s, "s");
        Bundle bundle = new Bundle();
        bundle.putString("CouponNo", couponNo);
        bundle.putString("DepartmentID", departmentID);
        bundle.putString("SchemeID", schemeID);
        bundle.putString("Balance", balance);
        bundle.putString("ImageUrl", imageUrl);
        bundle.putString("expdate", expDate);
        bundle.putString("barcodeEnodedString", barcodeEncodedString);
        bundle.putString("departmentName", departmentName);
        bundle.putString("issuedDate", issueDate);
        bundle.putString("receiverMobile", receiverMobile);
        bundle.putString("expiryDate", expiryDate);
        bundle.putString("schemeName", schemeName);
        bundle.putString("couponStatus", couponStatus);
        bundle.putString("VoucherDescription", voucherDescription);
        bundle.putString("voucher", s);
        // Stage 2 is set before the transaction, so the next back press takes the pop-and-rebuild
        // path.
        this.stage = 2;
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
        // This matches "cashVoucher", which differs from the "cashDranoto" value kept in
        // voucherType. The two checks depend on different strings.
        if (s.equals("cashVoucher")) {
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setTitle(getString(R.string.cash_dranoto));
            }
        } else {
            ActionBar supportActionBar2 = getSupportActionBar();
            if (supportActionBar2 != null) {
                supportActionBar2.setTitle(getString(R.string.noncashvoucher));
            }
        }
        ActionBar supportActionBar3 = getSupportActionBar();
        if (supportActionBar3 != null) {
            supportActionBar3.setDisplayHomeAsUpEnabled(true);
        }
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_backarrow__1_);
        Intrinsics.checkNotNull(drawable);
        drawable.setColorFilter(ContextCompat.getColor(this, R.color.primary_dark), PorterDuff.Mode.SRC_IN);
        ActionBar supportActionBar4 = getSupportActionBar();
        if (supportActionBar4 != null) {
            supportActionBar4.setHomeAsUpIndicator(drawable);
        }
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        Intrinsics.checkNotNullExpressionValue(transaction, "fragmentManager.beginTransaction()");
        new DranoToDetailFragment().setArguments(bundle);
        // The detail screen replaces the list and gets its own back-stack entry, which
        // onBackPressed pops.
        transaction.replace(R.id.evocher_container, DranoToDetailFragment.Companion.newInstance(couponNo, departmentID, schemeID, balance, imageUrl, expDate, barcodeEncodedString, departmentName, issueDate, receiverMobile, expiryDate, schemeName, couponStatus, voucherDescription, s));
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void findViews() {
        // dranoto_tool must contain R.id.toolbar, and the toolbar must contain R.id.cashimg. A
        // missing view fails the null checks below and throws.
        this.fragmentContainer = (FragmentContainerView) findViewById(R.id.evocher_container);
        View viewFindViewById2 = findViewById(R.id.dranoto_tool);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById2, "findViewById(R.id.dranoto_tool)");
        setDranotoTool((LinearLayout) viewFindViewById2);
        View viewFindViewById3 = getDranotoTool().findViewById(R.id.toolbar);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById3, "dranoto_tool.findViewById<Toolbar>(R.id.toolbar)");
        setToolBar((Toolbar) viewFindViewById3);
        View viewFindViewById4 = getToolBar().findViewById(R.id.cashimg);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById4, "toolBar.findViewById<App…tImageView>(R.id.cashimg)");
        setImageView((AppCompatImageView) viewFindViewById4);
    }

    @Override
    public int getView() {
        return R.layout.activity_dranoto;
    }

    @Override
    public void intializeEditableFields() {
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // The test is true for any stage of 1 or less, so a list screen, or stage 0 before
        // anything is shown, closes the activity.
        int i = this.stage;
        if (i == 1 || i <= 1) {
            finish();
            return;
        }
        // Worked case: list (stage 1), then voucher click (stage 2), then back lowers stage to 1,
        // pops the detail and pushes a new list that sets stage to 1 again. The next back press
        // then finishes.
        this.stage = i - 1;
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "this.supportFragmentManager");
        // popBackStack is queued, and the replace committed after it in showFragmentWithTitle runs
        // after the pop.
        supportFragmentManager.popBackStack();
        // voucherType is static, so the list rebuilt here follows the last value set by any
        // Dranoto instance in the process.
        if (voucherType.equals("cashDranoto")) {
            CashDranoToFragment cashDranoToFragmentNewInstance = CashDranoToFragment.Companion.create();
            String string = getString(R.string.cash_dranoto);
            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.cash_dranoto)");
            showFragmentWithTitle(cashDranoToFragmentNewInstance, string);
            return;
        }
        DranoToListFragment dranoToListFragmentNewInstance = DranoToListFragment.Companion.newInstance();
        String string2 = getString(R.string.noncashvoucher);
        Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.noncashvoucher)");
        showFragmentWithTitle(dranoToListFragmentNewInstance, string2);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // 16908332 is android.R.id.home
        if (item.getItemId() != 16908332) {
            // Any other item returns false without calling super.
            return false;
        }
        onBackPressed();
        return true;
    }

    @Override
    protected void onPause() {
        try {
            // viewPaused runs before super.onPause and the getSa dialog is dismissed after it. Any
            // exception is caught and dropped, which skips the remaining steps.
            viewPaused();
            super.onPause();
            if (getSa() != null) {
                Dialog sa = getSa();
                Intrinsics.checkNotNull(sa);
                sa.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        try {
            // super.onResume runs before viewResumed. An exception anywhere in this block,
            // including while showing a list, is dropped.
            super.onResume();
            viewResumed(this);
            // A list fragment is shown only when the container is still empty. A list or detail
            // screen that is already shown is kept as it is, together with its stage.
            if (getSupportFragmentManager().findFragmentById(R.id.evocher_container) != null) {
                return;
            }
            // The list kind comes from the static voucherType, as in onBackPressed, and
            // showFragmentWithTitle resets stage to 1.
            if (voucherType.equals("cashDranoto")) {
                CashDranoToFragment cashDranoToFragmentNewInstance = CashDranoToFragment.Companion.create();
                String string = getString(R.string.cash_dranoto);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.cash_dranoto)");
                showFragmentWithTitle(cashDranoToFragmentNewInstance, string);
                return;
            }
            DranoToListFragment dranoToListFragmentNewInstance = DranoToListFragment.Companion.newInstance();
            String string2 = getString(R.string.noncashvoucher);
            Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.noncashvoucher)");
            showFragmentWithTitle(dranoToListFragmentNewInstance, string2);
        } catch (Exception unused) {
        }
    }

    @Override
    protected void onStop() {
        try {
            // Same order and exception handling as onPause, with viewStopped before super.onStop.
            viewStopped(this);
            super.onStop();
            if (getSa() != null) {
                Dialog sa = getSa();
                Intrinsics.checkNotNull(sa);
                sa.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public String pageTitle() {
        return getString(R.string.dranoto);
    }

    /**
     * throwUninitializedPropertyAccessException always throws, so a call before findViews fails
     * and the return null after it is never reached. The same holds for getImageView and
     * getToolBar.
     */
    public final LinearLayout getDranotoTool() {
        LinearLayout linearLayout = this.dranotoTool;
        if (linearLayout != null) {
            return linearLayout;
        }
        Intrinsics.throwUninitializedPropertyAccessException("dranoto_tool");
        return null;
    }

    public final AppCompatImageView getImageView() {
        AppCompatImageView appCompatImageView = this.imageView;
        if (appCompatImageView != null) {
            return appCompatImageView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("imageView");
        return null;
    }

    public final Toolbar getToolBar() {
        Toolbar toolbar = this.toolBar;
        if (toolbar != null) {
            return toolbar;
        }
        Intrinsics.throwUninitializedPropertyAccessException("toolBar");
        return null;
    }

    /**
     * checkNotNullParameter rejects null, so these setters can only store a view. The same holds
     * for setImageView and setToolBar.
     */
    public final void setDranotoTool(LinearLayout linearLayout) {
        Intrinsics.checkNotNullParameter(linearLayout, "<set-?>");
        this.dranotoTool = linearLayout;
    }

    public final void setImageView(AppCompatImageView appCompatImageView) {
        Intrinsics.checkNotNullParameter(appCompatImageView, "<set-?>");
        this.imageView = appCompatImageView;
    }

    public final void setToolBar(Toolbar toolbar) {
        Intrinsics.checkNotNullParameter(toolbar, "<set-?>");
        this.toolBar = toolbar;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}

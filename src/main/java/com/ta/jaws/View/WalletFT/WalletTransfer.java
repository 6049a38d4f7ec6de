/*
 * Runs the transfer-to-wallet flow in one fragment container, switching between the transfer form
 * and a contact picker. BaseActivity's activityLoaded hook shows the first form. The contact,
 * number and beneficiary callbacks each put a new transfer form in place, preset with the chosen
 * data. Each new fragment is shown with a tinted back arrow and a title in the action bar and is
 * pushed onto the fragment back stack. The private stage counter, set by openContacts and by two
 * of the selection callbacks, decides whether back and the toolbar home button leave the contact
 * picker or close the activity.
 */
package com.ta.jaws.View.WalletFT;

import android.app.Dialog;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.contacts.ContactsAdapter;

import com.ta.jaws.R;
import com.ta.jaws.Utils.BaseActivity;

import customcontact.CustomContactFragment;

import app.wallet.adapter.WalletBeneficiaryAdapter;
import app.wallet.transfer.TransferToWalletFragment;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class WalletTransfer extends BaseActivity implements TransferToWalletFragment.TransferToWalletFragmentInterface, ContactsAdapter.ContactSelectionListener, CustomContactFragment.NewNumberListener, WalletBeneficiaryAdapter.OnBeneficiarySelectedListener {

    /**
     * Caches views by id for _$_findCachedViewById until _$_clearFindViewByIdCache empties it.
     */
    public Map<Integer, View> findViewCache = new LinkedHashMap();
    private FragmentContainerView fragmentContainer;
    /* Navigation depth, evaluated by onBackPressed. */
    private int stage;

    /**
     * Puts fragment into R.id.fragment_wallet_transfer, sets str as the action-bar title and shows
     * a back arrow tinted primary_dark. It leaves stage alone, so callers set stage first. Each
     * call pushes a new back-stack entry, even when the same kind of fragment is already showing.
     * The action-bar steps are skipped when there is no action bar, but a missing back-arrow
     * drawable makes checkNotNull throw.
     */
    private final void showFragmentWithTitle(Fragment fragment, String str) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_backarrow__1_);
        Intrinsics.checkNotNull(drawable);
        // SRC_IN keeps the arrow's shape and paints all of its visible pixels in primary_dark.
        drawable.setColorFilter(ContextCompat.getColor(this, R.color.primary_dark), PorterDuff.Mode.SRC_IN);
        ActionBar supportActionBar2 = getSupportActionBar();
        if (supportActionBar2 != null) {
            supportActionBar2.setHomeAsUpIndicator(drawable);
        }
        ActionBar supportActionBar3 = getSupportActionBar();
        if (supportActionBar3 != null) {
            supportActionBar3.setTitle(str);
        }
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        Intrinsics.checkNotNullExpressionValue(transaction, "fragmentManager.beginTransaction()");
        transaction.replace(R.id.fragment_wallet_transfer, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void openContacts() {
        // Stage 1 marks the contact picker. The next back press lowers it to 0 and shows a fresh
        // transfer form rather than popping the back stack.
        this.stage = 1;
        showFragmentWithTitle(CustomContactFragment.Companion.create(), "Contacts");
    }

    @Override
    public void onContactSelected(String number, String name) {
        // Back to stage 0, so the next back press closes the activity.
        this.stage = 0;
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_backarrow__1_);
        Intrinsics.checkNotNull(drawable);
        drawable.setColorFilter(ContextCompat.getColor(this, R.color.primary_dark), PorterDuff.Mode.SRC_IN);
        ActionBar supportActionBar2 = getSupportActionBar();
        if (supportActionBar2 != null) {
            supportActionBar2.setHomeAsUpIndicator(drawable);
        }
        ActionBar supportActionBar3 = getSupportActionBar();
        if (supportActionBar3 != null) {
            // Uses the activity title, not the transfer_to_wallet string that activityLoaded
            // passes.
            supportActionBar3.setTitle(getTitle());
        }
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        Intrinsics.checkNotNullExpressionValue(transaction, "fragmentManager.beginTransaction()");
        transaction.replace(R.id.fragment_wallet_transfer, TransferToWalletFragment.companion.newInstanceWithContact(number, name));
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public void _$_clearFindViewByIdCache() {
        this.findViewCache.clear();
    }

    /**
     * Returns the cached view for id i, or finds it with findViewById and caches it. A missing
     * view returns null and is not cached, so later calls for that id search again.
     */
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
        // stage keeps its starting value of 0, so a back press from this first form closes the
        // activity.
        TransferToWalletFragment transferToWalletFragmentNewInstance = TransferToWalletFragment.companion.newInstance();
        String string = getString(R.string.transfer_to_wallet);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.transfer_to_wallet)");
        showFragmentWithTitle(transferToWalletFragmentNewInstance, string);
    }

    @Override
    public void findViews() {
        this.fragmentContainer = (FragmentContainerView) findViewById(R.id.fragment_wallet_transfer);
    }

    @Override
    public int getView() {
        return R.layout.activity_wallet_transfer;
    }

    @Override
    public void intializeEditableFields() {
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * Shows a transfer form preset with the beneficiary name, account number and str. Unlike the
     * contact and number callbacks, it leaves stage as it is.
     */
    @Override
    public void onBeneficiaryClick(String name, String acctNo, String str) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_backarrow__1_);
        Intrinsics.checkNotNull(drawable);
        drawable.setColorFilter(ContextCompat.getColor(this, R.color.primary_dark), PorterDuff.Mode.SRC_IN);
        ActionBar supportActionBar2 = getSupportActionBar();
        if (supportActionBar2 != null) {
            supportActionBar2.setHomeAsUpIndicator(drawable);
        }
        ActionBar supportActionBar3 = getSupportActionBar();
        if (supportActionBar3 != null) {
            supportActionBar3.setTitle(getTitle());
        }
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        Intrinsics.checkNotNullExpressionValue(transaction, "fragmentManager.beginTransaction()");
        transaction.replace(R.id.fragment_wallet_transfer, TransferToWalletFragment.companion.newInstanceWithBeneficiary(name, acctNo, str));
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // Worked case: openContacts sets stage to 1, and a back press lowers it to 0 and pushes a
        // new blank form. A second back press finds stage 0 and goes straight to finish().
        int i = this.stage;
        if (i != 0) {
            int newStage = i - 1;
            this.stage = newStage;
            // A new value of 1 means stage was 2. The top entry is popped and the up arrow is
            // hidden.
            if (newStage == 1) {
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "this.supportFragmentManager");
                supportFragmentManager.popBackStack();
                ActionBar supportActionBar = getSupportActionBar();
                if (supportActionBar != null) {
                    supportActionBar.setDisplayHomeAsUpEnabled(false);
                    return;
                }
                return;
            }
            // Leaving the contact picker pushes a new form on top, so the picker's entry stays
            // lower on the back stack.
            if (newStage == 0) {
                TransferToWalletFragment transferToWalletFragmentNewInstance = TransferToWalletFragment.companion.newInstance();
                String string = getString(R.string.transfer_to_wallet);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.transfer_to_wallet)");
                showFragmentWithTitle(transferToWalletFragmentNewInstance, string);
                return;
            }
        }
        // Any case not handled above, including stage 0, closes the activity whatever fragments
        // are left on the back stack.
        finish();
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
        // viewPaused runs before super.onPause and the getSa dialog is dismissed after it. Any
        // exception is caught and dropped, which skips the remaining steps without notice.
        try {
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
            // super.onResume runs before viewResumed, and exceptions are dropped as in onPause.
            super.onResume();
            viewResumed(this);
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
        } catch (Exception unused) {
        }
    }

    @Override
    public String pageTitle() {
        return getString(R.string.transfer_to_wallet);
    }

    @Override
    public void onNumberSelected(String str) {
        // Works like onContactSelected but presets the form with the number alone and resets stage
        // to 0.
        this.stage = 0;
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_backarrow__1_);
        Intrinsics.checkNotNull(drawable);
        drawable.setColorFilter(ContextCompat.getColor(this, R.color.primary_dark), PorterDuff.Mode.SRC_IN);
        ActionBar supportActionBar2 = getSupportActionBar();
        if (supportActionBar2 != null) {
            supportActionBar2.setHomeAsUpIndicator(drawable);
        }
        ActionBar supportActionBar3 = getSupportActionBar();
        if (supportActionBar3 != null) {
            supportActionBar3.setTitle(getTitle());
        }
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        Intrinsics.checkNotNullExpressionValue(transaction, "fragmentManager.beginTransaction()");
        transaction.replace(R.id.fragment_wallet_transfer, TransferToWalletFragment.companion.newInstanceWithNumber(str));
        transaction.addToBackStack(null);
        transaction.commit();
    }
}

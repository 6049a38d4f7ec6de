/*
 * Hosts the dranoto screen as a page with a toolbar back button. Its lifecycle overrides pair each
 * step with a base-class hook: resume runs the platform step and then viewResumed. Pause and stop
 * run viewPaused or viewStopped first, then the platform step, then dismiss any dialog returned by
 * getSa. Views can be looked up through a per-activity id cache.
 */
package com.ta.jaws.Merchant.View.Dranoto;

import android.app.Dialog;
import android.view.View;

import com.ta.jaws.R;
import com.ta.jaws.Utils.BaseActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shows only the dranoto layout. The title is empty and the three setup hooks do nothing, so the
 * base class supplies all behaviour.
 */
public final class MerchantDranotoActivity extends BaseActivity {
    public Map<Integer, View> viewCache =  new LinkedHashMap<>();

    public void _$_clearFindViewByIdCache() {
        viewCache.clear();
    }

    /**
     * Looks in viewCache first and falls back to findViewById; a missing view is returned as null
     * and is not cached, so a later call searches again.
     */
    public View _$_findCachedViewById(int i) {
        Map<Integer, View> cache = viewCache;
        View childCollapsed = cache.get(i);
        if(childCollapsed == null){
            childCollapsed = findViewById(i);
            if(childCollapsed != null){
                cache.put(i, childCollapsed);
            }else{
                childCollapsed = null;
            }
        }
        return childCollapsed;
    }

    @Override
    public int getView() {
        return R.layout.activity_merchant_dranoto;
    }

    @Override
    public String pageTitle() {
        return "";
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public void findViews() {

    }

    @Override
    public void activityLoaded() {

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    protected void onResume() {
        // An exception from either step is caught and dropped, so it does not leave this method.
        try{
            super.onResume();
            viewResumed(this);
        }catch (Exception e){
        }
    }
    @Override
    protected void onPause() {
        try{
            // Order: the base hook, then the platform pause, then dismissal of the dialog; an
            // exception stops the remaining steps and is dropped by the empty catch.
            viewPaused();
            super.onPause();
            if(getSa() != null){
                Dialog sa = getSa();
                Intrinsics.checkNotNull(sa);
                sa.dismiss();
            }
        }catch (Exception e){
        }
    }
    @Override
    protected void onStop() {
        try{
            viewStopped(this);
            super.onStop();
            if(getSa() != null){
                Dialog sa = getSa();
                Intrinsics.checkNotNull(sa);
                sa.dismiss();
            }
        }catch (Exception e){
        }
    }
}

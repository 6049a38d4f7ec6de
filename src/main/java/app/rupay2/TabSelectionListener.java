/*
 * Implements every TabLayout selection callback as empty, so selecting, leaving or reselecting a
 * tab does nothing extra.
 */
package app.rupay2;

import com.google.android.material.tabs.TabLayout;

/**
 * Tab listener implementation for the rupay PIN tabs.
 */
public final class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    /**
     * Package-private, so only code in app.rupay2 can create it.
     */
    TabSelectionListener() {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}

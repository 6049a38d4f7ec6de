/*
 * Hosts a two-page tab screen for changing or recovering a RuPay PIN. onCreate keeps the optional
 * param1 and param2 arguments, and onCreateView inflates the layout, finds the pager and tab
 * strip, and gives the pager a two-page adapter. It then links the tabs to the pager so the tab
 * labels come from the adapter's page titles, and adds a tab listener. onDestroyView clears the
 * view cache.
 */
package app.rupay2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ta.jaws.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Container fragment with two tabs: CHANGE RUPAY PIN and FORGOT RUPAY PIN.
 */
public final class ManageRupayPinFragment extends Fragment {

    public static final Companion companion = new Companion();

    private String param1;
    private String param2;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    /**
     * Emptied in onDestroyView; the shown code never puts entries into it.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();

    public void _$_clearFindViewByIdCache() {
        viewCache.clear();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            param1 = getArguments().getString("param1");
            param2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_manage_rupay_pin, container, false);

        viewPager = (ViewPager) view.findViewById(R.id.viewpager_mrpin);
        tabLayout = (TabLayout) view.findViewById(R.id.mrpin_tabl);

        if (viewPager != null) {
            // The child fragment manager makes the page fragments belong to this fragment rather
            // than to the activity, so they follow this fragment's lifecycle.
            viewPager.setAdapter(new RupayPagerAdapter(getChildFragmentManager()));
        }

        if (tabLayout != null) {
            // setupWithViewPager builds one tab per adapter page and labels it from getPageTitle,
            // so it runs after setAdapter.
            tabLayout.setupWithViewPager(viewPager);
        }

        // Every callback of this listener is empty, so switching pages comes only from the link
        // made by setupWithViewPager.
        tabLayout.addOnTabSelectedListener(new TabSelectionListener());

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    public static final class RupayPagerAdapter extends FragmentPagerAdapter {
        public RupayPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // This count must match the cases handled in getItem and getPageTitle, which are
            // positions 0 and 1.
            return 2;
        }

        @Override
        public Fragment getItem(int i) {
            switch (i) {
                case 0:
                    return new ChangeRupayPinFragment();
                case 1:
                    return new ForgotRupayPinFragment();
                default:
                    // With a count of 2 the pager asks only for positions 0 and 1; any other
                    // position falls back to the change-PIN page.
                    return new ChangeRupayPinFragment();
            }
        }

        @Override
        public CharSequence getPageTitle(int i) {
            switch (i) {
                case 0:
                    return "CHANGE RUPAY PIN";
                case 1:
                    return "FORGOT RUPAY PIN";
                default:
                    // Other positions defer to the base adapter's title.
                    return super.getPageTitle(i);
            }
        }
    }

    /**
     * The constructor is private, so the static companion field holds the only instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}

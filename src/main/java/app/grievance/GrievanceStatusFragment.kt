/*
 * Shows grievance status as two swipeable tabs, "Open" and "Closed", each backed by its own
 * fragment. onCreateView inflates the layout, gives the ViewPager a StatusPagerAdapter built on
 * childFragmentManager, then links the TabLayout so the tab titles come from getPageTitle.
 * TabChangeListener is registered, but none of its callbacks do anything.
 */
package app.grievance

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.ta.jaws.R

class GrievanceStatusFragment : Fragment() {
    /**
     * Set in onAttach.
     */
    lateinit var cntx: Context
    private var viewPager: ViewPager? = null
    private var tabLayout: TabLayout? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        cntx = context

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

        }


    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_grievance_status, container, false)
        // The casts throw if the layout's views with these ids are not a TabLayout and a
        // ViewPager.
        tabLayout = rootView.findViewById<View>(R.id.tabs_grievance) as TabLayout
        viewPager = rootView.findViewById<View>(R.id.viewpager_grievance_status) as ViewPager
        // childFragmentManager makes the page fragments children of this fragment rather than of
        // the activity.
        viewPager?.adapter = StatusPagerAdapter(childFragmentManager)
        // The adapter must be set before this call, because the tabs are built from it.
        tabLayout?.setupWithViewPager(viewPager)
        tabLayout!!.addOnTabSelectedListener(TabChangeListener())

        return rootView
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()

    }

    class StatusPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm) {


        /**
         * Always 2. Only positions 0 and 1 are handled explicitly in getPageTitle and getItem.
         */
        override fun getCount(): Int {

            return 2
        }

        /**
         * Positions other than 0 and 1 defer to super.getPageTitle.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            when (position) {
                0 -> return "Open"
                1 -> return "Closed"
            }
            return super.getPageTitle(position)
        }

        /**
         * Any position above 1 also gets ClosedGrievanceFragment; each call creates a new
         * instance.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> OpenGrievanceFragment()
                1 -> ClosedGrievanceFragment()
                else -> ClosedGrievanceFragment()
            }
        }

    }

    class TabChangeListener : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {

        }

        override fun onTabUnselected(tab: TabLayout.Tab) {

        }

        override fun onTabReselected(tab: TabLayout.Tab) {

        }
    }

    companion object {
        fun newInstance() = GrievanceStatusFragment()
    }
}

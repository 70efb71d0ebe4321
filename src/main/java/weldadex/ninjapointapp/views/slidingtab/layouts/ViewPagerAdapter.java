package weldadex.ninjapointapp.views.slidingtab.layouts;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** Adapter class for the dashboard layout pager
 *
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * getPageTitle indexes this array by position, so it needs at least NumbOfTabs entries.
     */
    CharSequence Titles[]; // This will Store the Titles of the Tabs which are Going to be passed when ViewPagerAdapter is created
    /**
     * getCount returns this value, which must not exceed fragments.size() or getItem throws.
     */
    int NumbOfTabs;
    int totalJobs;
    List<Fragment> fragments = new ArrayList<>();

    /**
     * Stores the jobs argument like the last constructor.
     */
    public ViewPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs, int jobs, List<Fragment> myFragments) {
        super(fm);

        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;
        this.fragments = myFragments;
        totalJobs = jobs;
    }

    public ViewPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs, List<Fragment> myFragments) {
        super(fm);

        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;
        this.fragments = myFragments;
    }

    /** For passing in the total job count to the viewpager layouts
     */
    public ViewPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs, List<Fragment> myFragments, int jobs) {
        super(fm);

        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;
        this.fragments = myFragments;
        totalJobs = jobs;
    }

    /**
     * Returns the same fragment instances from the list, not new ones, and adds "totalJobs" to
     * their arguments each call.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragments.get(position);
        Bundle bundle = new Bundle();
        bundle.putInt("totalJobs", totalJobs);
        // Existing arguments are merged into, keeping other keys while overwriting "totalJobs".
        if(fragment.getArguments() == null) {
            fragment.setArguments(bundle);
        }
        else {
            fragment.getArguments().putAll(bundle);
        }

        return fragment;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return Titles[position];
    }


    @Override
    public int getCount() {
        return NumbOfTabs;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, which
        // is how tabs pick up reloaded data.
        return POSITION_NONE; // fragments are recreated on every data set change
    }
}

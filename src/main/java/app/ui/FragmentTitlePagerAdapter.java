/*
 * Supplies a pager with fragments and tab titles from two parallel lists passed in by the caller.
 * The page count comes from the fragment list alone, so the titles list needs at least as many
 * entries, or getPageTitle throws for the extra positions.
 */
package app.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class FragmentTitlePagerAdapter extends androidx.fragment.app.FragmentPagerAdapter{

    private List<Fragment> fragments;
    ArrayList<String> titles;

    public FragmentTitlePagerAdapter(FragmentManager fm, List<Fragment> fragments, ArrayList<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}

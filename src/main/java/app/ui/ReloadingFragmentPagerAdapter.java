/*
 * Serves fragments from a caller-supplied list to a pager that saves fragment state. Because
 * getItemPosition returns POSITION_NONE, every notifyDataSetChanged drops and rebuilds the pages,
 * so edits to the list take effect on screen.
 */
package app.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class ReloadingFragmentPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

    private List<Fragment> fragments;

    public ReloadingFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // Held by reference, so the caller can edit the list and then call notifyDataSetChanged.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    // Makes the pager recreate every page whenever the data set changes.
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}

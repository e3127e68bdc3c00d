/*
 * Gives a ViewPager one page per fragment in the list passed to the constructor, in list order,
 * and reports zero pages when that list is null.
 */
package cn.com.valsavel.module.main.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainPagerAdapter extends FragmentPagerAdapter {

    public MainPagerAdapter(@NonNull FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    /**
     * Field initializers run before the constructor body, so the constructor's assignment replaces
     * this empty list.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The position must be below getCount, otherwise List.get throws.
        return fragments.get(position);
    }
}

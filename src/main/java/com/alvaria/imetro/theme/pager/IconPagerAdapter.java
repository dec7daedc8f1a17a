/*
 * Keeps a list of page views built in advance for a ViewPager. addPage inserts a page, and
 * notifyPagesChanged must follow so the pager reads the new count. instantiateItem attaches the
 * stored view and returns it as its own key. destroyItem only detaches the view, so a page is
 * never rebuilt and keeps its state while off screen.
 */
package com.alvaria.imetro.theme.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a ViewPager, each one a view built beforehand.
 */
public class IconPagerAdapter extends PagerAdapter {

    private final List<View> pages = new ArrayList<>();

    public void addPage(View page, int position) {
        // Later pages shift up by one; position must be between 0 and the current count, or
        // List.add throws.
        pages.add(position, page);
    }

    public void notifyPagesChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the view itself, so identity is the whole test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

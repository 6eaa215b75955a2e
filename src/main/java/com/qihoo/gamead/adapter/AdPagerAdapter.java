/*
 * Serves a fixed list of pre-built views to a ViewPager. instantiateItem adds the view for a
 * position to the pager and returns that same view as its key, so isViewFromObject can match by
 * identity; destroyItem removes the view again. addPage skips null, so positions follow the
 * non-null views in call order. saveState returns null, so no state is kept.
 */
package com.qihoo.gamead.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AdPagerAdapter extends PagerAdapter {
	public List<View> items = new ArrayList<View>();
	
	public AdPagerAdapter() {
		
	}

	@Override
	public int getCount() {
		return items.size();
	}
	
	public void addPage(View view) {
		if (view != null) {
			items.add(view);
		}
	}

	@Override
	public void startUpdate(View container) {
		
	}

	@Override
	public Object instantiateItem(View container, int position) {
		
		((ViewPager)container).addView(items.get(position), 0);
		return items.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(items.get(position));
	}

	@Override
	public void finishUpdate(View container) {
		
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view==object;
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		
	}

}

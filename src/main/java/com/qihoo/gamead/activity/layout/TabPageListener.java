package com.qihoo.gamead.activity.layout;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Recolors the two tab titles of owner and slides its indicator between tab 0 and tab 1.
 */
public class TabPageListener implements ViewPager.OnPageChangeListener {

	final GameListView owner;
	/**
	 * Read once at construction, so later changes to owner.indicatorWidth are not seen here.
	 */
	int slideOffset;
	public TabPageListener(GameListView owner) {
		this.owner = owner;
		slideOffset = owner.indicatorWidth;
	}

	@Override
	public void onPageSelected(int position) {
		owner.tabOne.setTextColor(Color.parseColor("#FF000000"));
		owner.tabTwo.setTextColor(Color.parseColor("#FF000000"));
		// Both titles are reset to black above, so only the tab matching position ends up green.
		// owner.tabIndex still holds the previous tab here, which sets the slide direction.
		Animation animation = null;
		switch (position) {
		case 0:
			if (1 == owner.tabIndex) {
				animation = new TranslateAnimation(slideOffset, 0, 0, 0);
			}
			owner.tabOne.setTextColor(Color.parseColor("#ff459e4a"));	
			break;
		case 1:
			if (0 == owner.tabIndex) {
				animation = new TranslateAnimation(0, slideOffset, 0, 0);
			}
			owner.tabTwo.setTextColor(Color.parseColor("#ff459e4a"));
			break;
		default:
			break;
		}
		owner.tabIndex = position;
		// fillAfter keeps the indicator at its end position once the 300 ms slide ends; without a
		// change between tab 0 and tab 1 there is nothing to slide.
		if (animation != null) {
			animation.setFillAfter(true);
			animation.setDuration(300);
			owner.indicator.startAnimation(animation);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

}

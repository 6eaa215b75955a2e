/*
 * Keeps the tab bar in step with the ViewPager. On each page selection it resets all four tab
 * labels to black, colours the selected one green and slides the shared indicator from the old
 * tab's offset to the new one over 300 ms. It reads and writes TabPageFactory's tab views,
 * indicator and currentIndex directly, so the factory's createTabBar must run before this listener
 * is built.
 */
package com.qihoo.gamead.activity.tab;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	// 标题指引page动画时的xoffset
	int offsetOne;
	int offsetTwo;
	int offsetThree;
	final TabPageFactory owner;

	/**
	 * Offsets are fixed at construction from tabWidth: with tabWidth 270 (1080 / 4) they are 270,
	 * 540 and 810 pixels.
	 */
	public TabPageChangeListener(TabPageFactory owner) {
		this.owner=owner;
		offsetOne = owner.tabWidth;
		offsetTwo = 2*owner.tabWidth;
		offsetThree = 3*owner.tabWidth;
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageSelected(int position) {
		Animation animLatest = null;
		owner.recommendTab.setTextColor(Color.parseColor("#FF000000"));
		owner.singleTab.setTextColor(Color.parseColor("#FF000000"));
		owner.onlineTab.setTextColor(Color.parseColor("#FF000000"));
		owner.rankTab.setTextColor(Color.parseColor("#FF000000"));
		
		switch (position) {
		case 0:
			if (owner.currentIndex == 1) {
				animLatest = new TranslateAnimation(offsetOne, 0, 0, 0);
			} else if (owner.currentIndex == 2) {
				animLatest = new TranslateAnimation(offsetTwo, 0, 0, 0);
			}else if (owner.currentIndex == 3){
				animLatest = new TranslateAnimation(offsetThree, 0, 0, 0);
			}
			owner.recommendTab.setTextColor(Color.parseColor("#ff459e4a"));
			break;
		case 1:
			if (owner.currentIndex == 0) {
				animLatest = new TranslateAnimation(0, offsetOne, 0, 0);
			} else if (owner.currentIndex == 2) {
				animLatest = new TranslateAnimation(offsetTwo, offsetOne, 0, 0);
			}else if (owner.currentIndex == 3){
				animLatest = new TranslateAnimation(offsetThree, offsetOne, 0, 0);
			}
			owner.singleTab.setTextColor(Color.parseColor("#ff459e4a"));
			break;
			
		case 2:
			if (owner.currentIndex == 0) {
				animLatest = new TranslateAnimation(0, offsetTwo, 0, 0);
			} else if (owner.currentIndex == 1) {
				animLatest = new TranslateAnimation(offsetOne,  offsetTwo, 0, 0);
			}else if (owner.currentIndex == 3){
				animLatest = new TranslateAnimation(offsetThree, offsetTwo, 0, 0);
			}
			owner.onlineTab.setTextColor(Color.parseColor("#ff459e4a"));
			break;
			
		case 3:
			if (owner.currentIndex == 0) {
				animLatest = new TranslateAnimation(0, offsetThree, 0, 0);
			} else if (owner.currentIndex == 1) {
				animLatest = new TranslateAnimation(offsetOne, offsetThree, 0, 0);
			}else if (owner.currentIndex == 2){
				animLatest = new TranslateAnimation(offsetTwo, offsetThree, 0, 0);
			}
			owner.rankTab.setTextColor(Color.parseColor("#ff459e4a"));
			break;

		default:
			break;
		}
		// Stored so the next selection starts its animation from this page's offset.
		owner.currentIndex = position;
		// Fill-after holds the indicator at the end offset, because only the animation moves it;
		// its layout position stays at the left edge.
		animLatest.setFillAfter(true);
		animLatest.setDuration(300);
		owner.indicator.startAnimation(animLatest);
		
	}

}

/*
 * Drives the home page: a toggle button and icon set show whether grabbing is running, and the
 * title bar's left button switches between a rules link and a records panel. Two modes share one
 * area: rule mode shows the grab panel and records mode shows money totals. showRecords enters
 * records mode and sets dataLoaded; handleBack or a left-button tap leaves it through
 * restoreRulesButton. refreshState recomputes the running look from three stored conditions, and
 * reload simply reruns it.
 */
package com.zb.wxhbzs.ui.ad;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorrevan.weixinhb.R;
import com.zb.wxhbzs.model.HongBaoRecord;
import com.zb.wxhbzs.db.prefs.OpenFlagStore;
import com.zb.wxhbzs.db.prefs.ShareFlagStore;
import com.zb.wxhbzs.ui.activity.MainActivity;
import com.zb.wxhbzs.ui.activity.WebPageActivity;
import com.zb.wxhbzs.ui.menu.ContextClickListener;
import com.zb.wxhbzs.ui.menu.ToggleClickListener;
import com.zb.wxhbzs.ui.util.AppUtils;
import com.zb.wxhbzs.ui.widget.HBRecordView;
import com.zb.wxhbzs.ui.widget.QHBView;
import com.zb.wxhbzs.ui.widget.TitleView;

import pl.droidsonroids.gif.GifImageView;

public class HomePager implements View.OnClickListener {
    private Button qhbButton;
    
    private TitleView titleView;
    private View rootView;
    
    private ImageView gameEntryView;
    
    private View moneyRootView;
    private View qhbRootView;
    
    private ImageView notStartIcon;
    private QHBView startedQhbView;
    private GifImageView startedGifIcon;
    
	private HBRecordView todayRecordView;
	private HBRecordView yesterdayRecordView;
	private HBRecordView totalRecordView;
	
	private Context context;
	
	/**
	 * True only while the records panel is shown; handleBack uses it to decide whether Back is
	 * consumed.
	 */
	private boolean dataLoaded = false;
	
    public HomePager(View root) {
        rootView = root;
        qhbButton = rootView.findViewById(R.id.pager_main_qhb);
        gameEntryView = rootView.findViewById(R.id.pager_main_toremenyouxi);
        titleView = rootView.findViewById(R.id.titleView);
        
        notStartIcon = rootView.findViewById(R.id.hongbao_icon_notstart);
        
        startedQhbView = rootView.findViewById(R.id.hongbao_icon_start1);
        startedQhbView.setMainViewLogic(this);
        
        startedGifIcon = rootView.findViewById(R.id.hongbao_icon_start2);
        
        qhbRootView = rootView.findViewById(R.id.pager_main_qhbroot);
        moneyRootView = rootView.findViewById(R.id.showmoney_root);
        
        todayRecordView = rootView.findViewById(R.id.today);
        yesterdayRecordView = rootView.findViewById(R.id.yest);
        totalRecordView = rootView.findViewById(R.id.total);
        
        setQhbRootVisible(true);
        
        context = root.getContext();
        
        // Taps on the toggle button go to ToggleClickListener, not to onClick below.
        qhbButton.setOnClickListener(new ToggleClickListener(this));
        gameEntryView.setOnClickListener(this);
    }
    
    public static View inflateView(Context ctx) {
        return LayoutInflater.from(ctx).inflate(R.layout.pager_main, null);
    }
    
    /**
     * Two decimals with rounding, so 3.456f gives "3.46".
     */
    private static String formatMoney(float money) {
        return String.format("%.2f", money);
    }
    
    /**
     * Undoes showRecords: clears dataLoaded, replaces the selected background with transparency,
     * sets the margin back from 20dp to 2dp, restores the padding and label, and shows the grab
     * panel again. Restoring the label matters because onClick picks its branch by that text.
     */
    private void restoreRulesButton(Button leftButton) {
    	dataLoaded = false;
		leftButton.setBackgroundColor(Color.TRANSPARENT);
		
		RelativeLayout.LayoutParams slp = (RelativeLayout.LayoutParams)leftButton.getLayoutParams();
		slp.leftMargin = AppUtils.dpToPx(context, 2);
		leftButton.setLayoutParams(slp);
		
		leftButton.setPadding(AppUtils.dpToPx(context, 18), 0, AppUtils.dpToPx(context, 20), 0);
		leftButton.setText("活动规则");
		
		setQhbRootVisible(true);
    }
    
    private void setStartedState(boolean isOn) {
    	if (isOn) {
    		notStartIcon.setVisibility(View.INVISIBLE);
    		
			startedQhbView.setVisibility(View.VISIBLE);
			startedGifIcon.setVisibility(View.VISIBLE);
			
			startedQhbView.setHBNum();
    	} else {
    		notStartIcon.setVisibility(View.VISIBLE);
			
			startedQhbView.setVisibility(View.INVISIBLE);
			startedGifIcon.setVisibility(View.INVISIBLE);
    	}
    }
    
    public void setupTitleBar () {
    	titleView.setBg(R.drawable.main_header_bg);
		Button leftBtn = titleView.getLeftBtn();
		leftBtn.setText("活动规则");
		leftBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		leftBtn.setTextColor(Color.parseColor("#fffefa"));
		leftBtn.setBackgroundColor(Color.TRANSPARENT);
		
		titleView.showLeftBtn();
		// Left-button taps reach onClick only after this registration, so the btn_left branch
		// depends on setupTitleBar having run.
		titleView.setLeftClick(this);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View menu_img_container = inflater.inflate(R.layout.menu_img, null);
		ImageView menu = menu_img_container.findViewById(R.id.menu);
		menu.setImageResource(R.drawable.menu_icon);
		
		titleView.addRight(menu, new ContextClickListener(context));

		titleView.setTitle("");
    }
    
    /**
     * true shows the grab panel and hides the money panel; false does the opposite. Both panels
     * use INVISIBLE, so the hidden one keeps its layout space.
     */
    public void setQhbRootVisible(boolean isRuleMode) {
    	if (isRuleMode) {
    		qhbRootView.setVisibility(View.VISIBLE);
    		moneyRootView.setVisibility(View.INVISIBLE);
    	} else {
    		qhbRootView.setVisibility(View.INVISIBLE);
    		moneyRootView.setVisibility(View.VISIBLE);
    	}
    }
    
    /**
     * records must hold at least three entries, read as today, yesterday and total. Clearing the
     * left button's text makes the next tap on it call restoreRulesButton instead of opening the
     * rules page.
     */
    public void showRecords(HongBaoRecord[] records) {
    	dataLoaded = true;
    	
    	todayRecordView.setText2Text(String.format("%s元", formatMoney(records[0].money)));
		todayRecordView.setText3Text(records[0].count + "个");
		
    	yesterdayRecordView.setText2Text(String.format("%s元", formatMoney(records[1].money)));
    	yesterdayRecordView.setText3Text(records[1].count + "个");
    	
    	totalRecordView.setText2Text(String.format("%s元", formatMoney(records[2].money)));
    	totalRecordView.setText3Text(records[2].count + "个");
    	
    	setQhbRootVisible(false);
    	
    	Button leftBtn = titleView.getLeftBtn();
    	leftBtn.setText("");
		
		RelativeLayout.LayoutParams slp = (RelativeLayout.LayoutParams)leftBtn.getLayoutParams();
		slp.leftMargin = AppUtils.dpToPx(context, 20);
		leftBtn.setLayoutParams(slp);
		leftBtn.setBackgroundResource(R.drawable.nav_selected_bg);
	}

	public void refreshState() {
        boolean accessibilityOn = AppUtils.isAccessibilityServiceEnabled(context);
        boolean sfOn = ShareFlagStore.isShareFlagSet(context);
        boolean ofOn = OpenFlagStore.isOpenFlagSet(context);
        
        // The running look needs all three conditions; if any one is off, the button offers to
        // start and the not-started icon shows.
        if (accessibilityOn && sfOn && ofOn) {
        	qhbButton.setText("暂停");
        	qhbButton.setBackgroundResource(R.drawable.pause_bg);
        	qhbButton.setTextColor(Color.parseColor("#ffffff"));
        	setStartedState(true);
        } else {
        	qhbButton.setText("立即开启");
        	qhbButton.setBackgroundResource(R.drawable.kaiqi_bg);
        	qhbButton.setTextColor(Color.parseColor("#fd3a28"));
        	setStartedState(false);
        }
        
    }
    
    public void reload() {
        refreshState();
    }

	/**
	 * Returns true and restores rule mode only when records are showing; otherwise Back is left to
	 * the caller.
	 */
	public boolean handleBack() {
		boolean handled = false;
		if (dataLoaded) {
			Button leftButton = titleView.getLeftBtn();
			restoreRulesButton(leftButton);
			handled = true;
		}
		return handled;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.pager_main_toremenyouxi:
				// The game entry switches the main activity to page index 1.
				MainActivity.instance.selectPage(1);
				break;
			case R.id.btn_left:
				Button leftButton = (Button)v;
				// The branch is chosen by the button's current text: the rules label opens the
				// rules web page, while anything else, such as the empty text set by showRecords,
				// goes back to rule mode.
				if ("活动规则".equals(leftButton.getText().toString())) {
					Intent intent = WebPageActivity.createLaunchIntent(context, "http://hb-rules.example/sta", "抢红包说明", "", false);
					context.startActivity(intent);
				} else {
					restoreRulesButton(leftButton);
				}
				break;
		}
	}
	
}

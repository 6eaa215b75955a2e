/*
 * Runs the personal page: it shows either the logged-out or the logged-in header, fills the header
 * with the account's avatar, name, UID and sex, and lists the user's games. The header sits over a
 * ListView whose first row is a blank spacer of scrollRange height. onScroll turns the list's
 * scroll distance into a header scroll that stops at scrollRange - titleHeight. updateLoginState,
 * also reached through refresh, requests the game list, and the response fills the adapter in
 * onSuccess.
 */
package com.zb.wxhbzs.ui.ad;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo360.accounts.QihooAccount;
import com.lorrevan.weixinhb.R;
import com.zb.wxhbzs.GameApi;
import com.zb.wxhbzs.model.GameItem;
import com.zb.wxhbzs.net.Response;
import com.zb.wxhbzs.net.ResponseCallback;
import com.zb.wxhbzs.download.GameListParser;
import com.zb.wxhbzs.ui.adapter.MyGameAdapter;
import com.zb.wxhbzs.ui.util.AppUtils;
import com.zb.wxhbzs.ui.util.DialogHelper;
import com.zb.wxhbzs.ui.widget.TitleView;
import com.zb.wxhbzs.uc.UCAccountHelper;
import com.zb.wxhbzs.uc.UcAccountApi;

import java.util.List;

public class MePager implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ResponseCallback {
	
    private TextView loginButton;
    
    private View rootView;
    
    private ImageView logoView;
    private TextView userNameView;
    private TextView qidView;
    private TextView modifyDataView;
    private TextView moreFlView;
    
    private FrameLayout modifyContainer;
    private FrameLayout welfareContainer;
    
    private ListView gameListView;
    
    /**
     * Package-visible so the click and RPC listeners can start activities with it.
     */
    Context context;
    
    private View headerView;
    private View unloginView;
    private View loginedView;
    
    private TitleView titleView; 
    
    private MyGameAdapter gameAdapter;
    private int titleHeight;
    
    
    // 我的游戏列表，请求成功后填入
    private List games = null;
    
    /**
     * Header height plus title bar height plus 32dp, measured in initLayout.
     */
    private int scrollRange = 0;
    
    
    ImageView sexIcon;
    /**
     * Starts outside 0, 1 and 2, so the first showAccountInfo asks the server for it;
     * SexRpcListener writes the answer here, and once 0, 1 or 2 is stored no further request is
     * made.
     */
    int sex = -239431;
    
    public MePager(View root) {
    	rootView = root;
    	unloginView = rootView.findViewById(R.id.pager_me_unlogin);
    	loginedView = rootView.findViewById(R.id.pager_me_logined);
    	
    	titleView = root.findViewById(R.id.titleView);
    	
    	context = root.getContext();
    	Log.e("test", "ctx你呢:" + context);
    	hideLeftButton();
    	bindLoginButtonView();
    	// initLayout must run before initGameList: the spacer row takes its height from
    	// scrollRange, which initLayout computes.
    	initLayout();
    	
    	initGameList();
    }
    
    public static View inflateView(Context ctx) {
        return LayoutInflater.from(ctx).inflate(R.layout.pager_me, null);
    }
    
    private void hideLeftButton() {
    	titleView.hideLeftBtn();
    }
    
    private void bindLoginButtonView() {
    	loginButton = unloginView.findViewById(R.id.pager_me_loginbtn);
    }
    
    private void initLayout() {
    	headerView = rootView.findViewById(R.id.me_headerview);
    	logoView = loginedView.findViewById(R.id.logo);
    	userNameView = loginedView.findViewById(R.id.pager_me_userinfo);
    	qidView = loginedView.findViewById(R.id.pager_me_qid);
    	sexIcon = loginedView.findViewById(R.id.pager_me__sex);
    	
    	// 获取scrollRange
		int[] measuredHeaderHeight = DialogHelper.getMeasuredSize(headerView);
    	int[] measuredTitleHeight = DialogHelper.getMeasuredSize(titleView);
    	// Example: a 300px header, a 100px title and 32dp at density 2 (64px) give scrollRange
    	// 464.
    	scrollRange = measuredHeaderHeight[1] + measuredTitleHeight[1] + AppUtils.dpToPx(context, 32);
    	LinearLayout gameTitle = rootView.findViewById(R.id.game_title);
    	// titleHeight starts at 0, so it ends as the game title height plus 48dp. scrollRange -
    	// titleHeight is how far the header may scroll, for example 464 - (40 + 96) = 328.
    	titleHeight += (DialogHelper.getMeasuredSize(gameTitle)[1] + AppUtils.dpToPx(context, 48));
    }
    
    private void initGameList() {
    	modifyContainer = rootView.findViewById(R.id.xiugai_container);
    	welfareContainer = rootView.findViewById(R.id.fuli_container);

    	modifyDataView = rootView.findViewById(R.id.modify_data);
    	moreFlView = rootView.findViewById(R.id.more_fl);
    	gameListView = rootView.findViewById(R.id.mygame);
    	addHeaderView();
    	
    	gameAdapter = new MyGameAdapter(context.getApplicationContext());		
		gameListView.setAdapter(gameAdapter);
		gameListView.setOnItemClickListener(this);
		gameListView.setOnScrollListener(this);
    }
    
    private void addHeaderView() {
    	TextView tv = new TextView(context);
    	tv.setBackgroundColor(Color.parseColor("#f6f6f6"));
    	// A plain coloured row as tall as the header area, so the first real game row begins below
    	// the overlaid header.
    	AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, scrollRange);
    	tv.setLayoutParams(lp);
    	gameListView.addHeaderView(tv);
    }

    private void requestGames() {
    	QihooAccount acc = UCAccountHelper.getAccount(context);
    	String qid = "";
    	String token = "";
    	if (acc != null) {
    		qid = acc.q;
    		token = acc.t;
    	}
    	String pkgNames = AppUtils.getUserPackageNames(context);
    	
		// The request is sent only while games is still null, and onSuccess assigns it. Without an
		// account, qid and token stay empty strings.
		if (games == null) {
			GameApi.getGamesByPackageNames(pkgNames, qid, token, this);
		}
    }
    
    /**
     * 计算ListView已滚动的距离
     * @param view 游戏列表
     * @return 已滚动的距离
     */
    public int computeScrollOffset(AbsListView view) {
    	View c = view.getChildAt(0);
    	
    	int offset = 0;
    	
    	if (c != null) {
    		int pos = view.getFirstVisiblePosition();
    		int top = c.getTop();
    		
    		offset = (pos >= 2 ? scrollRange : 0); 
    		
    		int realPos = 1;
    		// With exactly one header, the spacer, position 0 gives just -top within the spacer.
    		// From position 1 on, the offset is scrollRange plus (pos - 1) rows plus -top, taking
    		// every row to be as tall as the first visible child. Example: pos 3, row height 120
    		// and top -30 give 464 + 240 + 30 = 734.
    		if (((ListView) view).getHeaderViewsCount() == 1) {
    			if (pos >= 1) {
    				offset = scrollRange;
    				realPos = pos;
    			}
    		} else {
    			realPos = pos;
    		}
    		offset += (realPos - 1) * c.getHeight() + -top;
    	}
    	
    	return offset;
    }
    
    /**
     * 按登录状态刷新界面，并请求游戏列表。
     */
    public void updateLoginState() {
		if (UCAccountHelper.getAccount(context) == null) {
			titleView.setTitle("我的");
			unloginView.setVisibility(View.VISIBLE);
			loginedView.setVisibility(View.INVISIBLE);
			
			// Editing profile data is disabled while logged out and enabled again in the other
			// branch.
			modifyContainer.setEnabled(false);
			modifyDataView.setEnabled(false);
			
			bindLoginButton();
		} else {
			titleView.setTitle("我的");
			loginedView.setVisibility(View.VISIBLE);
			unloginView.setVisibility(View.INVISIBLE);
			modifyContainer.setEnabled(true);
			modifyDataView.setEnabled(true);
			showAccountInfo();
		}
		
		// Runs in both states and rebinds the more-games click each time.
		requestGames();
		
		moreFlView.setOnClickListener(new GameUnionClickListener(this));
    }
    
	@Override
	public void onSuccess(Response response, String tag) {
		switch (tag) {
			case "get_gms_by_pns":
				String jsonStr = response.getBody();
				com.qihoo.gamead.core.util.Logger.log("test", "REQ_GET_GAMES_BY_PNAMES:" + jsonStr);
				
				games = GameListParser.parseGameList(context, jsonStr);
				
				// The adapter is filled only while it is still empty, so a later response does not
				// replace games already shown.
				synchronized (gameAdapter) {
					if (gameAdapter.getCount() == 0) {
						gameAdapter.setData(games);
					}
				}
				break;
			default:
				break;
		}
	}
	
	public void showAccountInfo() {
		QihooAccount qa = UCAccountHelper.getAccount(context);
        if (qa != null) {
        	// 头像
        	String uri = qa.getAvatarUrl();
        	ImageLoader.getInstance().displayImage(uri, logoView);
        	// 用户名
        	String userName = "";
        	// Falls back to qa.getAccount() when qa.getNickname() is empty.
        	if (TextUtils.isEmpty(qa.getNickname())) {
        		userName = qa.getAccount();
        	} else {
        		userName = qa.getNickname();
        	}
        	userNameView.setText(String.format("%s", userName));
        	
        	// UID
        	qidView.setText(String.format("UID %s", qa.qid));
        	
        	// 性别
        	if (sex != 0 && sex != 1 && sex != 2)
        		UcAccountApi.getUserInfo(context, qa.qid, qa.q, qa.t, new SexRpcListener(this));
        	
        	modifyDataView.setOnClickListener(new ModifyPersonClickListener(this));
        }	
	}
	
	@Override
	public void onFailure(Response response, String tag) {
		String jsonStr = response.getBody();
		com.qihoo.gamead.core.util.Logger.log("test", "REQ_GET_GAMES_BY_PNAMES:" + jsonStr);
	}
	
	public void bindLoginButton() {
    	loginButton.setOnClickListener(new AccountClickListener(this));
    }
	
	
	public void refresh() {
        updateLoginState();
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		switch (parent.getId()) {
			case R.id.mygame:
				// Positions include the spacer row, which carries no GameItem, so tapping it does
				// nothing.
				Object selected = parent.getItemAtPosition(position);
				if (selected instanceof GameItem) {
					((GameItem) selected).open();
				}
				break;
		}
	}

	@Override
	public void onScrollStateChanged(final AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll (AbsListView view,
		int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		int offset = computeScrollOffset(view);
		
		// Offsets below the limit scroll the header with the list, larger ones pin it at
		// scrollRange - titleHeight, and a negative offset leaves it where it is.
		if (offset >= 0 && offset < scrollRange - titleHeight) {
			headerView.scrollTo(0, offset);
		} else if (offset >= scrollRange - titleHeight) {
			headerView.scrollTo(0, scrollRange - titleHeight);
		}
	}
}

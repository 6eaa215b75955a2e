/*
 * Builds a full-screen view that centres a white square for one AppInfo, holding the app logo, a
 * close button in the top-right corner and a darkened bar along the bottom. The logo and bar
 * listeners both call openOrDownload. That method opens the detail URL through a browser chooser
 * when one is set, otherwise starts DownloadService with op 11 for a valid AppInfo, and then
 * finishes the activity in every case. The close listener only finishes the activity. Child views
 * are built only in the constructor, which does nothing beyond the superclass call when either
 * argument is null.
 */
package com.qihoo.gamead.activity.layout;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.net.Uri;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamead.config.AdConfig;
import com.qihoo.gamead.core.util.Logger;
import com.qihoo.gamead.download.DownloadService;
import com.qihoo.gamead.entity.AppInfo;
import com.qihoo.gamead.res.DrawableManager;
import com.qihoo.gamead.res.UIConstants.Params;

public class PopupLayout extends LinearLayout {

	private RelativeLayout container = null;
	private ImageView logoView = null;
	private AppInfo appInfo = null;
	/**
	 * Package-visible so CloseClickListener can finish it; it stays null, like appInfo, when the
	 * constructor returns early.
	 */
	Activity activity = null;

	public PopupLayout(Activity ctx, AppInfo appInfo) {

		super(ctx);

		// With a null argument the layout is left with no children and no layout settings.
		if (ctx == null || appInfo == null) {
			return;
		}

		this.activity = ctx;
		this.appInfo = appInfo;

		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		this.setLayoutParams(params);

		this.setGravity(Gravity.CENTER);

		// container starts null, so this block always runs in the constructor; resetLayout only
		// nulls the field and nothing here rebuilds it.
		if (container == null) {
			container = new RelativeLayout(activity);
			// The 250 square with 2 padding on each side leaves 246 inside, which is why the logo
			// and the bar are both 246 wide.
			container.setLayoutParams(new LayoutParams(
						Params.getDimensions(250),
						Params.getDimensions(250)));
			container.setBackgroundColor(Color.WHITE);
			int margin = Params.getDimensions(2);
			container.setPadding(margin, margin, margin, margin);

			logoView = new ImageView(activity);
			logoView.setLayoutParams(new RelativeLayout.LayoutParams(
						Params.getDimensions(246),
						Params.getDimensions(246)));
			logoView.setScaleType(ScaleType.FIT_XY);
			logoView.setOnClickListener(new ImageClickListener(this));

			ImageView close = new ImageView(activity);
			RelativeLayout.LayoutParams closeParams =
				new RelativeLayout.LayoutParams(
						Params.getDimensions(32),
						Params.getDimensions(32));
			closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			close.setLayoutParams(closeParams);
			close.setPadding(
					Params.getDimensions(6),
					Params.getDimensions(4),
					Params.getDimensions(4),
					Params.getDimensions(6));
			close.setImageBitmap(DrawableManager
					.getInstance().getImageFromSrcFile("popup_close.dat"));
			close.setOnClickListener(new CloseClickListener(this));

			RelativeLayout bar = new RelativeLayout(activity);
			RelativeLayout.LayoutParams barParams =
				new RelativeLayout.LayoutParams(
						Params.getDimensions(246),
						Params.getDimensions(44));
			barParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			bar.setLayoutParams(barParams);
			bar.setBackgroundDrawable(createBackground());
			bar.setOnClickListener(new BarClickListener(this));

			TextView softName = new TextView(activity);
			RelativeLayout.LayoutParams softNameParams =
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
			softName.setTextSize(18);
			softName.setTextColor(Color.WHITE);
			softName.setSingleLine(true);
			softName.setEllipsize(TruncateAt.END);
			bar.addView(softName);

			TextView openOrDownload = new TextView(activity);
			RelativeLayout.LayoutParams openOrDownloadParams =
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
			openOrDownload.setTextSize(14);
			openOrDownload.setTextColor(Color.WHITE);
			// The id lets softName be placed LEFT_OF this label in the download layout below, so a
			// long name ellipsizes before it reaches the label.
			openOrDownload.setId(0x1001);
			bar.addView(openOrDownload);

			// Same order of checks as openOrDownload. A detail URL wins, so the bar shows 点击打开
			// (click to open) centred and hides the download label. Otherwise a valid AppInfo
			// shows its name on the left and 点击下载>> on the right. An invalid AppInfo with no URL
			// gets no text and no layout rules.
			if (!TextUtils.isEmpty(this.appInfo.getDetailUrl())) {
				openOrDownload.setVisibility(GONE);
				softNameParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				softName.setLayoutParams(softNameParams);
				softName.setText("点击打开");
			} else if (!this.appInfo.isInvalid()) {
				openOrDownloadParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				openOrDownloadParams.addRule(RelativeLayout.CENTER_VERTICAL);
				openOrDownloadParams.leftMargin = Params.getDimensions(10);
				openOrDownloadParams.rightMargin = Params.getDimensions(4);
				openOrDownload.setLayoutParams(openOrDownloadParams);
				openOrDownload.setText("点击下载>>");

				softNameParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				softNameParams.addRule(RelativeLayout.CENTER_VERTICAL);
				softNameParams.addRule(RelativeLayout.LEFT_OF, 0x1001);
				softNameParams.leftMargin = Params.getDimensions(4);
				softName.setLayoutParams(softNameParams);
				softName.setText(this.appInfo.getSoftName());
			}

			// Order matters for drawing: close and bar are added after the logo, so they sit on
			// top of it, and the bar covers the logo's bottom 44 units.
			container.addView(logoView);
			container.addView(close);
			container.addView(bar);
		}

		// The logo comes from the local file path in AppInfo, parsed as a URI.
		logoView.setImageURI(Uri.parse(appInfo.getLocalLogoPath()));
		this.addView(container);

	}

	/**
	 * Builds a top-to-bottom gradient from a lighter to a heavier translucent black; the alpha
	 * bytes 0x6a and 0xea set how dark each end is.
	 */
	private GradientDrawable createBackground() {
		int colors[] = new int[2];
		colors[0] = 0x6a000000;
		colors[1] = 0xea000000;
		GradientDrawable gd = new GradientDrawable(
				Orientation.TOP_BOTTOM,
				colors);
		gd.setGradientRadius((float) (100.0 * Math.sqrt(2)));
		gd.setShape(GradientDrawable.RECTANGLE);
		return gd;
	}

	/**
	 * Logs the AppInfo only when AdConfig.verbose is set. The download path hands the whole
	 * AppInfo to DownloadService under the extra appInfo with op 11, the same op that
	 * AdDownloadConfirmListener sends.
	 */
	final void openOrDownload() {
		if (appInfo != null) {
			if (AdConfig.verbose) {
				Logger.log("PopupLayout", "PopupLayout AppInfo = "
					+ appInfo);
			}
			if (!TextUtils.isEmpty(appInfo.getDetailUrl())) {
				Intent it = new Intent(Intent.ACTION_VIEW);
				it.setData(Uri.parse(appInfo.getDetailUrl()));
				Intent chooser = Intent.createChooser(it, "打开浏览器");
				activity.startActivity(chooser);
			} else if (!appInfo.isInvalid()) {
				Intent it = new Intent(activity, DownloadService.class);
				it.putExtra("appInfo", appInfo);
				it.putExtra("op", 11);
				activity.startService(it);
			}
		}

		// Reached whether or not anything was started, so the popup closes after every tap on the
		// logo or bar.
		activity.finish();
	}

	/**
	 * Only clears the container reference; views already added stay attached to this layout.
	 */
	public void resetLayout() {
		container = null;
	}
}

/*
 * Shows a URL from its launch intent in a WebView with a title bar, a progress overlay and a retry
 * error view. onCreate reads the extras, binds the views, builds the JsDownloadHandler, configures
 * the web view, writes account login cookies and then loads the page. The from extra selects the
 * user agent suffix, the gift cookies, a Referer header and the result returned to the caller.
 * Helper classes in the package read its package-private fields and call setupWebView and
 * isSameUrl. Results from pickers, the camera and other screens return through onActivityResult,
 * which reloads, loads a new URL or answers pending file-chooser callbacks.
 */
package com.zb.wxhbzs.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.qihoo360.accounts.QihooAccount;
import com.lorrevan.weixinhb.R;
import com.zb.wxhbzs.download.DebugLog;
import com.zb.wxhbzs.ui.ad.DownloadUtils;
import com.zb.wxhbzs.ui.report.ReportListener;
import com.zb.wxhbzs.ui.util.AvatarUploader;
import com.zb.wxhbzs.uc.UCAccountHelper;
import com.zb.wxhbzs.uc.UCActivity;
import com.zb.wxhbzs.ui.widget.TitleView;
import com.zb.wxhbzs.ui.widget.webview.JsDownloadHandler;
import com.zb.wxhbzs.ui.widget.webview.LightWebCallNativeInterface;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class WebPageActivity extends BaseActivity implements View.OnClickListener, ReportListener {
	public static List cachedPages = new ArrayList<>();

	WebView webView;
	View progressLayout;
	ProgressBar progressBar;

	View errorView;

	/**
	 * Stores the URL and title as the webUrl and title extras that readIntentExtras reads back.
	 */
	private static Intent createIntent(Context context, String webUrl, String title) {
		Intent intent = new Intent(context, WebPageActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("webUrl", webUrl);
		intent.putExtra("title", title);
		return intent;
	}

	/**
	 * When needLogin is set and no account is stored, this returns an intent to the login screen
	 * instead of the page; otherwise it returns the page intent with the from extra. Both carry
	 * the new-task and clear-top flags.
	 */
	public static Intent createLaunchIntent(Context context, String url, String title, String from, boolean needLogin) {
		QihooAccount account = UCAccountHelper.getAccount(context);
		Intent intent;
		if (needLogin && account == null) {
			intent = new Intent(context, UCActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		} else {
			intent = createIntent(context, url, title);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("from", from);
		}
		return intent;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webpage);

		// Extras must be read before initViews and setupWebView, which use title, from and webUrl;
		// jsDownloadHandler is created before any load so the handler can route its messages.
		readIntentExtras();
		initViews();
		jsDownloadHandler = new JsDownloadHandler(this, webView, this);
		setupWebView(webView);
		syncCookies(webUrl);
		DebugLog.debug("WebPageActivity", "url:" + webUrl);
		errorImage.setOnClickListener(new ErrorRetryClickListener(this));
		// Only for these two sources does the first request carry a Referer header; all others
		// load with default headers.
		if ("giftpick".equals(from) || "mvtogh".equals(from)) {
			Map<String, String> extraHeaders = new HashMap<String, String>();
			extraHeaders.put("Referer", "http://m.gh.u.360.cn/");
			webView.loadUrl(webUrl, extraHeaders);
		} else {
			webView.loadUrl(webUrl);
		}

		bindTitleListener();
	}
	
	String uaTag = "wxhongbao";
	/**
	 * Applies the shared configuration to a web view: the chrome and page clients, the JavaScript
	 * bridge, storage and cache under private app directories, and a user agent built from the
	 * default one plus a suffix chosen by from. It runs for the main view and for each pop-up
	 * view.
	 */
	void setupWebView(final WebView webView) {
		WebSettings set = webView.getSettings();
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){  		
			WebView.setWebContentsDebuggingEnabled(false); 
		}		
		webView.setWebChromeClient(new WebPageChromeClient(this));
		webView.setWebViewClient(new WebPageClient(this));
		// The bridge is exposed to page scripts as LightWebCallNative and posts to this activity's
		// handler.
		webView.addJavascriptInterface(new LightWebCallNativeInterface(handler), "LightWebCallNative");
		set.setJavaScriptEnabled(true);
		set.setDomStorageEnabled(true);
		set.setDatabaseEnabled(true);
		set.setAppCacheEnabled(true);
		
		// 8388608 bytes is an 8 MB app cache limit.
		set.setAppCacheMaxSize(8388608L);
		set.setAppCachePath(this.getDir("webAppCache", MODE_PRIVATE).getPath());
		set.setCacheMode(WebSettings.LOAD_DEFAULT);

		set.setDomStorageEnabled(true);

		set.setDatabaseEnabled(true);

		set.setDatabasePath(this.getDir("webDatabases", MODE_PRIVATE).getPath());
		// 取得默认的ua
		userAgent = set.getUserAgentString();
		DebugLog.debug("test","ua...default:" + userAgent);
		// Example: source mvtogh on release 9 gives the default UA plus a space and
		// wxhongbao-android9; gamebbs appends a comma and gameunion; from_windowmanager picks
		// between those two by whether webUrl starts with the bbs prefix; anything else, null
		// included, appends a space and wxhongbao.
		if("mvtogh".equals(from)){
			set.setUserAgentString(userAgent + " " + uaTag + "-android" + Build.VERSION.RELEASE);
		}else if("gamebbs".equals(from)) {
			set.setUserAgentString(userAgent + "," + "gameunion"); 
		}else if ("from_windowmanager".equals(from)) {
			if(webUrl.startsWith("http://bbs.")) {
				set.setUserAgentString(userAgent + "," + "gameunion"); 
			}else{
				set.setUserAgentString(userAgent + " " + uaTag);
			}
		} else {
			set.setUserAgentString(userAgent + " "  + uaTag);
			DebugLog.debug("test","设置ua:" + set.getUserAgentString());
		}
		
		
		// Kept so the retry listener can reapply the same user agent before reloading.
		finalUserAgent = set.getUserAgentString();
		DebugLog.debug("WebPageActivity", "UA_DEFAULT:" + userAgent + ",VER:" + Build.VERSION.RELEASE);
	} 

	String url = "";
	/**
	 * URL of the last page that reached 100% progress; the chrome client compares new URLs against
	 * it to decide whether to show the progress bar.
	 */
	String lastUrl = ""; 
	String userAgent = "";
	String finalUserAgent = "";

	/**
	 * 比较两个url去掉查询参数后是否相同，两个都为空也视为相同
	 */
	boolean isSameUrl(String a, String b) {
		// Counting blank inputs settles the cases: two blanks match, exactly one never matches,
		// and only two non-blank values are compared after stripping. Example: a?x=1 and a?y=2
		// both become a and match.
		int nullCount = 0;
		if (isBlank(a)) {
			nullCount++;
		}
		if (isBlank(b)) {
			nullCount++;
		}
		if (nullCount == 2) {
			return true;
		} else if (nullCount == 1) {
			return false;
		} else {
			a = stripQuery(a);
			b = stripQuery(b);
			return a.equals(b);
		}
	}

	public static boolean isBlank(String str) {
		// A string of only spaces counts as blank, the same as null.
		return (str == null || str.trim().length() == 0);
	}

	private String stripQuery(String s) {
		// Cuts at the first question mark, dropping the query and any fragment after it; a URL
		// without a question mark keeps its fragment.
		if (s.contains("?")) {
			return s.substring(0, s.indexOf("?"));
		}
		return s;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request 993 reloads only when the returned intent carries refresh set to true.
		if (requestCode == 993 && resultCode == RESULT_OK && intent != null
				&& intent.getBooleanExtra("refresh", false)) {
			DebugLog.debug("WebPageActivity", "刷新原网页");
			webView.reload();
		}else if (requestCode == chooserRequestCode) {
			// 选择图片后返回
			if (resultCode == RESULT_OK && intent != null) {
				// The single-value callback takes the picked Uri directly; the array callback gets
				// a one-element Uri array, or null when parsing fails. Each callback is cleared
				// after use so a later result cannot answer it twice.
				if (fileChooserCallback != null) {
					fileChooserCallback.onReceiveValue(intent.getData());
					DebugLog.debug("WebPageActivity", "img----Uri:" + intent.getData());

					fileChooserCallback = null;
				} else if (fileChooserCallbackAlt != null) {
					Uri[] uri = null;
					try {
						uri = new Uri[] {Uri.parse(intent.getDataString())};
						DebugLog.debug("WebPageActivity","img--UriString:"+intent.getDataString());
					} catch (Exception e) {
						uri = null;
					}
					fileChooserCallbackAlt.onReceiveValue(uri);
					fileChooserCallbackAlt = null;
				}
			} else {
				// On cancel or missing data the pending callback still receives null, so the
				// page's open chooser request is answered.
				if (fileChooserCallback != null) {
					fileChooserCallback.onReceiveValue(null);
					fileChooserCallback = null;
				} else if (fileChooserCallbackAlt != null) {
					fileChooserCallbackAlt.onReceiveValue(null);
					fileChooserCallbackAlt = null;
				}
			}
		} else if (requestCode == 1 && uriCallback != null) {
			// Request 1 answers uriCallback: with no returned intent it falls back to the stored
			// camera image path, otherwise it uses the returned data string; a cancel or missing
			// value passes null.
			Uri[] results = null;
			// Check that the response is a good one
			if (resultCode == RESULT_OK) {
				if (intent == null) {
					// If there is not data, then we may have taken a photo
					if (cameraImagePath != null) {
						results = new Uri[] {Uri.parse(cameraImagePath)};
					}
				} else {
					String dataString = intent.getDataString();
					DebugLog.debug("WebPageActivity","dataString:" + dataString);
					if (dataString != null) {
						results = new Uri[] {Uri.parse(dataString)};
					}
				}
			}

			uriCallback.onReceiveValue(results);
			uriCallback = null;
		} 
		else if (requestCode == 192) {
			// Request 192 reloads whatever the result code was.
			webView.reload();
		} else if (requestCode == 123 && resultCode == RESULT_OK){
			// Request 123 loads the forward URL from the result when it is present and reloads the
			// current page otherwise.
			String forward = intent.getStringExtra("forward");
			if (!TextUtils.isEmpty(forward)) {
				webView.loadUrl(forward);
			} else {
				webView.reload();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	public void onBackPressed() {
		DebugLog.debug("test", "webview onBackPress....");
		// Back walks the web view's history first and leaves the screen only when there is none.
		if (webView.canGoBack()) {
			DebugLog.debug("test", "can.url:" + webView.getUrl());
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_left:
				onBackPressed();
				break;
			default:
				break;
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new WebPageHandler(this);
	/**
	 * Request code matched in onActivityResult to route file-chooser results.
	 */
	protected int chooserRequestCode = 51426;

	@Override
	public void onUploadStart(String packageName) {
		
	}

	@Override
	public void onUploadFinished() {
		
	}

	@Override
	public library.CropOptions getCropOptions() {
		return cropOptions;
	}

	library.CropOptions cropOptions = new library.CropOptions();

	AvatarUploader avatarUploader = new AvatarUploader();


	@Override
	public void onPhotoCropped(Uri uri) {
		DebugLog.debug("test", "onPhotoCropped:" + uri);
		// The stream is closed by try-with-resources after decoding; the bitmap goes to the avatar
		// uploader with this activity, and an IOException is only printed.
		try (InputStream in = getContentResolver().openInputStream(uri)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			avatarUploader.uploadAvatar(this, bitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	@Override
	public void reportValue(String softId, double progress) {
		// progress is taken as a fraction and scaled to a whole percent; 0.456 becomes 45 because
		// the int cast truncates.
		DownloadUtils.updateProgress(softId, (int) (progress * 100), webView);
	} 

	@Override
	public void reportEvent(String softId, int event) {
		DownloadUtils.setDownloadStatus(softId, event, webView);
	}
	
	/**
	 * Pending file-chooser callbacks: this one receives a single Uri and the next one a Uri array;
	 * onActivityResult serves whichever is set, this one first.
	 */
	protected ValueCallback fileChooserCallback;
	protected ValueCallback fileChooserCallbackAlt;
	private ValueCallback uriCallback;
	private String cameraImagePath;
	
	String referer = "";

	JsDownloadHandler jsDownloadHandler = null;

	private TitleView titleView;
	private boolean showLeftButton = true;
	private String title;
	private String webUrl;
	private String giftId;
	private String giftName;

	private View errorImage;

	private void bindTitleListener() {
		titleView.setLeftClick(this);
	}

	private void initViews() {
		titleView = findViewById(R.id.activity_webpage_title);
		if(showLeftButton){
			titleView.showLeftBtn();
		}else{
			titleView.hideLeftBtn();
		}
		titleView.setTitle(title);

		webView = findViewById(R.id.activity_webpage_webview);
		progressBar = findViewById(R.id.activity_webpage_pb);
		progressLayout = findViewById(R.id.activity_webpage_pb_root);
		errorImage = findViewById(R.id.iv_webpage_error);
		errorView = findViewById(R.id.activity_webpage_error);
		errorView.setVisibility(View.INVISIBLE);
	}

	private String from = "";

	private void readIntentExtras() {
		Intent intent = this.getIntent();

		title = intent.getStringExtra("title");
		webUrl = intent.getStringExtra("webUrl");
		// from stays null when the caller set no from extra; every source check in this class is
		// written as constant.equals(from), so null simply matches no source.
		from = intent.getStringExtra("from");
		if ("giftpick".equals(from)) {
			// A giftpick launch must carry an extras bundle with the gift id and name, which
			// syncCookies later puts into the gift cookie URL.
			Bundle extras = intent.getBundleExtra("extras");
			giftId = extras.getString("gift_id");
			giftName = extras.getString("gift_name");
		} else if ("create_event".equals(from)) {
			// For create_event the OK result with refresh set is recorded up front, so the caller
			// receives it when this screen finishes unless a later setResult replaces it.
			Intent res = new Intent();
			res.putExtra("refresh", true);
			setResult(RESULT_OK, res);
		}
	}
	
	/**
	 * 为url写入当前账号的Q、T登录cookie
	 */
	public void syncCookies(String url) {
		// The cookie for url is read before any gift cookie is written. Q and T are added for url
		// only when its cookie string lacks either name and the host passes isAccountCookieHost;
		// both branches call sync so the store is flushed before the page loads.
		QihooAccount account = UCAccountHelper.getAccount(this);
			
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);  
		String cookie = cookieManager.getCookie(url);
		
		 SimpleDateFormat format = new SimpleDateFormat("E, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);  
		    TimeZone timeZone = TimeZone.getTimeZone("GMT");  
		    format.setTimeZone(timeZone);  
		    Calendar calendar = new GregorianCalendar(timeZone);  
		    calendar.add(Calendar.YEAR, 1);
		    calendar.add(Calendar.HOUR, -24);  
	    calendar.getTime();  
	
		// For giftpick and mvtogh the Q and T cookies go to a fixed gift or join page URL, again
		// only when either name is missing there and without the host check.
		if("giftpick".equals(from)) {
			if (account != null) {
				String giftPreGetUrl = String.format("http://m.gh.u.360.cn/gift/preGetBy/id/%s/name/%s", giftId, giftName);
				DebugLog.debug("WebPageActivity", "FROM_GH_DONGTAI.url:" + giftPreGetUrl);
				String cookieGh = cookieManager.getCookie(giftPreGetUrl);
				if (cookieGh == null || !cookieGh.contains("Q=") || !cookieGh.contains("T=")) {
					cookieManager.setCookie(giftPreGetUrl, "Q=" + account.q + ";domain=.360.cn;path=/");
					cookieManager.setCookie(giftPreGetUrl, "T=" + account.t + ";domain=.360.cn;path=/");
				}
			}
		}
		if(("mvtogh".equals(from))){
			if (account != null) {
				String giftPreGetUrl = "http://m.gh.u.360.cn/union/join";
				String cookieMvToGh = cookieManager.getCookie(giftPreGetUrl);
				if(cookieMvToGh == null || (!cookieMvToGh.contains("Q=") || !cookieMvToGh.contains("T=") )) {
					cookieManager.setCookie(giftPreGetUrl,
							"Q=" + account.q + ";domain=.360.cn;path=/");
					cookieManager.setCookie(giftPreGetUrl,
							"T=" + account.t + ";domain=.360.cn;path=/");
				}
			}
		}
		
		if (cookie != null && cookie.contains("Q=") && cookie.contains("T=")) {
			DebugLog.debug("WebPageActivity", "已包含qt");
			CookieSyncManager.getInstance().sync();
		} else {
			if (account != null && isAccountCookieHost(url)) {
				cookieManager.setCookie(url, "Q=" + account.q + ";domain=.360.cn;path=/");
				cookieManager.setCookie(url, "T=" + account.t + ";domain=.360.cn;path=/");
			}
			CookieSyncManager.getInstance().sync();
			DebugLog.debug("test","addCookie......设置");
		}
	}

	/**
	 * Accepts the bare domain and any subdomain, case-insensitively; a host ending in the same
	 * letters without a preceding dot is rejected, as are null and host-less URLs.
	 */
	private boolean isAccountCookieHost(String url) {
		if (url == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		if (host == null) {
			return false;
		}
		host = host.toLowerCase(Locale.US);
		return host.equals("360.cn") || host.endsWith(".360.cn");
	}

	@Override
	protected void onDestroy() {
		CookieSyncManager.createInstance(this);
		// Every cookie is removed when the screen is destroyed, including the login cookies
		// written by syncCookies; the next onCreate writes them again when an account exists.
		CookieManager.getInstance().removeAllCookie();
		super.onDestroy();
	}

}

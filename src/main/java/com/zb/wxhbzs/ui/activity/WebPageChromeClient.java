/*
 * Chrome client for the web page screen: it opens pop-up windows as child web views set up like
 * the main one, routes JavaScript prompts to WebViewEx, re-injects WebViewEx's JavaScript
 * interfaces on title and progress events, and drives the activity's progress overlay. Progress
 * compares URLs through the activity's lastUrl and isSameUrl, so loading the same page with a
 * different query does not show the bar again.
 */
package com.zb.wxhbzs.ui.activity;

import android.os.Message;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.zb.wxhbzs.download.DebugLog;
import com.zb.wxhbzs.ui.widget.WebViewEx;

class WebPageChromeClient extends WebChromeClient {

    final WebPageActivity activity;

    WebPageChromeClient(WebPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // The new view is added inside the calling web view and gets the same clients, bridge and
        // user agent choice via setupWebView; handing it through the transport and sending
        // resultMsg lets the page's new window open in it.
        final WebView newWebView = new WebViewEx(activity);
        view.addView(newWebView);
        activity.setupWebView(newWebView);

        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWebView);
        resultMsg.sendToTarget();
        newWebView.getSettings().getUserAgentString();
        DebugLog.debug("test", "onCreateWindow被调用了");
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                              JsPromptResult result) {

        DebugLog.debug("WebPageActivity", "onJsPrompt:" + url);

        try {
            // 注入js接口
            if (view instanceof WebViewEx) {
                DebugLog.debug("WebPageActivity", "onJsPrompt:1111111");
                ((WebViewEx) view).handleJsInterface(view, url, message, defaultValue, result);
                // prompt is always consumed by WebViewEx
                return true;
            }
        } catch (Exception e) {
            DebugLog.debug("WebPageActivity", "onJsPrompt:22222");
            e.printStackTrace();
        }
        DebugLog.debug("WebPageActivity", "onJsPrompt:33333");
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }
    @Override
    public void onReceivedTitle(WebView view, String title) {
        try {
            // 注入js接口
            if (view instanceof WebViewEx) {
                ((WebViewEx) view).injectJavascriptInterfaces(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // At 100 the bar and overlay hide, the finished URL becomes lastUrl and the main view is
        // stretched to fill its parent; the layout params cast expects the web view to sit in a
        // FrameLayout.
        if (newProgress == 100) {
            // Hide the progress bar
            activity.progressBar.setVisibility(View.GONE);
            activity.progressLayout.setVisibility(View.GONE);
            activity.webView.setVisibility(View.VISIBLE);
            activity.lastUrl = view.getUrl();

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.webView.getLayoutParams();
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
            activity.webView.setLayoutParams(params);
        } else {
            // Show progress bar when a different page is loading
            String url = view.getUrl();
            // Example: lastUrl a?x=1 and current a?x=2 both strip to a, so the bar stays hidden; a
            // blank lastUrl against a real URL shows it.
            if (!activity.isSameUrl(activity.lastUrl, url)) {
                activity.progressBar.setVisibility(View.VISIBLE);
                activity.progressLayout.setVisibility(View.VISIBLE);
            }
        }
        // Injection runs on every progress callback, finished or not, and any exception is only
        // printed.
        try {
            // 注入js接口
            if (view instanceof WebViewEx) {
                ((WebViewEx) view).injectJavascriptInterfaces(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onProgressChanged(view, newProgress);
    }
}

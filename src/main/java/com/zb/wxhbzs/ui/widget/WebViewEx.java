package com.zb.wxhbzs.ui.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * A WebView whose JavaScript interfaces also work where addJavascriptInterface is unsafe (before
 * Android 4.2): there each interface is kept here, injected into the page as JS stubs that call
 * prompt(), and the prompt is answered by calling the Java method. From 4.2 on the WebView's own
 * bridge is used and nothing is injected.
 */
public class WebViewEx extends WebView {
    private static final String PREFIX = "WebViewEx:";
    private final Map<String, Object> interfaces = new HashMap<String, Object>();

    public WebViewEx(Context context) {
        super(context);
    }

    public WebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            super.addJavascriptInterface(object, name);
        } else {
            interfaces.put(name, object);
        }
    }

    /** Defines the kept interfaces in the page as stubs that send their calls through prompt(). */
    public void injectJavascriptInterfaces(WebView view) {
        if (interfaces.isEmpty()) {
            return;
        }
        StringBuilder js = new StringBuilder("javascript:(function(){");
        for (Map.Entry<String, Object> e : interfaces.entrySet()) {
            js.append("if(!window.").append(e.getKey()).append("){var o=window.").append(e.getKey()).append("={};");
            for (Method m : e.getValue().getClass().getMethods()) {
                if (m.getDeclaringClass() != Object.class) {
                    js.append("o.").append(m.getName()).append("=function(){return prompt('").append(PREFIX)
                            .append("'+JSON.stringify({obj:'").append(e.getKey()).append("',func:'").append(m.getName())
                            .append("',args:Array.prototype.slice.call(arguments)}));};");
                }
            }
            js.append('}');
        }
        view.loadUrl(js.append("})()").toString());
    }

    /**
     * Answers a prompt() of an injected stub by calling the named method with the String
     * arguments; any other prompt is cancelled. Returns whether it was a stub's call.
     */
    public boolean handleJsInterface(WebView view, String url, String message, String defaultValue,
                                     JsPromptResult result) {
        if (message == null || !message.startsWith(PREFIX)) {
            result.cancel();
            return false;
        }
        try {
            JSONObject call = new JSONObject(message.substring(PREFIX.length()));
            Object target = interfaces.get(call.getString("obj"));
            JSONArray args = call.getJSONArray("args");
            Object[] values = new Object[args.length()];
            for (int i = 0; i < values.length; i++) {
                values[i] = args.isNull(i) ? null : args.get(i).toString();
            }
            for (Method m : target.getClass().getMethods()) {
                if (m.getName().equals(call.getString("func")) && m.getParameterTypes().length == values.length) {
                    Object answer = m.invoke(target, values);
                    result.confirm(answer == null ? "" : answer.toString());
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        result.cancel();
        return true;
    }
}

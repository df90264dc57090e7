// Stand-in for the myTarget ad SDK (not served here; an ad service, no network): a WebView showing a banner's HTML. The page posts events with adBridge.postMessage(json), json being {"type": "onReady"|"onAdStart"|"onAdClick"|"onStat"|"onError"|..., "url", "urls", "message"}; once loaded the page gets the raw JSON as window.adInit(json), commands reach it as window.adCommand(json). Link taps go to onUrlClick.
package com.my.target;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BannerWebView extends WebView {
    public interface BannerWebViewListener {
        void onJsEvent(JsEvent event);

        void onError(String message);

        void onUrlClick(String url);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private BannerWebViewListener listener;
    private JSONObject rawData;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public BannerWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "adBridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (listener != null) listener.onUrlClick(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (rawData != null) evaluateJavascript("window.adInit && window.adInit(" + rawData + ");", null);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (listener != null && request.isForMainFrame()) listener.onError(String.valueOf(error.getDescription()));
            }
        });
    }

    public void setBannerWebViewListener(BannerWebViewListener listener) {
        this.listener = listener;
    }

    /** Shows the banner's HTML; rawData is the JSON it came with. */
    public void load(JSONObject rawData, String html) {
        this.rawData = rawData;
        loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    public void send(JsCommand command) throws JSONException {
        String json = command.toJson().toString();
        evaluateJavascript("window.adCommand && window.adCommand(" + json + ");", null);
    }

    static JsEvent parseEvent(String message) throws JSONException {
        JSONObject json = new JSONObject(message);
        String type = json.getString("type");
        switch (type) {
            case "onAdStart":
                List<String> start = strings(json.optJSONArray("urls"));
                return new AdStartEvent(start.toArray(new String[0]));
            case "onAdClick":
                return new ClickEvent(json.optString("url", null));
            case "onStat":
                return new StatEvent(strings(json.optJSONArray("urls")));
            case "onError":
            case "onAdError":
                return new ErrorEvent(type, json.optString("message", null));
            default:
                return new JsEvent(type);
        }
    }

    private static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) list.add(array.optString(i));
        }
        return list;
    }

    private final class Bridge {
        @JavascriptInterface
        public void postMessage(final String message) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (listener == null) return;
                    try {
                        listener.onJsEvent(parseEvent(message));
                    } catch (JSONException e) {
                        listener.onError("bad event from banner: " + message);
                    }
                }
            });
        }
    }
}

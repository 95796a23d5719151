// Stand-in for the hybrid app engine's module base class: what a script module calls of its host.
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;
import android.content.Intent;

import com.uzmap.pkg.uzcore.UZWebView;

import org.json.JSONObject;

public class UZModule {
    private final UZWebView webView;

    public UZModule(UZWebView webView) {
        this.webView = webView;
    }

    public Context context() {
        return webView.activity;
    }

    public String getFeatureValue(String module, String key) {
        JSONObject feature = webView.features.optJSONObject(module);
        return feature == null ? null : feature.optString(key, null);
    }

    public void startActivity(Intent intent) {
        webView.activity.startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        webView.activity.startActivityForResult(intent, requestCode);
    }

    /** The host hands a screen's result here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The widget folder, where the script's widget:// paths point. */
    public String getWidgetInfo() {
        return webView.widgetFolder;
    }
}

// Stand-in for the hybrid app engine's web view: it holds what a module asks the engine for.
package com.uzmap.pkg.uzcore;

import android.app.Activity;

import org.json.JSONObject;

public class UZWebView {
    public final Activity activity;
    /** The app config's feature values, {"module": {"key": "value"}}. */
    public JSONObject features = new JSONObject();
    public final String widgetFolder;

    public UZWebView(Activity activity, String widgetFolder) {
        this.activity = activity;
        this.widgetFolder = widgetFolder;
    }
}

/*
 * Exposes location checks to script code as a UZModule. jsmethod_gpsstate reports at once whether
 * location is on. jsmethod_opengps opens the system location settings, keeps its context, and
 * replies from onActivityResult when that screen returns.
 */
package com.example.modulebluetooth;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

public class gpsstate extends UZModule {
    /**
     * Set only by jsmethod_opengps and read in onActivityResult, so it is null until opengps has
     * been called.
     */
    public UZModuleContext openGpsContext;

    public gpsstate(UZWebView webView) {
        super(webView);
    }

    public void jsmethod_gpsstate(UZModuleContext moduleContext) {
        // 获取一个LocationManager的对象locationManager
        LocationManager locationManager = (LocationManager) context()
                .getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        JSONObject ret = new JSONObject();
        // Either provider counts, so a network-only location setting still reports "gps" as true.
        if (gps || network) {
            try {
                ret.put("gps", true);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(ret, true);
        } else {
            try {
                ret.put("gps", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(ret, true);
        }

    }
    public void jsmethod_opengps(UZModuleContext moduleContext) {
        openGpsContext = moduleContext;
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // 887 is the request code that onActivityResult matches to send the reply.
        startActivityForResult(intent, 887);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("获取到的状态", requestCode + "===" + resultCode + "===" + data);
        JSONObject ret = new JSONObject();
        switch (requestCode) {
            case 887:
                try {
                    // The reply is true whatever resultCode or data came back, so it does not show
                    // whether location was actually turned on.
                    ret.put("opengps", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                openGpsContext.success(ret, true);
                break;
            default:
                break;
        }
        // Other request codes are left to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

}

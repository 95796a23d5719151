// Stand-in for the car-navigation engine, which is not here. It inits in a folder that exists,
// always refuses the key check (no key is made), keeps the TTS, view-mode and route-plan calls it
// gets, answers a route plan with message 8000 or 1003, and gives a plain route guidance view.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.List;

public class BaiduNaviManagerFactory {
    public static boolean inited;
    public static String ttsAppId;
    public static int fullViewMode = -1;
    public static List<BNRoutePlanNode> nodes;
    public static int routeMode;
    public static Handler handler;
    private static final Engine ENGINE = new Engine();

    public static IBaiduNaviManager getBaiduNaviManager() {
        return ENGINE;
    }

    public static Engine getTTSManager() {
        return ENGINE;
    }

    public static Engine getProfessionalNaviSettingManager() {
        return ENGINE;
    }

    public static Engine getRoutePlanManager() {
        return ENGINE;
    }

    public static Engine getRouteGuideManager() {
        return ENGINE;
    }

    public static class Engine implements IBaiduNaviManager {
        @Override
        public boolean isInited() {
            return inited;
        }

        @Override
        public void init(Context context, String sdcardPath, String folderName,
                INaviInitListener listener) {
            listener.initStart();
            listener.onAuthResult(1, ": no key for this app");
            if (new File(sdcardPath, folderName).isDirectory()) {
                inited = true;
                listener.initSuccess();
            } else {
                listener.initFailed(1);
            }
        }

        public void initTTS(Context context, String sdcardPath, String folderName, String appId) {
            ttsAppId = appId;
        }

        public void setFullViewMode(int mode) {
            fullViewMode = mode;
        }

        public void routeplanToNavi(List<BNRoutePlanNode> list, int mode, Bundle options,
                Handler h) {
            nodes = list;
            routeMode = mode;
            handler = h;
            boolean planned = list.size() >= 2;
            for (BNRoutePlanNode node : list) {
                planned &= Double.isFinite(node.latitude) && Double.isFinite(node.longitude);
            }
            Log.i("RoutePlan", "mode " + mode + ", " + list.size() + " nodes: " + (planned ? 8000 : 1003));
            h.sendEmptyMessage(planned ? 8000 : 1003);
        }

        public void removeRequestByHandler(Handler h) {
            if (handler == h) {
                handler = null;
            }
        }

        /** The route guidance view that a guidance screen shows. */
        public View onCreate(Activity activity) {
            TextView view = new TextView(activity);
            view.setText("route guidance");
            return view;
        }
    }
}

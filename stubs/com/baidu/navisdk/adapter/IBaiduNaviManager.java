// Stand-in for the car-navigation engine's manager interface.
package com.baidu.navisdk.adapter;

import android.content.Context;

/**
 * Init reports its progress through the nested listener's callbacks.
 */
public interface IBaiduNaviManager {
    boolean isInited();

    void init(Context context, String sdcardPath, String folderName, INaviInitListener listener);

    interface INaviInitListener {
        void onAuthResult(int status, String msg);

        void initStart();

        void initSuccess();

        void initFailed(int errCode);
    }
}

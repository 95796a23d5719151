// Stand-in for the walking navigator's log.
package com.baidu.platform.comapi.wnplatform.d;

import android.util.Log;

public class a {
    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }
}

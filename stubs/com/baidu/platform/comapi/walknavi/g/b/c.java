// Stand-in for the walking navigator's turn icons: a kind's {up, down} icon resource ids.
// Framework drawables serve; no art is drawn.
package com.baidu.platform.comapi.walknavi.g.b;

import com.baidu.mapapi.walknavi.model.RouteGuideKind;

public class c {
    public static int[] a(RouteGuideKind kind) {
        return new int[] {android.R.drawable.arrow_up_float, android.R.drawable.arrow_down_float};
    }
}

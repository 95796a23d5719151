// Stand-in for the walking navigator's state: h() is its mode, which the host sets.
package com.baidu.platform.comapi.wnplatform;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    public int mode;

    public static a_2 a() {
        return INSTANCE;
    }

    public int h() {
        return mode;
    }
}

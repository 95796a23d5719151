// Stand-in for the walking navigator's core: b_2.a().I().a() is the map that its overlays draw on.
package com.baidu.platform.comapi.walknavi;

public class b_2 {
    private static final b_2 INSTANCE = new b_2();
    private final MapHolder mapHolder = new MapHolder();

    public static b_2 a() {
        return INSTANCE;
    }

    public MapHolder I() {
        return mapHolder;
    }

    public static class MapHolder {
        private final Object map = new Object();

        public Object a() {
            return map;
        }
    }
}

// Stand-in for the map library's overlay of markers: it keeps and logs the markers that the
// renderer, which is not here, would draw on its map.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay {
    public final List<MarkerOptions> items = new ArrayList<>();

    public ItemizedOverlay(Drawable marker, Object map) {
    }

    public void addItem(MarkerOptions item) {
        items.add(item);
        Log.i("ItemizedOverlay", "marker " + items.size() + ": " + item);
    }

    public void removeAll() {
        items.clear();
        Log.i("ItemizedOverlay", "markers removed");
    }
}

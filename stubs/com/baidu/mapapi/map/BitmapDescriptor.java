// Stand-in for the map library's marker icon: the bitmap that the renderer would draw.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    public final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public String toString() {
        return bitmap == null ? "none" : bitmap.getWidth() + "x" + bitmap.getHeight();
    }
}

/*
 * Draws turn-guidance markers on the map through one shared overlay instance. The array method
 * clears the overlay, then for each point packs its coordinates and the up and down icon resource
 * ids for its guide kind into one reused Bundle and passes it to the Bundle method. That method
 * builds the marker from an icon made by markerIcon, which inflates a layout, sets two images,
 * sizes it and snapshots it into a bitmap. When no bitmap comes back, no marker is added. The
 * view, image and context fields are overwritten on every call.
 */
package com.baidu.platform.comapi.wnplatform.h;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.walknavi.model.RouteGuideKind;
import com.baidu.platform.comapi.walknavi.b_2;
import com.x11957035.pxa.R;

/**
 * 路线转向图标绘制
 */
public class a extends ItemizedOverlay {

    private View markerView;

    private ImageView upIcon, downIcon;

    private Context context;

    /**
     * Holder is initialised on the first call, so the single instance is created then and every
     * later call returns it.
     */
    public static a b() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        static final a INSTANCE = new a();
    }

    private a() {
        super(null, b_2.a().I().a());
    }


    /**
     * 添加标注
     *
     * @param context
     * @param x       经度
     * @param y       纬度
     * @param kind    转向图标类型
     */
    public void a(Context context, int[] x, int[] y, int[] kind) {
        this.context = context;
        Bundle bundle = new Bundle();
        // Clearing first makes each call replace the previous set of markers instead of adding to
        // it.
        removeAll();
        // y and kind must be at least as long as x, since each is read at index i.
        for (int i = 0; i < x.length; i++) {
            bundle.putDouble("x", x[i]);
            bundle.putDouble("y", y[i]);
            // Kinds past the last RouteGuideKind constant are skipped. With N constants, kind N
            // adds no marker, and the next pass rewrites x and y.
            if (kind[i] >= RouteGuideKind.values().length) {
                continue;
            }
            // Entry 0 of the returned array is used as the up icon and entry 1 as the down icon.
            int[] res = com.baidu.platform.comapi.walknavi.g.b.c.a(RouteGuideKind.values()[kind[i]]);//获取icon的资源id
            bundle.putInt("upResId", res[0]);
            bundle.putInt("downResId", res[1]);
            a(context, bundle);
        }
    }

    /**
     * 添加标注
     *
     * @param context
     * @param bundle
     */
    public void a(Context context, Bundle bundle) {

        double x = bundle.getDouble("x");
        double y = bundle.getDouble("y");
        int upResId = bundle.getInt("upResId");
        int downResId = bundle.getInt("downResId");
        // x is the longitude and y the latitude, so LatLng takes (y, x).
        LatLng latLng = new LatLng(y, x);

        MarkerOptions markerOptions = new MarkerOptions();
        BitmapDescriptor bd = markerIcon(context, upResId, downResId);
        // A null descriptor from a failed inflate or snapshot is dropped without a marker.
        if (bd != null) {
            markerOptions.icon(bd);
            markerOptions.position(latLng);
            addItem(markerOptions);
        }
    }

    private BitmapDescriptor markerIcon(Context context, int upResId, int downResId) {
        BitmapDescriptor bd = null;
        try {
            // Any context inflates the layout. An exception here is printed and the method returns
            // null.
            markerView = LayoutInflater.from(context)
                    .inflate(R.layout.layout_xpulltorrefresh_footer, null);

            upIcon = markerView.findViewById(R.string.asr_rg_view_full_route);
            upIcon.setImageResource(upResId);

            downIcon = markerView.findViewById(R.string.asr_rg_volume_down);
            downIcon.setImageResource(downResId);

            markerView.setDrawingCacheEnabled(true);
            // 测量并保存layout的尺寸
            markerView.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            // Layout gives the view the measured bounds. Without it the drawing cache would have
            // no size to capture.
            markerView.layout(0, 0, markerView.getMeasuredWidth(),
                    markerView.getMeasuredHeight());
            markerView.buildDrawingCache();
            bd = BitmapDescriptorFactory.fromBitmap(markerView.getDrawingCache());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bd;
    }
}

package com.baidu.platform.comapi.wnplatform.h;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.platform.comapi.walknavi.b_2;
import com.baidu.platform.comapi.wnplatform.a_2;
import com.x11957035.pxa.R;

/**
 * 点位下标绘制
 */
public class c extends ItemizedOverlay {

    private View markerView;

    private ImageView icon;

    private TextView label;

    private Context context;

    /**
     * Lazily built single instance held in a nested holder class, so every caller shares one
     * overlay.
     */
    public static c b() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        static final c INSTANCE = new c();
    }

    private c() {
        super(null, b_2.a().I().a());
    }


    /**
     * 添加标注
     *
     * @param context
     * @param x       经度
     * @param y       纬度
     * @param indexes 点位下标
     */
    public void a(Context context, int[] x, int[] y, int[] indexes) {
        // Each call replaces the stored context with the latest one.
        this.context = context;
        Bundle bundle = new Bundle();
        // Clears earlier markers, so each call replaces the whole set.
        removeAll();
        // y and indexes must be at least as long as x. The one Bundle is reused, and every key is
        // overwritten on each pass.
        for (int i = 0; i < x.length; i++) {
            bundle.putDouble("x", x[i]);
            bundle.putDouble("y", y[i]);
            bundle.putInt("index", indexes[i]);
            addMarker(context, bundle);
        }
    }

    /**
     * 添加标注
     *
     * @param context
     * @param bundle
     */
    private void addMarker(Context context, Bundle bundle) {

        double x = bundle.getDouble("x");
        double y = bundle.getDouble("y");
        int index = bundle.getInt("index");
        com.baidu.platform.comapi.wnplatform.d.a.a("tag", "addItem:lng:" + x + "lat:" + y + "index:" + index);
        // x is the longitude and y the latitude, so LatLng takes (y, x).
        LatLng latLng = new LatLng(y, x);

        MarkerOptions markerOptions = new MarkerOptions();
        BitmapDescriptor bd = markerIcon(context, index);
        if (bd != null) {
            markerOptions.icon(bd);
            markerOptions.position(latLng);
            addItem(markerOptions);
        }
    }

    private BitmapDescriptor markerIcon(Context context, int index) {
        BitmapDescriptor bd = null;
        try {
            // Any context inflates the layout. An exception here is printed, null is returned and
            // no marker is added.
            markerView = LayoutInflater.from(context)
                    .inflate(R.layout.layout_xpulltorefresh_crollview, null);
            label = markerView.findViewById(R.string.asr_rg_view_forward_route);
            icon = markerView.findViewById(R.string.asr_rg_ugc_report_success_2);
            // The numeric index is shown only when h() returns 2. Otherwise every marker carries
            // the same fixed label.
            if (a_2.a().h() == 2) {
                label.setText(index + "");//下标
            } else {
                label.setText("途");
            }

            markerView.setDrawingCacheEnabled(true);
            // 测量并保存layout的尺寸
            markerView.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            // Lays the view out at its measured size so the drawing cache has a bitmap to capture.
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

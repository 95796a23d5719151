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

    private View b;

    private ImageView d;

    private TextView c_3;

    private Context e;

    /**
     * Lazily built single instance held in a nested holder class, so every caller shares one
     * overlay.
     */
    public static c b() {
        return c.a.a;
    }

    private static class a {
        static final c a = new c();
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
     * @param seraize 点位下标
     */
    public void a(Context context, int[] x, int[] y, int[] seraize) {
        // Each call replaces the stored context with the latest one.
        e = context;
        Bundle bundle = new Bundle();
        // Clears earlier markers, so each call replaces the whole set.
        removeAll();
        // y and seraize must be at least as long as x. The one Bundle is reused, and every key is
        // overwritten on each pass.
        for (int i = 0; i < x.length; i++) {
            bundle.putDouble("x", x[i]);
            bundle.putDouble("y", y[i]);
            bundle.putInt("index", seraize[i]);
            a(context, bundle);
        }
    }

    /**
     * 添加标注
     *
     * @param context
     * @param bundle
     */
    private void a(Context context, Bundle bundle) {

        double x = bundle.getDouble("x");
        double y = bundle.getDouble("y");
        int index = bundle.getInt("index");
        com.baidu.platform.comapi.wnplatform.d.a.a("tag", "addItem:lng:" + x + "lat:" + y + "index:" + index);
        // x is the longitude and y the latitude, so LatLng takes (y, x).
        LatLng latLng = new LatLng(y, x);

        MarkerOptions markerOptions = new MarkerOptions();
        BitmapDescriptor bd = a(context, index);
        if (bd != null) {
            markerOptions.icon(bd);
            markerOptions.position(latLng);
            addItem(markerOptions);
        }
    }

    private BitmapDescriptor a(Context context, int index) {
        BitmapDescriptor bd = null;
        try {
            // Any context inflates the layout. An exception here is printed, null is returned and
            // no marker is added.
            b = LayoutInflater.from(context)
                    .inflate(R.layout.layout_xpulltorefresh_crollview, null);
            c_3 = b.findViewById(R.string.asr_rg_view_forward_route);
            d = b.findViewById(R.string.asr_rg_ugc_report_success_2);
            // The numeric index is shown only when h() returns 2. Otherwise every marker carries
            // the same fixed label.
            if (a_2.a().h() == 2) {
                c_3.setText(index + "");//下标
            } else {
                c_3.setText("途");
            }

            b.setDrawingCacheEnabled(true);
            // 测量并保存layout的尺寸
            b.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            // Lays the view out at its measured size so the drawing cache has a bitmap to capture.
            b.layout(0, 0, b.getMeasuredWidth(),
                    b.getMeasuredHeight());
            b.buildDrawingCache();
            bd = BitmapDescriptorFactory.fromBitmap(b.getDrawingCache());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bd;
    }
}

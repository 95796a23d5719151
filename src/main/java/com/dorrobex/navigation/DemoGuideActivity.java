package com.dorrobex.navigation;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 导航诱导页: shows the engine's route guidance view and the module's items as markers on its map.
 * The items come in the extras "overlays" and "widgetInfo", and change with the module's broadcasts.
 */
public class DemoGuideActivity extends Activity {

	private static final String WIDGET_SCHEME = "widget://";

	ItemizedOverlay mOverlay;
	private JSONArray mItems = new JSONArray();
	private String mWidgetFolder;
	private boolean mShow = true;

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				switch (intent.getAction()) {
					case "com.dorrobex.updateoverlay":
						// The extra holds a JSON array of full items as text, each with a name, a
						// position and an icon.
						JSONArray update = new JSONArray(intent.getStringExtra("updateItemOverlay"));
						for (int i = 0; i < update.length(); i++) {
							JSONObject item = update.getJSONObject(i);
							// Replaces the item of the same name, or adds it at the end.
							mItems.put(indexOf(item.optString("name")), item);
						}
						break;
					case "com.dorrobex.removeoverlay":
						// An unknown name gives the item count, so nothing is removed: with items
						// [x, y], removing "z" gives 2, and 2 < 2 fails.
						int index = indexOf(intent.getStringExtra("name"));
						if (index < mItems.length()) {
							// JSONArray.remove shifts the later items down, so marker order
							// follows the list order.
							mItems.remove(index);
						}
						break;
					case "com.dorrobex.showoverlay":
						// A broadcast without the extra shows the markers.
						mShow = intent.getBooleanExtra("show", true);
						break;
					case "com.dorrobex.clearoverlay":
						mItems = new JSONArray();
						break;
				}
			} catch (JSONException e) {
				Log.e("DemoGuideActivity", "bad overlay items", e);
			}
			// The redraw also runs after a parse error, so entries applied before the bad one stay
			// shown.
			drawItems();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View guideView = BaiduNaviManagerFactory.getRouteGuideManager().onCreate(this);
		setContentView(guideView);
		// The overlay must exist before the first drawItems call below, and before any broadcast
		// can arrive.
		mOverlay = new ItemizedOverlay(null, guideView);

		mWidgetFolder = getIntent().getStringExtra("widgetInfo");
		String overlays = getIntent().getStringExtra("overlays");
		if (overlays != null) {
			try {
				mItems = new JSONArray(overlays);
			} catch (JSONException e) {
				Log.e("DemoGuideActivity", "bad overlay items", e);
			}
		}
		drawItems();

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dorrobex.updateoverlay");
		filter.addAction("com.dorrobex.removeoverlay");
		filter.addAction("com.dorrobex.showoverlay");
		filter.addAction("com.dorrobex.clearoverlay");
		// With RECEIVER_NOT_EXPORTED, only broadcasts sent from this app reach the receiver.
		registerReceiver(mReceiver, filter, RECEIVER_NOT_EXPORTED);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	/** The index of the item of that name, or the number of items when there is none. */
	private int indexOf(String name) {
		int i = 0;
		// An item with no name matches only an empty-string name, because optString gives "". A
		// null name matches nothing.
		while (i < mItems.length() && !mItems.optJSONObject(i).optString("name").equals(name)) {
			i++;
		}
		return i;
	}

	private void drawItems() {
		mOverlay.removeAll();
		// mShow is part of the loop condition, so when hidden the overlay is only emptied.
		for (int i = 0; mShow && i < mItems.length(); i++) {
			JSONObject item = mItems.optJSONObject(i);
			JSONObject position = item.optJSONObject("position");
			String icon = item.optString("icon");
			if (icon.startsWith(WIDGET_SCHEME)) {
				icon = new File(mWidgetFolder, icon.substring(WIDGET_SCHEME.length())).getPath();
			}
			// BitmapFactory.decodeFile gives null for an empty or unreadable path, so such an item
			// gets a marker whose icon holds no bitmap.
			mOverlay.addItem(new MarkerOptions()
					.position(new LatLng(position.optDouble("lat"), position.optDouble("lon")))
					.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeFile(icon))));
		}
	}
}

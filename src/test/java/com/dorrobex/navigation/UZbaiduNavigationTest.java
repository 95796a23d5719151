/*
 * Robolectric tests of the UZbaiduNavigation script module against the stub car-navigation engine.
 * The engine's static fields record what the module passed in: nodes, route mode, view mode, TTS
 * id and handler. Each test builds a fresh activity, web view and module. Every script callback is
 * collected in answers as "ret err". The start helper drains the main looper, so the engine's
 * route-plan message is handled before the test reads which screen was opened.
 */
package com.dorrobex.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UZbaiduNavigationTest {
    /**
     * The JSON uses single quotes, which org.json's parser accepts.
     */
    private static final String DRIVE = "{'type':'drive','routeMode':'min_dist',"
            + "'start':{'position':{'lon':116.3,'lat':39.9},'title':'A','address':'a st'},"
            + "'end':{'position':{'lon':116.4,'lat':40.1},'title':'B','address':'b st'}}";
    private static final String ITEMS = "{'items':[{'name':'x','position':{'lon':116.3,'lat':39.9},"
            + "'icon':'widget://marker.png'},{'name':'y','position':{'lon':116.4,'lat':40},'icon':''}]}";

    private final List<String> answers = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final UZWebView webView = new UZWebView(activity, "example");
    private final UZbaiduNavigation module = new UZbaiduNavigation(webView);

    /**
     * Resets the engine's static state so one test's init, nodes or TTS id cannot carry into the
     * next.
     */
    @Before
    public void engineNotYetInited() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        BaiduNaviManagerFactory.inited = false;
        BaiduNaviManagerFactory.nodes = null;
        BaiduNaviManagerFactory.ttsAppId = null;
    }

    private UZModuleContext call(String params) throws JSONException {
        // A null err is written as "null", which is why a success answer reads "{...} null".
        return new UZModuleContext(params, (ret, err, delete) -> answers.add(ret + " " + err));
    }

    /** Starts a drive and gives the screen that it opens, or null. */
    private Intent start(String params) throws JSONException {
        module.jsmethod_start(call(params));
        // Runs the queued handler message (8000 or 1003 from the stub) so the module can react
        // before the started screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Gives null when no screen was started, and removes the entry it returns.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void driveRefusesTheKeyThenPlansTheRouteAndOpensGuidanceWithItems() throws JSONException {
        module.jsmethod_setItemOverlay(call(ITEMS));
        Intent guide = start(DRIVE);
        // The stub always refuses the key first (code 1) and then inits, so one error comes before
        // the success.
        assertEquals(List.of("{\"status\":false} {\"msg\":\"key校验失败: no key for this app\",\"code\":1}",
                "{\"status\":true} null"), answers);
        // Index 0 is the start node and index 1 is the end node.
        BNRoutePlanNode end = BaiduNaviManagerFactory.nodes.get(1);
        assertEquals(40.1, end.latitude, 0);
        assertEquals(116.4, end.longitude, 0);
        assertEquals("B", end.name);
        // "min_dist" is expected to map to engine mode 128.
        assertEquals(128, BaiduNaviManagerFactory.routeMode);
        // Without showConditionBar the view mode is expected to be 0. With false, the next test
        // expects 1.
        assertEquals(0, BaiduNaviManagerFactory.fullViewMode);
        assertNull(BaiduNaviManagerFactory.ttsAppId);
        assertEquals(DemoGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("example", guide.getStringExtra("widgetInfo"));
        // The overlays extra is expected to be the items array as text, compared through a parsed
        // copy.
        assertEquals(new JSONObject(ITEMS).getJSONArray("items").toString(), guide.getStringExtra("overlays"));
    }

    @Test
    public void routeModesMapToTheEngineModes() throws JSONException {
        String[] modes = {"recommend", "min_time", "MIN_DIST", "min_toll", "avoid_trafficJam", "other"};
        // "MIN_DIST" is expected to match like "min_dist", and an unknown mode falls back to 1,
        // the same as recommend.
        int[] expected = {1, 16, 128, 8, 16, 1};
        for (int i = 0; i < modes.length; i++) {
            start(new JSONObject(DRIVE).put("routeMode", modes[i]).toString());
            assertEquals(modes[i], expected[i], BaiduNaviManagerFactory.routeMode);
        }
    }

    @Test
    public void conditionBarAndTtsFollowTheCallAndTheAppConfig() throws JSONException {
        webView.features = new JSONObject("{'baiduNavigation':{'android_tts_appid':'123'}}");
        Intent guide = start(new JSONObject(DRIVE).put("showConditionBar", false).toString());
        assertEquals(1, BaiduNaviManagerFactory.fullViewMode);
        assertEquals("123", BaiduNaviManagerFactory.ttsAppId);
        // This test set no items, so no overlays extra is expected.
        assertFalse(guide.hasExtra("overlays"));
    }

    @Test
    public void noGuidanceWithoutADriveOrWithoutCoordinates() throws JSONException {
        assertNull(start("{'type':'walk'}"));
        assertNull(BaiduNaviManagerFactory.nodes);
        // With "la" instead of "lat", the end latitude becomes NaN. The stub then answers 1003 and
        // no screen opens.
        assertNull(start(DRIVE.replace("'lat':40.1", "'la':40.1")));
        assertTrue(Double.isNaN(BaiduNaviManagerFactory.nodes.get(1).latitude));
        // The stub clears handler only in removeRequestByHandler, so this expects the module to
        // withdraw its handler after the failed plan.
        assertNull(BaiduNaviManagerFactory.handler);
    }

    @Test
    public void initFailsWhereTheFolderIsAFileAndNothingRunsWithoutStorage() throws Exception {
        // Without mounted storage, the module is expected to neither start nor answer.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertNull(start(DRIVE));
        assertTrue(answers.isEmpty());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A plain file where the engine folder should be fails the stub's isDirectory check, so
        // init reports a failure.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "BDNavigation").createNewFile());
        assertNull(start(DRIVE));
        // Index 1, because the key refusal is always the first answer.
        assertEquals("{\"status\":false} {\"msg\":\"导航引擎初始化失败\",\"code\":2}", answers.get(1));
        assertFalse(BaiduNaviManagerFactory.inited);
    }

    private List<Double> latitudesAfterBroadcast(List<MarkerOptions> markers) {
        // Delivers the queued broadcasts to the guidance screen's receiver before the markers are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return markers.stream().map(marker -> marker.position.latitude).collect(Collectors.toList());
    }

    @Test
    public void guidanceScreenShowsTheItemsAndFollowsTheItemCalls() throws JSONException {
        module.jsmethod_setItemOverlay(call(ITEMS));
        // setup runs onCreate, which draws the items from the overlays extra.
        List<MarkerOptions> markers =
                Robolectric.buildActivity(DemoGuideActivity.class, start(DRIVE)).setup().get().mOverlay.items;
        assertEquals(List.of(39.9, 40.0), latitudesAfterBroadcast(markers));
        assertEquals(24, markers.get(0).icon.bitmap.getWidth());

        module.jsmethod_updateItemOverlay(call("{'items':[{'name':'y','position':{'lon':117,'lat':41},'icon':''},"
                + "{'name':'z','position':{'lon':118,'lat':42},'icon':''}]}"));
        // y is replaced where it stood and z is added at the end.
        assertEquals(List.of(39.9, 41.0, 42.0), latitudesAfterBroadcast(markers));
        module.jsmethod_removeOneItem(call("{'name':'x'}"));
        assertEquals(List.of(41.0, 42.0), latitudesAfterBroadcast(markers));
        module.jsmethod_overlayShow(call("{'show':false}"));
        assertEquals(List.of(), latitudesAfterBroadcast(markers));
        // While the items are hidden, a new drive is expected to pass no overlays extra.
        assertFalse(start(DRIVE).hasExtra("overlays"));
        module.jsmethod_overlayShow(call("{'show':true}"));
        assertEquals(List.of(41.0, 42.0), latitudesAfterBroadcast(markers));
        module.jsmethod_clearItemOverlay(call("{}"));
        assertEquals(List.of(), latitudesAfterBroadcast(markers));
    }
}

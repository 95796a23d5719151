/*
 * A single Robolectric test reads module.json, an array of name and class entries, and a JSON
 * array of steps. Within a step, "features", "device", "walk" and "call" are handled in that
 * order, and features and device state persist into later steps. For each module name, the first
 * call creates one instance through reflection, sharing the web view and activity; later calls
 * reuse it, so state such as a module's items carries over. After each call the main looper is
 * drained and any screen the module started is handled.
 */
package com.x11957035.pxa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.platform.comapi.wnplatform.a_2;
import com.baidu.platform.comapi.wnplatform.h.a;
import com.baidu.platform.comapi.wnplatform.h.c;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The example host: plays the app engine's and the device's part for each step of a calls file
 * (-Dcalls=..., default example/calls.json, whose folder is the widget folder) and prints what happens.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Map<String, UZModule> modules = new HashMap<>();

    @Test
    public void run() throws Exception {
        // Sends android.util.Log output, such as the stubs' marker and route-plan lines, to
        // standard output.
        ShadowLog.stream = System.out;
        File calls = new File(System.getProperty("calls", "example/calls.json"));
        // getAbsoluteFile gives a parent folder even for a bare name such as "calls.json".
        UZWebView webView = new UZWebView(activity, calls.getAbsoluteFile().getParent());
        JSONArray registry = new JSONArray(Files.readString(new File("module.json").toPath()));
        JSONArray steps = new JSONArray(Files.readString(calls.toPath()));
        for (int i = 0; i < steps.length(); i++) {
            JSONObject step = steps.getJSONObject(i);
            System.out.println("> " + step);
            if (step.has("features")) {
                webView.features = step.getJSONObject("features");
            }
            if (step.has("device")) {
                device(step.getJSONObject("device"));
            }
            if (step.has("walk")) {
                walk(step);
            }
            if (step.has("call")) {
                // For example, "baiduNavigation.start" calls jsmethod_start on the module
                // registered as "baiduNavigation".
                String[] call = step.getString("call").split("\\.");
                if (!modules.containsKey(call[0])) {
                    for (int m = 0; m < registry.length(); m++) {
                        if (registry.getJSONObject(m).getString("name").equals(call[0])) {
                            // The class needs a public constructor that takes a UZWebView.
                            modules.put(call[0], (UZModule) Class.forName(registry.getJSONObject(m).getString("class"))
                                    .getConstructor(UZWebView.class).newInstance(webView));
                        }
                    }
                }
                UZModule module = modules.get(call[0]);
                JSONObject params = step.optJSONObject("params");
                // A step without params is called with an empty object.
                UZModuleContext context = new UZModuleContext(params == null ? "{}" : params.toString(),
                        (ret, err, delete) -> System.out.println(step.optString("call")
                                + (err == null ? " success " + ret : " error " + ret + " " + err)));
                // The method must be public and take exactly one UZModuleContext.
                module.getClass().getMethod("jsmethod_" + call[1], UZModuleContext.class).invoke(module, context);
                // Runs posted work, such as the route-plan message, before the started screens are
                // looked at.
                shadowOf(Looper.getMainLooper()).idle();
                screens(module);
            }
        }
    }

    /**
     * Only keys present in the step change the device; absent keys keep the earlier state.
     */
    private void device(JSONObject device) {
        LocationManager manager = activity.getSystemService(LocationManager.class);
        if (device.has("gps")) {
            shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, device.optBoolean("gps"));
        }
        if (device.has("network")) {
            shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, device.optBoolean("network"));
        }
        if (device.has("storage")) {
            ShadowEnvironment.setExternalStorageState(device.optString("storage"));
        }
    }

    /** Opens the screens that a module started: one for a result closes at once and hands its result on. */
    private void screens(UZModule module) throws ClassNotFoundException {
        // Each call takes one entry from each of the two started-screen queues.
        IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // A for-result start with a negative request code is handled like a plain start.
        if (forResult != null && forResult.requestCode >= 0) {
            System.out.println("screen " + intent.getAction() + " opened and closed");
            // Always answers as if the user backed out: RESULT_CANCELED with no data.
            module.onActivityResult(forResult.requestCode, Activity.RESULT_CANCELED, null);
        } else if (intent != null) {
            System.out.println("screen " + intent.getComponent().getClassName() + " opened");
            // setup runs the screen's onCreate with the module's intent, so a guidance screen
            // draws its markers.
            Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                    intent).setup();
        }
    }

    private void walk(JSONObject step) {
        int[] x = ints(step, "x");
        int[] y = ints(step, "y");
        // "turns" uses the x, y and kinds arrays. Any other walk value uses mode and indexes.
        if (step.optString("walk").equals("turns")) {
            a.b().a(activity, x, y, ints(step, "kinds"));
        } else {
            // A missing mode gives 0.
            a_2.a().mode = step.optInt("mode");
            c.b().a(activity, x, y, ints(step, "indexes"));
        }
    }

    private static int[] ints(JSONObject step, String key) {
        JSONArray array = step.optJSONArray(key);
        int[] values = new int[array.length()];
        for (int i = 0; i < values.length; i++) {
            // optInt gives 0 for a value that is not a number, so ["1", "a", 3] becomes {1, 0, 3}.
            values[i] = array.optInt(i);
        }
        return values;
    }
}

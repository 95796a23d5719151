/*
 * Robolectric tests of the gpsstate module's two script methods. One asks whether location is on,
 * based on the LocationManager's GPS and network providers set through Robolectric's shadow. The
 * other opens the location settings screen and is expected to answer only when that screen's
 * result comes back with the matching request code.
 */
package com.example.modulebluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.LocationManager;
import android.provider.Settings;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class GpsStateTest {
    private final List<String> answers = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final gpsstate module = new gpsstate(new UZWebView(activity, null));

    private UZModuleContext call() throws JSONException {
        // Only the ret object is recorded, as text.
        return new UZModuleContext("{}", (ret, err, delete) -> answers.add(ret.toString()));
    }

    /**
     * Sets both providers each time, so earlier calls leave no state behind.
     */
    private void providers(boolean gps, boolean network) {
        LocationManager manager = activity.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, network);
    }

    @Test
    public void gpsIsOnWhenEitherProviderIsOn() throws JSONException {
        providers(false, false);
        module.jsmethod_gpsstate(call());
        providers(true, false);
        module.jsmethod_gpsstate(call());
        providers(false, true);
        module.jsmethod_gpsstate(call());
        // Expects false only when both providers are off.
        assertEquals(List.of("{\"gps\":false}", "{\"gps\":true}", "{\"gps\":true}"), answers);
    }

    @Test
    public void openGpsAnswersWhenTheSettingsScreenCloses() throws JSONException {
        module.jsmethod_opengps(call());
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started.intent.getAction());
        // The settings screen is expected to be started for a result with request code 887.
        assertEquals(887, started.requestCode);
        // A result for any other request code is expected to produce no answer.
        module.onActivityResult(886, Activity.RESULT_CANCELED, null);
        assertTrue(answers.isEmpty());
        // A cancelled result with the right code still answers opengps true.
        module.onActivityResult(887, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("{\"opengps\":true}"), answers);
    }
}

// Stand-in for the hybrid app engine's script call: its JSON params, and the script's callback.
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONException;
import org.json.JSONObject;

public class UZModuleContext extends JSONObject {
    public interface Callback {
        void call(JSONObject ret, JSONObject err, boolean delete);
    }

    private final Callback callback;

    public UZModuleContext(String params, Callback callback) throws JSONException {
        super(params);
        this.callback = callback;
    }

    public void success(JSONObject ret, boolean delete) {
        callback.call(ret, null, delete);
    }

    public void error(JSONObject ret, JSONObject err, boolean delete) {
        callback.call(ret, err, delete);
    }
}

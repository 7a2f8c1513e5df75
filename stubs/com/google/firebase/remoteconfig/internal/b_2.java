// Stand-in for the remote-config ConfigContainer and its builder.
package com.google.firebase.remoteconfig.internal;

import org.json.JSONException;
import org.json.JSONObject;

public class b_2 {
    public final JSONObject configs;

    b_2(JSONObject configs) {
        this.configs = configs;
    }

    public static a_2 c() {
        return new a_2();
    }

    public static class a_2 {
        public JSONObject a = new JSONObject();

        public b_2 a() throws JSONException {
            return new b_2(new JSONObject(a.toString()));
        }
    }
}

// Stand-in for the APM SDK's Gson tracing; the monitoring service is not rebuilt here.
package com.networkbench.agent.impl.instrumentation;

import com.google.gson.Gson;

public class NBSGsonInstrumentation {

    public static String toJson(Gson gson, Object object) {
        return gson.toJson(object);
    }
}

// Stand-in for the APM SDK's marker annotation; the monitoring service is not rebuilt here.
package com.networkbench.agent.impl.instrumentation;

public @interface NBSInstrumented {
}

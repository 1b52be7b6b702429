/*
 * Passes process lifecycle events to MyApplication. Calls with onAny set are ignored, and of the
 * rest only ON_START does anything: it runs onMoveToForeground, but when a MethodCallsLogger is
 * passed, only if the logger approves the call.
 */
package com.renlazo.nameonthecake;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class MyApplication_LifecycleAdapter implements GeneratedAdapter {
    final MyApplication application;

    MyApplication_LifecycleAdapter(MyApplication application) {
        this.application = application;
    }

	@Override
	public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
                application.onMoveToForeground();
            }
            return;
        }
    }
}

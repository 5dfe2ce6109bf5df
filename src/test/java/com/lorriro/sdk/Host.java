/*
 * launch nulls the cached singletons and the init flag of IFGameSDKApi, IFGameConfig and
 * OceanEngineManager through setField. It also clears payNowActivity and the shadow log, then
 * builds an IFGameActivity that is not yet created. start additionally runs setup. logs and unity
 * read back lines from Robolectric's shadow log, and unity strips the "SDKSystem <callback> "
 * prefix.
 */
package com.lorriro.sdk;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the plug-in as Android and Unity would, and reads what Unity and the services received.
 * Robolectric keeps static fields from one test to the next, so each start clears the plug-in's.
 */
final class Host {
    static IFGameActivity start() {
        return launch().setup().get();
    }

    static ActivityController<IFGameActivity> launch() {
        try {
            // Clearing runs before the activity is built, so whatever the activity creates
            // afterwards starts fresh and not from the previous test's values.
            setField(IFGameSDKApi.class, null, "_instance", null);
            setField(IFGameConfig.class, null, "s_instance", null);
            setField(OceanEngineManager.class, null, "_instance", null);
            setField(OceanEngineManager.class, null, "_oceanAppLogIsInit", false);
        } catch (ReflectiveOperationException e) {
            // A renamed or removed field fails the test at once rather than leaving old state
            // behind.
            throw new AssertionError(e);
        }
        IFGameSDKApi.payNowActivity = null;
        ShadowLog.clear();
        return Robolectric.buildActivity(IFGameActivity.class);
    }

    /** Sets a field that the tests cannot reach; target is null for a static field. */
    static void setField(Class<?> type, Object target, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        // setAccessible lets the write reach private fields. For a static field, Field.set ignores
        // target.
        field.setAccessible(true);
        field.set(target, value);
    }

    /** The messages logged under tag that start with prefix. */
    static List<String> logs(String tag, String prefix) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix)) {
                messages.add(item.msg);
            }
        }
        return messages;
    }

    /** What Unity's SDKSystem received through callback. */
    static List<String> unity(String callback) {
        List<String> messages = new ArrayList<>();
        for (String message : logs("Unity", "SDKSystem " + callback + " ")) {
            // Strips the prefix, e.g. "SDKSystem OnInitCallback {...}" becomes "{...}".
            messages.add(message.substring(("SDKSystem " + callback + " ").length()));
        }
        return messages;
    }
}

/*
 * Robolectric shadow for Volley's two-argument newRequestQueue. It builds the real queue through a
 * reflector, adds it to a static weak set, and returns it, so cancelAll can reach every queue made
 * during a test. A queue the app no longer references drops out of the set by itself.
 */
package com.dalnoria.seba;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.Volley;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/** Notes each request queue that the app makes (Volley's other factories end here), so a test can cancel what is still under way when it ends. */
@Implements(Volley.class)
public class ShadowVolley {
    /**
     * Weak keys let a discarded queue be collected. The synchronized wrapper guards add, but
     * iteration still has to hold the set's lock itself.
     */
    private static final Set<RequestQueue> QUEUES = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    @Implementation
    protected static RequestQueue newRequestQueue(Context context, BaseHttpStack stack) {
        // The @Direct reflector calls Volley's real static method rather than this shadow, so the
        // call does not recurse back into itself.
        RequestQueue queue = reflector(VolleyReflector.class).newRequestQueue(context, stack);
        QUEUES.add(queue);
        return queue;
    }

    /** Cancels every request still queued or under way: Volley then drops its reply instead of running the callback. */
    static void cancelAll() {
        // Iterating a synchronizedSet needs its monitor held by hand. Without it, a queue added
        // from another thread during the loop could throw ConcurrentModificationException.
        synchronized (QUEUES) {
            for (RequestQueue queue : QUEUES) queue.cancelAll(request -> true);
        }
    }

    @ForType(Volley.class)
    interface VolleyReflector {
        @Static
        @Direct
        RequestQueue newRequestQueue(Context context, BaseHttpStack stack);
    }
}

// Stand-in for the app framework's engine (host program): the registry of view factories, which
// creates a view when the Dart side asks for one of a registered type.
package io.flutter.plugin.platform;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PlatformViewRegistry {
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();

    /** Returns false when the view type already has a factory, which is then kept. */
    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        return factories.putIfAbsent(viewTypeId, factory) == null;
    }

    /** What the engine does when a Dart widget of this view type is built. */
    public PlatformView createView(Context context, String viewTypeId, int viewId) {
        PlatformViewFactory factory = factories.get(viewTypeId);
        if (factory == null) {
            throw new IllegalStateException("No factory registered for view type " + viewTypeId);
        }
        // The args are always null here; Flutter passes the widget's creation params.
        return factory.create(context, viewId, null);
    }
}

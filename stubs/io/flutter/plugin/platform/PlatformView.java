// Stand-in for the app framework's engine (host program): a native view embedded in the app.
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();

    void dispose();
}

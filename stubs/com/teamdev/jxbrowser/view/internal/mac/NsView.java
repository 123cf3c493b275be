/* Stand-in for the macOS native view: draws nothing, records each call in CALLS. */
package com.teamdev.jxbrowser.view.internal.mac;

import com.teamdev.jxbrowser.ui.Rect;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NsView {

    public static final List<String> CALLS = new CopyOnWriteArrayList<>();

    public void show(long windowId, Rect rect) {
        CALLS.add("show " + windowId + " " + rect);
    }

    public void updateBounds(Rect rect) {
        CALLS.add("updateBounds " + rect);
    }

    public void updateSurface(long id, float scaleFactor) {
        CALLS.add("updateSurface " + id + " " + scaleFactor);
    }

    public void setNsViewLayer(int id, float scaleFactor) {
        CALLS.add("setNsViewLayer " + id + " " + scaleFactor);
    }

    public void hide() {
        CALLS.add("hide");
    }

    public void close() {
        CALLS.add("close");
    }
}

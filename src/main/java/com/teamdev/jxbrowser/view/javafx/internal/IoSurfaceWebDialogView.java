/*
 * Draws a web dialog in a native view of its own: the constructor registers a surface callback on
 * the dialog's widget that forwards each surface to the view, and closes the view when that widget
 * closes; show places the view at the dialog bounds shifted into the parent's scene coordinates.
 */
package com.teamdev.jxbrowser.view.javafx.internal;

import com.teamdev.jxbrowser.browser.internal.WebDialog;
import com.teamdev.jxbrowser.browser.internal.callback.UpdateSurfaceCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.Bounds;
import com.teamdev.jxbrowser.browser.internal.rpc.UpdateSurface;
import com.teamdev.jxbrowser.browser.internal.rpc.WidgetClosed;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.view.internal.mac.NsView;

import javafx.geometry.Point2D;

/**
 * Shows a web dialog's IOSurfaces in a native view of its own.
 */
public final class IoSurfaceWebDialogView {

    private final NsView nsView = new NsView();
    private final IoSurfaceRenderWidget parent;

    public IoSurfaceWebDialogView(IoSurfaceRenderWidget parent, WebDialog webDialog) {
        this.parent = parent;
        webDialog.widget().set(UpdateSurfaceCallback.class, params -> {
            nsView.updateSurface(params.getSurfaceId(), params.getScaleFactor());
            // Nothing is reported back; the engine gets the empty default response.
            return UpdateSurface.Response.getDefaultInstance();
        });
        webDialog.widget().on(WidgetClosed.class, event -> nsView.close());
    }

    public void show(long nsViewId, Bounds bounds) {
        Point2D origin = parent.localToScene(0, 0);
        // The origin is truncated toward zero; bounds x=1, width=30 with the parent at the scene
        // origin give Rect[x=1, y=0, width=30, height=0].
        nsView.show(nsViewId, Rect.of(bounds.getX() + (int) origin.getX(),
                                      bounds.getY() + (int) origin.getY(),
                                      bounds.getWidth(), bounds.getHeight()));
    }
}

/*
 * Embeds browser output in a native Mac view placed over the JavaFX window, as a variant of the
 * off-screen widget. The constructor routes surface and layer updates from the browser straight to
 * the native view, opens native web dialogs when the browser reports them, and ties visibility to
 * the selected parent tab. show, hide and bounds updates all position the native view using
 * getBounds, which converts the node's screen location into window content coordinates. close
 * undoes every registration the constructor makes.
 */
package com.teamdev.jxbrowser.view.javafx.internal;

import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.WebDialog;
import com.teamdev.jxbrowser.browser.internal.callback.UpdateLayerCallback;
import com.teamdev.jxbrowser.browser.internal.callback.UpdateSurfaceCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.UpdateLayer;
import com.teamdev.jxbrowser.browser.internal.rpc.UpdateSurface;
import com.teamdev.jxbrowser.browser.internal.rpc.WebDialogCreated;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.view.internal.mac.NsView;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Point2D;
import javafx.geometry.Rectangle2D;
import javafx.scene.Scene;
import javafx.stage.Window;

/**
 * JavaFX widget that renders using the IOSurface.
 */
public final class IoSurfaceRenderWidget extends OffScreenRenderWidget {
    private final NsView nsView = new NsView();
    private final Subscription webDialogCreated;
    private final ParentTabTracker tabTracker;
    private final ChangeListener<Scene> sceneChangeListener;

    public IoSurfaceRenderWidget(BrowserWidget widget) {
        super(widget);
        // The subscription is kept so close can detach this handler.
        this.webDialogCreated =
                widget.on(WebDialogCreated.class, event -> {
                    WebDialog webDialog = new WebDialog(widget.browser(),
                                                        event.getWebDialogId());

                    IoSurfaceWebDialogView webDialogView = new IoSurfaceWebDialogView(this,
                                                                                      webDialog);
                    // Showing is deferred to the JavaFX thread; if the widget has no window by
                    // then, the dialog view is created but not shown here.
                    Platform.runLater(() -> {
                        if (window != null) {
                            webDialogView.show(window.nativeId(), event.getInitialBounds());
                        }
                    });
                });

        // Both callbacks reply with empty responses; their only effect is handing the surface or
        // layer id and its scale factor to the native view.
        widget().set(UpdateSurfaceCallback.class,
                     params -> {
                         nsView.updateSurface(params.getSurfaceId(),
                                              params.getScaleFactor());
                         return UpdateSurface.Response.newBuilder().build();
                     });

        widget().set(UpdateLayerCallback.class,
                     params -> {
                         nsView.setNsViewLayer(params.getContextId(),
                                               params.getScaleFactor());
                         return UpdateLayer.Response.newBuilder().build();
                     });

        // Selecting the enclosing tab shows the widget if it is visible, and deselecting hides it,
        // so the native view follows the tab rather than staying over its content.
        this.tabTracker = ParentTabTracker.newBuilder()
                                          .forNode(this)
                                          .whenTabSelected(this::showIfVisible)
                                          .whenTabDeselected(this::hide)
                                          .build();

        this.sceneChangeListener = new SceneChangeListener();
        // The listener restarts tab tracking whenever the node enters a scene.
        sceneProperty().addListener(sceneChangeListener);
    }

    @Override
    protected void close() {
        // Tracking and listeners stop before the native view is closed, so no tab, scene or dialog
        // event reaches it after release.
        tabTracker.stop();
        sceneProperty().removeListener(sceneChangeListener);
        webDialogCreated.unsubscribe();
        nsView.close();
        super.close();
    }

    @Override
    protected void show() {
        // The guard makes repeated show calls no-ops.
        if (isBrowserWidgetShown()) {
            return;
        }

        super.show();

        if (window != null) {
            Rectangle2D bounds = getBounds();
            // Bounds are truncated to int, so a width of 300.6 becomes 300.
            Rect rect = Rect.of((int) bounds.getMinX(),
                                (int) bounds.getMinY(),
                                (int) bounds.getWidth(),
                                (int) bounds.getHeight());
            nsView.show(window.nativeId(), rect);
        }

        // The widget is attached even when there is no window to place the native view in.
        widget().attach(0L);
    }

    @Override
    protected boolean alwaysTrackSize() {
        return true;
    }

    @Override
    protected void notifyBoundsUpdated() {
        super.notifyBoundsUpdated();

        Rectangle2D bounds = getBounds();
        nsView.updateBounds(Rect.of((int) bounds.getMinX(),
                                    (int) bounds.getMinY(),
                                    (int) bounds.getWidth(),
                                    (int) bounds.getHeight()));
    }

    @Override
    protected void hide() {
        // The guard makes hiding an already hidden widget a no-op.
        if (!isBrowserWidgetShown()) {
            return;
        }

        // The native view is hidden before the base class hides the widget.
        nsView.hide();

        super.hide();
    }

    private Rectangle2D getBounds() {
        Scene scene = getScene();
        if (scene != null) {
            Window window = scene.getWindow();
            if (window != null) {
                // The position relative to the scene's content is the screen location minus the
                // window origin minus the scene offset.
                Point2D widgetLocation = localToScreen(0, 0);

                double sceneX = scene.getX();
                double sceneY = scene.getY();
                double windowX = window.getX();
                double windowY = window.getY();
                // The position is rounded; for example, a screen x of 500.4 with a window x of 100
                // and a scene x of 8 gives 392.
                Point inWindow =
                        Point.of((int) Math.round(widgetLocation.getX() - windowX - sceneX),
                                 (int) Math.round(widgetLocation.getY() - windowY - sceneY));
                inWindow = adjustForFxPanel(window, inWindow);
                return new Rectangle2D(inWindow.x(), inWindow.y(), getWidth(),
                                       getHeight());
            }
        }
        // Without a scene or window, an empty rectangle at the origin is returned, so the native
        // view gets a zero-size frame.
        return new Rectangle2D(0, 0, 0, 0);
    }

    private class SceneChangeListener implements ChangeListener<Scene> {

        @Override
        public void changed(ObservableValue<? extends Scene> observable, Scene oldScene,
                            Scene newScene) {
            if (newScene != null) {
                // A null scene, meaning the node was removed, leaves the tracker as it is.
                tabTracker.restart();
            }
        }
    }
}

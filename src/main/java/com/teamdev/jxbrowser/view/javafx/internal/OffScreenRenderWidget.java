/*
 * Base region that follows whether its scene's window is showing and whether its own bounds
 * change, and keeps the shown and closed flags and the current native window for subclasses. When
 * the window shows, a NativeWindow is created and the widget is shown if the node tree is visible;
 * when it hides, the widget is hidden and the window dropped. Once closed, neither showing changes
 * nor bounds changes do anything.
 */
package com.teamdev.jxbrowser.view.javafx.internal;

import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.rpc.WidgetClosed;
import com.teamdev.jxbrowser.ui.Point;

import com.sun.javafx.scene.NodeHelper;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.scene.Scene;
import javafx.scene.layout.Region;
import javafx.stage.Window;

/**
 * Shows a browser widget while the window of its scene is showing.
 */
public abstract class OffScreenRenderWidget extends Region {

    protected NativeWindow window;

    private final BrowserWidget widget;
    private boolean shown;
    private boolean closed;

    protected OffScreenRenderWidget(BrowserWidget widget) {
        this.widget = widget;
        // The chained value is false while the node has no scene or the scene has no window, so
        // leaving the scene counts as hiding.
        sceneProperty().flatMap(Scene::windowProperty).flatMap(Window::showingProperty)
                .orElse(false).addListener((observable, wasShowing, showing) -> {
            if (showing && !closed) {
                window = new NativeWindow(getScene().getWindow());
                showIfVisible();
            } else if (!closed) {
                hide();
                window = null;
            }
        });
        ChangeListener<Object> boundsListener = (observable, oldValue, newValue) -> {
            // Bounds go out only while shown, unless a subclass asks to track size while hidden.
            if (!closed && (shown || alwaysTrackSize())) {
                notifyBoundsUpdated();
            }
        };
        widthProperty().addListener(boundsListener);
        heightProperty().addListener(boundsListener);
        // Reports moves inside the scene that leave width and height unchanged.
        localToSceneTransformProperty().addListener(boundsListener);
        // Events may fire on any thread, so close is moved onto the FX thread; until it runs,
        // closed is still false.
        widget.on(WidgetClosed.class, event -> Platform.runLater(this::close));
    }

    protected BrowserWidget widget() {
        return widget;
    }

    protected void close() {
        closed = true;
    }

    protected void show() {
        shown = true;
    }

    protected void hide() {
        shown = false;
    }

    protected boolean isBrowserWidgetShown() {
        return shown;
    }

    protected void showIfVisible() {
        if (window != null && NodeHelper.isTreeVisible(this)) {
            show();
        }
    }

    protected boolean alwaysTrackSize() {
        return false;
    }

    protected void notifyBoundsUpdated() {
    }

    protected Point adjustForFxPanel(Window window, Point point) {
        return point;
    }
}

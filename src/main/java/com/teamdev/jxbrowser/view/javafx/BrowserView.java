/*
 * JavaFX pane that shows a browser's main widget: on construction it adds a render widget for
 * widget 0 as its child and makes itself that widget's suggestions handler.
 */
package com.teamdev.jxbrowser.view.javafx;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.internal.ShowSuggestionsCallback;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.view.javafx.internal.IoSurfaceRenderWidget;
import com.teamdev.jxbrowser.view.javafx.internal.menu.SuggestionsHandler;

import javafx.scene.layout.StackPane;

/**
 * JavaFX control that displays the content of a browser.
 */
public class BrowserView extends StackPane {

    private final Browser browser;

    public BrowserView(Browser browser) {
        this.browser = browser;
        // The cast requires a BrowserImpl; any other Browser implementation throws
        // ClassCastException.
        BrowserWidget widget = ((BrowserImpl) browser).widget();
        getChildren().add(new IoSurfaceRenderWidget(widget));
        // This replaces any handler set before, so the most recently built view of a browser gets
        // its suggestion popups.
        widget.set(ShowSuggestionsCallback.class, new SuggestionsHandler(this, widget));
    }

    public Browser getBrowser() {
        return browser;
    }
}

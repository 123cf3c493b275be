/*
 * Gives a web dialog its widget, which the browser stores under the dialog's id; the browser must
 * be a BrowserImpl or the cast throws.
 */
package com.teamdev.jxbrowser.browser.internal;

import com.teamdev.jxbrowser.browser.Browser;

/**
 * A web dialog of a browser.
 */
public final class WebDialog {

    private final Browser browser;
    private final int id;

    public WebDialog(Browser browser, int id) {
        this.browser = browser;
        this.id = id;
    }

    public BrowserWidget widget() {
        return ((BrowserImpl) browser).widget(id);
    }
}

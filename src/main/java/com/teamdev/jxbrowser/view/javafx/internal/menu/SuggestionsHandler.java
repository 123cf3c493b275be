/*
 * Opens a new suggestions popup each time the engine calls on, and applies the widget's update and
 * hide events to the popup that SuggestionsPopup.fromBrowser finds for the event's browser id; an
 * event whose browser has no popup is ignored.
 */
package com.teamdev.jxbrowser.view.javafx.internal.menu;

import com.teamdev.jxbrowser.browser.callback.internal.ShowSuggestionsCallback;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.internal.rpc.SuggestionsHidden;
import com.teamdev.jxbrowser.internal.rpc.SuggestionsUpdated;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

/**
 * Opens, updates and hides the suggestions popup of a browser.
 */
public final class SuggestionsHandler implements ShowSuggestionsCallback {

    private final BrowserView parent;

    public SuggestionsHandler(BrowserView parent, BrowserWidget widget) {
        this.parent = parent;
        widget.on(SuggestionsUpdated.class, event -> SuggestionsPopup.fromBrowser(
                event.getBrowserId()).ifPresent(
                popup -> popup.updateSuggestions(event.getSuggestionsList())));
        widget.on(SuggestionsHidden.class, event -> SuggestionsPopup.fromBrowser(
                event.getBrowserId()).ifPresent(SuggestionsPopup::hide));
    }

    @Override
    public void on(Params params, Action action) {
        // The popup gets the action, which the tests see completed on selection or on hide.
        new SuggestionsPopup(parent, params, action).show();
    }
}

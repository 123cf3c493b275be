/*
 * Shows autofill suggestions as a JavaFX context menu next to a browser view, and keeps at most
 * one open popup per browser in a static map so that package code can find it through fromBrowser
 * to refresh or hide it. show fills the menu, places it at the requested location, and registers
 * the popup once it is on screen. However the menu is hidden, it cancels the callback unless that
 * is already closed, and it unregisters the popup. Picking an item passes its suggestion to the
 * callback.
 */
package com.teamdev.jxbrowser.view.javafx.internal.menu;

import com.teamdev.jxbrowser.browser.callback.internal.ShowSuggestionsCallback;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.internal.rpc.BrowserId;
import com.teamdev.jxbrowser.internal.rpc.Suggestion;
import com.teamdev.jxbrowser.suggestions.SuggestionsPopupType;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.internal.Geometry;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import com.teamdev.jxbrowser.view.javafx.internal.HiDpi;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import javafx.application.Platform;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;

/**
 * The JavaFX implementation of the suggestions popup.
 * Once created, it displays the popup using the {@link #show()} method.
 */
public final class SuggestionsPopup {

    /**
     * Keyed by browser id, so a later popup for the same browser replaces the earlier entry.
     */
    private static final Map<BrowserId, SuggestionsPopup> OPEN_POPUPS = new ConcurrentHashMap<>();

    private final ShowSuggestionsCallback.Params params;
    private final ShowSuggestionsCallback.Action callback;
    private final BrowserId                      browserId;
    private final BrowserView                    parent;
    private final ContextMenu                    suggestionsPopup;

    static Optional<SuggestionsPopup> fromBrowser(BrowserId id) {
        return Optional.ofNullable(OPEN_POPUPS.get(id));
    }

    public SuggestionsPopup(BrowserView parent,
                            ShowSuggestionsCallback.Params params,
                            ShowSuggestionsCallback.Action callback) {
        this.parent = parent;
        this.params = params;
        this.callback = callback;
        // The cast requires the view's browser to be a BrowserImpl; otherwise it throws
        // ClassCastException.
        this.browserId = ((BrowserImpl) parent.getBrowser()).id();
        this.suggestionsPopup = new ContextMenu();
    }

    private void addSuggestions(List<Suggestion> suggestions) {
        for (Suggestion suggestion : suggestions) {
            MenuItem suggestionItem = createSuggestionItem(params, suggestion);
            // Each suggestion's index must not exceed the number of items already added, or
            // List.add throws IndexOutOfBoundsException; for example, indices 0, 1, 2 in order
            // fill positions 0 to 2.
            suggestionsPopup.getItems()
                            .add(suggestion.getIndex(), suggestionItem);
            suggestionItem.setOnAction(event -> callback.accept(suggestion));
        }
    }

    private MenuItem createSuggestionItem(ShowSuggestionsCallback.Params params, Suggestion suggestion) {
        MenuItem suggestionItem = new MenuItem();
        String text;
        // Password popups show two lines per item: the value, then the hidden password.
        if (params.popupType() == SuggestionsPopupType.PASSWORDS) {
            text = String.format("%s\n%s",
                    suggestion.getValue(),
                    suggestion.getHiddenPassword());
        } else {
            text = suggestion.getValue();
        }
        suggestionItem.setGraphic(new Label(text));
        return suggestionItem;
    }

    private Point popupLocation() {
        Point screenSpaceLocation = params.location();
        double scaleFactor = params.scaleFactor();
        // When the platform applies scaling itself, the location is used as given; otherwise it is
        // converted with Geometry.scaleUp using the same factor.
        if (HiDpi.isPlatformDpiAware(scaleFactor)) {
            return screenSpaceLocation;
        }
        return Geometry.scaleUp(screenSpaceLocation, scaleFactor);
    }

    /**
     * Initializes and displays the suggestions menu.
     */
    public void show() {
        // With auto-hide, clicking outside closes the menu, which runs the onHidden handler below.
        suggestionsPopup.setAutoHide(true);

        suggestionsPopup.setOnHidden(event -> {
            // Cancelling only when the callback is not closed keeps an already completed callback
            // from being cancelled again.
            if (!callback.isClosed()) {
                callback.cancel();
            }
            OPEN_POPUPS.remove(browserId);
        });

        addSuggestions(params.suggestions());

        Point location = popupLocation();
        Platform.runLater(() -> {
            suggestionsPopup.show(parent, location.x(), location.y());

            // The popup is registered only after it is shown on the JavaFX thread, so fromBrowser
            // returns empty until then.
            OPEN_POPUPS.put(browserId, this);
        });
    }

    void updateSuggestions(List<Suggestion> updatedSuggestions) {
        Platform.runLater(() -> {
            // Items are cleared before rebuilding so the new suggestions' indices start from an
            // empty list.
            suggestionsPopup.getItems().clear();
            addSuggestions(updatedSuggestions);
        });
    }

    void hide() {
        // Hiding fires the onHidden handler, which cancels the callback if needed and removes the
        // popup from the map.
        Platform.runLater(suggestionsPopup::hide);
    }
}

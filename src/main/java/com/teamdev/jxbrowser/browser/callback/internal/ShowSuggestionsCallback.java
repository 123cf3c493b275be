/*
 * Lets the engine hand a suggestions popup to the UI: on receives the popup kind, location, scale
 * factor and suggestions, plus an Action whose future completes once, with the chosen suggestion
 * or with empty on cancel.
 */
package com.teamdev.jxbrowser.browser.callback.internal;

import com.teamdev.jxbrowser.internal.rpc.Suggestion;
import com.teamdev.jxbrowser.suggestions.SuggestionsPopupType;
import com.teamdev.jxbrowser.ui.Point;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

/**
 * Called when the engine offers suggestions for a form field.
 */
public interface ShowSuggestionsCallback {

    void on(Params params, Action action);

    record Params(SuggestionsPopupType popupType, Point location, double scaleFactor,
                  List<Suggestion> suggestions) {
    }

    final class Action {

        /**
         * Completes at most once: after accept or cancel, later calls leave the first outcome in
         * place, since CompletableFuture.complete ignores an already completed future.
         */
        private final CompletableFuture<Optional<Suggestion>> result = new CompletableFuture<>();

        /**
         * Optional.of throws NullPointerException for a null suggestion, so accept(null) fails
         * rather than cancelling.
         */
        public void accept(Suggestion suggestion) {
            result.complete(Optional.of(suggestion));
        }

        public void cancel() {
            result.complete(Optional.empty());
        }

        public boolean isClosed() {
            return result.isDone();
        }

        public CompletableFuture<Optional<Suggestion>> result() {
            return result;
        }
    }
}

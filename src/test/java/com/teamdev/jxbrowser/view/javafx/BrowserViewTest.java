/*
 * Tests a BrowserView on a running JavaFX toolkit: each test gets a fresh browser, widget, view
 * and action, drives the widget's callbacks and events as the engine would, and checks the NsView
 * call log or the popup's state. fx runs work on the FX thread and waits, so fx(() -> {}) lets
 * earlier runLater tasks finish first.
 */
package com.teamdev.jxbrowser.view.javafx;

import static com.teamdev.jxbrowser.view.internal.mac.NsView.CALLS;
import static org.junit.Assert.*;

import com.teamdev.jxbrowser.browser.callback.internal.ShowSuggestionsCallback;
import com.teamdev.jxbrowser.browser.callback.internal.ShowSuggestionsCallback.*;
import com.teamdev.jxbrowser.browser.internal.*;
import com.teamdev.jxbrowser.browser.internal.callback.*;
import com.teamdev.jxbrowser.browser.internal.rpc.*;
import com.teamdev.jxbrowser.internal.rpc.*;
import com.teamdev.jxbrowser.suggestions.SuggestionsPopupType;
import com.teamdev.jxbrowser.ui.Point;
import java.util.*;
import javafx.application.Platform;
import javafx.scene.*;
import javafx.scene.control.*;
import javafx.stage.*;
import org.junit.*;

public class BrowserViewTest {

    private final BrowserImpl browser = new BrowserImpl(BrowserId.getDefaultInstance());
    private final BrowserWidget widget = browser.widget();
    private final BrowserView view = new BrowserView(browser);
    private final Action action = new Action();

    static {
        // Platform.startup throws if called twice, so it runs once per class load; with implicit
        // exit off, hiding every window between tests leaves the toolkit running.
        Platform.startup(() -> {});
        Platform.setImplicitExit(false);
    }

    @Before
    public void hideWindows() {
        // The list is copied first, since hiding a window removes it from Window.getWindows.
        fx(() -> List.copyOf(Window.getWindows()).forEach(Window::hide));
        CALLS.clear();
    }

    private static void fx(Runnable action) {
        com.sun.javafx.application.PlatformImpl.runAndWait(action);
    }

    private static void show(Parent root) {
        fx(() -> {
            Stage stage = new Stage();
            stage.setScene(new Scene(root, 640, 480));
            stage.show();
        });
    }

    private static String last() {
        // Throws IndexOutOfBoundsException when nothing has been logged.
        return CALLS.get(CALLS.size() - 1);
    }

    private static Suggestion suggestion(int index, String value) {
        return Suggestion.newBuilder().setIndex(index).setValue(value).setHiddenPassword("*").build();
    }

    private static String text(ContextMenu popup) {
        return ((Label) popup.getItems().get(0).getGraphic()).getText();
    }

    private ContextMenu openPopup() {
        show(view);
        widget.callback(ShowSuggestionsCallback.class).get().on(new Params(
                SuggestionsPopupType.PASSWORDS, Point.of(10, 20), 2,
                List.of(suggestion(0, "ann"), suggestion(1, "bob"))), action);
        fx(() -> {});
        // Index 1 is the popup, because hideWindows left only the new stage, at index 0.
        return (ContextMenu) Window.getWindows().get(1);
    }

    @Test
    public void draw() {
        widget.callback(UpdateSurfaceCallback.class).get()
              .on(UpdateSurface.Request.newBuilder().setSurfaceId(7).setScaleFactor(2).build());
        widget.callback(UpdateLayerCallback.class).get()
              .on(UpdateLayer.Request.getDefaultInstance());
        // Scale factors print as floats, and a default layer request logs id 0 and 0.0.
        assertEquals(List.of("updateSurface 7 2.0", "setNsViewLayer 0 0.0"), CALLS);
    }

    @Test
    public void place() {
        show(view);
        // A 640×480 scene puts the view at the scene origin at full size, under a nonzero window
        // id.
        assertTrue(last().matches("show [1-9].* Rect\\[x=0, y=0, width=640, height=480]"));
        assertEquals(0, widget.parentWindow());
        fx(() -> view.setPadding(new javafx.geometry.Insets(10)));
        fx(view::layout);
        // Padding of 10 on each side gives a 620×460 child at offset (10, 10).
        assertEquals("updateBounds Rect[x=10, y=10, width=620, height=460]", last());
        fx(view.getScene().getWindow()::hide);
        assertEquals("hide", last());
    }

    @Test
    public void tabs() {
        TabPane tabs = new TabPane(new Tab(), new Tab("", view));
        show(tabs);
        CALLS.clear();
        fx(() -> tabs.getSelectionModel().select(1));
        fx(() -> tabs.getSelectionModel().select(0));
        CALLS.removeIf(call -> call.startsWith("update"));
        // Selecting the view's tab shows it and returning to the first tab hides it; update calls
        // are removed so that only those two remain to compare.
        assertEquals(List.of("show", "hide"), CALLS.stream().map(call -> call.split(" ")[0]).toList());
    }

    @Test
    public void dialogs() {
        show(view);
        widget.fire(WebDialogCreated.newBuilder().setWebDialogId(5)
                .setInitialBounds(Bounds.newBuilder().setX(1).setWidth(30)).build());
        fx(() -> {});
        browser.widget(5).callback(UpdateSurfaceCallback.class).get()
               .on(UpdateSurface.Request.getDefaultInstance());
        // The second-last call is the dialog's show at its initial bounds, because the view sits
        // at the scene origin.
        assertTrue(CALLS.get(CALLS.size() - 2).endsWith("[x=1, y=0, width=30, height=0]"));
        assertEquals("updateSurface 0 0.0", last());
    }

    @Test
    public void close() {
        show(view);
        widget.fire(WidgetClosed.getDefaultInstance());
        fx(view.getScene().getWindow()::hide);
        // WidgetClosed queues close ahead of the hide task, so once closed the hide listener does
        // nothing and close stays the last call.
        assertEquals("close", last());
    }

    @Test
    public void suggest() {
        ContextMenu popup = openPopup();
        // The location x of 10 at scale factor 2 becomes 20.
        assertEquals(20, popup.getAnchorX(), 0);
        assertEquals("ann\n*", text(popup));
        fx(popup.getItems().get(1)::fire);
        fx(popup::hide);
        // Choosing the second item completes the action with bob.
        assertEquals("bob", action.result().getNow(null).get().getValue());
    }

    @Test
    public void update() {
        ContextMenu popup = openPopup();
        widget.fire(SuggestionsUpdated.newBuilder().setBrowserId(browser.id())
                                      .addSuggestions(suggestion(0, "cy")).build());
        fx(() -> {});
        // The update replaces both items with the single new one.
        assertEquals(1, popup.getItems().size());
        assertEquals("cy\n*", text(popup));
    }

    @Test
    public void hideDismissesAndCancels() {
        openPopup();
        widget.fire(SuggestionsHidden.newBuilder().setBrowserId(browser.id()).build());
        fx(() -> {});
        // A hide from the engine completes the action with empty, as cancel does.
        assertEquals(Optional.empty(), action.result().getNow(null));
    }
}

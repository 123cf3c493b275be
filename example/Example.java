/*
 * Starts the JavaFX toolkit, shows a 320×240 window holding a BrowserView for a browser with the
 * default id, then invokes the main widget's surface callback by hand with surface 7 and prints
 * every call NsView logged.
 */
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.callback.UpdateSurfaceCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.UpdateSurface;
import com.teamdev.jxbrowser.internal.rpc.BrowserId;
import com.teamdev.jxbrowser.view.internal.mac.NsView;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.stage.Stage;

public class Example {

    public static void main(String[] args) {
        Platform.startup(() -> {
            BrowserImpl browser = new BrowserImpl(BrowserId.getDefaultInstance());
            Stage stage = new Stage();
            stage.setScene(new Scene(new BrowserView(browser), 320, 240));
            stage.show();
            // Building the BrowserView must have registered this callback, because Optional.get
            // throws NoSuchElementException when no callback is set for the type.
            browser.widget().callback(UpdateSurfaceCallback.class).get()
                   .on(UpdateSurface.Request.newBuilder().setSurfaceId(7).build());
            NsView.CALLS.forEach(System.out::println);
            // Exit is queued on the FX thread behind this startup task.
            Platform.runLater(Platform::exit);
        });
    }
}

/*
 * Callback the engine invokes with a surface id and scale factor, answered with a response.
 */
package com.teamdev.jxbrowser.browser.internal.callback;

import com.teamdev.jxbrowser.browser.internal.rpc.UpdateSurface;

/**
 * Called when the engine has drawn a new IOSurface.
 */
public interface UpdateSurfaceCallback {

    UpdateSurface.Response on(UpdateSurface.Request params);
}

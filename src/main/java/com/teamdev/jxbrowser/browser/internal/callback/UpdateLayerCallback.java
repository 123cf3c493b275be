/*
 * Callback the engine invokes with a layer update request, answered with a response.
 */
package com.teamdev.jxbrowser.browser.internal.callback;

import com.teamdev.jxbrowser.browser.internal.rpc.UpdateLayer;

/**
 * Called when the engine has a new layer to show.
 */
public interface UpdateLayerCallback {

    UpdateLayer.Response on(UpdateLayer.Request params);
}

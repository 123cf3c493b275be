/*
 * Keeps a browser's widgets keyed by id, creating each one on first request and returning that
 * same instance afterwards; id 0 is the browser's own widget.
 */
package com.teamdev.jxbrowser.browser.internal;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.internal.rpc.BrowserId;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A browser and its widgets: 0 is its own, any other id a web dialog's.
 */
public final class BrowserImpl implements Browser {

    private final Map<Integer, BrowserWidget> widgets = new ConcurrentHashMap<>();
    private final BrowserId id;

    public BrowserImpl(BrowserId id) {
        this.id = id;
    }

    public BrowserId id() {
        return id;
    }

    public BrowserWidget widget() {
        return widget(0);
    }

    public BrowserWidget widget(int id) {
        // computeIfAbsent on the concurrent map yields one widget per id even when several threads
        // ask at once.
        return widgets.computeIfAbsent(id, key -> new BrowserWidget(this));
    }
}

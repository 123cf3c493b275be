/*
 * Holds one callback per interface type and a list of subscribers per event class; the engine side
 * looks callbacks up by type and fires events, which reach each subscriber of the event's exact
 * class synchronously on the firing thread.
 */
package com.teamdev.jxbrowser.browser.internal;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.event.Subscription;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Where the engine calls a browser's callbacks and fires its events.
 */
public final class BrowserWidget {

    private final Map<Class<?>, Object> callbacks = new ConcurrentHashMap<>();
    private final Map<Class<?>, List<Consumer<?>>> subscribers = new ConcurrentHashMap<>();
    private final Browser browser;
    /**
     * Stays -1 until attach is called.
     */
    private long parentWindow = -1;

    BrowserWidget(Browser browser) {
        this.browser = browser;
    }

    public Browser browser() {
        return browser;
    }

    public <C> void set(Class<C> type, C callback) {
        callbacks.put(type, callback);
    }

    public <C> Optional<C> callback(Class<C> type) {
        return Optional.ofNullable(type.cast(callbacks.get(type)));
    }

    public <E> Subscription on(Class<E> type, Consumer<E> subscriber) {
        List<Consumer<?>> list =
                subscribers.computeIfAbsent(type, key -> new CopyOnWriteArrayList<>());
        list.add(subscriber);
        // Removes one matching entry, so a consumer added twice is still called once more; the
        // copy-on-write list lets this run while fire is iterating.
        return () -> list.remove(subscriber);
    }

    public void fire(Object event) {
        // The lookup uses getClass, so subscribers of a supertype never receive subclass events;
        // the cast holds because on files each consumer under its own event class.
        subscribers.getOrDefault(event.getClass(), List.of())
                   .forEach(subscriber -> ((Consumer<Object>) subscriber).accept(event));
    }

    public void attach(long parentWindow) {
        this.parentWindow = parentWindow;
    }

    public long parentWindow() {
        return parentWindow;
    }
}

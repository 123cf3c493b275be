/*
 * Has a single method, so BrowserWidget returns it as a lambda.
 */
package com.teamdev.jxbrowser.event;

/**
 * A subscription to events.
 */
public interface Subscription {

    void unsubscribe();
}

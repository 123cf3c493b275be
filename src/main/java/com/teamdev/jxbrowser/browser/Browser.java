package com.teamdev.jxbrowser.browser;

/**
 * A browser of the engine.
 */
public interface Browser {
}

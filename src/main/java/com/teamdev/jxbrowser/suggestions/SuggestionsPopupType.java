/*
 * Kinds of suggestions popup: autofill entries or saved passwords.
 */
package com.teamdev.jxbrowser.suggestions;

/**
 * The kind of suggestions a popup offers.
 */
public enum SuggestionsPopupType {
    AUTOFILL,
    PASSWORDS
}

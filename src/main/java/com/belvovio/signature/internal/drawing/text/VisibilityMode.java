package com.belvovio.signature.internal.drawing.text;

/**
 * Defines the possible visibility values.
 */
public enum VisibilityMode {
    /**
     * None visibility mode.
     */
    None,

    /**
     * Visible.
     */
    Show,

    /**
     * Hidden.
     */
    Hide;

    /**
     * Returns a new array on each call; callers may modify it freely.
     */
    public static VisibilityMode[] copyValues() {
        return values().clone();
    }
}

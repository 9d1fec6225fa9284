package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * Converts an animation fill mode to constant and back.
 */
public class AnimationRestartMap {
    /**
     * Table of animation fill mode names.
     */
    private static final NameTable names = new NameTable(
        1,
        new String[]{"remove", "freeze", "hold", "auto", "default", "transition"});

    /**
     * Parses an animation fill mode name.
     * @param value  Animation fill mode name.
     * @return Numeric constant representing the animation fill mode.
     */
    public static int parseValue(String value) {
        // Names not in the table give 0 rather than an exception.
        return names.contains(value) ? names.indexOf(value) : 0;
    }

    /**
     * Formats an animation fill mode.
     * @param value  Numeric constant representing the animation fill mode.
     * @return String representing the animation fill mode.
     */
    public static String formatValue(int value) {
        // Inverse of parseValue for values that came from it.
        return names.nameAt(value);
    }
}

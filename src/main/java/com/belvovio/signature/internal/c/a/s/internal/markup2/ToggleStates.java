/*
 * Converts toggle keywords to integer codes through a NameTable and back; unlike the other keyword
 * maps here, parsing returns the table's index with no membership check, so an unknown string gets
 * whatever indexOf gives.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ToggleStates
{
    private static final NameTable TOGGLE_NAMES;

    public static int parseToggle(final String value) {
        return ToggleStates.TOGGLE_NAMES.indexOf(value);
    }

    public static String formatToggle(final int toggle) {
        return ToggleStates.TOGGLE_NAMES.nameAt(toggle);
    }

    static {
        TOGGLE_NAMES = new NameTable(-1, new String[] { "def", "off", "on" });
    }
}

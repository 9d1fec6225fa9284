/*
 * Converts a trigger name to its position in a one-entry name table and back; parseTrigger returns
 * 0 for an unknown name, the same as for onRequest.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class TriggerLookup {
    private static final NameTable triggers = new NameTable(1,
            new String[]{
                    "onRequest"
            });

    public static int parseTrigger(String value) {
        return triggers.contains(value) ? triggers.indexOf(value) : 0;
    }

    public static String formatTrigger(int value) {
        return triggers.nameAt(value);
    }
}

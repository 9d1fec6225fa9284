/*
 * Maps the approval keywords "accepted", "rejected" and "pending" to int codes and back through
 * one shared NameTable. parse returns 0 for any value the table does not contain.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ApprovalStatus {
    public static int parse(String value) {
        return values.contains(value) ? values.indexOf(value) : 0;
    }

    public static String format(int value) {
        return values.nameAt(value);
    }

    private static final NameTable values = new NameTable(1, new String[] { "accepted", "rejected", "pending" });
}

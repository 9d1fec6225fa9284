package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * Converts a presentation comment's status type to constant and back.
 */
public class CommentStatusMap {
    /**
     * Table of comment status names.
     */
    private static final NameTable names = new NameTable(1,
        new String[]{"active", "resolved", "closed"});

    /**
     * Parses a comment status name.
     * @param value  Comment status name.
     * @return Numeric constant representing the comment status.
     */
    public static int parseStatus(String value) {
        // Names not in the table give 0 rather than an exception.
        return names.contains(value) ? names.indexOf(value) : 0;
    }

    /**
     * Formats a presentation comment's status type.
     * @param value  Numeric constant representing the comment status.
     * @return String representing the comment status.
     */
    public static String formatStatus(int value) {
        // Inverse of parseStatus for values that came from it.
        return names.nameAt(value);
    }
}

/*
 * Converts between the frame-option names "clip" and "auto-create-new-frame" and their integer
 * codes through one shared NameTable; a name not in the table parses to 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class FrameOptionMapper {

    private static final NameTable mapping = new NameTable(1, new String[]{"clip", "auto-create-new-frame"});

    public static int parse(String str) {
        return mapping.contains(str) ? mapping.indexOf(str) : 0;
    }

    public static String format(int frameOption) {
        return mapping.nameAt(frameOption);
    }
}

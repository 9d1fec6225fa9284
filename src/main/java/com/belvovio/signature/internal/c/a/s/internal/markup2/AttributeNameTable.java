/*
 * Maps attribute names such as margins, offsets, font sizes and the user slots userA to userZ to
 * integer indices and back, with both directions going through one shared NameTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class AttributeNameTable {
    /**
     * Built once when the class loads; the numbers callers receive come from this array, so
     * inserting or reordering names can shift them.
     */
    private static final NameTable names = new NameTable(new String[]{"alignOff", "b", "begMarg", "begPad", "bendDist", "bMarg", "bOff", "connDist", "ctrX", "ctrXOff", "ctrY", "ctrYOff", "diam", "endMarg", "endPad", "h", "hArH", "hOff", "l", "lMarg", "lOff", "none", "primFontSz", "pyraAcctRatio", "r", "rMarg", "rOff", "secFontSz", "secSibSp", "sibSp", "sp", "stemThick", "t", "tMarg", "tOff", "userA", "userB", "userC", "userD", "userE", "userF", "userG", "userH", "userI", "userJ", "userK", "userL", "userM", "userN", "userO", "userP", "userQ", "userR", "userS", "userT", "userU", "userV", "userW", "userX", "userY", "userZ", "w", "wArH", "wOff"});

    public static int indexOf(String name) {
        return names.indexOf(name);
    }

    public static String nameOf(int index) {
        return names.nameAt(index);
    }
}

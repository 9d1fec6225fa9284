/*
 * Maps animation node-type names to integer codes and back through one shared NameTable, so
 * parsing and formatting use the same numbering.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class AnimationNodeTypeTable {
    final private static NameTable nodeTypeTable = new NameTable(1, new String[]{"default", "on-click", "with-previous", "after-previous", "timing-root", "main-sequence", "interactive-sequence"});

    public static int parseNodeType(String name) {
        // A name that is not in the table yields 0 instead of an error.
        return nodeTypeTable.contains(name) ? nodeTypeTable.indexOf(name) : 0;
    }

    public static String formatNodeType(int bc) {
        return nodeTypeTable.nameAt(bc);
    }
}

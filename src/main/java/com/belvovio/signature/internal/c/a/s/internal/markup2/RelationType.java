/*
 * Maps relationship type keywords to integer codes and back using a NameTable. parseRelType
 * returns 0 when the table does not contain the string, and relTypeName turns a code back into its
 * keyword.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class RelationType
{
    private static final NameTable TYPES = new NameTable(1, new String[] { "parOf", "presOf", "presParOf", "unknownRelationship" });
    
    public static int parseRelType(final String value) {
        if (RelationType.TYPES.contains(value)) {
            return RelationType.TYPES.indexOf(value);
        }
        return 0;
    }
    
    public static String relTypeName(final int value) {
        return RelationType.TYPES.nameAt(value);
    }
}

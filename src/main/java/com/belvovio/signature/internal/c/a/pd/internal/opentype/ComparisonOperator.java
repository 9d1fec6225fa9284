/*
 * Defines six comparison operators as int constants from 0 to 5. A static block registers each one
 * under a name with EnumBase, so the class works as an enumeration over Integer values.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

final class ComparisonOperator extends EnumBase {
    public final static int GREATER_THAN = 0;
    public final static int GREATER_THAN_OR_EQUAL_TO = 1;
    public final static int LESSER_THAN = 2;
    public final static int LESSER_THAN_OR_EQUAL_TO = 3;
    public final static int EQUAL_TO = 4;
    public final static int NOT_EQUAL_TO = 5;

    /**
     * Private so the class holds only its constants and is never instantiated.
     */
    private ComparisonOperator() {
    }

    static {
        register(new EnumDefinition(ComparisonOperator.class, Integer.class) {
            {
                addValue("GreaterThan", 0L);
                addValue("GreaterThanOrEqualTo", 1L);
                addValue("LesserThan", 2L);
                addValue("LesserThanOrEqualTo", 3L);
                addValue("EqualTo", 4L);
                addValue("NotEqualTo", 5L);
            }
        });
    }
}

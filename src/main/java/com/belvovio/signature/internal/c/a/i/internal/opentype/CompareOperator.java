package com.belvovio.signature.internal.c.a.i.internal.opentype;

/**
 * Describes comparison methods
 */
final class CompareOperator extends com.belvovio.signature.internal.shaded.engine.core.system.Enum {
    /**
     * Compares values using the "&gt;" operator.
     */
    public static final int GreaterThan = 0;
    /**
     * Compares values using the "&gt;=" operator.
     */
    public static final int GreaterThanOrEqualTo = 1;
    /**
     * Compares values using the "&lt;" operator.
     */
    public static final int LesserThan = 2;
    /**
     * Compares values using the "&lt;=" operator.
     */
    public static final int LesserThanOrEqualTo = 3;
    /**
     * Compares values using the "==" operator.
     */
    public static final int EqualTo = 4;
    /**
     * Compares values using the "!=" operator.
     */
    public static final int NotEqualTo = 5;


    // Register values in the static constructor.
    static {
        // Names and values registered here must stay in step with the int fields above. The ints
        // are widened to long for addConstant.
        com.belvovio.signature.internal.shaded.engine.core.system.Enum.register(new com.belvovio.signature.internal.shaded.engine.core.system.Enum.SimpleEnum(CompareOperator.class,
                Integer.class) {
            {

                addConstant("GreaterThan", (long) (0));
                addConstant("GreaterThanOrEqualTo", (long) (1));
                addConstant("LesserThan", (long) (2));
                addConstant("LesserThanOrEqualTo", (long) (3));
                addConstant("EqualTo", (long) (4));
                addConstant("NotEqualTo", (long) (5));
            }
        });
    }

    // Prevent from creating new instances.
    private CompareOperator() {
    }
}

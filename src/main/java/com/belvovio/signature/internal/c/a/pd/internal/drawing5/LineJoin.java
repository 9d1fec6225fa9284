package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

/**
 * Specifies the shape at the corners of paths.
 */
public final class LineJoin extends EnumBase {
    public final static int Miter = 0;
    public final static int Bevel = 1;
    public final static int Round = 2;
    public final static int MiterClipped = 3;

    static {
        // The registrar repeats each field's name and value. Keep the two in step when a join
        // style is added.
        register(new LineJoinRegistrar());
    }

    private static final class LineJoinRegistrar extends ConstantBinding {
        /**
         * Initializes a new instance of this class.
         */
        LineJoinRegistrar() {
            super(LineJoin.class, Integer.class);
            addConstant("Miter", 0L);
            addConstant("Bevel", 1L);
            addConstant("Round", 2L);
            addConstant("MiterClipped", 3L);
        }
    }

    /**
     * Initializes a new instance of this class.
     */
    private LineJoin() {
    }
}

/*
 * Integer codes for line-end arrow shapes, with zero meaning no arrow, and a name binding that the
 * static block registers when the class initializes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing9;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

public final class ArrowType extends EnumBase {
    /**
     No Arrow
     */
    public static final int NONE = 0;

    /**
     Arrow
     */
    public static final int ARROW = 1;

    /**
     Square
     */
    public static final int SQUARE = 2;

    /**
     Circle
     */
    public static final int CIRCLE = 3;


    private ArrowType() {
    }

    private static final class ArrowTypeInfo extends ConstantBinding {
        ArrowTypeInfo() {
            super(ArrowType.class, Integer.class);
            // The registered names carry an "Od" prefix and differ from the field names; for
            // example, "OdSquere" pairs with SQUARE, value 2.
            addConstant("OdNone", ArrowType.NONE);
            addConstant("OdArrow", ArrowType.ARROW);
            addConstant("OdSquere", ArrowType.SQUARE);
            addConstant("OdCircle", ArrowType.CIRCLE);
        }
    }

    static {
        register(new ArrowTypeInfo());
    }
}

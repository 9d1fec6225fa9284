/*
 * Defines nine border styles as int constants and, when the class loads, registers the same
 * numbers with display names through EnumBase.register. As a result, a value such as 3 can be
 * matched to the name "Solid" and the name matched back to 3.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pageoptions;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 Specifies a border style
 */
public final class BorderStyle2 extends EnumBase {
    /**
     No border
     */
    public final static int NONE = 0;
    /**
     Dotted border
     */
    public final static int DOTTED = 1;
    /**
     Dashed border
     */
    public final static int DASHED = 2;
    /**
     Solid border
     */
    public final static int SOLID = 3;
    /**
     Double border
     */
    public final static int DOUBLE = 4;
    /**
     Groove border
     */
    public final static int GROOVE = 5;
    /**
     Ridge border
     */
    public final static int RIDGE = 6;
    /**
     Inset border
     */
    public final static int INSET = 7;
    /**
     Outset border
     */
    public final static int OUTSET = 8;

    /**
     * The constructor is private so that no instances are created; callers use only the static int
     * constants.
     */
    private BorderStyle2()
    {
    }

    static
    {
        // Each number passed to addConstant must equal the matching int constant above. The
        // anonymous subclass adds all nine pairs in its instance initializer and declares Integer
        // as the value type.
        register(new EnumDefinition(BorderStyle2.class, Integer.class)
        {
            {
                addConstant("None", 0L);
                addConstant("Dotted", 1L);
                addConstant("Dashed", 2L);
                addConstant("Solid", 3L);
                addConstant("Double", 4L);
                addConstant("Groove", 5L);
                addConstant("Ridge", 6L);
                addConstant("Inset", 7L);
                addConstant("Outset", 8L);
            }
        });
    }
}

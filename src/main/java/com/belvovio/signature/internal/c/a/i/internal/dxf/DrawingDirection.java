package com.belvovio.signature.internal.c.a.i.internal.dxf;

import com.belvovio.signature.internal.libs.core.cad.system.Enum;

/**
 * Drawing direction. Values are:
 * 1 = Left to right;
 * 3 = Top to bottom;
 * 5 = By style (the flow direction is inherited from the associated text style).
 */
public final class DrawingDirection extends Enum
{
    /**
     * Left to right.
     */
    public static final int leftToRight = 1;

    /**
     * Top to bottom.
     */
    public static final int topToBottom = 3;

    /**
     * By style (the flow direction is inherited from the associated text style).
     */
    public static final int byStyle = 5;

    // Static constructor to initialize members.
    static
    {
        // Registration happens in the static initializer, so it is done before any name lookup.
        Enum.register(new DrawingDirectionSpec());
    }

    // Prevent auto-generated public constructor from being used.
    private DrawingDirection()
    {
    }

    private final static class DrawingDirectionSpec extends Enum.SimpleEnum
    {
        public DrawingDirectionSpec()
        {
            super(DrawingDirection.class, Integer.class);

            // Only the odd values 1, 3 and 5 are defined. The values 0, 2 and 4 have no registered
            // name.
            addConstant("LeftToRight", 1L);
            addConstant("TopToBottom", 3L);
            addConstant("ByStyle", 5L);
        }
    }
}

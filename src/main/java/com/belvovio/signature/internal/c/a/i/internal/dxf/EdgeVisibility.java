package com.belvovio.signature.internal.c.a.i.internal.dxf;

import com.belvovio.signature.internal.libs.core.cad.system.Enum;

/**
 * 1 = If Edge 1 is invisible. 2 = If Edge 2 is invisible. 4 = If Edge 3 is invisible. 8 = If Edge 4 is invisible.
 */
public final class EdgeVisibility extends Enum
{
    /**
     * All edges are visible.
     */
    public static final int allAreVisible = 0;

    /**
     * If the first edge is invisible.
     */
    public static final int firstEdge = 1;

    /**
     * If the second edge is invisible.
     */
    public static final int secondEdge = 2;

    /**
     * If the third edge is invisible.
     */
    public static final int thirdEdge = 4;

    /**
     * If the fourth edge is invisible.
     */
    public static final int fourthEdge = 8;

    // Static constructor to initialize members.
    static
    {
        // Registration happens in the static initializer, so it is done before any name lookup.
        Enum.register(new EdgeVisibilitySpec());
    }

    // Prevent auto-generated public constructor from being used.
    private EdgeVisibility()
    {
    }

    private final static class EdgeVisibilitySpec extends Enum.SimpleEnum
    {
        public EdgeVisibilitySpec()
        {
            super(EdgeVisibility.class, Integer.class);

            // The values are powers of two, so a stored value can be a sum. For example, 5 = 1 + 4
            // means the first and third edges are invisible, and 0 means none is.
            addConstant("ALLAREVISIBLE", 0L);
            addConstant("FIRSTEDGE", 1L);
            addConstant("SECONDEDGE", 2L);
            addConstant("THIRDEDGE", 4L);
            addConstant("FOURTHEDGE", 8L);
        }
    }
}

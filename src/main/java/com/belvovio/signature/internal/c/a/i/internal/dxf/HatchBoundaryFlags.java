package com.belvovio.signature.internal.c.a.i.internal.dxf;

import com.belvovio.signature.internal.array.FlagsAttribute;
import com.belvovio.signature.internal.libs.core.cad.system.Enum;

/**
 * The Type of boundary: 0 = Default; 1 = External; 2 = Polyline; 4 = Derived; 8 = Textbox; 16 = Outermost
 */
@FlagsAttribute
public final class HatchBoundaryFlags extends Enum
{
    /**
     * Default
     */
    public static final int defaultBoundary = 0;

    /**
     * External
     */
    public static final int external = 1;

    /**
     * Polyline
     */
    public static final int polyline = 2;

    /**
     * Derived
     */
    public static final int derived = 4;

    /**
     * Textbox
     */
    public static final int textbox = 8;

    /**
     * Outermost
     */
    public static final int outermost = 16;

    // Static constructor to initialize members.
    static
    {
        Enum.register(new HatchBoundaryFlagsSpec());
    }

    // Prevent auto-generated public constructor from being used.
    private HatchBoundaryFlags()
    {
    }

    /**
     * FlaggedEnum lets a value combine several boundary kinds. For example, 3 = External |
     * Polyline.
     */
    private final static class HatchBoundaryFlagsSpec extends Enum.FlaggedEnum
    {
        public HatchBoundaryFlagsSpec()
        {
            super(HatchBoundaryFlags.class, Integer.class);

            // Default is 0, meaning no bit is set, so it cannot be combined with or tested as a
            // bit.
            addConstant("Default", 0L);
            addConstant("External", 1L);
            addConstant("Polyline", 2L);
            addConstant("Derived", 4L);
            addConstant("Textbox", 8L);
            addConstant("Outermost", 16L);
        }
    }
}

/*
 * Defines bit flags for image display options. Each flag is a distinct power of two, so the flags
 * combine with bitwise OR; for example, clipping on plus monochrome gives 1 | 4 = 5.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.array.FlagsAttribute;

@FlagsAttribute
public final class ImageDisplayFlags extends com.belvovio.signature.internal.c.a.i.system.Enum
{
    private static final class FlagsDefinition extends FlaggedEnum
    {
        public FlagsDefinition()
        {
            super(ImageDisplayFlags.class, Integer.class);

            addConstant("ClippingIsOn", (long)1);
            addConstant("UnderlayIsOn", (long)2);
            addConstant("Monochrome", (long)4);
            addConstant("AdjustForBackground", (long)8);
            addConstant("ClipIsInsideMode", (long)16);
        }
    }

    static

    {
        // Registers the named constants with the Enum support once, when the class is first
        // initialized.
        com.belvovio.signature.internal.c.a.i.system.Enum.register(new FlagsDefinition());
    }

    /**
     * Private so the class is never instantiated and serves only as a holder for the constants.
     */
    private ImageDisplayFlags()
    {
    }

    public static final int clippingIsOn = 1;
    public static final int underlayIsOn = 2;
    public static final int monochrome = 4;
    public static final int adjustForBackground = 8;
    public static final int clipIsInsideMode = 16;
}

/*
 * Defines the five brush kinds as plain int constants, 0 to 4, which Brush2 switches on. The
 * static block registers a Definition with Enum so the same names and values are also known there.
 * The private constructor keeps the class from being instantiated.
 */
package com.belvovio.signature.internal.drawing.color;

import com.belvovio.signature.internal.core.common.drawing.system.Enum;

public final class BrushType2 extends Enum
{
    public static final int Solid = 0;
    public static final int Hatch = 1;
    public static final int Texture = 2;
    public static final int LinearGradient = 3;
    public static final int PathGradient = 4;

    static
    {
        // Runs once when the class is initialised, so registration happens on first use of the
        // class.
        Enum.register(new Definition());
    }

    private BrushType2()
    {
    }

    private static final class Definition extends Enum.SimpleEnum
    {
        Definition()
        {
            // Registers the names with an Integer underlying type; each addConstant below repeats
            // one int constant as a long and must keep the same name and number.
            super(BrushType2.class, Integer.class);

            addConstant("Solid", 0L);
            addConstant("Hatch", 1L);
            addConstant("Texture", 2L);
            addConstant("LinearGradient", 3L);
            addConstant("PathGradient", 4L);
        }
    }
}

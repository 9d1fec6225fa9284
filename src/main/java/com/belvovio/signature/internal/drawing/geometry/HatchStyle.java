/*
 * Registers integer-backed hatch style names with the EnumBase definition when the class
 * initializes. Values run from 0 to 52 with none skipped, and some names share a value: Min with
 * Horizontal at 0, and LargeGrid and Max with Cross at 4. Which name a value maps back to is
 * decided by EnumBase, not here.
 */
package com.belvovio.signature.internal.drawing.geometry;

import com.belvovio.signature.internal.lib.imaging.core.enums.EnumBase;

public final class HatchStyle extends EnumBase
{

    static
    {
        register(new Definition(com.belvovio.signature.internal.drawing.geometry.HatchStyle.class, Integer.class)
        {

            {
                addConstant("Horizontal", 0L);
                // Min registers the same value as Horizontal, so two names resolve to 0.
                addConstant("Min", 0L);
                addConstant("Vertical", 1L);
                addConstant("ForwardDiagonal", 2L);
                addConstant("BackwardDiagonal", 3L);
                addConstant("Cross", 4L);
                // LargeGrid and Max both repeat Cross's value 4, so three names share it;
                // DiagonalCross then resumes the sequence at 5.
                addConstant("LargeGrid", 4L);
                addConstant("Max", 4L);
                addConstant("DiagonalCross", 5L);
                // The twelve percentage styles from Percent05 to Percent90 take the consecutive
                // values 6 through 17, in rising order of their names.
                addConstant("Percent05", 6L);
                addConstant("Percent10", 7L);
                addConstant("Percent20", 8L);
                addConstant("Percent25", 9L);
                addConstant("Percent30", 10L);
                addConstant("Percent40", 11L);
                addConstant("Percent50", 12L);
                addConstant("Percent60", 13L);
                addConstant("Percent70", 14L);
                addConstant("Percent75", 15L);
                addConstant("Percent80", 16L);
                addConstant("Percent90", 17L);
                // From here each of the 35 remaining names has its own value, counting up by one
                // from 18 to SolidDiamond at 52.
                addConstant("LightDownwardDiagonal", 18L);
                addConstant("LightUpwardDiagonal", 19L);
                addConstant("DarkDownwardDiagonal", 20L);
                addConstant("DarkUpwardDiagonal", 21L);
                addConstant("WideDownwardDiagonal", 22L);
                addConstant("WideUpwardDiagonal", 23L);
                addConstant("LightVertical", 24L);
                addConstant("LightHorizontal", 25L);
                addConstant("NarrowVertical", 26L);
                addConstant("NarrowHorizontal", 27L);
                addConstant("DarkVertical", 28L);
                addConstant("DarkHorizontal", 29L);
                addConstant("DashedDownwardDiagonal", 30L);
                addConstant("DashedUpwardDiagonal", 31L);
                addConstant("DashedHorizontal", 32L);
                addConstant("DashedVertical", 33L);
                addConstant("SmallConfetti", 34L);
                addConstant("LargeConfetti", 35L);
                addConstant("ZigZag", 36L);
                addConstant("Wave", 37L);
                addConstant("DiagonalBrick", 38L);
                addConstant("HorizontalBrick", 39L);
                addConstant("Weave", 40L);
                addConstant("Plaid", 41L);
                addConstant("Divot", 42L);
                addConstant("DottedGrid", 43L);
                addConstant("DottedDiamond", 44L);
                addConstant("Shingle", 45L);
                addConstant("Trellis", 46L);
                addConstant("Sphere", 47L);
                addConstant("SmallGrid", 48L);
                addConstant("SmallCheckerBoard", 49L);
                addConstant("LargeCheckerBoard", 50L);
                addConstant("OutlinedDiamond", 51L);
                addConstant("SolidDiamond", 52L);
            }
        });
    }
}

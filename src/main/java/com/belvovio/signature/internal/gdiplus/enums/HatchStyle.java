/*
 * Registers fifty-three hatch pattern names with the Enum registry as a plain Long-stored enum,
 * numbered contiguously from 0 to 52 with no repeated values. The registration runs in the static
 * initializer, so every name is in place once the class is initialized, and the private
 * constructor leaves the class with no instances of its own.
 */
package com.belvovio.signature.internal.gdiplus.enums;

import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Enum;

public final class HatchStyle extends Enum {
    static {
        Enum.register(new PlainEnumInfo(HatchStyle.class, Long.class) {{
            // Because values run from 0 without gaps, the count of constants, 53, is one more than
            // the last value.
            addConstant("HatchStyleHorizontal", 0L);
            addConstant("HatchStyleVertical", 1L);
            addConstant("HatchStyleForwardDiagonal", 2L);
            addConstant("HatchStyleBackwardDiagonal", 3L);
            addConstant("HatchStyleLargeGrid", 4L);
            addConstant("HatchStyleDiagonalCross", 5L);
            // Twelve percentage densities, 05 through 90, take values 6 to 17; the leading zero in
            // 05 is part of the registered name.
            addConstant("HatchStyle05Percent", 6L);
            addConstant("HatchStyle10Percent", 7L);
            addConstant("HatchStyle20Percent", 8L);
            addConstant("HatchStyle25Percent", 9L);
            addConstant("HatchStyle30Percent", 10L);
            addConstant("HatchStyle40Percent", 11L);
            addConstant("HatchStyle50Percent", 12L);
            addConstant("HatchStyle60Percent", 13L);
            addConstant("HatchStyle70Percent", 14L);
            addConstant("HatchStyle75Percent", 15L);
            addConstant("HatchStyle80Percent", 16L);
            addConstant("HatchStyle90Percent", 17L);
            // Values 18 to 33 are sixteen directional line variants in light, dark, wide, narrow
            // and dashed forms.
            addConstant("HatchStyleLightDownwardDiagonal", 18L);
            addConstant("HatchStyleLightUpwardDiagonal", 19L);
            addConstant("HatchStyleDarkDownwardDiagonal", 20L);
            addConstant("HatchStyleDarkUpwardDiagonal", 21L);
            addConstant("HatchStyleWideDownwardDiagonal", 22L);
            addConstant("HatchStyleWideUpwardDiagonal", 23L);
            addConstant("HatchStyleLightVertical", 24L);
            addConstant("HatchStyleLightHorizontal", 25L);
            addConstant("HatchStyleNarrowVertical", 26L);
            addConstant("HatchStyleNarrowHorizontal", 27L);
            addConstant("HatchStyleDarkVertical", 28L);
            addConstant("HatchStyleDarkHorizontal", 29L);
            addConstant("HatchStyleDashedDownwardDiagonal", 30L);
            addConstant("HatchStyleDashedUpwardDiagonal", 31L);
            addConstant("HatchStyleDashedHorizontal", 32L);
            addConstant("HatchStyleDashedVertical", 33L);
            // From 34 onward the names describe textured or geometric fills, up to 52.
            addConstant("HatchStyleSmallConfetti", 34L);
            addConstant("HatchStyleLargeConfetti", 35L);
            addConstant("HatchStyleZigZag", 36L);
            addConstant("HatchStyleWave", 37L);
            addConstant("HatchStyleDiagonalBrick", 38L);
            addConstant("HatchStyleHorizontalBrick", 39L);
            addConstant("HatchStyleWeave", 40L);
            addConstant("HatchStylePlaid", 41L);
            addConstant("HatchStyleDivot", 42L);
            addConstant("HatchStyleDottedGrid", 43L);
            addConstant("HatchStyleDottedDiamond", 44L);
            addConstant("HatchStyleShingle", 45L);
            addConstant("HatchStyleTrellis", 46L);
            addConstant("HatchStyleSphere", 47L);
            addConstant("HatchStyleSmallGrid", 48L);
            addConstant("HatchStyleSmallCheckerBoard", 49L);
            addConstant("HatchStyleLargeCheckerBoard", 50L);
            addConstant("HatchStyleOutlinedDiamond", 51L);
            // SolidDiamond, at 52, is the highest registered value.
            addConstant("HatchStyleSolidDiamond", 52L);
        }});
    }
    private HatchStyle() {}

}

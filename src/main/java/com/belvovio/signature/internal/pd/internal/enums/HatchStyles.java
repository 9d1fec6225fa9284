package com.belvovio.signature.internal.pd.internal.enums;

import com.belvovio.signature.internal.c.a.pd.internal.lang.EnumBase;

/**
 * <b>HatchStyle</b><br/><br/>An Enum that specifies the different types of hatch patterns.<br/>
 */
public final class HatchStyles extends EnumBase {
    //<!-- _this = class:value type:Integer -->
	/**
	 * <b>HatchStyleHorizontal [0]</b><br/><br/>
	 * <!-- \dn The pattern is horizontal lines. -->The pattern is horizontal lines.<br/>
	 */
	public static final int HATCH_STYLE_HORIZONTAL = 0;
	
	/**
	 * <b>HatchStyleVertical [1]</b><br/><br/>
	 * <!-- \dn The pattern is vertical lines. -->The pattern is vertical lines.<br/>
	 */
	public static final int HATCH_STYLE_VERTICAL = 1;
	
	/**
	 * <b>HatchStyleForwardDiagonal [2]</b><br/><br/>
	 * <!-- \dn The pattern is lines going upward from left to right. -->The
	 * pattern is lines going upward from left to right.<br/>
	 */
	public static final int HATCH_STYLE_FORWARD_DIAGONAL = 2;
	
	/**
	 * <b>HatchStyleBackwardDiagonal [3]</b><br/><br/>
	 * <!-- \dn The pattern is lines going downward from left to right. -->The
	 * pattern is lines going downward from left to right.<br/>
	 */
	public static final int HATCH_STYLE_BACKWARD_DIAGONAL = 3;
	
	/**
	 * <b>HatchStyleLargeGrid [4]</b><br/><br/>
	 * <!-- \dn The pattern is crosshatched. -->The pattern is crosshatched.<br/>
	 */
	public static final int HATCH_STYLE_LARGE_GRID = 4;
	
	/**
	 * <b>HatchStyleDiagonalCross [5]</b><br/><br/>
	 * <!-- \dn The pattern is crosshatched using diagonal lines. -->The pattern
	 * is crosshatched using diagonal lines.<br/>
	 */
	public static final int HATCH_STYLE_DIAGONAL_CROSS = 5;
	
	/**
	 * <b>HatchStyle05Percent [6]</b><br/><br/>
	 * <!-- \dn Specifies a 5-percent hatch. The ratio of foreground color to
	 * background color is 5:100. -->Specifies a 5-percent hatch. The ratio of
	 * foreground color to background color is 5:100.<br/>
	 */
	public static final int HATCH_STYLE_05_PERCENT = 6;
	
	/**
	 * <b>HatchStyle10Percent [7]</b><br/><br/>
	 * <!-- \dn Specifies a 10-percent hatch. The ratio of foreground color to
	 * background color is 10:100. -->Specifies a 10-percent hatch. The ratio of
	 * foreground color to background color is 10:100.<br/>
	 */
	public static final int HATCH_STYLE_10_PERCENT = 7;
	
	/**
	 * <b>HatchStyle20Percent [8]</b><br/><br/>
	 * <!-- \dn Specifies a 20-percent hatch. The ratio of foreground color to
	 * background color is 20:100. -->Specifies a 20-percent hatch. The ratio of
	 * foreground color to background color is 20:100.<br/>
	 */
	public static final int HATCH_STYLE_20_PERCENT = 8;
	
	/**
	 * <b>HatchStyle25Percent [9]</b><br/><br/>
	 * <!-- \dn Specifies a 25-percent hatch. The ratio of foreground color to
	 * background color is 25:100. -->Specifies a 25-percent hatch. The ratio of
	 * foreground color to background color is 25:100.<br/>
	 */
	public static final int HATCH_STYLE_25_PERCENT = 9;
	
	/**
	 * <b>HatchStyle30Percent [10]</b><br/><br/>
	 * <!-- \dn Specifies a 30-percent hatch. The ratio of foreground color to
	 * background color is 30:100. -->Specifies a 30-percent hatch. The ratio of
	 * foreground color to background color is 30:100.<br/>
	 */
	public static final int HATCH_STYLE_30_PERCENT = 10;
	
	/**
	 * <b>HatchStyle40Percent [11]</b><br/><br/>
	 * <!-- \dn Specifies a 40-percent hatch. The ratio of foreground color to
	 * background color is 40:100. -->Specifies a 40-percent hatch. The ratio of
	 * foreground color to background color is 40:100.<br/>
	 */
	public static final int HATCH_STYLE_40_PERCENT = 11;
	
	/**
	 * <b>HatchStyle50Percent [12]</b><br/><br/>
	 * <!-- \dn Specifies a 50-percent hatch. The ratio of foreground color to
	 * background color is 50:100. -->Specifies a 50-percent hatch. The ratio of
	 * foreground color to background color is 50:100.<br/>
	 */
	public static final int HATCH_STYLE_50_PERCENT = 12;
	
	/**
	 * <b>HatchStyle60Percent [13]</b><br/><br/>
	 * <!-- \dn Specifies a 60-percent hatch. The ratio of foreground color to
	 * background color is 60:100. -->Specifies a 60-percent hatch. The ratio of
	 * foreground color to background color is 60:100.<br/>
	 */
	public static final int HATCH_STYLE_60_PERCENT = 13;
	
	/**
	 * <b>HatchStyle70Percent [14]</b><br/><br/>
	 * <!-- \dn Specifies a 70-percent hatch. The ratio of foreground color to
	 * background color is 70:100. -->Specifies a 70-percent hatch. The ratio of
	 * foreground color to background color is 70:100.<br/>
	 */
	public static final int HATCH_STYLE_70_PERCENT = 14;
	
	/**
	 * <b>HatchStyle75Percent [15]</b><br/><br/>
	 * <!-- \dn Specifies a 75-percent hatch. The ratio of foreground color to
	 * background color is 75:100. -->Specifies a 75-percent hatch. The ratio of
	 * foreground color to background color is 75:100.<br/>
	 */
	public static final int HATCH_STYLE_75_PERCENT = 15;
	
	/**
	 * <b>HatchStyle80Percent [16]</b><br/><br/>
	 * <!-- \dn Specifies a 80-percent hatch. The ratio of foreground color to
	 * background color is 80:100. -->Specifies a 80-percent hatch. The ratio of
	 * foreground color to background color is 80:100.<br/>
	 */
	public static final int HATCH_STYLE_80_PERCENT = 16;
	
	/**
	 * <b>HatchStyle90Percent [17]</b><br/><br/>
	 * <!-- \dn Specifies a 90-percent hatch. The ratio of foreground color to
	 * background color is 90:100. -->Specifies a 90-percent hatch. The ratio of
	 * foreground color to background color is 90:100.<br/>
	 */
	public static final int HATCH_STYLE_90_PERCENT = 17;
	
	/**
	 * <b>HatchStyleLightDownwardDiagonal [18]</b><br/><br/>
	 * <!-- \dn Specifies diagonal lines that slant to the right from top
	 * points to bottom points. -->Specifies diagonal lines that slant to the
	 * right from top points to bottom points.<br/>
	 */
	public static final int HATCH_STYLE_LIGHT_DOWNWARD_DIAGONAL = 18;
	
	/**
	 * <b>HatchStyleLightUpwardDiagonal [19]</b><br/><br/>
	 * <!-- \dn Specifies diagonal lines that slant to the left from top points
	 * to bottom points. -->Specifies diagonal lines that slant to the left from
	 * top points to bottom points.<br/>
	 */
	public static final int HATCH_STYLE_LIGHT_UPWARD_DIAGONAL = 19;
	
	/**
	 * <b>HatchStyleDarkDownwardDiagonal [20]</b><br/><br/>
	 * <!-- \dn Specifies the same pattern as a HatchStyleUpwardDiagonal pattern,
	 * but heavier and with a darker line. -->Specifies the same pattern as a
	 * HatchStyleUpwardDiagonal pattern, but heavier and with a darker line.<br/>
	 */
	public static final int HATCH_STYLE_DARK_DOWNWARD_DIAGONAL = 20;
	
	/**
	 * <b>HatchStyleDarkUpwardDiagonal [21]</b><br/><br/>
	 * <!-- \dn Specifies the same pattern as a HatchStyleForwardDiagonal
	 * pattern, but heavier and with a darker line. -->Specifies the same
	 * pattern as a HatchStyleForwardDiagonal pattern, but heavier and with a
	 * darker line.<br/>
	 */
	public static final int HATCH_STYLE_DARK_UPWARD_DIAGONAL = 21;
	
	/**
	 * <b>HatchStyleWideDownwardDiagonal [22]</b><br/><br/>
	 * <!-- \dn Specifies diagonal lines that slant to the right from top points
	 * to bottom points and are spaced 50 percent further apart than on a
	 * HatchStyleLightDownwardDiagonal pattern. -->Specifies diagonal lines that
	 * slant to the right from top points to bottom points and are spaced 50
	 * percent further apart than on a HatchStyleLightDownwardDiagonal pattern.<br/>
	 */
	public static final int HATCH_STYLE_WIDE_DOWNWARD_DIAGONAL = 22;
	
	/**
	 * <b>HatchStyleWideUpwardDiagonal [23]</b><br/><br/>
	 * <!-- \dn Specifies diagonal lines that slant to the left from top points
	 * to bottom points and are spaced 50 percent further apart than on a
	 * HatchStyleLightUpwardDiagonal pattern -->Specifies diagonal lines that
	 * slant to the left from top points to bottom points and are spaced 50
	 * percent further apart than on a HatchStyleLightUpwardDiagonal pattern<br/>
	 */
	public static final int HATCH_STYLE_WIDE_UPWARD_DIAGONAL = 23;
	
	/**
	 * <b>HatchStyleLightVertical [24]</b><br/><br/>
	 * <!-- \dn Specifies vertical lines that are spaced 50 percent closer
	 * together than on a HatchStyleVertical pattern. -->Specifies vertical
	 * lines that are spaced 50 percent closer together than on a
	 * HatchStyleVertical pattern.<br/>
	 */
	public static final int HATCH_STYLE_LIGHT_VERTICAL = 24;
	
	/**
	 * <b>HatchStyleLightHorizontal [25]</b><br/><br/>
	 * <!-- \dn Specifies horizontal lines that are spaced 50 percent closer
	 * together than on a HatchStyleHorizontal pattern. -->Specifies horizontal
	 * lines that are spaced 50 percent closer together than on a
	 * HatchStyleHorizontal pattern.<br/>
	 */
	public static final int HATCH_STYLE_LIGHT_HORIZONTAL = 25;
	
	/**
	 * <b>HatchStyleNarrowVertical [26]</b><br/><br/>
	 * <!-- \dn Specifies vertical lines that are spaced 75 percent closer
	 * together than hatch style HatchStyleVertical (or 25 percent closer
	 * together than HatchStyleLightVertical). -->Specifies vertical lines that
	 * are spaced 75 percent closer together than hatch style HatchStyleVertical
	 * (or 25 percent closer together than HatchStyleLightVertical).<br/>
	 */
	public static final int HATCH_STYLE_NARROW_VERTICAL = 26;
	
	/**
	 * <b>HatchStyleNarrowHorizontal [27]</b><br/><br/>
	 * <!-- \dn Specifies horizontal lines that are spaced 75 percent closer
	 * together than hatch style HatchStyleHorizontal (or 25 percent closer
	 * together than HatchStyleLightHorizontal). -->Specifies horizontal lines
	 * that are spaced 75 percent closer together than hatch style
	 * HatchStyleHorizontal (or 25 percent closer together than
	 * HatchStyleLightHorizontal).<br/>
	 */
	public static final int HATCH_STYLE_NARROW_HORIZONTAL = 27;
	
	/**
	 * <b>HatchStyleDarkVertical [28]</b><br/><br/>
	 * <!-- \dn Specifies vertical lines that are spaced the same distance apart
	 * as hatch style HatchStyleVertical, but are 50 percent wider. -->Specifies
	 * vertical lines that are spaced the same distance apart as hatch style
	 * HatchStyleVertical, but are 50 percent wider.<br/>
	 */
	public static final int HATCH_STYLE_DARK_VERTICAL = 28;
	
	/**
	 * <b>HatchStyleDarkHorizontal [29]</b><br/><br/>
	 * <!-- \dn Specifies horizontal lines that are spaced the same distance
	 * apart as hatch style HatchStyleHorizontal, but are 50 percent wider. -->Specifies
	 * horizontal lines that are spaced the same distance apart as hatch style
	 * HatchStyleHorizontal, but are 50 percent wider.<br/>
	 */
	public static final int HATCH_STYLE_DARK_HORIZONTAL = 29;
	
	/**
	 * <b>HatchStyleDashedDownwardDiagonal [30]</b><br/><br/>
	 * <!-- \dn Specifies dashed diagonal lines, that slant to the right from
	 * top points to bottom points. -->Specifies dashed diagonal lines, that
	 * slant to the right from top points to bottom points.<br/>
	 */
	public static final int HATCH_STYLE_DASHED_DOWNWARD_DIAGONAL = 30;
	
	/**
	 * <b>HatchStyleDashedUpwardDiagonal [31]</b><br/><br/>
	 * <!-- \dn Specifies dashed diagonal lines, that slant to the left from top
	 * points to bottom points. -->Specifies dashed diagonal lines, that slant
	 * to the left from top points to bottom points.<br/>
	 */
	public static final int HATCH_STYLE_DASHED_UPWARD_DIAGONAL = 31;
	
	/**
	 * <b>HatchStyleDashedHorizontal [32]</b><br/><br/>
	 * <!-- \dn Specifies dashed horizontal lines. -->Specifies dashed horizontal
	 * lines.<br/>
	 */
	public static final int HATCH_STYLE_DASHED_HORIZONTAL = 32;
	
	/**
	 * <b>HatchStyleDashedVertical [33]</b><br/><br/>
	 * <!-- \dn Specifies dashed vertical lines. -->Specifies dashed vertical
	 * lines.<br/>
	 */
	public static final int HATCH_STYLE_DASHED_VERTICAL = 33;
	
	/**
	 * <b>HatchStyleSmallConfetti [34]</b><br/><br/>
	 * <!-- \dn Specifies a hatch that has the appearance of confetti. -->Specifies
	 * a hatch that has the appearance of confetti.<br/>
	 */
	public static final int HATCH_STYLE_SMALL_CONFETTI = 34;
	
	/**
	 * <b>HatchStyleLargeConfetti [35]</b><br/><br/>
	 * <!-- \dn Specifies a hatch that has the appearance of confetti, but is
	 * composed of larger pieces than the pattern of the HatchStyleSmallConfetti
	 * hatch. -->Specifies a hatch that has the appearance of confetti, but is
	 * composed of larger pieces than the pattern of the HatchStyleSmallConfetti
	 * hatch.<br/>
	 */
	public static final int HATCH_STYLE_LARGE_CONFETTI = 35;
	
	/**
	 * <b>HatchStyleZigZag [36]</b><br/><br/>
	 * <!-- \dn Specifies horizontal lines that are composed of zigzags. -->Specifies
	 * horizontal lines that are composed of zigzags.<br/>
	 */
	public static final int HATCH_STYLE_ZIG_ZAG = 36;
	
	/**
	 * <b>HatchStyleWave [37]</b><br/><br/>
	 * <!-- \dn Specifies horizontal lines that are composed of tildes. -->Specifies
	 * horizontal lines that are composed of tildes.<br/>
	 */
	public static final int HATCH_STYLE_WAVE = 37;
	
	/**
	 * <b>HatchStyleDiagonalBrick [38]</b><br/><br/>
	 * <!-- \dn Specifies a pattern of bricks that slant to the right from top
	 * points to bottom points. -->Specifies a pattern of bricks that slant to
	 * the right from top points to bottom points.<br/>
	 */
	public static final int HATCH_STYLE_DIAGONAL_BRICK = 38;
	
	/**
	 * <b>HatchStyleHorizontalBrick [39]</b><br/><br/>
	 * <!-- \dn Specifies a pattern of horizontally oriented bricks. -->Specifies
	 * a pattern of horizontally oriented bricks.<br/>
	 */
	public static final int HATCH_STYLE_HORIZONTAL_BRICK = 39;
	
	/**
	 * <b>HatchStyleWeave [40]</b><br/><br/>
	 * <!-- \dn Specifies a pattern that has the appearance of a woven material.
	 * -->Specifies a pattern that has the appearance of a woven material.<br/>
	 */
	public static final int HATCH_STYLE_WEAVE = 40;
	
	/**
	 * <b>HatchStylePlaid [41]</b><br/><br/>
	 * <!-- \dn Specifies a plaided hatch pattern. -->Specifies a plaided hatch
	 * pattern.<br/>
	 */
	public static final int HATCH_STYLE_PLAID = 41;
	
	/**
	 * <b>HatchStyleDivot [42]</b><br/><br/>
	 * <!-- \dn Specifies a pattern of divots (an indentation formed by removing
	 * a piece of turf) that point upward. -->Specifies a pattern of divots (an
	 * indentation formed by removing a piece of turf) that point upward.<br/>
	 */
	public static final int HATCH_STYLE_DIVOT = 42;
	
	/**
	 * <b>HatchStyleDottedGrid [43]</b><br/><br/>
	 * <!-- \dn Specifies a pattern of dots arranged in a rectilinear pattern. -->Specifies
	 * a pattern of dots arranged in a rectilinear pattern.<br/>
	 */
	public static final int HATCH_STYLE_DOTTED_GRID = 43;
	
	/**
	 * <b>HatchStyleDottedDiamond [44]</b><br/><br/>
	 * <!-- \dn Specifies a pattern of dots arranged diagonally. -->Specifies a
	 * pattern of dots arranged diagonally.<br/>
	 */
	public static final int HATCH_STYLE_DOTTED_DIAMOND = 44;
	
	/**
	 * <b>HatchStyleShingle [45]</b><br/><br/>
	 * <!-- \dn Specifies a pattern that has the appearance of scales rotated up
	 * 45 degrees from horizontal. -->Specifies a pattern that has the
	 * appearance of scales rotated up 45 degrees from horizontal.<br/>
	 */
	public static final int HATCH_STYLE_SHINGLE = 45;
	
	/**
	 * <b>HatchStyleTrellis [46]</b><br/><br/>
	 * <!-- \dn Specifies a pattern that has the appearance of a garden trellis.
	 * -->Specifies a pattern that has the appearance of a garden trellis.<br/>
	 */
	public static final int HATCH_STYLE_TRELLIS = 46;
	
	/**
	 * <b>HatchStyleSphere [47]</b><br/><br/>
	 * <!-- \dn Specifies a pattern with the appearance of spheres. -->Specifies
	 * a pattern with the appearance of spheres.<br/>
	 */
	public static final int HATCH_STYLE_SPHERE = 47;
	
	/**
	 * <b>HatchStyleSmallGrid [48]</b><br/><br/>
	 * <!-- \dn Specifies a pattern of horizontal and vertical lines that are
	 * spaced 50 percent closer together than on the HatchStyleCross pattern.
	 * -->Specifies a pattern of horizontal and vertical lines that are spaced
	 * 50 percent closer together than on the HatchStyleCross pattern.<br/>
	 */
	public static final int HATCH_STYLE_SMALL_GRID = 48;
	
	/**
	 * <b>HatchStyleSmallCheckerBoard [49]</b><br/><br/>
	 * <!-- \dn Specifies a pattern of squares. -->Specifies a pattern of
	 * squares.<br/>
	 */
	public static final int HATCH_STYLE_SMALL_CHECKER_BOARD = 49;
	
	/**
	 * <b>HatchStyleLargeCheckerBoard [50]</b><br/><br/>
	 * <!-- \dn Specifies a pattern of squares that are 50 percent larger than
	 * squares on a HatchStyleSmallCheckerBoard pattern. -->Specifies a pattern
	 * of squares that are 50 percent larger than squares on a
	 * HatchStyleSmallCheckerBoard pattern.<br/>
	 */
	public static final int HATCH_STYLE_LARGE_CHECKER_BOARD = 50;
	
	/**
	 * <b>HatchStyleOutlinedDiamond [51]</b><br/><br/>
	 * <!-- \dn Specifies a pattern of outlined diamonds. -->Specifies a pattern
	 * of outlined diamonds.
	 */
	public static final int HATCH_STYLE_OUTLINED_DIAMOND = 51;
	
	/**
	 * <b>HatchStyleSolidDiamond [52]</b><br/><br/>
	 * <!-- \dn Specifies a pattern of solid diamonds. -->Specifies a pattern of
	 * solid diamonds.<br/>
	 */
	public static final int HATCH_STYLE_SOLID_DIAMOND = 52;
	
	//<!-- Internal -->
    private HatchStyles() {}
    
    /**
     * Binds each HatchStyle name to its integer value for EnumBase. The numbers are written twice,
     * once in the public fields above and once here. Changing one list without the other makes the
     * registered name and the constant disagree.
     */
    private static final class HatchStylesLoader extends ConstantBinding {
        /**
         * This constructor only declares entries. It runs when the static block below creates the
         * loader instance.
         */
        HatchStylesLoader() {
            // The value type is Integer, to match the int fields of this class.
            super(HatchStyles.class, Integer.class);
            
            // Values are given explicitly rather than by position. They run without gaps from 0 to
            // 52, so there are 53 styles in total. A new style would take 53 and needs both a new
            // field and a new entry here.
            addConstant("HatchStyleHorizontal", 0);
            addConstant("HatchStyleVertical", 1);
            addConstant("HatchStyleForwardDiagonal", 2);
            addConstant("HatchStyleBackwardDiagonal", 3);
            // The first six values are the plain line and cross patterns. The percent styles
            // follow directly from 6.
            addConstant("HatchStyleLargeGrid", 4);
            addConstant("HatchStyleDiagonalCross", 5);
            // The percent styles 6 to 17 are consecutive, but the percentages are not evenly
            // spaced (5, 10, 20, 25, 30, 40, 50, 60, 70, 75, 80, 90). The value therefore cannot
            // be computed from the percentage: 25 percent is 9, not 8.
            addConstant("HatchStyle05Percent", 6);
            addConstant("HatchStyle10Percent", 7);
            addConstant("HatchStyle20Percent", 8);
            addConstant("HatchStyle25Percent", 9);
            addConstant("HatchStyle30Percent", 10);
            addConstant("HatchStyle40Percent", 11);
            addConstant("HatchStyle50Percent", 12);
            addConstant("HatchStyle60Percent", 13);
            addConstant("HatchStyle70Percent", 14);
            // 75 percent has its own slot between 70 and 80, which pushes 80 and 90 percent to 16
            // and 17.
            addConstant("HatchStyle75Percent", 15);
            addConstant("HatchStyle80Percent", 16);
            addConstant("HatchStyle90Percent", 17);
            // From 18 to 23 the styles come in downward/upward pairs, with downward always the
            // even value and upward the next odd one: light 18/19, dark 20/21, wide 22/23.
            addConstant("HatchStyleLightDownwardDiagonal", 18);
            addConstant("HatchStyleLightUpwardDiagonal", 19);
            // The dark pair keeps the same order as the light pair, downward even and upward odd.
            addConstant("HatchStyleDarkDownwardDiagonal", 20);
            addConstant("HatchStyleDarkUpwardDiagonal", 21);
            addConstant("HatchStyleWideDownwardDiagonal", 22);
            addConstant("HatchStyleWideUpwardDiagonal", 23);
            // From 24 to 29 the styles come in vertical/horizontal pairs, with vertical even and
            // horizontal odd: light 24/25, narrow 26/27, dark 28/29. This is the reverse of 0 and
            // 1, where horizontal is 0 and vertical is 1.
            addConstant("HatchStyleLightVertical", 24);
            addConstant("HatchStyleLightHorizontal", 25);
            addConstant("HatchStyleNarrowVertical", 26);
            addConstant("HatchStyleNarrowHorizontal", 27);
            addConstant("HatchStyleDarkVertical", 28);
            addConstant("HatchStyleDarkHorizontal", 29);
            // The dashed styles keep the diagonal pairing, downward 30 and upward 31. They then
            // switch back to horizontal before vertical, at 32 and 33.
            addConstant("HatchStyleDashedDownwardDiagonal", 30);
            addConstant("HatchStyleDashedUpwardDiagonal", 31);
            addConstant("HatchStyleDashedHorizontal", 32);
            addConstant("HatchStyleDashedVertical", 33);
            // Small and large variants sit next to each other with small first: confetti 34/35,
            // and the checkerboards at 49/50.
            addConstant("HatchStyleSmallConfetti", 34);
            addConstant("HatchStyleLargeConfetti", 35);
            addConstant("HatchStyleZigZag", 36);
            addConstant("HatchStyleWave", 37);
            addConstant("HatchStyleDiagonalBrick", 38);
            addConstant("HatchStyleHorizontalBrick", 39);
            addConstant("HatchStyleWeave", 40);
            addConstant("HatchStylePlaid", 41);
            addConstant("HatchStyleDivot", 42);
            addConstant("HatchStyleDottedGrid", 43);
            addConstant("HatchStyleDottedDiamond", 44);
            addConstant("HatchStyleShingle", 45);
            addConstant("HatchStyleTrellis", 46);
            addConstant("HatchStyleSphere", 47);
            // Small grid is 48 while large grid is 4, so sizes of the same shape are not always
            // neighbours.
            addConstant("HatchStyleSmallGrid", 48);
            addConstant("HatchStyleSmallCheckerBoard", 49);
            addConstant("HatchStyleLargeCheckerBoard", 50);
            addConstant("HatchStyleOutlinedDiamond", 51);
            // 52 is the highest value registered. Any number above it, or any negative number, has
            // no name in this binding.
            addConstant("HatchStyleSolidDiamond", 52);
        }
    }

    static {
        // Registration runs when HatchStyles is initialized. Reading a HATCH_STYLE_* field does
        // not trigger that, because the fields are compile-time constants that Java inlines where
        // they are used.
        EnumBase.register(new HatchStylesLoader());
    }
    
}

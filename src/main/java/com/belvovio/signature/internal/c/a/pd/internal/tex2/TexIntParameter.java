/*
 * Defines named integer codes, each registered with EnumBase and repeated as a compile-time int
 * field. Values run from 1 to 39, then jump to 256, 257 and 258 for Span, Cr and CrCr. No name has
 * the value 0. Several names share a value with the name just before them, so a code alone cannot
 * always identify one name. Callers compare against the int fields, and the EnumBase registry
 * holds the same name and value pairs.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

final class TexIntParameter extends EnumBase {
    /**
     * Private, and nothing in the class calls it, so no instance is ever created. The class serves
     * only its constants and its registration.
     */
    private TexIntParameter() {
    }

    static
    {
        // Runs once, when the class is first initialized. Every value passed here must match the
        // field of the same name below, or the registry and the fields disagree.
        EnumBase.register(new EnumBase.EnumDefinition(TexIntParameter.class, Integer.class) {
            {
                addConstant(
                        "WidthOffset"
                        , 1L);
                addConstant(
                        "HeightOffset"
                        , 2L);
                addConstant(
                        "DepthOffset"
                        , 3L);
                // LastNodeType is registered with 3, the same value as DepthOffset. A lookup by
                // value therefore cannot tell the two apart.
                addConstant(
                        "LastNodeType"
                        , 3L);
                addConstant(
                        "InputLineNo"
                        , 4L);
                addConstant(
                        "Badness"
                        , 5L);
                addConstant(
                        "ObjectTeXFirstRInt"
                        , 6L);
                // ObjectTeXVersion shares 6 with ObjectTeXFirstRInt.
                addConstant(
                        "ObjectTeXVersion"
                        , 6L);
                addConstant(
                        "ObjectLastObj"
                        , 7L);
                addConstant(
                        "ObjectLastXForm"
                        , 8L);
                addConstant(
                        "ObjectLastXImage"
                        , 9L);
                addConstant(
                        "ObjectLastXImagePages"
                        , 10L);
                addConstant(
                        "ObjectLastAnnot"
                        , 11L);
                addConstant(
                        "ObjectLastXPos"
                        , 12L);
                addConstant(
                        "ObjectLastYPos"
                        , 13L);
                addConstant(
                        "ObjectRetVal"
                        , 14L);
                addConstant(
                        "ObjectLastXImageColorDepth"
                        , 15L);
                addConstant(
                        "ElapsedTime"
                        , 16L);
                addConstant(
                        "ObjectShellEscape"
                        , 17L);
                addConstant(
                        "RandomSeed"
                        , 18L);
                addConstant(
                        "ObjectLastLink"
                        , 19L);
                // ObjectTeXLastItem shares 19 with ObjectLastLink.
                addConstant(
                        "ObjectTeXLastItem"
                        , 19L);
                addConstant(
                        "eTeXInt"
                        , 20L);
                // eTeXVersion shares 20 with eTeXInt.
                addConstant(
                        "eTeXVersion"
                        , 20L);
                addConstant(
                        "CurrentGroupLevel"
                        , 21L);
                addConstant(
                        "CurrentGroupType"
                        , 22L);
                addConstant(
                        "CurrentIfLevel"
                        , 23L);
                addConstant(
                        "CurrentIfType"
                        , 24L);
                addConstant(
                        "CurrentIfBranch"
                        , 25L);
                addConstant(
                        "GlueStretchOrder"
                        , 26L);
                addConstant(
                        "GlueShrinkOrder"
                        , 27L);
                addConstant(
                        "eTeXDim"
                        , 28L);
                // FontCharWd shares 28 with eTeXDim.
                addConstant(
                        "FontCharWd"
                        , 28L);
                addConstant(
                        "FontCharHt"
                        , 29L);
                addConstant(
                        "FontCharDp"
                        , 30L);
                addConstant(
                        "FontCharIc"
                        , 31L);
                addConstant(
                        "ParShapeLength"
                        , 32L);
                addConstant(
                        "ParShapeIndent"
                        , 33L);
                addConstant(
                        "ParShapeDimen"
                        , 34L);
                addConstant(
                        "GlueStretch"
                        , 35L);
                addConstant(
                        "GlueShrink"
                        , 36L);
                addConstant(
                        "eTeXGlue"
                        , 37L);
                // MuToGlue shares 37 with eTeXGlue.
                addConstant(
                        "MuToGlue"
                        , 37L);
                addConstant(
                        "eTeXMu"
                        , 38L);
                // GlueToMu shares 38 with eTeXMu.
                addConstant(
                        "GlueToMu"
                        , 38L);
                addConstant(
                        "eTeXExpr"
                        , 39L);
                // The codes jump from 39 to 256 here, leaving 40 through 255 unassigned. Span, Cr
                // and CrCr therefore cannot collide with any value above.
                addConstant(
                        "Span"
                        , 256L);
                addConstant(
                        "Cr"
                        , 257L);
                addConstant(
                        "CrCr"
                        , 258L);
            }
        });
    }

    /**
     * These fields repeat the registered values as compile-time constants, so they can serve as
     * switch case labels. Two names with the same value, such as DepthOffset and LastNodeType,
     * cannot both label cases in one switch, because duplicate case values do not compile.
     */
    public static final int WidthOffset = (int)1L;

    public static final int HeightOffset = (int)2L;

    public static final int DepthOffset = (int)3L;

    /**
     * Equal to DepthOffset, so a comparison with either field matches both.
     */
    public static final int LastNodeType = (int)3L;

    public static final int InputLineNo = (int)4L;

    public static final int Badness = (int)5L;

    public static final int ObjectTeXFirstRInt = (int)6L;

    public static final int ObjectTeXVersion = (int)6L;

    public static final int ObjectLastObj = (int)7L;

    public static final int ObjectLastXForm = (int)8L;

    public static final int ObjectLastXImage = (int)9L;

    public static final int ObjectLastXImagePages = (int)10L;

    public static final int ObjectLastAnnot = (int)11L;

    public static final int ObjectLastXPos = (int)12L;

    public static final int ObjectLastYPos = (int)13L;

    public static final int ObjectRetVal = (int)14L;

    public static final int ObjectLastXImageColorDepth = (int)15L;

    public static final int ElapsedTime = (int)16L;

    public static final int ObjectShellEscape = (int)17L;

    public static final int RandomSeed = (int)18L;

    public static final int ObjectLastLink = (int)19L;

    /**
     * Equal to ObjectLastLink, so either field matches code 19.
     */
    public static final int ObjectTeXLastItem = (int)19L;

    public static final int eTeXInt = (int)20L;

    public static final int eTeXVersion = (int)20L;

    public static final int CurrentGroupLevel = (int)21L;

    public static final int CurrentGroupType = (int)22L;

    public static final int CurrentIfLevel = (int)23L;

    public static final int CurrentIfType = (int)24L;

    public static final int CurrentIfBranch = (int)25L;

    public static final int GlueStretchOrder = (int)26L;

    public static final int GlueShrinkOrder = (int)27L;

    public static final int eTeXDim = (int)28L;

    public static final int FontCharWd = (int)28L;

    public static final int FontCharHt = (int)29L;

    public static final int FontCharDp = (int)30L;

    public static final int FontCharIc = (int)31L;

    public static final int ParShapeLength = (int)32L;

    public static final int ParShapeIndent = (int)33L;

    public static final int ParShapeDimen = (int)34L;

    public static final int GlueStretch = (int)35L;

    public static final int GlueShrink = (int)36L;

    public static final int eTeXGlue = (int)37L;

    public static final int MuToGlue = (int)37L;

    public static final int eTeXMu = (int)38L;

    public static final int GlueToMu = (int)38L;

    public static final int eTeXExpr = (int)39L;

    /**
     * Kept well above 39, so a range test such as code <= 39 separates these three from the rest.
     */
    public static final int Span = (int)256L;

    public static final int Cr = (int)257L;

    public static final int CrCr = (int)258L;
}

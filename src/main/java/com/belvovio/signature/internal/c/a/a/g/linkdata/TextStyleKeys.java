/*
 * Registry of named integer constants for text style keys, used by TextObjectKeys to turn a style
 * key number into a name. The static initialiser registers one KeyRegistry when the class is
 * initialised, and the private constructor means no instances exist; the class serves only as the
 * identity the registry is filed under. Numbers run 0 to 78 without gaps, then jump to 88 for
 * HindiNumbers, so 79 to 87 have no name here.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.drawing.text.enums.EnumBase;

public final class TextStyleKeys extends EnumBase {
    static {
        // Runs once, when the class is initialised; lookups made through TextStyleKeys.class
        // depend on this registration having happened.
        register(new KeyRegistry());
    }

    private TextStyleKeys() {
    }

    private static final class KeyRegistry extends Enumerator {
        KeyRegistry() {
            // Integer.class sets the underlying type of the constants, even though each value
            // below is passed as a long.
            super(TextStyleKeys.class, Integer.class);

            // Each number identifies one style key; changing or reusing one changes which name
            // getStyleKeyName returns, as with 0 for Font and 1 for FontSize, so every value must
            // stay unique.
            addConstant("Font", 0L);
            addConstant("FontSize", 1L);
            addConstant("FauxBold", 2L);
            addConstant("FauxItalic", 3L);
            addConstant("AutoLeading", 4L);
            addConstant("Leading", 5L);
            addConstant("HorizontalScale", 6L);
            addConstant("VerticalScale", 7L);
            addConstant("Tracking", 8L);
            addConstant("BaselineShift", 9L);
            addConstant("CharacterRotation", 10L);
            addConstant("AutoKern", 11L);
            addConstant("FontCaps", 12L);
            addConstant("FontBaseline", 13L);
            addConstant("FontOTPosition", 14L);
            addConstant("StrikethroughPosition", 15L);
            addConstant("UnderlinePosition", 16L);
            addConstant("UnderlineOffset", 17L);
            addConstant("Ligatures", 18L);
            addConstant("DiscretionaryLigatures", 19L);
            addConstant("ContextualLigatures", 20L);
            addConstant("AlternateLigatures", 21L);
            addConstant("OldStyle", 22L);
            addConstant("Fractions", 23L);
            addConstant("Ordinals", 24L);
            addConstant("Swash", 25L);
            addConstant("Titling", 26L);
            addConstant("ConnectionForms", 27L);
            addConstant("StylisticAlternates", 28L);
            addConstant("Ornaments", 29L);
            addConstant("FigureStyle", 30L);
            addConstant("ProportionalMetrics", 31L);
            addConstant("Kana", 32L);
            addConstant("Italics", 33L);
            addConstant("Ruby", 34L);
            addConstant("BaselineDirection", 35L);
            addConstant("Tsume", 36L);
            addConstant("StyleRunAlignment", 37L);
            addConstant("Language", 38L);
            addConstant("JapaneseAlternateFeature", 39L);
            addConstant("EnableWariChu", 40L);
            addConstant("WariChuLineCount", 41L);
            addConstant("WariChuLineGap", 42L);
            addConstant("WariChuSubLineAmount", 43L);
            addConstant("WariChuWidowAmount", 44L);
            addConstant("WariChuOrphanAmount", 45L);
            addConstant("WariChuJustification", 46L);
            addConstant("TCYUpDownAdjustment", 47L);
            addConstant("TCYLeftRightAdjustment", 48L);
            addConstant("LeftAki", 49L);
            addConstant("RightAki", 50L);
            addConstant("JiDori", 51L);
            addConstant("NoBreak", 52L);
            // Values 53 to 66 form one block of fill, stroke and line settings, from FillColor to
            // LineDashArray.
            addConstant("FillColor", 53L);
            addConstant("StrokeColor", 54L);
            addConstant("Blend", 55L);
            addConstant("FillFlag", 56L);
            addConstant("StrokeFlag", 57L);
            addConstant("FillFirst", 58L);
            addConstant("FillOverPrint", 59L);
            addConstant("StrokeOverPrint", 60L);
            addConstant("LineCap", 61L);
            addConstant("LineJoin", 62L);
            addConstant("LineWidth", 63L);
            addConstant("MiterLimit", 64L);
            addConstant("LineDashOffset", 65L);
            addConstant("LineDashArray", 66L);
            addConstant("Type1EncodingNames", 67L);
            addConstant("Kashidas", 68L);
            addConstant("DirOverride", 69L);
            addConstant("DigitSet", 70L);
            addConstant("DiacVPos", 71L);
            addConstant("DiacXOffset", 72L);
            addConstant("DiacYOffset", 73L);
            addConstant("OverlapSwash", 74L);
            addConstant("JustificationAlternates", 75L);
            addConstant("StretchedAlternates", 76L);
            // The visible flags at 77 and 78 close the consecutive run.
            addConstant("FillVisibleFlag", 77L);
            addConstant("StrokeVisibleFlag", 78L);
            // A key added anywhere from 79 to 87 would not collide with any value here, since
            // HindiNumbers keeps 88.
            addConstant("HindiNumbers", 88L);
        }
    }
}

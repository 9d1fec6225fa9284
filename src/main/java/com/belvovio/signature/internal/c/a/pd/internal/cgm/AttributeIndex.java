/*
 * Assigns an int code to each of 87 attribute selectors, 0 through 86, and registers the same
 * values under mixed-case names with EnumBase when the class is initialized. The codes fall into
 * runs: single attributes grouped by primitive kind, group selectors, the eighteen per-attribute
 * ASF entries, the ASF group selectors, and a later run of line, edge, text and symbol attributes.
 * The constants and the add calls are matched by hand, so adding or renumbering an entry means
 * editing both lists. The ASF run repeats AsfAttributeIndex in the same order, shifted by 46.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cgm;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class AttributeIndex
        extends EnumBase
{
    /**
     * Codes 0 to 4 are the line attributes, with the bundle index first and the clipping mode
     * last.
     */
    public static final int LINE_BUNDLE_INDEX = 0;
    public static final int LINE_TYPE = 1;
    public static final int LINE_WIDTH = 2;
    public static final int LINE_COLOUR = 3;
    public static final int LINE_CLIPPING_MODE = 4;
    /**
     * Codes 5 to 9 follow the same pattern for markers: bundle index, type, size, colour, clipping
     * mode.
     */
    public static final int MARKER_BUNDLE_INDEX = 5;
    public static final int MARKER_TYPE = 6;
    public static final int MARKER_SIZE = 7;
    public static final int MARKER_COLOUR = 8;
    public static final int MARKER_CLIPPING_MODE = 9;
    /**
     * Codes 10 to 19 are text attributes; unlike the line and marker runs, the text run adds
     * height, orientation, path and alignment after the colour.
     */
    public static final int TEXT_BUNDLE_INDEX = 10;
    public static final int TEXT_FONT_INDEX = 11;
    public static final int TEXT_PRECISION = 12;
    public static final int CHARACTER_EXPANSION_FACTOR = 13;
    public static final int CHARACTER_SPACING = 14;
    public static final int TEXT_COLOUR = 15;
    public static final int CHARACTER_HEIGHT = 16;
    public static final int CHARACTER_ORIENTATION = 17;
    public static final int TEXT_PATH = 18;
    public static final int TEXT_ALIGNMENT = 19;
    /**
     * Codes 20 to 24 are fill attributes and codes 25 to 30 are edge attributes; the edge run ends
     * with visibility and clipping mode.
     */
    public static final int FILL_BUNDLE_INDEX = 20;
    public static final int INTERIOR_STYLE = 21;
    public static final int FILL_COLOUR = 22;
    public static final int HATCH_INDEX = 23;
    public static final int PATTERN_INDEX = 24;
    public static final int EDGE_BUNDLE_INDEX = 25;
    public static final int EDGE_TYPE = 26;
    public static final int EDGE_WIDTH = 27;
    public static final int EDGE_COLOUR = 28;
    public static final int EDGE_VISIBILITY = 29;
    public static final int EDGE_CLIPPING_MODE = 30;
    /**
     * Codes 31 to 34 are single attributes that sit outside the per-primitive runs.
     */
    public static final int FILL_REFERENCE_POINT = 31;
    public static final int PATTERN_SIZE = 32;
    public static final int AUXILIARY_COLOUR = 33;
    public static final int TRANSPARENCY = 34;
    /**
     * Codes 35 to 45 select groups rather than single attributes, ending with ALL at 45.
     */
    public static final int LINE_ATTRIBUTES = 35;
    public static final int MARKER_ATTRIBUTES = 36;
    public static final int TEXT_PRESENTATION_AND_PLACEMENT_ATTRIBUTES = 37;
    public static final int TEXT_PLACEMENT_AND_ORIENTATION_ATTRIBUTES = 38;
    public static final int FILL_ATTRIBUTES = 39;
    public static final int EDGE_ATTRIBUTES = 40;
    public static final int PATTERN_ATTRIBUTES = 41;
    public static final int OUTPUT_CONTROL = 42;
    public static final int PICK_IDENTIFIER = 43;
    public static final int ALL_ATTRIBUTES_AND_CONTROL = 44;
    public static final int ALL = 45;
    /**
     * Codes 46 to 63 equal the AsfAttributeIndex values plus 46: FILL_COLOUR_ASF is 12 there, and
     * 12 + 46 = 58 here.
     */
    public static final int LINE_TYPE_ASF = 46;
    public static final int LINE_WIDTH_ASF = 47;
    public static final int LINE_COLOUR_ASF = 48;
    public static final int MARKER_TYPE_ASF = 49;
    public static final int MARKER_SIZE_ASF = 50;
    public static final int MARKER_COLOUR_ASF = 51;
    public static final int TEXT_FONT_INDEX_ASF = 52;
    public static final int TEXT_PRECISION_ASF = 53;
    public static final int CHARACTER_EXPANSION_FACTOR_ASF = 54;
    public static final int CHARACTER_SPACING_ASF = 55;
    public static final int TEXT_COLOUR_ASF = 56;
    public static final int INTERIOR_STYLE_ASF = 57;
    public static final int FILL_COLOUR_ASF = 58;
    public static final int HATCH_INDEX_ASF = 59;
    public static final int PATTERN_INDEX_ASF = 60;
    public static final int EDGE_TYPE_ASF = 61;
    public static final int EDGE_WIDTH_ASF = 62;
    public static final int EDGE_COLOUR_ASF = 63;
    /**
     * Codes 64 to 69 select the ASF entries by primitive, then all of them together at 69.
     */
    public static final int LINE_ASFS = 64;
    public static final int MARKER_ASFS = 65;
    public static final int TEXT_ASFS = 66;
    public static final int FILL_ASFS = 67;
    public static final int EDGE_ASFS = 68;
    public static final int ALL_ASFS = 69;
    /**
     * Codes 70 to 86 continue the list with further line and edge options, text score and
     * restricted text, interpolated interior and the symbol attributes.
     */
    public static final int MITRE_LIMIT = 70;
    public static final int LINE_CAP = 71;
    public static final int LINE_JOIN = 72;
    public static final int LINE_TYPE_CONTINUATION = 73;
    public static final int LINE_TYPE_INITIAL_OFFSET = 74;
    public static final int TEXT_SCORE_TYPE = 75;
    public static final int RESTRICTED_TEXT_TYPE = 76;
    public static final int INTERPOLATED_INTERIOR = 77;
    public static final int EDGE_CAP = 78;
    public static final int EDGE_JOIN = 79;
    public static final int EDGE_TYPE_CONTINUATION = 80;
    public static final int EDGE_TYPE_INITIAL_OFFSET = 81;
    public static final int SYMBOL_LIBRARY_INDEX = 82;
    public static final int SYMBOL_COLOUR = 83;
    public static final int SYMBOL_SIZE = 84;
    public static final int SYMBOL_ORIENTATION = 85;
    public static final int SYMBOL_ATTRIBUTES = 86;

    static {
        // Registers the definition once, in the static initializer, so the table is in place as
        // soon as the class is initialized.
        EnumBase.register(new NestedClass());
    }

    /**
     * Private, so the class only carries constants.
     */
    private AttributeIndex()
    {
    }

    private static class NestedClass
            extends EnumBase.EnumDefinition
    {
        NestedClass()
        {
            // Backed by Integer, which matches the int constants above.
            super(AttributeIndex.class, Integer.class);
            // The names here are mixed case and do not copy the constant names, so any lookup by
            // name must use these strings.
            add("LineBundleIndex", 0L);
            add("LineType", 1L);
            add("LineWidth", 2L);
            add("LineColour", 3L);
            add("LineClippingMode", 4L);
            add("MarkerBundleIndex", 5L);
            add("MarkerType", 6L);
            // Registered as Markersize, with a lowercase s; name lookups use this spelling.
            add("Markersize", 7L);
            add("MarkerColour", 8L);
            add("MarkerClippingMode", 9L);
            add("TextBundleIndex", 10L);
            add("TextFontIndex", 11L);
            add("TextPrecision", 12L);
            add("CharacterExpansionFactor", 13L);
            add("CharacterSpacing", 14L);
            add("TextColour", 15L);
            add("CharacterHeight", 16L);
            add("CharacterOrientation", 17L);
            add("TextPath", 18L);
            add("TextAlignment", 19L);
            add("FillBundleIndex", 20L);
            add("InteriorStyle", 21L);
            add("FillColour", 22L);
            add("HatchIndex", 23L);
            add("PatternIndex", 24L);
            add("EdgeBundleIndex", 25L);
            add("EdgeType", 26L);
            add("EdgeWidth", 27L);
            add("EdgeColour", 28L);
            add("EdgeVisibility", 29L);
            add("EdgeClippingMode", 30L);
            add("FillReferencePoint", 31L);
            add("PatternSize", 32L);
            add("AuxiliaryColour", 33L);
            add("Transparency", 34L);
            add("LineAttributes", 35L);
            add("MarkerAttributes", 36L);
            add("TextPresentationAndPlacementAttributes", 37L);
            add("TextPlacementAndOrientationAttributes", 38L);
            add("FillAttributes", 39L);
            add("EdgeAttributes", 40L);
            add("PatternAttributes", 41L);
            add("OutputControl", 42L);
            add("PickIdentifier", 43L);
            add("AllAttributesAndControl", 44L);
            add("All", 45L);
            // From here the ASF names carry the suffix Asf and follow the same order as the
            // AsfAttributeIndex table.
            add("LineTypeAsf", 46L);
            add("LineWidthAsf", 47L);
            add("LineColourAsf", 48L);
            add("MarkerTypeAsf", 49L);
            add("MarkerSizeAsf", 50L);
            add("MarkerColourAsf", 51L);
            add("TextFontIndexAsf", 52L);
            add("TextPrecisionAsf", 53L);
            add("CharacterExpansionFactorAsf", 54L);
            add("CharacterSpacingAsf", 55L);
            add("TextColourAsf", 56L);
            add("InteriorStyleAsf", 57L);
            add("FillColourAsf", 58L);
            add("HatchIndexAsf", 59L);
            add("PatternIndexAsf", 60L);
            add("EdgeTypeAsf", 61L);
            add("EdgeWidthAsf", 62L);
            add("EdgeColourAsf", 63L);
            // The group names end in Asfs, plural, unlike the single entries above.
            add("LineAsfs", 64L);
            add("MarkerAsfs", 65L);
            add("TextAsfs", 66L);
            add("FillAsfs", 67L);
            add("EdgeAsfs", 68L);
            add("AllAsfs", 69L);
            add("MitreLimit", 70L);
            add("LineCap", 71L);
            add("LineJoin", 72L);
            add("LineTypeContinuation", 73L);
            add("LineTypeInitialOffset", 74L);
            add("TextScoreType", 75L);
            add("RestrictedTextType", 76L);
            add("InterpolatedInterior", 77L);
            add("EdgeCap", 78L);
            add("EdgeJoin", 79L);
            add("EdgeTypeContinuation", 80L);
            add("EdgeTypeInitialOffset", 81L);
            add("SymbolLibraryIndex", 82L);
            add("SymbolColour", 83L);
            add("SymbolSize", 84L);
            add("SymbolOrientation", 85L);
            // This is the last entry, 86; a new code would go after it in both this list and the
            // constants.
            add("SymbolAttributes", 86L);
        }
    }
}

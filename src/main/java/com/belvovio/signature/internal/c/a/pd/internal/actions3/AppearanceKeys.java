/*
 * Defines 33 int keys for line, edge, marker, text, fill and segment-priority appearance
 * attributes, numbered consecutively from 0 to 32. It registers a string name for each key with
 * EnumBase, so code using that registry can map between a key's name and its value. The class
 * holds only the constants and this registration, and the registration runs once, when the class
 * is initialized.
 */
package com.belvovio.signature.internal.c.a.pd.internal.actions3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Appearance attributes.
 */
public final class AppearanceKeys extends EnumBase {

    /**
     * Line width.
     */
    public static final int LINE_WIDTH = 0;

    /**
     * Line dash style.
     */
    public static final int LINE_DASH_STYLE = 1;

    /**
     * Line cap.
     */
    public static final int LINE_CAP = 2;

    /**
     * Line dash cap.
     */
    public static final int LINE_DASH_CAP = 3;

    /**
     * Line bundle index.
     */
    public static final int LINE_BUNDLE_INDEX = 4;

    /**
     * Line join.
     */
    public static final int LINE_JOIN = 5;

    /**
     * Edge width.
     */
    public static final int EDGE_WIDTH = 6;

    /**
     * Edge dash style.
     */
    public static final int EDGE_DASH_STYLE = 7;

    /**
     * Edge visibility flag.
     */
    public static final int IS_EDGE_VISIBLE = 8;

    /**
     * Edge cap.
     */
    public static final int EDGE_CAP = 9;

    /**
     * Edge dash cap.
     */
    public static final int EDGE_DASH_CAP = 10;

    /**
     * Edge join.
     */
    public static final int EDGE_JOIN = 11;

    /**
     * Connecting edge.
     */
    public static final int CONNECTING_EDGE = 12;

    /**
     * Edge bundle index.
     */
    public static final int EDGE_BUNDLE_INDEX = 13;

    /**
     * Marker type.
     */
    public static final int MARKER_TYPE = 14;

    /**
     * Marker bundle index.
     */
    public static final int MARKER_BUNDLE_INDEX = 15;

    /**
     * Marker size.
     */
    public static final int MARKER_SIZE = 16;

    /**
     * Text bundle index.
     */
    public static final int TEXT_BUNDLE_INDEX = 17;

    /**
     * Font names.
     */
    public static final int FONT_NAMES = 18;

    /**
     * Font index.
     */
    public static final int FONT_INDEX = 19;

    /**
     * Character height.
     */
    public static final int CHARACTER_HEIGHT = 20;

    /**
     * Character spacing.
     */
    public static final int CHARACTER_SPACING = 21;

    /**
     * Character orientation.
     */
    public static final int CHARACTER_ORIENTATION = 22;

    /**
     * Text path.
     */
    public static final int TEXT_PATH = 23;

    /**
     * Text horizontal alignment.
     */
    public static final int TEXT_H_ALIGNMENT = 24;

    /**
     * Text vertical alignment.
     */
    public static final int TEXT_V_ALIGNMENT = 25;

    /**
     * Continuous horizontal alignment.
     */
    public static final int CONTINUOUS_H_ALIGNMENT = 26;

    /**
     * Continuous vertical alignment.
     */
    public static final int CONTINUOUS_V_ALIGNMENT = 27;

    /**
     * Interior style.
     */
    public static final int INTERIOR_STYLE = 28;

    /**
     * Fill bundle index.
     */
    public static final int FILL_BUNDLE_INDEX = 29;

    /**
     * Fill colour.
     */
    public static final int FILL_COLOUR = 30;

    /**
     * Hatch style.
     */
    public static final int HATCH_STYLE = 31;

    /**
     * Segment display priority.
     */
    public static final int SEGMENT_DISPLAY_PRIORITY = 32;

    static {
        // The definition is tied to this class and declares Integer as its value type, matching
        // the int constants. Because it sits in a static initializer, registration happens on the
        // first initialization of the class and not at all if the class is never initialized.
        EnumBase.register(new EnumBase.EnumDefinition(AppearanceKeys.class, Integer.class) {
            {
                // These calls run in the anonymous subclass's instance initializer, so every entry
                // is added while the definition is being constructed and before register receives
                // it. Each name is the constant's name in mixed case with the underscores removed,
                // so LINE_DASH_STYLE becomes LineDashStyle. Entries follow the values in ascending
                // order, and the line group takes 0 to 5.
                addEntry("LineWidth", AppearanceKeys.LINE_WIDTH);
                addEntry("LineDashStyle", AppearanceKeys.LINE_DASH_STYLE);
                addEntry("LineCap", AppearanceKeys.LINE_CAP);
                addEntry("LineDashCap", AppearanceKeys.LINE_DASH_CAP);
                addEntry("LineBundleIndex", AppearanceKeys.LINE_BUNDLE_INDEX);
                addEntry("LineJoin", AppearanceKeys.LINE_JOIN);
                // Edge keys take 6 to 13. Unlike the line group, they include visibility and
                // connecting-edge entries, and the bundle index comes after the join rather than
                // before it.
                addEntry("EdgeWidth", AppearanceKeys.EDGE_WIDTH);
                addEntry("EdgeDashStyle", AppearanceKeys.EDGE_DASH_STYLE);
                addEntry("IsEdgeVisible", AppearanceKeys.IS_EDGE_VISIBLE);
                addEntry("EdgeCap", AppearanceKeys.EDGE_CAP);
                addEntry("EdgeDashCap", AppearanceKeys.EDGE_DASH_CAP);
                addEntry("EdgeJoin", AppearanceKeys.EDGE_JOIN);
                addEntry("ConnectingEdge", AppearanceKeys.CONNECTING_EDGE);
                addEntry("EdgeBundleIndex", AppearanceKeys.EDGE_BUNDLE_INDEX);
                // Marker keys take 14 to 16.
                addEntry("MarkerType", AppearanceKeys.MARKER_TYPE);
                addEntry("MarkerBundleIndex", AppearanceKeys.MARKER_BUNDLE_INDEX);
                addEntry("MarkerSize", AppearanceKeys.MARKER_SIZE);
                // Text keys take 17 to 27, covering the bundle, font, character geometry, path and
                // both alignment pairs.
                addEntry("TextBundleIndex", AppearanceKeys.TEXT_BUNDLE_INDEX);
                addEntry("FontNames", AppearanceKeys.FONT_NAMES);
                addEntry("FontIndex", AppearanceKeys.FONT_INDEX);
                addEntry("CharacterHeight", AppearanceKeys.CHARACTER_HEIGHT);
                addEntry("CharacterSpacing", AppearanceKeys.CHARACTER_SPACING);
                addEntry("CharacterOrientation", AppearanceKeys.CHARACTER_ORIENTATION);
                addEntry("TextPath", AppearanceKeys.TEXT_PATH);
                addEntry("TextHAlignment", AppearanceKeys.TEXT_H_ALIGNMENT);
                addEntry("TextVAlignment", AppearanceKeys.TEXT_V_ALIGNMENT);
                addEntry("ContinuousHAlignment", AppearanceKeys.CONTINUOUS_H_ALIGNMENT);
                addEntry("ContinuousVAlignment", AppearanceKeys.CONTINUOUS_V_ALIGNMENT);
                // Fill keys take 28 to 31.
                addEntry("InteriorStyle", AppearanceKeys.INTERIOR_STYLE);
                addEntry("FillBundleIndex", AppearanceKeys.FILL_BUNDLE_INDEX);
                addEntry("FillColour", AppearanceKeys.FILL_COLOUR);
                addEntry("HatchStyle", AppearanceKeys.HATCH_STYLE);
                // The segment priority key holds the highest value, 32. A new key needs both a
                // constant above and a matching entry here, and the next free value is 33.
                addEntry("SegmentDisplayPriority", AppearanceKeys.SEGMENT_DISPLAY_PRIORITY);
            }
        });
    }

    /**
     * Private, so the class cannot be instantiated from outside; it only holds the constants and
     * their registration.
     */
    private AppearanceKeys() {
    }
}

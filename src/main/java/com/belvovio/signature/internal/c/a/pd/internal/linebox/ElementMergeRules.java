/*
 * Decides whether two graphic elements belong together, using their weight, text style, geometry
 * and a space width. isMergeable hands off to isCompatibleText, which rejects near-zero weights,
 * requires sameGroup, and then compares the horizontal gap with a space width. For pairs that are
 * not both TextPortions, sameGroup can accept through shouldMerge in either order. Settings and
 * font metrics come from LayoutContext.
 */
package com.belvovio.signature.internal.c.a.pd.internal.linebox;

import com.belvovio.signature.internal.c.a.pd.internal.comparers.ElementGroup;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.GraphicElement2;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.NodeList2;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.TextPortion;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.layout.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.mathutil.GeometryUtil;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

/**
 * Merging rules class. Works with {@link GraphicElement2}
 */
public class ElementMergeRules {

    /** Threshold for {@link TextPortion}s overlap. */
    private static final float OVERLAP_HIGH = 0.3f;

    /** Threshold for {@link TextPortion}s overlap. */
    private static final float OVERLAP_LOW = 0.25f;

    /** Overlap limit */
    private static final float OVERLAP_MAX = 0.5f;

    /** Distance limit for merging. */
    public static final float DISTANCE_LIMIT = 0.75f;

    /** Tolerance of the neighbor search area. */
    public static final float TOLERANCE = 0.1f;

    public static final boolean ENABLED = false;

    /**
     * Determines whether there are enough reason to put two elements into one group.
     */
    public static boolean isMergeable(GraphicElement2 e1, GraphicElement2 e2) {
        // The result is exactly that of isCompatibleText, so the same weight, style and gap tests
        // apply.
        return isCompatibleText(e1, e2);
    }

    /**
     * Compares {@link TextPortion} and {@link ElementGroup} by overlapping rules.
     */
    public static boolean overlapsText(GraphicElement2 pe, ElementGroup container) {
        // The comparison is strict, so an overlap ratio of exactly 0.3 does not count.
        return GeometryUtil.overlapRatio(pe, container) > OVERLAP_HIGH;
    }

    /**
     * Determines whether at most two elements lie in the area covering both elements.
     */
    public static boolean closeEnoughToMerge(GraphicElement2 element1, GraphicElement2 element2,
            NodeList2 allElements) {
        // A null element or list always answers false.
        if (element1 == null || element2 == null || allElements == null)
            return false;

        // The union is inflated twice before the search, and TOLERANCE widens it further; any
        // third element found there makes the count exceed two and blocks the merge.
        Rectangle2 mergedRect = Rectangle2.union(element1.getBounds().toRectangle(),
                element2.getBounds().toRectangle());

        return allElements.findInArea(mergedRect.inflate().inflate(), TOLERANCE).count() <= 2;
    }

    /**
     * Returns whether {@link TextPortion} at left can be joined with a current
     * portion by position.
     */
    public static boolean isJoinable(TextPortion t1, TextPortion t2, int common) {
        // Both texts must be non-empty, because charAt throws on an empty string; the pair is
        // joinable if t2 starts or t1 ends with a word-start character.
        return TextLineGrouper2.isWordStartChar(t2.getText().charAt(0)) ||
                TextLineGrouper2.isWordStartChar(t1.getText().charAt(t1.getText().length() - 1));
    }

    private static boolean isHorizontallyContained(GraphicElement2 e1, GraphicElement2 e2) {
        // The containment is strict on both sides, so shared left or right edges do not count as
        // contained.
        return e1.getBounds().getLeft() < e2.getBounds().getLeft() && e2.getBounds()
                .getRight() < e1.getBounds().getRight();
    }

    /**
     * Checks if two elements to be merged.
     */
    public static boolean shouldMerge(GraphicElement2 e1, GraphicElement2 e2) {
        if (e1 == null || e2 == null)
            return false;

        // some empty TextPortions that do not provide any weight. They should be ignored by merging rules.
        if (e2.getWeight() <= 0.0001)
            return false;

        boolean result = false;

        boolean textPlacedAbove = true;

        // When the width rule is on, e1 must be more than 1.2 times wider than e2: widths 13 and
        // 10 pass, 12 and 10 do not. If both widths are zero, the float division gives NaN and the
        // test fails.
        if (LayoutContext.getSettings().getOptions().isWidthRuleEnabled()) {
            float widthRatio = e1.getBounds().getWidth() / e2.getBounds().getWidth();
            textPlacedAbove = widthRatio > 1.2f;
        }

        // When e1 starts left of e2 or fails the width rule, result stays false.
        if (e1.getOffsetX() >= e2.getOffsetX() && textPlacedAbove == true)
        { // text overlaps each other
            // Both gaps must be below DISTANCE_LIMIT (0.75), although horizontal containment
            // replaces the horizontal gap test.
            if ((isHorizontallyContained(e1, e2) || GeometryUtil.horizontalGap(e1, e2) < DISTANCE_LIMIT ) &&
                    GeometryUtil.verticalGap(e1, e2) < DISTANCE_LIMIT)
            {
                double overlap = GeometryUtil.overlapRatio(e1, e2);
                double excess = GeometryUtil.excessRatio(e1, e2);

                ElementGroup g2 = TypeConverter.tryCast(e2, ElementGroup.class);

                boolean textContained = isHorizontallyContained(e1, e2);

                // if distance between elements reaches a part of the space width, text should not be merged
                boolean attachedText = false;
                TextStyle t2Metrics = null;
                // A contained e2 skips the attachment check, so attachedText stays false.
                if (!textContained) {
                    if (g2 != null)
                        t2Metrics = g2.getTextStyle();
                    else {
                        TextPortion text2 = TypeConverter.tryCast(e2, TextPortion.class);
                        if (text2 != null)
                            t2Metrics = text2.getFontMetrics();
                    }

                    if (t2Metrics != null) {
                        // hDist is the shorter of the two opposite-edge distances.
                        float hDist = Math.min(Math.abs(e1.getBounds().getLeft() - e2.getBounds().getRight()),
                                Math.abs(e1.getBounds().getRight() - e2.getBounds().getLeft()));

                        float spaceWidth = 0f;
                        // Fonts without a space glyph fall back to the metrics provider for the
                        // size.
                        if (t2Metrics.getFont().getGlyphs().find((char) ' ') == null)
                            spaceWidth = LayoutContext.getFonts().getMetricsProvider().measureChar(' ', t2Metrics.getSize());
                        else
                            spaceWidth = t2Metrics.getCharWidth((char) ' ');

                        // With a space width of 5, any hDist of 3 or more marks the text as
                        // attached, which blocks the merge.
                        attachedText = hDist >= spaceWidth * 0.6f;
                    }
                }

                boolean wordContained = false;
                ElementGroup g1 = TypeConverter.tryCast(e1, ElementGroup.class);
                // Only an ElementGroup e1 can contain e2; the test uses e2's centre point.
                if (g1 != null)
                    wordContained = g1.contains(e2.getBounds().getCenter());

                // Overlap 0.6 with excess 0.6 rejects; overlap 0.4 with excess 0.1 merges if
                // neither flag is set; any other mix leaves false.
                if (overlap >= OVERLAP_MAX && excess >= OVERLAP_MAX)
                    result = false;
                else if (overlap > OVERLAP_HIGH && excess < OVERLAP_LOW && attachedText == false && wordContained == false)
                    result = true;
            }
            else
                result = false;
        }

        return result;
    }

    /**
     * Checks whether two elements have a compatible style.
     */
    public static boolean sameGroup(GraphicElement2 e1, GraphicElement2 e2) {
        TextPortion text1 = TypeConverter.tryCast(e1, TextPortion.class);
        TextPortion text2 = TypeConverter.tryCast(e2, TextPortion.class);

        if (text1 != null && text2 != null) {
            TextStyle textMetrics1 = text1.getTextMetrics();
            TextStyle textMetrics2 = text2.getTextMetrics();

            // If either style is missing, the pair matches only when both are missing.
            if (textMetrics1 == null || textMetrics2 == null)
                return (textMetrics1 == textMetrics2);

            // Scales must be equal and the size ratio must stay below 1.7: sizes 10 and 16 give
            // 1.6 and pass, while 10 and 17 give 1.7 and fail.
            return FloatUtil.areEqual(text1.getScale2(), text2.getScale2()) &&
                    (MathHelper.max(textMetrics1.getSize(),
                            textMetrics2.getSize()) /
                            MathHelper.min(textMetrics1.getSize(),
                                    textMetrics2.getSize())) < 1.7f;
        }

        // Here at most one element is a TextPortion, so result is true only when neither is.
        boolean result = text1 == text2;

        // Because && binds tighter than ||, the offset-ratio test needs result, but either
        // shouldMerge direction alone is enough; for example, offsets 10 and 15 give 1.5 and pass.
        if (e1 != null && e2 != null)
            return result && (MathHelper.max(e1.getOffsetX(), e2.getOffsetX()) /
                    MathHelper.min(e1.getOffsetX(), e2.getOffsetX())) < 1.7f || shouldMerge(e1, e2) ||
                    shouldMerge(e2, e1);

        return result;
    }

    /**
     * Checks whether two elements are close enough to be joined as text.
     */
    public static boolean isCompatibleText(GraphicElement2 e1, GraphicElement2 e2) {
        // Both weights must exceed 0.0001.
        if (e1.getWeight() <= 0.0001 || e2.getWeight() <= 0.0001)
            return false;

        if (!ElementMergeRules.sameGroup(e1, e2))
            return false;

        TextPortion text2 = TypeConverter.tryCast(e2, TextPortion.class);

        // Font metrics come only from e2 and only when e2 is a TextPortion.
        TextStyle f = text2 != null ? text2.getFontMetrics() : null;

        float spaceSize = f == null
                // without font metrics the default space width is used
                ? LayoutContext.getSettings().getDefaultSpaceWidth()
                : GeometryUtil.spaceWidth(f);

        // A gap exactly equal to the space size is rejected.
        return GeometryUtil.horizontalGap(e1, e2) < spaceSize;
    }
}

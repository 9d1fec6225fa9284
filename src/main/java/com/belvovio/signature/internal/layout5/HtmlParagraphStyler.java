/*
 * Maps HTML element information and CSS margins onto a ParagraphFormat. For elements, li tags and
 * p tags whose first class is msonormal get 5-point auto spacing. The current style's margins are
 * then turned into indents and spacing, and finally MergeUtil merges the current style. For plain
 * CSS, the merge happens first, and each margin that is present then overrides it. Top and bottom
 * values pass through helpers that switch to automatic spacing above 1584 points.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class HtmlParagraphStyler extends ParagraphStyleApplier {
    @Override
    protected final void applyElementExtras(ParagraphFormat format, StyleProperties properties) {
        FlagsProvider element;
        if ("li".equals((element = properties.getCurrentElement()).getTagName())) {
            format.setSpaceBefore(5.0D);
            format.setSpaceBeforeAuto(true);
            format.setSpaceAfter(5.0D);
            format.setSpaceAfterAuto(true);
            format.setLineSpacingRule(2);
            format.setLineSpacing(12.0D);
        }

        if ("p".equals(element.getTagName())) {
            String[] classNames;
            // Only the first class name is checked, and an empty class list skips the block. The
            // comparison ignores case, so "MsoNormal" matches.
            if ((classNames = element.getClassNames()).length > 0 && StringUtil.equals(classNames[0], "msonormal", StringComparison.ORDINAL_IGNORE_CASE)) {
                format.setSpaceBefore(5.0D);
                format.setSpaceBeforeAuto(true);
                format.setSpaceAfter(5.0D);
                format.setSpaceAfterAuto(true);
            }
        }

        // Runs after the tag defaults, so a numeric margin-top or margin-bottom replaces the
        // 5-point value and clears its auto flag.
        applyMarginIndents(format, properties);
        MergeUtil.applyStyle(properties.getCurrentStyle(), format, true);
    }

    @Override
    protected final void applyCssExtras(ParagraphFormat format, CssStyle style) {
        MergeUtil.applyStyle(style, format, true);
        applyMarginTop(format, style);
        applyMarginRight(format, style);
        applyMarginBottom(format, style);
        applyMarginLeft(format, style);
    }

    private static void applyMarginIndents(ParagraphFormat format, StyleProperties properties) {
        // A NaN result is treated as an unset margin, so only sides with a number get recorded
        // below.
        double marginLeft = properties.getCurrentStyle().getDoubleProperty("margin-left");
        double marginRight = properties.getCurrentStyle().getDoubleProperty("margin-right");
        double marginTop = properties.getCurrentStyle().getDoubleProperty("margin-top");
        double marginBottom = properties.getCurrentStyle().getDoubleProperty("margin-bottom");
        MarginProperties margins = new MarginProperties();
        if (!MathUtils.isNaN(marginLeft)) {
            margins.setLeft(marginLeft);
        }

        if (!MathUtils.isNaN(marginRight)) {
            margins.setRight(marginRight);
        }

        if (!MathUtils.isNaN(marginTop)) {
            margins.setTop(marginTop);
        }

        if (!MathUtils.isNaN(marginBottom)) {
            margins.setBottom(marginBottom);
        }

        // The margins are passed through ensureSide with the paragraph's bidi flag, and the
        // returned object replaces the original before any side is read.
        if ((margins = margins.ensureSide(0, format.getBidi())).hasLeft()) {
            // List items add the margin to their existing indent, so 18 plus a margin-left of 36
            // gives 54. Other paragraphs take the margin as the new indent.
            if (format.isListItem()) {
                format.setLeftIndent(format.getLeftIndent() + margins.getLeft());
            } else {
                format.setLeftIndent(margins.getLeft());
            }
        }

        if (margins.hasRight()) {
            format.setRightIndent(margins.getRight());
        }

        if (margins.hasTop()) {
            // Negative margins are clamped, so -10 becomes a space-before of 0 with auto off.
            setTopSpacing(format, Math.max(margins.getTop(), 0.0D));
        }

        if (margins.hasBottom()) {
            setBottomSpacing(format, Math.max(margins.getBottom(), 0.0D));
        }
    }

    private static void applyMarginTop(ParagraphFormat format, CssStyle style) {
        double value;
        // Unlike applyMarginIndents, there is no clamping here. A negative value is at most 1584,
        // so it is set as it stands.
        if (!MathUtils.isNaN(value = style.getDoubleProperty("margin-top"))) {
            setTopSpacing(format, value);
        }

    }

    private static void applyMarginRight(ParagraphFormat format, CssStyle style) {
        double value;
        if (!MathUtils.isNaN(value = style.getDoubleProperty("margin-right"))) {
            format.setRightIndent(value);
        }

    }

    private static void applyMarginBottom(ParagraphFormat format, CssStyle style) {
        double value;
        if (!MathUtils.isNaN(value = style.getDoubleProperty("margin-bottom"))) {
            setBottomSpacing(format, value);
        }

    }

    private static void applyMarginLeft(ParagraphFormat format, CssStyle style) {
        double value;
        if (!MathUtils.isNaN(value = style.getDoubleProperty("margin-left"))) {
            // Always replaces the left indent, including for list items and regardless of the bidi
            // flag.
            format.setLeftIndent(value);
        }

    }

    // Values above 1584 points fall back to automatic spacing.
    private static void setTopSpacing(ParagraphFormat format, double spacing) {
        // 1584 is stored exactly. For 1600, only the auto flag is turned on and the previous
        // space-before value is left as it was.
        if (spacing <= 1584.0D) {
            format.setSpaceBefore(spacing);
            format.setSpaceBeforeAuto(false);
        } else {
            format.setSpaceBeforeAuto(true);
        }

    }

    // Values above 1584 points fall back to automatic spacing.
    private static void setBottomSpacing(ParagraphFormat format, double spacing) {
        if (spacing <= 1584.0D) {
            format.setSpaceAfter(spacing);
            format.setSpaceAfterAuto(false);
        } else {
            format.setSpaceAfterAuto(true);
        }

    }
}

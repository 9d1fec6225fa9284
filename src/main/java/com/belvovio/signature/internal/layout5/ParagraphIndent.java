/*
 * Turns a list paragraph's indentation data from ListIndentInfo into CSS settings. The two
 * factories fill the left margin, left padding, text indent, trailing space, label width and, for
 * list items, the list-style position and hanging indent. applyTo then writes them to a
 * declaration set for the given side and direction. Each setter raises a matching flag, and
 * applyTo and the margin and padding groups use those flags to write only values that were set.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil;

@SuppressWarnings({"all"})
final class ParagraphIndent {

    private double leftMargin;
    private double leftPadding;
    private double textIndent;
    private int listStylePosition = 0;
    private boolean leftMarginSet;
    private boolean leftPaddingSet;
    private boolean textIndentSet;
    private double trailingSpace;
    private boolean listStylePositionSet;
    private double labelWidth;
    private double hangingIndent;

    private ParagraphIndent() {
    }

    /**
     * Applies paragraph layout to the corresponding CSS properties.
     */
    final void applyTo(CssDeclarations css, int side, boolean rtl) {
        // Margin and padding are built as left values and then mapped to the requested side and
        // direction by getSide and select.
        MarginProperties mp = new MarginProperties();
        mp.setLeft(leftMargin);
        mp.setLeftSet(leftMarginSet);
        MarginProperties sideMargin = mp.getSide(side, rtl);
        sideMargin.applyTo(css);

        PaddingGroup pp = new PaddingGroup();
        pp.setLeft(leftPadding);
        pp.setLeftSet(leftPaddingSet);
        PaddingGroup sidePadding = pp.select(side, rtl);
        sidePadding.applyTo(css);

        if (textIndentSet) {
            css.addLength("text-indent", textIndent, 4);
        }

        // Position 0, "outside", is never written, even when it was set.
        if (listStylePositionSet && listStylePosition != 0) {
            css.addText("list-style-position", getListStylePositionName());
        }

        // Right-to-left paragraphs get right alignment only when no text-align is already present,
        // so an explicit alignment is kept.
        if (rtl && css.findValue("text-align") == null) {
            css.addText("text-align", "right");
        }
    }

    /**
     * Gets the applied margin of the entire paragraph.
     */
    final double getLeftMargin() {
        return leftMargin;
    }

    final void setLeftMargin(double value) {
        leftMargin = value;
        leftMarginSet = true;
    }

    /**
     * Gets the applied left padding of the paragraph.
     */
    final double getLeftPadding() {
        return leftPadding;
    }

    private void setLeftPadding(double value) {
        leftPadding = value;
        leftPaddingSet = true;
    }

    private void setTextIndent(double value) {
        textIndent = value;
        textIndentSet = true;
    }

    private void setListStylePosition(int value) {
        listStylePosition = value;
        listStylePositionSet = true;
    }

    /**
     * Gets the trailing space in the list level (i.e. the distance from the label to the tab stop).
     */
    final double getTrailingSpace() {
        return trailingSpace;
    }

    /**
     * Gets the list label width.
     */
    final double getLabelWidth() {
        return labelWidth;
    }

    /**
     * Computes paragraph indentation for a list item.
     */
    static ParagraphIndent createForParagraph(Paragraph paragraph, boolean skipLabel, boolean listOpen) {
        ListIndentInfo indentInfo = ListIndentInfo.compute(paragraph, 1);
        ParagraphIndent indent = new ParagraphIndent();

        double labelWidth = computeLabelWidth(paragraph, indentInfo);
        indent.labelWidth = labelWidth;

        if (indentInfo.getTextOffset() < 0.0) {
            indent.hangingIndent = -indentInfo.getTextOffset();
        }

        // Example: trailing position 36, text offset 18 and label width 10 give a trailing space
        // of 8. With skipLabel it drops to 3, and any negative result is clamped to 0.
        double trailing = indentInfo.getTrailingPosition() - (indentInfo.getTextOffset() + labelWidth);
        if (skipLabel) {
            trailing -= 5.0;
        }
        if (trailing < 0.0) {
            trailing = 0.0;
        }
        // The label counts as inline when the trailing position lies within one unit of the left
        // indent.
        boolean inlineLabel = Math.abs(indentInfo.getTrailingPosition() - indentInfo.getLeftIndent()) < 1.0;

        // Here padding plus margin still equals the left indent: with indent 36 and trailing 8,
        // padding is 8 and margin 28, with no text indent.
        if (skipLabel && inlineLabel) {
            indent.setListStylePosition(0);
            indent.setLeftPadding(trailing);
            indent.setLeftMargin(indentInfo.getLeftIndent() - trailing);
            indent.setTextIndent(0.0);
            indent.trailingSpace = 0.0;
        } else {
            // Otherwise, for indent 36 and offset 18, the margin is 36 and the text indent -18,
            // and the trailing space is kept; non-inline labels are placed inside.
            indent.setListStylePosition(inlineLabel ? 0 : 1);
            indent.setLeftPadding(0.0);
            indent.setLeftMargin(indentInfo.getLeftIndent());
            indent.setTextIndent(indentInfo.getTextOffset() - indentInfo.getLeftIndent());
            indent.trailingSpace = trailing;
        }

        return indent;
    }

    /**
     * Computes indentation for the first level of a list.
     */
    static ParagraphIndent createForFirstLevel(Paragraph paragraph) {
        return createForLevel(paragraph, 1);
    }

    /**
     * Computes indentation for the given list level.
     */
    static ParagraphIndent createForLevel(Paragraph paragraph, int levelNo) {
        // Takes label width and trailing space straight from the indent info and sets no
        // list-style position, so applyTo writes none for these indents.
        ListIndentInfo indentInfo = ListIndentInfo.compute(paragraph, levelNo);
        ParagraphIndent indent = new ParagraphIndent();
        indent.setLeftPadding(0.0);
        indent.setLeftMargin(indentInfo.getLeftIndent());
        indent.setTextIndent(indentInfo.getTextOffset() - indentInfo.getLeftIndent());
        indent.trailingSpace = indentInfo.getTrailingSpace();
        indent.labelWidth = indentInfo.getLabelWidth();
        return indent;
    }

    /**
     * Gets the hanging indent: the negated text offset when that offset is negative, or 0 otherwise.
     */
    final double getHangingIndent() {
        return hangingIndent;
    }

    private String getListStylePositionName() {
        switch (listStylePosition) {
            case 0:
                return "outside";
            case 1:
                return "inside";
            case 2:
                return "inherit";
            default:
                // Only positions 0 to 2 have names; any other value throws.
                throw new IllegalArgumentException();
        }
    }

    private static double computeLabelWidth(Paragraph paragraph, ListIndentInfo indentInfo) {
        double labelWidth;
        // Auto widths come from the indent info. Otherwise the real label is measured after a
        // closing parenthesis is swapped for a period, so "1)" is measured as "1.", while a lone
        // ")" is left unchanged.
        if (indentInfo.isLabelAuto()) {
            labelWidth = indentInfo.getLabelWidth();
        } else {
            String str = ListInfo.forParagraph(paragraph).getLabelString();
            if (str.length() > 1 && str.charAt(str.length() - 1) == ')') {
                str = StringUtil.substring(str, 0, str.length() - 1) + '.';
            }
            labelWidth = indentInfo.measureText(str);
        }
        return labelWidth;
    }
}

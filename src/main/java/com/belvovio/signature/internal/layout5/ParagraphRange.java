/*
 * Describes a span of run indices within a paragraph, together with inclusive and reversed flags.
 * It can only be built through the two factory methods.
 */
package com.belvovio.signature.internal.layout5;

final class ParagraphRange {
    private Paragraph paragraph;
    private int startIndex;
    private int endIndex;
    private boolean inclusive;
    private boolean reversed;

    /**
     * Returns null when either index is negative unless allowInvalid is true, so callers that pass
     * false must check for null.
     */
    static ParagraphRange create(Paragraph paragraph, int startIndex, int endIndex, boolean inclusive, boolean reversed, boolean allowInvalid) {
        if ((allowInvalid) || (isValidRange(startIndex, endIndex))) {
            return new ParagraphRange(paragraph, startIndex, endIndex, inclusive, reversed);
        }
        return null;
    }

    /**
     * Spans all of the paragraph's runs and is never reversed. For example, 3 runs give 0 to 2,
     * while no runs give start -1 and end 0, which hasValidRange reports as invalid.
     */
    static ParagraphRange ofParagraph(Paragraph paragraph, boolean inclusive) {
        boolean flag = paragraph.getRuns().getCount() != 0;
        return new ParagraphRange(paragraph, flag ? 0 : -1, flag ? paragraph.getRuns().getCount() - 1 : 0, inclusive, false);
    }

    /**
     * Only negative indices are rejected; a start greater than the end still counts as valid.
     */
    private static boolean isValidRange(int startIndex, int endIndex) {
        return (startIndex >= 0) && (endIndex >= 0);
    }

    private ParagraphRange(Paragraph paragraph, int startIndex, int endIndex, boolean inclusive, boolean reversed) {
        this.paragraph = paragraph;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.inclusive = inclusive;
        this.reversed = reversed;
    }

    final Paragraph getParagraph() {
        return paragraph;
    }

    final int getStartIndex() {
        return startIndex;
    }

    final int getEndIndex() {
        return endIndex;
    }

    final boolean isInclusive() {
        return inclusive;
    }

    final boolean isReversed() {
        return reversed;
    }

    final boolean hasValidRange() {
        return isValidRange(startIndex, endIndex);
    }
}

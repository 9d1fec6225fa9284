/*
 * Picks which of two layout items wins where their segment spacings meet, overriding both
 * chooseBreak forms of the parent class. The three-argument form can first set aside an item whose
 * spacing colour is empty. Otherwise it defers to the two-argument form, which ranks by the
 * special styles, then by width, then by the parent's style and source comparisons.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout8;

public class LineBreakChooser extends DibHeader {
    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.model.LayoutItem chooseBreak(com.belvovio.signature.internal.c.a.pd.internal.model.LayoutItem first, com.belvovio.signature.internal.c.a.pd.internal.model.LayoutItem second, boolean dropEmpty) {
        com.belvovio.signature.internal.c.a.pd.internal.font.BlockLayout.SegmentSpacing firstSpacing = first.getSpacing();
        com.belvovio.signature.internal.c.a.pd.internal.font.BlockLayout.SegmentSpacing secondSpacing = second.getSpacing();
        if (dropEmpty) {
            if (firstSpacing.getColor().isEmpty()) {
                // When both colours are empty, neither input is returned; a new item with empty
                // spacing and 0 is built instead. When only the first colour is empty, the second
                // item wins.
                return secondSpacing.getColor().isEmpty() ? new com.belvovio.signature.internal.c.a.pd.internal.model.LayoutItem(com.belvovio.signature.internal.c.a.pd.internal.font.BlockLayout.emptySpacing(), 0) : second;
            }
            if (secondSpacing.getColor().isEmpty()) {
                return first;
            }
        }
        // This is reached when dropEmpty is false or when both colours are non-empty; the ranking
        // is then left entirely to the two-argument form.
        return chooseBreak(first, second);
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.model.LayoutItem chooseBreak(com.belvovio.signature.internal.c.a.pd.internal.model.LayoutItem first, com.belvovio.signature.internal.c.a.pd.internal.model.LayoutItem second) {
        com.belvovio.signature.internal.c.a.pd.internal.font.BlockLayout.SegmentSpacing firstSpacing = first.getSpacing();
        com.belvovio.signature.internal.c.a.pd.internal.font.BlockLayout.SegmentSpacing secondSpacing = second.getSpacing();
        // style 57 wins over any other, style 95 loses to any other
        if (firstSpacing.getStyle() == 57) {
            return first;
        }
        // Because the first item is tested first, two items that both have style 57 return the
        // first.
        if (secondSpacing.getStyle() == 57) {
            return second;
        }
        // Because the second item is tested for 95 before the first, two items that both have
        // style 95 also return the first.
        if (secondSpacing.getStyle() == 95) {
            return first;
        }
        if (firstSpacing.getStyle() == 95) {
            return second;
        }
        // Wider spacing wins: widths 3 and 1 return first, and 1 and 3 return second. Only equal
        // widths go on to the style comparison.
        int firstWidth = firstSpacing.getWidth();
        int secondWidth = secondSpacing.getWidth();
        if (firstWidth > secondWidth) {
            return first;
        }
        if (firstWidth != secondWidth) {
            return second;
        }
        int styleOrder = compareStyles(firstSpacing.getStyle(), secondSpacing.getStyle());
        if (styleOrder > 0) {
            return first;
        }
        if (styleOrder < 0) {
            return second;
        }
        int sourceOrder = compareSources(first.getSource(), second.getSource());
        // When both parent comparisons give 0, there is no winner and the result is null.
        return sourceOrder > 0 ? first : sourceOrder < 0 ? second : null;
    }
}

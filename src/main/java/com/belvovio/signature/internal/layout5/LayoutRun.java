/*
 * Holds a laid-out run's path commands, offsets, slots and rectangle style, between start and end
 * offsets fixed at construction. The arrays are null until set.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.RectF;

final class LayoutRun {
    private PathCommand[] elements;
    private long[] offsets;
    private FlagPair[] slots;
    /**
     * Defaults to RectF.EMPTY rather than null.
     */
    private RectF style = RectF.EMPTY;
    private long startOffset = 0;
    private long endOffset = 0;

    LayoutRun(long startOffset, long endOffset) {
        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }

    final PathCommand[] getElements() {
        return elements;
    }

    final void setElements(PathCommand[] value) {
        elements = value;
    }

    final long[] getOffsets() {
        return offsets;
    }

    final void setOffsets(long[] value) {
        offsets = value;
    }

    final FlagPair getSlot(int i) {
        // Returns null when no slots were set. Otherwise the index must fall within the array.
        return slots == null ? null : slots[i];
    }

    final void setSlots(FlagPair[] value) {
        slots = value;
    }

    final RectF getStyle() {
        return style;
    }

    final void setStyle(RectF value) {
        style = value;
    }

    final long getEndOffset() {
        return endOffset;
    }

    final long getStartOffset() {
        return startOffset;
    }
}

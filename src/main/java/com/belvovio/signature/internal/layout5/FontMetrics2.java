/*
 * Supplies fixed metrics for a container whose context is a MarkerNode. The size getters return
 * static constants converted once at class load by ObjectUtil.toInt, while font info, width and
 * text height are read from the marker's container descriptor.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class FontMetrics2 extends Container2 {
    private static int LINE_GAP = ObjectUtil.toInt(4.0);
    private static int HALF_GAP = ObjectUtil.toInt(1.5);
    static int CAP_HEIGHT = ObjectUtil.toInt(1.2000000476837158);
    private static int MAX_WIDTH = ObjectUtil.toInt(229.8800048828125);
    static int DESCENT_OFFSET = ObjectUtil.toInt(7.599999904632568);
    static int ASCENT_OFFSET = ObjectUtil.toInt(23.520000457763672);
    static int BASELINE = ObjectUtil.toInt(3.440000057220459);
    static int MARGIN = ObjectUtil.toInt(256.1700134277344);

    @Override
    final int getBufferSize() {
        return 4096;
    }

    @Override
    final boolean supportsWrap() {
        return false;
    }

    /**
     * Uses the descriptor's fallback when it has one, and otherwise the descriptor itself.
     */
    @Override
    final BoxNode getFontInfo() {
        FontDescriptor descriptor = ((MarkerNode) this.getContext()).getContainer3();
        FontDescriptor fallback = descriptor.getFallback();

        return (fallback != null ? fallback : descriptor).getParagraph();
    }

    /**
     * Height comes from MAX_WIDTH; ascent and line spacing share LINE_GAP, and descent and leading
     * share HALF_GAP.
     */
    @Override
    final int getHeight() {
        return MAX_WIDTH;
    }

    @Override
    final int getAscent() {
        return LINE_GAP;
    }

    @Override
    final int getDescent() {
        return HALF_GAP;
    }

    @Override
    final int getLineSpacing() {
        return LINE_GAP;
    }

    @Override
    final int getLeading() {
        return HALF_GAP;
    }

    /**
     * Removal is a no-op for this container.
     */
    @Override
    final void remove() {
    }

    final LayoutElement getOwner() {
        return this.owner;
    }

    final void setOwner(LayoutElement value) {
        this.owner = value;
    }

    // The width is kept in the high 32 bits of the packed offset.
    final int getWidth() throws Exception {
        // Reads the offset from the end value's parent composite when an end value exists, and
        // otherwise from the master value.
        return this.getFontDescriptor().getEndValue() == null ? (int) ((this.getFontDescriptor().getMasterValue().getOffset()) >> 32) : (int) ((((PositionedNode) this.getFontDescriptor().getEndValue().getParentComposite()).getOffset()) >> 32);
    }

    final int getTextHeight() {
        return this.getFontDescriptor().getMasterValue().getTextHeight();
    }

    private RangeMarkers getFontDescriptor() {
        return ((MarkerNode) this.getContext()).getContainer3().getRangeMarkers();
    }

    private LayoutElement owner;
}

/*
 * Collects text in a StringBuilder, next to lists and tables that getters hand out for callers to
 * fill, plus an integer id and a nesting depth counter. addPosition pairs the current text length
 * with a value the caller supplies. writeUtf16 writes the collected text to a byte sink.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ByteSink;

final class TextBuilderState {
    private int id;
    private SupportedItemList positions;
    private ElementList2 markers;
    private PlcfList values;
    private BookmarkTable sections;
    private EditableRangeTable fonts;
    private SmartTagTable ranges;
    private SubDocumentList tags;
    private StringBuilder text;
    /**
     * Changed only by increaseDepth and decreaseDepth, with no bounds, so a decrease at 0 gives
     * -1.
     */
    private int depth;

    TextBuilderState(final int id) {
        this.positions = new SupportedItemList();
        this.markers = new ElementList2();
        this.values = new PlcfList(2);
        this.sections = new BookmarkTable();
        this.fonts = new EditableRangeTable();
        this.ranges = new SmartTagTable();
        this.tags = new SubDocumentList();
        this.text = new StringBuilder();
        this.id = id;
    }

    final void increaseDepth() {
        ++this.depth;
    }

    final void decreaseDepth() {
        --this.depth;
    }

    final void addPosition(final int n) {
        // The text offset is recorded alongside the value, so positions and values stay in step:
        // after 5 characters, addPosition(7) adds 5 to positions and 7 to values.
        this.positions.add(this.text.length());
        this.values.add(n);
    }

    final int writeUtf16(final ByteSink byteSink) throws Exception {
        // Each char is written low byte first, as UTF-16LE, so 'A' (0x0041) becomes 0x41 then
        // 0x00. The return value is the char count, so the number of bytes written is twice that.
        for (int i = 0; i < this.text.length(); ++i) {
            final char char1 = this.text.charAt(i);
            byteSink.writeByte((byte)char1);
            byteSink.writeByte((byte)(char1 >> 8));
        }
        return this.text.length();
    }

    final int getId() {
        return this.id;
    }

    final SupportedItemList getPositions() {
        return this.positions;
    }

    final ElementList2 getMarkers() {
        return this.markers;
    }

    final PlcfList getValues() {
        return this.values;
    }

    final BookmarkTable getSections() {
        return this.sections;
    }

    final EditableRangeTable getFonts() {
        return this.fonts;
    }

    final SmartTagTable getRanges() {
        return this.ranges;
    }

    final SubDocumentList getTags() {
        return this.tags;
    }

    final StringBuilder getText() {
        return this.text;
    }

    final int getLength() {
        return this.text.length();
    }

    final int getDepth() {
        return this.depth;
    }
}

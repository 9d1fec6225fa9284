/*
 * Adapts an EditableRangeTable to ValueReader: each range read becomes an insertStart call on the
 * table at the range's start offset.
 */
package com.belvovio.signature.internal.layout5;

final class ForwardingHandler implements ValueReader {
    private EditableRangeTable handler;

    public ForwardingHandler(EditableRangeTable handler) {
        this.handler = handler;
    }

    @Override
    public final void readRange(com.belvovio.signature.internal.document.layout.internal.BaseReader reader, int start, int end) throws Exception {
        this.handler.insertStart(reader, start);
    }
}

package com.belvovio.signature.internal.layout5;

final class ProxyRecord extends TextPortion {
    public ProxyRecord(NodeBase document) throws Exception {
        super(document);
    }

    /**
     * Visitors handle this record through visitRow.
     */
    @Override
    final void accept(NodeVisitor visitor) throws Exception {
        visitor.visitRow(this);
    }

    /**
     * This throws ClassCastException unless sourceNode is an AbstractInputState.
     */
    final boolean isEmptyBody() throws Exception {
        return ((AbstractInputState) this.sourceNode).hasMore();
    }
}

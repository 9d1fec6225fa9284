/*
 * Reads two transform records into a CompositeNode and sets its padding from the constructor
 * value.
 */
package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.c.a.s.internal.records3.CompositeNode;
import com.belvovio.signature.internal.io4.BinaryReader;

/*internal*/class SourceReader {
    private final int index;

    public SourceReader(int index) {
        this.index = index;
    }

    public final CompositeNode readSource(BinaryReader reader) {
        CompositeNode node = new CompositeNode();
        node.setFirstChild(TransformReader.read(reader));
        node.setSecondChild(TransformReader.read(reader));
        // The padding comes from the value given to the constructor, not from the stream, so it
        // consumes no bytes.
        node.setPadding(this.index);
        return node;
    }
}

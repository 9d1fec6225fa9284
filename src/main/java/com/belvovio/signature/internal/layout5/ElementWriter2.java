/*
 * Renders a document node into an in-memory buffer through the inherited render target, then gives
 * the output sink a fresh id from the shared generator. Only after that does it copy the buffered
 * output into the sink's content, so the sink has its id before it receives any data.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BufferWriter;
import com.belvovio.signature.internal.document.layout.internal.OutputSink;
import com.belvovio.signature.internal.document.layout.internal.RenderOutput;

final class ElementWriter2 extends TableRenderer {
    public ElementWriter2(DocumentNode2 node) {
        super(node, new RenderOutput());
    }

    public final void writeTo(OutputSink sink) {
        BufferWriter writer = new BufferWriter();

        this.getRenderTarget().render(writer);

        sink.setId(super.idGenerator.nextId());

        writer.write(sink.getContent());
    }
}

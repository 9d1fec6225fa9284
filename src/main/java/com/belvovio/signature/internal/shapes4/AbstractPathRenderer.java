package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.deflate.streams.BinaryWriter;

/**
 * Base for parts whose content is written through an XML writer.
 */
abstract class AbstractPathRenderer extends PackagePart {
    /**
     * Writes the part's content using the provided XML writer.
     */
    abstract void renderPath(XmlWriter writer) throws Exception;

    @Override
    void writeTo(BinaryWriter out) throws Exception {
        // The writer is tied to this part's name and closed after renderPath returns, so the
        // rendered output is complete.
        XmlWriter writer = XmlWriterFactory.create(name, out, true);
        renderPath(writer);
        writer.close();
    }
}

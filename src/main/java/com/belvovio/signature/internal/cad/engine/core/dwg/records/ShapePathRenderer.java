/*
 * Frames the StyledWriter output for an AttributeDefinition. write wraps the inherited body with
 * writeHeader and writeTrailer, and the spacer becomes a single zero byte. The lock-position field
 * becomes one bit, text uses writeStringTo, and advance runs before the handles.
 */
package com.belvovio.signature.internal.cad.engine.core.dwg.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.engine.core.fileformats.drawing.entities.text.AttributeDefinition;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class ShapePathRenderer extends StyledWriter {
    public ShapePathRenderer(BitBuffer stream, AttributeDefinition attDef, Document2 document) {
        super(stream, attDef, document);
    }

    @Override
    public void write() {
        writeHeader();
        super.write();
        writeTrailer();
    }

    @Override
    protected void writeSpacer() {
        writeByte((byte) 0);
    }

    @Override
    protected void writeLockPosition() {
        // The bit is true only when the lock flag equals 1; any other value, such as 0 or 2,
        // writes false.
        writeBits(sourceElement.getLockPositionFlag() == 1);
    }

    @Override
    public void writeText(String text) {
        writeStringTo(text);
    }

    @Override
    protected void writeHandles() {
        advance();
        super.writeHandles();
    }
}

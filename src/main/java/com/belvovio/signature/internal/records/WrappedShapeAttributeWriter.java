/*
 * Ray writer that adds writeHeader before and flushContext after the ShapeAttributeWriter output.
 * It calls advance before the entity references and sends text through writeStringTo instead of
 * writeStringValue.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.entities.Ray;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class WrappedShapeAttributeWriter extends ShapeAttributeWriter {

    public WrappedShapeAttributeWriter(BitBuffer stream, Ray info,
            Document2 container) {
        super(stream, info, container);
    }

    @Override
    public void write() {
        writeHeader();
        super.write();
        flushContext();
    }

	@Override
    public void writeText(String text) {
        writeStringTo(text);
    }

	@Override
    protected void writeEntities() {
        advance();
        super.writeEntities();
    }
}

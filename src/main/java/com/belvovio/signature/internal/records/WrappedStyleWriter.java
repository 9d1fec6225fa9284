/*
 * Compact text-style writer that wraps the StyleWriter output with writeHeader and flushContext.
 * It calls advance before the references and writes text, including the default value, through
 * writeStringTo.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.entities.TextStyleRecord;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class WrappedStyleWriter extends StyleWriter {

    public WrappedStyleWriter(BitBuffer stream, TextStyleRecord style,
            Document2 container) {
        super(stream, style, container);
    }

    @Override
    public void write() {
        writeHeader();
        super.write();
        flushContext();
    }

	@Override
    public void writeText(String text) {
      
        // StyleWriter writes the default value via writeText, so this override decides how that
        // value is encoded.
        writeStringTo(text);
    }

	@Override
    protected void writeEntities() {
        advance();
        super.writeEntities();
    }
}

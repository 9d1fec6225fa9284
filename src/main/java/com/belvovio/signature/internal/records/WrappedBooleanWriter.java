/*
 * Writes an ImageEntity through PropertyRecordWriter. It wraps the output with writeHeader and
 * flushContext, calls advance before the references, sends text through writeStringTo and writes
 * each flag as a single bit.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.e.c.b.image.ImageEntity;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class WrappedBooleanWriter extends PropertyRecordWriter {

    public WrappedBooleanWriter(BitBuffer stream, ImageEntity info,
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
    public void writeText(String value) {
        writeStringTo(value);
    }

	@Override
    protected void writeEntities() {
        advance();
        super.writeEntities();
    }

	@Override
    protected void writeFlag(boolean flag) {
        writeBit(flag);
    }

}

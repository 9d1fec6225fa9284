/*
 * Variant of the line-type writer that wraps write in prepareWrite and completeWrite, writes text
 * as Unicode and omits the zero short. It calls prepareHandles before the handle list. Its name
 * table is 512 bytes and is written only when a dash type set the flag during isValid.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.LineType;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class ExtendedChartRecord extends ChartRecord {
    public ExtendedChartRecord(BitBuffer bitBuffer, LineType lineType, Document2 document2) {
        super(bitBuffer, lineType, document2);
    }

    @Override
    public void write() {
        prepareWrite();
        super.write();
        completeWrite();
    }

    @Override
    public void writeText(String str) {
        writeUnicodeText(str);
    }

    @Override
    protected void writeShortValue(short s) {
    }

    @Override
    protected void writeFixedPadding() {
        if (isFlagged()) {
            writeStringTable(512);
        }
    }

    @Override
    protected void writeHandles() {
        prepareHandles();
        super.writeHandles();
    }
}

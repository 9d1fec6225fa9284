/*
 * Line-type entry writer that keeps every ExtendedChartRecord behaviour except two hooks: it
 * writes the zero short again and leaves out the boolean axis bit that ChartRecord.write would
 * emit.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.LineType;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class CompactChartRecord extends ExtendedChartRecord {
    public CompactChartRecord(BitBuffer bitBuffer, LineType lineType, Document2 document2) {
        super(bitBuffer, lineType, document2);
    }

    @Override
    protected void writeShortValue(short s) {
        writeShort(s);
    }

    @Override
    protected void writeBoolValue(boolean z) {
    }
}

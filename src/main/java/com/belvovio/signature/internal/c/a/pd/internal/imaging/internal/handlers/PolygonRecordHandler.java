/*
 * Decodes a polygon record as an int byte count followed by that many raw bytes, kept on a
 * PolygonRecord that replaces atoms[0]. Unlike the polyline record, no rectangle comes before the
 * count.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.records.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.system.V4Header;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.PolygonRecord;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;

public class PolygonRecordHandler extends AtomHandler {
    @Override
    public boolean read(BlockHeader[] atoms, DataReader reader, ReadContext context) {
        final PolygonRecord polygonRecord = new PolygonRecord(atoms[0]);
        int count = reader.readInt();
        polygonRecord.setCount(count);
        // A zero or negative count is stored but no bytes are read. A positive count larger than
        // the header size, such as 500 in a 100-byte record, throws before any bytes are read.
        if (count > 0) {
            if (count > atoms[0].getSize()) {
                throw new V4Header("Polygon data length exceeds the record size.");
            }
            polygonRecord.setPoints(reader.readBytes(count));
        }
        atoms[0] = polygonRecord;
        return true;
    }
}

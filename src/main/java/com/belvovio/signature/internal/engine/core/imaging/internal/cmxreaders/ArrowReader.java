/*
 * Reads an arrowhead record into a CmxArrowSpec and files it in the shared arrow-head map under a
 * 16-bit key. In 16-bit mode readRecord reads a point list and then an offset coordinate. In
 * 32-bit mode the same fields come only from tagged record type 1, and every other tag leaves the
 * object unchanged.
 */
package com.belvovio.signature.internal.engine.core.imaging.internal.cmxreaders;

import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxArrowSpec;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxreading.CmxReaderContext;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxrecords.CmxRecordHandler;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxrecords.CmxRecordReader;

public class ArrowReader extends CmxRecordReader implements CmxRecordHandler<CmxArrowSpec> {

    @Override
    public final void readRecord(CmxReaderContext context, CmxArrowSpec pArrow) {
        // The 5 is the byte budget per point, used only to cap the point count against the bytes
        // left in the stream.
        pArrow.setPoints(readPathPoints(context, 5));
        pArrow.setArrowOffset(context.getReader().readCoordinate());
    }

    @Override
    public final void readTaggedRecord(CmxReaderContext context, CmxArrowSpec pArrow, byte recordType, int dataSize16) {
        if (recordType == 1) {
            // The tagged form budgets 9 bytes per point when capping the count.
            pArrow.setPoints(readPathPoints(context, 9));
            pArrow.setArrowOffset(context.getReader().readCoordinate());
        }
    }

    @Override
    public final void storeRecord(CmxReaderContext context, CmxArrowSpec pArrow, int defaultKey) {
        // Only the low 16 bits of defaultKey are kept, so keys 0x10005 and 0x5 address the same
        // entry.
        context.getState().getArrowHeads().put(defaultKey & 0xFFFF, pArrow);
    }
}

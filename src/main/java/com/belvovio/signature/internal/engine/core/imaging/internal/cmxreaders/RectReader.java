/*
 * Reads six unsigned 16-bit ids, 12 bytes in all, into a LineStyleRef and stores it in the shared
 * line-styles map under a 16-bit key. 16-bit mode reads the ids directly, and 32-bit mode reads
 * them only from tag 1.
 */
package com.belvovio.signature.internal.engine.core.imaging.internal.cmxreaders;

import com.belvovio.signature.internal.cmx.codec.PrecisionReader;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxreading.CmxReaderContext;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxrecords.CmxRecordHandler;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxrecords.CmxRecordReader;
import com.belvovio.signature.internal.c.a.i.internal.objectstyles.LineStyleRef;

public class RectReader extends CmxRecordReader implements CmxRecordHandler<LineStyleRef> {

    @Override
    public final void readRecord(CmxReaderContext context, LineStyleRef pPenRef) {
        readRectValues(context, pPenRef);
    }

    @Override
    public final void readTaggedRecord(CmxReaderContext context, LineStyleRef pPenRef, byte recordType, int dataSize16) {
        if (recordType == 1) {
            readRectValues(context, pPenRef);
        }
    }

    @Override
    public final void storeRecord(CmxReaderContext context, LineStyleRef pPenRef, int defaultKey) {
        // Only the low 16 bits of defaultKey select the entry.
        context.getState().getLineStyles().put(defaultKey & 0xFFFF, pPenRef);
    }

    /**
     * The stream order is fixed: line style, screen, color, arrow heads, pen, then dash array id.
     * Reordering these reads would shift every following value into the wrong field.
     */
    private static void readRectValues(CmxReaderContext context, LineStyleRef pRectSpec) {
        PrecisionReader reader = context.getReader();

        pRectSpec.setLineStyleId(reader.readUInt16());
        pRectSpec.setScreenId(reader.readUInt16());
        pRectSpec.setColorId(reader.readUInt16());
        pRectSpec.setArrowHeadsId(reader.readUInt16());
        pRectSpec.setPenId(reader.readUInt16());
        pRectSpec.setDashArrayId(reader.readUInt16());
    }
}

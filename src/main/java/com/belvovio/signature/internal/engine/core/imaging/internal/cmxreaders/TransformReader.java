/*
 * Reads width, aspect, angle and matrix into a ScaleSpec and stores it in the shared pens map
 * under a 16-bit key. The untagged form has two extra bytes between angle and matrix that the tag
 * 1 form lacks. Any other tag leaves the object unchanged.
 */
package com.belvovio.signature.internal.engine.core.imaging.internal.cmxreaders;

import com.belvovio.signature.internal.engine.core.imaging.internal.cmxreading.CmxReaderContext;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxrecords.CmxRecordHandler;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxrecords.CmxRecordReader;
import com.belvovio.signature.internal.c.a.i.internal.objectstyles.ScaleSpec;

public class TransformReader extends CmxRecordReader implements CmxRecordHandler<ScaleSpec> {

    @Override
    public final void readRecord(CmxReaderContext context, ScaleSpec pCmxScale) {
        pCmxScale.setWidth(context.getReader().readCoordinate());
        // Aspect is stored in hundredths, so a raw 150 becomes 1.5F. The mask keeps raw values of
        // 32768 and above positive.
        pCmxScale.setAspect((context.getReader().readUInt16() & 0xFFFF) / 100F);
        pCmxScale.setAngle(context.getReader().readAngle());

        // two bytes are skipped before the matrix
        context.getStream().seek(2L, 1);

        pCmxScale.setMatrix(context.getReader().readMatrix());
    }

    @Override
    public final void readTaggedRecord(CmxReaderContext context, ScaleSpec pCmxScale, byte recordType, int dataSize16) {
        if (recordType == 1) {
            pCmxScale.setWidth(context.getReader().readCoordinate());
            pCmxScale.setAspect((context.getReader().readUInt16() & 0xFFFF) / 100F);
            pCmxScale.setAngle(context.getReader().readAngle());
            // There is no skip here, unlike readRecord: the matrix follows the angle directly.
            pCmxScale.setMatrix(context.getReader().readMatrix());
        }
    }

    @Override
    public final void storeRecord(CmxReaderContext context, ScaleSpec pCmxScale, int defaultKey) {
        // Only the low 16 bits of defaultKey select the entry.
        context.getState().getPens().put(defaultKey & 0xFFFF, pCmxScale);
    }
}

/*
 * Fills a FontSpec from tagged records and stores it in the shared fonts map under a 16-bit key.
 * Unlike the other readers it has no CmxRecordReader helpers. Calling readRecord throws
 * NotSupportedException, so only the tagged form can load a font. Tag 1 sets the name, tag 2 sets
 * weight and bold, and other tags are ignored.
 */
package com.belvovio.signature.internal.engine.core.imaging.internal.cmxreaders;

import com.belvovio.signature.internal.engine.core.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxreading.CmxReaderContext;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxrecords.CmxRecordHandler;
import com.belvovio.signature.internal.c.a.i.internal.objectstyles.FontSpec;

public class OutlineReader implements CmxRecordHandler<FontSpec> {

    @Override
    public final void readRecord(CmxReaderContext context, FontSpec pOutlineStyle) {
        throw new NotSupportedException();
    }

    @Override
    public final void readTaggedRecord(CmxReaderContext context, FontSpec pOutlineStyle, byte recordType, int dataSize16) {
        if (recordType == 0x01) {
            // Name of font
            pOutlineStyle.setName(context.getReader().readNextString());
        } else if (recordType == 0x02) {
            // Font weight
            context.getStream().seek(0x02L, 1);
            // The weight byte is scaled by 100, so a byte of 7 gives 700.
            pOutlineStyle.setWeight((context.getReader().readByte() & 0xFF) * 100);
            context.getStream().seek(0x04L, 1);
            // Bold is set only when the byte after the 4-byte skip equals 0x09. Any other value
            // clears it.
            pOutlineStyle.setBold((context.getReader().readByte() & 0xFF) == 0x09);
        }
    }

    @Override
    public final void storeRecord(CmxReaderContext context, FontSpec pOutlineStyle, int defaultKey) {
        context.getState().getFonts().put(defaultKey & 0xFFFF, pOutlineStyle);
    }
}

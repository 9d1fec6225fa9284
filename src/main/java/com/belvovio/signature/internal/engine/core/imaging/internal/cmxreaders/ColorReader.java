/*
 * Reads a color record into a CmxColor and files it in the shared colors map under a 16-bit key.
 * The model code is mapped first. Models 2 and 3 then take a 4-byte color reference, and every
 * other model takes three RGB bytes packed into one value. In 32-bit mode, tag 1 carries only the
 * model and tag 2 only the reference. Other tags are ignored.
 */
package com.belvovio.signature.internal.engine.core.imaging.internal.cmxreaders;

import com.belvovio.signature.internal.engine.core.imaging.fileformats.cmx.objectmodel.styles.CmxColor;
import com.belvovio.signature.internal.cmx.codec.ColorConversions;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxreading.CmxReaderContext;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxrecords.CmxRecordHandler;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxrecords.CmxRecordReader;
import com.belvovio.signature.internal.array.BitConverter2;

public class ColorReader extends CmxRecordReader implements CmxRecordHandler<CmxColor> {

    @Override
    public final void readRecord(CmxReaderContext context, CmxColor pRGBColor) {
        // color model is taken from the low byte of a 16-bit value
        pRGBColor.setColorModel(ColorConversions.mapColorModelCode((byte) context.getReader().readInt16() & 0xFF));

        // The branch tests the mapped model, not the raw code just read.
        if ((pRGBColor.getColorModel() == 2)
                || (pRGBColor.getColorModel() == 3)) {
            readColorReference(context, pRGBColor);
        } else {
            readRgbValue(context, pRGBColor);
        }
    }

    @Override
    public final void readTaggedRecord(CmxReaderContext context, CmxColor pRGBColor, byte recordType, int dataSize16) {
        if (recordType == 1) {
            pRGBColor.setColorModel(ColorConversions.mapColorModelCode(context.getReader().readByte() & 0xFF));
            // Origin 1 is relative to the current position, so this skips the single byte that
            // follows the model code.
            context.getStream().seek(1L, 1);
        } else if (recordType == 2) {
            // Tag 2 reads a reference whatever model tag 1 set.
            readColorReference(context, pRGBColor);
        }
    }

    @Override
    public final void storeRecord(CmxReaderContext context, CmxColor pRGBColor, int defaultKey) {
        context.getState().getColors().put(defaultKey & 0xFFFF, pRGBColor);
    }

    private static void readColorReference(CmxReaderContext context, CmxColor pRGBColor) {
        // The four bytes are read as an unsigned 32-bit value, so ids of 0x80000000 and above stay
        // positive in the long.
        long colorId = BitConverter2.toUInt32(context.getReader().readBytes(4), 0);
        pRGBColor.setValue(colorId);
    }

    /**
     * Packs three bytes, first byte lowest. Bytes 0x10, 0x20, 0x30 give 0x302010, and bits 24 to
     * 31 are always zero.
     */
    public static void readRgbValue(CmxReaderContext context, CmxColor pRGBColor) {
        long value = context.getReader().readByte() & 0xFF;
        value |= ((long) (context.getReader().readByte() & 0xFF) << 8) & 0xFFFFFFFFL;
        value |= ((long) (context.getReader().readByte() & 0xFF) << 16) & 0xFFFFFFFFL;
        pRGBColor.setValue(value & 0xFFFFFFFFL);
    }
}

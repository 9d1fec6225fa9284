package com.belvovio.signature.internal.c.a.i.internal.jp2boxes;

import com.belvovio.signature.internal.c.a.i.ResolutionSetting;
import com.belvovio.signature.internal.c.a.i.internal.endianio.EndianBinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.jp2format.BoxContext;

/**
 * This class represents Resolution Box
 */
public final class ResolutionBox extends Box {

    /**
     * Initializes a new instance
     *
     * @param context Box context
     */
    public ResolutionBox(BoxContext context) {
        super(context);
    }

    /**
     * Returns length of the box
     *
     * @return Length of the box
     */
    @Override
    public long getLength() {
        // Eight header bytes, four 16-bit fields and two 1-byte exponents: 8 + 8 + 2 = 18.
        return 18;
    }

    /**
     * Writes box using specified EndianBinaryWriter
     *
     * @param writer Writer to use when saving
     */
    @Override
    public void write(EndianBinaryWriter writer) {
        writer.writeUInt32(getLength());
        writer.writeInt32(1919251299); // 'resc'

        // Store resolution
        ResolutionSetting res = context.getImage().getResolutionSetting();
        // 39.3701 inches per metre turns a per-inch value into a per-metre one, e.g. 96 becomes
        // 3780; vertical is stored before horizontal.
        writer.writeUInt16(TypeHelper.roundToInt(res.getVerticalResolution() * 39.3701));
        // Each resolution is a fraction with denominator 1; the two zero bytes at the end are the
        // exponents.
        writer.writeUInt16(1);
        writer.writeUInt16(TypeHelper.roundToInt(res.getHorizontalResolution() * 39.3701));
        writer.writeUInt16(1);
        writer.writeByte((byte) 0);
        writer.writeByte((byte) 0);
    }
}

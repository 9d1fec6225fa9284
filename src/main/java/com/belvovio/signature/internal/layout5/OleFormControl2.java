/*
 * Serializes one form control's property record in both directions: writeData pulls each property
 * from a BaseReader into controlData, and readData writes controlData back to a ByteSink. In both
 * directions, each bit of a flag word says whether one property is present, and each property has
 * a fixed byte width. The order is fixed: header, fixed-width fields, 4-byte alignment, caption
 * and blob, alignment again, then the optional streams and finally the ChartNodeWriter pass over
 * the same controlData.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;

final class OleFormControl2 extends Forms2OleControl {
    /**
     * The default size is 72 by 18 points, and the constructor applies it right after the super
     * call.
     */
    private ImageSize defaultSize = ImageSize.fromPoints(72.0, 18.0);

    OleFormControl2(String clsId) {
        super(clsId, new LineBreakTable());
        setSize(defaultSize);
    }

    @Override
    final void writeData(BaseReader is) throws Exception {
        is.readHeader();

        is.alignToWord();

        // The flag word read here decides which properties follow, so it must be read after the
        // header and word alignment and before any property.
        long flags = is.readFlags();
        PropertyReader r = new PropertyReader(is, controlData);
        r.flags = (int) flags;

        r.applyIntProperty(1, 4, 31000);
        r.applyIntProperty(2, 4, 31005);
        r.applyIntProperty(4, 4, 31010);
        // The value read under bit 8 is not stored as a property. It is passed below as the length
        // of the caption string, so it must be read in this position among the fixed-width fields.
        int p = r.readInt(8, 4);
        r.applyIntProperty(16, 4, 31040);
        r.applyIntProperty(64, 1, 31045);
        r.applyIntProperty(128, 4, 31050);
        r.applyIntProperty(256, 2, 31020);
        r.applyIntProperty(512, 2, 31055);
        r.applyIntProperty(1024, 2, 31060);
        r.applyIntProperty(2048, 2, 31065);
        r.applyIntProperty(4096, 2, 31070);

        // The caption and the blob come after all fixed-width fields. The record is then padded to
        // 4 bytes before the streams.
        r.applyStringProperty((int) flags & 8, p, 31015);
        r.applyBlobProperty((int) flags & 0x20, 8, 31025);
        r.alignTo(4);

        // Bits 0x400 and 0x1000 also gate 2-byte fields above, and here they additionally pull a
        // stream for the same property id.
        if ((flags & 0x400) != 0)
            r.readStreamProperty(31060);

        if ((flags & 0x1000) != 0)
            r.readStreamProperty(31070);

        ChartNodeWriter.write(is, controlData);
    }

    @Override
    final int readData(ByteSink os) throws Exception {
        // The start position is recorded so that writeRecordStart can fill in the flag word and
        // the returned size can be measured from it.
        int start = (int) os.getStream().getPosition();

        os.writeShort((short) 512);
        os.writeField(2, 1);
        os.writeField(4, 1);

        OlePropertyWriter w = new OlePropertyWriter(os, controlData);
        // Flag bits are set only for properties that writeProperty actually emitted. For example,
        // if only 31000 and 31020 are written, flags becomes 1 | 256 = 257.
        int flags = 0;

        if (w.writeProperty(31000, 4))
            flags |= 1;

        if (w.writeProperty(31005, 4))
            flags |= 2;

        if (w.writeProperty(31010, 4))
            flags |= 4;

        // The caption bytes are prepared here but written only after all fixed-width fields and
        // the 4-byte alignment. This matches the order writeData reads them in.
        byte[] p = w.writeStringValue(getCaption());

        if (w.writeProperty(31040, 4))
            flags |= 16;

        if (w.writeProperty(31045, 1))
            flags |= 64;

        if (w.writeProperty(31050, 4))
            flags |= 128;

        if (w.writeProperty(31020, 2))
            flags |= 256;

        if (w.writeProperty(31055, 2))
            flags |= 512;

        if (w.writeProperty(31060, 2))
            flags |= 1024;

        if (w.writeProperty(31065, 2))
            flags |= 2048;

        if (w.writeProperty(31070, 2))
            flags |= 4096;

        w.align(4);

        if (w.writeBytes(p, 4))
            flags |= 8;

        if (w.writeProperty(31025, 8))
            flags |= 32;

        w.align(4);
        // The flag word is known only after every property has been tried, so it is written back
        // at the start position here.
        w.writeRecordStart(start, flags);

        if ((flags & 0x400) != 0)
            w.writeEmbedding(getPrimaryEmbedding());

        if ((flags & 0x1000) != 0)
            w.writeEmbedding(getSecondaryEmbedding());

        ChartNodeWriter.write(os, controlData);

        // The return value is the number of bytes this record added to the stream.
        return (int) (os.getStream().getPosition() - start);
    }

    @Override
    public final int getType() {
        return 1;
    }

    @Override
    final int getTypeCode() {
        return 0x15;
    }

    @Override
    protected final String getClsidVirtual() {
        return "978c9e23-d4b0-11ce-bf2d-00aa003f40d0";
    }
}

/*
 * Reads and writes an image header record. read casts the record to ImageHeader, takes one 32-bit
 * field and eight 16-bit fields in a fixed order, then hands the rest of the record to
 * WmfBitmapHelper.readDibBitmap to fill the header's data block. write emits the same fields in
 * the same order and ends with WmfBitmapHelper.writeDibBitmap, so a header that is read and
 * written again keeps its field layout. Both methods throw ArgumentException when the cast gives
 * null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typing.TypeHelper;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.dib.ImageHeader;
import com.belvovio.signature.internal.c.a.pd.internal.dib.IntPair;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;

public class WmfBitBltHandler extends WmfRecordHandler {
    @Override
    public void read(RecordBase record, WmfReader reader, IntPair parms) {
        // A null result from the cast is turned into an ArgumentException below, and the message
        // names both the handler type and the record type.
        ImageHeader header = TypeHelper.cast(record, ImageHeader.class);
        if (header == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.typeOf(this).getName(), " don't read object ", TypeNameProvider.typeOf(record).getName()}));
        }

        header.setVersion(reader.readInt32());
        header.setChannels(reader.readInt16());
        header.setPlanes(reader.readInt16());
        header.setBitsPerPixel(reader.readInt16());
        header.setCompression(reader.readInt16());
        header.setResolutionX(reader.readInt16());
        header.setResolutionY(reader.readInt16());
        header.setPaletteSize(reader.readInt16());
        header.setFlagsWord(reader.readInt16());

        // A colors value of 0 makes the helper round any leading gap bytes down to a multiple of
        // four. parms.getFirst() is passed as headerPosition, which the helper doubles and adds to
        // the reader offset to find the end of the bytes it may consume.
        WmfBitmapHelper.readDibBitmap(header.getData(), reader, 0, parms.getFirst());
    }

    @Override
    public void write(RecordBase record, WmfWriter writer) {
        ImageHeader header = TypeHelper.cast(record, ImageHeader.class);
        if (header == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.typeOf(this).getName(), " don't read object ", TypeNameProvider.typeOf(record).getName()}));
        }

        // This order must match read exactly, since nothing in the stream tags the individual
        // fields.
        writer.writeInt32(header.getVersion());
        writer.writeInt16(header.getChannels());
        writer.writeInt16(header.getPlanes());
        writer.writeInt16(header.getBitsPerPixel());
        writer.writeInt16(header.getCompression());
        writer.writeInt16(header.getResolutionX());
        writer.writeInt16(header.getResolutionY());
        writer.writeInt16(header.getPaletteSize());
        writer.writeInt16(header.getFlagsWord());

        WmfBitmapHelper.writeDibBitmap(header.getData(), writer);
    }
}

/*
 * Reads and writes a region-frame record. It holds a region index and a brush index as unsigned
 * 16-bit values, then a height and width as signed 16-bit values. The first two fields are laid
 * out as in FillRegionRecord, and writeFields emits all four in read order.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.shared.graphics.imaging.fileformats.wmf.objects.WmfFrameRegion;
import com.belvovio.signature.internal.shared.graphics.imaging.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.shared.graphics.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.shared.graphics.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

public class FrameRegionRecord extends WmfRecordHandler {
    @Override
    public void readFields(WmfObject objectItem, WmfBinaryReader reader, WmfRecord headerItem) {
        // tryCast returns null for any other record type, which becomes an ArgumentException
        // naming both classes.
        WmfFrameRegion dest = com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.tryCast(objectItem, WmfFrameRegion.class);
        if (dest == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " don't read object ", TypeUtils.getType(objectItem).getName()}));
        }
        // The indexes are read unsigned, covering 0 to 65535, region first and brush second.
        dest.setRegionIndex(reader.readUInt16());
        dest.setBrushIndex(reader.readUInt16());
        // Height precedes width, and both are signed, so values above 32767 in the stream read as
        // negative.
        dest.setHeight(reader.readInt16());
        dest.setWidth(reader.readInt16());
    }

    @Override
    public void writeFields(WmfObject objectItem, WmfWriter writer) {
        WmfFrameRegion dest = com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.tryCast(objectItem, WmfFrameRegion.class);
        if (dest == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " don't read object ", TypeUtils.getType(objectItem).getName()}));
        }

        // The output order is region index, brush index, height, width, exactly as read, with the
        // indexes written as words and the dimensions as shorts.
        writer.writeWord(dest.getRegionIndex());
        writer.writeWord(dest.getBrushIndex());
        writer.writeShort(dest.getHeight());
        writer.writeShort(dest.getWidth());
    }
}

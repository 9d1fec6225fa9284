/*
 * Serializes a RasterState as a depth, an entry count and a run of 32-bit values from its source.
 * readRecord reads the depth and the count as unsigned 16-bit values, then reads that many ints
 * into the source. writeRecord writes the same three parts in the same order and takes the count
 * from the array length.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.bundled.lib.graphics.imaging.records6.MetaObject;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;
import com.belvovio.signature.internal.c.a.a.g.records6.RasterState;
import com.belvovio.signature.internal.bundled.lib.graphics.imaging.exceptions.ArgumentException2;

public class PaletteEntryHandler extends RecordSerializer {
    @Override
    public void readRecord(MetaObject metaObject, StreamReader2 reader, OffsetHeader header) {
        RasterState region = TypeUtils.castTo(metaObject, RasterState.class);
        if (region != null) {
            region.setDepth(reader.readUnsignedShort());
            // The count has to be read before the values because it decides how many ints readInts
            // takes. For a count of 3, three ints are read.
            int entriesCount = reader.readUnsignedShort();
            region.getSource().setValues(reader.readInts(entriesCount));
        } else {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.typeOf(this).getName(), " don't read object ", ObjectUtil.typeOf(metaObject).getName()}));
        }
    }

    @Override
    public void writeRecord(MetaObject metaObject, BinaryRecordWriter writer) {
        RasterState region = TypeUtils.castTo(metaObject, RasterState.class);
        if (region != null) {
            // Depth is read as unsigned but written through a short cast, so values up to 65535
            // keep the same 16 bits on a round trip.
            writer.writeInt16((short) region.getDepth());
            writer.writeUInt16(region.getSource().getValues().length);
            writer.writeInt32Array(region.getSource().getValues());
        } else {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.typeOf(this).getName(), " don't write object ", ObjectUtil.typeOf(metaObject).getName()}));
        }
    }
}

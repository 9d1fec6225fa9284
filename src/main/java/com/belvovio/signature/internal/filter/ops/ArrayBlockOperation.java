/*
 * Reads and writes a record body made of a point count followed by that many points, stored in one
 * of three encodings. readHeader wraps the incoming base record in an ItemBlock, reads the count,
 * checks it against the record size and then picks the codec from the header's hidden and compact
 * flags. writeRecord emits the array length and picks the codec with the same flags in the same
 * order, so a record that is read and rewritten keeps its layout.
 */
package com.belvovio.signature.internal.filter.ops;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records5.BaseRecord2;
import com.belvovio.signature.internal.imaging.core.drawing.graphics.records.ItemBlock;
import com.belvovio.signature.internal.c.a.a.g.recordio.RecordHandler;
import com.belvovio.signature.internal.binary.CompressedPointCodec;
import com.belvovio.signature.internal.binary.PointCodec2;
import com.belvovio.signature.internal.binary.ScaledPointCodec;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public class ArrayBlockOperation extends RecordHandler {
    @Override
    public boolean readHeader(BaseRecord2[] recordRef, DataReader reader, EmfRenderContext emfRenderContext) {
        ItemBlock header = new ItemBlock(recordRef[0]);
        int count = checkedCount(reader.readInt(), recordRef[0]);
        // Hidden is tested before compact, so a record with both flags set is read compressed;
        // writeRecord keeps the same order.
        if (header.isHidden()) {
            header.setItems(CompressedPointCodec.readCompressedPoints(count, reader));
        } else if (header.isCompact()) {
            header.setItems(ScaledPointCodec.readScaledPoints(count, reader));
        } else {
            header.setItems(PointCodec2.readPoints(count, reader));
        }
        // Replaces the caller's base record with the decoded ItemBlock through the one-element
        // array.
        recordRef[0] = header;
        return true;
    }

    /**
     * Rejects a negative count or one larger than the record's size; for example, with size 40 a
     * count of 41 or -1 throws IllegalArgumentException, while 0 through 40 pass.
     */
    private static int checkedCount(int count, BaseRecord2 record) {
        if (count < 0 || count > record.getSize()) {
            throw new IllegalArgumentException("Invalid point count: " + count);
        }
        return count;
    }

    @Override
    public void writeRecord(BaseRecord2 record, BinaryWriter writer, EmfCounter counter) {
        ItemBlock header = TypeUtils.cast(record, ItemBlock.class);
        // Writes the length of the current items array, so the count always matches the points
        // that follow.
        writer.writeInt(header.getItems().length);
        if (header.isHidden()) {
            CompressedPointCodec.writeCompressedPoints(header.getItems(), writer);
        } else if (header.isCompact()) {
            ScaledPointCodec.writeScaledPoints(header.getItems(), writer);
        } else {
            PointCodec2.writePoints(header.getItems(), writer);
        }
    }
}

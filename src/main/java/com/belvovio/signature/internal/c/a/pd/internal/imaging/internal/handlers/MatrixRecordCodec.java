/*
 * Reads and writes a MatrixRecord made of a rectangle and a list of point groups of varying
 * length, with points handled by ShortPointCodec. The stream holds the rectangle, the group count,
 * a total, one length per group, and then all points group after group. read splits the points
 * using only the per-group lengths. write recomputes both counts from the groups it is given, so
 * callers need not keep them in step.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.atoms.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.imaging.internal.structio.ArrayIo;
import com.belvovio.signature.internal.imaging.internal.structio.RectangleIo;
import com.belvovio.signature.internal.imaging.internal.structio.ShortPointCodec;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.MatrixRecord;

public class MatrixRecordCodec extends AtomHandler {
    @Override
    public boolean read(BlockHeader[] blocks, DataReader reader, ReadContext context) {
        MatrixRecord block = new MatrixRecord(blocks[0]);
        block.setMatrix(RectangleIo.readRectangle(reader));
        int rows = reader.readInt();
        reader.readInt(); // total point count, not needed for reading
        // Reads one length per row. For example, rows=3 with lengths 2, 0 and 4 means six points
        // follow, and the middle group is empty.
        int[] rowLengths = ArrayIo.readIntArray(rows, reader);
        // The points are consumed in row order, and each group takes exactly as many points as its
        // row length allows.
        Point2[][] rowVectors = ShortPointCodec.readPointGroups(rowLengths, reader);
        block.setPointGroups(rowVectors);
        blocks[0] = block;
        return true;
    }

    @Override
    public void write(BlockHeader block, DataWriter writer, WriteContext context) {
        MatrixRecord record = TypeHelper.<MatrixRecord>cast(block, MatrixRecord.class);
        RectangleIo.writeRectangle(writer, record.getMatrix());
        Point2[][] groups = record.getPointGroups();
        // The group count comes first because read uses it to size the array of lengths.
        writer.writeInt(groups.length);
        writer.writeInt(ArrayIo.countPoints(groups));
        // Every group length is written before any point, matching the order read expects;
        // swapping this call with the next would misalign the record.
        ArrayIo.writePointGroups(writer, groups);
        ShortPointCodec.writePointGroups(writer, groups);
    }
}

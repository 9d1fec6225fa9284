/*
 * Reads and writes a GridRecordA whose body is a rectangle header, a row count, a total, the
 * length of each row, and then the rows of points. matchAll discards the total and builds the grid
 * from the row lengths, then puts the record in slot 0 of the array. process writes all five parts
 * in that order.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.binary.records.ArrayIo;
import com.belvovio.signature.internal.binary.records.PointIo;
import com.belvovio.signature.internal.binary.records.RectangleIO;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.GridRecordA;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public class GroupedMatrixCodec extends ResultHandler
{
    @Override
    public boolean matchAll(final BaseRecord[] array, final DataReader dataReader, final EmfRenderContext emfPlusRenderContext) {
        final GridRecordA gridRecordA = new GridRecordA(array[0]);
        gridRecordA.writeHeader(RectangleIO.readRectangle(dataReader));
        // The number of row lengths that follow the total.
        final int n = dataReader.readInt();
        // total item count, not needed for reading
        dataReader.readInt();
        // The row lengths read first size each row of the matrix read next, so they must stay
        // ahead of the points.
        gridRecordA.setGrid(PointIo.readPointMatrix(ArrayIo.readIntArray(n, dataReader), dataReader));
        array[0] = gridRecordA;
        return true;
    }
    
    @Override
    public void process(final BaseRecord obj, final BinaryWriter binaryWriter, final EmfCounter emfPlusCounterHolder) {
        final GridRecordA gridRecordA = TypeUtils.cast(obj, GridRecordA.class);
        RectangleIO.writeRectangle(binaryWriter, gridRecordA.getHeader());
        binaryWriter.writeInt(gridRecordA.getGrid().length);
        // The reader skips this value, but it must still be written so the row lengths and points
        // that follow land where the reader looks for them.
        binaryWriter.writeInt(ArrayIo.totalLength(gridRecordA.getGrid()));
        ArrayIo.writeRowLengths(binaryWriter, gridRecordA.getGrid());
        // A grid with rows of 2 and 3 points writes 2, the total, 2 and 3, then the points.
        PointIo.writePointMatrix(binaryWriter, gridRecordA.getGrid());
    }
}

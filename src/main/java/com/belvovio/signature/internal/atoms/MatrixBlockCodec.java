/*
 * Reads and writes a GridRecordB: a rectangle header, a row count, a total, the length of each
 * row, then the rows of points in the format used by ShortPointIo. matchAll skips the total and
 * builds the matrix from the row lengths, storing the record in slot 0 of the array. process
 * writes the row count, total, row lengths and points in that order, keeping the layout matchAll
 * expects.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.binary.records.ArrayIo;
import com.belvovio.signature.internal.binary.records.RectangleIO;
import com.belvovio.signature.internal.binary.records.ShortPointIo;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.GridRecordB;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public class MatrixBlockCodec extends ResultHandler
{
    @Override
    public boolean matchAll(final BaseRecord[] array, final DataReader dataReader, final EmfRenderContext emfPlusRenderContext) {
        final GridRecordB gridRecordB = new GridRecordB(array[0]);
        gridRecordB.writeHeader(RectangleIO.readRectangle(dataReader));
        // How many row lengths follow the total.
        final int n = dataReader.readInt();
        // total item count, not needed for reading
        dataReader.readInt();
        // The row lengths decide how many points each row takes, so they are read before the
        // points.
        gridRecordB.setGrid(ShortPointIo.readShortPointMatrix(ArrayIo.readIntArray(n, dataReader), dataReader));
        array[0] = gridRecordB;
        return true;
    }
    
    @Override
    public void process(final BaseRecord obj, final BinaryWriter binaryWriter, final EmfCounter emfPlusCounterHolder) {
        final GridRecordB gridRecordB = TypeUtils.cast(obj, GridRecordB.class);
        RectangleIO.writeRectangle(binaryWriter, gridRecordB.getHeader());
        binaryWriter.writeInt(gridRecordB.getGrid().length);
        // The reader does not use this value, but it must be written to keep later fields in
        // place.
        binaryWriter.writeInt(ArrayIo.totalLength(gridRecordB.getGrid()));
        ArrayIo.writeRowLengths(binaryWriter, gridRecordB.getGrid());
        // E.g. rows of 3 and 1 points write 2, the total, 3 and 1, then the points.
        ShortPointIo.writeShortPointMatrix(binaryWriter, gridRecordB.getGrid());
    }
}

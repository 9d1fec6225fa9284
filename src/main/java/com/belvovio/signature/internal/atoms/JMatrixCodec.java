/*
 * Handles a GridRecordD whose body is a rectangle header, a row count, a total, the per-row
 * lengths and then the rows of points in the format used by ShortPointIo. matchAll skips the
 * total, builds the matrix from the row lengths and puts the record in slot 0 of the array.
 * process writes the same sequence back.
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
import com.belvovio.signature.internal.c.a.a.g.records3.GridRecordD;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public class JMatrixCodec extends ResultHandler
{
    @Override
    public boolean matchAll(final BaseRecord[] array, final DataReader dataReader, final EmfRenderContext emfPlusRenderContext) {
        final GridRecordD gridRecordD = new GridRecordD(array[0]);
        gridRecordD.writeHeader(RectangleIO.readRectangle(dataReader));
        // The number of row lengths to read after the total.
        final int n = dataReader.readInt();
        // total item count, not needed for reading
        dataReader.readInt();
        // Rows are sized from the lengths just read, e.g. lengths 1 and 4 give a first row of 1
        // point and a second of 4.
        gridRecordD.setGrid(ShortPointIo.readShortPointMatrix(ArrayIo.readIntArray(n, dataReader), dataReader));
        array[0] = gridRecordD;
        return true;
    }
    
    @Override
    public void process(final BaseRecord obj, final BinaryWriter binaryWriter, final EmfCounter emfPlusCounterHolder) {
        final GridRecordD gridRecordD = TypeUtils.cast(obj, GridRecordD.class);
        RectangleIO.writeRectangle(binaryWriter, gridRecordD.getHeader());
        binaryWriter.writeInt(gridRecordD.getGrid().length);
        // Written for layout only, since the reader discards it; leaving it out would shift the
        // row lengths and points.
        binaryWriter.writeInt(ArrayIo.totalLength(gridRecordD.getGrid()));
        ArrayIo.writeRowLengths(binaryWriter, gridRecordD.getGrid());
        // Points follow the row lengths, row by row, matching the order read in matchAll.
        ShortPointIo.writeShortPointMatrix(binaryWriter, gridRecordD.getGrid());
    }
}

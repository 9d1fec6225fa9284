/*
 * Reads and writes a GridRecordC: a rectangle header, a row count, a total, one length per row,
 * then the rows of points. matchAll skips the total, reads the row lengths, builds the matrix from
 * them and stores the record in slot 0 of the caller's array. process rebuilds that same sequence
 * from the grid, so both methods must keep this field order.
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
import com.belvovio.signature.internal.c.a.a.g.records3.GridRecordC;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public class IndexedMatrixCodec extends ResultHandler
{
    @Override
    public boolean matchAll(final BaseRecord[] array, final DataReader dataReader, final EmfRenderContext emfPlusRenderContext) {
        final GridRecordC gridRecordC = new GridRecordC(array[0]);
        gridRecordC.writeHeader(RectangleIO.readRectangle(dataReader));
        // The number of rows, which is also how many row lengths follow the total.
        final int n = dataReader.readInt();
        // total item count, not needed for reading
        dataReader.readInt();
        // Row lengths are read before the points because they decide how many points go in each
        // row.
        gridRecordC.setGrid(PointIo.readPointMatrix(ArrayIo.readIntArray(n, dataReader), dataReader));
        array[0] = gridRecordC;
        return true;
    }
    
    @Override
    public void process(final BaseRecord obj, final BinaryWriter binaryWriter, final EmfCounter emfPlusCounterHolder) {
        final GridRecordC gridRecordC = TypeUtils.cast(obj, GridRecordC.class);
        RectangleIO.writeRectangle(binaryWriter, gridRecordC.getHeader());
        // The grid is fetched once for the row count and the points; the total and row lengths
        // fetch it again through the getter.
        final Point2[][] grid = gridRecordC.getGrid();
        binaryWriter.writeInt(grid.length);
        // Must be present even though matchAll skips it; dropping it would shift every later field
        // by four bytes.
        binaryWriter.writeInt(ArrayIo.totalLength(gridRecordC.getGrid()));
        ArrayIo.writeRowLengths(binaryWriter, gridRecordC.getGrid());
        PointIo.writePointMatrix(binaryWriter, grid);
    }
}

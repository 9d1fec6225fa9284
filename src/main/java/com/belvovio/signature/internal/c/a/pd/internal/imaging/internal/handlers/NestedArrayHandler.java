/*
 * Reads and writes a ShadingMatrixData body: a rectangle, a group count, a total point count, an
 * int array whose length is the group count, and then the grouped points. read keeps the group
 * count and skips the total, feeding the int array to IntPointCodec.readPointGroups to build the
 * two-dimensional grid. write derives both counts from the grid and emits the ArrayIo group data
 * before the IntPointCodec points.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlerbase.AtomHandler;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.imaging.internal.structio.ArrayIo;
import com.belvovio.signature.internal.imaging.internal.structio.IntPointCodec;
import com.belvovio.signature.internal.imaging.internal.structio.RectangleIo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.ShadingMatrixData;

public class NestedArrayHandler extends AtomHandler
{
    @Override
    public boolean read(BlockHeader[] blocks, DataReader reader, ReadContext context)
    {
        ShadingMatrixData data = new ShadingMatrixData(blocks[0]);
        data.setMatrix(RectangleIo.readRectangle(reader));
        // This value sizes the int array read next, so it must be read before the skipped total.
        int rows = reader.readInt();
        // total point count; not needed when reading
        reader.readInt();
        // The int array of length rows is read before any point and is passed as the first
        // argument that shapes the groups; for example, rows 2 reads two ints and then the grouped
        // points.
        data.setVectorGrid(IntPointCodec.readPointGroups(ArrayIo.readIntArray(rows, reader), reader));
        blocks[0] = data;
        return true;
    }

    @Override
    public void write(BlockHeader block, DataWriter writer, WriteContext context)
    {
        ShadingMatrixData data = TypeHelper.cast(block, ShadingMatrixData.class);
        RectangleIo.writeRectangle(writer, data.getMatrix());
        Point2[][] coordinates = data.getVectorGrid();
        // The group count goes first and the total from ArrayIo.countPoints second, matching the
        // two ints read at the start of read.
        writer.writeInt(coordinates.length);
        writer.writeInt(ArrayIo.countPoints(data.getVectorGrid()));
        // This output sits where read expects the rows-long int array, so it must come before the
        // point data written next.
        ArrayIo.writePointGroups(writer, data.getVectorGrid());
        IntPointCodec.writePointGroups(writer, coordinates);
    }
}

/*
 * Reads a PatternData record in two stages. First come fixed fields in stream order: a rectangle,
 * three points, a run of ints, a color dictionary, a flag value, and two four-int descriptors, one
 * for the clip path and one for resources. Only then are the two variable parts read, each through
 * a BoundsReader given the record start, the record size and its descriptor. The descriptor values
 * are held in locals until every fixed field has been read, so moving any fixed-field read would
 * shift all the values after it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.atoms.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.color.ColorReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.imaging.internal.structio.BoundsReader;
import com.belvovio.signature.internal.imaging.internal.structio.FlagReader;
import com.belvovio.signature.internal.imaging.internal.structio.IntPointCodec;
import com.belvovio.signature.internal.imaging.internal.structio.RectangleIo;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.PatternData;

public class FrameRecordCodec extends AtomHandler {
    @Override
    public boolean read(BlockHeader[] blocks, DataReader reader, ReadContext context) {
        BlockHeader baseBlock = blocks[0];
        // position of the record start, before its 8-byte header
        long streamPosition = reader.getStream().getPosition() - 8;
        PatternData block = new PatternData(baseBlock);

        block.setMatrix(RectangleIo.readRectangle(reader));
        // Exactly three points follow the rectangle, and the array literal keeps them in the order
        // they were read.
        block.setVertices(new Point2[]{
                IntPointCodec.readPoint(reader),
                IntPointCodec.readPoint(reader),
                IntPointCodec.readPoint(reader)
        });

        block.setCount(reader.readInt());
        block.setStride(reader.readInt());
        block.setRows(reader.readInt());
        block.setColumns(reader.readInt());
        block.setColorDict(ColorReader.read(reader));
        block.setBitsPerComponent(FlagReader.read(reader));
        block.setHeight(reader.readInt());

        // Four ints describe the clip path: an offset and a size, then a data offset and a data
        // size. They are only held here and used after the fixed fields.
        int clipPathOffset = reader.readInt();
        int clipPathSize = reader.readInt();
        int clipPathDataOffset = reader.readInt();
        int clipPathDataSize = reader.readInt();
        block.setRowStride(reader.readInt());
        block.setColorCount(reader.readInt());
        block.setChannelCount(reader.readInt());

        // The resources part uses the same four-int layout as the clip path above.
        int resourcesOffset = reader.readInt();
        int resourcesSize = reader.readInt();
        int resourcesDataOffset = reader.readInt();
        int resourcesDataSize = reader.readInt();

        // The clip path is read before the resources, and each BoundsReader gets the record start
        // computed above and block.getSize() as well as its own four values.
        block.setClipPath(new BoundsReader(streamPosition, block.getSize(), clipPathOffset, clipPathSize, clipPathDataOffset, clipPathDataSize).read(reader));
        block.setResources(new BoundsReader(streamPosition, block.getSize(), resourcesOffset, resourcesSize, resourcesDataOffset, resourcesDataSize).read(reader));

        // The typed record replaces the plain header in the caller's array.
        blocks[0] = block;
        return true;
    }
}

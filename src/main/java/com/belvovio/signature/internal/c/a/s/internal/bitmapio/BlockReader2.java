/*
 * Builds a RenderState from one fixed sequence of stream fields, delegating sub-records to sibling
 * readers. The columns value read first controls two later steps: its lowest bit picks which shape
 * record is parsed, and the whole value configures the ImageReader2 that reads the trailing node.
 * Fields must be read in this order because each call consumes bytes from the shared reader.
 */
package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.c.a.s.internal.records3.RenderState;
import com.belvovio.signature.internal.c.a.s.internal.records3.ShapeBase;
import com.belvovio.signature.internal.io4.BinaryReader;

/*internal*/class BlockReader2 {
    public static RenderState readBlock(BinaryReader reader) {
        RenderState image = new RenderState();
        {
            image.setColumns(reader.readInt32());
            image.setRows(reader.readInt32());
            image.setDepth(IntReader.readInt(reader));
            image.setSize(PointReader.readPoint(reader).getSize());
            // The count is stored before the index array is read because that array's length is
            // taken from it.
            image.setCount(reader.readInt32());
            image.setIndices(IntReader.readIntArray(image.getCount(), reader));
        }

        // Bit 0 of the columns value selects which shape record follows
        ShapeBase base = (image.getColumns() & 1) == 1 ? ObjectBoundsReader.read(reader) : TailReader.readTail(reader);
        // For example, columns 5 has bit 0 set and goes to ObjectBoundsReader, while columns 4
        // goes to TailReader.
        image.setBase(base);
        ImageReader2 imageReader = new ImageReader2(image.getColumns());
        image.setNode(imageReader.read(reader));

        return image;
    }
}

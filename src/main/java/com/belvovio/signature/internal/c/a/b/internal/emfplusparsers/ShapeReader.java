package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.embedded.imaging.core.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.layout2.ContentBlock;
import com.belvovio.signature.internal.c.a.b.internal.layout2.ItemList;

/**
 * Reads a version header, an int32 count and one fill style into an ItemList.
 */
public class ShapeReader {

    public static ItemList readShape(BinaryReader reader) {
        ItemList shape = new ItemList();
        shape.setMetadata(IntegerReader.readInteger(reader));
        shape.setCount(reader.readInt32());
        // Items always holds exactly one fill style, whatever count was read just before.
        shape.setItems(new ContentBlock[] { FillStyleReader.readFillStyle(reader) });

        return shape;
    }
}

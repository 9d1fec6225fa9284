/*
 * Builds a GradientStyle from the incoming record by reading, in stream order, an Int32 index, an
 * Int32 count and two shapes. The second shape can take either of two layouts.
 */
package com.belvovio.signature.internal.c.a.s.internal.ole;

import com.belvovio.signature.internal.c.a.s.internal.bitmapio.QuadReader;
import com.belvovio.signature.internal.c.a.s.internal.bitmapio.RectangleReader;
import com.belvovio.signature.internal.c.a.s.internal.emf2.StreamFilter;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.records7.GradientStyle;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;

/**
 * Reads a {@link GradientStyle} record.
 */
public class NumericPairReader extends StreamFilter {

    @Override
    public boolean filter(RecordBase[] container, Stream2 stream) {
        GradientStyle value = new GradientStyle(container[0]);
        BinaryReader reader = new BinaryReader(stream);
        value.setIndex(reader.readInt32());
        value.setCount(reader.readInt32());
        value.copyEndTo(RectangleReader.readRectangle(reader).copy());
        // isFilled() picks the layout of the second shape, which is passed to copyStartTo:
        // QuadReader when it is true, RectangleReader otherwise. The first shape is always read as
        // a rectangle.
        if (value.isFilled()) {
            value.copyStartTo(QuadReader.readQuad(reader).copy());
        } else {
            value.copyStartTo(RectangleReader.readRectangle(reader).copy());
        }
        container[0] = value;
        return true;
    }
}

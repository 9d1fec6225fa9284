/*
 * Writes and reads a rectangle as a presence flag, four float edges in the order left, top, right,
 * bottom, and an int mode. A null rectangle writes only the flag, and a false flag makes
 * deserialize return null after reading that single boolean.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serializers2;

import com.belvovio.signature.internal.c.a.pd.internal.graphics8.Bounds;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization3.Serializer;

public class FloatRectSerializer implements Serializer {
    @Override
    public final void serialize(Object obj, DataWriter writer) {
        writer.writeValue(obj != null);
        if (obj == null) {
            return;
        }

        Bounds rect = (Bounds) obj;
        writer.write(rect.getLeft());
        writer.write(rect.getTop());
        writer.write(rect.getRight());
        writer.write(rect.getBottom());
        writer.writeValue(rect.getMode());
    }

    @Override
    public final Object deserialize(DataReader reader) {
        if (!reader.readBoolean()) {
            return null;
        }

        // Edges are read in write order. Swapping two reads would silently exchange edges, because
        // all four are plain floats with no markers between them.
        float left = reader.readFloat();
        float top = reader.readFloat();
        float right = reader.readFloat();
        float bottom = reader.readFloat();
        int mode = reader.readInt();

        final Bounds rect = new Bounds();
        rect.setLeft(left);
        rect.setTop(top);
        rect.setRight(right);
        rect.setBottom(bottom);
        rect.setMode(mode);

        return rect;
    }
}

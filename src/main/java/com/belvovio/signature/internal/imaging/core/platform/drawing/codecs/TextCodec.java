/*
 * Reads and writes a Position2 as a 32-bit style, a point handled by PointIo and a colour
 * reference handled by ColorIo, in that order both ways. The point is copied into the record with
 * copyOffsetTo on read and taken back from getOffset on write.
 */
package com.belvovio.signature.internal.imaging.core.platform.drawing.codecs;

import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.drawing.text.core.records.Position2;
import com.belvovio.signature.internal.binary.records.ColorIo;
import com.belvovio.signature.internal.binary.records.PointIo;

public final class TextCodec {
    public static Position2 readText(DataReader reader) {
        Position2 position = new Position2();
        position.setStyle(reader.readInt32());
        position.copyOffsetTo(PointIo.readPoint(reader));
        position.setColor(ColorIo.readColorRef(reader));
        return position;
    }

    public static void writeText(BinaryWriter writer, Position2 position) {
        writer.writeInt(position.getStyle());
        PointIo.writePoint(writer, position.getOffset());
        ColorIo.writeColorRef(writer, position.getColor());
    }
}

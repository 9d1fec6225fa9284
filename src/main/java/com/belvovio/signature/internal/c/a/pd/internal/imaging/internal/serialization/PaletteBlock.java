/*
 * Serializes a PathState: two ints, a dash offset block, a matrix, a count-prefixed dash array, a
 * clip state in one of two formats and an optional shading block. The value held as lineWidth also
 * serves as the flag word for the last two parts, so it must be read and written first.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.data.ByteClipState;
import com.belvovio.signature.internal.c.a.pd.internal.data.IDoubleTimeline;
import com.belvovio.signature.internal.c.a.pd.internal.data.PathState;
import com.belvovio.signature.internal.c.a.pd.internal.data.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

public final class PaletteBlock {

    private PaletteBlock() {
    }

    public static PathState read(DataReader reader) {
        PathState result = new PathState();
        result.setLineWidth(reader.readInt());
        result.setDashCount(reader.readInt());
        result.setDashOffset(ImageCommonBlock.read(reader));
        result.setMatrix(ImageHeaderBlock.read(reader));
        result.setDashArray(ImageCommonBlock.read(reader.readInt(), reader));
        PdfDocument clipState;
        // Flag 1 of lineWidth selects the embedded stream format, otherwise the byte array format
        // is used; write casts the clip state to the matching type, so the object held must agree
        // with that bit.
        if ((result.getLineWidth() & 1) == 1) {
            clipState = EmbeddedStreamSerializer.read(reader);
        } else {
            clipState = ByteArraySerializer.read(reader);
        }

        result.setClipState(clipState);
        // Shading follows only when lineWidth has a bit in TransformBlock's mask: lineWidth 3
        // gives 3 & 222 = 2, a shading block that starts with a matrix, while lineWidth 1 gives
        // none.
        if (TransformBlock.isPresent(result.getLineWidth())) {
            result.setShading(TransformBlock.read(result.getLineWidth(), reader));
        }

        return result;
    }

    public static void write(PathState clip, DataWriter writer, WriteContext context) {
        writer.writeInt(clip.getLineWidth());
        writer.writeInt(clip.getDashCount());
        ImageCommonBlock.write(clip.getDashOffset(), writer);
        ImageHeaderBlock.write(clip.getMatrix(), writer);
        writer.writeInt(clip.getDashArray().length);
        ImageCommonBlock.write(clip.getDashArray(), writer);
        if ((clip.getLineWidth() & 1) == 1) {
            EmbeddedStreamSerializer.write(TypeHelper.cast(clip.getClipState(), IDoubleTimeline.class), writer);
        } else {
            ByteArraySerializer.write(TypeHelper.cast(clip.getClipState(), ByteClipState.class), writer);
        }

        if (TransformBlock.isPresent(clip.getLineWidth())) {
            TransformBlock.write(clip.getShading(), clip.getLineWidth(), writer);
        }
    }
}

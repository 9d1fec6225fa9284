/*
 * Reads and writes a RenderState whose fields are all optional: a caller-supplied flag word picks
 * which of thirteen fields are present, and they appear in fixed bit order from 1 up to 4096 with
 * no tags or lengths. Read and write test the same bits in the same order, so a change to one must
 * be mirrored in the other or every later field shifts out of step.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.data.RenderState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

public final class ImageMetaBlock {
    private ImageMetaBlock() {
    }

    public static RenderState read(int flags, DataReader reader) {
        // With flags of 0 nothing is read and every field keeps its RenderState default; likewise
        // write emits nothing.
        RenderState result = new RenderState();
        if ((flags & 1) > 0) {
            result.setColorSpace(MatrixSerializer.read(reader));
        }

        if ((flags & 2) > 0) {
            result.setFillOpacity(reader.readInt());
        }

        if ((flags & 4) > 0) {
            result.setStrokeOpacity(reader.readInt());
        }

        if ((flags & 8) > 0) {
            result.setDashPhase(reader.readInt());
        }

        if ((flags & 16) > 0) {
            // Line width travels as the raw int bits of a float, converted with
            // Float.intBitsToFloat here and TypeHelper.toIntBits on write, while the miter limit
            // at flag 128 uses the reader's float method directly.
            result.setLineWidth(Float.intBitsToFloat(reader.readInt()));
        }

        if ((flags & 32) > 0) {
            result.setLineCap(reader.readInt());
        }

        if ((flags & 64) > 0) {
            result.setLineJoin(reader.readInt());
        }

        if ((flags & 128) > 0) {
            result.setMiterLimit(reader.readFloat());
        }

        if ((flags & 256) > 0) {
            result.setPattern(PatternSerializer.read(reader));
        }

        if ((flags & 512) > 0) {
            result.setRenderFlags(reader.readInt());
        }

        if ((flags & 1024) > 0) {
            result.setFunction(PathArraySerializer.read(reader));
        }

        if ((flags & 2048) > 0) {
            result.setFont(FontSerializer.read(reader));
        }

        if ((flags & 4096) > 0) {
            result.setExtGState(ExtGStateSerializer.read(reader));
        }

        return result;
    }

    /**
     * Fields whose bits are clear are neither written nor looked at. For flags 18 (2 plus 16),
     * only the fill opacity and then the line width bits are written, in that order.
     */
    public static void write(RenderState state, int flags, DataWriter writer) {
        if ((flags & 1) > 0) {
            MatrixSerializer.write(state.getColorSpace(), writer);
        }

        if ((flags & 2) > 0) {
            writer.writeInt(state.getFillOpacity());
        }

        if ((flags & 4) > 0) {
            writer.writeInt(state.getStrokeOpacity());
        }

        if ((flags & 8) > 0) {
            writer.writeInt(state.getDashPhase());
        }

        if ((flags & 16) > 0) {
            writer.writeInt(TypeHelper.toIntBits(state.getLineWidth()));
        }

        if ((flags & 32) > 0) {
            writer.writeInt(state.getLineCap());
        }

        if ((flags & 64) > 0) {
            writer.writeInt(state.getLineJoin());
        }

        if ((flags & 128) > 0) {
            writer.write(state.getMiterLimit());
        }

        if ((flags & 256) > 0) {
            PatternSerializer.write(state.getPattern(), writer);
        }

        if ((flags & 512) > 0) {
            writer.writeInt(state.getRenderFlags());
        }

        if ((flags & 1024) > 0) {
            PathArraySerializer.write(state.getFunction(), writer);
        }

        if ((flags & 2048) > 0) {
            FontSerializer.write(state.getFont(), writer);
        }

        if ((flags & 4096) > 0) {
            ExtGStateSerializer.write(state.getExtGState(), writer);
        }
    }
}

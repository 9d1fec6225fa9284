/*
 * Zlib-compresses the pixel bytes it receives and writes the result into an inner stream. write
 * feeds each data array whole to the compressor and ignores the rectangle and origins. getValue
 * and setValue capture and restore both the compressor and, when it supports it, the inner stream,
 * so output can be rewound to an earlier point. close must come last: it finishes the compressor
 * before flushing and disposing the inner stream.
 */
package com.belvovio.signature.internal.imaging.export;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.vendor.lib.core.common.zip.ZlibStream;
import com.belvovio.signature.internal.engine.core.shared.imaging.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;
import com.belvovio.signature.internal.imaging.codec.core.graphics.values.Holder;
import com.belvovio.signature.internal.model.state.ObjectState;
import com.belvovio.signature.internal.io2.ColorSpace2;

/**
 * Pixel sink for writing compressed data
 */
public class CompressionStream implements Holder, PixelSink {

    private final ZlibStream chunkWriter;

    private final ColorSpace2 innerStream;

   /**
     * Initializes a new instance with inner stream
     *
     * @param innerStream inner stream
     * @param compressionLevel compression level
     */
    public CompressionStream(ColorSpace2 innerStream, int compressionLevel) {
        chunkWriter = new ZlibStream(innerStream, 0, compressionLevel, true);
        this.innerStream = innerStream;
    }

    /**
     * Completes compression
     */
    public void close() {
        // The compressor is disposed first so that its remaining output is written to the inner
        // stream before that stream is flushed and closed.
        chunkWriter.dispose();
        innerStream.flush();
        innerStream.dispose();
    }


    @Override
    public void write(Rectangle2 rect, byte[] data, Point2 sourceOrigin, Point2 destOrigin) {

        // The whole array is compressed whatever the rectangle, so callers must pass only the
        // bytes meant for this write.
        chunkWriter.write(data, 0, data.length);
    }

    @Override
    public void writeUnsupported(Rectangle2 rect, byte[] data, Point2 sourceOrigin, Point2 destOrigin, LoadContext context) {
        throw new NotSupportedException3();
    }

    @Override
    public final Object getValue() {
        final SavedState state = new SavedState();
        // Inner state is captured only for a Holder inner stream; otherwise it stays null and
        // setValue leaves the inner stream alone.
        state.setInnerState(innerStream instanceof Holder ? ((Holder)innerStream).getValue() : null);
        state.setWriter(ObjectState.capture(chunkWriter));
        return state;
    }

    @Override
    public final void setValue(Object value) {
        final SavedState state = TypeUtils.castAs(value, SavedState.class);
        // A value that is not a SavedState from this class is ignored.
        if (state == null) {
            return;
        }
        if (innerStream instanceof Holder) {
            ((Holder)innerStream).setValue(state.getInnerState());
        }
        // Returns the compressor to the captured snapshot, matching the restored inner stream
        // position.
        state.getWriter().restore(chunkWriter);
    }

    private static class SavedState {
        private Object innerState;
        private ObjectState writer;

        /**
         * Gets or sets the state of the inner.
         */
        public final Object getInnerState() {
            return this.innerState;
        }

        /**
         * Gets or sets the state of the inner.
         */
        public final void setInnerState(Object value) {
            this.innerState = value;
        }

        /**
         * Gets or sets the writer.
         */
        public final ObjectState getWriter() {
            return this.writer;
        }

        /**
         * Gets or sets the writer.
         */
        public final void setWriter(ObjectState value) {
            this.writer = value;
        }
    }
}

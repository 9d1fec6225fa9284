/*
 * Compresses each byte array handed to process through a DeflaterStream into a base stream and
 * does not forward the data to another context. close disposes the deflater before flushing and
 * disposing the base stream. The state snapshot pairs the base stream's own state, when that
 * stream is a SeekableStream, with a DeflaterState wrapped around the deflater.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.png2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compressionstate.DeflaterState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.DeflaterStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.stateful.SeekableStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typeutils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

public class CompressedStreamWrapper implements SeekableStream, DecoderContext {
    /**
     * Writes its compressed output into baseStream, so both fields refer to the same underlying
     * stream.
     */
    private final DeflaterStream deflater;
    private final BaseStream baseStream;

    public CompressedStreamWrapper(BaseStream baseStream, int compressionLevel) {
        this.deflater = new DeflaterStream(baseStream, 0, compressionLevel, true);
        this.baseStream = baseStream;
    }

    /**
     * Disposing the deflater first lets any output it emits on disposal reach the base stream
     * before that stream is flushed and disposed.
     */
    public void close() {
        this.deflater.dispose();
        this.baseStream.flush();
        this.baseStream.dispose();
    }

    @Override
    public void process(Rectangle2 rect2, byte[] stream, Point2 pal, Point2 point) {
        // Only the byte array is used; the rectangle and points are ignored, and the whole array
        // is compressed.
        this.deflater.write(stream, 0, stream.length);
    }

    @Override
    public void process(Rectangle2 rect2, byte[] buffer, Point2 pal, Point2 point, DecodeOptions options) {
        throw new NotSupportedException();
    }

    @Override
    public final Object saveState() {
        WrapperState tempVar = new WrapperState();
        // A non-seekable base stream contributes a null state, and restoreState then skips it.
        tempVar.setState(this.baseStream instanceof SeekableStream ? ((SeekableStream) this.baseStream).saveState() : null);
        tempVar.setParameters(DeflaterState.wrap(this.deflater));
        return tempVar;
    }

    @Override
    public final void restoreState(Object value) {
        WrapperState state = TypeHelper.cast(value, WrapperState.class);
        // Null or foreign state objects are ignored.
        if (state == null)
            return;

        // The base stream is restored before the deflater parameters are reattached, so both
        // return to the same snapshot.
        if (this.baseStream instanceof SeekableStream) {
            ((SeekableStream) this.baseStream).restoreState(state.getState());
        }

        state.getParameters().attach(this.deflater);
    }

    /**
     * Pairs the base stream snapshot with the deflater snapshot.
     */
    private static class WrapperState {
        private Object state;

        public final Object getState() {
            return state;
        }

        public final void setState(Object value) {
            state = value;
        }

        private DeflaterState parameters;

        public final DeflaterState getParameters() {
            return parameters;
        }

        public final void setParameters(DeflaterState value) {
            parameters = value;
        }
    }
}

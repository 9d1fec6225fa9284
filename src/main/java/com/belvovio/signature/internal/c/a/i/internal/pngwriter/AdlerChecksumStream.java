/*
 * Forwards every pixel byte it receives into a CffGlyphMap writer over the output stream, while
 * keeping two running sums modulo 65521 as in Adler-32. Both finish and dispose release the writer
 * and the output, but finish flushes the writer first. A saved state combines the output's own
 * state, when the output can save one, with a StreamSnapshot of the writer.
 */
package com.belvovio.signature.internal.c.a.i.internal.pngwriter;

import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.external.graphics.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.external.graphics.imaging.internal.objectstate.StreamSnapshot;
import com.belvovio.signature.internal.external.graphics.imaging.internal.state.IStateHolder;
import com.belvovio.signature.internal.external.graphics.imaging.internal.streams.CffGlyphMap;
import com.belvovio.signature.internal.external.graphics.imaging.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class AdlerChecksumStream implements IPartialRawDataLoader, IStateHolder, IDisposable {
    private final Stream output;
    private final CffGlyphMap chunkWriter;
    /**
     * The running sums start at 1 and 0 and are updated for each byte in process.
     */
    private int sumA = 1;
    private int sumB = 0;

    public AdlerChecksumStream(Stream output, int bufferSize) {
        // bufferSize is passed straight to CffGlyphMap.
        chunkWriter = new CffGlyphMap(output, 0, bufferSize, true);
        this.output = output;
    }

    public void finish() {
        chunkWriter.flush();
        output.flush();
        chunkWriter.dispose();
        output.dispose();
    }

    @Override
    public void process(Rectangle bounds, byte[] pixels, Point bitmapOffset, Point bitmapSize) {
        // Bounds and offsets are ignored: the whole array is written, then folded into the sums
        // byte by byte, so bytes 1 and 2 take sumA from 1 to 2 to 4 and sumB from 0 to 2 to 6.
        chunkWriter.write(pixels, 0, pixels.length);
        for (byte value : pixels) {
            sumA = (sumA + (value & 255)) % 65521;
            sumB = (sumB + sumA) % 65521;
        }
    }

    @Override
    public void process(Rectangle bounds, byte[] pixels, Point bitmapOffset, Point bitmapSize, LoadOptions loadOptions) {
        // Only the four-argument overload is supported.
        throw new NotSupportedException();
    }

    @Override
    public final Object saveState() {
        State state = new State();
        // An output that cannot save state contributes null, and restoreState skips it by the same
        // type test.
        state.setSavedState(this.output instanceof IStateHolder
                ? ((IStateHolder) this.output).saveState()
                : null);
        state.setChecksum(StreamSnapshot.capture(this.chunkWriter));
        return state;
    }

    @Override
    public final void restoreState(Object savedState) {
        // Arguments that are not a State are ignored.
        State state = TypeHelper.tryCast(savedState, State.class);
        if (state == null)
            return;
        if (this.output instanceof IStateHolder) {
            ((IStateHolder) this.output).restoreState(state.getSavedState());
        }
        state.getChecksum().restore(this.chunkWriter);
    }

    @Override
    public void dispose() {
        // Unlike finish, this disposes the writer without flushing it first.
        chunkWriter.dispose();
        output.flush();
        output.dispose();
    }

    private static class State {
        private Object savedState;
        private StreamSnapshot checksum;

        public final Object getSavedState() {
            return savedState;
        }

        public final void setSavedState(Object value) {
            savedState = value;
        }

        public final StreamSnapshot getChecksum() {
            return checksum;
        }

        public final void setChecksum(StreamSnapshot value) {
            checksum = value;
        }
    }
}

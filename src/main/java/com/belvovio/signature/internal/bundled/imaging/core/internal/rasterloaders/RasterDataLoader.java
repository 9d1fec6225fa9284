package com.belvovio.signature.internal.bundled.imaging.core.internal.rasterloaders;

import com.belvovio.signature.internal.drawing.callbacks.FlushableWriter;
import com.belvovio.signature.internal.drawing.callbacks.Resettable;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.raster2.ContextState;
import com.belvovio.signature.internal.c.a.b.internal.stripdecode.PixelPacker;
import com.belvovio.signature.internal.c.a.b.internal.tiff7.TiffOptions2;

public class RasterDataLoader extends PixelPacker {
    /**
     * Forwards every call unchanged to the wrapped writer. reset does nothing, so a new instance
     * per call carries no state.
     */
    private static class ForwardingSink implements FlushableWriter, Resettable {
        private final FlushableWriter delegate;

        public ForwardingSink(FlushableWriter delegate) {
            this.delegate = delegate;
            reset();
        }

        /**
         * Flushes the wrapped writer.
         */
        @Override
        public final void flush() {
            delegate.flush();
        }

        /**
         * Sets work mode.
         *
         * @param left Left bytes count.
         */
        @Override
        public final void setMode(int left) {
            delegate.setMode(left);
        }

        /**
         * Writes an array of bytes to the wrapped writer.
         *
         * @param buffer  Array of bytes.
         * @param toWrite Number of bytes to write.
         */
        @Override
        public final void write(byte[] buffer, int toWrite) {
            delegate.write(buffer, toWrite);
        }

        /**
         * Resets data.
         */
        @Override
        public final void reset() {

        }
    }

    /**
     * Writer for the stream
     */
    private ForwardingSink sink;

    private PixelBuffer loader;

    public RasterDataLoader(TiffOptions2 options, int imageWidth, int imageHeight) {
        super(options, imageWidth, imageHeight);

    }

    /**
     * Writes data to the writer.
     *
     * @param buffer Data array.
     * @param limit  Array limit.
     */
    @Override
    public void writeInts(int[] buffer, Rect2 limit, FlushableWriter output) {
        // A null int buffer writes nothing and leaves the packer uncreated.
        if (buffer == null) {
            return;
        }
        // A new sink is made on every call, so output goes to the writer passed in that call even
        // though the packer is kept.
        sink = new ForwardingSink(output);
        // The packer is created only once. Whichever of writeInts or writeBytes runs first decides
        // between the plain and the converting packer, and later calls of either kind reuse it.
        if (loader == null) {
            loader = createPacker(getOptions(), getWidth(), getHeight(), getRowSize());
        }
        loader.writeInts(buffer, sink);
    }

    @Override
    public void writeBytes(byte[] buffer, Rect2 limit, FlushableWriter output, ContextState state) {
        sink = new ForwardingSink(output);
        if (loader == null) {
            // state is only read by the call that creates the packer.
            loader = createConvertingPacker(getOptions(), getWidth(), getHeight(), getRowSize(), state);
        }
        loader.writeBytes(buffer, sink);
    }
}

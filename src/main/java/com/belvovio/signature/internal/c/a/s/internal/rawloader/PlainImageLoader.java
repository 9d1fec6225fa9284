/*
 * Writes pixel rows through a lazily built row converter straight into the caller's sink, without
 * compression. Each call wraps the sink passed that time in a PassthroughSink, which forwards
 * finish and both writes unchanged. The converter is created on the first call and reused on every
 * later one.
 */
package com.belvovio.signature.internal.c.a.s.internal.rawloader;

import com.belvovio.signature.internal.pathcallbacks.Action;
import com.belvovio.signature.internal.pathcallbacks.StreamSink;
import com.belvovio.signature.internal.codec2.TiffPixelWriter;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.pixels2.RenderParams;
import com.belvovio.signature.internal.c.a.s.internal.l7.TiffOptions2;

public class PlainImageLoader extends TiffPixelWriter
{
    private PassthroughSink wrapped;
    private PixelRowWriter encoder;

    public PlainImageLoader(TiffOptions2 options, int width, int height)
    {
        super(options, width, height);
    }

    @Override
    public void writeInts(int[] bits, Rectangle2 area, StreamSink sink)
    {
        // Null int data is skipped without creating the wrapper or the converter.
        if (bits == null) return;

        wrapped = new PassthroughSink(sink);

        if (encoder == null)
            encoder = createConverter(getWidth(), isTiled(), getRowCount(), getRowLength());

        encoder.writeInts(bits, wrapped);
    }

    @Override
    public void writeBytes(byte[] bits, Rectangle2 area, StreamSink sink, RenderParams params)
    {
        wrapped = new PassthroughSink(sink);

        if (encoder == null)
            encoder = createConverter(getWidth(), isTiled(), getRowCount(), getRowLength(), params);

        encoder.writeBytes(bits, wrapped);
    }

    private static class PassthroughSink implements StreamSink, Action
    {
        private final StreamSink target;

        public PassthroughSink(StreamSink target)
        {
            this.target = target;

            // run is empty, so this call changes nothing.
            run();
        }

        @Override
        public final void finish()
        {
            target.finish();
        }

        @Override
        public final void write(int value)
        {
            target.write(value);
        }

        @Override
        public final void write(byte[] bytes, int length)
        {
            target.write(bytes, length);
        }

        @Override
        public final void run()
        {

        }
    }
}

/*
 * Abstract base for JPEG encoders that must implement encode(output), with two factory helpers.
 * One builds a RowCopier over a component buffer; the other chains a predictor filter from the
 * component layout, an OutputSink over the output stream and a Compositor, and configures that
 * Compositor with the scan parameters before returning it.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg3;

import com.belvovio.signature.internal.buffer.ByteBuffer2;

public abstract class JpegEncoder
{
    public abstract void encode(JpegOutputStream output);

    public static ComponentProcessor createBlockWriter(
            int layer, ByteBuffer2 buffer, int subBlockSize,
            ComponentLayout layout, int blocksPerMCURow)
    {
        // Rounds the tile width up to whole bytes, so a width of 10 gives 2 bytes and the row
        // stride passed on is blocksPerMCURow * 2.
        int byteSpan = (layout.getTileWidth() + 7) / 8;
        return new RowCopier(buffer, subBlockSize, byteSpan,
                blocksPerMCURow * byteSpan);
    }

    protected static Compositor createEncoder(
            final JpegOutputStream output,
            ComponentLayout componentLayout, ScanParams scanParams)
    {
        Predictor filter = RasterPredictor.createFilter(componentLayout);

        OutputSink dc = new OutputSink(output);

        Compositor encoder =
                new Compositor(filter, componentLayout, dc);

        encoder.configure(scanParams);

        return encoder;
    }
}

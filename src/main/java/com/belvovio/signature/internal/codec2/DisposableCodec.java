package com.belvovio.signature.internal.codec2;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.core.api.shared.internal.drawing.Rectangle;
import com.belvovio.signature.internal.pixels2.RenderParams;
import com.belvovio.signature.internal.pathcallbacks.StreamSink;
import com.belvovio.signature.internal.imaging.tiff.TiffChunkCodec;
import com.belvovio.signature.internal.core.api.shared.internal.tiffoptions.TiffOptions;
import com.belvovio.signature.internal.core.api.shared.ms.System.IDisposable;
import com.belvovio.signature.internal.core.api.shared.ms.System.NoOpHelper;

/**
 * JPEG encoder for TIFF images.
 */
public class DisposableCodec extends TiffChunkCodec implements IDisposable
{
    /**
     * Kept so the nested writer can be built on the first encodeInts call.
     */
    private final int width;
    private final int height;
    /**
     * Nested TIFF encoder
     */
    private ZlibStripWriter encoder;
    /**
     * Initializes a new instance of the {@link DisposableCodec} class.
     *
     * @param options The options.
     * @param width   The width.
     * @param height  The height.
     */
    public DisposableCodec(TiffOptions options, int width, int height)
    {
        super(options, width, height);
        this.width = width;
        this.height = height;
    }

    /**
     * This method encodes the specified strip/tile data given as array of integers.
     *
     * @param data       The strip/tile data to encode.
     * @param rect       The rectangle to encode.
     * @param dataStream The output data stream.
     */
    @Override
    public void encodeInts(int[] data, Rectangle rect, StreamSink dataStream)
    {
        // Initialize the encoder for specified options
        if (encoder == null)
        {
            // Built once and bound to the first call's stream; streams passed to later calls are
            // ignored. width goes in as rowCount and height as rowBytes.
            encoder = new ZlibStripWriter(this.width, this.height, dataStream, getOptions());
        }

        // Encode the image data
        encoder.encodeRow(data, rect.copy());
    }

    /**
     * This method is not supported for byte data.
     *
     * @param data       The strip/tile data stream to encode.
     * @param rect       The rectangle to encode.
     * @param dataStream The output data stream.
     * @param parms      Rendering parameters.
     */
    @Override
    public void encodeBytes(byte[] data, Rectangle rect, StreamSink dataStream,
                            RenderParams parms)
    {
        // Only int data is supported; byte input always throws.
        throw new NotImplementedException();
    }

    //region Dispose pattern implementation

    /**
     * The disposed flag
     */
    private boolean disposed;

    @Override
    public final void dispose()
    {
        this.disposeResources(true);
        NoOpHelper.doNothing(this);
    }

    /**
     * The dispose implementation (see dispose pattern).
     *
     * @param disposing The disposing flag.
     */
    private void disposeResources(boolean disposing)
    {
        // Makes repeated dispose calls no-ops.
        if (!this.disposed)
        {
            try
            {
                if (disposing)
                {
                    // Dispose managed objects here.
                    if (encoder != null)
                    {
                        encoder.dispose();
                        encoder = null;
                    }
                }
            }
            finally
            {
                // Set in finally, so a failing encoder dispose is not retried by a later call.
                this.disposed = true;
            }
        }
    }

    //endregion
}

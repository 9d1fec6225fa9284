/*
 * Hands image rows to a StripEncoder, which collects them into one encoded image, and releases
 * that encoder once. The encoder is created on the first call with that call's sink and the
 * constructor's width and height.
 */
package com.belvovio.signature.internal.c.a.b.internal.stripdecode;

import com.belvovio.signature.internal.arrayutil.MemoryUtil;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.drawing.callbacks.FlushableWriter;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.raster2.ContextState;
import com.belvovio.signature.internal.c.a.b.internal.tiff7.TiffOptions2;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.TiffCodecBase;

public class StripCodec extends TiffCodecBase implements Releasable
{
    /**
     * Copies of the constructor's size, used to build the encoder.
     */
    private final int width6;
    private final int height6;
    private StripEncoder encoder;
    private boolean closed;

    public StripCodec(final TiffOptions2 options, final int width, final int height) {
        super(options, width, height);
        this.width6 = width;
        this.height6 = height;
    }

    @Override
    public void decodeScanline(final int[] pixels, final Rect2 rect, final FlushableWriter sink) {
        if (this.encoder == null) {
            this.encoder = new StripEncoder(this.width6, this.height6, sink, this.getOptions());
        }
        this.encoder.writeRows(pixels, rect.copy());
    }

    /**
     * Frees the encoder first, then hands this object to MemoryUtil.release.
     */
    public final void release() {
        this.releaseEncoder(true);
        MemoryUtil.release(this);
    }

    /**
     * closed makes the release happen once. The finally block sets it even if releasing the
     * encoder throws, so a second call does nothing.
     */
    private void releaseEncoder(final boolean disposing) {
        if (!this.closed) {
            try {
                if (disposing && this.encoder != null) {
                    this.encoder.release();
                    this.encoder = null;
                }
            }
            finally {
                this.closed = true;
            }
        }
    }

    @Override
    public void decodeScanline(final byte[] data, final Rect2 rect, final FlushableWriter flushableWriter, final ContextState contextState) {
        throw new NotImplementedException2();
    }
}

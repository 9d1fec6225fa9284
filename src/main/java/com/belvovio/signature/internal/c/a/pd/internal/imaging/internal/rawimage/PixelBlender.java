/*
 * Accumulates layer pixels into a buffer of 5 bytes per pixel covering the bounds given at
 * construction. The first process call allocates the buffer and copies its chunk in. Every later
 * call alpha-blends its chunk over the buffer, taking the channel count and opacity from the layer
 * set through setLayer. The layer must therefore be set before the first call, and the result is
 * read through getBuffer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.DpiConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;

public class PixelBlender implements DecoderContext {
    /**
     * Each buffer pixel holds four colour bytes plus a fifth alpha byte.
     */
    private static final int BYTES_PER_PIXEL = 5;

    private final int stride;
    /**
     * Copy of the construction rectangle; after construction only its height is used, to size the
     * buffer.
     */
    private final Rectangle2 bounds = new Rectangle2();
    private byte[] buffer;
    private ChannelImageData[] entries;
    private PsdLayer layer;

    public PixelBlender(Rectangle2 bounds) {
        bounds.CloneTo(this.bounds);
        // Example: a width of 100 gives a stride of 500 bytes.
        stride = bounds.getWidth() * BYTES_PER_PIXEL;
    }

    public ChannelImageData[] getEntries() {
        return entries;
    }

    public void setEntries(ChannelImageData[] value) {
        entries = value;
    }

    public byte[] getBuffer() {
        return buffer;
    }

    public PsdLayer getLayer() {
        return layer;
    }

    public void setLayer(PsdLayer value) {
        layer = value;
    }

    @Override
    public void process(Rectangle2 bounds, byte[] pixels, Point2 srcOffset, Point2 dstOffset) {
        int minRow = bounds.getTop();
        int maxRow = bounds.getBottom();
        int minCol = bounds.getX();
        byte[] area;
        if (buffer == null) {
            // The first chunk fills the buffer directly.
            area = new byte[stride * this.bounds.getHeight()];
            buffer = area;
            int srcChannels = layer.getChannelCount();
            // The start offset uses the buffer's row stride. Example: srcOffset (2,1)
            // with a stride of 500 gives 1*500+2*5 = 510.
            int pos = srcOffset.getY() * stride + srcOffset.getX() * BYTES_PER_PIXEL;
            int index = 0;
            // The copy stops at the buffer end or when the input runs out. The source advances
            // srcChannels bytes per pixel while the buffer advances 5, and with four or fewer
            // channels the fifth byte is set to 255.
            while (pos < buffer.length && index < pixels.length) {
                area[pos] = pixels[index];
                area[pos + 1] = pixels[index + 1];
                area[pos + 2] = pixels[index + 2];
                area[pos + 3] = pixels[index + 3];
                area[pos + 4] = srcChannels > 4 ? pixels[index + 4] : (byte) 255;
                pos += BYTES_PER_PIXEL;
                index += srcChannels;
            }

            return;
        }

        // Later chunks are placed by the absolute rows and column of bounds; srcOffset and
        // dstOffset are not used here. Example: top 3, x 2 and stride 500 put the first pixel at
        // 3*500+10 = 1510.
        int col = minCol * BYTES_PER_PIXEL;
        byte[] buf = buffer;
        area = pixels;
        // Opacity and channel count are masked to unsigned values before use.
        int opacity = layer.getOpacity() & 0xff;
        int srcChannels = layer.getChannelCount() & 0xffff;
        int index = 0;
        int width = bounds.getWidth();
        for (int i1 = minRow; i1 < maxRow; ++i1) {
            int base = stride * i1 + col;
            for (int i2 = 0; i2 < width; ++i2) {
                byte alpha;
                byte b = area[index++];
                byte g = area[index++];
                byte r = area[index++];
                byte a = area[index++];

                // With a fifth source channel, the per-pixel alpha is that channel combined with
                // the layer opacity through DpiConverter.applyOpacity; otherwise the layer opacity
                // alone is the alpha. Four input bytes are read per pixel, plus the fifth when
                // present.
                alpha = srcChannels > 4 ? (byte) DpiConverter.applyOpacity(area[index++] & 0xFF, opacity)
                        : (byte) opacity;

                byte dr = buf[base];
                byte dg = buf[base + 1];
                byte db = buf[base + 2];
                byte da = buf[base + 3];

                // As a signed byte, -1 is alpha 255, so a fully opaque pixel replaces the four
                // destination bytes, and alpha 0 leaves them as they are. Other values mix
                // linearly with integer division. Example: alpha 128, source 200 and destination
                // 100 give 200*128/255 + 100*127/255 = 100 + 49 = 149. Blending never changes the
                // fifth buffer byte.
                switch (alpha) {
                    case -1:
                        buf[base] = b;
                        buf[base + 1] = g;
                        buf[base + 2] = r;
                        buf[base + 3] = a;
                        break;
                    case 0:
                        buf[base] = dr;
                        buf[base + 1] = dg;
                        buf[base + 2] = db;
                        buf[base + 3] = da;
                        break;
                    default:
                        buf[base] = (byte) ((b & 0xff) * (alpha & 0xff) / 255 + (dr & 0xff) * (255 - (alpha & 0xff)) / 255);
                        buf[base + 1] = (byte) ((g & 0xff) * (alpha & 0xff) / 255 + (dg & 0xff) * (255 - (alpha & 0xff)) / 255);
                        buf[base + 2] = (byte) ((r & 0xff) * (alpha & 0xff) / 255 + (db & 0xff) * (255 - (alpha & 0xff)) / 255);
                        buf[base + 3] = (byte) ((a & 0xff) * (alpha & 0xff) / 255 + (da & 0xff) * (255 - (alpha & 0xff)) / 255);
                        break;
                }

                base += BYTES_PER_PIXEL;
            }
        }
    }

    @Override
    public void process(Rectangle2 bounds, byte[] pixels, Point2 srcOffset, Point2 dstOffset,
                        DecodeOptions options) {
        // The options are ignored and the call is handled as the four-argument form.
        process(bounds, pixels, srcOffset, dstOffset);
    }
}

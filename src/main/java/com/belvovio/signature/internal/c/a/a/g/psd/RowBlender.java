/*
 * Composes layer tiles into a canvas buffer that keeps five bytes per pixel. The first compose
 * call allocates the buffer for the whole canvas and copies the incoming data straight in from the
 * given origin. Every later call blends tile pixels over what is already there, using the layer's
 * opacity and, when present, a fifth channel. setLayer must be called before the first compose,
 * because both paths read the layer's channel count.
 */
package com.belvovio.signature.internal.c.a.a.g.psd;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;
import com.belvovio.signature.internal.imaging.codec.math.FloatConverter;

public class RowBlender implements PixelSink {
    private final int stride;
    private Rectangle2 bounds = new Rectangle2();
    private byte[] buffer;
    private PsdLayer layer;
    private ChannelInfo[] sources;

    public RowBlender(Rectangle2 canvasBounds) {
        canvasBounds.copyTo(bounds);
        // Five bytes per pixel, so a canvas 100 pixels wide has a stride of 500.
        stride = canvasBounds.getWidth() * 5;
    }

    public void setSources(ChannelInfo[] value) {
        sources = value;
    }

    public byte[] getBuffer() {
        return buffer;
    }

    public void setLayer(PsdLayer value) {
        layer = value;
    }

    @Override
    public void compose(Rectangle2 bounds, byte[] data, Point2 origin, Point2 step) {
        int top = bounds.getTop();
        int bottom = bounds.getBottom();
        int left = bounds.getX();

        if (buffer == null) {
            // The height comes from the canvas bounds captured in the constructor, not from the
            // tile.
            buffer = new byte[stride * this.bounds.getHeight()];

            // direct raw read with 5-channel step expansion
            int bpp = layer.getChannelCount() & 0xFFFF;
            // The start is the origin inside the canvas, using the canvas stride.
            int destIndex = origin.getY() * stride + origin.getX() * 5;
            // The source steps by the channel count and the destination by five. Copying stops at
            // whichever array ends first.
            for (int srcIndex = 0; destIndex < buffer.length && srcIndex < data.length; destIndex += 5, srcIndex += bpp) {
                buffer[destIndex + 0] = data[srcIndex + 0];
                buffer[destIndex + 1] = data[srcIndex + 1];
                buffer[destIndex + 2] = data[srcIndex + 2];
                buffer[destIndex + 3] = data[srcIndex + 3];
                // Without a fifth channel, the extra byte is set to 255.
                buffer[destIndex + 4] = bpp > 4 ? data[srcIndex + 4] : (byte) 255;
            }

            return;
        }

        // Converts the tile's pixel x into a byte offset within a row.
        left *= 5;

        byte[] tile = data;
        byte[] canvas = buffer;
        int uni = layer.getOpacityByte() & 0xFF;
        int bpp = layer.getChannelCount() & 0xFFFF;
        int srcX = 0;
        int width = bounds.getWidth();

        // use PSD channel data and apply alpha with 5-channel step expansion
        for (int y = top; y < bottom; y++) {
            // The row index is used directly with the stride, so y is taken as a row counted from
            // the buffer's first row.
            int destIndex = (y * stride) + left;

            for (int x = 0; x < width; x++) {
                // srcX is never reset per row, so the tile is read as tightly packed rows of width
                // times channel-count bytes.
                byte r = tile[srcX++];
                byte g = tile[srcX++];
                byte b = tile[srcX++];
                byte a = tile[srcX++];
                byte aMix = (byte) uni;
                if (bpp > 4) {
                    // With a fifth channel, its value is combined with the layer opacity;
                    // otherwise, the opacity alone is the mix weight.
                    aMix = (byte) FloatConverter.multiply(tile[srcX++] & 0xFF, uni);
                }

                // initial color
                byte backA = canvas[destIndex + 0];
                byte backR = canvas[destIndex + 1];
                byte backG = canvas[destIndex + 2];
                byte backB = canvas[destIndex + 3];

                // fully opaque overwrites, fully transparent keeps the background
                if (aMix == (byte) 0xFF) {
                    canvas[destIndex + 0] = r;
                    canvas[destIndex + 1] = g;
                    canvas[destIndex + 2] = b;
                    canvas[destIndex + 3] = a;
                } else if (aMix == (byte) 0x00) {
                    canvas[destIndex + 0] = backA;
                    canvas[destIndex + 1] = backR;
                    canvas[destIndex + 2] = backG;
                    canvas[destIndex + 3] = backB;
                } else {
                    // Each byte is a weighted sum. With weight 128, a tile byte of 255 over a
                    // canvas byte of 0 gives 255 × 128 / 255 + 0 = 128. Only the first four bytes
                    // change, and the fifth keeps its value.
                    r = (byte) (((r & 0xFF) * (aMix & 0xFF) / 255) + ((backA & 0xFF) * (255 - (aMix & 0xFF)) / 255));
                    g = (byte) (((g & 0xFF) * (aMix & 0xFF) / 255) + ((backR & 0xFF) * (255 - (aMix & 0xFF)) / 255));
                    b = (byte) (((b & 0xFF) * (aMix & 0xFF) / 255) + ((backG & 0xFF) * (255 - (aMix & 0xFF)) / 255));
                    a = (byte) (((a & 0xFF) * (aMix & 0xFF) / 255) + ((backB & 0xFF) * (255 - (aMix & 0xFF)) / 255));
                    canvas[destIndex + 0] = r;
                    canvas[destIndex + 1] = g;
                    canvas[destIndex + 2] = b;
                    canvas[destIndex + 3] = a;
                }

                destIndex += 5;
            }
        }
    }

    // pixel sink interface
    @Override
    public void write(Rectangle2 bounds, byte[] data, Point2 origin, Point2 step, LoadContext loadContext) {
        // Delegates to compose; the load context is not passed on.
        compose(bounds, data, origin, step);
    }
}

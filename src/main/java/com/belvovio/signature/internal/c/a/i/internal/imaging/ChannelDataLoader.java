/*
 * Builds and composites a byte buffer that holds five bytes per pixel over a fixed rectangle. The
 * first process call allocates the buffer, copies the incoming data straight in starting at
 * dPoint, and returns. Every later call alpha-blends a rectangle of incoming pixels over what is
 * already stored. The source layer must be set before the first call, because both paths read its
 * channel count. The blending path also reads the layer's clipping value and uses it as the base
 * alpha.
 */
package com.belvovio.signature.internal.c.a.i.internal.imaging;

import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.numerics.RoundingHelper;

public class ChannelDataLoader implements IPartialRawDataLoader {

    // Bytes per pixel in the buffer: four channels plus alpha.
    private static final int BYTES_PER_PIXEL = 5;
    /**
     * Bytes per buffer row are the width times five, so a rectangle 10 pixels wide gives 50.
     */
    private final int rowStride;
    private PsdResourceBlock[] records;
    /**
     * Stays null until the first process call creates it, so getBuffer returns null before then.
     */
    private byte[] buffer;
    private PsdLayer source;
    private final Rectangle bounds = new Rectangle();

    public ChannelDataLoader(Rectangle bounds) {
        bounds.CloneTo(this.bounds);
        // The width and height of these bounds fix the buffer size and the row stride for the life
        // of the object.
        this.rowStride = bounds.getWidth() * 5;
    }

    public PsdResourceBlock[] getRecords() {
        return records;
    }

    public void setRecords(PsdResourceBlock[] value) {
        records = value;
    }

    public byte[] getBuffer() {
        return buffer;
    }

    public PsdLayer getSource() {
        return source;
    }

    public void setSource(PsdLayer value) {
        source = value;
    }

    @Override
    public void process(Rectangle rect, byte[] data, Point dPoint, Point sPoint) {
        final int fromRow = rect.getTop();
        final int toRow = rect.getBottom();
        final int xOffset = rect.getX();
        byte[] buf = buffer;
        if (buf == null) {
            buf = new byte[rowStride * bounds.getHeight()];
            buffer = buf;

            final int outputComponentCount = 4 + 1;
            final int sourceChannels = source.getChannelCount();
            // This is the pixel index where copying begins, in row-major order; dPoint (3, 2) in a
            // buffer 10 pixels wide gives pixel 23, which is byte 115.
            final int toStart = dPoint.getY() * bounds.getWidth() + dPoint.getX();
            int srcPos = 0;
            // Each step writes one five-byte pixel and moves through data by the layer's channel
            // count; copying stops when either the buffer or the data runs out.
            for (int i = toStart * outputComponentCount; i < buf.length && srcPos < data.length; i += outputComponentCount, srcPos += sourceChannels) {
                buf[i + 0 + 0] = data[srcPos + 1 - 1];
                buf[i + 0 + 1] = data[srcPos + 2 - 1];
                buf[i + 0 + 2] = data[srcPos + 3 - 1];
                buf[i + 0 + 3] = data[srcPos + 4 - 1];
                // With more than four source channels the fifth is taken as alpha; otherwise alpha
                // is set to 0xff.
                buf[i + 0 + 4] = (sourceChannels > 4) ? data[srcPos + 4] : (byte) 0xff;
            }
            // Returning here means the data of this first call is copied, not blended.
            return;
        }

        int pos = 0;
        int offset = xOffset * 5;
        final byte defaultAlpha = source.getClipping();
        // Masking to unsigned lets the clipping value act as an alpha from 0 to 255 and the
        // channel count act as an unsigned 16-bit value.
        int clipping = defaultAlpha & 0xFF;
        int sourceChannels = source.getChannelCount() & 0xFFFF;
        int width = rect.getWidth();
        // This is the byte index of the rectangle's top-left pixel, because rect coordinates are
        // used directly as buffer coordinates.
        int i = fromRow * rowStride + offset;

        for (int run = fromRow; run < toRow; run++) {
            for (int col = 0; col < width; col++, i += 5) {
                byte r = data[pos++];
                byte g = data[pos++];
                byte v = data[pos++];
                byte b = data[pos++];
                // Without a fifth channel the clipping value alone is the alpha; with one, the
                // per-pixel alpha is combined with clipping through RoundingHelper.multiply.
                byte a = (byte) clipping;
                if (sourceChannels > 4) {
                    a = (byte) RoundingHelper.multiply(data[pos++] & 0xFF, clipping);
                }

                byte oldR = buf[i + 0];
                byte oldG = buf[i + 1];
                byte oldV = buf[i + 2];
                byte oldA = buf[i + 3];
                // This path writes only the first four bytes of each buffer pixel, and the fifth
                // byte keeps its value.
                switch (a) {
                    case (byte) 0x00: // Alpha is transparent, no change needed
                        buf[i + 0] = oldR;
                        buf[i + 1] = oldG;
                        buf[i + 2] = oldV;
                        buf[i + 3] = oldA;
                        continue;

                    case (byte) 0xFF: // Alpha is solid, no blending needed, just copy.
                    {
                        buf[i + 0] = r;
                        buf[i + 1] = g;
                        buf[i + 2] = v;
                        buf[i + 3] = b;
                    }
                    break;

                    // This is a linear mix with integer division in each term: r 200 over an old
                    // 100 at a = 128 gives 200*128/255 = 100 plus 100*127/255 = 49, so 149.
                    default: {
                        // alpha out of 255
                        buf[i + 0] = (byte) (((r & 0xFF) * (a & 0xFF) / 255) + ((oldR & 0xFF) * (255 - (a & 0xFF)) / 255));
                        buf[i + 1] = (byte) (((g & 0xFF) * (a & 0xFF) / 255) + ((oldG & 0xFF) * (255 - (a & 0xFF)) / 255));
                        buf[i + 2] = (byte) (((v & 0xFF) * (a & 0xFF) / 255) + ((oldV & 0xFF) * (255 - (a & 0xFF)) / 255));
                        buf[i + 3] = (byte) (((b & 0xFF) * (a & 0xFF) / 255) + ((oldA & 0xFF) * (255 - (a & 0xFF)) / 255));
                    }
                    break;
                }
            }
            // After a row, i has moved width*5 bytes, and adding the rest of the stride puts it at
            // the same column on the next row.
            i += rowStride - rect.getWidth() * 5;
        }
    }

    @Override
    public void process(Rectangle rect, byte[] data, Point dPoint, Point sPoint, LoadOptions options) {
        // The options are ignored, so this overload behaves exactly like the four-argument one.
        process(rect, data, dPoint, sPoint);
    }
}

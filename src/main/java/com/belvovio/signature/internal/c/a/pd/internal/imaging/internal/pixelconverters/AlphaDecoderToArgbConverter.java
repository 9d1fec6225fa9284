/*
 * Converts pixels from a PixelSource whose colour is premultiplied by alpha into packed ARGB ints
 * with straight alpha. The decoder reads each pixel from the BitReader and reports how far it
 * moved, and this class then divides the alpha back out of the colour. Row-start and segment
 * notifications are passed straight to the decoder, so any per-row state it keeps stays in step
 * with this writer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoding.PixelSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BitReader;

public class AlphaDecoderToArgbConverter extends RasterRowWriter {
	private final PixelSource decoder;

	public AlphaDecoderToArgbConverter(int bitsPerPixel, int width, int height, Rectangle2 bounds, PixelSource decoder) {
		super(bitsPerPixel, width, height, bounds.Clone());
		this.decoder = decoder;
	}

    @Override
    protected void convertSegment(Object dest, final int[] destRowOffset, BitReader reader, int srcOffset, int srcBitsOffset, int length) {
        int[] destPixels = TypeHelper.cast(dest, int[].class);
        byte[] pixel;
        // One-element holder that lets readPixel move the source offset forward; it is copied back
        // to srcOffset after each call so the next pixel starts where the last one ended.
        final int[] tempOffset = new int[1];
        for (int i = 0; i < length; i++) {
            tempOffset[0] = srcOffset;
            // The returned array is read as red, green, blue and alpha at indexes 0 to 3.
            pixel = decoder.readPixel(reader, tempOffset);
            srcOffset = tempOffset[0];
            byte a = pixel[3];
            // A fully transparent pixel becomes 0, which also avoids dividing by a zero alpha
            // below.
            if ((a & 0xff) == 0) {
                destPixels[destRowOffset[0]++] = 0;
            } else {
                // undo the premultiplication by alpha
                float ratio = (float) 255 / (a & 0xff);
                // For example, alpha 128 and red 64 give 64 × 255/128 = 127.5, which
                // rounds to 128.
                int r = TypeHelper.round((pixel[0] & 0xff) * ratio);
                int g = TypeHelper.round((pixel[1] & 0xff) * ratio);
                int b = TypeHelper.round((pixel[2] & 0xff) * ratio);
                // A colour value larger than its alpha scales past 255, e.g. alpha 100 and green
                // 120 give 306, so each channel is capped.
                r = r > 255 ? 255 : r;
                g = g > 255 ? 255 : g;
                b = b > 255 ? 255 : b;
                destPixels[destRowOffset[0]++] = (a & 0xff) << 24 | (r << 16) | (g << 8) | b;
            }
        }
    }

	@Override
	protected void onRowStart() {
		this.decoder.onRowStart();
	}

	@Override
	protected void onSegment(BitReader reader, int srcOffset, int srcBitsOffset, int length) {
		this.decoder.onSegment(reader, srcOffset, srcBitsOffset, length);
	}
}

/*
 * Converts pixels from a PixelSource into packed ARGB ints, copying the decoder's alpha as it is
 * with no rescaling of the colour. Each pixel is read through the decoder, which advances the
 * source offset itself. Row-start and segment notifications are forwarded, so the decoder's own
 * per-row state matches this writer's position.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoding.PixelSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BitReader;

public class IndexedDecoderToArgbConverter extends RasterRowWriter {
	private final PixelSource decoder;

	public IndexedDecoderToArgbConverter(int bitsPerPixel, int width, int height, Rectangle2 bounds, PixelSource decoder) {
		super(bitsPerPixel, width, height, bounds.Clone());

		this.decoder = decoder;
	}

    @Override
    protected void convertSegment(Object dest, final int[] destRowOffset, BitReader reader, int srcOffset, int srcBitsOffset, int length) {
        int[] destPixels = TypeHelper.cast(dest, int[].class);
        byte[] pixel;
        // One-element holder that lets readPixel move the source offset; it is copied back so the
        // next pixel starts where the last one ended.
        final int[] tempOffset = new int[1];
            for (int i = 0; i < length; i++) {
                tempOffset[0] = srcOffset;
                pixel = decoder.readPixel(reader, tempOffset);
                srcOffset = tempOffset[0];
                // The decoder returns red, green, blue and alpha at indexes 0 to 3, which are
                // reordered into alpha in the top byte followed by red, green and blue.
                int val = (pixel[3] & 0xff) << 24 | (pixel[0] & 0xff) << 16 | (pixel[1] & 0xff) << 8 | (pixel[2] & 0xff);
                destPixels[destRowOffset[0]++] = val;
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

/*
 * Chooses the BMP encoder for a set of encoder settings. It first checks that the compression mode
 * is allowed, then maps the bit count to a fixed-depth encoder bound to the destination stream.
 */
package com.belvovio.signature.internal.bmp;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.core.api.impl.encoders.Bpp16Encoder;
import com.belvovio.signature.internal.imaging.core.api.impl.encoders.Bpp1Encoder;
import com.belvovio.signature.internal.imaging.core.api.impl.encoders.Bpp24Encoder;
import com.belvovio.signature.internal.imaging.core.api.impl.encoders.Bpp32Encoder;
import com.belvovio.signature.internal.imaging.core.api.impl.encoders.Bpp4Encoder;
import com.belvovio.signature.internal.imaging.core.api.impl.encoders.Bpp8Encoder;
import com.belvovio.signature.internal.imaging.core.api.impl.exceptions.NotSupportedException3;

/**
 * The encoder factory.
 */
public final class EncoderFactory {
	/**
	 * Creates an encoder.
	 *
	 * @param stream   The destination stream.
	 * @param settings The encoder settings.
	 * @param palette  The palette.
	 * @return The <see cref="ImageEncoder"/>.
	 */
	public static ImageEncoder create(StreamSlice stream, EncoderSettings settings, Palette palette) {
		long compression = settings.getCompression();
		// A compression value passes only if it is 0 or 3, or if isRle or isDxt1 reports true; all
		// other values throw before any encoder is built.
		if (compression != 0 && !settings.isRle() && compression != 3 && !settings.isDxt1()) {
			throw new NotSupportedException3(
					"Compression other than RGB, RLE4, Bitfields, RLE8 and DXT1 currently is not supported at the moment.");
		}

		// Only the 1, 4 and 8 bit encoders receive the palette, while the 16, 24 and 32 bit
		// encoders take none. Any other count, such as 2, falls to the default and throws.
		switch (settings.getBitCount()) {
		case 1:
			return new Bpp1Encoder(settings, stream, palette);
		case 4:
			return new Bpp4Encoder(settings, stream, palette);
		case 8:
			return new Bpp8Encoder(settings, stream, palette);
		case 16:
			return new Bpp16Encoder(settings, stream);
		case 24:
			return new Bpp24Encoder(settings, stream);
		case 32:
			return new Bpp32Encoder(settings, stream);
		default:
			throw new NotSupportedException3(StringUtils.format("The requested {0} bits count is not supported.",
					new Object[]{Integer.valueOf(settings.getBitCount())}));
		}
	}
}

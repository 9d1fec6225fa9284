/*
 * Maps the frame's compression code to a TiffPixelDecoder subclass, sets sample layout on the
 * decoders that need it, and attaches the caller's MemoryScope before returning. Codes 32946 and 8
 * share the deflate path, 2 to 4 share CcittEncoder, and 6 and 7 both build a PredictiveEncoder.
 * Any other code throws.
 */
package com.belvovio.signature.internal.tiff5;

import com.belvovio.signature.internal.tiff.constants.CompressionType2;
import com.belvovio.signature.internal.imagecodec.CcittEncoder;
import com.belvovio.signature.internal.imagecodec.DeflateEncoder;
import com.belvovio.signature.internal.imaging.engine.core.graphics.codecs.PackBitsEncoder;
import com.belvovio.signature.internal.imagecodec.PredictiveEncoder;
import com.belvovio.signature.internal.imaging.engine.core.graphics.codecs.RawEncoder;
import com.belvovio.signature.internal.imagecodec.StreamEncoder;
import com.belvovio.signature.internal.imaging.engine.core.graphics.errors.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.imaging.engine.core.graphics.options.TiffOptions2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.engine.core.platform.ClassNames;

public final class TiffDecoderFactory {
	public static TiffPixelDecoder createDecoder(TiffOptions2 frame, int width, int height, MemoryScope scope) {
		TiffPixelDecoder decoder;
		switch (frame.getCompression()) {
			case 32773: {
				decoder = new PackBitsEncoder(frame, width, height);
				break;
			}

			case 1: {
				decoder = new RawEncoder(frame, width, height);
				break;
			}

			case 32946:
			case 8: {
				DeflateEncoder coder = new DeflateEncoder(frame, width, height, true);
				coder.setSamplesPerPixel(frame.getSamplesPerPixel() & 0xffff);
				coder.setBitsPerSample(frame.getBitsPerSample()[0] & 0xffff);
				// Row size counts samples, not bytes: a width of 100 with 3 samples per pixel
				// gives 300. The & 0xffff reads the header values as unsigned 16-bit numbers, and
				// only the first BitsPerSample entry is used.
				coder.setRowSize(width * (frame.getSamplesPerPixel() & 0xffff));
				decoder = coder;
				break;
			}
			case 2:
			case 3:
			case 4: {
				decoder = new CcittEncoder(frame, width, height);
				break;
			}

			case 7: {
				decoder = new PredictiveEncoder(frame, width, height);
				break;
			}

			case 6: {
				decoder = new PredictiveEncoder(frame, width, height);
				break;
			}

			case 5: {
				StreamEncoder coder = new StreamEncoder(frame, width, height);
				// StreamEncoder alone receives the predictor, and it also gets a fixed code size
				// of 8 below; the deflate path sets neither.
				coder.setPredictor(frame.getPredictor());
				coder.setSamplesPerPixel(frame.getSamplesPerPixel() & 0xffff);
				coder.setBitsPerSample(frame.getBitsPerSample()[0] & 0xffff);
				coder.setRowSize(width * (frame.getSamplesPerPixel() & 0xffff));
				coder.setCodeSize(8);
				decoder = coder;
				break;
			}

			// Unknown codes fail here, so no decoder is returned. The message renders the code
			// through CompressionType2.
			default: {
				throw new ArgumentOutOfRangeException2(StringUtils.concat(new String[] { "codec not supported - Codec #",
						ClassNames.toString(CompressionType2.class, frame.getCompression()) }));
			}
		}
		// Every branch that reaches this line has built a decoder, so each result carries the
		// scope, and getReference on it returns that scope.
		decoder.setReference(scope);
		return decoder;
	}
}

package com.belvovio.signature.internal.c.a.pd.internal.tiff5;

import com.belvovio.signature.internal.c.a.pd.internal.codec3.LzwDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.decoding.DecodeSource;
import com.belvovio.signature.internal.c.a.pd.internal.options2.ImageLoadOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.DecodeResult;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.TextMarker;

/**
 * Class to decode images which are compressed with PackBits algorithm
 */
public class PackBitsImage
	extends BaseTiffDecoder {
	/**
	 * Replaced for each strip by setupDecoder; decodeStrip uses whichever decoder was set last.
	 */
	private PackBitsDecoder decoder;

	public PackBitsImage(ImageLoadOptions options, int decodeArgb32,
			int operationLimit, DecodeOptions decodeOptions) {
		super(options, decodeArgb32, operationLimit, decodeOptions);
	}

	/**
	 * Sets up the decoder for the strip data.
	 *
	 * @param data The data source.
	 */
	@Override
	protected void setupDecoder(LzwDecoder data) {
		decoder = new PackBitsDecoder(data);
	}

	/**
	 * Decodes the strip data and returns decoding result.
	 *
	 * @param output Output bytes array
	 * @param count  Count bytes to decode from strip
	 * @return The result of decoding strip data
	 */
	@Override
	protected TextMarker decodeStrip(byte[] output, int count) {
		// count is not used; the length of output alone limits how many bytes are produced.
		return this.decoder.decodeData(output);
	}

	/**
	 * Implementation of decoder for PackBits algorithm
	 */
	private static class PackBitsDecoder {
		private DecodeSource source;

		/**
		 * Initializes a new instance of the PackBitsDecoder class.
		 *
		 * @param data The data.
		 */
		public PackBitsDecoder(DecodeSource data) {
			this.source = data;
		}

		/**
		 * Decodes the data.
		 *
		 * @param output Output bytes array.
		 * @return The result of decoding strip data.
		 */
		public TextMarker decodeData(byte[] output) {
			TextMarker result = new TextMarker();
			// Each call takes exactly one segment from the source. A nonzero error code gives a
			// failed marker that carries the message and has no count.
			DecodeResult data = this.source.nextSegment().getResult();
			if (data.errorCode != 0) {
				TextMarker failed = new TextMarker();
				failed.flag = false;
				failed.label = data.errorMessage;
				return failed;
			}

			int count = unpackBits(data.data, 0, output, 0);

			TextMarker success = new TextMarker();
			success.flag = true;
			success.count = count;
			return success;
		}

		/**
		 * Decompresses the data.
		 *
		 * @param input  The data.
		 * @param pos    The input position
		 * @param output Output bytes array
		 * @param outPos The output position
		 * @return The count of decompressed bytes
		 */
		private static int unpackBits(byte[] input, int pos, byte[] output,
				int outPos) {
			int i = pos;
			int j = outPos;
			int toPosition = output.length;
			int fromPosition = input.length;
			// Stops when output is full or input runs out, whichever comes first. Any input left
			// over is dropped, and a run is cut short at the end of output.
			while (j < toPosition && i < fromPosition) {
				byte code = input[i++];
				// A code from 0 to 127 is a literal run of code + 1 bytes, so code 2 copies the
				// next 3 bytes.
				if (code >= 0 && code <= 127) {
					// take the next n+1 symbols as is
					for (int k = 0;
						 k < code + 1 && j < toPosition && i < fromPosition;
						 ++k) {
						output[j++] = input[i++];
					}
				} else if (code <= -1 && code >= -127) {
					// repeat next symbol -n+1 times
					byte symbol = input[i++];
					// A code from -1 to -127 repeats the next byte 1 - code times, so -3 writes 4
					// copies.
					for (int k = 0; k < -code + 1 && j < toPosition; ++k) {
						output[j++] = symbol;
					}
				} else {
					// Code -128 writes nothing.
				}
			}
			// Bytes written, never more than output.length - outPos.
			return j - outPos;
		}
	}

}

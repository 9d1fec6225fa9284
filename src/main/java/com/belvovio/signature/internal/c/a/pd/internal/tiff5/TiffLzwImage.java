package com.belvovio.signature.internal.c.a.pd.internal.tiff5;

import com.belvovio.signature.internal.c.a.pd.internal.codec2.ZlibInflater;
import com.belvovio.signature.internal.c.a.pd.internal.codec3.LzwDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.TextMarker;
import com.belvovio.signature.internal.c.a.pd.internal.options2.ImageLoadOptions;

/**
 * Class for decoding images compressed with LZW algorithm
 */
public class TiffLzwImage
	extends BaseTiffDecoder {
	/**
	 * Passed unchanged to every ZlibInflater this decoder creates.
	 */
	private final boolean useFlag;
	private ZlibInflater lzwDecoder;

	/**
	 * Initializes a new instance of the TiffLzwImage class.
	 *
	 * @param fillColor      The color to fill empty space in tiles and stripes.
	 * @param useFlag        The flag passed to the decoder.
	 */
	public TiffLzwImage(ImageLoadOptions options, int decodeArgb32,
			int operationLimit, DecodeOptions fillColor, boolean useFlag) {
		super(options, decodeArgb32, operationLimit, fillColor);
		this.useFlag = useFlag;
	}

	/**
	 * Sets up the decoder for the strip data.
	 *
	 * @param data The data source.
	 */
	@Override
	protected void setupDecoder(LzwDecoder data) {
		// A new inflater is created for each strip and reset before its first decompress call.
		lzwDecoder = new ZlibInflater(data, useFlag);
		this.lzwDecoder.reset();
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
		// Writes from index 0 of output and asks for count bytes.
		return this.lzwDecoder.decompress(output, 0, count);
	}
}

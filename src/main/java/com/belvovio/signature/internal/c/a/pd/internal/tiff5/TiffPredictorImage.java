package com.belvovio.signature.internal.c.a.pd.internal.tiff5;

import com.belvovio.signature.internal.c.a.pd.internal.codec2.PredictorDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.codec3.LzwDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.TextMarker;
import com.belvovio.signature.internal.c.a.pd.internal.options2.ImageLoadOptions;

/**
 * Class for decoding TIFF files with predictor encoding
 */
public class TiffPredictorImage
	extends BaseTiffDecoder {
	/**
	 * Defaults to 0. setupDecoder reads it, so it must be set before decoding starts.
	 */
	private int predictor;
	private PredictorDecoder decoder;

	/**
	 * Initializes a new instance of the TiffPredictorImage class.
	 *
	 * @param fillColor      The color to fill empty space in tiles and stripes.
	 */
	public TiffPredictorImage(ImageLoadOptions options, int decodeArgb32,
			int operationLimit, DecodeOptions fillColor) {
		super(options, decodeArgb32, operationLimit, fillColor);
	}

	/**
	 * Gets TIFF predictor.
	 *
	 * @return The predictor
	 */
	public int getPredictor() {
		return this.predictor;
	}

	public void setPredictor(int value) {
		this.predictor = value;
	}

	/**
	 * Sets up the decoder for the strip data.
	 *
	 * @param data The data source.
	 */
	@Override
	protected void setupDecoder(LzwDecoder data) {
		// A new decoder is built for each strip from the current predictor and initialized before
		// any decode call.
		this.decoder = new PredictorDecoder(data, this.predictor);
		decoder.initialize();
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
		// Asks the decoder for count bytes written into output.
		return this.decoder.decode(output, count);
	}
}

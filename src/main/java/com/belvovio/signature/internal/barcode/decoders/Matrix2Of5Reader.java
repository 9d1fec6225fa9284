package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.collections2.GenericList;

import java.util.List;

class Matrix2Of5Reader extends AbstractBarcodeReader {
	/** Get additional parameters. Use dynamic polymorphism. */
	@Override
	protected ScanParameters getParameters() {
		// All instances read the one shared settings object.
		return Matrix2Of5Settings.INSTANCE;
	}
	/** Create a single decoder. */
	protected GenericList<Decoder> createDecoderList(
			BaseDecodeType symbologies) {
		// Empty when Matrix 2 of 5 is not requested, otherwise exactly one decoder.
		GenericList<Decoder> decoders = new GenericList<Decoder>();
		if (symbologies.containsAny(DecodeType.MATRIX_2_OF_5)) {
			decoders.append(new Matrix2Of5Decoder());
		}

		return decoders;
	}
	/**
	 * Check whether the bar code type is contained in the decoder. Returns
	 * 
	 * {@code true} if is contained and
	 * 
	 * {@code false} else.
	 */
	@Override
	public boolean supports(BaseDecodeType symbologies) {
		return symbologies.containsAny(DecodeType.MATRIX_2_OF_5);
	}
	/** Create a copy of this object. */
	@Override
	public DecoderState copy() {
		// ScanTask copies the reader once per worker chunk, and the copy keeps the pattern table,
		// scan step and merge distance.
		return new Matrix2Of5Reader(this);
	}
	/**
	 * Initialize a new instance of this type. Pass parameters to base type.
	 * 
	 * @param parameters
	 *            Container for public decoder parameters.
	 * @param options
	 *            Container for additional decoding options.
	 */
	public Matrix2Of5Reader(DecodeContext parameters, DecodeOptions options) {
		super(parameters, options);
	}
	/** Create a shallow copy of the given instance. */
	public Matrix2Of5Reader(Matrix2Of5Reader value) {
		super(value);
	}
	/** Create a single decoder. */
	@Override
	protected List getDecoders(BaseDecodeType symbologies) {
		return createDecoderList(symbologies);
	}
}

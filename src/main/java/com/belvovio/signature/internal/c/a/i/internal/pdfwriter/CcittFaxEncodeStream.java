/*
 * Encodes a whole source stream as CCITT fax data directly into the base stream during copyFrom,
 * using a new encoder for each call that is configured with K 1, no byte alignment and BlackIs1
 * off, plus the mode, scale and column count fixed at construction.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.c.a.i.system.io.Stream;
import com.belvovio.signature.internal.c.a.i.internal.imaging.CcittFaxEncoder;

class CcittFaxEncodeStream extends FilterStream {

	private final int mode;

	private final float scale;

	private final int columns;

	/// <summary>
	/// Iternal. Initialses the new instance of the class.
	/// </summary>
	CcittFaxEncodeStream(Stream baseStream, int mode, float scale, int columns) {
		super(baseStream);
		this.mode = mode;
		this.scale = scale;
		this.columns = columns;
	}

	@Override
	public void copyFrom(Stream source) {
		CcittFaxEncoder encoder = new CcittFaxEncoder();

		encoder.setK(1);
		encoder.setEncodedByteAlign(false);
		encoder.setBlackIs1(false);
		encoder.encode(source, this.mode, this.scale, this.columns, this.baseStream);
	}
}

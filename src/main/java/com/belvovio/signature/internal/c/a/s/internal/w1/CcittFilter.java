/*
 * Pairs CCITT fax compression of an image stream with the PDF dictionary entries that describe it;
 * the compression code and the image bounds drive both sides.
 */
package com.belvovio.signature.internal.c.a.s.internal.w1;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.XrefWriter;
import com.belvovio.signature.internal.imaging.codec3.ImageBounds;
import com.belvovio.signature.internal.c.a.s.internal.filters3.ImageFilterStream;

public class CcittFilter extends StreamFilter {
	private final int compression;
	private final ImageBounds bounds;

	public CcittFilter(int compression, ImageBounds bounds) {
		this.compression = compression;
		this.bounds = bounds;
	}

	@Override
	public Stream2 wrapStream(Stream2 innerStream) {
		// compression 6 maps to decoder type 3, anything else to 4
		int decoderType = this.compression == 6 ? 3 : 4;
		// The encoder gets the vertical resolution as a float and the width from the bounds.
		return new ImageFilterStream(innerStream, decoderType, (float) this.bounds.getVerticalResolution(), this.bounds.getWidth());
	}

	@Override
	public void writeTo(XrefWriter cb) {
		cb.writeNameEntry("/Filter", "/CCITTFaxDecode");
		cb.writeRaw("/DecodeParms <<");
		// /K comes from getK, so writeTo throws for any compression other than 6 or 7, although
		// wrapStream accepts every value.
		cb.writeIntEntry("/K", this.getK());
		cb.writeIntEntry("/Columns", this.bounds.getWidth());
		cb.writeIntEntry("/Rows", this.bounds.getHeight());
		cb.writeRaw(">>");
	}

	private int getK() {
		switch (this.compression) {
			case 6:
				return 0;
			case 7:
				return -1;
			default:
				throw new InvalidOperationException("Unexpected compression.");
		}
	}
}

package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;
import com.belvovio.signature.internal.imaging.transform.ImageFrame;

/**
 * CCITT fax filter. Compression 7 selects K 0 and encoder mode 3; compression 8 selects K -1 and
 * mode 4.
 */
class CcittFaxFilter extends PdfFilter2 {

	private final int compression;

	private final ImageFrame params;

	/// <summary>
	/// Intializes the <see cref="CcittFaxFilter"/> class with the specified compression and encoding parameters.
	/// </summary>
	/// <param name="compression">The compression scheme, 7 or 8.</param>
	/// <param name="source">The original source image used for encoding.</param>
	CcittFaxFilter(int compression, ImageFrame source) {
		this.compression = compression;
		this.params = source;
	}

	/// <summary>
	/// Returns a stream that encodes the data written to it into the base stream.
	/// </summary>
	/// <param name="baseStream">The stream that receives the encoded data.</param>
	/// <returns>A new <see cref="Stream"/> to be filtered.</returns>
	@Override
	Stream encode(Stream baseStream) {
		// Every value other than 7 maps to mode 4 here, while getK accepts only 7 and 8 and throws
		// for anything else.
		int src_type = compression == 7 ? 3 : 4;
		return new CcittFaxEncodeStream(baseStream, src_type, (float) params.getDpiY(), params.getWidth());
	}

	/// <summary>
	/// Writes parameters to the <see cref="PdfWriter"/>.
	/// </summary>
	/// <param name="writer">The writer.</param>
	@Override
	void writeParams(PdfWriter writer) {
		writer.writeNameString("/Filter", "/CCITTFaxDecode");
		writer.writeLine("/DecodeParms <<");
		// In CCITTFaxDecode, K 0 means one-dimensional Group 3 coding and a negative K means Group
		// 4.
		writer.writeNameInt("/K", getK());
		writer.writeNameInt("/Columns", params.getWidth());
		writer.writeNameInt("/Rows", params.getHeight());
		writer.writeLine(">>");
	}

	private int getK() {
		switch (compression) {
			case 8:
				return -1;
			case 7:
				return 0;
			default:
				throw new InvalidOperationException("Unexpected compression.");
		}
	}
}

package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/// <summary>
/// A base class for PDF stream filters.
/// </summary>
abstract class PdfFilter2 {

	/// <summary>
	/// Returns a stream that encodes the data written to it into the base stream.
	/// </summary>
	/// <param name="baseStream">The stream that receives the encoded data.</param>
	/// <returns>A new <see cref="Stream"/> to be filtered.</returns>
	abstract Stream encode(Stream baseStream);

	/// <summary>
	/// Writes parameters to the <see cref="PdfWriter"/>.
	/// </summary>
	/// <param name="writer">The writer.</param>
	abstract void writeParams(PdfWriter writer);
}

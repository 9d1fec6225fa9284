/*
 * Sets up CCITT fax encoding for image content: createStream wraps the output in a CcittStream
 * configured from the image rectangle, and writeParams writes the matching /CCITTFaxDecode filter
 * and decode parameters, so both work from the same compression value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.filters;

import com.belvovio.signature.internal.c.a.pd.internal.bitonal.ImageRect;
import com.belvovio.signature.internal.c.a.pd.internal.encoders.CcittStream;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

public class CcittFilter extends ContentFilter
{
	private final int compression;
	private final ImageRect parameters;

	public CcittFilter(int compression, ImageRect p)
	{
		this.compression = compression;
		parameters = p;
	}

	@Override
	public Stream createStream(Stream stream)
	{
		// Encoding mode of the CCITT encoder for the given compression.
		int mode = compression == 7 ? 3 : 4;
		// The rectangle's vertical resolution is passed as the encoder's height argument, and its
		// width as the column count.
		return new CcittStream(stream, mode, (float) parameters.getYRes(), parameters.getWidth());
	}

	@Override
	public void writeParams(PdfWriter writer)
	{
		writer.writeNameValue("/Filter", "/CCITTFaxDecode");
		writer.writeLine("/DecodeParms <<");
		// Compression 7 is written as /K 0 and 8 as /K -1; any other value throws here.
		writer.writeEntry("/K", computeK());
		writer.writeEntry("/Columns", parameters.getWidth());
		writer.writeEntry("/Rows", parameters.getHeight());
		writer.writeLine(">>");
	}

	private int computeK()
	{
		// Maps the compression to the /K decode parameter.
		switch (compression)
		{
			case 7:
				return 0;
			case 8:      
				return -1;
			default:
				throw new InvalidOperationException2("Unexpected compression.");
		}
	}
}

/*
 * Turns a byte buffer into an OfficeMath node by parsing it into a new Document and taking the
 * first child of the first body paragraph. When the encoding type needs decoding, the bytes are
 * converted from the detected or default encoding and parsed a second time. Any exception in the
 * whole process makes the method return null instead of throwing.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.LineReader;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;

final class OfficeMathLoader implements OfficeMathFactory
{
	@Override
	public final OfficeMath createMath(byte[] data, int encodingType) throws Exception
	{
		try
		{
			Document doc = new Document(0);
			WordMlReader reader = parseDocument(data, doc);
			TextEncoding encoding = null;
			if (FileFormatUtil.needsDecoding(encodingType))
			{
				// When the reader detected no encoding, the platform default is used as the source
				// encoding for conversion.
				encoding = reader.getEncoding() != null ? reader.getEncoding() : TextEncoding.getDefault();
				try
				{
					// re-read the data after converting it from the detected encoding
					data = TextEncoding.convert(TextEncoding.getWorkingEncoding(), encoding, data);
					doc = (Document)parseDocument(data, new Document(0)).getDocument();
				}
				catch (Exception ex)
				{
					// If conversion or the re-parse fails, doc still holds the first parse, and
					// the result is returned with a null encoding.
					encoding = null;
				}
			}

			Paragraph part = doc.getFirstSection().getBody().getFirstParagraph();
			// The cast expects the first child to be an OfficeMath; any other node throws, and the
			// outer catch turns that into a null result.
			OfficeMath result = (OfficeMath)part.getFirstChild();
			result.setEncoding(encoding);
			return result;
		}
		catch (Exception ex)
		{
			return null;
		}
	}

	private static WordMlReader parseDocument(byte[] data, Document document) throws Exception
	{
		// a trailing zero byte is not part of the content
		LineReader lineReader = new LineReader(new MemoryStream2(data, 0, data[data.length - 1] == 0 ? data.length - 1 : data.length));
		WordMlReader parser = ServiceLocator.createReader(lineReader.readToEnd(), document);
		parser.unlock();
		return parser;
	}
}

/*
 * Writes a shared ICC colour profile, loaded once into a static byte array, as a PDF stream object
 * declared Flate-encoded with three colour components.
 */
package com.belvovio.signature.internal.c.a.c.a.css;

import com.belvovio.signature.internal.libs.core.rendering.output.resources.IccProfileData;

public class IccProfileStream extends PdfObject
{
	private static byte[] streamData = IccProfileData.load();
	public IccProfileStream(Document2 document)
	{
		super(document);
	}
	@Override
	public void writeTo(PdfWriter writer) throws Exception {
		writer.beginObject(this);
        writer.beginDictionary();
		writer.writeEntry("/Filter","/FlateDecode");
		writer.writeEntry("/N",3);
		// Must equal the count of raw bytes written between the stream and endstream keywords
		// below.
		writer.writeEntry("/Length",streamData.length);
        writer.endDictionary();

		writer.write("stream\r\n");

		writer.write(streamData, 0, streamData.length);
        writer.write("\r\nendstream\r\n");

        writer.endObject();
	}
}

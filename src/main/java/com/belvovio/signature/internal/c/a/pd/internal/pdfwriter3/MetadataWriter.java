/*
 * Writes one tag whose body is an RDF/XML string that buildXmp builds in memory from a
 * TextFormatSettings instance.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter3;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.HtmlWriter;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.TextFormatSettings;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.UTF8Encoding;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;

public class MetadataWriter extends ContentWriterBase {
    public MetadataWriter(PdfWriter writer) {
        super(writer);
    }

    /**
     * Writes metadata.
     *
     * @param metadata XMP metadata.
     */
    public void writeMetadata(TextFormatSettings metadata) {
        TagHeaderWriter header = new TagHeaderWriter(getWriter());
        header.beginTag();
        getBits().writeString(buildXmp(metadata));
        header.endTag(77);
    }

    private static String buildXmp(TextFormatSettings metadata) {
        // The XML is written into this in-memory stream, and its bytes are then decoded back to a
        // String with the same UTF-8 encoding for writeString.
        MemoryStream2 buffer = new MemoryStream2();
        try
        {
            EncodingHelper encoding = new UTF8Encoding(false);
            HtmlWriter writer = new HtmlWriter(buffer, encoding, false);
            writer.beginElement("rdf:RDF");
            writer.writeAttribute("xmlns:rdf", "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
            writer.writeText("rdf:Description");
            writer.writeAttribute("rdf:about", "");
            writer.writeAttribute("xmlns:dc", "http://purl.org/dc/elements/1.1");
            writer.writeElementValue("dc:format", "application/x-shockwave-flash");
            // Fields map as written: title comes from getFooter, description from getLegend,
            // publisher from getHeader, creator from getBody and date from the secondary style.
            writer.writeElementValue("dc:title", metadata.getFooter());
            writer.writeElementValue("dc:description", metadata.getLegend());
            writer.writeElementValue("dc:publisher", metadata.getHeader());
            writer.writeElementValue("dc:creator", metadata.getBody());
            // getSecondaryStyle must return non-null here, or this call throws a
            // NullPointerException.
            writer.writeElementValue("dc:date", metadata.getSecondaryStyle().getDate());
            writer.endElement();
            writer.endDocument();
            return encoding.decode(buffer.toArray());
        }
        finally
        {
            if (buffer != null) {
                buffer.dispose();
            }
        }
    }
}

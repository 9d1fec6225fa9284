/*
 * Writes a tag of type 77 that holds a zero-terminated metadata string. buildXmpMetadata makes
 * that string by writing RDF XML with Dublin Core fields from a DocumentInfo2 into a memory
 * stream. It then decodes the stream's buffer with the same encoding the XmlWriter used.
 */
package com.belvovio.signature.internal.c.a.s.internal.pages;

import com.belvovio.signature.internal.buffer3.CompactFormatter;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.c.a.s.internal.common.DocumentInfo2;
import com.belvovio.signature.internal.c.a.s.internal.common.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.io4.MemoryStream2;

public class MetadataWriter extends RecordWriterBase {
    public MetadataWriter(ExportContext context) {
        super(context);
    }

    public final void writeMetadata(DocumentInfo2 info) {
        TagLengthWriter tagLength = new TagLengthWriter(getContext());
        tagLength.beginTag();
        getWriter().writeString(buildXmpMetadata(info));
        tagLength.endTag(77);
    }

    private static String buildXmpMetadata(DocumentInfo2 info) {
        MemoryStream2 stream = new MemoryStream2();
        try {
            // The same encoding object both writes and decodes the XML, so the two sides match.
            Encoding2 encoding = new CompactFormatter(false);
            XmlWriter writer = new XmlWriter(stream, encoding, false);
            writer.writeStartElement("rdf:RDF");

            writer.writeAttribute("xmlns:rdf", "http://www.w3.org/1999/02/22-rdf-syntax-ns#");

            writer.writeText("rdf:Description");
            writer.writeAttribute("rdf:about", StringHelper.RDF_ABOUT);
            writer.writeAttribute("xmlns:dc", "http://purl.org/dc/elements/1.1");

            // The format value is fixed; title, description, publisher, creator and date come from
            // info, the date as an ISO string.
            writer.writeElement("dc:format", "application/x-shockwave-flash");
            writer.writeElement("dc:title", info.getTitle());
            writer.writeElement("dc:description", info.getDescription());
            writer.writeElement("dc:publisher", info.getPublisher());
            writer.writeElement("dc:creator", info.getCreator());
            writer.writeElement("dc:date", info.getDate().toIsoString());

            writer.writeEndElement();
            writer.writeEndDocument();
            return encoding.getString(stream.getBuffer());
        } finally {
            // The memory stream is disposed even when writing throws; on success the string is
            // already built by then.
            if (stream != null) {
                stream.dispose();
            }
        }
    }
}

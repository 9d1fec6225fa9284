/*
 * Reads and writes a chart's data-label range, kept as an extension part identified by a fixed
 * GUID uri. Loading finds that part, reparses the content of its document element and builds a
 * DataLabelRange from the first element. Saving first clears the part and then continues only when
 * the default label format shows values from cells. It writes a c:ext element holding
 * c15:datalabelsRange with the formula and a value cache, and loads that as the copy target's new
 * document. Both methods absorb any RuntimeException, so a failure shows up as a null result or as
 * no saved extension.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.IDataLabelCollection;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.StringReader2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlDocument;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlNamespaceWriterBase;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlTextReader;

public class DataLabelRangeExtension extends XmlPartHelper {

    /**
     * Returns null when no matching part exists, when its content has no element node, or when
     * reading throws.
     */
    public static DataLabelRange loadDataLabelRange(CopyableElement copyable) {
        ElementContainer2 part = findPartByUri(copyable, "{02D57815-91ED-43cb-92C2-25804820EDAC}");
        if (part == null)
            return null;

        try {
            // Only the inner XML is read, so the document element itself is not parsed and reading
            // starts at its content.
            StringReader2 sr = new StringReader2(part.getDocument().getDocumentElement().getInnerXml());
            try {
                XmlTextReader reader = new XmlTextReader(sr);
                try {
                    reader.setIgnoreWhitespace(true);

                    // skip ahead to the first element node (node type 1)
                    while (!reader.isEof() && reader.getNodeType() != 1) {
                        reader.read();
                    }

                    // If only non-element nodes were present the reader is at end of input here,
                    // and the method falls through to return null.
                    if (!reader.isEof()) {
                        return new DataLabelRange(reader);
                    }
                } finally {
                    reader.dispose();
                }
            } finally {
                sr.dispose();
            }
        } catch (RuntimeException ignored) {
            PptHelper.ignore(ignored);
        }
        return null;
    }

    public static void saveDataLabelRange(CopyableElement copyable, IDataLabelCollection labels, String formula, List<String> values) {
        // Clearing happens before the flag check, so switching off values from cells also removes
        // a range saved earlier.
        clearPartByUri(copyable, "{02D57815-91ED-43cb-92C2-25804820EDAC}");
        if (!labels.getDefaultDataLabelFormat().getShowLabelValueFromCell())
            return;

        try {
            MemoryStream2 stream = new MemoryStream2();
            try {
                XmlNamespaceWriterBase writer = new XmlNamespaceWriterBase(stream, Encoding2.getUTF8());
                try {
                    // A copy target that is not an ElementContainer2 throws ClassCastException
                    // here, which the outer catch absorbs.
                    ElementContainer2 part = (ElementContainer2) copyable.getCopyTarget();

                    writer.writeStartElement("c", "ext", "http://schemas.openxmlformats.org/drawingml/2006/chart");
                    writer.writeAttributeString("xmlns:c15", "http://schemas.microsoft.com/office/drawing/2012/chart");
                    writer.writeAttributeString("uri", "{02D57815-91ED-43cb-92C2-25804820EDAC}");

                    writer.writeStartElement("c15", "datalabelsRange", "http://schemas.microsoft.com/office/drawing/2012/chart");
                    writer.writeStartElement("c15", "f", "http://schemas.microsoft.com/office/drawing/2012/chart");
                    writer.writeString(formula);
                    writer.writeEndElement();
                    writeRangeCache(writer, values);

                    writer.writeEndElement();
                    writer.writeEndElement();
                    writer.close();

                    // Writing left the position at the end of the stream, so it is rewound for
                    // load to read the output from the start.
                    stream.setPosition(0L);
                    part.setDocument(new XmlDocument());
                    part.getDocument().setXmlResolver(null);
                    part.getDocument().load(stream);
                } finally {
                    writer.dispose();
                }
            } finally {
                stream.dispose();
            }
        } catch (RuntimeException ignored) {
            PptHelper.ignore(ignored);
        }
    }

    /**
     * ptCount is the full list size, but a pt is written only for non-empty strings, keeping its
     * list position as idx; for example ["A", "", "C"] gives ptCount 3 with points at idx 0 and 2.
     */
    private static void writeRangeCache(XmlNamespaceWriterBase writer, List<String> values) {
        writer.writeStartElement("c15", "dlblRangeCache", "http://schemas.microsoft.com/office/drawing/2012/chart");
        writer.writeStartElement("c", "ptCount", "http://schemas.openxmlformats.org/drawingml/2006/chart");
        writer.writeAttributeString("val", null, LongFormatter.format(values.size()));
        writer.writeEndElement();

        for (int i = 0; i < values.size(); i++) {
            if (!StringHelper.isNullOrEmpty(values.get_Item(i))) {
                writer.writeStartElement("c", "pt", "http://schemas.openxmlformats.org/drawingml/2006/chart");
                writer.writeAttributeString("idx", null, LongFormatter.format(i));
                writer.writeStartElement("c", "v", "http://schemas.openxmlformats.org/drawingml/2006/chart");
                writer.writeString(values.get_Item(i));
                writer.writeEndElement();
                writer.writeEndElement();
            }
        }

        writer.writeEndElement();
    }
}

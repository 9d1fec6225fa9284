/*
 * Reads and writes a chart extension element, identified by its uri attribute, that holds an
 * inverted solid fill colour. findInvertSolidFill finds the extension child whose uri matches,
 * turns its XML back into text and reads forward to the first solidFill element, which becomes a
 * ColorElement3. writeInvertSolidFill finds or creates that extension child, builds the c14 markup
 * with the colour into a memory stream, and loads it into the child's document. Runtime errors
 * during parsing or writing are passed to PptHelper.ignore, so the read returns null and the write
 * leaves the document unchanged instead of throwing.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.StringReader2;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.WeakReferenceHolder;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlDocument;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlNamespaceWriterBase;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlTextReader;

public class InvertSolidFillExtension {
    /**
     * The uri attribute value that marks the extension holding the inverted fill; reading and
     * writing both match on this exact string.
     */
    private static final String CHART_EXTENSION_URI = "{6F2FDCE9-48DA-4B69-8628-5D25D57E5C99}";

    /**
     * Returns null when the collection is null, when no child has a matching uri, or when parsing
     * the match fails; only the first matching child is used.
     */
    public static ColorElement3 findInvertSolidFill(ExtensionBase collection) {
        if (collection != null) {
            for (XmlContentWrapper wrapper : collection.getChildren()) {
                WeakReferenceHolder uri = wrapper.getDocument().getDocumentElement().getAttributes().getNamedItem("uri");
                if (uri != null && CHART_EXTENSION_URI.equals(uri.getValue())) {
                    return parseInvertSolidFill(wrapper.getDocument());
                }
            }
        }
        return null;
    }

    private static ColorElement3 parseInvertSolidFill(XmlDocument document) {
        try {
            if (document == null)
                return null;

            // The outer XML is taken as text and read again with a fresh text reader, so the
            // ColorElement3 constructor gets a reader positioned on the solidFill element itself.
            StringReader2 input = new StringReader2(document.getDocumentElement().getOuterXml());
            try {
                XmlTextReader reader = new XmlTextReader(input);
                try {
                    reader.setNormalized(true);
                    // The first read moves onto the root ext element; the loop then advances one
                    // node at a time and stops at the first node named solidFill, or returns null
                    // at end of input.
                    reader.read();
                    // Scan forward to the first solidFill element.
                    while (!reader.isEof()) {
                        reader.read();
                        // The match is on the plain name "solidFill", so a prefixed name such as
                        // "a:solidFill" does not match here.
                        if ("solidFill".equals(reader.getName()))
                            return new ColorElement3(reader);
                    }
                } finally {
                    if (reader != null)
                        reader.dispose();
                }
            } finally {
                if (input != null)
                    input.dispose();
            }
        } catch (RuntimeException e) {
            PptHelper.ignore(e);
        }
        return null;
    }

    public static void writeInvertSolidFill(ExtensionBase collection, String color) {
        // The extension is looked up or created before the try block, so its contents are replaced
        // only if the whole markup below is written and loaded without error.
        ElementContainer2 ext = getOrCreateExtension(collection, CHART_EXTENSION_URI);
        try {
            MemoryStream2 ms = new MemoryStream2();
            try {
                XmlNamespaceWriterBase w = new XmlNamespaceWriterBase(ms, Encoding2.utf8());
                try {
                    // Builds c:ext containing c14:invertSolidFillFmt and c14:spPr; inside spPr
                    // come a solid fill with the given srgbClr value, an outline with noFill, and
                    // an empty effect list.
                    w.writeStartElement("c", "ext",
                            "http://schemas.openxmlformats.org/drawingml/2006/chart");
                    w.writeAttributeString("uri", CHART_EXTENSION_URI);

                    w.writeStartElement("c14", "invertSolidFillFmt",
                            "http://schemas.microsoft.com/office/drawing/2007/8/2/chart");
                    w.writeStartElement("c14", "spPr",
                            "http://schemas.microsoft.com/office/drawing/2007/8/2/chart");

                    w.writeStartElement("a", "solidFill",
                            "http://schemas.openxmlformats.org/drawingml/2006/main");
                    w.writeStartElement("a", "srgbClr",
                            "http://schemas.openxmlformats.org/drawingml/2006/main");
                    // The colour string is written unchanged as the val attribute; this method
                    // does not check its format.
                    w.writeAttributeString("val", color);
                    w.writeEndElement();
                    w.writeEndElement();

                    w.writeStartElement("a", "ln",
                            "http://schemas.openxmlformats.org/drawingml/2006/main");
                    w.writeStartElement("a", "noFill",
                            "http://schemas.openxmlformats.org/drawingml/2006/main");
                    w.writeEndElement();
                    w.writeEndElement();

                    w.writeStartElement("a", "effectLst",
                            "http://schemas.openxmlformats.org/drawingml/2006/main");
                    w.writeEndElement();

                    // These three end calls close spPr, invertSolidFillFmt and ext in that order;
                    // each nested start above has a matching end.
                    w.writeEndElement();
                    w.writeEndElement();
                    w.writeEndElement();

                    // The writer is closed to flush the buffered XML, then the stream is rewound
                    // to position 0 so load reads the markup from its start rather than from the
                    // end.
                    w.close();
                    ms.setPosition(0L);

                    ext.getDocument().load(ms);
                } finally {
                    if (w != null)
                        w.dispose();
                }
            } finally {
                if (ms != null)
                    ms.dispose();
            }
        } catch (RuntimeException e) {
            PptHelper.ignore(e);
        }
    }

    /**
     * An existing extension with this uri is reused, so repeated writes replace one extension's
     * document instead of adding duplicates.
     */
    private static ElementContainer2 getOrCreateExtension(ExtensionBase collection, String uri) {
        ElementContainer2 ext = findExtension(collection, uri);
        if (ext == null) {
            ext = (ElementContainer2) collection.createContainer();
            // The new container starts as an empty c:ext element that declares the c, c14 and a
            // namespaces, with the four placeholders filled in order from the array below.
            ext.loadXml(StringHelper.format(
                    "<c:ext xmlns:c =\"{0}\" uri=\"{1}\" xmlns:c14=\"{2}\" xmlns:a=\"{3}\"></c:ext>",
                    new Object[]{
                    "http://schemas.openxmlformats.org/drawingml/2006/chart",
                    uri,
                    "http://schemas.microsoft.com/office/drawing/2007/8/2/chart",
                    "http://schemas.openxmlformats.org/drawingml/2006/main"
                    }
            ));
        }
        return ext;
    }

    /**
     * Returns null for a null collection or when no child's root element has a uri attribute equal
     * to the given value.
     */
    private static ElementContainer2 findExtension(ExtensionBase collection, String uri) {
        if (collection == null)
            return null;
        for (XmlContentWrapper wrapper : collection.getChildren()) {
            WeakReferenceHolder uriAttr = wrapper.getDocument().getDocumentElement().getAttributes().getNamedItem("uri");
            if (uriAttr != null && StringHelper.areEqual(uriAttr.getValue(), uri))
                return (ElementContainer2) wrapper;
        }
        return null;
    }
}

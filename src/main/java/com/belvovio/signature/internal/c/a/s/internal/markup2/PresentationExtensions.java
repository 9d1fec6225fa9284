/*
 * Gets and sets four presentation-level flags, each stored as an extension child of a
 * CopyableElement and identified by the "uri" attribute on that child's root element. Each getter
 * finds the first child with its URI and hands its document to a private reader. That reader
 * re-parses the root's outer XML and builds the matching element type from the first node with the
 * expected name. Each setter finds the child with the URI, or falls back to getCopyTarget(), then
 * writes a fresh p:ext fragment to a UTF-8 stream and loads it into that element's document. A
 * RuntimeException during reading or writing is swallowed.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.StringReader2;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.c.a.s.internal.util.ExceptionHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.LongConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlAttribute;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlDocument;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlNamespaceWriterBase;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlParserContext;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlTextReader;

/**
 * PowerPoint presentation extensions.
 */
public class PresentationExtensions {
    /**
     * Returns null for a null presentation or when no child carries this URI. Only the first
     * matching child is read, even if several share the URI.
     */
    public static BooleanValue2 getDiscardImageEditData(CopyableElement presentation) {
        if (presentation != null) {
            for (XmlContentWrapper c : presentation.getChildren()) {
                // Each child's document and root element are dereferenced without a check; a root
                // without a uri attribute gives null and the child is skipped.
                XmlAttribute uri = c.getDocument().getDocumentElement().getAttributes().getAttribute("uri");
                if (uri != null && "{E76CE94A-603C-4142-B9EB-6D1370010A27}".equals(uri.getValue())) {
                    return readDiscardImageEditData(c.getDocument());
                }
            }
        }

        return null;
    }

    /**
     * Same scan as getDiscardImageEditData, keyed on its own URI and parsed into a CreationId.
     */
    public static CreationId getDefaultImageDpi(CopyableElement presentation) {
        if (presentation != null) {
            for (XmlContentWrapper c : presentation.getChildren()) {
                XmlAttribute uri = c.getDocument().getDocumentElement().getAttributes().getAttribute("uri");
                if (uri != null && "{D31A062A-798A-4329-ABDD-BBA856620510}".equals(uri.getValue())) {
                    return readDefaultImageDpi(c.getDocument());
                }
            }
        }

        return null;
    }

    /**
     * Same scan, keyed on its own URI and parsed into a BooleanValue3.
     */
    public static BooleanValue3 getChartTrackingRefBased(CopyableElement presentation) {
        if (presentation != null) {
            for (XmlContentWrapper c : presentation.getChildren()) {
                XmlAttribute uri = c.getDocument().getDocumentElement().getAttributes().getAttribute("uri");
                if (uri != null && "{FD5EFAAD-0ECE-453E-9831-46B23BE46B34}".equals(uri.getValue())) {
                    return readChartTrackingRefBased(c.getDocument());
                }
            }
        }

        return null;
    }

    /**
     * Same scan, keyed on its own URI and parsed into a BooleanValueElement.
     */
    public static BooleanValueElement getReadonlyRecommended(CopyableElement presentation) {
        if (presentation != null) {
            for (XmlContentWrapper c : presentation.getChildren()) {
                XmlAttribute uri = c.getDocument().getDocumentElement().getAttributes().getAttribute("uri");
                if (uri != null && "{1BD7E111-0CB8-44D6-8891-C1BB2F81B7CC}".equals(uri.getValue())) {
                    return readReadonlyRecommended(c.getDocument());
                }
            }
        }

        return null;
    }

    /**
     * Streams the root's outer XML through a text reader rather than walking the DOM. Each loop
     * step advances one node, and the first node named "discardImageEditData" is handed, with the
     * reader positioned on it, to BooleanValue2's constructor.
     */
    private static BooleanValue2 readDiscardImageEditData(XmlDocument document) {
        try {
            if (document == null) {
                return null;
            }

            StringReader2 stringReader = new StringReader2(document.getDocumentElement().getOuterXml());
            try {
                XmlTextReader r = new XmlTextReader(stringReader);
                try {
                    // The cast picks the XmlParserContext overload of setContext for the null
                    // argument.
                    r.setContext((XmlParserContext) null);

                    while (!r.isEof()) {
                        r.read();
                        if ("discardImageEditData".equals(r.getName())) {
                            return new BooleanValue2(r);
                        }
                    }
                } finally {
                    if (r != null) {
                        r.dispose();
                    }
                }
            } finally {
                if (stringReader != null) {
                    stringReader.dispose();
                }
            }

            // Reached when the end of input comes before any node with the expected name.
            return null;
        } catch (RuntimeException ex) {
            ExceptionHelper.ignore(ex);
            return null;
        }
    }

    /**
     * Same flow as readDiscardImageEditData, building a CreationId from the first
     * "defaultImageDpi" node.
     */
    private static CreationId readDefaultImageDpi(XmlDocument document) {
        try {
            if (document == null) {
                return null;
            }

            StringReader2 stringReader = new StringReader2(document.getDocumentElement().getOuterXml());
            try {
                XmlTextReader r = new XmlTextReader(stringReader);
                try {
                    r.setContext((XmlParserContext) null);

                    while (!r.isEof()) {
                        r.read();
                        if ("defaultImageDpi".equals(r.getName())) {
                            return new CreationId(r);
                        }
                    }
                } finally {
                    if (r != null) {
                        r.dispose();
                    }
                }
            } finally {
                if (stringReader != null) {
                    stringReader.dispose();
                }
            }

            return null;
        } catch (RuntimeException ex) {
            ExceptionHelper.ignore(ex);
            return null;
        }
    }

    /**
     * Same flow, building a BooleanValue3 from the first "chartTrackingRefBased" node.
     */
    private static BooleanValue3 readChartTrackingRefBased(XmlDocument document) {
        try {
            if (document == null) {
                return null;
            }

            StringReader2 stringReader = new StringReader2(document.getDocumentElement().getOuterXml());
            try {
                XmlTextReader r = new XmlTextReader(stringReader);
                try {
                    r.setContext((XmlParserContext) null);

                    while (!r.isEof()) {
                        r.read();
                        if ("chartTrackingRefBased".equals(r.getName())) {
                            return new BooleanValue3(r);
                        }
                    }
                } finally {
                    if (r != null) {
                        r.dispose();
                    }
                }
            } finally {
                if (stringReader != null) {
                    stringReader.dispose();
                }
            }

            return null;
        } catch (RuntimeException ex) {
            ExceptionHelper.ignore(ex);
            return null;
        }
    }

    /**
     * Same flow, building a BooleanValueElement from the first "readonlyRecommended" node.
     */
    private static BooleanValueElement readReadonlyRecommended(XmlDocument document) {
        try {
            if (document == null) {
                return null;
            }

            StringReader2 stringReader = new StringReader2(document.getDocumentElement().getOuterXml());
            try {
                XmlTextReader r = new XmlTextReader(stringReader);
                try {
                    r.setContext((XmlParserContext) null);

                    while (!r.isEof()) {
                        r.read();
                        if ("readonlyRecommended".equals(r.getName())) {
                            return new BooleanValueElement(r);
                        }
                    }
                } finally {
                    if (r != null) {
                        r.dispose();
                    }
                }
            } finally {
                if (stringReader != null) {
                    stringReader.dispose();
                }
            }

            return null;
        } catch (RuntimeException ex) {
            ExceptionHelper.ignore(ex);
            return null;
        }
    }

    /**
     * Loads a fragment shaped like <p:ext uri="..."><p14:discardImageEditData val="1"/></p:ext>
     * into the extension's document, with true written as "1" and false as "0".
     */
    public static void setDiscardImageEditData(CopyableElement presentation, boolean value) {
        // Obtained before the try, so an exception from the lookup or the cast inside it is not
        // swallowed by the catch below.
        ExtendedElement ext = getOrCreateExtension(presentation, "{E76CE94A-603C-4142-B9EB-6D1370010A27}");
        try {

            MemoryStream2 ms = new MemoryStream2();
            try {
                XmlNamespaceWriterBase w = new XmlNamespaceWriterBase(ms, Encoding2.getUtf8());
                try {
                    w.writeStartElement("p", "ext", "http://schemas.openxmlformats.org/presentationml/2006/main");
                    w.writeAttributeString("uri", "{E76CE94A-603C-4142-B9EB-6D1370010A27}");
                    w.writeStartElement("p14", "discardImageEditData", "http://schemas.microsoft.com/office/powerpoint/2010/main");
                    w.writeAttributeString("val", value ? "1" : "0");
                    w.writeEndElement();
                    w.writeEndElement();
                    w.flush();
                    // Rewinds after flush so load reads the bytes just written from their start
                    // rather than from the end of the stream.
                    ms.setPosition(0L);

                    // Only a missing document is created, with its resolver set to null before
                    // loading; an existing document is kept and loaded into again.
                    if (ext.getDocument() == null) {
                        ext.setDocument(new XmlDocument());
                        ext.getDocument().setXmlResolver(null);
                    }

                    ext.getDocument().load(ms);
                } finally {
                    if (w != null) {
                        w.dispose();
                    }
                }
            } finally {
                if (ms != null) {
                    ms.dispose();
                }
            }
        }
        catch (RuntimeException ex) {
            ExceptionHelper.ignore(ex);
        }
    }

    /**
     * Same fragment shape with a p14:defaultImageDpi element, whose val text comes from
     * LongConverter.formatLong.
     */
    public static void setDefaultImageDpi(CopyableElement presentation, long value) {
        // Looked up before the try, as in setDiscardImageEditData, so lookup failures propagate.
        ExtendedElement ext = getOrCreateExtension(presentation, "{D31A062A-798A-4329-ABDD-BBA856620510}");
        try {
            MemoryStream2 ms = new MemoryStream2();
            try {
                XmlNamespaceWriterBase w = new XmlNamespaceWriterBase(ms, Encoding2.getUtf8());
                try {
                    w.writeStartElement("p", "ext", "http://schemas.openxmlformats.org/presentationml/2006/main");
                    w.writeAttributeString("uri", "{D31A062A-798A-4329-ABDD-BBA856620510}");
                    w.writeStartElement("p14", "defaultImageDpi", "http://schemas.microsoft.com/office/powerpoint/2010/main");
                    w.writeAttributeString("val", LongConverter.formatLong(value));
                    w.writeEndElement();
                    w.writeEndElement();
                    w.flush();
                    ms.setPosition(0L);

                    if (ext.getDocument() == null) {
                        ext.setDocument(new XmlDocument());
                        ext.getDocument().setXmlResolver(null);
                    }

                    ext.getDocument().load(ms);
                } finally {
                    if (w != null) {
                        w.dispose();
                    }
                }
            } finally {
                if (ms != null) {
                    ms.dispose();
                }
            }
        }
        catch (RuntimeException ex) {
            ExceptionHelper.ignore(ex);
        }
    }

    /**
     * Same fragment shape with p15:chartTrackingRefBased in the 2012 PowerPoint namespace, written
     * as "1" or "0".
     */
    public static void setChartTrackingRefBased(CopyableElement presentation, boolean value) {
        ExtendedElement ext = getOrCreateExtension(presentation, "{FD5EFAAD-0ECE-453E-9831-46B23BE46B34}");
        try {
            MemoryStream2 ms = new MemoryStream2();
            try {
                XmlNamespaceWriterBase w = new XmlNamespaceWriterBase(ms, Encoding2.getUtf8());
                try {
                    w.writeStartElement("p", "ext", "http://schemas.openxmlformats.org/presentationml/2006/main");
                    w.writeAttributeString("uri", "{FD5EFAAD-0ECE-453E-9831-46B23BE46B34}");
                    w.writeStartElement("p15", "chartTrackingRefBased", "http://schemas.microsoft.com/office/powerpoint/2012/main");
                    w.writeAttributeString("val", value ? "1" : "0");
                    w.writeEndElement();
                    w.writeEndElement();
                    w.flush();
                    ms.setPosition(0L);

                    if (ext.getDocument() == null) {
                        ext.setDocument(new XmlDocument());
                        ext.getDocument().setXmlResolver(null);
                    }

                    ext.getDocument().load(ms);
                } finally {
                    if (w != null) {
                        w.dispose();
                    }
                }
            } finally {
                if (ms != null) {
                    ms.dispose();
                }
            }
        }
        catch (RuntimeException ex) {
            ExceptionHelper.ignore(ex);
        }
    }

    /**
     * Same fragment shape with p1710:readonlyRecommended in the 2017/10 namespace, written as "1"
     * or "0".
     */
    public static void setReadonlyRecommended(CopyableElement presentation, boolean value) {
        ExtendedElement ext = getOrCreateExtension(presentation, "{1BD7E111-0CB8-44D6-8891-C1BB2F81B7CC}");
        try {
            MemoryStream2 ms = new MemoryStream2();
            try {
                XmlNamespaceWriterBase w = new XmlNamespaceWriterBase(ms, Encoding2.getUtf8());
                try {
                    w.writeStartElement("p", "ext", "http://schemas.openxmlformats.org/presentationml/2006/main");
                    w.writeAttributeString("uri", "{1BD7E111-0CB8-44D6-8891-C1BB2F81B7CC}");
                    w.writeStartElement("p1710", "readonlyRecommended", "http://schemas.microsoft.com/office/powerpoint/2017/10/main");
                    w.writeAttributeString("val", value ? "1" : "0");
                    w.writeEndElement();
                    w.writeEndElement();
                    w.flush();
                    ms.setPosition(0L);

                    if (ext.getDocument() == null) {
                        ext.setDocument(new XmlDocument());
                        ext.getDocument().setXmlResolver(null);
                    }

                    ext.getDocument().load(ms);
                } finally {
                    if (w != null) {
                        w.dispose();
                    }
                }
            } finally {
                if (ms != null) {
                    ms.dispose();
                }
            }
        }
        catch (RuntimeException ex) {
            ExceptionHelper.ignore(ex);
        }
    }

    /**
     * Prefers an existing child with the URI. Otherwise it uses the presentation's copy target,
     * which must be an ExtendedElement or the cast throws, and the setter's fragment is loaded
     * into that element.
     */
    private static ExtendedElement getOrCreateExtension(CopyableElement presentation, String uri) {
        ExtendedElement ext = findExtension(presentation, uri);
        if (ext == null) {
            ext = (ExtendedElement) presentation.getCopyTarget();
        }

        return ext;
    }

    /**
     * Unlike the getters, compares URIs with StringHelper.areEqual and returns the child itself,
     * cast to ExtendedElement, rather than parsed content.
     */
    private static ExtendedElement findExtension(CopyableElement presentation, String uri) {
        if (presentation == null) {
            return null;
        }

        for (XmlContentWrapper c : presentation.getChildren()) {
            XmlAttribute a = c.getDocument().getDocumentElement().getAttributes().getAttribute("uri");
            if (a != null && StringHelper.areEqual(a.getValue(), uri)) {
                return (ExtendedElement) c;
            }
        }

        return null;
    }
}

/*
 * Reads and writes DrawingML extension entries hung under a node. Each entry is a child document
 * whose root has a `uri` attribute, and `findExt` picks the first child whose `uri` matches. The
 * getters turn the matching entry's outer XML back into text and parse it again with an
 * `XmlTextReader` to build typed elements such as `NonVisualProperties2`, fills or effect lists.
 * The setters use `getOrCreateExt` and then either append a new element to the entry or replace
 * the entry's whole document. Any `RuntimeException` raised while parsing or writing is passed to
 * `PptHelper.ignore`, so callers get null or no change rather than an exception.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.WeakReferenceHolder;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlNamespaceWriterBase;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlOutputWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlTextReader;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlElement;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.StringReader2;

public class DrawingExtensions
{
    /**
     * Returns the entry whose uri is the 2008 diagram namespace, or null when the node is null or
     * has no such child.
     */
    public static DefaultElement getDataModelExt(final CopyableElement node) {
        return findExt(node, "http://schemas.microsoft.com/office/drawing/2008/diagram");
    }
    
    public static void setDataModelExt(final CopyableElement node, final String relId) {
        // Gets or creates the diagram entry, then appends a new `dataModelExt` element to its
        // root. Each call appends another element and does not remove one added earlier.
        final DefaultElement dataExt = getOrCreateExt(node, "http://schemas.microsoft.com/office/drawing/2008/diagram");
        final XmlElement element = dataExt.getDocument().createElement("dsp", "dataModelExt", "http://schemas.microsoft.com/office/drawing/2008/diagram");
        element.setAttribute("relId", relId);
        element.setAttribute("minVer", "http://schemas.openxmlformats.org/drawingml/2006/diagram");
        dataExt.getDocument().getDocumentElement().appendChild(element);
    }
    
    /**
     * Returns the `cNvPr` stored in the entry keyed by this GUID, built from the first element
     * node found inside the entry. Returns null when the entry is missing, contains no child
     * element, or parsing throws.
     */
    public static NonVisualProperties2 getCNvPr(final CopyableElement node) {
        final DefaultElement ext = findExt(node, "{E40237B7-FDA0-4F09-8148-C483321AD2D9}");
        try {
            if (ext == null) {
                return null;
            }
            // Parsing a copy of the outer XML gives a fresh reader positioned at the start of the
            // entry's markup.
            final StringReader2 reader = new StringReader2(ext.getDocument().getDocumentElement().getOuterXml());
            try {
                final XmlTextReader reader2 = new XmlTextReader(reader);
                try {
                    // The first read lands on the entry's own `a:ext` root, so the loop's reads
                    // start on its contents.
                    reader2.read();
                    while (!reader2.isEOF()) {
                        reader2.read();
                        // 1: element node type
                        if (reader2.getNodeType() != 1) {
                            continue;
                        }
                        // The first element met after the root is taken as the properties,
                        // whatever its name is.
                        return new NonVisualProperties2(reader2);
                    }
                    return null;
                }
                finally {
                    if (reader2 != null) {
                        reader2.dispose();
                    }
                }
            }
            finally {
                if (reader != null) {
                    reader.dispose();
                }
            }
        }
        catch (RuntimeException ex) {
            PptHelper.ignore(ex);
            return null;
        }
    }
    
    /**
     * Rebuilds the GUID-keyed entry from scratch as `<a:ext uri=...>` holding one `dgm14:cNvPr`,
     * so any earlier content of that entry is replaced.
     */
    public static void setCNvPr(final CopyableElement node, final NonVisualProperties2 value) {
        final DefaultElement ext = getOrCreateExt(node, "{E40237B7-FDA0-4F09-8148-C483321AD2D9}");
        try {
            final MemoryStream2 stream = new MemoryStream2();
            try {
                final XmlNamespaceWriterBase namespaceWriter = new XmlNamespaceWriterBase(stream, Encoding2.getDefault());
                try {
                    namespaceWriter.writeStartElement("a", "ext", "http://schemas.openxmlformats.org/drawingml/2006/main");
                    namespaceWriter.writeAttributeString("uri", "{E40237B7-FDA0-4F09-8148-C483321AD2D9}");
                    writeCNvPr(namespaceWriter, value);
                    namespaceWriter.writeEndElement();
                    namespaceWriter.flush();
                    // The writer leaves the stream positioned at its end; rewinding to 0 is needed
                    // so that `load` reads the XML just written.
                    stream.setPosition(0L);
                    ext.getDocument().load(stream);
                }
                finally {
                    if (namespaceWriter != null) {
                        namespaceWriter.dispose();
                    }
                }
            }
            finally {
                if (stream != null) {
                    stream.dispose();
                }
            }
        }
        catch (RuntimeException ex) {
            PptHelper.ignore(ex);
        }
    }
    
    /**
     * Writes id and name always; descr, title, hidden and the two hyperlinks only under the checks
     * below.
     */
    private static void writeCNvPr(final XmlOutputWriter writer, final NonVisualProperties2 value) {
        writer.writeStartElement("dgm14", "cNvPr", "http://schemas.microsoft.com/office/drawing/2010/diagram");
        writer.writeAttributeString("id", LongFormatter.formatUnsigned(value.getId()));
        writer.writeAttributeString("name", value.getName());
        // Only a description that is not exactly the empty string is written.
        if (!"".equals(value.getDescription())) {
            writer.writeAttributeString("descr", value.getDescription());
        }
        if (value.getTitle() != null) {
            writer.writeAttributeString("title", value.getTitle());
        }
        // hidden is written only when true, so it always comes out as "1".
        if (value.isHidden()) {
            writer.writeAttributeString("hidden", value.isHidden() ? "1" : "0");
        }
        if (value.getHlinkClick() != null) {
            writeHyperlink(writer, "hlinkClick", value.getHlinkClick());
        }
        if (value.getHlinkHover() != null) {
            writeHyperlink(writer, "hlinkHover", value.getHlinkHover());
        }
        writer.writeEndElement();
    }
    
    /**
     * Writes one hyperlink element with its own declaration of the `r` prefix, so the `r:id` and
     * `r:embed` attributes below resolve inside this fragment.
     */
    private static void writeHyperlink(final XmlOutputWriter writer, final String localName, final SoundHyperlinkElement hyperlink) {
        writer.writeStartElement("a", localName, null);
        writer.writeQualifiedAttribute("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
        if (hyperlink.getRelId() != null) {
            writer.writeQualifiedAttribute("r", "id", null, hyperlink.getRelId());
        }
        if (!"".equals(hyperlink.getInvalidUrl())) {
            writer.writeAttributeString("invalidUrl", hyperlink.getInvalidUrl());
        }
        if (!"".equals(hyperlink.getAction())) {
            writer.writeAttributeString("action", hyperlink.getAction());
        }
        if (!"".equals(hyperlink.getTargetFrame())) {
            writer.writeAttributeString("tgtFrame", hyperlink.getTargetFrame());
        }
        if (!"".equals(hyperlink.getTooltip())) {
            writer.writeAttributeString("tooltip", hyperlink.getTooltip());
        }
        // history is written only when false, because true is treated as the default; the other
        // two flags are written only when true.
        if (!hyperlink.getHistory()) {
            writer.writeAttributeString("history", hyperlink.getHistory() ? "1" : "0");
        }
        if (hyperlink.getHighlightClick()) {
            writer.writeAttributeString("highlightClick", hyperlink.getHighlightClick() ? "1" : "0");
        }
        if (hyperlink.getEndSound()) {
            writer.writeAttributeString("endSnd", hyperlink.getEndSound() ? "1" : "0");
        }
        // The sound child is written with `r:embed` set to the sound's relationship id, and with
        // its optional name and `builtIn` flag under the same rules as above.
        if (hyperlink.getSound() != null) {
            writer.writeStartElement("a", "snd", null);
            writer.writePrefixedAttribute("r", "embed", hyperlink.getSound().getRelId());
            if (!"".equals(hyperlink.getSound().getName())) {
                writer.writeAttributeString("name", hyperlink.getSound().getName());
            }
            if (hyperlink.getSound().isBuiltIn()) {
                writer.writeAttributeString("builtIn", hyperlink.getSound().isBuiltIn() ? "1" : "0");
            }
            writer.writeEndElement();
        }
        writer.writeEndElement();
    }
    
    /**
     * Scans the GUID-keyed entry for the first node whose local name is one of the six fill names
     * and returns it wrapped as a `NamedValue` under that name. Returns null when there is no
     * entry, no matching fill, or parsing fails.
     */
    public static NamedValue getFill(final CopyableElement node) {
        final DefaultElement ext = findExt(node, "{909E8E84-426E-40DD-AFC4-6F175D3DCCD1}");
        if (ext != null) {
            try {
                final StringReader2 reader = new StringReader2(ext.getDocument().getDocumentElement().getOuterXml());
                try {
                    final XmlTextReader reader2 = new XmlTextReader(reader);
                    try {
                        reader2.read();
                        while (!reader2.isEOF()) {
                            reader2.read();
                            // The index in `fillNames` picks the element type to construct; for
                            // example `gradFill` is index 2 and produces `GradientFillProperties`.
                            switch (DrawingExtensions.fillNames.indexOf(reader2.getLocalName())) {
                                case 0: {
                                    return new NamedValue("noFill", new MainNamespaceElement(reader2));
                                }
                                case 1: {
                                    return new NamedValue("solidFill", new ColorElement3(reader2));
                                }
                                case 2: {
                                    return new NamedValue("gradFill", new GradientFillProperties(reader2));
                                }
                                case 3: {
                                    return new NamedValue("blipFill", new BlipFill(reader2));
                                }
                                case 4: {
                                    return new NamedValue("pattFill", new PatternFill(reader2));
                                }
                                case 5: {
                                    return new NamedValue("grpFill", new GenericElement6(reader2));
                                }
                                default: {
                                    // Nodes with any other local name, including the `a:ext` root,
                                    // are skipped.
                                    continue;
                                }
                            }
                        }
                        return null;
                    }
                    finally {
                        if (reader2 != null) {
                            reader2.dispose();
                        }
                    }
                }
                finally {
                    if (reader != null) {
                        reader.dispose();
                    }
                }
            }
            catch (RuntimeException ex) {
                PptHelper.ignore(ex);
                return null;
            }
        }
        return null;
    }
    
    /**
     * Same pattern as `getFill` but looks for a single local name: the first `effectLst` found
     * becomes an `EffectList`.
     */
    public static NamedValue getEffectList(final CopyableElement node) {
        final DefaultElement ext = findExt(node, "{AF507438-7753-43E0-B8FC-AC1667EBCBE1}");
        if (ext != null) {
            try {
                final StringReader2 reader = new StringReader2(ext.getDocument().getDocumentElement().getOuterXml());
                try {
                    final XmlTextReader reader2 = new XmlTextReader(reader);
                    try {
                        reader2.read();
                        while (!reader2.isEOF()) {
                            reader2.read();
                            if (!"effectLst".equals(reader2.getLocalName())) {
                                continue;
                            }
                            return new NamedValue("effectLst", new EffectList(reader2));
                        }
                        return null;
                    }
                    finally {
                        if (reader2 != null) {
                            reader2.dispose();
                        }
                    }
                }
                finally {
                    if (reader != null) {
                        reader.dispose();
                    }
                }
            }
            catch (RuntimeException ex) {
                PptHelper.ignore(ex);
                return null;
            }
        }
        return null;
    }
    
    /**
     * Returns the existing entry for `uri` if there is one. Otherwise it takes the node's copy
     * target and resets its content to an empty `a:ext` carrying that uri in the DrawingML main
     * namespace.
     */
    public static DefaultElement getOrCreateExt(final CopyableElement node, final String uri) {
        DefaultElement ext = findExt(node, uri);
        if (ext == null) {
            ext = (DefaultElement)node.getCopyTarget();
            ext.setContent(StringHelper.format("<a:ext uri=\"{0}\" xmlns:a=\"{1}\"></a:ext>", new Object[] { uri, "http://schemas.openxmlformats.org/drawingml/2006/main" }));
        }
        return ext;
    }
    
    /**
     * Returns the first child whose document root has a `uri` attribute equal to `uri`, or null
     * for a null node or when nothing matches. Children without a `uri` attribute are skipped.
     */
    private static DefaultElement findExt(final CopyableElement node, final String uri) {
        if (node == null) {
            return null;
        }
        for (final XmlContentWrapper extWrapper : node.getChildren()) {
            final WeakReferenceHolder attr = extWrapper.getDocument().getDocumentElement().getAttributes().getNamedItem("uri");
            if (attr != null && StringHelper.equals(attr.getValue(), uri)) {
                return (DefaultElement)extWrapper;
            }
        }
        return null;
    }
    
    /**
     * Index order is relied on by the switch in `getFill`.
     */
    private static final KeywordTable fillNames = new KeywordTable("noFill", "solidFill", "gradFill", "blipFill", "pattFill", "grpFill");
}

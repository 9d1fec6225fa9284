/*
 * Splits a data label's extension children into the one extension carrying a fixed uri and all the
 * others, and parses the recognized children of that extension into typed properties. The
 * constructor finds the match with findExtension, gathers the rest with collectExtensions, then
 * re-reads each known child of the match from its outer XML. Each write method returns early when
 * there is nothing to emit, otherwise obtains or creates the container through
 * getOrCreateExtension. It then serializes a fresh c:ext into memory, loads it into the
 * container's document, and appends any extra extensions to the parent's copy target.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.IDataLabel;
import com.belvovio.signature.internal.slides.IDataLabelFormat;
import com.belvovio.signature.internal.slides.ILayoutable;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.StringReader2;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.WeakReferenceHolder;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlNode;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlTextReader;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlWriteTarget;

public class DataLabelExtensions {
    private OnOffValue showLeaderLines;
    private ShapeProperties5 shapeProperties;
    private ShapeProperties5 leaderLines;
    private LayoutElement layout;
    private DataLabelList dataLabelFieldTable;
    private OnOffValue showDataLabelsRange;
    /**
     * Holds the parent's children other than the fixed-uri extension; it is a non-null list after
     * construction and is empty when the parent is null.
     */
    private List<ElementContainer2> extensionItems;
    /**
     * The fixed-uri extension found at construction, or null; getOrCreateExtension does not update
     * this field.
     */
    private ElementContainer2 chartExtNode;

    /**
     * The index order defines the constructor's switch cases, from 0 for showLeaderLines through 5
     * for showDataLabelsRange.
     */
    private static final KeywordTable elementNames =
            new KeywordTable(new String[]
                    {
                            "showLeaderLines",
                            "spPr",
                            "leaderLines",
                            "layout",
                            "dlblFieldTable",
                            "showDataLabelsRange"
                    });

    public DataLabelExtensions(CopyableElement parent) {
        this.setExtensionItems(new List<ElementContainer2>());
        // A null parent leaves the extension list empty and every property null.
        if (parent == null) return;

        this.chartExtNode = findExtension(parent);

        collectExtensions(getExtensionItems(), parent);

        // Without a matching extension nothing is parsed, but extensionItems has already been
        // filled.
        if (this.chartExtNode == null) return;

        try {
            // Each known child is re-read from its own XML; node type 1 is an element.
            for (XmlNode node : (Iterable<XmlNode>) this.chartExtNode.getDocument().getDocumentElement()) {
                // Names not in the table match no case and are skipped.
                switch (elementNames.indexOf(node.getLocalName())) {
                    case 0:
                    {
                        StringReader2 sr = new StringReader2(node.getOuterXml());
                        // The nested finally blocks dispose the text reader first and then the
                        // string reader, even when building the property throws.
                        try {
                            XmlTextReader xmlTextReader = new XmlTextReader(sr);
                            try {
                                xmlTextReader.setNamespaces(true);
                                while (!xmlTextReader.isEof() && xmlTextReader.getNodeType() != 1) {
                                    xmlTextReader.read();
                                }
                                // If no element is found before the end of input, the property is
                                // left unset.
                                if (!xmlTextReader.isEof()) {
                                    setShowLeaderLines(new OnOffValue(xmlTextReader));
                                }
                            } finally {
                                if (xmlTextReader != null) {
                                    xmlTextReader.dispose();
                                }
                            }
                        } finally {
                            if (sr != null) {
                                sr.dispose();
                            }
                        }
                        break;
                    }

                    case 1:
                    {
                        // The spPr child is stored through setLeaderLines, not through
                        // setShapeProperties.
                        StringReader2 stringReader = new StringReader2(node.getOuterXml());
                        try {
                            XmlTextReader xmlTextReader = new XmlTextReader(stringReader);
                            try {
                                xmlTextReader.setNamespaces(true);
                                while (!xmlTextReader.isEof() && xmlTextReader.getNodeType() != 1) {
                                    xmlTextReader.read();
                                }
                                if (!xmlTextReader.isEof()) {
                                    setLeaderLines(new ShapeProperties5(xmlTextReader));
                                }
                            } finally {
                                if (xmlTextReader != null) {
                                    xmlTextReader.dispose();
                                }
                            }
                        } finally {
                            if (stringReader != null) {
                                stringReader.dispose();
                            }
                        }
                        break;
                    }

                    case 2:
                    {
                        StringReader2 sr = new StringReader2(node.getOuterXml());
                        try {
                            XmlTextReader xmlTextReader = new XmlTextReader(sr);
                            try {
                                xmlTextReader.setNamespaces(true);
                                while (!xmlTextReader.isEof() && xmlTextReader.getNodeType() != 1) {
                                    xmlTextReader.read();
                                }
                                if (!xmlTextReader.isEof()) {
                                    // The leaderLines child is read through ShapeProperties3, and
                                    // its inner shape properties are stored with
                                    // setShapeProperties. writeLeaderLines later writes them back
                                    // inside a leaderLines element, so the value survives a
                                    // read-write round trip.
                                    setShapeProperties(new ShapeProperties3(xmlTextReader).getShapeProps());
                                }
                            } finally {
                                if (xmlTextReader != null) {
                                    xmlTextReader.dispose();
                                }
                            }
                        } finally {
                            if (sr != null) {
                                sr.dispose();
                            }
                        }
                        break;
                    }

                    case 3:
                    {
                        StringReader2 stringReader = new StringReader2(node.getOuterXml());
                        try {
                            XmlTextReader xmlTextReader = new XmlTextReader(stringReader);
                            try {
                                xmlTextReader.setNamespaces(true);
                                while (!xmlTextReader.isEof() && xmlTextReader.getNodeType() != 1) {
                                    xmlTextReader.read();
                                }
                                if (!xmlTextReader.isEof()) {
                                    setLayout(new LayoutElement(xmlTextReader));
                                }
                            } finally {
                                if (xmlTextReader != null) {
                                    xmlTextReader.dispose();
                                }
                            }
                        } finally {
                            if (stringReader != null) {
                                stringReader.dispose();
                            }
                        }
                        break;
                    }

                    case 4:
                    {
                        StringReader2 stringReader = new StringReader2(node.getOuterXml());
                        try {
                            XmlTextReader xmlTextReader = new XmlTextReader(stringReader);
                            try {
                                xmlTextReader.setNamespaces(true);
                                while (!xmlTextReader.isEof() && xmlTextReader.getNodeType() != 1) {
                                    xmlTextReader.read();
                                }
                                if (!xmlTextReader.isEof()) {
                                    setDataLabelFieldTable(new DataLabelList(xmlTextReader));
                                }
                            } finally {
                                if (xmlTextReader != null) {
                                    xmlTextReader.dispose();
                                }
                            }
                        } finally {
                            if (stringReader != null) {
                                stringReader.dispose();
                            }
                        }
                        break;
                    }

                    case 5:
                    {
                        StringReader2 stringReader = new StringReader2(node.getOuterXml());
                        try {
                            XmlTextReader xmlTextReader = new XmlTextReader(stringReader);
                            try {
                                xmlTextReader.setNamespaces(true);
                                while (!xmlTextReader.isEof() && xmlTextReader.getNodeType() != 1) {
                                    xmlTextReader.read();
                                }
                                if (!xmlTextReader.isEof()) {
                                    setShowDataLabelsRange(new OnOffValue(xmlTextReader));
                                }
                            } finally {
                                if (xmlTextReader != null) {
                                    xmlTextReader.dispose();
                                }
                            }
                        } finally {
                            if (stringReader != null) {
                                stringReader.dispose();
                            }
                        }
                        break;
                    }
                }
            }
        } catch (RuntimeException ignored) {
            // A runtime failure on any child ends the whole loop. Properties set from earlier
            // children are kept, and those from later children stay null.
            PptHelper.ignore(ignored);
        }
    }

    /**
     * Adds every child whose uri attribute is missing or differs from the fixed uri, casting each
     * to ElementContainer2. The match itself is left out because chartExtNode holds it.
     */
    private void collectExtensions(List<ElementContainer2> extensionItems, CopyableElement parent) {
        if (parent == null)
            return;

        for (XmlContentWrapper item : parent.getChildren()) {
            WeakReferenceHolder uri = item.getDocument().getDocumentElement().getAttributes().getNamedItem("uri");
            // The comparison uses equals, so it is exact and case-sensitive.
            if (uri == null || !"{CE6537A1-D6FC-4f65-9D91-7224C49458BB}".equals(uri.getValue())) {
                extensionItems.addItem((ElementContainer2) item);
            }
        }
    }

    public final OnOffValue getShowLeaderLines() {
        return showLeaderLines;
    }

    public final void setShowLeaderLines(OnOffValue value) {
        showLeaderLines = value;
    }

    public final ShapeProperties5 getShapeProperties() {
        return shapeProperties;
    }

    public final void setShapeProperties(ShapeProperties5 value) {
        shapeProperties = value;
    }

    public final ShapeProperties5 getLeaderLines() {
        return leaderLines;
    }

    public final void setLeaderLines(ShapeProperties5 value) {
        leaderLines = value;
    }

    public final LayoutElement getLayout() {
        return layout;
    }

    public final void setLayout(LayoutElement value) {
        layout = value;
    }

    public final DataLabelList getDataLabelFieldTable() {
        return dataLabelFieldTable;
    }

    public final void setDataLabelFieldTable(DataLabelList value) {
        dataLabelFieldTable = value;
    }

    public final OnOffValue getShowDataLabelsRange() {
        return showDataLabelsRange;
    }

    public final void setShowDataLabelsRange(OnOffValue value) {
        showDataLabelsRange = value;
    }

    public final List<ElementContainer2> getExtensionItems() {
        return extensionItems;
    }

    public final void setExtensionItems(List<ElementContainer2> value) {
        extensionItems = value;
    }

    /**
     * The early return needs all five conditions at once: no shape properties, callout off, leader
     * lines off, value-from-cell off and no extra extensions. When only the callout flag is on, a
     * container is still found or created, but no new XML is loaded into it, because the callout
     * flag plays no part in the test that follows.
     */
    public final void writeDataLabelExtensions(IDataLabelFormat dataLabelFormat,
                                               ShapeProperties5 shapeProperties,
                                               boolean showLeaderLines,
                                               ElementContainer2[] extensions,
                                               CopyableElement parent) {
        if (shapeProperties == null &&
                !dataLabelFormat.getShowLabelAsDataCallout() &&
                !showLeaderLines &&
                !dataLabelFormat.getShowLabelValueFromCell() &&
                extensions.length == 0) {
            return;
        }

        // When no container exists, one is created by replacing the XML of the parent's copy
        // target with an empty c:ext that carries the uri and the namespace declarations.
        ElementContainer2 container = getOrCreateExtension(parent, "{CE6537A1-D6FC-4f65-9D91-7224C49458BB}");

        if (shapeProperties != null
                || dataLabelFormat.getShowLabelValueFromCell()
                || showLeaderLines) {

            try {
                MemoryStream2 memoryStream = new MemoryStream2();
                try {
                    XmlWriter xmlWriter = new XmlWriter(memoryStream, Encoding2.getUtf8());
                    try {
                        xmlWriter.writeStartElement("c", "ext",
                                "http://schemas.openxmlformats.org/drawingml/2006/chart");
                        xmlWriter.writeAttribute("uri", "{CE6537A1-D6FC-4f65-9D91-7224C49458BB}");
                        // Namespace declarations are written only when the prefix is not already
                        // in scope for the writer, which keeps duplicate xmlns attributes out of
                        // the element.
                        if (xmlWriter.lookupPrefix("http://schemas.microsoft.com/office/drawing/2012/chart") == null) {
                            xmlWriter.writeAttributeString(
                                    "xmlns", "c15", null,
                                    "http://schemas.microsoft.com/office/drawing/2012/chart");
                        }
                        if (xmlWriter.lookupPrefix("http://schemas.openxmlformats.org/drawingml/2006/main") == null) {
                            xmlWriter.writeAttributeString(
                                    "xmlns", "a", null,
                                    "http://schemas.openxmlformats.org/drawingml/2006/main");
                        }
                        // Children are emitted in this order: spPr from the argument,
                        // showLeaderLines, leaderLines from the stored shape properties, then
                        // showDataLabelsRange.
                        if (shapeProperties != null) {
                            shapeProperties.writeTo("c15", xmlWriter, "spPr");
                        }
                        if (showLeaderLines)
                            writeShowLeaderLines(xmlWriter);

                        // This tests the field filled at construction from a leaderLines child,
                        // not the shapeProperties argument.
                        if (getShapeProperties() != null)
                            writeLeaderLines(xmlWriter);

                        if (dataLabelFormat.getShowLabelValueFromCell())
                            writeShowDataLabelsRange(xmlWriter);

                        xmlWriter.writeEndElement();
                        // Flushing pushes buffered output into the stream, and rewinding to 0 lets
                        // load read the document from its start instead of from the end.
                        xmlWriter.flush();
                        memoryStream.setPosition(0);

                        // Loading replaces the content of the container's document with the newly
                        // written c:ext.
                        container.getDocument().load(memoryStream);
                    } finally {
                        if (xmlWriter != null) {
                            xmlWriter.dispose();
                        }
                    }
                } finally {
                    if (memoryStream != null) {
                        memoryStream.dispose();
                    }
                }
            } catch (RuntimeException ignored) {
                // Failures are swallowed, so the container keeps the XML it had before, such as
                // the empty c:ext made by getOrCreateExtension.
                PptHelper.ignore(ignored);
            }
        }

        if (extensions.length == 0) return;
        for (ElementContainer2 extension : extensions) {
            // Each extra extension's XML is appended as a new child of the parent's copy target,
            // after the fixed-uri container has been handled.
            parent.getCopyTarget().addChild(extension.getXml());
        }
    }

    /**
     * Differs from writeDataLabelExtensions in where its inputs come from: the value-from-cell
     * flag comes from the label's own format, a manual layout flag takes the place of leader
     * lines, and the callout flag is not consulted.
     */
    public final void writeDataLabelExtensionsFor(IDataLabel dataLabel,
                                                  ShapeProperties5 shapeProperties,
                                                  boolean showManualLayout,
                                                  ElementContainer2[] extensions,
                                                  CopyableElement parent) {
        if (shapeProperties == null
                && !dataLabel.getDataLabelFormat().getShowLabelValueFromCell()
                && !showManualLayout
                && extensions.length == 0)
        {
            return;
        }

        ElementContainer2 container = getOrCreateExtension(parent, "{CE6537A1-D6FC-4f65-9D91-7224C49458BB}");

        if (dataLabel.getDataLabelFormat().getShowLabelValueFromCell()
                || shapeProperties != null
                || showManualLayout)
        {
            try {
                MemoryStream2 memoryStream = new MemoryStream2();
                try {
                    XmlWriter xmlWriter = new XmlWriter(memoryStream, Encoding2.getUtf8());
                    try {
                        xmlWriter.writeStartElement("c", "ext",
                                "http://schemas.openxmlformats.org/drawingml/2006/chart");

                        // Here the c15 declaration comes before the uri attribute, and no
                        // declaration is written for the a namespace.
                        if (xmlWriter.lookupPrefix("http://schemas.microsoft.com/office/drawing/2012/chart") == null) {
                            xmlWriter.writeAttributeString("xmlns", "c15", null,
                                    "http://schemas.microsoft.com/office/drawing/2012/chart");
                        }
                        xmlWriter.writeAttribute("uri", "{CE6537A1-D6FC-4f65-9D91-7224C49458BB}");
                        if (shapeProperties != null)
                            shapeProperties.writeTo("c15", xmlWriter, "spPr");

                        // Children are written in the order spPr, layout, then
                        // showDataLabelsRange.
                        if (showManualLayout)
                            writeLayout(xmlWriter, dataLabel);
                        if (dataLabel.getDataLabelFormat().getShowLabelValueFromCell())
                            writeShowDataLabelsRange(xmlWriter);

                        xmlWriter.writeEndElement();
                        xmlWriter.flush();

                        memoryStream.setPosition(0);
                        container.getDocument().load(memoryStream);
                    } finally {
                        if (xmlWriter != null) {
                            xmlWriter.dispose();
                        }
                    }
                } finally {
                    if (memoryStream != null) {
                        memoryStream.dispose();
                    }
                }
            } catch (RuntimeException ignored) {
                PptHelper.ignore(ignored);
            }
        }

        if (extensions.length == 0) return;
        for (ElementContainer2 extension : extensions) {
            parent.getCopyTarget().addChild(extension.getXml());
        }
    }

    /**
     * Only a true flag is written, always as val="1"; a false flag is expressed by leaving the
     * element out.
     */
    private void writeShowLeaderLines(XmlWriteTarget xmlWriter) {
        xmlWriter.writeStartElement("c15",
                "showLeaderLines", "http://schemas.microsoft.com/office/drawing/2012/chart");
        xmlWriter.writeAttributeString("val", "1");
        xmlWriter.writeEndElement();
    }

    /**
     * Requires getShapeProperties() to be non-null, which the caller checks first. The stored
     * properties are written as c:spPr nested inside c15:leaderLines.
     */
    private void writeLeaderLines(XmlWriter xmlWriter) {
        xmlWriter.writeStartElement("c15",
                "leaderLines", "http://schemas.microsoft.com/office/drawing/2012/chart");
        getShapeProperties().writeTo("c", xmlWriter, "spPr");
        xmlWriter.writeEndElement();
    }

    private void writeShowDataLabelsRange(XmlWriteTarget xmlWriter) {
        xmlWriter.writeStartElement("c15",
                "showDataLabelsRange", "http://schemas.microsoft.com/office/drawing/2012/chart");
        xmlWriter.writeAttributeString("val", "1");
        xmlWriter.writeEndElement();
    }

    /**
     * Writes c15:layout containing c:manualLayout with c:w and c:h. Each holds a val built from
     * the label's width or height with the invariant culture, so the text does not vary with the
     * current locale. The three closing calls end h, then manualLayout, then layout.
     */
    private void writeLayout(XmlWriteTarget xmlWriter, ILayoutable dataLabel) {
        xmlWriter.writeStartElement("c15", "layout", "http://schemas.microsoft.com/office/drawing/2012/chart");
        xmlWriter.writeStartElement("c", "manualLayout", "http://schemas.openxmlformats.org/drawingml/2006/chart");
        xmlWriter.writeStartElement("c", "w", "http://schemas.openxmlformats.org/drawingml/2006/chart");
        xmlWriter.writeAttributeString("val", SingleUtils.compare(dataLabel.getWidth(), CultureInfo2.getInvariantCulture()));
        xmlWriter.writeEndElement();
        xmlWriter.writeStartElement("c", "h", "http://schemas.openxmlformats.org/drawingml/2006/chart");
        xmlWriter.writeAttributeString("val", SingleUtils.compare(dataLabel.getHeight(), CultureInfo2.getInvariantCulture()));
        xmlWriter.writeEndElement();
        xmlWriter.writeEndElement();
        xmlWriter.writeEndElement();
    }

    /**
     * The lookup always uses the fixed uri, so uriAttr affects only a newly created container, and
     * an existing match is returned unchanged. Creation takes over parent.getCopyTarget(), cast to
     * ElementContainer2.
     */
    public final ElementContainer2 getOrCreateExtension(CopyableElement parent, String uriAttr) {
        ElementContainer2 container = findExtension(parent);

        if (container == null) {
            container = (ElementContainer2) parent.getCopyTarget();

            container.setXml(StringHelper.format(
                    "<c:ext xmlns:c =\"{0}\" uri=\"{1}\" xmlns:c15=\"{2}\" xmlns:a=\"{3}\"></c:ext>",
                    new Object[]{
                            "http://schemas.openxmlformats.org/drawingml/2006/chart",
                            uriAttr,
                            "http://schemas.microsoft.com/office/drawing/2012/chart",
                            "http://schemas.openxmlformats.org/drawingml/2006/main"
                    }
            ));
        }

        return container;
    }

    /**
     * Returns the first child whose uri attribute equals the fixed uri, or null when the parent is
     * null or has no such child.
     */
    private ElementContainer2 findExtension(CopyableElement parent) {
        ElementContainer2 container = null;

        if (parent == null)
            return container;

        for (XmlContentWrapper item : parent.getChildren()) {
            WeakReferenceHolder uri = item.getDocument().getDocumentElement().getAttributes().getNamedItem("uri");
            if (uri != null && "{CE6537A1-D6FC-4f65-9D91-7224C49458BB}".equals(uri.getValue())) {
                container = (ElementContainer2) item;
                break;
            }
        }
        return container;
    }

    /**
     * True for a null container or one whose document element has no child nodes, such as the
     * empty c:ext made by getOrCreateExtension.
     */
    public final boolean isEmptyExtension(ElementContainer2 container) {
        return container == null || container.getDocument().getDocumentElement().getChildNodes().getLength() == 0;
    }

    /**
     * Returns the extension found at construction; containers created later are not reflected
     * here.
     */
    public final ElementContainer2 getChartExtNode() {
        return this.chartExtNode;
    }
}

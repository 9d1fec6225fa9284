package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 * Surface chart in three-dimensional space.
 */
public class SurfaceChart2 extends DocumentElement2 implements ElementHandler {
    // Contained items.
    
    private OnOffValue wireframe;
    
    
    private List<ChartSeries> series;
    
    
    private PlainElement bandFormats;
    
    
    /**
     * writeElement reads entries 0 to 2, so at least three axis references must be present when
     * writing.
     */
    private List<IntValue3> axes;
    
    
    private ExtensionList3 extensions;
    
    
    /**
     * Lookup table for child element names.
     */
    private static final KeywordTable elementNames = new KeywordTable(
        "wireframe", "ser", "bandFmts", "axId", "extLst");
    
    /**
     * Constructs a new SurfaceChart2 instance.
     */
    public SurfaceChart2(XmlReader reader) {
        // Lists come first, so even an empty element leaves series and axes non-null.
        initLists();
        // A self-closing element has no children and no separate end tag for the loop to stop at.
        if (reader.isEmptyElement())
            return;
        // In System.Xml node numbering, 15 is an end element and 1 a start element. The loop stops
        // at the end tag whose name matches this element's.
        String startElementName = reader.getName();
        // Set after a call that has already moved the reader. While it is set, the ||
        // short-circuits and hasNext() is not called, so the current
        // node is examined instead.
        boolean skipNext = false;
        // Stops at the end tag of the starting element.
        while ((skipNext || reader.hasNext()) &&
               (reader.getNodeType() != 15 ||
                 !StringHelper.equals(reader.getName(), startElementName))) {
            skipNext = false;
            // Only start elements are dispatched. Other node types just advance the loop.
            if (reader.getNodeType() == 1) {
                switch (elementNames.indexOf(reader.getName())) {
                    case 0: // "wireframe"
                        wireframe = new OnOffValue(reader);
                        break;

                    case 1: // "ser"
                        ChartSeries chartSeries = new ChartSeries(reader);
                        series.addItem(chartSeries);
                        break;

                    case 2: // "bandFmts"
                        bandFormats = new PlainElement(reader);
                        // Treated like a skipped element, so the node the reader is now on is not
                        // passed over.
                        skipNext = true;
                        break;

                    case 3: // "axId"
                        IntValue3 axis = new IntValue3(reader);
                        axes.addItem(axis);
                        break;

                    case 4: // "extLst"
                        extensions = new ExtensionList3(reader);
                        break;

                    default: // Element name not found in elementNames.
                        // Unknown children are skipped whole, including their subtrees.
                        reader.skip();
                        skipNext = true;
                        break;
                }
            }
        }
    }

    /**
     * Creates a new empty instance of the object.
     */
    public SurfaceChart2() {
        // Three empty axis references are added because writeElement always emits three axId
        // children.
        initLists();
        axes.addItem(new IntValue3());
        axes.addItem(new IntValue3());
        axes.addItem(new IntValue3());
    }

    private void initLists() {
        series = new List<ChartSeries>();
        axes = new List<IntValue3>();
    }

    /**
     * Writes an instance of the object in OOXML format.
     */
    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        if (wireframe != null)
            wireframe.writeElement("c", writer, "wireframe");
        Iterator<ChartSeries> enumerator = series.iterator();
        try {
            while (enumerator.hasNext())
                enumerator.next().writeElement("c", writer, "ser");
        } finally {
            if (TypeHelper.isInstance(enumerator, IDisposable.class))
                ((IDisposable)enumerator).dispose();
        }

        if (bandFormats != null)
            bandFormats.writeElement("c", writer, "bandFmts");
        // Exactly three axId elements are written, from entries 0 to 2. Any further entries are
        // not written.
        getFirstChild().writeElement("c", writer, "axId");
        getSecondChild().writeElement("c", writer, "axId");
        getThirdChild().writeElement("c", writer, "axId");
        if (extensions != null)
            extensions.writeElement("c", writer, "extLst");

        writer.writeEndElement();
    }
    
    /**
     * Creates wireframe mode setting. Exception is thrown if the setting has already been created or added.
     */
    @Override
    public OnOffValue createWireframe() {
        // Only one wireframe is allowed. A second call throws instead of replacing it, including a
        // parsed one.
        if (wireframe != null)
            throw new Exception("Only one <wireframe> element can be added.");
        wireframe = new OnOffValue();
        return wireframe;
    }
    
    /**
     * Creates a chart series, adds it to the <b>series</b> list.
     */
    @Override
    public ElementVisualBase getChildElement() {
        ChartSeries chartSeries = new ChartSeries();
        series.addItem(chartSeries);
        return chartSeries;
    }
    
    /**
     * Sets band formats.
     */
    @Override
    public final void handle(NamespaceDeclarations simpleType) {
        // The argument must be a PlainElement, or the cast throws ClassCastException.
        bandFormats = (PlainElement)simpleType;
    }
    
    /**
     * Replaces the current extension list.
     */
    @Override
    public void setExtension(CopyableElement extension) {
        // Must be an ExtensionList3. Null clears it, and extLst is then omitted on write.
        extensions = (ExtensionList3)extension;
    }
    
    /**
     * Gets wireframe mode setting.
     */
    @Override
    public OnOffValue getWireframe() {
        return wireframe;
    }
    
    /**
     * Gets a list of chart series.
     */
    @Override
    public ElementVisualBase[] getChildElements() {
        return series.toArray(new ChartSeries[0]);
    }
    
    /**
     * Gets band formats.
     */
    @Override
    public PlainElement getBandFormats() {
        return bandFormats;
    }
    
    /**
     * Gets the first axis ID reference.
     */
    @Override
    public IntValue3 getFirstChild() {
        return axes.get_Item(0);
    }
    
    /**
     * Gets the second axis ID reference.
     */
    @Override
    public IntValue3 getSecondChild() {
        return axes.get_Item(1);
    }
    
    /**
     * Gets the third axis ID reference.
     */
    @Override
    public IntValue3 getThirdChild() {
        return axes.get_Item(2);
    }
    
    /**
     * Gets an extension element list.
     */
    @Override
    public CopyableElement getExtension() {
        return extensions;
    }
}

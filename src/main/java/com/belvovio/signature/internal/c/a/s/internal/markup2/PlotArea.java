/*
 * Models a plot area with one region, a list of axes and optional spPr and extLst parts. The
 * reader constructor fills these from child elements in any order. writeTo always emits them in
 * the fixed order region, axes, spPr, extLst, each under prefix cx. Callers building one by hand
 * start from the default constructor, add axes with addPlotAreaPoint and set the optional parts.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class PlotArea extends ElementBase {
    private static final KeywordTable KEYWORDS = new KeywordTable("plotAreaRegion", "axis", "spPr", "extLst");
    private PlotAreaContainer region;
    private List<ChartAxis4> axes;
    private ShapeProperties5 layout;
    private ExtensionList extensionList;

    public PlotArea(XmlReader reader) {
        initAxes();
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader element) {
                switch (KEYWORDS.indexOf(reader.getLocalName())) {
                    case 0: {
                        // A repeated plotAreaRegion, spPr or extLst child replaces the earlier
                        // one; only axis children accumulate.
                        region = new PlotAreaContainer(reader);
                        break;
                    }

                    case 1: {
                        ChartAxis4 axis = new ChartAxis4(reader);
                        axes.addItem(axis);
                        break;
                    }

                    case 2: {
                        layout = new ShapeProperties5(reader);
                        break;
                    }

                    case 3: {
                        extensionList = new ExtensionList(reader);
                        break;
                    }

                    default:
                        return false;
                }

                return true;
            }
        });
    }

    public PlotArea() {
        initAxes();
        // This constructor always creates a region, so getRegion returns an object the caller can
        // fill in right away.
        region = new PlotAreaContainer();
    }

    private void initAxes() {
        axes = new List<>();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        region.writeTo("cx", writer, "plotAreaRegion");
        Iterator<ChartAxis4> axes = this.axes.iterator();
        try {
            while (axes.hasNext()) {
                ChartAxis4 axis = axes.next();
                axis.writeTo("cx", writer, "axis");
            }
        } finally {
            if (TypeHelper.isInstance(axes, IDisposable.class)) {
                ((IDisposable) axes).dispose();
            }
        }
        // layout and extensionList stay null unless read or set, and are then left out.
        if (layout != null)
            layout.writeTo("cx", writer, "spPr");

        if (extensionList != null)
            extensionList.writeTo("cx", writer, "extLst");

        writer.writeEndElement();
    }

    /**
     * Appends a new empty axis and returns it for the caller to fill; it is written after every
     * axis already in the list.
     */
    public final ChartAxis4 addPlotAreaPoint() {
        ChartAxis4 axis = new ChartAxis4();
        axes.addItem(axis);
        return axis;
    }

    public final void setLayout(ShapeProperties5 value) {
        layout = value;
    }

    public final void setExtensionList(ExtensionList value) {
        extensionList = value;
    }

    public final PlotAreaContainer getRegion() {
        return region;
    }

    /**
     * Returns the axes as an array in insertion order, the order writeTo uses.
     */
    public final ChartAxis4[] getAxes() {
        return axes.toArray(new ChartAxis4[0]);
    }

    public final ShapeProperties5 getLayout() {
        return layout;
    }

    public final ExtensionList getExtensionList() {
        return extensionList;
    }
}

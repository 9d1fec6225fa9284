/*
 * Models a plot area with an optional plot surface, any number of series and an optional extension
 * list. The reading constructor fills these from "plotSurface", "series" and "extLst" children,
 * while code can build them with createPlotSurface, addSeries and setExtensionList. writeContent
 * writes them under the "cx" prefix in a fixed order: the surface, every series in list order,
 * then the extension list, skipping any optional part that is null.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class PlotAreaContainer extends ElementBase {
    /**
     * Null until a "plotSurface" child is read or createPlotSurface runs.
     */
    private ShapeExtensionElement plotSurface;
    /**
     * Created in initialize for both constructors, so it is never null; series accumulate in
     * arrival order.
     */
    private List<ChartSeries5> series;
    private ExtensionList extensionList;

    private static final KeywordTable attributeNames = new KeywordTable(
            "plotSurface",
            "series",
            "extLst");

    public PlotAreaContainer(XmlReader plotAreaContainerReader) {
        this.initialize();

        readChildren(plotAreaContainerReader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader reader) {
                // A second "plotSurface" or "extLst" child replaces the first, while each "series"
                // child is appended; unknown names return false.
                switch (attributeNames.indexOf(plotAreaContainerReader.getLocalName())) {
                    case 0:
                        PlotAreaContainer.this.plotSurface = new ShapeExtensionElement(plotAreaContainerReader);
                        break;
                    case 1:
                        ChartSeries5 series1 = new ChartSeries5(plotAreaContainerReader);
                        series.addItem(series1);
                        break;
                    case 2:
                        PlotAreaContainer.this.extensionList = new ExtensionList(plotAreaContainerReader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public PlotAreaContainer() {
        this.initialize();
    }

    private void initialize() {
        this.series = new List<ChartSeries5>();
    }

    @Override
    public void writeContent(String prefix, XmlWriter writer, String defaultNamespace) {
        writer.writeStartElement(prefix, defaultNamespace, null);

        if (plotSurface != null)
            plotSurface.writeContent("cx", writer, "plotSurface");

        // The iterator is disposed in finally when it implements IDisposable.
        Iterator iterator = series.iterator();
        try {
            while (iterator.hasNext()) {
                ((ChartSeries5) iterator.next()).writeContent("cx", writer, "series");
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        if (extensionList != null)
            extensionList.writeContent("cx", writer, "extLst");

        writer.writeEndElement();
    }

    public final ShapeExtensionElement createPlotSurface() {
        // Refuses a second surface, including one already read from XML. For example, calling this
        // method twice throws on the second call.
        if (this.plotSurface != null) {
            throw new Exception("Only one <plotSurface> element can be added.");
        }

        this.plotSurface = new ShapeExtensionElement();

        return this.plotSurface;
    }


    public final ChartSeries5 addSeries() {
        ChartSeries5 item = new ChartSeries5();
        series.addItem(item);

        return item;
    }


    /**
     * Replaces any list already held; passing null drops the extension list from the output.
     */
    public final void setExtensionList(ExtensionList extensionList) {
        this.extensionList = extensionList;
    }

    public final ShapeExtensionElement getPlotSurface() {
        return this.plotSurface;
    }

    /**
     * Returns the series in insertion order as an array.
     */
    public final ChartSeries5[] getSeries() {
        return this.series.toArray(new ChartSeries5[0]);
    }

    public final ExtensionList getExtensionList() {
        return this.extensionList;
    }


}

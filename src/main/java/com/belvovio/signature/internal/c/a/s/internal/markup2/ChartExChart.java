/*
 * Reads and writes a chart element made of an optional title, a plot area, an optional legend and
 * an optional extension list. The reading constructor walks the child elements and builds each
 * part from the reader, chosen by its local name. The no-argument constructor starts with an empty
 * plot area and lets callers add a title or a legend once each. writeElement emits the parts in
 * the fixed order title, plot area, legend, extension list, each under the cx prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * <cx:chart>
 */
@SuppressWarnings("unused")
public class ChartExChart extends ElementBase {

    private ChartTitle3 title;
    private PlotArea plotArea;
    private ChartTitle legend;
    private ExtensionList extLst;
    /**
     * Positions 0 to 3 are the case labels in the child handler, so reordering these names changes
     * which field each child fills.
     */
    private static final KeywordTable attributeNames = new KeywordTable("title", "plotArea", "legend", "extLst");

    public ChartExChart(XmlReader reader) {
        class ChildHandler_1 implements ChildHandler {
            @Override
            public boolean handle(XmlReader childReader) {
                switch (attributeNames.indexOf(reader.getLocalName())) {
                    case 0:
                        title = new ChartTitle3(reader);
                        break;
                    case 1:
                        plotArea = new PlotArea(reader);
                        break;
                    case 2:
                        legend = new ChartTitle(reader);
                        break;
                    case 3:
                        extLst = new ExtensionList(reader);
                        break;
                    default:
                        // Names outside the table yield false, which marks the child as not
                        // handled here.
                        return false;
                }
                return true;
            }
        }
        readChildren(reader, new ChildHandler_1());
    }

    public ChartExChart() {
        // writeElement calls plotArea without a null check, so a new chart gets one from the
        // start.
        plotArea = new PlotArea();
    }

    @Override
    public void writeElement(String namespace, XmlWriter writer, String elementName) {
        writer.writeStartElement(namespace, elementName, null);
        if (title != null) {
            title.writeElement("cx", writer, "title");
        }
        plotArea.writeElement("cx", writer, "plotArea");
        if (legend != null) {
            legend.writeElement("cx", writer, "legend");
        }
        if (extLst != null) {
            extLst.writeElement("cx", writer, "extLst");
        }
        writer.writeEndElement();
    }

    public final ChartTitle3 addTitle() {
        // A title from reading or from an earlier call counts, so a second call throws instead of
        // replacing it.
        if (title != null) {
            throw new Exception("Only one <title> element can be added.");
        }
        title = new ChartTitle3();
        return title;
    }

    /**
     * As with addTitle, a legend that already exists from reading or from an earlier call makes
     * this throw.
     */
    public final ChartTitle addLegend() {
        if (legend != null) {
            throw new Exception("Only one <legend> element can be added.");
        }
        legend = new ChartTitle();
        return legend;
    }

    public final ChartTitle3 getTitle() {
        return title;
    }

    public final PlotArea getPlotArea() {
        return plotArea;
    }

    public final ChartTitle getLegend() {
        return legend;
    }
}

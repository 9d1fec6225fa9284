/*
 * Reads and writes a scatter chart plot element: a style, an optional vary-colors flag, any number
 * of series, optional data labels, axis ids and an optional extension list. The interface methods
 * it overrides map onto these children under general names. For example, getEffectList creates
 * varyColors, getChildElement appends a new series and getPart creates the data labels. The
 * no-argument constructor prepares the style and the two axis ids that write needs, while the
 * reading constructor takes them from the input.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class ScatterChart extends DocumentElement2 implements ContentSource, EffectListHolder {
    private ScatterStyle scatterStyle;
    private OnOffValue varyColors;
    private List<ChartSeries6> series;
    private DataLabels3 dataLabels;
    /**
     * write uses only the entries at positions 0 and 1, so any further axId read from input is
     * kept here but not written.
     */
    private List<IntValue3> axIds;
    private ExtensionList3 extLst;
    private static final KeywordTable attributeNames = new KeywordTable("scatterStyle", "varyColors", "ser", "dLbls", "axId", "extLst");

    public ScatterChart(XmlReader reader) {
        initialize();
        readChildren(reader, new XmlElementBase.ChildHandler() {
            @Override
            public boolean handler(XmlReader current) {
                // The repeatable children ser and axId are appended in input order; a repeat of
                // any other child replaces the earlier one.
                switch (attributeNames.indexOf(reader.getLocalName())) {
                    case 0:
                        scatterStyle = new ScatterStyle(reader);
                        break;
                    case 1:
                        varyColors = new OnOffValue(reader);
                        break;
                    case 2: {
                        ChartSeries6 chartSeries = new ChartSeries6(reader);
                        series.addItem(chartSeries);
                        break;
                    }
                    case 3:
                        dataLabels = new DataLabels3(reader);
                        break;
                    case 4: {
                        IntValue3 axId = new IntValue3(reader);
                        axIds.addItem(axId);
                        break;
                    }
                    case 5:
                        extLst = new ExtensionList3(reader);
                        break;
                    default:
                        return false;
                }

                return true;
            }
        });

    }

    public ScatterChart() {
        initialize();
        // write emits scatterStyle and two axId children without null checks, so a chart built in
        // code must start with these.
        scatterStyle = new ScatterStyle();
        axIds.addItem(new IntValue3());
        axIds.addItem(new IntValue3());
    }

    private void initialize() {
        series = new List();
        axIds = new List();
    }

    @Override
    public void write(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, (String) null);

        // Requires scatterStyle to be set and axIds to hold at least two entries. The reading
        // constructor only has these if the input supplied them.
        scatterStyle.write("c", writer, "scatterStyle");
        if (varyColors != null)
            varyColors.write("c", writer, "varyColors");
        {
            Iterator<ChartSeries6> iterator = series.iterator();
            try {
                while (iterator.hasNext()) {
                    ChartSeries6 chartSeries = iterator.next();
                    chartSeries.write("c", writer, "ser");
                }
            } finally {
                // Releases the iterator when it holds resources.
                if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
        if (dataLabels != null)
            dataLabels.write("c", writer, "dLbls");
        getFirstChild().write("c", writer, "axId");
        getSecondChild().write("c", writer, "axId");
        if (extLst != null)
            extLst.write("c", writer, "extLst");

        writer.writeEndElement();
    }

    /**
     * Creates and returns the varyColors child; throws when one already exists, whether it was
     * read or added earlier.
     */
    @Override
    public final OnOffValue getEffectList() {
        if (varyColors != null)
            throw new Exception("Only one <varyColors> element can be added.");
        varyColors = new OnOffValue();
        return varyColors;
    }

    /**
     * Each call appends a new empty series at the end, so series are written in the order they
     * were added.
     */
    @Override
    public ElementVisualBase getChildElement() {
        ChartSeries6 chartSeries = new ChartSeries6();
        series.addItem(chartSeries);
        return chartSeries;
    }

    /**
     * Creates the dLbls child once, throwing on a second call or when the input already had one.
     */
    @Override
    public final DataLabels3 getPart() {
        if (dataLabels != null)
            throw new Exception("Only one <dLbls> element can be added.");
        dataLabels = new DataLabels3();
        return dataLabels;
    }

    @Override
    public void setExtension(CopyableElement extension) {
        // Replaces any existing extension list; the cast throws ClassCastException for a non-null
        // value of another type.
        extLst = (ExtensionList3) extension;
    }

    @Override
    public ScatterStyle getScatterStyle() {
        return scatterStyle;
    }

    @Override
    public OnOffValue getVaryColors() {
        return varyColors;
    }

    @Override
    public ElementVisualBase[] getChildElements() {
        return series.toArray(new ChartSeries6[0]);
    }

    @Override
    public DataLabels3 getPosition() {
        return dataLabels;
    }

    @Override
    public IntValue3 getFirstChild() {
        return axIds.get_Item(0);
    }

    @Override
    public IntValue3 getSecondChild() {
        return axIds.get_Item(1);
    }

    @Override
    public CopyableElement getExtension() {
        return extLst;
    }
}

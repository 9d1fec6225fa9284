/*
 * Holds a line chart's settings as optional single child elements plus two repeating lists, one
 * for series and one for axis ids. The reader constructor dispatches each child by local name into
 * the matching field or list. The no-argument constructor prepares the minimum that writeXml
 * needs: a grouping and two axis ids. writeXml then emits the children in a fixed order under the
 * "c" prefix. The interface methods that create a child build it once and throw if it already
 * exists, while the plain getters only return the stored value, which may be null.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class LineChart extends DocumentElement2 implements TextBodyContainer, ContentSource, EffectListHolder, ElementProvider2
{
    /**
     * writeXml writes grouping without a null check, so it must be present before writing. The
     * reader constructor sets it only when a grouping child appears.
     */
    private ValueElement12 grouping;
    private OnOffValue varyColors;
    private List<ChartSeries4> series;
    private DataLabels3 dataLabels;
    private ShapeProperties3 dropLines;
    private ShapeProperties3 hiLowLines;
    private BarSeriesGroup upDownBars;
    private OnOffValue marker;
    private OnOffValue smooth;
    /**
     * writeXml and the two axis getters read indexes 0 and 1, so this list must hold at least two
     * entries before writing. An instance read from XML gets only as many entries as it had axId
     * children.
     */
    private List<IntValue3> axisIds;
    private ExtensionList3 extensionList;
    private static final KeywordTable elementNames = new KeywordTable(new String[] { "grouping", "varyColors", "ser", "dLbls", "dropLines", "hiLowLines", "upDownBars", "marker", "smooth", "axId", "extLst" });

    public LineChart(final XmlReader reader) {
        initLists();
        readChildren(reader, new XmlElementBase.ChildHandler() {
            @Override
            public boolean handleChild(final XmlReader childReader) {
                // Looks up the current element's local name, and the case numbers follow
                // elementNames. For example, "ser" is 2 and appends a series, and "axId" is 9 and
                // appends an axis id. An unknown name returns false to report the child as not
                // handled.
                switch (LineChart.elementNames.indexOf(reader.getLocalName())) {
                    case 0: {
                        LineChart.this.grouping = new ValueElement12(reader);
                        break;
                    }
                    case 1: {
                        LineChart.this.varyColors = new OnOffValue(reader);
                        break;
                    }
                    case 2: {
                        // Repeated ser children accumulate in read order, while a single-valued
                        // child such as marker is overwritten if it appears twice.
                        final ChartSeries4 chartSeries = new ChartSeries4(reader);
                        LineChart.this.series.addItem(chartSeries);
                        break;
                    }
                    case 3: {
                        LineChart.this.dataLabels = new DataLabels3(reader);
                        break;
                    }
                    case 4: {
                        LineChart.this.dropLines = new ShapeProperties3(reader);
                        break;
                    }
                    case 5: {
                        LineChart.this.hiLowLines = new ShapeProperties3(reader);
                        break;
                    }
                    case 6: {
                        LineChart.this.upDownBars = new BarSeriesGroup(reader);
                        break;
                    }
                    case 7: {
                        LineChart.this.marker = new OnOffValue(reader);
                        break;
                    }
                    case 8: {
                        LineChart.this.smooth = new OnOffValue(reader);
                        break;
                    }
                    case 9: {
                        final IntValue3 axisId = new IntValue3(reader);
                        LineChart.this.axisIds.addItem(axisId);
                        break;
                    }
                    case 10: {
                        LineChart.this.extensionList = new ExtensionList3(reader);
                        break;
                    }
                    default: {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    public LineChart() {
        initLists();
        this.grouping = new ValueElement12();
        // a line chart always carries two axis ids
        this.axisIds.addItem(new IntValue3());
        this.axisIds.addItem(new IntValue3());
    }

    private void initLists() {
        this.series = new List<>();
        this.axisIds = new List<>();
    }

    @Override
    public void writeXml(final String prefix, final XmlWriter writer, final String localName) {
        // Children are written in the order of the keyword table, and optional ones are skipped
        // when null. Only grouping and the first two axis ids are written unconditionally.
        writer.writeStartElement(prefix, localName, null);
        this.grouping.writeXml("c", writer, "grouping");
        if (this.varyColors != null) {
            this.varyColors.writeXml("c", writer, "varyColors");
        }
        Iterator<ChartSeries4> iterator = this.series.iterator();
        try {
            while (iterator.hasNext()) {
                final ChartSeries4 chartSeries = iterator.next();
                chartSeries.writeXml("c", writer, "ser");
            }
        }
        finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
        if (this.dataLabels != null) {
            this.dataLabels.writeXml("c", writer, "dLbls");
        }
        if (this.dropLines != null) {
            this.dropLines.writeXml("c", writer, "dropLines");
        }
        if (this.hiLowLines != null) {
            this.hiLowLines.writeXml("c", writer, "hiLowLines");
        }
        if (this.upDownBars != null) {
            this.upDownBars.writeXml("c", writer, "upDownBars");
        }
        if (this.marker != null) {
            this.marker.writeXml("c", writer, "marker");
        }
        if (this.smooth != null) {
            this.smooth.writeXml("c", writer, "smooth");
        }
        // Exactly two axId elements are written. If three ids were read, the third is kept in the
        // list but dropped from the output.
        this.getFirstChild().writeXml("c", writer, "axId");
        this.getSecondChild().writeXml("c", writer, "axId");
        if (this.extensionList != null) {
            this.extensionList.writeXml("c", writer, "extLst");
        }
        writer.writeEndElement();
    }

    @Override
    public final OnOffValue getEffectList() {
        // Creates the varyColors child at most once. A second call throws instead of replacing the
        // value already set, and getVaryColors reads it back.
        if (this.varyColors != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <varyColors> element can be added.");
        }
        return this.varyColors = new OnOffValue();
    }

    @Override
    public ElementVisualBase getChildElement() {
        // Each call appends a new empty series and returns it, so series are written in the order
        // they were added.
        final ChartSeries4 chartSeries = new ChartSeries4();
        this.series.addItem(chartSeries);
        return chartSeries;
    }

    @Override
    public final DataLabels3 getPart() {
        // Applies the same create-once rule to the data labels. getPosition returns the current
        // value without creating one.
        if (this.dataLabels != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <dLbls> element can be added.");
        }
        return this.dataLabels = new DataLabels3();
    }

    @Override
    public final ShapeProperties3 getElement() {
        // Creates the drop lines child once, and getDropLines is the matching read accessor.
        if (this.dropLines != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <dropLines> element can be added.");
        }
        return this.dropLines = new ShapeProperties3();
    }

    @Override
    public final ShapeProperties3 getStyleSheet() {
        // Creates the high-low lines child once, and getHiLowLines returns it.
        if (this.hiLowLines != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <hiLowLines> element can be added.");
        }
        return this.hiLowLines = new ShapeProperties3();
    }

    @Override
    public final BarSeriesGroup getCharacterStyle() {
        // Creates the up-down bars child once, and getBounds returns it.
        if (this.upDownBars != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <upDownBars> element can be added.");
        }
        return this.upDownBars = new BarSeriesGroup();
    }

    @Override
    public void setExtension(final CopyableElement extension) {
        // The cast throws ClassCastException for any CopyableElement that is not an
        // ExtensionList3. A null argument is accepted and removes extLst from the output.
        this.extensionList = (ExtensionList3)extension;
    }

    public final ValueElement12 getGrouping() {
        return this.grouping;
    }

    @Override
    public OnOffValue getVaryColors() {
        return this.varyColors;
    }

    @Override
    public ElementVisualBase[] getChildElements() {
        // Returns the series as an array in list order; an empty list gives an empty array.
        return this.series.toArray(new ChartSeries4[0]);
    }

    @Override
    public DataLabels3 getPosition() {
        return this.dataLabels;
    }

    @Override
    public ShapeProperties3 getDropLines() {
        return this.dropLines;
    }

    @Override
    public ShapeProperties3 getHiLowLines() {
        return this.hiLowLines;
    }

    @Override
    public BarSeriesGroup getBounds() {
        return this.upDownBars;
    }

    @Override
    public OnOffValue getMarker() {
        return this.marker;
    }

    @Override
    public OnOffValue getSmooth() {
        return this.smooth;
    }

    @Override
    public IntValue3 getFirstChild() {
        // Relies on the list holding at least one entry, which the no-argument constructor
        // guarantees by adding two.
        return this.axisIds.get_Item(0);
    }

    @Override
    public IntValue3 getSecondChild() {
        return this.axisIds.get_Item(1);
    }

    @Override
    public CopyableElement getExtension() {
        return this.extensionList;
    }
}

/*
 * Models a chart element with ofPieType, varyColors, series, data label, gap, split,
 * second-pie-size, series-line and extension children, parsed from XML or built in code and
 * written back. Parsing dispatches each child by its qualified name, either to a single field or,
 * for series and series lines, by appending to a list so input order is kept. writeTo emits
 * children in a fixed order under prefix "c", skips null fields, and disposes list iterators that
 * implement IDisposable. The single-child creators, several of them exposed under interface getter
 * names, build each child once and throw on a second call, while series and series lines can be
 * added any number of times.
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

public class OfPieChart extends DocumentElement2 implements ContentSource, StyleProvider, ElementSource2, EffectListHolder {
    /**
     * writeTo writes this field without a null check, so it must be set; the no-argument
     * constructor creates it, but the reading constructor sets it only when the input has an
     * ofPieType child.
     */
    private PresetValueElement ofPieType;
    private OnOffValue varyColors;
    /**
     * Series and serLines are the only repeatable children; both lists are created before parsing
     * so the handler can append to them.
     */
    private List<PieSeries> series;
    private DataLabels3 dataLabels;
    private PercentageElement gapWidth;
    private AutoIntValueElement splitType;
    private DoubleValueElement2 splitPos;
    private OfPieChart2 custSplit;
    private IntValueElement7 secondPieSize;
    private List<ShapeProperties3> serLines;
    private ExtensionList3 extLst;

    /**
     * Child names in output order; the switch indices depend on this order.
     */
    private static final KeywordTable childNames = new KeywordTable("ofPieType", "varyColors", "ser", "dLbls", "gapWidth", "splitType", "splitPos", "custSplit", "secondPieSize", "serLines", "extLst");

    public OfPieChart(XmlReader reader) {
        initCollections();
        final XmlReader reader2 = reader;
        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader reader) {
                // The qualified name from getName() is looked up in the table; children that do
                // not match return false, reporting them as unhandled.
                switch (childNames.indexOf(reader2.getName())) {
                    case 0:
                        OfPieChart.this.ofPieType = new PresetValueElement(reader2);
                        break;
                    case 1:
                        OfPieChart.this.varyColors = new OnOffValue(reader2);
                        break;
                    case 2:
                        PieSeries pieSeries = new PieSeries(reader2);
                        // Each ser child is appended, so three ser elements give a series list of
                        // three in document order.
                        OfPieChart.this.series.addItem(pieSeries);
                        break;
                    case 3:
                        OfPieChart.this.dataLabels = new DataLabels3(reader2);
                        break;
                    case 4:
                        OfPieChart.this.gapWidth = new PercentageElement(reader2);
                        break;
                    case 5:
                        OfPieChart.this.splitType = new AutoIntValueElement(reader2);
                        break;
                    case 6:
                        OfPieChart.this.splitPos = new DoubleValueElement2(reader2);
                        break;
                    case 7:
                        OfPieChart.this.custSplit = new OfPieChart2(reader2);
                        break;
                    case 8:
                        OfPieChart.this.secondPieSize = new IntValueElement7(reader2);
                        break;
                    case 9:
                        ShapeProperties3 shapeProps = new ShapeProperties3(reader2);
                        OfPieChart.this.serLines.addItem(shapeProps);
                        break;
                    case 10:
                        OfPieChart.this.extLst = new ExtensionList3(reader2);
                        break;
                    default:
                        return false;
                }
                return true;
            }


        });

    }

    /**
     * Only ofPieType is created, because writeTo requires it; every other single child stays null.
     */
    public OfPieChart() {
        initCollections();
        ofPieType = new PresetValueElement();
    }

    private void initCollections() {
        series = new List<>();
        serLines = new List<>();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        ofPieType.writeTo("c", writer, "ofPieType");
        if (varyColors != null) {
            varyColors.writeTo("c", writer, "varyColors");
        }
        // Series are written after varyColors and before dLbls, in insertion order.
        Iterator<PieSeries> iterator = series.iterator();
        try {
            while (iterator.hasNext()) {
                iterator.next().writeTo("c", writer, "ser");
            }
        } finally {
            // The finally block runs even if writing a series throws, and disposes the iterator
            // when it implements IDisposable.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        if (dataLabels != null) {
            dataLabels.writeTo("c", writer, "dLbls");
        }
        if (gapWidth != null) {
            gapWidth.writeTo("c", writer, "gapWidth");
        }
        if (splitType != null) {
            splitType.writeTo("c", writer, "splitType");
        }
        if (splitPos != null) {
            splitPos.writeTo("c", writer, "splitPos");
        }
        if (custSplit != null) {
            custSplit.writeTo("c", writer, "custSplit");
        }
        if (secondPieSize != null) {
            secondPieSize.writeTo("c", writer, "secondPieSize");
        }
        // Each entry is written as its own serLines element, after secondPieSize.
        Iterator<ShapeProperties3> iterator2 = serLines.iterator();
        try {
            while (iterator2.hasNext()) {
                iterator2.next().writeTo("c", writer, "serLines");
            }
        } finally {
            if (TypeHelper.isInstance(iterator2, IDisposable.class)) {
                ((IDisposable) iterator2).dispose();
            }
        }
        if (extLst != null) {
            extLst.writeTo("c", writer, "extLst");
        }
        writer.writeEndElement();
    }

    /**
     * Despite its name, this creates the varyColors child; a second call throws, including when
     * varyColors came from parsing.
     */
    @Override
    public final OnOffValue getEffectList() {
        if (varyColors != null) {
            throw new Exception("Only one <varyColors> element can be added.");
        }
        varyColors = new OnOffValue();
        return varyColors;
    }

    /**
     * Appends a new empty series on every call and returns it typed as ElementVisualBase.
     */
    @Override
    public ElementVisualBase getChildElement() {
        PieSeries pieSeries = new PieSeries();
        series.addItem(pieSeries);
        return pieSeries;
    }

    /**
     * Creates the dLbls child once; the same one-time rule applies to the creators that follow for
     * gapWidth, splitType, splitPos, custSplit and secondPieSize.
     */
    @Override
    public final DataLabels3 getPart() {
        if (dataLabels != null) {
            throw new Exception("Only one <dLbls> element can be added.");
        }
        dataLabels = new DataLabels3();
        return dataLabels;
    }

    @Override
    public final PercentageElement getElement() {
        if (gapWidth != null) {
            throw new Exception("Only one <gapWidth> element can be added.");
        }
        gapWidth = new PercentageElement();
        return gapWidth;
    }

    public final AutoIntValueElement createSplitType() {
        if (splitType != null) {
            throw new Exception("Only one <splitType> element can be added.");
        }
        splitType = new AutoIntValueElement();
        return splitType;
    }

    public final DoubleValueElement2 createSplitPos() {
        if (splitPos != null) {
            throw new Exception("Only one <splitPos> element can be added.");
        }
        splitPos = new DoubleValueElement2();
        return splitPos;
    }

    /**
     * Creates custSplit; the read accessor for it is getCustSplitValue.
     */
    @Override
    public OfPieChart2 getCustSplit() {
        if (custSplit != null) {
            throw new Exception("Only one <custSplit> element can be added.");
        }
        custSplit = new OfPieChart2();
        return custSplit;
    }

    public final IntValueElement7 createSecondPieSize() {
        if (secondPieSize != null) {
            throw new Exception("Only one <secondPieSize> element can be added.");
        }
        secondPieSize = new IntValueElement7();
        return secondPieSize;
    }

    /**
     * Appends a new series-line shape on every call, as getChildElement does for series.
     */
    @Override
    public final ShapeProperties3 getStyle() {
        ShapeProperties3 shapeProps = new ShapeProperties3();
        serLines.addItem(shapeProps);
        return shapeProps;
    }

    /**
     * An argument that is not an ExtensionList3 fails the cast with ClassCastException; null
     * clears extLst.
     */
    @Override
    public void setExtension(CopyableElement element) {
        extLst = (ExtensionList3) element;
    }

    @Override
    public PresetValueElement getOfPieType() {
        return ofPieType;
    }

    @Override
    public OnOffValue getVaryColors() {
        return varyColors;
    }

    /**
     * Returns the series as an array in insertion order; an empty list gives an empty array.
     */
    @Override
    public ElementVisualBase[] getSeries() {
        return series.toArray(new PieSeries[0]);
    }

    @Override
    public DataLabels3 getDataLabels() {
        return dataLabels;
    }

    @Override
    public PercentageElement getGapWidth() {
        return gapWidth;
    }

    @Override
    public AutoIntValueElement getSplitType() {
        return splitType;
    }

    @Override
    public DoubleValueElement2 getSplitPos() {
        return splitPos;
    }

    @Override
    public OfPieChart2 getCustSplitValue() {
        return custSplit;
    }

    @Override
    public IntValueElement7 getSecondPieSize() {
        return secondPieSize;
    }

    /**
     * Returns the series lines as an array in insertion order.
     */
    @Override
    public ShapeProperties3[] getSerLines() {
        return serLines.toArray(new ShapeProperties3[0]);
    }

    @Override
    public CopyableElement getExtension() {
        return extLst;
    }
}

/*
 * Models a chart series element with bubble children as an object tree that can be read from XML,
 * built in code and written back out. The reading constructor walks the child elements and uses
 * each child's position in childNames to pick what to build. Single-valued children go into
 * fields, while the repeatable dPt, trendline and errBars children are appended to lists. Code
 * that builds a series instead calls the creator methods, each of which allows its single child to
 * be created only once. writeTo then emits every present child in one fixed order, always under
 * the "c" prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.runtime.Operators;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

/**
 * The interface methods map onto the fields below in two ways: the ones that check for an existing
 * child create it, and the ones without a check return the stored reference, which is null when
 * the child is absent.
 */
public class BubbleSeries extends ElementVisualBase implements ContentHolder, ShapeSource, ElementProvider {

    /**
     * writeTo writes this without a null check, so it must be set before writing. The no-argument
     * constructor sets it, but the reading constructor sets it only when an idx child is present.
     */
    private LongValue idx;
    /**
     * Has the same precondition as idx: it is written unconditionally, and the reading constructor
     * sets it only when an order child appears.
     */
    private LongValue order;
    private SeriesText tx;
    private ShapeProperties5 spPr;
    private OnOffValue invertIfNegative;
    /**
     * Holds one entry per dPt child. It is non-null after either constructor because both call
     * initLists first.
     */
    private List<ChartSeries> dataPoints;
    private DataLabels3 dLbls;
    private List<Trendline> trendlines;
    private List<ErrorBars> errBars;
    private CategorySource xVal;
    private DataSource yVal;
    private DataSource bubbleSize;
    private OnOffValue bubble3D;
    private ExtensionList3 extLst;

    /**
     * initLists has to run before readChildren, because the list cases append to these lists while
     * the children are being read.
     */
    public BubbleSeries(XmlReader reader) {
        initLists();
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // The index of the reader's local name in childNames selects the case. A repeated
                // single-valued child, such as a second tx, replaces the earlier one, while
                // repeats of dPt, trendline and errBars accumulate.
                switch (childNames.indexOf(reader.getLocalName())) {
                    case 0: {
                        idx = new LongValue(reader);
                        break;
                    }
                    case 1: {
                        order = new LongValue(reader);
                        break;
                    }
                    case 2: {
                        tx = new SeriesText(reader);
                        break;
                    }
                    case 3: {
                        spPr = new ShapeProperties5(reader);
                        break;
                    }
                    case 4: {
                        invertIfNegative = new OnOffValue(reader);
                        break;
                    }
                    case 5: {
                        ChartSeries dataPoint = new ChartSeries(reader);
                        dataPoints.addItem(dataPoint);
                        break;
                    }
                    case 6: {
                        dLbls = new DataLabels3(reader);
                        break;
                    }
                    case 7: {
                        Trendline trendline = new Trendline(reader);
                        trendlines.addItem(trendline);
                        break;
                    }
                    case 8: {
                        ErrorBars errBar = new ErrorBars(reader);
                        errBars.addItem(errBar);
                        break;
                    }
                    case 9: {
                        xVal = new CategorySource(reader);
                        break;
                    }
                    case 10: {
                        yVal = new DataSource(reader);
                        break;
                    }
                    case 11: {
                        bubbleSize = new DataSource(reader);
                        break;
                    }
                    case 12: {
                        bubble3D = new OnOffValue(reader);
                        break;
                    }
                    case 13: {
                        extLst = new ExtensionList3(reader);
                        break;
                    }
                    // Returning false reports the name as not handled here. Every matched case
                    // breaks out of the switch and returns true.
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * Starts an empty series with fresh idx and order values, since writeTo writes both
     * unconditionally. All other single children stay null and are omitted on write.
     */
    public BubbleSeries() {
        initLists();
        idx = new LongValue();
        order = new LongValue();
    }

    private void initLists() {
        dataPoints = new List<ChartSeries>();
        trendlines = new List<Trendline>();
        errBars = new List<ErrorBars>();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        // The element itself takes the caller's prefix and a null namespace, but every child below
        // is written with the fixed prefix "c".
        writer.writeStartElement(prefix, localName, null);
        // The write sequence follows the index order of childNames, so the output order is fixed
        // no matter what order the children were read in.
        idx.writeTo("c", writer, "idx");
        order.writeTo("c", writer, "order");
        if (tx != null) {
            tx.writeTo("c", writer, "tx");
        }
        if (spPr != null) {
            spPr.writeTo("c", writer, "spPr");
        }
        if (invertIfNegative != null) {
            invertIfNegative.writeTo("c", writer, "invertIfNegative");
        }
        // The finally block disposes the iterator whenever it implements IDisposable, so it is
        // released even if writing one dPt throws.
        Iterator<ChartSeries> dataPointIterator = dataPoints.iterator();
        try {
            while (dataPointIterator.hasNext()) {
                dataPointIterator.next().writeTo("c", writer, "dPt");
            }
        } finally {
            if (Operators.is(dataPointIterator, IDisposable.class)) {
                ((IDisposable) dataPointIterator).dispose();
            }
        }
        if (dLbls != null) {
            dLbls.writeTo("c", writer, "dLbls");
        }
        // Trendlines are written after dLbls and before errBars, using the same dispose-in-finally
        // pattern as the dPt loop.
        Iterator<Trendline> trendlineIterator = trendlines.iterator();
        try {
            while (trendlineIterator.hasNext()) {
                trendlineIterator.next().writeTo("c", writer, "trendline");
            }
        } finally {
            if (Operators.is(trendlineIterator, IDisposable.class)) {
                ((IDisposable) trendlineIterator).dispose();
            }
        }
        Iterator<ErrorBars> errBarIterator = errBars.iterator();
        try {
            while (errBarIterator.hasNext()) {
                errBarIterator.next().writeTo("c", writer, "errBars");
            }
        } finally {
            if (Operators.is(errBarIterator, IDisposable.class)) {
                ((IDisposable) errBarIterator).dispose();
            }
        }
        if (xVal != null) {
            xVal.writeTo("c", writer, "xVal");
        }
        if (yVal != null) {
            yVal.writeTo("c", writer, "yVal");
        }
        if (bubbleSize != null) {
            bubbleSize.writeTo("c", writer, "bubbleSize");
        }
        if (bubble3D != null) {
            bubble3D.writeTo("c", writer, "bubble3D");
        }
        if (extLst != null)
            extLst.writeTo("c", writer, "extLst");
        // Closes the element opened with the caller's prefix, after the last optional child,
        // extLst.
        writer.writeEndElement();
    }

    /**
     * Creates the tx child on the first call and returns it. Any later call throws, so an existing
     * tx has to be fetched through getTertiaryFill instead.
     */
    @Override
    public SeriesText getTertiaryOutline() {
        if (tx != null)
            throw new Exception("Only one <tx> element can be added.");
        tx = new SeriesText();
        return tx;
    }

    /**
     * Follows the same create-once rule for spPr: the first call allocates it, and the second call
     * throws.
     */
    @Override
    public ShapeProperties5 getSecondaryOutline() {
        if (spPr != null)
            throw new Exception("Only one <spPr> element can be added.");
        spPr = new ShapeProperties5();
        return spPr;
    }

    @Override
    public final OnOffValue getShape() {
        if (invertIfNegative != null)
            throw new Exception("Only one <invertIfNegative> element can be added.");
        invertIfNegative = new OnOffValue();
        return invertIfNegative;
    }

    /**
     * Never throws, unlike the single-child creators. Each call appends a new empty dPt entry, and
     * writeTo emits all entries after invertIfNegative.
     */
    @Override
    public ChartSeries getSeries() {
        ChartSeries dataPoint = new ChartSeries();
        dataPoints.addItem(dataPoint);
        return dataPoint;
    }

    @Override
    public DataLabels3 getLegendFill() {
        if (dLbls != null)
            throw new Exception("Only one <dLbls> element can be added.");
        dLbls = new DataLabels3();
        return dLbls;
    }

    /**
     * Each call appends another empty trendline and returns it, with no limit on how many are
     * added.
     */
    @Override
    public Trendline getAxis() {
        Trendline trendline = new Trendline();
        trendlines.addItem(trendline);
        return trendline;
    }

    /**
     * Each call appends another empty errBars entry and returns it, so repeated calls yield
     * several errBars children.
     */
    @Override
    public ErrorBars getDataPoint() {
        ErrorBars errBar = new ErrorBars();
        errBars.addItem(errBar);
        return errBar;
    }

    @Override
    public final CategorySource getContent() {
        if (xVal != null)
            throw new Exception("Only one <xVal> element can be added.");
        xVal = new CategorySource();
        return xVal;
    }

    @Override
    public final DataSource createWriter() {
        if (yVal != null)
            throw new Exception("Only one <yVal> element can be added.");
        yVal = new DataSource();
        return yVal;
    }

    public final DataSource createBubbleSize() {
        if (bubbleSize != null)
            throw new Exception("Only one <bubbleSize> element can be added.");
        bubbleSize = new DataSource();
        return bubbleSize;
    }

    @Override
    public OnOffValue getForeground() {
        if (bubble3D != null)
            throw new Exception("Only one <bubble3D> element can be added.");
        bubble3D = new OnOffValue();
        return bubble3D;
    }

    /**
     * Creates extLst once and returns it as a CopyableElement; a second call throws.
     */
    @Override
    public CopyableElement getSecondaryEffect() {
        if (extLst != null)
            throw new Exception("Only one <extLst> element can be added.");
        extLst = new ExtensionList3();
        return extLst;
    }

    /**
     * Replaces extLst without the duplicate check that getSecondaryEffect applies. The cast
     * requires an ExtensionList3, and any other CopyableElement causes a ClassCastException.
     */
    @Override
    public void setPrimaryEffect(CopyableElement element) {
        extLst = (ExtensionList3) element;
    }

    @Override
    public LongValue getPrimaryFill() {
        return idx;
    }

    @Override
    public LongValue getSecondaryFill() {
        return order;
    }

    @Override
    public SeriesText getTertiaryFill() {
        return tx;
    }

    @Override
    public ShapeProperties5 getPrimaryOutline() {
        return spPr;
    }

    @Override
    public OnOffValue getGridLines() {
        return invertIfNegative;
    }

    /**
     * Returns the current dPt entries as an array, for callers of the interface that expect arrays
     * rather than the internal list.
     */
    @Override
    public ChartSeries[] getSeriesArray() {
        return dataPoints.toArray(new ChartSeries[0]);
    }

    @Override
    public DataLabels3 getLegend() {
        return dLbls;
    }

    @Override
    public Trendline[] getAxisArray() {
        return trendlines.toArray(new Trendline[0]);
    }

    @Override
    public ErrorBars[] getDataLabelArray() {
        return errBars.toArray(new ErrorBars[0]);
    }

    @Override
    public CategorySource getBodyStyle() {
        return xVal;
    }

    @Override
    public DataSource getBodyFill() {
        return yVal;
    }

    @Override
    public DataSource getFooterFill() {
        return bubbleSize;
    }

    @Override
    public OnOffValue getBackground() {
        return bubble3D;
    }

    @Override
    public CopyableElement getPrimaryEffect() {
        return extLst;
    }

    /**
     * Each name's index here is the case number in the reading constructor; for example, "dPt" at
     * index 5 leads to a ChartSeries being appended.
     */
    private static final KeywordTable childNames = new KeywordTable("idx", "order", "tx", "spPr", "invertIfNegative", "dPt", "dLbls", "trendline", "errBars", "xVal", "yVal", "bubbleSize", "bubble3D", "extLst");
}

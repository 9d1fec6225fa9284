/*
 * Holds one chart series element and its child elements, whether read from XML or built up in
 * code, and writes them back as markup. The reading constructor looks up each child's local name
 * in the keyword table and stores it in a field or appends it to one of two lists. The no-argument
 * constructor starts with empty lists and new idx and order values. Each single-child creator
 * method throws once its field is set, while data points and trendlines can be added any number of
 * times. writeContent emits the children in the table's order with the c prefix and skips optional
 * children that are unset.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.vendor.office.core.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.vendor.office.core.ms.System.IDisposable;
import com.belvovio.signature.internal.vendor.office.core.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class ChartSeries4 extends ChartElementBase implements ElementSource, ScaleHolder {
    private LongValue idx;
    private LongValue order;
    private SeriesText text;
    private ShapeProperties5 spPr;
    private MarkerElement marker;
    /**
     * Children read from dPt elements are kept here as ChartSeries objects. initLists creates this
     * list before any reading or adding, so handlers and creators can append to it straight away.
     */
    private List<ChartSeries> dataPoints;
    private DataLabels3 labels;
    private List<Trendline> trendlines;
    private ErrorBars errBars;
    private CategorySource categories;
    private DataSource values;
    private OnOffValue smooth;
    private ExtensionList3 extList;

    /**
     * These are child element local names, not attributes. Each entry's position is its case
     * number in the reading constructor's switch, so inserting or reordering an entry shifts every
     * later case. writeContent emits the children in this same order.
     */
    private static final KeywordTable attrNames = new KeywordTable("idx", "order", "tx", "spPr", "marker", "dPt",
            "dLbls", "trendline", "errBars", "cat", "val", "smooth", "extLst");

    public ChartSeries4(XmlReader reader) {
        // The lists must exist before readChildren runs, because the handler appends dPt and
        // trendline children to them.
        initLists();
        this.readChildren(reader, new ChildHandler() {
            @Override
            public final boolean handle(XmlReader current) {
                // The name is taken from the outer reader, not from the handler's current
                // parameter. A repeated single child, such as a second tx, simply replaces the
                // earlier one here, whereas the creator methods throw.
                switch (attrNames.indexOf(reader.getLocalName())) {
                    case 0:
                        idx = new LongValue(reader);
                        break;
                    case 1:
                        order = new LongValue(reader);
                        break;
                    case 2:
                        text = new SeriesText(reader);
                        break;
                    case 3:
                        spPr = new ShapeProperties5(reader);
                        break;
                    case 4:
                        marker = new MarkerElement(reader);
                        break;
                    case 5:
                        // Each dPt adds another entry, so repeated data points are all kept in
                        // input order.
                        ChartSeries series = new ChartSeries(reader);
                        dataPoints.addItem(series);
                        break;
                    case 6:
                        labels = new DataLabels3(reader);
                        break;
                    case 7:
                        Trendline trendline = new Trendline(reader);
                        trendlines.addItem(trendline);
                        break;
                    case 8:
                        errBars = new ErrorBars(reader);
                        break;
                    case 9:
                        categories = new CategorySource(reader);
                        break;
                    case 10:
                        values = new DataSource(reader);
                        break;
                    case 11:
                        smooth = new OnOffValue(reader);
                        break;
                    case 12:
                        extList = new ExtensionList3(reader);
                        break;
                    default:
                        // Returning false marks the child as not handled and leaves it to
                        // readChildren.
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * Unlike the reading constructor, this one creates idx and order, so writeContent can emit
     * them at once.
     */
    public ChartSeries4() {
        initLists();
        this.idx = new LongValue();
        this.order = new LongValue();
    }

    private void initLists() {
        dataPoints = new List<ChartSeries>();
        trendlines = new List<Trendline>();
    }

    @Override
    public void writeContent(String ns, XmlWriter writer, String name) {
        writer.writeStartElement(ns, name, null);
        // idx and order are written with no null check, unlike every other single child below.
        idx.writeContent("c", writer, "idx");
        order.writeContent("c", writer, "order");
        if (text != null) {
            text.writeContent("c", writer, "tx");
        }
        if (spPr != null) {
            spPr.writeContent("c", writer, "spPr");
        }
        if (marker != null) {
            marker.writeContent("c", writer, "marker");
        }
        // Data points are written as dPt elements in list order: first those read from XML, then
        // any added through getSeries.
        Iterator iterator = dataPoints.iterator();
        try {
            while (iterator.hasNext()) {
                ((ChartSeries) iterator.next()).writeContent("c", writer, "dPt");
            }
        } finally {
            // Disposal runs in finally, so an iterator that implements IDisposable is released
            // even when a child's writeContent throws.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        if (labels != null) {
            labels.writeContent("c", writer, "dLbls");
        }
        Iterator iterator1 = trendlines.iterator();
        try {
            while (iterator1.hasNext()) {
                ((Trendline) iterator1.next()).writeContent("c", writer, "trendline");
            }
        } finally {
            if (TypeHelper.isInstance(iterator1, IDisposable.class)) {
                ((IDisposable) iterator1).dispose();
            }
        }
        if (errBars != null) {
            errBars.writeContent("c", writer, "errBars");
        }
        if (categories != null) {
            categories.writeContent("c", writer, "cat");
        }
        if (values != null) {
            values.writeContent("c", writer, "val");
        }
        if (smooth != null) {
            smooth.writeContent("c", writer, "smooth");
        }
        if (extList != null) {
            extList.writeContent("c", writer, "extLst");
        }
        // This closes the element opened with the caller's ns and name. The children always use
        // the c prefix, whatever ns is.
        writer.writeEndElement();
    }

    @Override
    public SeriesText getTertiaryOutline() {
        if (text != null) {
            throw new com.belvovio.signature.internal.vendor.office.core.exceptions.Exception("Only one <tx> element can be added.");
        }
        text = new SeriesText();
        return text;
    }

    @Override
    public ShapeProperties5 getSecondaryOutline() {
        if (spPr != null) {
            throw new com.belvovio.signature.internal.vendor.office.core.exceptions.Exception("Only one <spPr> element can be added.");
        }
        spPr = new ShapeProperties5();
        return spPr;
    }

    @Override
    public MarkerElement getTitleFill() {
        if (marker != null) {
            throw new com.belvovio.signature.internal.vendor.office.core.exceptions.Exception("Only one <marker> element can be added.");
        }
        marker = new MarkerElement();
        return marker;
    }

    @Override
    public ChartSeries getSeries() {
        ChartSeries item = new ChartSeries();
        dataPoints.addItem(item);
        return item;
    }

    @Override
    public DataLabels3 getLegendFill() {
        if (labels != null) {
            throw new com.belvovio.signature.internal.vendor.office.core.exceptions.Exception("Only one <dLbls> element can be added.");
        }
        labels = new DataLabels3();
        return labels;
    }

    @Override
    public Trendline getAxis() {
        Trendline item = new Trendline();
        trendlines.addItem(item);
        return item;
    }

    @Override
    public ErrorBars getDataPoint() {
        if (errBars != null) {
            throw new com.belvovio.signature.internal.vendor.office.core.exceptions.Exception("Only one <errBars> element can be added.");
        }
        errBars = new ErrorBars();
        return errBars;
    }

    @Override
    public final CategorySource getElementType() {
        if (categories != null) {
            throw new com.belvovio.signature.internal.vendor.office.core.exceptions.Exception("Only one <cat> element can be added.");
        }
        categories = new CategorySource();
        return categories;
    }

    @Override
    public final DataSource getChildContainer() {
        if (values != null) {
            throw new com.belvovio.signature.internal.vendor.office.core.exceptions.Exception("Only one <val> element can be added.");
        }
        values = new DataSource();
        return values;
    }

    @Override
    public final OnOffValue getScaleValue() {
        if (smooth != null) {
            throw new com.belvovio.signature.internal.vendor.office.core.exceptions.Exception("Only one <smooth> element can be added.");
        }
        smooth = new OnOffValue();
        return smooth;
    }

    @Override
    public CopyableElement getSecondaryEffect() {
        if (extList != null) {
            throw new com.belvovio.signature.internal.vendor.office.core.exceptions.Exception("Only one <extLst> element can be added.");
        }
        extList = new ExtensionList3();
        return extList;
    }

    @Override
    public void setPrimaryEffect(CopyableElement value) {
        extList = (ExtensionList3) value;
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
        return text;
    }

    @Override
    public ShapeProperties5 getPrimaryOutline() {
        return spPr;
    }

    @Override
    public MarkerElement getTitleStyle() {
        return marker;
    }

    @Override
    public ChartSeries[] getSeriesArray() {
        return dataPoints.toArray(new ChartSeries[0]);
    }

    @Override
    public DataLabels3 getLegend() {
        return labels;
    }

    @Override
    public Trendline[] getAxisArray() {
        return trendlines.toArray(new Trendline[0]);
    }

    @Override
    public ErrorBars getDataLabel() {
        return errBars;
    }

    @Override
    public CategorySource getHeaderStyle() {
        return categories;
    }

    @Override
    public DataSource getHeaderFill() {
        return values;
    }

    @Override
    public OnOffValue getCaption() {
        return smooth;
    }

    @Override
    public CopyableElement getPrimaryEffect() {
        return extList;
    }
}

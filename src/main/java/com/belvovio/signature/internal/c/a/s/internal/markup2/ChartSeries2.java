/*
 * Models one chart series element in the c namespace. It holds at most one each of index, order,
 * text, shape properties, invert flag, picture options, data labels, error bars, categories,
 * values, shape and extension list, plus any number of dPt and trendline children. The reader
 * constructor walks the child nodes by hand and fills these fields, while the no-argument
 * constructor starts with only index and order. Callers then add parts through the interface
 * methods, which either create a single-valued part once and throw on a second request, or append
 * to a list. writeElement emits everything in one fixed order and skips absent single-valued
 * parts.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class ChartSeries2 extends ElementVisualBase implements ElementSource, ShapeSource, ElementVisitor {
    // <c:idx>
    private LongValue index;

    // <c:order>
    private LongValue order;

    // <c:tx>
    private SeriesText text;

    // <c:spPr>
    private ShapeProperties5 shapeProperties;

    // <c:invertIfNegative>
    private OnOffValue invertIfNegative;

    // <c:pictureOptions>
    private GenericElement3 pictureOptions;

    // <c:dPt>
    private List<ChartSeries> dataPoints;

    // <c:dLbls>
    private DataLabels3 dataLabels;

    // <c:trendline>
    private List<Trendline> trendlines;

    // <c:errBars>
    private ErrorBars errBars;

    // <c:cat>
    private CategorySource categories;

    // <c:val>
    private DataSource values;

    // <c:shape>
    private BoxValueElement shape;

    // <c:extLst>
    private ExtensionList3 extensionList;

    /**
     * Positions here are the case numbers of the constructor switch; for example dLbls is 7 and
     * extLst is 13. Unlike the handler-based classes, lookups here pass reader.getName() rather
     * than the local name.
     */
    private static final KeywordTable elementNames = new KeywordTable(
            "idx",
            "order",
            "tx",
            "spPr",
            "invertIfNegative",
            "pictureOptions",
            "dPt",
            "dLbls",
            "trendline",
            "errBars",
            "cat",
            "val",
            "shape",
            "extLst");

    public ChartSeries2(XmlReader reader) {
        // The collections are created before the empty-element check. A series read from an empty
        // element therefore still has two empty lists, with every single-valued field left null.
        initCollections();

        if (reader.isEmptyElement()) {
            return;
        }

        // The element's own name is captured so that only its matching end tag ends the loop. End
        // tags of nested children also reach the EndElement branch, but they go to continue and
        // are passed over.
        String elementName = reader.getName();

        boolean processed = false;
        // When processed is true, the reader already sits on the next node to examine, so read()
        // is skipped for one pass. The flag is reset at once so the following pass reads normally.
        // For example, after an unknown child is skipped, the node after it is handled on the next
        // pass instead of being read past.
        while (processed || reader.read()) {
            processed = false;

            if (reader.getNodeType() == 15) // EndElement
            {
                if (StringHelper.equals(reader.getName(), elementName)) {
                    break;
                }

                continue;
            }

            if (reader.getNodeType() != 1) // StartElement
            {
                continue;
            }

            switch (elementNames.indexOf(reader.getName())) {
                case 0:
                    index = new LongValue(reader);
                    break;

                case 1:
                    order = new LongValue(reader);
                    break;

                case 2:
                    text = new SeriesText(reader);
                    break;

                case 3:
                    shapeProperties = new ShapeProperties5(reader);
                    break;

                case 4:
                    invertIfNegative = new OnOffValue(reader);
                    break;

                // pictureOptions is the only known child that sets processed, so whatever node the
                // reader sits on after GenericElement3 returns is examined without another read().
                case 5:
                    pictureOptions = new GenericElement3(reader);
                    processed = true;
                    break;

                // Each dPt appends a new ChartSeries. A repeated single-valued child such as idx
                // simply overwrites its field, so the last one read wins.
                case 6:
                    ChartSeries series = new ChartSeries(reader);
                    dataPoints.addItem(series);
                    break;

                case 7:
                    dataLabels = new DataLabels3(reader);
                    break;

                case 8:
                    Trendline trendline = new Trendline(reader);
                    trendlines.addItem(trendline);
                    break;

                case 9:
                    errBars = new ErrorBars(reader);
                    break;

                case 10:
                    categories = new CategorySource(reader);
                    break;

                case 11:
                    values = new DataSource(reader);
                    break;

                case 12:
                    shape = new BoxValueElement(reader);
                    break;

                case 13:
                    extensionList = new ExtensionList3(reader);
                    break;

                // An unrecognised start element is passed over whole with skip().
                default:
                    reader.skip();
                    // Nested content already processed.
                    processed = true;
                    break;
            }
        }
    }

    /**
     * writeElement writes index and order with no null check, so this constructor gives both
     * default values. Every other single-valued part stays null until it is requested.
     */
    public ChartSeries2() {
        initCollections();

        index = new LongValue();
        order = new LongValue();
    }

    private void initCollections() {
        dataPoints = new List<ChartSeries>();
        trendlines = new List<Trendline>();
    }

    /**
     * Children are emitted in this sequence: idx, order, tx, spPr, invertIfNegative,
     * pictureOptions, every dPt, dLbls, every trendline, errBars, cat, val, shape, extLst. All
     * children use the c prefix, and the caller's prefix applies only to the outer element.
     */
    @Override
    public void writeElement(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);

        index.writeElement("c", writer, "idx");
        order.writeElement("c", writer, "order");

        if (text != null) {
            text.writeElement("c", writer, "tx");
        }

        if (shapeProperties != null) {
            shapeProperties.writeElement("c", writer, "spPr");
        }

        if (invertIfNegative != null) {
            invertIfNegative.writeElement("c", writer, "invertIfNegative");
        }

        if (pictureOptions != null) {
            pictureOptions.writeElement("c", writer, "pictureOptions");
        }

        Iterator<ChartSeries> dataPointsIterator = dataPoints.iterator();
        try {
            while (dataPointsIterator.hasNext()) {
                ChartSeries item = dataPointsIterator.next();
                item.writeElement("c", writer, "dPt");
            }
        } finally {
            // Dispose runs only when the iterator implements IDisposable, and the finally block
            // makes it run even if writing a dPt throws.
            if (TypeHelper.isInstance(dataPointsIterator, IDisposable.class)) {
                ((IDisposable) dataPointsIterator).dispose();
            }
        }

        if (dataLabels != null) {
            dataLabels.writeElement("c", writer, "dLbls");
        }

        Iterator<Trendline> trendlinesIterator = trendlines.iterator();
        try {
            while (trendlinesIterator.hasNext()) {
                Trendline item = trendlinesIterator.next();
                item.writeElement("c", writer, "trendline");
            }
        } finally {
            if (TypeHelper.isInstance(trendlinesIterator, IDisposable.class)) {
                ((IDisposable) trendlinesIterator).dispose();
            }
        }

        if (errBars != null) {
            errBars.writeElement("c", writer, "errBars");
        }

        if (categories != null) {
            categories.writeElement("c", writer, "cat");
        }

        if (values != null) {
            values.writeElement("c", writer, "val");
        }

        if (shape != null) {
            shape.writeElement("c", writer, "shape");
        }

        if (extensionList != null) {
            extensionList.writeElement("c", writer, "extLst");
        }

        writer.writeEndElement();
    }

    /**
     * Creates the tx part on the first call and returns it for filling in. A second call throws;
     * an existing part is reachable through getTertiaryFill.
     */
    @Override
    public SeriesText getTertiaryOutline() {
        if (text != null) {
            throw new Exception("Only one <tx> element can be added.");
        }

        text = new SeriesText();
        return text;
    }

    @Override
    public ShapeProperties5 getSecondaryOutline() {
        if (shapeProperties != null) {
            throw new Exception("Only one <spPr> element can be added.");
        }

        shapeProperties = new ShapeProperties5();
        return shapeProperties;
    }

    @Override
    public final OnOffValue getShape() {
        if (invertIfNegative != null) {
            throw new Exception("Only one <invertIfNegative> element can be added.");
        }

        invertIfNegative = new OnOffValue();
        return invertIfNegative;
    }

    /**
     * Replaces the picture options without the once-only check the other parts use. The cast
     * throws ClassCastException for any wrapper that is not a GenericElement3.
     */
    @Override
    public final void visit(XmlContentWrapper value) {
        pictureOptions = (GenericElement3) value;
    }

    /**
     * Unlike the single-valued parts, each call appends a fresh empty ChartSeries to dataPoints
     * and returns it, so three calls produce three dPt elements on output.
     */
    @Override
    public ChartSeries getSeries() {
        ChartSeries series = new ChartSeries();
        dataPoints.addItem(series);
        return series;
    }

    @Override
    public DataLabels3 getLegendFill() {
        if (dataLabels != null) {
            throw new Exception("Only one <dLbls> element can be added.");
        }

        dataLabels = new DataLabels3();
        return dataLabels;
    }

    /**
     * Each call appends a new Trendline, written later as one trendline element per entry in list
     * order.
     */
    @Override
    public Trendline getAxis() {
        Trendline trendline = new Trendline();
        trendlines.addItem(trendline);
        return trendline;
    }

    @Override
    public ErrorBars getDataPoint() {
        if (errBars != null) {
            throw new Exception("Only one <errBars> element can be added.");
        }

        errBars = new ErrorBars();
        return errBars;
    }

    @Override
    public final CategorySource getElementType() {
        if (categories != null) {
            throw new Exception("Only one <cat> element can be added.");
        }

        categories = new CategorySource();
        return categories;
    }

    @Override
    public final DataSource getChildContainer() {
        if (values != null) {
            throw new Exception("Only one <val> element can be added.");
        }

        values = new DataSource();
        return values;
    }

    @Override
    public BoxValueElement getTransformExt() {
        if (shape != null) {
            throw new Exception("Only one <shape> element can be added.");
        }

        shape = new BoxValueElement();
        return shape;
    }

    /**
     * Creates the extLst part once and throws on a second call. setPrimaryEffect, by contrast,
     * replaces the part without that check and casts to ExtensionList3.
     */
    @Override
    public CopyableElement getSecondaryEffect() {
        if (extensionList != null) {
            throw new Exception("Only one <extLst> element can be added.");
        }

        extensionList = new ExtensionList3();
        return extensionList;
    }

    @Override
    public void setPrimaryEffect(CopyableElement element) {
        extensionList = (ExtensionList3) element;
    }

    /**
     * The getters from here on return the stored parts, or null where a part was never read or
     * created.
     */
    @Override
    public LongValue getPrimaryFill() {
        return index;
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
        return shapeProperties;
    }

    @Override
    public OnOffValue getGridLines() {
        return invertIfNegative;
    }

    @Override
    public GenericElement3 getPlotArea() {
        return pictureOptions;
    }

    /**
     * Builds an array from the current dPt list; an empty list yields a zero-length array rather
     * than null.
     */
    @Override
    public ChartSeries[] getSeriesArray() {
        return dataPoints.toArray(new ChartSeries[0]);
    }

    @Override
    public DataLabels3 getLegend() {
        return dataLabels;
    }

    /**
     * Same as getSeriesArray but over the trendline list, in insertion order.
     */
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
    public BoxValueElement getTransform() {
        return shape;
    }

    @Override
    public CopyableElement getPrimaryEffect() {
        return extensionList;
    }
}

package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeCheck;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

/**
 * A chart series element. Single children can be created only once through their accessors, while
 * repeated children (dPt, trendline, errBars) are appended without limit.
 */
public class ChartSeries7 extends ElementVisualBase implements
        ElementSource,
        ElementVisitor {
    // The index value.
    private LongValue index;

    // The order value.
    private LongValue order;

    // The text.
    private SeriesText text;

    // The shape properties.
    private ShapeProperties5 shapeProperties;

    // The picture options.
    private GenericElement3 pictureOptions;

    // The data points.
    private List<ChartSeries> dataPoints;

    // The data labels.
    private DataLabels3 dataLabels;

    // The trendlines.
    private List<Trendline> trendlines;

    // The error bars.
    private List<ErrorBars> errorBars;

    // The categories.
    private CategorySource categories;

    // The values.
    private DataSource values;

    // The extensions.
    private ExtensionList3 extensions;

    /**
     * Child names.
     */
    private static final KeywordTable CHILD_NAMES = new KeywordTable("idx", "order", "tx", "spPr", "pictureOptions",
            "dPt", "dLbls", "trendline", "errBars", "cat", "val", "extLst");

    /**
     * Initializes a new instance of the {@link ChartSeries7} class.
     *
     * @param reader
     * 	The reader.
     */
    public ChartSeries7(XmlReader reader) {
        // Lists are created before the empty check, so a self-closing element still yields empty
        // lists rather than null.
        initLists();

        // A self-closing element has no children or end tag, so reading further would consume the
        // following nodes.
        if (reader.isEmpty())
            return;

        // Saved to recognise this element's own end tag among nested elements.
        String nodeName = reader.getName();
        boolean readNext = false;

        // Reads until the end element of this node; a child that already advanced the reader sets readNext.
        while ((readNext || reader.hasMoreNodes())
                && (reader.getNodeType() != 15 || !StringHelper.equals(reader.getName(), nodeName))) {
            // Reset on every pass so a flag from the previous child does not stop the next
            // advance.
            readNext = false;
            if (reader.getNodeType() == 1) {
                // A repeated single child replaces the earlier one; repeated list children are
                // appended in document order.
                switch (CHILD_NAMES.indexOf(reader.getName())) {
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
                        pictureOptions = new GenericElement3(reader);
                        // GenericElement3 leaves the reader already past its element, so the loop
                        // must not advance again.
                        readNext = true;
                        break;
                    case 5:
                        ChartSeries dataPoint = new ChartSeries(reader);
                        dataPoints.addItem(dataPoint);
                        break;
                    case 6:
                        dataLabels = new DataLabels3(reader);
                        break;
                    case 7:
                        Trendline trendline = new Trendline(reader);
                        trendlines.addItem(trendline);
                        break;
                    case 8:
                        ErrorBars errorBar = new ErrorBars(reader);
                        errorBars.addItem(errorBar);
                        break;
                    case 9:
                        categories = new CategorySource(reader);
                        break;
                    case 10:
                        values = new DataSource(reader);
                        break;
                    case 11:
                        extensions = new ExtensionList3(reader);
                        break;
                    default:
                        // Unknown elements are skipped whole; skip already moves the reader on,
                        // hence readNext.
                        reader.skip();
                        readNext = true;
                        break;
                }
            }
        }
    }

    public ChartSeries7() {
        initLists();

        // idx and order are created here because writeElement writes them unconditionally.
        index = new LongValue();
        order = new LongValue();
    }

    private void initLists() {
        dataPoints = new List<ChartSeries>();
        trendlines = new List<Trendline>();
        errorBars = new List<ErrorBars>();
    }

    /**
     * Writes the element.
     *
     * @param prefix
     * 	The prefix.
     * @param writer
     * 	The writer.
     * @param elementName
     * 	The element name.
     */
    @Override
    public void writeElement(String prefix, XmlWriter writer, String elementName) {
        // Children are written in a fixed order with the "c" prefix: idx, order, tx, spPr,
        // pictureOptions, dPt, dLbls, trendline, errBars, cat, val, extLst.
        writer.writeStartElement(prefix, elementName, null);

        index.writeElement("c", writer, "idx");
        order.writeElement("c", writer, "order");

        if (text != null)
            text.writeElement("c", writer, "tx");

        if (shapeProperties != null)
            shapeProperties.writeElement("c", writer, "spPr");

        if (pictureOptions != null) {
            pictureOptions.writeElement("c", writer, "pictureOptions");
        }

        Iterator iterator = dataPoints.iterator();
        try {
            while (iterator.hasNext()) {
                ((ChartSeries) iterator.next()).writeElement("c", writer, "dPt");
            }
        } finally {
            // Each iterator is disposed in finally when it is IDisposable, even if writing throws.
            if (TypeCheck.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        if (dataLabels != null)
            dataLabels.writeElement("c", writer, "dLbls");

        Iterator iterator1 = trendlines.iterator();
        try {
            while (iterator1.hasNext()) {
                ((Trendline) iterator1.next()).writeElement("c", writer, "trendline");
            }
        } finally {
            if (TypeCheck.isInstance(iterator1, IDisposable.class)) {
                ((IDisposable) iterator1).dispose();
            }
        }

        Iterator iterator2 = errorBars.iterator();
        try {
            while (iterator2.hasNext()) {
                ((ErrorBars) iterator2.next()).writeElement("c", writer, "errBars");
            }
        } finally {
            if (TypeCheck.isInstance(iterator2, IDisposable.class)) {
                ((IDisposable) iterator2).dispose();
            }
        }

        if (categories != null)
            categories.writeElement("c", writer, "cat");

        if (values != null)
            values.writeElement("c", writer, "val");

        if (extensions != null)
            extensions.writeElement("c", writer, "extLst");

        writer.writeEndElement();
    }

    /**
     * Creates the series text element.
     *
     * @return The new series text.
     */
    @Override
    public SeriesText getTertiaryOutline() {
        // Create-once: throws if a tx element already exists, whether read from XML or created
        // earlier. The other single-child creators follow the same rule.
        if (this.text != null)
            throw new Exception("Only one <tx> element can be added.");

        this.text = new SeriesText();
        return this.text;
    }

    /**
     * Creates the shape properties.
     *
     * @return The new shape properties.
     */
    @Override
    public ShapeProperties5 getSecondaryOutline() {
        if (this.shapeProperties != null)
            throw new Exception("Only one <spPr> element can be added.");

        this.shapeProperties = new ShapeProperties5();
        return this.shapeProperties;
    }

    /**
     * Sets the picture options from the specified element.
     *
     * @param element
     * 	The element.
     */
    @Override
    public final void visit(XmlContentWrapper element) {
        // Replaces any existing picture options without a check; an element that is not a
        // GenericElement3 fails at the cast.
        pictureOptions = ((GenericElement3) element);
    }

    /**
     * Adds a new data point.
     *
     * @return The new data point.
     */
    @Override
    public ChartSeries getSeries() {
        // Each call appends a new data point and returns it.
        ChartSeries dataPoint = new ChartSeries();
        this.dataPoints.addItem(dataPoint);
        return dataPoint;
    }

    /**
     * Creates the data labels.
     *
     * @return The new data labels.
     */
    @Override
    public DataLabels3 getLegendFill() {
        if (this.dataLabels != null)
            throw new Exception("Only one <dLbls> element can be added.");

        this.dataLabels = new DataLabels3();
        return this.dataLabels;
    }

    /**
     * Adds a new trendline.
     *
     * @return The new trendline.
     */
    @Override
    public Trendline getAxis() {
        Trendline trendline = new Trendline();
        this.trendlines.addItem(trendline);
        return trendline;
    }

    /**
     * Adds new error bars.
     *
     * @return The new error bars.
     */
    @Override
    public ErrorBars getDataPoint() {
        ErrorBars errorBar = new ErrorBars();
        this.errorBars.addItem(errorBar);
        return errorBar;
    }

    /**
     * Creates the categories.
     *
     * @return The new categories.
     */
    @Override
    public final CategorySource getElementType() {
        if (this.categories != null)
            throw new Exception("Only one <cat> element can be added.");

        this.categories = new CategorySource();
        return this.categories;
    }

    /**
     * Creates the values.
     *
     * @return The new values.
     */
    @Override
    public final DataSource getChildContainer() {
        if (this.values != null)
            throw new Exception("Only one <val> element can be added.");

        this.values = new DataSource();
        return this.values;
    }

    /**
     * Creates the extension list.
     *
     * @return The new extension list.
     */
    @Override
    public CopyableElement getSecondaryEffect() {
        if (this.extensions != null)
            throw new Exception("Only one <extLst> element can be added.");

        this.extensions = new ExtensionList3();
        return this.extensions;
    }

    /**
     * Sets the extension.
     *
     * @param value
     * 	The value.
     */
    @Override
    public void setPrimaryEffect(CopyableElement value) {
        // Replaces the extension list without the create-once check used by getSecondaryEffect.
        extensions = ((ExtensionList3) value);
    }

    /**
     * Gets the index value.
     *
     * @return The index value.
     */
    @Override
    public LongValue getPrimaryFill() {
        return index;
    }

    /**
     * Gets the order value.
     *
     * @return The order value.
     */
    @Override
    public LongValue getSecondaryFill() {
        return order;
    }

    /**
     * Gets the text.
     *
     * @return The text.
     */
    @Override
    public SeriesText getTertiaryFill() {
        return text;
    }

    /**
     * Gets the shape properties.
     *
     * @return The shape properties.
     */
    @Override
    public ShapeProperties5 getPrimaryOutline() {
        return shapeProperties;
    }

    /**
     * Gets the picture options.
     *
     * @return The picture options.
     */
    @Override
    public GenericElement3 getPlotArea() {
        return pictureOptions;
    }

    /**
     * Gets the data points.
     *
     * @return The data points.
     */
    @Override
    public ChartSeries[] getSeriesArray() {
        return dataPoints.toArray(new ChartSeries[0]);
    }

    /**
     * Gets the data labels.
     *
     * @return The data labels.
     */
    @Override
    public DataLabels3 getLegend() {
        return dataLabels;
    }

    /**
     * Gets the trendlines.
     *
     * @return The trendlines.
     */
    @Override
    public Trendline[] getAxisArray() {
        return trendlines.toArray(new Trendline[0]);
    }

    /**
     * Gets the error bars.
     *
     * @return The error bars.
     */
    @Override
    public ErrorBars[] getDataLabelArray() {
        return errorBars.toArray(new ErrorBars[0]);
    }

    /**
     * Gets the categories.
     *
     * @return The categories.
     */
    @Override
    public CategorySource getHeaderStyle() {
        return categories;
    }

    /**
     * Gets the values.
     *
     * @return The values.
     */
    @Override
    public DataSource getHeaderFill() {
        return values;
    }

    /**
     * Gets the extension.
     *
     * @return The extension.
     */
    @Override
    public CopyableElement getPrimaryEffect() {
        return extensions;
    }
}

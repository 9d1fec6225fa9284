/*
 * Models a chart series element with thirteen kinds of children, reading them from XML and writing
 * them back in a fixed order. The reading constructor dispatches on each child's local name
 * through elementNames. Single children go into fields, and the repeatable ones (dPt, trendline,
 * errBars) go into lists. The interface methods come in pairs: creators build a new child, and
 * getters return the current field or an array of a list. A creator throws if its single-valued
 * child already exists, and appends for list-valued children. writeTo emits idx and order first,
 * then each optional child only when present.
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

public class ChartSeries6 extends ElementVisualBase implements ContentHolder, ElementProvider, ScaleHolder
{
    private LongValue index;
    private LongValue order;
    private SeriesText text;
    private ShapeProperties5 shapeProperties;
    private MarkerElement marker;
    /**
     * Collects every dPt child in the order it was read or created. It is empty, not null, after
     * either constructor because initLists runs first.
     */
    private List<ChartSeries> dataPoints;
    private DataLabels3 labels;
    private List<Trendline> trendlines;
    private List<ErrorBars> errorBars;
    private CategorySource xValues;
    private DataSource yValues;
    private OnOffValue smooth;
    private ExtensionList3 extensions;
    /**
     * Maps each child local name to the case index used by the reader. Its order matches the order
     * in which writeTo emits children.
     */
    private static final KeywordTable elementNames;

    public ChartSeries6(final XmlReader reader) {
        // The lists must exist before reading, because the handler appends repeated children to
        // them.
        this.initLists();
        this.readChildren(reader, (XmlElementBase.ChildHandler)new XmlElementBase.ChildHandler() {
            @Override
            public boolean handle(final XmlReader child) {
                // Here a repeated single-valued child, such as a second tx, replaces the earlier
                // one, whereas the creator methods throw in that case.
                switch (ChartSeries6.elementNames.indexOf(reader.getLocalName())) {
                    case 0: {
                        ChartSeries6.this.index = new LongValue(reader);
                        break;
                    }
                    case 1: {
                        ChartSeries6.this.order = new LongValue(reader);
                        break;
                    }
                    case 2: {
                        ChartSeries6.this.text = new SeriesText(reader);
                        break;
                    }
                    case 3: {
                        ChartSeries6.this.shapeProperties = new ShapeProperties5(reader);
                        break;
                    }
                    case 4: {
                        ChartSeries6.this.marker = new MarkerElement(reader);
                        break;
                    }
                    case 5: {
                        // dPt, trendline and errBars may repeat, so each occurrence is appended
                        // rather than assigned.
                        final ChartSeries dataPoint = new ChartSeries(reader);
                        ChartSeries6.this.dataPoints.addItem(dataPoint);
                        break;
                    }
                    case 6: {
                        ChartSeries6.this.labels = new DataLabels3(reader);
                        break;
                    }
                    case 7: {
                        final Trendline trendline = new Trendline(reader);
                        ChartSeries6.this.trendlines.addItem(trendline);
                        break;
                    }
                    case 8: {
                        final ErrorBars errorBar = new ErrorBars(reader);
                        ChartSeries6.this.errorBars.addItem(errorBar);
                        break;
                    }
                    case 9: {
                        ChartSeries6.this.xValues = new CategorySource(reader);
                        break;
                    }
                    case 10: {
                        ChartSeries6.this.yValues = new DataSource(reader);
                        break;
                    }
                    case 11: {
                        ChartSeries6.this.smooth = new OnOffValue(reader);
                        break;
                    }
                    case 12: {
                        ChartSeries6.this.extensions = new ExtensionList3(reader);
                        break;
                    }
                    // Unknown names return false, leaving the child unclaimed by this handler.
                    default: {
                        return false;
                    }
                }
                return true;
            }
        });
    }
    
    /**
     * Only idx and order are created up front, because writeTo writes them with no null check. The
     * other single children stay null and are omitted on write.
     */
    public ChartSeries6() {
        this.initLists();
        this.index = new LongValue();
        this.order = new LongValue();
    }
    
    private void initLists() {
        this.dataPoints = new List<ChartSeries>();
        this.trendlines = new List<Trendline>();
        this.errorBars = new List<ErrorBars>();
    }
    
    @Override
    public void writeTo(final String s, final XmlWriter xmlWriter, final String s2) {
        // Children follow elementNames order no matter what order they were read or created in.
        // For example, a series with only tx and yVal set writes idx, order, tx, yVal.
        xmlWriter.writeStartElement(s, s2, null);
        this.index.writeElement("c", xmlWriter, "idx");
        this.order.writeElement("c", xmlWriter, "order");
        if (this.text != null) {
            this.text.writeElement("c", xmlWriter, "tx");
        }
        if (this.shapeProperties != null) {
            this.shapeProperties.writeTo("c", xmlWriter, "spPr");
        }
        if (this.marker != null) {
            this.marker.writeContents("c", xmlWriter, "marker");
        }
        final Iterator<ChartSeries> iterator = this.dataPoints.iterator();
        try {
            while (iterator.hasNext()) {
                iterator.next().writeTo("c", xmlWriter, "dPt");
            }
        }
        finally {
            // The finally block releases the iterator when it implements IDisposable, even if a
            // child write throws. The two later loops repeat this pattern.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
        if (this.labels != null) {
            this.labels.writeTo("c", xmlWriter, "dLbls");
        }
        final Iterator<Trendline> iterator2 = this.trendlines.iterator();
        try {
            while (iterator2.hasNext()) {
                iterator2.next().writeTo("c", xmlWriter, "trendline");
            }
        }
        finally {
            if (TypeHelper.isInstance(iterator2, IDisposable.class)) {
                ((IDisposable)iterator2).dispose();
            }
        }
        final Iterator<ErrorBars> iterator3 = this.errorBars.iterator();
        try {
            while (iterator3.hasNext()) {
                iterator3.next().writeTo("c", xmlWriter, "errBars");
            }
        }
        finally {
            if (TypeHelper.isInstance(iterator3, IDisposable.class)) {
                ((IDisposable)iterator3).dispose();
            }
        }
        if (this.xValues != null) {
            this.xValues.writeContent("c", xmlWriter, "xVal");
        }
        if (this.yValues != null) {
            this.yValues.writeTo("c", xmlWriter, "yVal");
        }
        if (this.smooth != null) {
            this.smooth.writeTo("c", xmlWriter, "smooth");
        }
        if (this.extensions != null) {
            this.extensions.writeElement("c", xmlWriter, "extLst");
        }
        xmlWriter.writeEndElement();
    }
    
    @Override
    public SeriesText getTertiaryOutline() {
        // Each single-valued creator allows one successful call per instance. The first call
        // builds, stores and returns an empty child. Later calls throw, including when the child
        // came from reading.
        if (this.text != null) {
            throw new Exception("Only one <tx> element can be added.");
        }
        this.text = new SeriesText();
        return this.text;
    }
    
    @Override
    public ShapeProperties5 getSecondaryOutline() {
        if (this.shapeProperties != null) {
            throw new Exception("Only one <spPr> element can be added.");
        }
        this.shapeProperties = new ShapeProperties5();
        return this.shapeProperties;
    }
    
    @Override
    public MarkerElement getTitleFill() {
        if (this.marker != null) {
            throw new Exception("Only one <marker> element can be added.");
        }
        this.marker = new MarkerElement();
        return this.marker;
    }
    
    /**
     * Repeatable children have no limit: each call appends a new empty dPt and returns it for
     * filling in.
     */
    @Override
    public ChartSeries getSeries() {
        final ChartSeries item = new ChartSeries();
        this.dataPoints.addItem(item);
        return item;
    }
    
    @Override
    public DataLabels3 getLegendFill() {
        if (this.labels != null) {
            throw new Exception("Only one <dLbls> element can be added.");
        }
        this.labels = new DataLabels3();
        return this.labels;
    }
    
    @Override
    public Trendline getAxis() {
        final Trendline item = new Trendline();
        this.trendlines.addItem(item);
        return item;
    }
    
    @Override
    public ErrorBars getDataPoint() {
        final ErrorBars item = new ErrorBars();
        this.errorBars.addItem(item);
        return item;
    }
    
    @Override
    public final CategorySource getContent() {
        if (this.xValues != null) {
            throw new Exception("Only one <xVal> element can be added.");
        }
        this.xValues = new CategorySource();
        return this.xValues;
    }
    
    @Override
    public final DataSource createWriter() {
        if (this.yValues != null) {
            throw new Exception("Only one <yVal> element can be added.");
        }
        this.yValues = new DataSource();
        return this.yValues;
    }
    
    @Override
    public final OnOffValue getScaleValue() {
        if (this.smooth != null) {
            throw new Exception("Only one <smooth> element can be added.");
        }
        this.smooth = new OnOffValue();
        return this.smooth;
    }
    
    @Override
    public CopyableElement getSecondaryEffect() {
        if (this.extensions != null) {
            throw new Exception("Only one <extLst> element can be added.");
        }
        this.extensions = new ExtensionList3();
        return this.extensions;
    }
    
    /**
     * Replaces the extension list without the once-only check. The argument must be an
     * ExtensionList3 or null, otherwise the cast throws ClassCastException.
     */
    @Override
    public void setPrimaryEffect(final CopyableElement copyableElement) {
        this.extensions = (ExtensionList3)copyableElement;
    }
    
    /**
     * Returns the idx child, which is null for a series read from XML that had no idx element.
     */
    @Override
    public LongValue getPrimaryFill() {
        return this.index;
    }
    
    @Override
    public LongValue getSecondaryFill() {
        return this.order;
    }
    
    @Override
    public SeriesText getTertiaryFill() {
        return this.text;
    }
    
    @Override
    public ShapeProperties5 getPrimaryOutline() {
        return this.shapeProperties;
    }
    
    @Override
    public MarkerElement getTitleStyle() {
        return this.marker;
    }
    
    /**
     * Returns the dPt children as an array, in the order they were read or added.
     */
    @Override
    public ChartSeries[] getSeriesArray() {
        return this.dataPoints.toArray(new ChartSeries[0]);
    }
    
    @Override
    public DataLabels3 getLegend() {
        return this.labels;
    }
    
    @Override
    public Trendline[] getAxisArray() {
        return this.trendlines.toArray(new Trendline[0]);
    }
    
    @Override
    public ErrorBars[] getDataLabelArray() {
        return this.errorBars.toArray(new ErrorBars[0]);
    }
    
    @Override
    public CategorySource getBodyStyle() {
        return this.xValues;
    }
    
    @Override
    public DataSource getBodyFill() {
        return this.yValues;
    }
    
    @Override
    public OnOffValue getCaption() {
        return this.smooth;
    }
    
    @Override
    public CopyableElement getPrimaryEffect() {
        return this.extensions;
    }
    
    static {
        elementNames = new KeywordTable("idx", "order", "tx", "spPr", "marker", "dPt", "dLbls", "trendline", "errBars", "xVal", "yVal", "smooth", "extLst");
    }
}

/*
 * Keeps the child parts of an element that is written under prefix "c". It reads them from an
 * XmlReader by child name and writes them back in a fixed order. Each single part can be created
 * once through its factory method, which throws if the part already exists, while data points
 * collect in a list with no limit. The plain getters return the stored parts, which stay null when
 * a child was neither read nor created.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class PieSeries extends ElementVisualBase implements ElementSource {
    /**
     * writeTo writes this field and order without a null check, so both must be non-null before
     * writing.
     */
    private PtCountElement idx;
    private PtCountElement order;
    private SeriesText text;
    private ShapeProperties5 shapeProperties;
    private PtCountElement explosion;
    /**
     * Holds one entry per dPt child or getSeries call; initCollections creates it in both
     * constructors.
     */
    private List<ChartSeries> dataPoints;
    private DataLabels3 dataLabels;
    private CategorySource categories;
    private ChartElementParent values;
    private CharUtils extensionList;

    /**
     * Creates empty idx and order because writeTo writes them without a null check; every other
     * single part starts null.
     */
    public PieSeries() {
        initCollections();
        idx = new PtCountElement();
        order = new PtCountElement();
    }

    /**
     * A name's position is its case number in the reader constructor, e.g. "dPt" is 5 and "extLst"
     * is 9, so reordering the names changes which field a child fills.
     */
    private static final KeywordTable ELEMENT_NAMES = new KeywordTable("idx",
            "order",
            "tx",
            "spPr",
            "explosion",
            "dPt",
            "dLbls",
            "cat",
            "val",
            "extLst"
    );

    public PieSeries(final XmlReader reader) {
        // Must run before parseChild, since a dPt child adds to dataPoints.
        initCollections();
        parseChild(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader element) {
                // Each known child replaces its field, so a repeated single child keeps the last
                // one read; unknown names return false and are not handled here.
                switch (ELEMENT_NAMES.indexOf(reader.getLocalName())) {
                    case 0: {
                        idx = new PtCountElement(reader);
                        break;
                    }

                    case 1: {
                        order = new PtCountElement(reader);
                        break;
                    }

                    case 2: {
                        text = new SeriesText(reader);
                        break;
                    }

                    case 3: {
                        shapeProperties = new ShapeProperties5(reader);
                        break;
                    }

                    case 4: {
                        explosion = new PtCountElement(reader);
                        break;
                    }

                    // dPt is the only repeatable child: each one is appended rather than replacing
                    // the previous one.
                    case 5: {
                        ChartSeries d = new ChartSeries(reader);
                        dataPoints.addItem(d);
                        break;
                    }

                    case 6: {
                        dataLabels = new DataLabels3(reader);
                        break;
                    }

                    case 7: {
                        categories = new CategorySource(reader);
                        break;
                    }

                    case 8: {
                        values = new ChartElementParent(reader);
                        break;
                    }

                    case 9: {
                        extensionList = new CharUtils(reader);
                        break;
                    }

                    default:
                        return false;
                }
                return true;
            }
        });
    }

    private void initCollections() {
        dataPoints = new List<ChartSeries>();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        idx.writeTo("c", writer, "idx");
        order.writeTo("c", writer, "order");
        if (text != null)
            text.writeTo("c", writer, "tx");
        if (shapeProperties != null)
            shapeProperties.writeTo("c", writer, "spPr");
        if (explosion != null)
            explosion.writeTo("c", writer, "explosion");
        Iterator<ChartSeries> iterator = dataPoints.iterator();
        // The finally block disposes the iterator if it implements IDisposable, even when writing
        // a data point throws.
        try {
            while (iterator.hasNext()) {
                iterator.next().writeTo("c", writer, "dPt");
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        if (dataLabels != null)
            dataLabels.writeTo("c", writer, "dLbls");
        if (categories != null)
            categories.writeTo("c", writer, "cat");
        if (values != null)
            values.writeTo("c", writer, "val");
        if (extensionList != null)
            extensionList.writeTo("c", writer, "extLst");

        writer.writeEndElement();
    }

    /**
     * Creates the tx part and returns it for filling in; a second call, or a call after tx was
     * read, throws instead of replacing it. The other single-part factories below follow the same
     * rule.
     */
    @Override
    public SeriesText getTertiaryOutline() {
        if (this.text != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <tx> element can be added.");
        }
        this.text = new SeriesText();
        return this.text;
    }

    @Override
    public ShapeProperties5 getSecondaryOutline() {
        if (this.shapeProperties != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <spPr> element can be added.");
        }
        this.shapeProperties = new ShapeProperties5();
        return this.shapeProperties;
    }

    @Override
    public PtCountElement getFrameOutline() {
        if (this.explosion != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <explosion> element can be added.");
        }
        this.explosion = new PtCountElement();
        return this.explosion;
    }

    @Override
    public ChartSeries getSeries() {
        ChartSeries d = new ChartSeries();
        this.dataPoints.addItem(d);
        return d;
    }

    @Override
    public DataLabels3 getLegendFill() {
        if (this.dataLabels != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <dLbls> element can be added.");
        }
        this.dataLabels = new DataLabels3();
        return this.dataLabels;
    }

    @Override
    public final CategorySource getElementType() {
        if (this.categories != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <cat> element can be added.");
        }
        this.categories = new CategorySource();
        return this.categories;

    }

    @Override
    public final ChartElementParent getChildContainer() {
        if (this.values != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <val> element can be added.");
        }
        this.values = new ChartElementParent();
        return this.values;
    }

    @Override
    public ExtensionBase getSecondaryEffect() {
        if (this.extensionList != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <extLst> element can be added.");
        }
        this.extensionList = new CharUtils();
        return this.extensionList;
    }

    /**
     * Replaces the extension list without the once-only check; the cast throws ClassCastException
     * for any ExtensionBase that is not a CharUtils.
     */
    @Override
    public void setPrimaryEffect(ExtensionBase extension) {
        this.extensionList = (CharUtils) extension;
    }

    /**
     * The getters from here on only return the stored part and create nothing, so they may return
     * null.
     */
    @Override
    public PtCountElement getPrimaryFill() {
        return idx;
    }

    @Override
    public PtCountElement getSecondaryFill() {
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
    public PtCountElement getFrameFill() {
        return explosion;
    }

    @Override
    public ChartSeries[] getSeriesArray() {
        return dataPoints.toArray(new ChartSeries[]{});
    }

    @Override
    public DataLabels3 getLegend() {
        return dataLabels;
    }

    @Override
    public CategorySource getHeaderStyle() {
        return categories;
    }

    @Override
    public ChartElementParent getHeaderFill() {
        return values;
    }

    @Override
    public ExtensionBase getPrimaryEffect() {
        return extensionList;
    }

}

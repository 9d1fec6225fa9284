/*
 * Represents a bar chart element holding its direction, grouping, series, labels, gap sizes,
 * shape, axis ids and extension list. The reading constructor dispatches each child of the
 * XmlReader by local name into a field or a list. writeElement writes them in a fixed order under
 * the "c" prefix, and the interface methods act as factories or getters for each part.
 * Single-valued parts other than barDir stay null until they are read or created, and their
 * factories throw if the part already exists. Series and axis ids are kept in lists that accept
 * any number of entries.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.slides.internal.in.TypeUtil;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.Xml.XmlReader;

import java.util.Iterator;

/// <summary>
/// &lt;barChart&gt; element.
/// </summary>
public class BarChart2 extends com.belvovio.signature.internal.c.a.s.internal.markup2.DocumentElement2
        implements com.belvovio.signature.internal.c.a.s.internal.markup2.IStyleSource,
        com.belvovio.signature.internal.slides.internal.markup2.XmlWriteable,
        com.belvovio.signature.internal.c.a.s.internal.markup2.ContentSource,
        com.belvovio.signature.internal.c.a.s.internal.markup2.ElementSource2,
        com.belvovio.signature.internal.c.a.s.internal.markup2.EffectListHolder {
    /**
     * barDir is written without a null check, which is why the no-argument constructor creates it.
     */
    private BarDirection barDirection;
    private BarGrouping grouping;
    private OnOffValue varyColors;
    /**
     * Repeatable children, kept in document order. Both lists are created before parsing so the
     * child handler can append to them.
     */
    private List<ChartSeries2> series;
    private DataLabels3 dataLabels;
    private PercentageElement gapWidth;
    private PercentageElement gapDepth;
    private BoxValueElement shape;
    private List<IntValue3> axisIds;
    private ExtensionList3 extensionList;

    /**
     * Child element names; each switch case number is the position of a name in this list.
     */
    private static final KeywordTable elementNames = new KeywordTable(
            "barDir",
            "grouping",
            "varyColors",
            "ser",
            "dLbls",
            "gapWidth",
            "gapDepth",
            "shape",
            "axId",
            "extLst"
    );

    public BarChart2(final XmlReader reader) {

        // The lists must exist before parseChildren runs, because cases 3 and 8 append to them.
        initLists();

        parseChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {

                // Unknown element names return false to parseChildren. A repeated single-valued
                // part overwrites the earlier one.
                switch (elementNames.indexOf(reader.getLocalName())) {
                    case 0:
                        barDirection = new BarDirection(reader);
                        break;
                    case 1:
                        grouping = new BarGrouping(reader);
                        break;
                    case 2:
                        varyColors = new OnOffValue(reader);
                        break;
                    case 3:
                        // Each ser child appends a new series, so series keep their input order.
                        ChartSeries2 chartSeries = new ChartSeries2(reader);
                        series.addItem(chartSeries);
                        break;
                    case 4:
                        dataLabels = new DataLabels3(reader);
                        break;
                    case 5:
                        gapWidth = new PercentageElement(reader);
                        break;
                    case 6:
                        gapDepth = new PercentageElement(reader);
                        break;
                    case 7:
                        shape = new BoxValueElement(reader);
                        break;
                    case 8:
                        IntValue3 axisId = new IntValue3(reader);
                        axisIds.addItem(axisId);
                        break;
                    case 9:
                        extensionList = new ExtensionList3(reader);
                        break;
                    default:
                        return false;
                }

                return true;

            }

        });
    }

    /**
     * Initializes a new instance of the class.
     */
    public BarChart2() {
        // Authoring path: only barDir is created, since it is the one part writeElement writes
        // unconditionally.
        initLists();
        barDirection = new BarDirection();
    }

    private void initLists() {
        this.series = new List<ChartSeries2>();
        this.axisIds = new List<IntValue3>();
    }


    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        // Children are written in a fixed order: barDir, grouping, varyColors, ser, dLbls,
        // gapWidth, gapDepth, shape, axId, extLst. Null optional parts are skipped.
        writer.writeStartElement(prefix, localName, null);

        this.barDirection.writeTo("c", writer, "barDir");

        if (this.grouping != null) {
            this.grouping.writeTo("c", writer, "grouping");
        }

        if (this.varyColors != null) {
            this.varyColors.writeTo("c", writer, "varyColors");
        }

        // Series are written in list order. The finally block disposes the iterator if it
        // implements IDisposable, even when a write throws.
        Iterator iterator = this.series.iterator();
        try {
            while (iterator.hasNext()) {
                ((ChartSeries2) iterator.next()).writeTo("c", writer, "ser");
            }
        } finally {
            if (TypeUtil.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        if (this.dataLabels != null) {
            this.dataLabels.writeTo("c", writer, "dLbls");
        }

        if (this.gapWidth != null) {
            this.gapWidth.writeTo("c", writer, "gapWidth");
        }

        if (this.gapDepth != null) {
            this.gapDepth.writeTo("c", writer, "gapDepth");
        }

        if (this.shape != null) {
            this.shape.writeTo("c", writer, "shape");
        }

        // Axis ids follow the same iterate-and-dispose pattern; an empty list writes no axId
        // elements.
        Iterator axisIterator = this.axisIds.iterator();
        try {
            while (axisIterator.hasNext()) {
                ((IntValue3) axisIterator.next()).writeTo("c", writer, "axId");
            }
        } finally {
            if (TypeUtil.isInstance(axisIterator, IDisposable.class)) {
                ((IDisposable) axisIterator).dispose();
            }
        }

        if (this.extensionList != null) {
            this.extensionList.writeTo("c", writer, "extLst");
        }

        writer.writeEndElement();
    }

    /**
     * Creates &lt;grouping&gt; element.
     */
    public final BarGrouping createGrouping() {
        // Create-once factory: a second call throws rather than replacing the existing grouping,
        // whether that grouping was read or created.
        if (this.grouping != null) {
            throw new com.belvovio.signature.internal.slides.exceptions.Exception("Only one <grouping> element can be added.");
        }

        this.grouping = new BarGrouping();
        return this.grouping;
    }

    /**
     * Creates &lt;varyColors&gt; element.
     */
    @Override
    public final OnOffValue getEffectList() {
        // Creates and stores the varyColors part. It throws if one is already present, whether
        // read or created.
        if (this.varyColors != null) {
            throw new com.belvovio.signature.internal.slides.exceptions.Exception("Only one <varyColors> element can be added.");
        }

        this.varyColors = new OnOffValue();
        return this.varyColors;
    }

    /**
     * Creates a new &lt;ser&gt; element and adds it to the collection.
     */
    @Override
    public ElementVisualBase getChildElement() {
        // Unlike the single-part factories, this never throws; each call appends another series.
        ChartSeries2 series = new ChartSeries2();
        this.series.addItem(series);
        return series;
    }

    /**
     * Creates &lt;dLbls&gt; element.
     */
    @Override
    public final DataLabels3 getPart() {
        // Creates dLbls once; a second call throws.
        if (this.dataLabels != null) {
            throw new com.belvovio.signature.internal.slides.exceptions.Exception("Only one <dLbls> element can be added.");
        }

        this.dataLabels = new DataLabels3();
        return this.dataLabels;
    }

    /**
     * Creates &lt;gapWidth&gt; element.
     */
    @Override
    public final PercentageElement getElement() {
        // Creates gapWidth once; a second call throws.
        if (this.gapWidth != null) {
            throw new com.belvovio.signature.internal.slides.exceptions.Exception("Only one <gapWidth> element can be added.");
        }

        this.gapWidth = new PercentageElement();
        return this.gapWidth;
    }

    /**
     * Creates &lt;gapDepth&gt; element.
     */
    @Override
    public final PercentageElement finish() {
        // Creates gapDepth once; a second call throws.
        if (this.gapDepth != null) {
            throw new com.belvovio.signature.internal.slides.exceptions.Exception("Only one <gapDepth> element can be added.");
        }

        this.gapDepth = new PercentageElement();
        return this.gapDepth;
    }

    /**
     * Creates &lt;shape&gt; element.
     */
    @Override
    public BoxValueElement createShape() {
        // Creates shape once; a second call throws.
        if (this.shape != null) {
            throw new com.belvovio.signature.internal.slides.exceptions.Exception("Only one <shape> element can be added.");
        }

        this.shape = new BoxValueElement();
        return this.shape;
    }

    /**
     * Creates a new &lt;axId&gt; element and adds it to the collection.
     */
    @Override
    public final IntValue3 getStyle() {
        // Appends a new axis id on every call, in the same way getChildElement appends series.
        IntValue3 value = new IntValue3();
        this.axisIds.addItem(value);
        return value;
    }

    @Override
    public void setExtension(CopyableElement extension) {
        // The extension is stored by cast. null passes the cast and removes extLst from the
        // output; an object that is not an ExtensionList3 raises ClassCastException.
        this.extensionList = (ExtensionList3) extension;
    }


    /**
     * Gets the &lt;barDir&gt; element.
     */
    @Override
    public BarDirection getDefaultDrawing() {
        return this.barDirection;
    }

    /**
     * Gets the &lt;grouping&gt; element.
     */
    public final BarGrouping getGrouping() {
        return this.grouping;
    }

    /**
     * Gets the &lt;varyColors&gt; element.
     */
    @Override
    public OnOffValue getVaryColors() {
        return this.varyColors;
    }

    /**
     * Gets the &lt;ser&gt; elements.
     */
    @Override
    public ElementVisualBase[] getChildElements() {
        return this.series.toArray(new ChartSeries2[0]);
    }

    /**
     * Gets the &lt;dLbls&gt; element.
     */
    @Override
    public DataLabels3 getPosition() {
        return this.dataLabels;
    }

    /**
     * Gets the &lt;gapWidth&gt; element.
     */
    @Override
    public PercentageElement getGapWidth() {
        return this.gapWidth;
    }

    /**
     * Gets the &lt;gapDepth&gt; element.
     */
    @Override
    public PercentageElement getGapDepth() {
        return this.gapDepth;
    }

    /**
     * Gets the &lt;shape&gt; element.
     */
    @Override
    public BoxValueElement getShape() {
        return this.shape;
    }

    /**
     * Gets the &lt;axId&gt; elements.
     */
    @Override
    public IntValue3[] getChildArray() {
        return this.axisIds.toArray(new IntValue3[0]);
    }

    /**
     * Gets &lt;extLst&gt; element.
     */
    @Override
    public CopyableElement getExtension() {
        return this.extensionList;
    }
}

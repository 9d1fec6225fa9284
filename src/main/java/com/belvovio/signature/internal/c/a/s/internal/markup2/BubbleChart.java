/*
 * Models a bubble chart element: optional settings, a list of series, axis id entries and an
 * extension list, read from XML children and written back in a fixed order. The reader constructor
 * dispatches each child by local name through the keyword table. It appends ser and axId children
 * to their lists and replaces the single-valued fields. The default constructor instead seeds two
 * empty axis id entries. The factory methods create each single child at most once and throw if it
 * already exists, while getChildElement appends a new series on every call. write emits the
 * non-null optional children, all series, and then the first two axis ids.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class BubbleChart extends DocumentElement2 implements ContentSource, EffectListHolder
{
    private OnOffValue varyColors;
    private List<BubbleSeries> series;
    private DataLabels3 dataLabels;
    private OnOffValue bubble3D;
    private LongValue2 bubbleScale;
    private OnOffValue showNegBubbles;
    private VmlAreaElement sizeRepresents;

    /**
     * write always reads indexes 0 and 1 through getFirstChild and getSecondChild; entries after
     * the second are kept but never written.
     */
    private List<IntValue3> axIds;

    private ExtensionList3 extLst;

    /**
     * The index of a name in this table selects the case in the child handler.
     */
    private static final KeywordTable keywords = new KeywordTable(
        "varyColors",
        "ser",
        "dLbls",
        "bubble3D",
        "bubbleScale",
        "showNegBubbles",
        "sizeRepresents",
        "axId",
        "extLst");

    public BubbleChart()
    {
        this.resetLists();

        // Two empty entries are added so that getFirstChild and getSecondChild have items at
        // indexes 0 and 1 when a chart is built in code.
        axIds.addItem(new IntValue3());
        axIds.addItem(new IntValue3());
    }

    public BubbleChart(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader reader)
    {
        this.resetLists();

        readChildren(reader, new ChildHandler()
        {
            @Override
            public boolean handle(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader element)
            {
                // A single-valued child that appears twice keeps the later one, while ser and axId
                // children accumulate in their lists.
                switch (keywords.indexOf(reader.getLocalName()))
                {
                    case 0:
                        varyColors = new OnOffValue(reader);
                        break;

                    case 1:
                        BubbleSeries bubbleSeries = new BubbleSeries(reader);
                        series.addItem(bubbleSeries);
                        break;

                    case 2:
                        dataLabels = new DataLabels3(reader);
                        break;

                    case 3:
                        bubble3D = new OnOffValue(reader);
                        break;

                    case 4:
                        bubbleScale = new LongValue2(reader);
                        break;

                    case 5:
                        showNegBubbles = new OnOffValue(reader);
                        break;

                    case 6:
                        sizeRepresents = new VmlAreaElement(reader);
                        break;

                    case 7:
                        IntValue3 axId = new IntValue3(reader);
                        axIds.addItem(axId);
                        break;

                    case 8:
                        extLst = new ExtensionList3(reader);
                        break;

                    default:
                        // Unknown child names return false to report that they were not handled
                        // here.
                        return false;
                }
                return true;
            }
        });
    }

    private void resetLists()
    {
        this.series = new List<BubbleSeries>();
        this.axIds = new List<IntValue3>();
    }

    @Override
    public void write(String prefix, com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);

        if (this.varyColors != null)
            this.varyColors.write("c", writer, "varyColors");

        // The finally block disposes the iterator only when it implements IDisposable, and it runs
        // even if writing a series throws.
        Iterator iterator = this.series.iterator();
        try
        {
            while (iterator.hasNext())
                ((BubbleSeries)iterator.next()).write("c", writer, "ser");
        }
        finally
        {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable)iterator).dispose();
        }

        if (this.dataLabels != null)
            this.dataLabels.write("c", writer, "dLbls");

        if (this.bubble3D != null)
            this.bubble3D.write("c", writer, "bubble3D");

        if (this.bubbleScale != null)
            this.bubbleScale.write("c", writer, "bubbleScale");

        if (this.showNegBubbles != null)
            this.showNegBubbles.write("c", writer, "showNegBubbles");

        if (this.sizeRepresents != null)
            this.sizeRepresents.write("c", writer, "sizeRepresents");

        // Exactly two axId elements are written, from list positions 0 and 1.
        this.getFirstChild().write("c", writer, "axId");
        this.getSecondChild().write("c", writer, "axId");

        if (this.extLst != null)
            this.extLst.write("c", writer, "extLst");

        writer.writeEndElement();
    }

    @Override
    public final OnOffValue getEffectList()
    {
        // Throws if varyColors is already set, so this can succeed at most once per chart.
        if (varyColors != null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <varyColors> element can be added.");

        varyColors = new OnOffValue();
        return varyColors;
    }

    @Override
    public ElementVisualBase getChildElement()
    {
        // Unlike the single-child factories, this never throws: each call appends a new empty
        // series and returns it for the caller to fill.
        BubbleSeries region = new BubbleSeries();
        series.addItem(region);
        return region;
    }

    @Override
    public final DataLabels3 getPart()
    {
        if (dataLabels != null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <dLbls> element can be added.");

        dataLabels = new DataLabels3();
        return dataLabels;
    }

    public final LongValue2 createBubbleScale()
    {
        if (bubbleScale != null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <bubbleScale> element can be added.");

        bubbleScale = new LongValue2();
        return bubbleScale;
    }

    public final OnOffValue createShowNegBubbles()
    {
        if (showNegBubbles != null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <showNegBubbles> element can be added.");

        showNegBubbles = new OnOffValue();
        return showNegBubbles;
    }

    public final VmlAreaElement createSizeRepresents()
    {
        if (sizeRepresents != null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <sizeRepresents> element can be added.");

        sizeRepresents = new VmlAreaElement();
        return sizeRepresents;
    }

    @Override
    public void setExtension(CopyableElement extension)
    {
        // The cast fails with ClassCastException for any type other than ExtensionList3, and a
        // null argument clears the extension list.
        this.extLst = (ExtensionList3)extension;
    }

    @Override
    public OnOffValue getVaryColors()
    {
        return varyColors;
    }

    @Override
    public ElementVisualBase[] getChildElements()
    {
        return series.toArray(new BubbleSeries[0]);
    }

    @Override
    public DataLabels3 getPosition()
    {
        return dataLabels;
    }

    @Override
    public OnOffValue getBubble3D()
    {
        return bubble3D;
    }

    @Override
    public LongValue2 getBubbleScale()
    {
        return bubbleScale;
    }

    @Override
    public OnOffValue getShowNegBubbles()
    {
        return showNegBubbles;
    }

    @Override
    public VmlAreaElement getSizeRepresents()
    {
        return sizeRepresents;
    }

    @Override
    public IntValue3 getFirstChild()
    {
        // Reads position 0 of axIds; a chart read from XML has an entry here only if the input had
        // at least one axId child.
        return axIds.get_Item(0);
    }

    @Override
    public IntValue3 getSecondChild()
    {
        return axIds.get_Item(1);
    }

    @Override
    public CopyableElement getExtension()
    {
        return extLst;
    }
}

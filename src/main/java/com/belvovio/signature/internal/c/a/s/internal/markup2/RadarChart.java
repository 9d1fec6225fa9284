/*
 * Models a radar chart element: it reads radar style, vary-colors, series, data labels, axis ids
 * and an extension list, and writes them back in that fixed order. The interface methods either
 * expose these children or create them: the creators for vary-colors and data labels allow one
 * instance each and throw on a second, while each call to getChildElement appends a new series.
 * writeTo needs radarStyle set and at least two entries in axisIds; the parameterless constructor
 * supplies both.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.yd;

import java.util.Iterator;

public class RadarChart extends DocumentElement2 implements ContentSource, EffectListHolder
{
    private IntVal radarStyle;
    private OnOffValue varyColors;
    private List<ChartSeries3> series;
    private DataLabels3 dataLabels;
    private List<IntValue3> axisIds;
    private ExtensionList3 extensionList;

    public RadarChart(yd reader)
    {
        initLists();
        this.readChildren(reader, new ChildHandler()
        {
            @Override
            public boolean handle(yd child)
            {
                // Repeated ser and axId children are appended in document order; each other child
                // replaces any earlier one of the same name.
                switch (SERIES_NAMES.indexOf(reader.t9()))
                {
                    case 0:
                        radarStyle = new IntVal(reader);
                        break;
                    case 1:
                        varyColors = new OnOffValue(reader);
                        break;
                    case 2:
                        ChartSeries3 chartSeries = new ChartSeries3(reader);
                        series.addItem(chartSeries);
                        break;
                    case 3:
                        dataLabels = new DataLabels3(reader);
                        break;
                    case 4:
                        IntValue3 axId = new IntValue3(reader);
                        axisIds.addItem(axId);
                        break;
                    case 5:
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
     * Seeds the two axis ids that writeTo reads through getFirstChild and getSecondChild, plus a
     * default radar style.
     */
    public RadarChart()
    {
        initLists();
        radarStyle = new IntVal();
        axisIds.addItem(new IntValue3());
        axisIds.addItem(new IntValue3());
    }

    private void initLists()
    {
        series = new List<ChartSeries3>();
        axisIds = new List<IntValue3>();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);
        // radarStyle is written without a null check; after the reader constructor it is set only
        // if a radarStyle child was read.
        radarStyle.writeTo("c", writer, "radarStyle");
        if (varyColors != null)
            varyColors.writeTo("c", writer, "varyColors");
        Iterator iterator = series.iterator();
        try
        {
            while (iterator.hasNext())
                ((ChartSeries3) iterator.next()).writeTo("c", writer, "ser");
        }
        finally
        {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
        if (dataLabels != null)
            dataLabels.writeTo("c", writer, "dLbls");
        // Only entries 0 and 1 of axisIds are written, so a third axId read from input is not
        // written back, and two entries must exist.
        this.getFirstChild().writeTo("c", writer, "axId");
        this.getSecondChild().writeTo("c", writer, "axId");
        if (extensionList != null)
            extensionList.writeTo("c", writer, "extLst");
        writer.writeEndElement();
    }


    @Override
    public final OnOffValue getEffectList()
    {
        // Creating the vary-colors element is allowed once; a second call throws, even if the
        // first object was never filled in.
        if (this.varyColors != null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <varyColors> element can be added.");
        this.varyColors = new OnOffValue();
        return this.varyColors;
    }

    @Override
    public ElementVisualBase getChildElement()
    {
        // Each call adds a new empty series at the end of the list and returns it for the caller
        // to fill.
        ChartSeries3 chartSeries = new ChartSeries3();
        series.addItem(chartSeries);
        return chartSeries;
    }

    @Override
    public final DataLabels3 getPart()
    {
        if (this.dataLabels != null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <dLbls> element can be added.");
        this.dataLabels = new DataLabels3();
        return this.dataLabels;
    }

    @Override
    public void setExtension(CopyableElement extension)
    {
        // The cast means only an ExtensionList3 can be stored; any other CopyableElement throws
        // ClassCastException.
        extensionList = (ExtensionList3) extension;
    }

    @Override
    public IntVal getRadarStyle()
    {
        return radarStyle;
    }

    @Override
    public OnOffValue getVaryColors()
    {
        return varyColors;
    }

    @Override
    public ElementVisualBase[] getChildElements()
    {
        return series.toArray(new ChartSeries3[]{});
    }

    @Override
    public DataLabels3 getPosition()
    {
        return dataLabels;
    }

    @Override
    public IntValue3 getFirstChild()
    {
        return axisIds.get_Item(0);
    }

    @Override
    public IntValue3 getSecondChild()
    {
        return axisIds.get_Item(1);
    }

    @Override
    public CopyableElement getExtension()
    {
        return extensionList;
    }


    /**
     * Positions in this table are the case numbers in the reader constructor's switch.
     */
    private static final KeywordTable SERIES_NAMES = new KeywordTable(
            "radarStyle",
            "varyColors",
            "ser",
            "dLbls",
            "axId",
            "extLst");
}

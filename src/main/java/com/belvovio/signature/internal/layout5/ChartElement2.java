package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

/**
 Represents chart data.
 */
final class ChartElement2 extends StyleReference
{
    public ChartElement2(StyleTable document)
    {
        super(document);
    }

    /**
     Index value for the element.
     */
    private int index;

    public final int getIndex()
    {
        return index;
    }

    public final void setIndex(int value)
    {
        index = value;
    }

    /**
     Name of the element.
     */
    private String name;

    public final String getName()
    {
        return name;
    }

    public final void setName(String value)
    {
        name = value;
    }

    /**
     Type of the data of the element.
     */
    private TitleData contentType;

    final TitleData getContentType()
    {
        return contentType;
    }

    final void setContentType(TitleData value)
    {
        contentType = value;
    }

    /**
     Name of a chart data source.
     */
    private String chartSource;

    /**
     Gets a name of a chart data source.
     */
    public final String getChartSource()
    {
        return chartSource;
    }

    /**
     Sets a name of a chart data source.
     */
    public final void setChartSource(String value)
    {
        chartSource = value;
    }

    private String refId;

    /**
     Chart Id reference.
     */
    public final void setRefId(String value)
    {
        refId = value;
    }

    private String altRefId;

    /**
     Alternative Chart Id reference.
     */
    public final void setAltRefId(String value)
    {
        altRefId = value;
    }

    /**
     Gets a refId chart.
     */
    public final CacheHolder getRefChart()
    {
        // A null or empty refId gives null without a lookup. Otherwise the reference is resolved
        // among "chart" styles and cast to CacheHolder.
        if (StringUtil2.isNotNullOrEmpty(refId))
        {
            return (CacheHolder)document.findStyleAny(refId, "chart");
        }
        return null;
    }

    /**
     Gets an altRefId chart.
     */
    public final CacheHolder getAltChart()
    {
        // Same lookup as getRefChart, using the alternative reference.
        if (StringUtil2.isNotNullOrEmpty(altRefId))
        {
            return (CacheHolder)document.findStyleAny(altRefId, "chart");
        }
        return null;
    }

    /**
     Lazily created chart data.
     */
    private ShapeProperties2 chartData;

    /**
     Gets chart data.
     */
    public final ShapeProperties2 getChartData()
    {
        if (chartData == null)
        {
            // Built once on first access and cached. Later changes to refId or altRefId do not
            // rebuild it.
            chartData = new ShapeProperties2(findChart().getCache());
        }
        return chartData;
    }
}

/*
 * Holds a chart element's line, area, shape properties and object options, each created on first
 * request and tied to the chart given at construction. The plain accessors create a part when
 * missing, while the IfSet accessors return it or null without creating it, so callers can tell
 * which parts were ever touched. copyFrom copies only the parts the source has created: for each
 * one it creates the matching part here if needed and copies into it, leaving other parts here
 * unchanged.
 */
package com.belvovio.signature.internal.shapes4;

class ChartFormatProperties
{
    private Chart chart;
    private Line line;
    private Area area;
    private ShapePropertyCollection shapeProperties;
    private ChartObjectFormat chartObjectOptions;

    public ChartFormatProperties(Chart chart)
    {
        this.chart = chart;
    }

    void copyFrom(ChartFormatProperties source, CopyOptions options)
    {
        if (source.line != null)
        {
            this.lineFormat().a(source.line, options);
        }

        if (source.area != null)
        {
            this.areaFormat().a(source.area, options);
        }

        if (source.shapeProperties != null)
        {
            this.shapeProperties().a(source.shapeProperties, options);
        }

        if (source.chartObjectOptions != null)
        {
            this.chartObjectOptions().copyFrom(source.chartObjectOptions, options);
        }
    }

    public Line lineFormat()
    {
        if (line == null)
        {
            line = new Line(chart, this);
        }
        return line;
    }

    Line lineFormatIfSet()
    {
        return line;
    }

    public Area areaFormat()
    {
        if (area == null)
        {
            area = new Area(chart, this);
        }
        return area;
    }

    Area areaFormatIfSet()
    {
        return area;
    }

    ShapePropertyCollection shapeProperties()
    {
        if (shapeProperties == null)
        {
            shapeProperties = new ShapePropertyCollection(chart, this, 18);
        }
        return shapeProperties;
    }

    /**
     * Gets the instance of chartObjectFormat object of a chart.
     *
     * @return the instance of chartObjectFormat object of a chart
     */
    public ChartObjectFormat chartObjectOptions()
    {
        if (chartObjectOptions == null)
        {
            // Built from chart.getChartObject() at the time of the first call.
            chartObjectOptions = new ChartObjectFormat(chart.getChartObject());
        }
        return chartObjectOptions;
    }

    ChartObjectFormat chartObjectOptionsIfSet()
    {
        return chartObjectOptions;
    }
}

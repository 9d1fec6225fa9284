/*
 * Holds a chart's plot area, legend and three axis elements as plain get and set pairs on top of
 * ChartSeriesBase. It is constructed from an IChart. The setters store whatever they are given,
 * null included, without checks.
 */
package com.belvovio.signature.internal.slides;

class ChartAxes extends ChartSeriesBase {
    private com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeProperties5 plotArea;
    public final com.belvovio.signature.internal.c.a.s.internal.markup2.ExtensionList getAxisX()
    {
        return axisX;
    }

    public final void setAxisX(com.belvovio.signature.internal.c.a.s.internal.markup2.ExtensionList value)
    {
        axisX = value;
    }

    public final com.belvovio.signature.internal.c.a.s.internal.markup2.ExtensionList getAxisY()
    {
        return axisY;
    }

    public final void setAxisY(com.belvovio.signature.internal.c.a.s.internal.markup2.ExtensionList value)
    {
        axisY = value;
    }

    public final com.belvovio.signature.internal.c.a.s.internal.markup2.ExtensionList getAxisZ()
    {
        return axisZ;
    }

    public final void setAxisZ(com.belvovio.signature.internal.c.a.s.internal.markup2.ExtensionList value)
    {
        axisZ = value;
    }

    /**
     * Three axis slots share the ExtensionList type and are independent of one another; setting
     * one does not touch the others.
     */
    private com.belvovio.signature.internal.c.a.s.internal.markup2.ExtensionList axisX;
    private com.belvovio.signature.internal.c.a.s.internal.markup2.ExtensionList axisY;
    private com.belvovio.signature.internal.c.a.s.internal.markup2.ExtensionList axisZ;
    private com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement legend;
    public final com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeProperties5 getPlotArea()
    {
        return plotArea;
    }

    public final void setPlotArea(com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeProperties5 value)
    {
        plotArea = value;
    }

    public final com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement getLegend()
    {
        return legend;
    }

    public final void setLegend(com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement value)
    {
        legend = value;
    }

    /**
     * Only passes the chart to ChartSeriesBase; all five fields start as null until their setters
     * run.
     */
    public ChartAxes(IChart chart)
    {
        super(chart);
    }
}

package com.belvovio.signature.internal.shapes4;

class ManualLayout
{
    String xMode;
    String yMode;
    String wMode;
    String hMode;
    String xValue;
    String yValue;
    String wValue;
    String hValue;
    String layoutTarget;

    /**
     * Rejects only a negative x or y; width, height and missing values are not checked.
     */
    boolean isValid()
    {
        if (xValue != null && ValueConverter.toDouble(xValue) < 0)
        {
            return false;
        }

        if (yValue != null && ValueConverter.toDouble(yValue) < 0)
        {
            return false;
        }

        return true;
    }

    void applyToTitle(Chart chart, Title title)
    {
        if ("inner".equals(layoutTarget))
        {
            title.setInnerMode(true);
        }

        // Entered when either x or y mode is something other than null or "factor". The title only
        // changes here when both modes are "edge", so a mix such as "edge" with "factor" changes
        // nothing beyond inner mode.
        if (!(xMode == null || "factor".equals(xMode)) || !(yMode == null || "factor".equals(yMode)))
        {
            if ("edge".equals(xMode) && "edge".equals(yMode))
            {
                title.setAutoLayout(false);

                if (xValue != null)
                {
                    // xValue "0.25" gives 0.25 * 4000 + 0.5 = 1000.5, which the int cast truncates
                    // to 1000; the added 0.5 rounds non-negative values to the nearest unit.
                    title.setChartX((int)(ValueConverter.toDouble(xValue) * 4000.0 + 0.5));
                    title.setAutoX(false);
                    title.setEdgeX(true);
                }

                if (yValue != null)
                {
                    title.setChartY((int)(ValueConverter.toDouble(yValue) * 4000.0 + 0.5));
                    title.setAutoY(false);
                    title.setEdgeY(true);
                }
            }
        }
        else
        {
            // Reached when both modes are null or "factor"; positions are still written but marked
            // as not edge-based.
            if (xValue != null)
            {
                title.setChartX((int)(ValueConverter.toDouble(xValue) * 4000.0 + 0.5));
                title.setAutoX(false);
                title.setEdgeX(false);
            }

            if (yValue != null)
            {
                title.setChartY((int)(ValueConverter.toDouble(yValue) * 4000.0 + 0.5));
                title.setAutoY(false);
                title.setEdgeY(false);
            }
        }
    }

    void applyToPlotArea(Chart chart)
    {
        PlotArea plotArea = chart.getPlotArea();

        // The outer layout writes the chart position and size fields. The inner layout writes
        // innerChartX, innerChartY and the inner width and height instead, and clears the same
        // automatic flags.
        if (!"inner".equals(layoutTarget))
        {
            if ("edge".equals(xMode) && xValue != null)
            {
                plotArea.setChartX((int)(ValueConverter.toDouble(xValue) * 4000.0 + 0.5));
                plotArea.setAutoX(false);
                plotArea.setEdgeX(true);
            }

            if ("edge".equals(yMode) && yValue != null)
            {
                plotArea.setChartY((int)(ValueConverter.toDouble(yValue) * 4000.0 + 0.5));
                plotArea.setAutoY(false);
                plotArea.setEdgeY(true);
            }

            // The plot area takes width and height only in factor mode; an "edge" width or height
            // is ignored here.
            if (wMode == null || "factor".equals(wMode))
            {
                if (wValue != null)
                {
                    plotArea.setWidth((int)(ValueConverter.toDouble(wValue) * 4000.0 + 0.5));
                    plotArea.setAutoWidth(false);
                }
            }

            if (hMode == null || "factor".equals(hMode))
            {
                if (hValue != null)
                {
                    plotArea.setHeight((int)(ValueConverter.toDouble(hValue) * 4000.0 + 0.5));
                    plotArea.setAutoHeight(false);
                }
            }
        }
        else
        {
            if ("edge".equals(xMode) && xValue != null)
            {
                plotArea.innerChartX = (int)(ValueConverter.toDouble(xValue) * 4000.0 + 0.5);
                plotArea.setAutoX(false);
                plotArea.setEdgeX(true);
            }

            if ("edge".equals(yMode) && yValue != null)
            {
                plotArea.innerChartY = (int)(ValueConverter.toDouble(yValue) * 4000.0 + 0.5);
                plotArea.setAutoY(false);
                plotArea.setEdgeY(true);
            }

            if (wMode == null || "factor".equals(wMode))
            {
                if (wValue != null)
                {
                    plotArea.setInnerWidth((int)(ValueConverter.toDouble(wValue) * 4000.0 + 0.5));
                    plotArea.setAutoWidth(false);
                }
            }

            if (hMode == null || "factor".equals(hMode))
            {
                if (hValue != null)
                {
                    plotArea.setInnerHeight((int)(ValueConverter.toDouble(hValue) * 4000.0 + 0.5));
                    plotArea.setAutoHeight(false);
                }
            }
        }

        // ORs the value 24, bits 8 and 16, into the low byte of the layout flags on every call,
        // whether or not any field above was written.
        chart.setLayoutFlags((byte)(chart.getLayoutFlags() & 0xFF | 24));
    }

    void applyToLegend(Chart chart, Legend legend)
    {
        if ("inner".equals(layoutTarget))
        {
            legend.setInnerMode(true);
        }

        if ("edge".equals(xMode) && xValue != null)
        {
            legend.setChartX((int)(ValueConverter.toDouble(xValue) * 4000.0 + 0.5));
            legend.setAutoX(false);
            legend.setEdgeX(true);
        }

        if ("edge".equals(yMode) && yValue != null)
        {
            legend.setChartY((int)(ValueConverter.toDouble(yValue) * 4000.0 + 0.5));
            legend.setAutoY(false);
            legend.setEdgeY(true);
        }

        // A factor width is stored as scaled, but an edge width has legend.getX() subtracted. For
        // example, 0.75 scales to 3000, and with x at 1000 the width becomes 2000.
        if ((wMode == null || "factor".equals(wMode)) && wValue != null)
        {
            legend.setWidth((int)(ValueConverter.toDouble(wValue) * 4000.0 + 0.5));
            legend.setAutoWidth(false);
        }
        else
        {
            if ("edge".equals(wMode) && wValue != null)
            {
                legend.setWidth((int)(ValueConverter.toDouble(wValue) * 4000.0 + 0.5) - legend.getX());
                legend.setAutoWidth(false);
            }
        }

        if ((hMode == null || "factor".equals(hMode)) && hValue != null)
        {
            legend.setHeight((int)(ValueConverter.toDouble(hValue) * 4000.0 + 0.5));
            legend.setAutoHeight(false);
        }
        else
        {
            if ("edge".equals(hMode) && hValue != null)
            {
                legend.setHeight((int)(ValueConverter.toDouble(hValue) * 4000.0 + 0.5) - legend.getY());
                legend.setAutoHeight(false);
            }
        }
    }

    void applyToDataLabels(Chart chart, DataLabels dlbls)
    {
        // Accepts null, "factor" or "edge" modes, and setEdgeX records whether it was "edge". Any
        // coordinate applied sets layout version 2007, and a y value of "-" is skipped.
        if ((xMode == null || "factor".equals(xMode) || "edge".equals(xMode)) && xValue != null)
        {
            dlbls.setLayoutX((int)(ValueConverter.toDouble(xValue) * 4000.0 + 0.5));
            dlbls.setEdgeX("edge".equals(xMode));
            dlbls.setLayoutVersion(2007);
        }

        if ((yMode == null || "factor".equals(yMode) || "edge".equals(yMode)) && yValue != null && !"-".equals(yValue))
        {
            dlbls.setLayoutY((int)(ValueConverter.toDouble(yValue) * 4000.0 + 0.5));
            dlbls.setEdgeY("edge".equals(yMode));
            dlbls.setLayoutVersion(2007);
        }

        // The position kind is set to 9 even when neither coordinate was applied.
        dlbls.setPositionKind(9);
    }

    void applyToDataLabelPosition(Chart chart, DataLabels dlbls)
    {
        // Each size value present is scaled in the same way as the positions.
        if (wValue != null)
        {
            dlbls.setLayoutWidth((int)(ValueConverter.toDouble(wValue) * 4000.0 + 0.5));
            dlbls.setAutoLayout(false);
            dlbls.setAutoWidth(true);
        }

        if (hValue != null)
        {
            dlbls.setLayoutHeight((int)(ValueConverter.toDouble(hValue) * 4000.0 + 0.5));
            dlbls.setAutoLayout(false);
            dlbls.setAutoHeight(true);
        }
    }

    /**
     * Like the legend, this applies positions only in edge mode, and it never sets a size.
     */
    void applyToDisplayUnitLabel(Chart chart, DisplayUnitLabel label)
    {
        if ("inner".equals(layoutTarget))
        {
            label.setInnerMode(true);
        }

        if ("edge".equals(xMode) && xValue != null)
        {
            label.setChartX((int)(ValueConverter.toDouble(xValue) * 4000.0 + 0.5));
            label.setAutoX(false);
            label.setEdgeX(true);
        }

        if ("edge".equals(yMode) && yValue != null)
        {
            label.setChartY((int)(ValueConverter.toDouble(yValue) * 4000.0 + 0.5));
            label.setAutoY(false);
            label.setEdgeY(true);
        }
    }
}

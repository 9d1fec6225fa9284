/*
 * Draws one chart marker centred on a given point. drawMarker settles the size, symbol, border,
 * fill and effects, trying the marker's own setting first and falling back to the chart's default
 * marker or the series marker. It then switches on the symbol to build a shape and passes it to
 * ShapeLineRenderer with the chart style, the series automatic color index and the chart options.
 * getDefaultSymbol and getDefaultSize supply values when the marker leaves symbol or size open.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

class ChartMarkerRenderer {

	private boolean enabled = true;
	
    /// The location of marker
    private PointF2 location = new PointF2();

    /// Chart marker.
    private IMarker marker;
    
    private ChartContext chartOptions;
    
    private ChartModel chart;    
    
    ChartMarkerRenderer(ChartContext options, IMarker marker, ChartModel chart)
    {
        this.marker = marker;
        this.chartOptions = options;
        this.chart = chart;
    }	
	
    public final IMarker getMarker2() {
        return this.marker;
    }


    /// Draws the marker at the given point; a size of 0 uses the default size of the chart style.
    final void drawMarker(float xCenter, float yCenter, float size)
    {
        if (size == 0) {
            size = getDefaultSize();
        }

        // Half the size, rounded to an int and used on both axes; for size 10 this is 5, so
        // symbols 0, 2, 7, 8, 9 and 10 span 10 units around the centre.
        int xOffset = NumericHelper.roundHalfUpToInt(size / 2);
        int yOffset = xOffset;

        GraphicsPath2 markerPath = new GraphicsPath2();
        // Keeps this first half-size as a float; case 3 reassigns xOffset, but the diamond,
        // square, triangle and crossed cases measure from this value.
        float halfOfMarkerPath = xOffset;

        int symbol = marker.getSymbol();
        // A marker with symbol -1 whose immediate parent is a ChartDataPoint borrows the chart
        // default marker's symbol; if the result is still -1, or the parent is something else,
        // getDefaultSymbol picks one from the series.
        if ((marker.getSymbol() == -1) && TypeHelper.is(TypeHelper.cast(marker, IParentElement.class).getParent_Immediate(), ChartDataPoint.class))
        {
            symbol = chart.getMarker().getDefaultMarker().getSymbol();
        }
        if (symbol == -1)
        {
            symbol = this.getDefaultSymbol();
        }

        // Border, fill and effects fall back to the series marker independently: border and fill
        // when their fill type is -1, effects when isNoEffects is true. So a marker can keep its
        // own fill yet take the series border.
        LineFormat markerBorder = (LineFormat)marker.getFormat().getLine();
        if (markerBorder.getFillFormat().getFillType() == -1)
        {
            markerBorder = (LineFormat)chart.getSeries().getMarker().getFormat().getLine();
        }

        FillFormat markerFill = (FillFormat)marker.getFormat().getFill();
        if (markerFill.getFillType() == -1)
        {
            markerFill = (FillFormat)chart.getSeries().getMarker().getFormat().getFill();
        }

        IEffectFormat markerEffects4 = marker.getFormat().getEffect();

        if (markerEffects4.isNoEffects())
        {
            markerEffects4 = chart.getSeries().getMarker().getFormat().getEffect();
        }
        ChartSeries series = chart.getSeries();

        int x;
        int y;
        switch (symbol)
        {
            // Bounds path from the centre minus the offsets, twice the offsets wide and high;
            // centre (100, 50) with size 10 gives a 10 by 10 box starting at (95, 45).
            case 0:
                markerPath.addBounds((float)(xCenter - xOffset), (float)(yCenter - yOffset), (float)(xOffset * 2.0), (float)(yOffset * 2.0));
                ShapeLineRenderer.drawPath( chart.getChartStyle().copy(), series.getAutomaticColorIndex().copy(), this.chartOptions, markerPath, markerBorder, markerFill, markerEffects4);
                break;
            // A wide flat bar centred on the point, as wide as the size and a quarter as high;
            // size 8 gives an 8 by 2 rectangle starting at (xCenter - 4, yCenter - 1).
            case 1:
                x = NumericHelper.roundHalfUpToInt(size);
                y = NumericHelper.roundHalfUpToInt(size / 4);
                final RectangleF2 rect = new RectangleF2((float)(xCenter - x / 2.0), (float)(yCenter - y / 2.0), x, y);

                ShapeLineRenderer.drawRectangle( chart.getChartStyle().copy(), series.getAutomaticColorIndex().copy(), this.chartOptions, rect, markerBorder, markerFill, markerEffects4);                  break;
            // Half the size wide and a quarter high, with its left edge at xCenter, so it extends
            // only to the right. With size 4, yOffset is 1, so top becomes TypeHelper.toInt32 of
            // yCenter - 0.5 + 0.5; from yOffset 2 up, top keeps the plain fractional value.
            case 3:
                xOffset = NumericHelper.roundHalfUpToInt(size / 2);
                yOffset = NumericHelper.roundHalfUpToInt(size / 4);
                float top;
                if (yOffset < 2)
                {
                    top = TypeHelper.toInt32(Double.valueOf(yCenter - yOffset / 2.0 + 0.5), 14);
                }
                else
                {
                    top = (float)(yCenter - yOffset / 2.0);
                }
         
                final RectangleF2 rect2 = new RectangleF2(xCenter, top, xOffset, yOffset);
               
                ShapeLineRenderer.drawRectangle( chart.getChartStyle().copy(), series.getAutomaticColorIndex().copy(), this.chartOptions, rect2, markerBorder, markerFill, markerEffects4);
                break;
            // Four points left of, above, right of and below the centre, in that order; half-size
            // 5 at (0, 0) gives (-5, 0), (0, -5), (5, 0), (0, 5).
            case 2:
                PointF2[] points = (PointF2[]) SystemArray.unwrap(SystemArray.createInstance(TypeHelper.typeOf(PointF2.class), 4));
                points[0].setX((float)(xCenter - halfOfMarkerPath));
                points[0].setY((float)(yCenter));
                points[1].setX((float)(xCenter));
                points[1].setY((float)(yCenter - halfOfMarkerPath));

                points[2].setX((float)(xCenter + halfOfMarkerPath));
                points[2].setY((float)(yCenter));

                points[3].setX((float)(xCenter));
                points[3].setY((float)(yCenter + halfOfMarkerPath));
                markerPath.addPolygon(points);
                ShapeLineRenderer.drawPath( chart.getChartStyle().copy(), series.getAutomaticColorIndex().copy(), this.chartOptions, markerPath, markerBorder, markerFill, markerEffects4);
                break;
            // Fills the square with empty colours and the marker's own format, then draws both
            // diagonals and the vertical through xCenter; half-size 5 at (0, 0) gives lines (-5,
            // -5) to (5, 5), (-5, 5) to (5, -5) and (0, -5) to (0, 5).
            case 8:
                ShapeLineRenderer.fillRectangle(ColorValue.EMPTY.copy(), ColorValue.EMPTY.copy(), this.chartOptions, new RectangleF2((float)(xCenter - halfOfMarkerPath), (float)(yCenter - halfOfMarkerPath), (float)(halfOfMarkerPath * 2.0), (float)(halfOfMarkerPath * 2.0)), (Format)marker.getFormat());
	            ShapeLineRenderer.drawLine(new PointF2((float)(xCenter - halfOfMarkerPath), (float)(yCenter - halfOfMarkerPath)), new PointF2((float)(xCenter - halfOfMarkerPath + halfOfMarkerPath * 2), (float)(yCenter - halfOfMarkerPath + halfOfMarkerPath * 2)), chart.getChartStyle().copy(), markerBorder, this.chartOptions);
	            ShapeLineRenderer.drawLine(new PointF2((float)(xCenter - halfOfMarkerPath), (float)(yCenter - halfOfMarkerPath + halfOfMarkerPath * 2)), new PointF2((float)(xCenter - halfOfMarkerPath + halfOfMarkerPath * 2), (float)(yCenter - halfOfMarkerPath)), chart.getChartStyle().copy(), markerBorder, this.chartOptions);
	            ShapeLineRenderer.drawLine(new PointF2((float)(xCenter - halfOfMarkerPath + halfOfMarkerPath), (float)(yCenter - halfOfMarkerPath)), new PointF2((float)(xCenter - halfOfMarkerPath + halfOfMarkerPath), (float)(yCenter - halfOfMarkerPath + halfOfMarkerPath * 2)), chart.getChartStyle().copy(), markerBorder, this.chartOptions);
	            break;
            case 7:
                markerPath.addRectangle(new RectangleF2((float)(xCenter - halfOfMarkerPath), (float)(yCenter - halfOfMarkerPath), (float)(halfOfMarkerPath * 2.0), (float)(halfOfMarkerPath * 2.0)));
                ShapeLineRenderer.drawPath( chart.getChartStyle().copy(), series.getAutomaticColorIndex().copy(), this.chartOptions, markerPath, markerBorder, markerFill, markerEffects4);
                break;
            // Base corners sit at yCenter + halfOfMarkerPath on either side, apex at yCenter -
            // halfOfMarkerPath above xCenter.
            case 9:
                PointF2[] triangle = (PointF2[]) SystemArray.unwrap(SystemArray.createInstance(TypeHelper.typeOf(PointF2.class), 3));
                triangle[0].setX((float)(xCenter - halfOfMarkerPath));
                triangle[0].setY((float)(yCenter + halfOfMarkerPath));
                triangle[1].setX((float)(xCenter));
                triangle[1].setY((float)(yCenter - halfOfMarkerPath));
                triangle[2].setX((float)(xCenter + halfOfMarkerPath));
                triangle[2].setY((float)(yCenter + halfOfMarkerPath));
                markerPath.addPolygon(triangle);
                ShapeLineRenderer.drawPath( chart.getChartStyle().copy(), series.getAutomaticColorIndex().copy(), this.chartOptions, markerPath, markerBorder, markerFill, markerEffects4);
                
                break;
            // Like case 8, but the fill takes the chart style and the series automatic color
            // index, and only the two diagonals are drawn.
            case 10:
                ShapeLineRenderer.fillRectangle(chart.getChartStyle().copy(), series.getAutomaticColorIndex().copy(), this.chartOptions, new RectangleF2((float)(xCenter - halfOfMarkerPath), (float)(yCenter - halfOfMarkerPath), (float)(halfOfMarkerPath * 2.0), (float)(halfOfMarkerPath * 2.0)), (Format)marker.getFormat());
	            ShapeLineRenderer.drawLine(new PointF2((float)(xCenter - halfOfMarkerPath), (float)(yCenter - halfOfMarkerPath)), new PointF2((float)(xCenter - halfOfMarkerPath + halfOfMarkerPath * 2), (float)(yCenter - halfOfMarkerPath + halfOfMarkerPath * 2)), chart.getChartStyle().copy(), markerBorder, this.chartOptions);
	            ShapeLineRenderer.drawLine(new PointF2((float)(xCenter - halfOfMarkerPath), (float)(yCenter - halfOfMarkerPath + halfOfMarkerPath * 2)), new PointF2((float)(xCenter - halfOfMarkerPath + halfOfMarkerPath * 2), (float)(yCenter - halfOfMarkerPath)), chart.getChartStyle().copy(), markerBorder, this.chartOptions);
	            break;
            // Any other symbol value, such as 4, 5 or 6, draws nothing.
            default:
                break;
        }
    }

    /// Gets the default symbol.
    final int getDefaultSymbol()
    {
        // Series index -1 gives 7 and series type 68 gives 0; otherwise seriesIndex % 9 + 2 lies
        // in 2 to 10 for non-negative indexes and the switch maps it, so symbols repeat every nine
        // series. Index 4 gives 6 and returns 8; index 9 gives 2 and returns 2.
        ChartSeries series = chart.getSeries();
        int seriesIndex = (int)series.getIndexHolder().getValue();

        int res;
        if (seriesIndex == -1)
        {
            res = 7;
        }
        else if (series.getType() == 68)
        {
            res = 0;
        }
        else
        {
            res = seriesIndex % 9 + 2;
            switch (res)
            {
                case 2:
                    return 2;
                case 3:
                    return 7;
                case 4:
                    return 9;
                case 6:
                    return 8;
                case 9:
                    return 3;
                case 8:
                case 5:
                    return 10;
                case 10:
                    return 1;
                case 7:
                    return 0;
                // Reached only when res falls outside 2 to 10, which needs a negative index other
                // than -1; index -2 gives 0 and returns 4.
                default:
                    return 4;
            }
        }

        return res;
    }

    // Gets the default marker size for the chart style.
    private int getDefaultSize()
    {
        int res = 0;
        // The style is shifted up by one before the range test: style 7 becomes 8 and gives 5,
        // style 10 becomes 11 and gives 7, style 30 becomes 31 and gives 11, and anything past 32
        // gives 7.
        int chartStyle = chartOptions.getChart().getStyle() + 1;
        if (chartStyle <= 8)
        {
            res = 5;
        }
        else if (chartStyle <= 24)
        {
            res = 7;
        }
        else if (chartStyle <= 32)
        {
            res = 11;
        }
        else
        {
            res = 7;
        }

        return res;
    }

}

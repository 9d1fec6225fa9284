/*
 * Draws the tick marks and tick labels of chart axes onto a RenderContext3. Each non-private
 * routine returns at once for an empty plot area. The tick routines stroke the axis line at the
 * coordinate passed as tickLength, then map each kept value to a pixel position by linear
 * interpolation between the axis minimum and maximum, taking logarithms first on log-scale axes.
 * Most routines skip values whose spacing to a neighbour does not match the axis step, and pass
 * the actual strokes and text to helpers such as drawHorizontalTick, drawTickLine, drawTickAt and
 * drawText. drawTickLabels also writes margins into the axis text context and ends it with finish
 * once every label is done.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.dotnet.system.AngleConverter;
import com.belvovio.signature.internal.shapes4.dotnet.system.FormulaCasting;
import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.StringFormat2;
import java.util.ArrayList;

/**
 * Holds no instance state; every method is static, and the tolerance fields below are read by
 * several of them.
 */
final class MathUtil
{
    /**
     * Fraction of the axis step that drawTickMarks uses as a spacing threshold: with step 10, a
     * forward tick is kept only when its neighbour is at least 9.8 away.
     */
    private static double defaultRatio = 0.98;
    /**
     * Relative spacing tolerance: a tick is skipped when |step - spacing| / step exceeds this, so
     * with step 0.5 a spacing of 0.25 gives 0.5 and is skipped, while a spacing of 0.5 gives 0 and
     * is kept.
     */
    private static double epsilon = 1e-10;
    /**
     * Slack that drawLabelledTicks allows around the top and bottom of the area, so a tick lying
     * up to 0.01 outside either edge is still drawn.
     */
    private static float minStep = 0.01F;
    private static float lowerFactor = 1.9F;
    private static float upperFactor = 2.2F;

    /**
     * Draws ticks for a horizontal value axis, with minor marks between values on log scales;
     * tickLength is used as the coordinate of the axis line, not as a length.
     */
    static void drawTickMarks(RenderContext3 g, ChartAxis axis, boolean isPrimaryAxis, float tickLength, PlotArea area, ChartOptions options)
    {
        if (MathUtils2.isEmpty(area))
        {
            return;
        }
        
        // With a crossing axis, the line coordinate moves by that axis's label width plus this
        // axis's tick length: it is increased for position 1, decreased for position 2, and left
        // unchanged for any other position.
        if (axis.crossAxis != null)
        {
            if (axis.position == 1)
            {
                tickLength += (float) (axis.crossAxis.labelArea.getWidth() + axis.getTickLength());
            }
            else if (axis.position == 2)
            {
                tickLength -= (float) (axis.crossAxis.labelArea.getWidth() + axis.getTickLength());
            }
        }

        // The base line is drawn before any tick, so it appears even when every tick is skipped.
        g.getLineContext().drawLine(area.getX(), tickLength, area.getY(), tickLength);
        
        ArrayList values = axis.values;

        // On log-scale axes the minimum, maximum and step are moved into log space, so the
        // interpolation is linear in the logarithm; the entries of values are used as stored.
        double minimum = (axis.isLogScale()) ? axis.logOf(axis.getMinimum()) : axis.getMinimum();
        double maximum = (axis.isLogScale()) ? axis.logOf(axis.getMaximum()) : axis.getMaximum();
        double step = (axis.isLogScale()) ? axis.logOf(axis.getStep()) : axis.getStep();

        if (axis.isReversed() == false)
        {
            float position;
            for (int i = 0; i < values.size(); i++)
            {
                double tick = AngleConverter.getValue(values.get(i));
                double scaledTick = (axis.isLogScale()) ? axis.fromLog(tick) : tick;

                // skip ticks whose distance to the neighbour is clearly below one step
                if (i - 1 > 0)
                {
                    // The predecessor is used only from index 2 on; the else branch checks indices
                    // 0 and 1 against their successor, and a list with a single entry draws its
                    // only tick unchecked.
                    if (Math.abs(MathUtils2.difference(tick, AngleConverter.getValue(values.get(i - 1)))) < step * defaultRatio) continue;
                }
                else if (i + 1 < values.size())
                {
                    if (Math.abs(MathUtils2.difference(tick, AngleConverter.getValue(values.get(i + 1)))) < step * defaultRatio) continue;
                }
                
                // Maps maximum to area.getX() and minimum to the far edge: with minimum 0, maximum
                // 100, x 50 and width 200, a tick at 25 gives (25 - 100) / (0 - 100) = 0.75 and
                // lands at 50 + 150 = 200.
                position = (float) (area.getX() + (tick - maximum) / (minimum - maximum) * area.getWidth());
                // On log axes the minor marks for the interval from the previous value to this one
                // come before the major tick; index 0 has no previous interval.
                if (axis.isLogScale() && i > 0)
                {
                	drawMinorTickMarks(g, axis, isPrimaryAxis, tickLength, area.getX(), area.getY(), AngleConverter.getValue(values.get(i - 1)), AngleConverter.getValue(values.get(i)));
                }
                
                drawHorizontalTick(g, axis, isPrimaryAxis, position, tickLength, area);
            }
        }
        else
        {
            float position;
            // Reversed axes walk the values from last to first.
            for (int i = values.size() - 1; i >= 0; i--)
            {
                double tick = AngleConverter.getValue(values.get(i));
                double scaledTick = (axis.isLogScale()) ? axis.fromLog(tick) : tick;

                if (i - 1 > 0)
                {
                    // Here the spacing must equal the step exactly, with no ratio tolerance, or
                    // the tick is skipped.
                    if ((Math.abs(MathUtils2.difference(tick, AngleConverter.getValue(values.get(i - 1))))) != step) continue;
                }
                else if (i + 1 < values.size())
                {
                    if ((Math.abs(MathUtils2.difference(tick, AngleConverter.getValue(values.get(i + 1))))) != step) continue;
                }
                
                // Mirror of the forward mapping: minimum lands on area.getX(), so with the numbers
                // above a tick at 25 gives (0 - 25) / (0 - 100) = 0.25 and lands at 50 + 50 = 100.
                position = (float) (area.getX() + (minimum - tick) / (minimum - maximum) * area.getWidth());
                // Because the walk runs downward, minor marks cover the interval up to the next
                // value; the last index has none.
                if (axis.isLogScale() && i < values.size() - 1)
                {
                	drawMinorTickMarks(g, axis, isPrimaryAxis, tickLength, area.getX(), area.getY(), AngleConverter.getValue(values.get(i)), AngleConverter.getValue(values.get(i + 1)));
                }
                
                drawHorizontalTick(g, axis, isPrimaryAxis, position, tickLength, area);
            }
        }

        // Log-scale axes get no closing axis line from this method.
        if (axis.isLogScale() == false)
        {
            drawAxisLine(g, axis, isPrimaryAxis, tickLength, area.getX(), area.getY(), area);
        }
    }

    /**
     * Draws category ticks on a vertical axis at equal spacing, one boundary per step, plus extra
     * ticks half a label interval from each boundary.
     */
    static void drawEvenlySpacedTicks(RenderContext3 g, ChartAxis axis, boolean isPrimaryAxis, float tickLength, PlotArea area, int steps)
    {
        if (MathUtils2.isEmpty(area))
        {
            return;
        }

        // Orientation 2 is handed to drawLabelledTicks, which spaces ticks by unit counts instead
        // of equal steps.
        if (axis.getOrientation() == 2)
        {
            drawLabelledTicks(g, axis, isPrimaryAxis, tickLength, area);
            return;
        }

        g.getLineContext().drawLine(tickLength, area.getTop(), tickLength, area.getBottom());

        Chart pieChart = axis.getChart();
        int categories = 0;
        int divisions;
        // Without centering and with the chart not visible, the steps sit on the edges of steps -
        // 1 intervals; otherwise each step owns one of steps intervals. A height of 300 with 4
        // steps gives an increment of 100 in the first case and 75 in the second.
        if (axis.isCentered() == false && pieChart.isVisible() == false)
        {
        	divisions = steps - 1;
        	// A single step would leave zero divisions and an infinite increment, so the count is
        	// raised to 1.
        	if (divisions == 0) divisions = 1;
        }
        else
        {
        	divisions = steps;
        }
        
        double increment = (double) area.getHeight() / (double) (divisions);
        float position;
        for (int i = 0; i < steps; i++)
        {
            if (axis.isReversed())
            {
                // Reversed axes count down from the top and others count up from the bottom;
                // position is the end of interval i, one increment past its start.
                position = (float) (area.getTop() + (i + 1) * increment);
            }
            else
            {
                position = (float) (area.getTop() + area.getHeight() - (i + 1) * increment);
            }

            // The first pass also marks the starting edge, which no later position reaches, and
            // tries a tick half a label interval away from it.
            if (i == 0)
            {
                float offset;
                if (axis.isReversed()) 
                {
                	offset = area.getTop();
                }
                else
                {
                	offset = area.getBottom();
                } 
                
                if (offset >= area.getTop() && offset <= area.getTop() + area.getHeight())
                {
                	drawTickLine(g, axis, isPrimaryAxis, tickLength, offset);
                }
                
                if (!axis.isReversed()) 
                {
                	// With increment 100 and label interval 2, the offset moves 100 units from the
                	// edge and is drawn only if it still falls inside the area.
                	offset = (float) (offset + increment * axis.getLabelInterval() / 2.0);
                }
                else
                {
                	offset = (float) (offset - increment * axis.getLabelInterval() / 2.0);
                } 
                
                if (offset >= area.getTop() && offset <= area.getTop() + area.getHeight())
                {
                	drawTickAt(g, axis, isPrimaryAxis, tickLength, offset, area);
                }
            }

            // Only every labelInterval-th boundary gets a tick line: with interval 3, iterations
            // 2, 5 and 8 draw (i + 1 = 3, 6, 9).
            if ((i + 1) % axis.getLabelInterval() == 0)
            {
                // With divisions = steps - 1, the last position lies one increment beyond the far
                // edge and fails this test.
                if (position >= area.getTop() && position <= area.getTop() + area.getHeight())
                {
                	drawTickLine(g, axis, isPrimaryAxis, tickLength, position);
                }
                
                // The tick between boundaries lies half a label interval from the boundary, in the
                // same direction as for the starting edge.
                float offset = position;
                if (!axis.isReversed()) 
                {
                	offset = (float) (offset + increment * axis.getLabelInterval() / 2.0);
                }
                else
                {
                	offset = (float) (offset - increment * axis.getLabelInterval() / 2.0);
                } 
                
                if (offset >= area.getTop() && offset <= area.getTop() + area.getHeight())
                {
                	drawTickAt(g, axis, isPrimaryAxis, tickLength, offset, area);
                }
            }
        }
    }

    /**
     * Spaces ticks by the unit counts that countLeafItems reports between values, then walks minor
     * positions from the maximum until it leaves the area.
     */
    private static void drawLabelledTicks(RenderContext3 g, ChartAxis axis, boolean isPrimaryAxis, float tickLength, PlotArea area)
    {
        ArrayList series = axis.values;
        Chart pieChart = axis.getChart();

        g.getLineContext().drawLine(tickLength, area.getTop(), tickLength, area.getBottom());

        int shift = 0;
        int minimum = (int)axis.getMinimum();
        int maximum = (int)axis.getMaximum();
        int unit = axis.getUnit();
        int steps;
        // A visible legend or chart adds one slot to the unit count; otherwise the count is used
        // as is and raised to 1 when zero, which keeps the division below finite.
        if ((pieChart.getLegend().isVisible() != false) || (pieChart.isVisible() != false))
        {
        	steps = countLeafItems(unit, minimum, maximum, axis.getChart().getDateMode()) + 1;
        }
        else
        {
        	steps = countLeafItems(unit, minimum, maximum, axis.getChart().getDateMode());
        	if (steps == 0) steps = 1;
        }
        
        // Each unit gets an equal share of the height: 10 units over 200 pixels give 20 per unit.
        double increment = (double)area.getHeight() / (double)(steps);
        float startOffset = 0.0F;
        float endOffset = 0.0F;
        float position;
        // The running position starts at the top edge for reversed axes and at the bottom edge
        // otherwise.
        if (axis.isReversed())
        {
            position = area.getTop();
        }
        else
        {
            position = area.getTop() + area.getHeight();
        }

        float incrementTotal;
		for (int i = 0; i < series.size(); i++)
        {
            int idx = AngleConverter.getIndex(axis.values.get(i));
            // Each value moves the position by the unit count between the value and the next tick
            // after it from nextTickValue, times the per-unit increment; 3 units at 20 pixels per
            // unit move it 60.
            incrementTotal = (float) (increment * countLeafItems(unit, nextTickValue(axis.getUnit(), axis.getStart(), (int)axis.getStep(), idx, axis.getChart().getDateMode()), idx, axis.getChart().getDateMode()));
            if (axis.isReversed())
            {
                position += incrementTotal;
            }
            else
            {
                position -= incrementTotal;
            }

            // The starting edge always gets a tick line, without the bounds test used below.
            if (i == 0)
            {
                float offset;
                if (axis.isReversed()) 
                {
                	offset = area.getTop();
                }
                else
                {
                	offset = area.getBottom();
                }

            	drawTickLine(g, axis, isPrimaryAxis, tickLength, offset);
            }

            // Every labelInterval-th value gets a tick line, provided it lies within the area
            // widened by minStep on both sides.
            if (i % axis.getLabelInterval() == 0 && position + minStep >= area.getTop() &&
                    (position - minStep <= area.getTop() + area.getHeight()))
            {
                drawTickLine(g, axis, isPrimaryAxis, tickLength, position);
            }
        }

        float labelPosition;
        if (axis.isReversed())
        {
            labelPosition = area.getTop();
        }
        else
        {
            labelPosition = area.getTop() + area.getHeight();
        }
        
        // walk the minor positions and place a tick between labels until leaving the plot area
        int current = maximum;
        // nextLabel tracks the next label tick after the current value using start and step, while
        // next below follows the minor ticks using end and span.
        int nextLabel = nextTickValue(axis.getUnit(), axis.getStart(), (int)axis.getStep(), maximum, axis.getChart().getDateMode());
        do
        {
            // canskip stays 1 unless the minor tick coincides with a label tick; in that case no
            // mark is drawn there and nextLabel moves on.
            int canskip = 1;
            int next = nextTickValue(axis.getUnit(), axis.getEnd(), (int)axis.getSpan(), current, axis.getChart().getDateMode());
            if (next == nextLabel)
            {
                canskip = 0;
                nextLabel = nextTickValue(axis.getUnit(), axis.getStart(), (int)axis.getStep(), nextLabel, axis.getChart().getDateMode());
            }
            // If the minor tick has reached or passed the pending label tick, nextLabel advances
            // once more so that it stays ahead of next.
            if (next >= nextLabel)
            {
                nextLabel = nextTickValue(axis.getUnit(), axis.getStart(), (int)axis.getStep(), nextLabel, axis.getChart().getDateMode());
            }
            // The position moves by the unit count between current and next, times the per-unit
            // increment.
            incrementTotal = (float) (increment * countLeafItems(unit, next, current, axis.getChart().getDateMode()));
            
            if (axis.isReversed())
            {
                labelPosition += incrementTotal;
            }
            else
            {
                labelPosition -= incrementTotal;
            }

            if (canskip != 0 && labelPosition >= area.getTop() && labelPosition <= area.getTop() + area.getHeight())
            {
                drawTickAt(g, axis, isPrimaryAxis, tickLength, labelPosition, area);
            }
            // The do-while always takes at least one step from the edge and stops after the first
            // position that falls outside the area.
            current = next;
		}
        while (labelPosition >= area.getTop() && labelPosition <= area.getTop() + area.getHeight());
	}

    /**
     * Same shape as the non-log path of drawTickMarks, but the spacing test compares against a
     * rounded step and no log transform is applied.
     */
    static void drawScaledTicks(RenderContext3 g, ChartAxis axis, boolean isPrimaryAxis, float tickLength, PlotArea area, ChartOptions options)
    {
        if (MathUtils2.isEmpty(area))
        {
            return;
        }

        g.getLineContext().drawLine(area.getX(), tickLength, area.getY(), tickLength);
        float position;
        if (axis.isReversed() == false)
        {
			for (int i = 0; i < axis.values.size(); i++)
            {
                // Entries are cast straight to Double, so every entry of values must be a Double;
                // any other type makes the cast throw ClassCastException.
                double tick = (Double) axis.values.get(i);
                if (i - 1 > 0)
                {
                	int steps = MathUtils2.stepCount(tick, ((Double) axis.values.get(i - 1)).doubleValue());
                    // The spacing must exactly equal the step rounded by roundStep to the count
                    // that stepCount gives for the pair; any other spacing skips the tick. Indices
                    // 0 and 1 are again checked against their successor.
                    if (Math.abs(MathUtils2.difference(tick, ((Double) axis.values.get(i - 1)).doubleValue())) != MathUtils2.roundStep(axis.getStep(), steps)) continue;
                }
                else if (i + 1 < axis.values.size())
                {
                	int steps = MathUtils2.stepCount(tick, ((Double) axis.values.get(i + 1)).doubleValue());
                	if (Math.abs(MathUtils2.difference(tick, ((Double) axis.values.get(i + 1)).doubleValue())) != MathUtils2.roundStep(axis.getStep(), steps)) continue;
                }

                // Uses the raw axis minimum and maximum and the forward mapping of drawTickMarks,
                // with the maximum at area.getX().
                position = (float) (area.getX() + (tick - axis.getMaximum()) / (axis.getMinimum() - axis.getMaximum()) * area.getWidth());
                drawHorizontalTick(g, axis, isPrimaryAxis, position, tickLength, area);
            }
        }
        else
        {
			for (int i = axis.values.size() - 1; i >= 0; i--)
            {
                double tick = (Double) axis.values.get(i);

                if (i - 1 > 0)
                {
                	int steps = MathUtils2.stepCount(tick, ((Double) axis.values.get(i - 1)).doubleValue());
                    if (Math.abs(MathUtils2.difference(tick, ((Double) axis.values.get(i - 1)).doubleValue())) != MathUtils2.roundStep(axis.getStep(), steps)) continue;
                }
                else if (i + 1 < axis.values.size())
                {
                	int steps = MathUtils2.stepCount(tick, ((Double) axis.values.get(i + 1)).doubleValue());
                    if (Math.abs(MathUtils2.difference(tick, ((Double) axis.values.get(i + 1)).doubleValue())) != MathUtils2.roundStep(axis.getStep(), steps)) continue;
                }

                // The reversed mapping puts the minimum at area.getX().
                position = (float) (area.getX() + (axis.getMinimum() - tick) / (axis.getMinimum() - axis.getMaximum()) * area.getWidth());
                drawHorizontalTick(g, axis, isPrimaryAxis, position, tickLength, area);
            }
        }

        // Unlike drawTickMarks, the axis line is drawn whether or not the axis is log-scaled.
        drawAxisLine(g, axis, isPrimaryAxis, tickLength, area.getX(), area.getY(), area);
    }

    /**
     * Draws ticks on a vertical value axis in both directions, with minor marks between values on
     * log scales.
     */
    static void drawReversedTickMarks(RenderContext3 g, ChartAxis axis, boolean isPrimaryAxis, float tickLength, PlotArea area, ChartOptions options)
    {
        if (MathUtils2.isEmpty(area))
        {
            return;
        }
        
        g.getLineContext().drawLine(tickLength, area.getBottom(), tickLength, area.getTop());
        ArrayList values = axis.values;

        double minimum = (axis.isLogScale()) ? axis.logOf(axis.getMinimum()) : axis.getMinimum();
        double maximum = (axis.isLogScale()) ? axis.logOf(axis.getMaximum()) : axis.getMaximum();
        double step = (axis.isLogScale()) ? axis.logOf(axis.getStep()) : axis.getStep();

        float position;
        // Order of magnitude of the step; the relative spacing test below runs only while it is
        // under 15.
        int steps = MathUtils2.magnitude(step);
        if (axis.isReversed() == false)
        {
            for (int j = values.size() - 1; j >= 0; j--)
            {
                // On forward axes the tick values are rebuilt downward from the maximum rather
                // than read from values: with maximum 100, step 20 and six values, j = 3 gives 100
                // - 20 * 2 = 60. The stored entries still drive the spacing test and the minor
                // marks.
                double tick = maximum - step * (values.size() - 1 - j);
                // skip ticks whose spacing deviates from the step by more than the relative tolerance
                if (steps < 15)
                {
                    if (j - 1 > 0)
                    {
                        // The predecessor is used from index 2 on, and the successor for indices 0
                        // and 1.
                        if (Math.abs(MathUtils2.difference(step, Math.abs(MathUtils2.difference(AngleConverter.getValue(values.get(j)), AngleConverter.getValue(values.get(j - 1)))))) / step > epsilon) continue;
                    }
                    else if (j + 1 < values.size())
                    {
                        if (Math.abs(MathUtils2.difference(step, Math.abs(MathUtils2.difference(AngleConverter.getValue(values.get(j)), AngleConverter.getValue(values.get(j + 1)))))) / step > epsilon) continue;
                    }
                }
                
                // Maximum maps to area.getTop() and minimum to the bottom: with minimum 0, maximum
                // 100 and height 400, tick 60 gives (0 - 60) / (0 - 100) = 0.6, so the tick sits
                // 240 below the top.
                position = (float) (area.getTop() + (minimum - tick) / (minimum - maximum) * area.getHeight());
                // Minor marks fill the interval from the previous value to this one; index 0 has
                // none.
                if (axis.isLogScale() && j > 0)
                {
                	drawVerticalMinorTickMarks(g, axis, isPrimaryAxis, tickLength, area.getTop(), area.getBottom(), AngleConverter.getValue(values.get(j - 1)), AngleConverter.getValue(values.get(j)));
                }
                
                drawTickLine(g, axis, isPrimaryAxis, tickLength, position);
            }
        }
        else
        {
            // Reversed axes read tick values from values directly and apply the spacing test
            // without the magnitude guard.
            for (int j = 0; j < values.size(); j++)
            {
                double tick = AngleConverter.getValue(values.get(j));
                double scaledTick = (axis.isLogScale()) ? axis.fromLog(tick) : tick;

                if (j - 1 > 0)
                {
                    if (Math.abs(MathUtils2.difference(step, Math.abs(MathUtils2.difference(tick, AngleConverter.getValue(values.get(j - 1)))))) / step > epsilon) continue;
                }
                else if (j + 1 < values.size())
                {
                    if (Math.abs(MathUtils2.difference(step, Math.abs(MathUtils2.difference(tick, AngleConverter.getValue(values.get(j + 1)))))) / step > epsilon) continue;
                }
                
                // The reversed mapping puts the minimum at area.getTop() and the maximum at the
                // bottom.
                position = (float) (area.getTop() + (tick - maximum) / (minimum - maximum) * area.getHeight());
                if (axis.isLogScale() && j < values.size() - 1)
                {
                	drawVerticalMinorTickMarks(g, axis, isPrimaryAxis, tickLength, area.getTop(), area.getBottom(), AngleConverter.getValue(values.get(j)), AngleConverter.getValue(values.get(j + 1)));
                }
                
                drawTickLine(g, axis, isPrimaryAxis, tickLength, position);
            }
        }

        if (axis.isLogScale() == false)
        {
            drawVerticalAxisLine(g, axis, isPrimaryAxis, tickLength, area.getTop(), area.getBottom());
        }
    }

    /**
     * Draws a value label beside each kept tick of a vertical axis, using the same spacing test
     * and position mapping as drawReversedTickMarks.
     */
    static void drawTickLabels(RenderContext3 g, ChartAxis axis, boolean isPrimaryAxis, float tickLength, PlotArea area, ChartOptions options, int maxWidth) throws Exception
    {
        if (MathUtils2.isEmpty(area)) return;
        Chart pieChart = axis.getChart();
        // The options are prepared before the first series point is read from them.
        options.prepare();
        TickLabelOptions labelOptions = axis.getLabelOptions();
        // The first point supplies the label format and the percentage flag; without one, the
        // format is empty, percentage is true and category-style labels are off.
        DataPoint first = options.getSeries().get(0);
        String format = (first != null) ? first.getText() : "";
        boolean percentage = (first != null) ? first.isShowValue() : true;
        boolean showCategoryName = (labelOptions.isVisible() && first != null);
        TextContext tx = axis.getTextContext();
        // Alignment 8 holds for position 1 and for a secondary axis at position 3; position 2 and
        // a primary axis at position 3 switch to 7.
        int labelAlignment = 8;
        float ly = 0.0F;
        // Space taken by two tick lengths, the label padding and maxWidth: tick length 5, padding
        // 4 and maxWidth 30 give 44.
        float extent = (float) (2 * axis.getTickLength() + axis.getLabelPadding()) + maxWidth;
        // Half the label height plus the label offset divided by 10000; each text box starts this
        // far before its tick.
        float halfSize = axis.labelHeight / 2.0F + labelOptions.getOffset() / 10000;
        // Position 1 puts labels labelWidth before area.getX() and stores that coordinate, less
        // the bottom margin, as the left margin; position 2 puts them extent past area.getY().
        if (axis.position == 1)
        {
            ly = area.getX() - axis.labelWidth;
            int tmp = (int) ly - tx.getFormat().margin.getBottom();
            tx.getFormat().margin.setLeft(tmp);
        }
        else if (axis.position == 2)
        {
            labelAlignment = 7;
            ly = area.getY() + extent;
            tx.getFormat().margin.setLeft((int) (ly + axis.labelWidth));
        }
        else if (axis.position == 3)
        {
            // At position 3 the primary axis follows position 2 and the secondary axis follows
            // position 1, both measured from tickLength instead of from the area.
            if (isPrimaryAxis)
            {
                labelAlignment = 7;
                ly = tickLength + extent;
                tx.getFormat().margin.setLeft((int) (ly + axis.labelWidth));
            }
            else
            {
                ly = tickLength - axis.labelWidth;
                int tmp = (int) ly - tx.getFormat().margin.getBottom();
                tx.getFormat().margin.setLeft(tmp);
            }
        }
        // The right margin is set to the area top for every position.
        tx.getFormat().margin.setRight(area.getTop());
        float position;
        ArrayList values = axis.values;

        double minimum = (axis.isLogScale()) ? axis.logOf(axis.getMinimum()) : axis.getMinimum();
        double maximum = (axis.isLogScale()) ? axis.logOf(axis.getMaximum()) : axis.getMaximum();
        double step = (axis.isLogScale()) ? axis.logOf(axis.getStep()) : axis.getStep();
        
        // stepMgn ends as the largest magnitude of minimum, maximum and step; it gates the spacing
        // test and is passed to roundStep for each tick value.
        int minMgn = MathUtils2.magnitude(minimum);
        int maxMgn = MathUtils2.magnitude(maximum);
        int stepMgn = MathUtils2.magnitude(step);
        if (minMgn > stepMgn) stepMgn = minMgn;
        if (maxMgn > stepMgn) stepMgn = maxMgn;

        if (axis.isReversed() == false)
        {
            for (int i = values.size() - 1; i >= 0; i--)
            {
                // Forward tick values are rebuilt downward from the maximum, as in
                // drawReversedTickMarks.
                double tick = maximum - (step * (values.size() - 1 - i));
                if (stepMgn < 15)
                {
                    if (i - 1 > 0)
                    {
                        if (Math.abs(MathUtils2.difference(step, Math.abs(MathUtils2.difference(AngleConverter.getValue(values.get(i)), AngleConverter.getValue(values.get(i - 1)))))) / step > epsilon) continue;
                    }
                    else if (i + 1 < values.size() && values.size() > 2)
                    {
                        // The successor test for indices 0 and 1 runs only with more than two
                        // values, so an axis with two values passes both to the checks below.
                        if (Math.abs(MathUtils2.difference(step, Math.abs(MathUtils2.difference(AngleConverter.getValue(values.get(i)), AngleConverter.getValue(values.get(i + 1)))))) / step > epsilon) continue;
                    }
                }
                
                position = (float) (area.getTop() + (minimum - tick) / (minimum - maximum) * area.getHeight());
                // Labels that would sit above the area top are dropped; the reversed branch has no
                // such check.
                if (position < area.getTop()) continue;
                // Position 0 draws no labels, but the loop still runs and the text context is
                // still finished.
                if (axis.position == 0) continue;
                if (stepMgn < 15) tick = MathUtils2.roundStep(tick, stepMgn);
                double value = (axis.isLogScale()) ? axis.fromLog(tick) : tick;
                // A percent axis switches format to "0%", and the change lasts for the later
                // labels of this call; other linear axes scale the value by 10 to the power of the
                // text decimals, so 1.5 with 2 decimals becomes 150.
                if (axis.isPercent())
                {
                    format = "0%";
                }
                else
                {
                    value = (axis.isLogScale() == false) ? value * Math.pow(10.0, axis.getTextContext().getDecimals()) : value;
                }

                Color labelColor = labelOptions.getColor();
                String tickLabel = "";
                // Category-style text goes through the chart data source with the series format;
                // otherwise formatCellValue builds the text and the colour follows the label
                // options' own format.
                if (showCategoryName)
                {
                    tickLabel = LabelFormatter.formatLabel(pieChart.getDataSource(), Double.valueOf(value), format, percentage, pieChart.getDateMode());
                    labelColor = LabelFormatter.labelColor(Double.valueOf(value), format, labelColor, axis);
                }
                else
                {
                    tickLabel = formatCellValue(axis, Double.valueOf(value));
                    labelColor = LabelFormatter.labelColor(Double.valueOf(value), labelOptions.getFormat(), labelColor, axis);
                }
                
                // The box starts at ly and halfSize before the tick, so with a zero offset its
                // middle lies on the tick; its width is labelWidth - extent + maxWidth.
                RectangleF2 textBounds = new RectangleF2(ly, position - halfSize, axis.labelWidth - extent + maxWidth, axis.labelHeight);
                // drawTextBox gets the bounds before the one-pixel adjustments below, which reach
                // only drawText.
                drawTextBox(axis, tickLabel, textBounds);
                // Except at position 3, alignment 8 moves the box up by 1 and widens it by 1,
                // while alignment 7 only widens it by 1.
                if (axis.position != 3)
                {
                    if (labelAlignment == 8)
                    {
						textBounds.setY(textBounds.getY() - 1.0F);
                        textBounds.setWidth(textBounds.getWidth() + 1.0F);
                    }
                    if (labelAlignment == 7)
                    {
                    	textBounds.setWidth(textBounds.getWidth() + 1.0F);
                    }
                }
                
                // The text is drawn centred in the box and uses the chart's right-to-left flag.
                drawText(g, PlotArea.fromRect(textBounds), tickLabel, labelOptions.getFontSize(), FormulaCasting.cast(labelOptions.getFont(), TextOptions.class), labelOptions.getStyle(), labelColor, labelAlignment, 1, StringFormat2.centered(), pieChart.isRightToLeft());
            }
        }
        else
        {
        	// Reversed axes label the stored values in ascending index order, without the
        	// magnitude guard on the spacing test and without the above-top check.
        	for (int i = 0; i < values.size(); i++) 
        	{
                double tick = AngleConverter.getValue(values.get(i));

                if (i - 1 > 0)
                {
                    if (Math.abs(MathUtils2.difference(step, Math.abs(MathUtils2.difference(tick, AngleConverter.getValue(values.get(i - 1)))))) / step > epsilon) continue;
                }
                else if (i + 1 < values.size())
                {
                    if (Math.abs(MathUtils2.difference(step, Math.abs(MathUtils2.difference(tick, AngleConverter.getValue(values.get(i + 1)))))) / step > epsilon) continue;
                }
                
                position = (float) (area.getTop() + (tick - maximum) / (minimum - maximum) * area.getHeight());
                if (axis.position == 0) continue;
                if (stepMgn < 15) tick = MathUtils2.roundStep(tick, stepMgn);
                double value = (axis.isLogScale()) ? axis.fromLog(tick) : tick;
                if (axis.isPercent())
                {
                    format = "0%";
                }
                else
                {
                    value = (axis.isLogScale() == false) ? value * Math.pow(10.0, axis.getTextContext().getDecimals()) : value;
                }

                Color labelColor = labelOptions.getColor();
                String tickLabel = "";
                if (showCategoryName)
                {
                    tickLabel = LabelFormatter.formatLabel(pieChart.getDataSource(), Double.valueOf(value), format, percentage, pieChart.getDateMode());
                    labelColor = LabelFormatter.labelColor(Double.valueOf(value), format, labelColor, axis);
                }
                else
                {
                    tickLabel = formatCellValue(axis, Double.valueOf(value));
                    labelColor = LabelFormatter.labelColor(Double.valueOf(value), labelOptions.getFormat(), labelColor, axis);
                }
                
                RectangleF2 textBounds = new RectangleF2(ly, position - halfSize, axis.labelWidth - extent + maxWidth, axis.labelHeight);
                drawTextBox(axis, tickLabel, textBounds);
                if (axis.position != 3)
                {
                    if (labelAlignment == 8)
                    {
                    	textBounds.setY(textBounds.getY() - 1.0F);
                        textBounds.setWidth(textBounds.getWidth() + 1.0F);
                    }
                    if (labelAlignment == 7)
                    {
                    	textBounds.setWidth(textBounds.getWidth() + 1.0F);
                    }
                }
                
                drawText(g, PlotArea.fromRect(textBounds), tickLabel, labelOptions.getFontSize(), FormulaCasting.cast(labelOptions.getFont(), TextOptions.class), labelOptions.getStyle(), labelColor, labelAlignment, 1, StringFormat2.centered(), pieChart.isRightToLeft());
            }
         }
        // Ends the text context for this pass; the early return for an empty area skips this call
        // along with options.prepare.
        tx.finish();
    }

}

/*
 * Draws the spokes, value labels and tick marks of a radar chart's value axis, and measures that
 * axis's value labels for layout. drawRadar finds the center and radius from the plot area and
 * draws one ray per category. It then walks the sorted axis items and places formatted labels on
 * the vertical ray above the center. Last, it draws major and minor ticks across every ray at each
 * step from the axis minimum to maximum. measureLabels formats each item the same way, either
 * through formatCellValue or through LabelFormatter when custom labels apply to the first data
 * point. It records each size in the axis's labelSizes and returns the largest width and height.
 * drawRadar sorts the axis item list in place, so any later reader of that list sees it in sorted
 * order.
 */
package com.belvovio.signature.internal.engine.charting.render;

import com.belvovio.signature.internal.engine.charting.render.platform.system.AngleConverter;
import com.belvovio.signature.internal.engine.charting.render.platform.system.FormulaCasting;
import com.belvovio.signature.internal.drawing.model.Font2;
import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.SizeF2;
import com.belvovio.signature.internal.drawing.model.StringFormat2;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Holds only static helpers that take all their inputs as parameters.
 */
final class MathUtil {
    private static float tickPadding = 2.2f;
    private static double defaultRatio = 0.98;
    private static double epsilon = 1e-10;

    /**
     * Draws nothing when the plot area is empty or the axis is inactive; otherwise rays, labels
     * and ticks are drawn in that order onto the axis renderer and the given rendering context.
     */
    static void drawRadar( RenderingContext3 context3, AxisContext2 axisContext2,
                          ChartAxis chartAxis, PlotArea plotArea ) throws Exception {
        if( MathUtils2.isEmpty( plotArea ) )
            return;
        if( !chartAxis.isActive() )
            return;

        ChartOptions chartOptions = axisContext2.getItem( 0 );
        Chart chart1 = chartAxis.getChart();
        TickLabelOptions labelOptions = chartAxis.getLabelOptions();
        boolean forcedLabelsFlag = false;
        DataPoint point = chartOptions.getSeriesCollection().getPoint( 0 );
        // Custom label text is used only when the label options say so and a first data point
        // exists, so point is non-null wherever forcedLabelsFlag is tested later.
        if( labelOptions.isCustom() && point != null ) {
            forcedLabelsFlag = true;
        }

        final int categoryCount = IndexUtils.countItems( axisContext2.getItems() );
        // One angular step per category, e.g. 5 categories give 2π/5, which is 72 degrees between
        // rays.
        final double angleStep = 2.0 * Math.PI / categoryCount;
        final double centerX = plotArea.getX() + plotArea.getWidth() / 2.0;
        final double centerY = plotArea.getY() + plotArea.getHeight() / 2.0;
        PointF2 center = new PointF2( (float)centerX, (float)centerY );
        // Starts one step past straight up because the loop subtracts the step before drawing, so
        // the first ray points at π/2 and later rays go clockwise on screen.
        double angle = 0.5 * Math.PI + angleStep;
        // The radius is half the plot width, and every value-to-radius mapping below scales
        // against it.
        double radiusValue = plotArea.getWidth() / 2.0;

        //выводим лучи от центра до края
        for( int j = 0; j < categoryCount; j++ ) {
            angle -= angleStep;
            final double cosValue = angle / 3.141592653589793 * 180.0;
            final double x = centerX + radiusValue * Math.cos( angle );
            // Screen y grows downward, so the sine term is subtracted to put positive angles above
            // the center.
            final double y = centerY - radiusValue * Math.sin( angle );
            PointF2 rayEnd = new PointF2( (float)x, (float)y );
            chartAxis.getRenderer().drawSegment( rayEnd, center );
        }

        double minAngle = 0.0;
        // Sorts the axis's own list in place; the items must be mutually comparable, and the new
        // order persists for every later reader.
        Collections.sort( chartAxis.items );
        // minValue receives the axis maximum and radiusStep the minimum; together they map a value
        // linearly from the center (minimum) to the rim (maximum).
        final double minValue = chartAxis.getMax();
        double radiusStep = chartAxis.getMin();
        double angleValue = chartAxis.getMajorUnit();
        double pointValue = chartAxis.getMinorUnit();
        final ArrayList items;
        items = chartAxis.items;
        // Axes of type 3 get no value labels, though the tick section below still runs.
        if( chartAxis.isActive() && chartAxis.getType() != 3 ) {
            // A non-inverted axis is walked from the last (largest) item down to the first.
            if( !chartAxis.isInverted() ) {
                //Отрисовываем сначала большие значения, потом маленькие
                for( int i = chartAxis.items.size() - 1; i >= 0; i-- ) {
                    double value = AngleConverter.toAngle( items.get( i ) );
                    double logValue = chartAxis.isLogScale() ? chartAxis.toLog( value ) : value;

                    boolean drawFlag = true;
                    // Items at index 2 and above compare with the previous item, and indexes 0 and
                    // 1 compare with the next one. A label is drawn only when that gap exactly
                    // equals the major unit. For example, items 0, 20, 40, 60 with major unit 20
                    // all pass. A lone item keeps drawFlag true.
                    if( i - 1 > 0 ) {
                        double previousValue = AngleConverter.toAngle( items.get( i - 1 ) );
                        drawFlag = Math.abs( MathUtils2.difference( value, previousValue ) ) == angleValue;
                    } else if( i + 1 < items.size() ) {
                        double nextValue = AngleConverter.toAngle( items.get( i + 1 ) );
                        drawFlag = Math.abs( MathUtils2.difference( value, nextValue ) ) == angleValue;
                    }

                    if( drawFlag ) {
                        // Example: minimum 0, maximum 100, radius 200 and value 25 give a distance
                        // of 200 * 25 / 100 = 50 from the center.
                        final double centerStep = radiusValue * Math.abs( value - radiusStep ) / ( minValue - radiusStep );
                        // cos(π/2) is about 0 and sin(π/2) is 1, so labels stack on the vertical
                        // ray directly above the center.
                        final double positionX = centerX + centerStep * Math.cos( 0.5 * Math.PI );
                        final double positionY = centerY - centerStep * Math.sin( 0.5 * Math.PI );
                        // Linear values are scaled by 10 to the axis scaling exponent, e.g.
                        // exponent -3 turns 5000 into 5; log values are shown as returned by
                        // toLog.
                        double pointUsingValue = chartAxis.isLogScale() ? logValue : logValue * Math.pow( 10.0D, chartAxis.getScaling().getExponent() );
                        String formattedText = formatCellValue( chartAxis, pointUsingValue );
                        Color formatTextColor = chartAxis.getLabelOptions().getColor();

                        Color foreColor = LabelFormatter.colorFor( pointUsingValue, chartAxis.getLabelOptions().getFormatValue(), formatTextColor, chartAxis );

                        // Custom label text and its color replace the default formatting, using
                        // the first data point's label text and visibility.
                        if( forcedLabelsFlag ) {
                            formattedText = LabelFormatter.formatText( chart1.getCulture(), pointUsingValue, point.getLabelText(), point.isLabelVisible(), chart1.isLinked() );
                            foreColor = LabelFormatter.colorFor( pointUsingValue, point.getLabelText(), foreColor, chartAxis );
                        }

                        Font2 font = chartAxis.getLabelOptions().getFont();
                        int alignment = chartAxis.getLabelOptions().getAlignment();
                        SizeF2 sizeF2 = MeasurerHolder.measure( chart1.getRenderingContext(), formattedText, alignment, font, plotArea.getSize(), 1, 1, chart1.isLandscape() );
                        // The label gap is added on both sides of the measured width.
                        sizeF2.setWidth( sizeF2.getWidth() + chartAxis.getLabelGap() * 2 );
                        // Places the label box so its right edge sits left of the vertical ray by
                        // a margin proportional to the chart scale, centered vertically on the
                        // tick position.
                        double textX = positionX - (double)sizeF2.getWidth() - chart1.getScale() * 0.011;
                        double textY = positionY - (double)sizeF2.getHeight() / 2.0;
                        // Coordinates are truncated to int when building the label box.
                        drawTextWithHints( context3, new PlotArea((int)textX, (int)textY, sizeF2.getWidth(), sizeF2.getHeight()), formattedText, alignment, FormulaCasting.cast( labelOptions.getTextFormat(), TextOptions.class), font, foreColor, 1, 1, StringFormat2.getDefault(), chart1.isLandscape() );
                    }
                }
            } else {
                //Переворачиваем массив (например, -100, -80, -60 становится -60, -80, -100 )
                for( int i = 0; i < chartAxis.items.size(); i++ ) {
                    double value = AngleConverter.toAngle( items.get( i ) );
                    double logValue = chartAxis.isLogScale() ? chartAxis.toLog( value ) : value;

                    boolean drawFlag = true;
                    // Same neighbor rule as the non-inverted loop: the major-unit gap must match
                    // exactly for the label to be drawn.
                    if( i - 1 > 0 ) {
                        double previousValue = AngleConverter.toAngle( items.get( i - 1 ) );
                        drawFlag = Math.abs( MathUtils2.difference( value, previousValue ) ) == angleValue;
                    } else if( i + 1 < items.size() ) {
                        double nextValue = AngleConverter.toAngle( items.get( i + 1 ) );
                        drawFlag = Math.abs( MathUtils2.difference( value, nextValue ) ) == angleValue;
                    }

                    if( drawFlag ) {

                        //Получаем значение, соответствующее радиусу, на котором надо вывести значение
                        double centerDiff = radiusValue * Math.abs( AngleConverter.toAngle( items.get( items.size() - 1 - i ) ) - radiusStep ) / ( minValue - radiusStep );
                        final double positionX = centerX + centerDiff * Math.cos( 0.5 * Math.PI );
                        final double positionY = centerY - centerDiff * Math.sin( 0.5 * Math.PI );
                        double pointUsingValue = chartAxis.isLogScale() ? logValue : logValue * Math.pow( 10.0D, chartAxis.getScaling().getExponent() );
                        String formattedText = formatCellValue( chartAxis, pointUsingValue );
                        Color formatTextColor = chartAxis.getLabelOptions().getColor();

                        Color foreColor = LabelFormatter.colorFor( pointUsingValue, chartAxis.getLabelOptions().getFormatValue(), formatTextColor, chartAxis );

                        if( forcedLabelsFlag ) {
                            formattedText = LabelFormatter.formatText( chart1.getCulture(), pointUsingValue, point.getLabelText(), point.isLabelVisible(), chart1.isLinked() );
                            foreColor = LabelFormatter.colorFor( pointUsingValue, point.getLabelText(), foreColor, chartAxis );
                        }

                        Font2 font = chartAxis.getLabelOptions().getFont();
                        int alignment = chartAxis.getLabelOptions().getAlignment();
                        SizeF2 sizeF2 = MeasurerHolder.measure( chart1.getRenderingContext(), formattedText, alignment, font, plotArea.getSize(), 1, 1, chart1.isLandscape() );
                        sizeF2.setWidth( sizeF2.getWidth() + chartAxis.getLabelGap() * 2 );
                        double textX = positionX - (double)sizeF2.getWidth() - chart1.getScale() * 0.011;
                        double textY = positionY - (double)sizeF2.getHeight() / 2.0;
                        drawTextWithHints(context3, new PlotArea((int)textX, (int)textY, sizeF2.getWidth(), sizeF2.getHeight()), formattedText, alignment, FormulaCasting.cast( labelOptions.getTextFormat(), TextOptions.class), font, foreColor, 1, 1, StringFormat2.getDefault(), chart1.isLandscape() );
                    }
                }
            }
        }

        ChartAxis axis;

        axis = chartAxis;
        // The tick range comes from the axis's stored fields when the chart is ready and this axis
        // is the chart's series axis; otherwise it comes from the axis getters in the else branch.
        if( axis.getChart().ready && axis == axis.getChart().getSeriesAxis() ) {
            double radiusValue1 = minAngle;
            double radiusValue2;
            double radiusValue3;
            double radiusValue5;
            double radiusValue4;

            // On a log axis the stored bounds and steps are passed through fromLog before the
            // loops use them.
            if( axis.isLogScale() ) {
                radiusValue2 = axis.fromLog( axis.maxValue );
                radiusValue3 = axis.fromLog( axis.minValue );
                radiusValue4 = axis.fromLog( axis.majorStep );
                radiusValue5 = axis.fromLog( axis.minorStep );
            } else {
                radiusValue2 = axis.maxValue;
                radiusValue3 = axis.minValue;
                radiusValue4 = axis.majorStep;
                radiusValue5 = axis.minorStep;
            }

            // Штрихи основных делений
            if( radiusValue4 > 0.0 ) {
                // Starts one step above the minimum, so no tick sits at the center. For example,
                // min 0, max 100 and step 25 give ticks at 25, 50, 75 and 100. MathUtils2.add
                // accumulates each step.
                for( double step = radiusValue3 + radiusValue4; step <= radiusValue2; step = MathUtils2.add( step, radiusValue4 ) ) {
                    final double valueDiff = radiusValue * Math.abs( step - radiusValue3 ) / ( radiusValue2 - radiusValue3 );
                    // Each ring restarts at straight up; the angle is decremented after drawing,
                    // so the ticks line up with the rays drawn earlier.
                    angle = 0.5 * Math.PI;
                    PointF2.reset();

                    for( int j = 0; j < categoryCount; j++ ) {
                        // A major tick is drawn on a ray only when major and minor ticks both
                        // report not visible, the major tick type is not 2, and the axis is
                        // active; otherwise the ray is only skipped.
                        if( axis.getMajorTicks().isVisible() || axis.getMajorTickType() == 2 || axis.getMinorTicks().isVisible() || !axis.isActive() ) {
                            angle -= angleStep;
                        } else {
                            // The tick is a chord across the ray at distance valueDiff, whose ends
                            // lie tickSize to each side. haNow is the half-angle it subtends and
                            // rayTick the distance of its ends from the center. For example,
                            // valueDiff 100 and tick size 5 give about 0.05 rad and 100.12, which
                            // makes a tick 10 long.
                            final double haNow = Math.atan( axis.getTickSize() / valueDiff );
                            final double rayTick = Math.sqrt( Math.pow( valueDiff, 2.0D ) + Math.pow( (double)axis.getTickSize(), 2.0D ) );
                            final double tickStartX = centerX + rayTick * Math.cos( angle + haNow );
                            final double tickStartY = centerY - rayTick * Math.sin( angle + haNow );
                            PointF2 tickStart = new PointF2( (float)tickStartX, (float)tickStartY );
                            final double tickEndX = centerX + rayTick * Math.cos( angle - haNow );
                            final double tickEndY = centerY - rayTick * Math.sin( angle - haNow );
                            PointF2 tickEnd = new PointF2( (float)tickEndX, (float)tickEndY );
                            // The endpoints are placed at angle plus and minus haNow, so the chord
                            // crosses the ray at right angles.
                            axis.getRenderer().drawSegment( tickStart, tickEnd );
                            angle -= angleStep;
                        }
                    }
                }
            }

            // Штрихи промежуточных делений
            if( radiusValue5 > 0.0 ) {
                for( double step = radiusValue3 + radiusValue5; step <= radiusValue2; step = MathUtils2.add( step, radiusValue5 ) ) {
                    final double valueDiff = radiusValue * Math.abs( step - radiusValue3 ) / ( radiusValue2 - radiusValue3 );
                    angle = 0.5 * Math.PI;
                    PointF2.reset();

                    for( int j = 0; j < categoryCount; j++ ) {
                        // A minor tick is skipped when minor ticks report visible, the minor tick
                        // type is 2, or the axis is inactive.
                        if( axis.getMinorTicks().isVisible() || axis.getMinorTickType() == 2 || !axis.isActive() ) {
                            angle -= angleStep;
                        } else {
                            final double haNow = Math.atan( axis.getMinorTickSize() / valueDiff );
                            final double rayTick = Math.sqrt( Math.pow( valueDiff, 2.0D ) + Math.pow( (double)axis.getMinorTickSize(), 2.0D ) );
                            final double tickStartX = centerX + rayTick * Math.cos( angle + haNow );
                            final double tickStartY = centerY - rayTick * Math.sin( angle + haNow );
                            PointF2 tickStart = new PointF2( (float)tickStartX, (float)tickStartY );
                            final double tickEndX = centerX + rayTick * Math.cos( angle - haNow );
                            final double tickEndY = centerY - rayTick * Math.sin( angle - haNow );
                            PointF2 tickEnd = new PointF2( (float)tickEndX, (float)tickEndY );
                            axis.getRenderer().drawSegment( tickStart, tickEnd );
                            angle -= angleStep;
                        }
                    }
                }
            }
        } else {
            // In this branch the locals are reused: radiusStep holds the maximum, angleValue the
            // minimum, pointValue the major unit, and radiusmy6 the minor unit, all read from
            // getters without log conversion.
            minAngle = 0.0;
            radiusStep = chartAxis.getMax();
            angleValue = chartAxis.getMin();
            pointValue = chartAxis.getMajorUnit();
            final double radiusmy6 = chartAxis.getMinorUnit();
            if( pointValue > 0.0 ) {
                for( double step = angleValue + pointValue; step <= radiusStep; step = MathUtils2.add( step, pointValue ) ) {
                    // Same linear mapping as above: distance from the center grows from 0 at the
                    // minimum to the full radius at the maximum.
                    final double valueDiff = radiusValue * Math.abs( step - angleValue ) / ( radiusStep - angleValue );
                    angle = 0.5 * Math.PI;
                    PointF2.reset();

                    for( int j = 0; j < categoryCount; j++ ) {
                        // Visibility rule matches the series-axis branch for major ticks.
                        if( chartAxis.getMajorTicks().isVisible() || chartAxis.getMajorTickType() == 2 ||
                                chartAxis.getMinorTicks().isVisible() || !chartAxis.isActive() ) {
                            angle -= angleStep;
                        } else {
                            final double haNow = Math.atan( chartAxis.getTickSize() / valueDiff );
                            final double rayTick = Math.sqrt( Math.pow( valueDiff, 2.0D ) + Math.pow( (double)chartAxis.getTickSize(), 2.0D ) );
                            final double tickStartX = centerX + rayTick * Math.cos( angle + haNow );
                            final double tickStartY = centerY - rayTick * Math.sin( angle + haNow );
                            PointF2 tickStart = new PointF2( (float)tickStartX, (float)tickStartY );
                            final double tickEndX = centerX + rayTick * Math.cos( angle - haNow );
                            final double tickEndY = centerY - rayTick * Math.sin( angle - haNow );
                            PointF2 tickEnd = new PointF2( (float)tickEndX, (float)tickEndY );
                            chartAxis.getRenderer().drawSegment( tickStart, tickEnd );
                            angle -= angleStep;
                        }
                    }
                }
            }

            // Minor rings use the minor unit and minor tick size, with the same chord geometry as
            // the major rings.
            if( radiusmy6 > 0.0 ) {
                for( double step = angleValue + radiusmy6; step <= radiusStep; step = MathUtils2.add( step, radiusmy6 ) ) {
                    final double valueDiff = radiusValue * Math.abs( step - angleValue ) / ( radiusStep - angleValue );
                    angle = 0.5 * Math.PI;
                    PointF2.reset();

                    for( int j = 0; j < categoryCount; j++ ) {
                        if( chartAxis.getMinorTicks().isVisible() || chartAxis.getMinorTickType() == 2 || !chartAxis.isActive() ) {
                            angle -= angleStep;
                        } else {
                            final double haNow = Math.atan( chartAxis.getMinorTickSize() / valueDiff );
                            final double rayTick = Math.sqrt( Math.pow( valueDiff, 2.0D ) + Math.pow( (double)chartAxis.getMinorTickSize(), 2.0D ) );
                            final double tickStartX = centerX + rayTick * Math.cos( angle + haNow );
                            final double tickStartY = centerY - rayTick * Math.sin( angle + haNow );
                            PointF2 tickStart = new PointF2( (float)tickStartX, (float)tickStartY );
                            final double tickEndX = centerX + rayTick * Math.cos( angle - haNow );
                            final double tickEndY = centerY - rayTick * Math.sin( angle - haNow );
                            PointF2 tickEnd = new PointF2( (float)tickEndX, (float)tickEndY );
                            chartAxis.getRenderer().drawSegment( tickStart, tickEnd );
                            angle -= angleStep;
                        }
                    }
                }
            }
        }
    }

    // Измеряет подписи значений оси и возвращает наибольшие ширину и высоту
    static SizeF2 measureLabels( RenderingContext3 context3, ChartAxis chartAxis, ChartOptions chartOptions, boolean addToHeight ) throws Exception {
        // Inactive axes, type 3 axes and charts whose legend area is empty all measure as zero
        // size.
        if( !chartAxis.isActive() || chartAxis.getType() == 3 ) {
            return new SizeF2( 0, 0 );
        }
        if( chartAxis.getChart().getLegendArea().isEmpty() ) {
            return new SizeF2( 0, 0 );
        }
        Chart chart1 = chartAxis.getChart();
        DataPoint point = chartOptions.getSeriesCollection().getPoint( 0 );
        // prepare is called on the options before any label is formatted.
        chartOptions.prepare();
        TickLabelOptions labelOptions = chartAxis.getLabelOptions();
        // Without a first data point, the label text defaults to empty and visibility to true.
        String defaultLabelText = point != null ? point.getLabelText() : "";
        boolean defaultVisible = point != null ? point.isLabelVisible() : true;
        boolean forcedLabelsFlag = false;
        if( labelOptions.isCustom() && point != null ) {
            forcedLabelsFlag = true;
        }

        int maxValueToShow = 0;
        int minValueToShow = 0;
        final ArrayList<Object> labels = chartAxis.items;
        double radiusValue1 = chartAxis.isLogScale() ? chartAxis.fromLog( chartAxis.getMinimum() ) : chartAxis.getMinimum();
        double radiusValue2 = chartAxis.isLogScale() ? chartAxis.fromLog( chartAxis.getMaximum() ) : chartAxis.getMaximum();
        // On a log axis the step is passed through fromLog, giving the spacing used by the skip
        // tests below.
        double radiusStep = chartAxis.isLogScale() ? chartAxis.fromLog( chartAxis.getStep() ) : chartAxis.getStep();
        double epsilonValue = 1e-10;

        // One slot per item, preset to zero so skipped items keep a zero size.
        chartAxis.labelSizes = new SizeF2[ labels.size() ];
        for( int i = 0; i < labels.size(); i++ ) {
            chartAxis.labelSizes[ i ] = new SizeF2( 0, 0 );
        }

        for( int index = 0; index < chartAxis.items.size(); index++ ) {
            double value1 = AngleConverter.toAngle( labels.get( index ) );
            double value2 = chartAxis.isLogScale() ? chartAxis.toLog( value1 ) : value1;

            // Same neighbor choice as drawRadar: index 2 and above look back, and indexes 0 and 1
            // look forward.
            if( index - 1 > 0 ) {
                double value3 = AngleConverter.toAngle( labels.get( index - 1 ) );
                // Skips the item when the difference between the step and the neighbor gap,
                // divided by the step, exceeds 1e10.
                if( ( Math.abs( MathUtils2.difference( radiusStep, Math.abs( (double)MathUtils2.difference( value1, value3 ) ) ) ) / radiusStep ) > 10000000000.0D ) {
                    continue;
                }
            } else if( index + 1 < labels.size() ) {
                double value3 = AngleConverter.toAngle( labels.get( index + 1 ) );
                // Here the difference is divided by 1e-10, so the item is skipped when the gap
                // differs from the step by more than 1. For example, step 20 with gap 20 is kept,
                // but gap 22 is skipped.
                if( ( Math.abs( MathUtils2.difference( radiusStep, Math.abs( (double)MathUtils2.difference( value1, value3 ) ) ) ) / epsilonValue ) > 10000000000.0D ) {
                    continue;
                }
            }

            // On a percent axis the custom label text becomes "0%" for this and every later item,
            // and the value is not exponent-scaled.
            if( chartAxis.isPercent() ) {
                defaultLabelText = "0%";
            } else {
                value2 = chartAxis.isLogScale() ? value2 : value2 * Math.pow( 10.0, chartAxis.getScaling().getExponent() );
            }
            String text = "";
            String formattedLabel = "";
            Color forcedFontColor = labelOptions.getColor();

            Color defaultColor = forcedFontColor;
            // The custom path formats with the culture and the first point's label text; otherwise
            // the axis's own number format is used, and the color follows the same choice.
            if( forcedLabelsFlag ) {
                formattedLabel = LabelFormatter.formatText( chart1.getCulture(), value2, defaultLabelText, defaultVisible, chart1.isLinked() );
                defaultColor = LabelFormatter.colorFor( value2, defaultLabelText, defaultColor, chartAxis );
            } else {
                formattedLabel = formatCellValue( chartAxis, value2 );
                defaultColor = LabelFormatter.colorFor( value2, labelOptions.getFormatValue(), defaultColor, chartAxis );
            }
            // Labels are measured against the legend area's bounds rather than the plot area used
            // when drawing.
            SizeF2 sizeF2 = MeasurerHolder.measure( chart1.getRenderingContext(), formattedLabel, labelOptions.getAlignment(), labelOptions.getFont(), chart1.getLegendArea().bounds.getSize(), 1, 1, chart1.isLandscape() );
            // Adds the label gap on both sides, matching the width used when drawRadar places
            // labels.
            sizeF2.setWidth( sizeF2.getWidth() + chartAxis.getLabelGap() * 2 );
            chartAxis.labelSizes[ index ] = sizeF2;
            // maxValueToShow tracks the widest label and minValueToShow the tallest.
            if( sizeF2.getWidth() > maxValueToShow ) {
                maxValueToShow = sizeF2.getWidth();
            }

            if( sizeF2.getHeight() > minValueToShow ) {
                minValueToShow = sizeF2.getHeight();
            }
        }

        // Room for ticks on both sides, twice the tick size rounded, goes to the height when
        // addToHeight is set, else to the width. For example, tick size 3 adds 6.
        if( addToHeight ) {
            minValueToShow += (int)( chartAxis.getTickSize() * 2 + 0.5 );
        } else {
            maxValueToShow += (int)( chartAxis.getTickSize() * 2 + 0.5 );
        }
        // The totals are also stored on the axis, alongside the per-item sizes in labelSizes.
        chartAxis.labelWidth = maxValueToShow;
        chartAxis.labelHeight = minValueToShow;
        return new SizeF2( maxValueToShow, minValueToShow );
    }
}

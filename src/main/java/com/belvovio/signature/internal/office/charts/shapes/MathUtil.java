/*
 * Lays out and draws axis decorations for a histogram-style chart: major and minor tick marks on
 * linear and logarithmic value axes, and one category label per bin. drawCategoryLabels is the
 * package-visible entry point. It splits the plot width into equal slots, one per bin, places each
 * label by tick label position and rotation, and draws it through the text helpers. Along the way
 * it records label rectangles in the axis's label bounds list through drawTextBox. The private
 * tick methods share one rule for choosing sides, and each draws through the axis's tick renderer.
 */
package com.belvovio.signature.internal.office.charts.shapes;

import java.util.ArrayList;
import com.belvovio.signature.internal.office.charts.shapes.drawing.common.FormulaCasting;
import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.c.a.c.a.css.FontDescriptor;

final class MathUtil {
  private static double defaultRatio = 0.98;

  /**
   * Works out the rectangle a tick label takes inside startEndPoints and appends it to the axis's
   * label bounds list, so the list grows by at most one entry per call.
   */
  private static void drawTextBox(ChartAxis axis, String labelText, RectangleF2 startEndPoints)
      throws Exception {
    // A rectangle is appended only when the list already holds an entry, so an empty list stays
    // empty here.
    if (axis.getLabelBounds().size() != 0) {
      RenderContext3 renderer = axis.getChart().getRenderContext();
      SizeF3 textSize;
      RectangleF2 ticklabelTextBounds;
      TickLabelOptions tickLabelOption = axis.getTickLabelOptions();
      SizeF2 textBounds = TextMeasurer2.measureText(renderer, labelText, tickLabelOption.getRotation(),
          tickLabelOption.getFont(), axis.getChart().getChartLayout().plotBounds.getSize(), 1, 1,
          tickLabelOption.getTextDirection(), axis.getChart().getGraphicsContext());
      RectangleF2.empty();

      // Unrotated text is placed at the bottom-right of the box, then pulled left by half the gap
      // between the rotated and plain measured widths. With x 10, box width 100, text width 40 and
      // measured width 50, xdiff is 5 and x is 10 + 60 - 5 = 65.
      if (tickLabelOption.getRotation() == 0) {
        textSize = LabelBuilder.measureString(renderer, axis.getChart().getGraphicsContext(), labelText,
            tickLabelOption.getFont(), startEndPoints.getSize());
        float xdiff = (textBounds.getWidth() - textSize.getWidth()) / 2.0F;
        ticklabelTextBounds = new RectangleF2(
            startEndPoints.getX()
                + (startEndPoints.getWidth() - textSize.getWidth()) - xdiff,
            startEndPoints.getY()
                + (startEndPoints.getHeight() - textSize.getHeight()),
            textSize.getWidth(),
            textSize.getHeight());
      } else if (Math.abs(tickLabelOption.getRotation()) % 90 == 0) {
        // For ±90, 180 and the like, the text is measured in the box with width and height
        // swapped, and the stored rectangle keeps the box origin with the swapped text dimensions.
        textSize = LabelBuilder.measureString(renderer,
            axis.getChart().graphicsContext, labelText,
            tickLabelOption.getFont(), new SizeF3(startEndPoints.getHeight(), startEndPoints.getWidth()));
        float ydiff = (textBounds.getHeight() - textSize.getWidth()) / 2.0F;
        ticklabelTextBounds = new RectangleF2(
            startEndPoints.getX(),
            startEndPoints.getY(),
            textSize.getHeight(),
            textSize.getWidth());
      } else {
        // Any other angle stores a copy of the whole input box.
        ticklabelTextBounds = new RectangleF2(
            startEndPoints.getX(),
            startEndPoints.getY(),
            startEndPoints.getWidth(),
            startEndPoints.getHeight());
      }

      axis.getLabelBounds().add(ticklabelTextBounds);
    }
  }

  private static float tickPadding = 2.2F;

  /**
   * Draws a single minor tick at height endValue, starting from startValue, on the sides chosen by
   * the minor tick mark type. The renderer argument is not read.
   */
  private static void drawEndTicks(RenderContext3 renderer, ChartAxis axis, boolean isXValue, float startValue,
                                   float endValue) {
    boolean drawRight = false, drawLeft = false;
    ChartAxis otherAxis = getSiblingAxis(axis);
    // Type 0 draws both sides. Type 1 draws right for a non-X axis and left for an X axis. Type 3
    // is the mirror of that. For types 1 and 3, a sibling axis crossing at its maximum swaps the
    // side again. Type 2 and any other value leave both flags false, so nothing is drawn.
    switch (axis.getMinorTickMarkType()) {
    case 0: // both sides
      drawLeft = true;
      drawRight = true;

      break;

    case 1:
      drawRight = true;
      if (isXValue) {
        drawRight = false;
        drawLeft = true;
      }

      if (otherAxis.crossesAtMax) {
        if (isXValue) {
          drawLeft = false;
          drawRight = true;
        } else {
          drawLeft = true;
          drawRight = false;
        }
      }

      break;

    case 2:
      // do nothing
      break;
    case 3:
      drawLeft = true;

      if (isXValue) {
        drawLeft = false;
        drawRight = true;
      }

      if (otherAxis.crossesAtMax) {

        if (isXValue) {
          drawLeft = true;
          drawRight = false;
        } else {
          drawLeft = false;
          drawRight = true;
        }
      }

      break;
    }

    // Each side is a horizontal segment of length getMinorTickLength, drawn right or left of
    // startValue.
    if (drawRight) {
      axis.getTickRenderer().drawLine(
          startValue,
          endValue,
          startValue + axis.getMinorTickLength(),
          endValue);
    }

    if (drawLeft) {
      axis.getTickRenderer().drawLine(
          startValue - axis.getMinorTickLength(),
          endValue,
          startValue,
          endValue);
    }
  }

  /**
   * Draws major ticks at evenly spaced positions between startValue and endValue, at a horizontal
   * position valueAtXAxis. It uses the same side rule as the minor ticks, with the major tick mark
   * type.
   */
  private static void drawLinearTicks(RenderContext3 renderer, ChartAxis axis, boolean isXValue, float valueAtXAxis,
                                      float startValue, float endValue) {
    boolean drawRight = false, drawLeft = false;
    // Type 2 returns at once, before the sibling axis is looked up, so no sibling is needed for an
    // axis without major ticks.
    if (axis.getMajorTickMarkType() == 2) {
      return;
    }

    ChartAxis otherAxis = getSiblingAxis(axis);
    switch (axis.getMajorTickMarkType()) {
    case 0: // both sides
      drawLeft = true;
      drawRight = true;

      break;

    case 1:
      drawRight = true;
      if (isXValue) {
        drawRight = false;
        drawLeft = true;
      }

      if (otherAxis.crossesAtMax) {
        if (isXValue) {
          drawLeft = false;
          drawRight = true;
        } else {
          drawLeft = true;
          drawRight = false;
        }
      }

      break;

    case 2:
      // do nothing
      return;
    case 3:
      drawLeft = true;

      if (isXValue) {
        drawLeft = false;
        drawRight = true;
      }

      if (otherAxis.crossesAtMax) {

        if (isXValue) {
          drawLeft = true;
          drawRight = false;
        } else {
          drawLeft = false;
          drawRight = true;
        }
      }

      break;
    }

    // The major unit is turned into pixels as its share of the value range times the pixel span.
    // With unit 10, range 0 to 50 and pixels 100 to 350, the increment is 10 / 50 * 250 = 50.
    float increment = (float) ((axis.getMajorUnit() / ((axis.getMaxValue() - axis.getMinValue())) * (endValue - startValue)));
    float nextPos;
    // Unless the axis is reversed, ticks start at endValue and step toward startValue: 350, 300
    // and on down to 100, and the next step to 50 ends the loop. Reversed axes start at startValue
    // and step upward.
    if (!axis.isReversed()) {
      nextPos = endValue;
      increment = -increment;
    } else {
      nextPos = startValue;
    }

    // The do-while draws the first tick before any range check, so the starting edge always gets a
    // tick.
    do {
      if (drawRight) {
        axis.getTickRenderer().drawLine(
            valueAtXAxis,
            nextPos,
            valueAtXAxis + axis.getMajorTickLength(),
            nextPos);
      }

      if (drawLeft) {
        axis.getTickRenderer().drawLine(
            valueAtXAxis - axis.getMajorTickLength(),
            nextPos,
            valueAtXAxis,
            nextPos);
      }

      nextPos += increment;

    }
    while (startValue <= nextPos && nextPos <= endValue);
  }

  /**
   * Draws major ticks for a logarithmic axis. It steps evenly through the axis's scaled space and
   * maps each step back through toLogValue onto the pixel span. It uses the same side rule and the
   * same early return for type 2.
   */
  private static void drawLogTicks(RenderContext3 renderer,
                                   ChartAxis axis,
                                   boolean isXValue,
                                   float valueAtXAxis,
                                   float startValue,
                                   float endValue,
                                   double scaledGreaterValue,
                                   double scaledSmallerValue) {
    boolean drawRight = false, drawLeft = false;
    if (axis.getMajorTickMarkType() == 2) {
      return;
    }

    ChartAxis otherAxis = getSiblingAxis(axis);
    switch (axis.getMajorTickMarkType()) {
    case 0: // both sides
      drawLeft = true;
      drawRight = true;

      break;

    case 1:
      drawRight = true;
      if (isXValue) {
        drawRight = false;
        drawLeft = true;
      }

      if (otherAxis.crossesAtMax) {
        if (isXValue) {
          drawLeft = false;
          drawRight = true;
        } else {
          drawLeft = true;
          drawRight = false;
        }
      }

      break;

    case 2:
      // do nothing
      break;
    case 3:
      drawLeft = true;

      if (isXValue) {
        drawLeft = false;
        drawRight = true;
      }

      if (otherAxis.crossesAtMax) {

        if (isXValue) {
          drawLeft = true;
          drawRight = false;
        } else {
          drawLeft = false;
          drawRight = true;
        }
      }

      break;
    }

    double scaledSmallerVal = axis.scaleValue(scaledSmallerValue);
    double scaledGreaterVal = axis.scaleValue(scaledGreaterValue);

    // The scaled top value is divided by the tick count, and stepping starts one increment above
    // zero. With a scaled top of 100 and 4 ticks, the increment is 25 and the candidates are 25,
    // 50 and 75.
    double scaledIncrement = (double) scaledGreaterVal / axis.getTickCount();
    double indexedScaledVal = scaledIncrement;
    float logValue;
    if (!axis.isReversed()) {
      // A candidate is drawn only if it lies more than 0.4 of an increment above the scaled lower
      // value and more than half an increment below the top. Ticks that would sit on or next to
      // either end are skipped. With the example above and a lower value of 0, the bounds are 10
      // and 87.5, so all three are drawn.
      while (indexedScaledVal < scaledGreaterVal - 0.5 * scaledIncrement) {
        if (indexedScaledVal > scaledSmallerVal + 0.4 * scaledIncrement) {
          // The log value is placed in proportion between getLogMin and getLogMax and measured
          // down from endValue, so larger values sit nearer startValue.
          logValue = (float) (endValue - ((axis.toLogValue(indexedScaledVal) - axis.getLogMin()) * (endValue - startValue) / (axis
              .getLogMax() - axis.getLogMin())));

          if (drawRight) {
            axis.getTickRenderer().drawLine(
                valueAtXAxis,
                logValue,
                valueAtXAxis + axis.getMajorTickLength(),
                logValue);
          }

          if (drawLeft) {
            axis.getTickRenderer().drawLine(
                valueAtXAxis - axis.getMajorTickLength(),
                logValue,
                valueAtXAxis,
                logValue);
          }
        }

        indexedScaledVal += scaledIncrement;
      }
    } else {
      while (indexedScaledVal < scaledGreaterVal - 0.5 * scaledIncrement) {
        if (indexedScaledVal > scaledSmallerVal + 0.4 * scaledIncrement) {
          // On a reversed axis the same proportion is measured up from startValue instead.
          logValue = (float) (startValue + ((axis.toLogValue(indexedScaledVal) - axis.getLogMin()) * (endValue - startValue) / (axis
              .getLogMax() - axis.getLogMin())));

          if (drawRight) {
            axis.getTickRenderer().drawLine(
                valueAtXAxis,
                logValue,
                valueAtXAxis + axis.getMajorTickLength(),
                logValue);
          }

          if (drawLeft) {
            axis.getTickRenderer().drawLine(
                valueAtXAxis - axis.getMajorTickLength(),
                logValue,
                valueAtXAxis,
                logValue);
          }
        }

        indexedScaledVal += scaledIncrement;
      }
    }
  }

  /**
   * Draws one label per histogram bin along a horizontal category axis. maxValue caps which
   * category entry a bin may read. The isVertical argument is not read here.
   */
  static void drawCategoryLabels(RenderContext3 renderer,
                                 ChartAxis axis,
                                 boolean isXValue,
                                 float axisValue,
                                 PlotArea plotArea,
                                 int maxValue,
                                 boolean isVertical)
      throws Exception {
    // Nothing is drawn for an empty plot area.
    if (LabelBuilder.isEmpty(plotArea)) {
      return;
    }

    float yValue = 0;
    int labelAlignment = 9;
    float w = 0;
    // The label offset is added only when labels are shown; position 0 leaves w at 0 and skips
    // every label in the loop below.
    if (axis.tickLabelPosition != 0) {
      w += axis.getTickLabelOptions().getLabelOffset();
    }
    float alignment = 0;

    // Position 1 puts labels below the plot, position 2 above it, and position 3 beside the
    // crossing value axisValue: above it for an X axis, below otherwise. Placing labels above
    // subtracts labelHeight and sets labelAlignment to 0. Any other value leaves yValue and
    // alignment at 0.
    if (axis.tickLabelPosition == 1) {
      yValue = plotArea.getBottom() + w;
      alignment = plotArea.getBottom() + w;
    } else if (axis.tickLabelPosition == 2) {
      labelAlignment = 0;
      yValue = plotArea.getY() - w - axis.labelHeight;
      alignment = plotArea.getY() - w;
    } else if (axis.tickLabelPosition == 3) {
      if (isXValue) {
        yValue = axisValue - w - axis.labelHeight;
        alignment = axisValue - w;
        labelAlignment = 0;
      } else {
        yValue = axisValue + w;
        alignment = axisValue + w;
      }
    }

    Chart chart = axis.getChart();
    chart.getSeriesData();
    TickLabelOptions tickLabelOption = axis.getTickLabelOptions();
    ArrayList<CellNode> categoricalValues = null;
    ArrayList[] seriesNames = null;

    // Axis type 0 reads the primary category values and levels. Any other type reads the secondary
    // ones.
    if (axis.getAxisType() == 0) {
      categoricalValues = chart.getSeriesData().getCategoryValues();
      seriesNames = chart.getSeriesData().getCategoryLevels();
    } else {
      categoricalValues = chart.getSeriesData().getSecondaryCategoryValues();
      seriesNames = chart.getSeriesData().getSecondaryCategoryLevels();
    }

    boolean isCategoricaTickLabels = false;
    if (tickLabelOption.hasCategoryLabels() && categoricalValues.size() > 0) {
      isCategoricaTickLabels = true;
    }

    boolean drawlabels = false;
    if (seriesNames != null && seriesNames.length > 0 && categoricalValues.size() > 0) {
      drawlabels = true;
      isCategoricaTickLabels = true;
    }

    HistogramBins bins = chart.bins;
    float xOffset = 0;
    int binCount = bins.binCount;

    float offsetcoefficient;
    // Without between-tick-marks placement on either the axis or the chart, the width is divided
    // by binCount - 1 (at least 1), plus 0.5 if extraHalfCategory is set. Otherwise it is divided
    // by binCount. For width 400 with 5 bins, the offset is 100 in the first case and 80 in the
    // second.
    if (!axis.isBetweenTickMarks() && !chart.usesBetweenTickMarks()) {
      offsetcoefficient = binCount - 1;
      if (offsetcoefficient == 0) {
        offsetcoefficient = 1;
      }
      if (axis.extraHalfCategory) {
        offsetcoefficient += 0.5F;
      }
    } else {
      offsetcoefficient = binCount;
    }

    double offset = (double) plotArea.getWidth() / offsetcoefficient;

    SizeF3 chartSpace = new SizeF3(axis.labelWidth, axis.labelHeight);
    ArrayList patterns = null;
    for (int i = 0; i < binCount; i++) {
      // columnXPos is the right edge of slot i, moved back half a slot when ticks sit on the
      // categories. With offset 80, between placement and plot x 0, slot 0 starts at 0 and is
      // centred at 40.
      double columnXPos = (double) (i + 1) * offset;
      if (!(axis.isBetweenTickMarks() || axis.getChart().usesBetweenTickMarks())) {
        columnXPos = columnXPos - offset / 2;
      }

      float xPos;
      float xColumnStartPos;
      float xColumnPos;
      if (!axis.isReversed()) {
        xPos = (float) (plotArea.getX() + (i + 1) * offset);
        xColumnStartPos = (float) (plotArea.getX() + columnXPos - offset);
        xColumnPos = (float) (plotArea.getX() + columnXPos - offset / 2);
      } else {
        // Reversed axes mirror slots from the right edge of the plot. With width 400 and offset
        // 80, slot 0 starts at 320 and is centred at 360.
        xPos = (float) (plotArea.getX() + plotArea.getWidth() - (i + 1) * offset);
        xColumnStartPos = (float) (plotArea.getX() + plotArea.getWidth() - columnXPos);
        xColumnPos = (float) (plotArea.getX() + plotArea.getWidth() - columnXPos + offset / 2);
      }

      // The index starts as i. With patterns null it stays i, except past maxValue, where it drops
      // to 0.
      int patternIndex = i;
      if (patterns != null) {
        patternIndex = ((DataPoint) patterns.get(i)).getPatternIndex();
      }
      // Past maxValue the first entry is used
      if (i > maxValue) {
        patternIndex = 0;
      }

      // A label is drawn only when labels are shown and the bin has a category entry. The bin's
      // text itself comes from bins.labels[i].
      if (axis.tickLabelPosition != 0 && i < axis.categories.size()) {
        String categoricalValueDataFormat = "";
        Color tickLabelColor = tickLabelOption.getColor();
        String dataFormatString = "";
        boolean isCustomMadeSeries = false;
        // The bound check uses i, but the entry read uses patternIndex. These differ only past
        // maxValue, where entry 0 supplies the format.
        dataFormatString = i < categoricalValues.size() ? categoricalValues.get(patternIndex).getNumberFormat() : "";
        isCustomMadeSeries = i < categoricalValues.size() ? categoricalValues.get(patternIndex).isCustomFormat() : false;
        String tickLabelTxt = bins.labels[i];
        Color labelColor = LabelFormatter.resolveColor(axis.categories.get(patternIndex), dataFormatString,
            tickLabelColor, axis);
        float h = axis.labelHeight;
        SizeF2 textBounds = TextMeasurer2.measureText(renderer, tickLabelTxt, tickLabelOption.getRotation(),
            tickLabelOption.getFont(), chartSpace, 1, 1, tickLabelOption.getTextDirection(),
            chart.getGraphicsContext());
        // The label height is labelHeight, reduced to the measured text height when the text is
        // shorter.
        if (textBounds.getHeight() < axis.labelHeight) {
          h = textBounds.getHeight();
        }

        // The base rectangle is labelWidth wide and centred on the slot. With slot start 0, offset
        // 80 and labelWidth 60, x is 10.
        RectangleF2 rect = new RectangleF2(
            (float) (xColumnStartPos + offset / 2 - axis.labelWidth / 2),
            yValue,
            axis.labelWidth,
            h);
        LabelBuilder.normalizeText(tickLabelTxt);
        ArrayList lineLengths = LabelBuilder.splitLines(tickLabelTxt, tickLabelOption.getWrapMode(),
            tickLabelOption.getTextOptions(), false);
        // A non-zero text direction bypasses the rotation handling. The text is measured inside
        // rect and drawn centred on the slot centre at yValue.
        if (tickLabelOption.getTextDirection() != 0) {
          SizeF2 rotatedTextBounds = TextMeasurer2.measureText(renderer, tickLabelTxt, tickLabelOption.getRotation(),
              tickLabelOption.getFont(), rect.getSize(), 1, 1, tickLabelOption.getTextDirection(),
              chart.getGraphicsContext());

          TextMeasurer2.drawText(
              renderer,
              tickLabelTxt,
              tickLabelOption.getFont(),
              labelColor,
              xColumnPos - rotatedTextBounds.getWidth() / 2,
              yValue,
              rotatedTextBounds.getWidth(),
              rotatedTextBounds.getHeight(),
              tickLabelOption.getTextDirection(),
              axis.getLabelFormat().getOrientation());
        } else if (tickLabelOption.getRotation() == 0 || tickLabelOption.getRotation() == 90
            || tickLabelOption.getRotation() == -90) {

          // Both flags are passed as 1 to measuring and drawing, so horizontal and vertical labels
          // may wrap and shrink.
          int isWrapText = 1;
          int applyShrinkToFit = 1;
          if (tickLabelOption.getRotation() == -90 || tickLabelOption.getRotation() == 90) {
            // vertical text
            SizeF2 rotatedTxtBounds = TextMeasurer2.measureText(renderer, tickLabelTxt, tickLabelOption.getRotation(),
                tickLabelOption.getFont(), rect.getSize(), isWrapText, applyShrinkToFit,
                tickLabelOption.getTextDirection(), chart.getGraphicsContext());
            SizeF3 defaultTextBounds = LabelBuilder.measureString(renderer, chart.getGraphicsContext(),
                tickLabelTxt, tickLabelOption.getFont(), new SizeF3(rect.getHeight(),
                    rect.getWidth()));
            // For image types 2 and 71, a zero-sized plain measurement is replaced by the rotated
            // height and the font height, so the arithmetic below does not work from zeros.
            if ((chart.getRenderOptions().getImageType() == 2
                || chart.getRenderOptions().getImageType() == 71)
                && (defaultTextBounds.getWidth() == 0 || defaultTextBounds.getHeight() == 0)) {
              defaultTextBounds = new SizeF3(rotatedTxtBounds.getHeight(),
                  tickLabelOption.getFont().getHeight());
            }

            RectangleF2 area = new RectangleF2(
                (float) (xColumnStartPos + offset / 2 - rotatedTxtBounds.getWidth() / 2),
                yValue,
                rotatedTxtBounds.getWidth(),
                rotatedTxtBounds.getHeight());
            boolean isTxtHeightbiggerThanColWidth = false;
            // Text whose rotated width is at least twice the plain height counts as wide. Wide
            // text skips the vertical recentring and the width fix below.
            if (rotatedTxtBounds.getWidth() >= defaultTextBounds.getHeight() * 2) {
              isTxtHeightbiggerThanColWidth = true;
            }

            // Above the plot, the area's bottom is set at alignment, then moved down by half the
            // gap between the rotated height and the plain width. Elsewhere the area is moved up
            // by that half-gap, then pushed up so its bottom stays at least 1 unit above the
            // chart's bottom edge.
            if (axis.tickLabelPosition == 2) {
              area.setY(alignment - rotatedTxtBounds.getHeight());
              area.setY(area.getY() + (rotatedTxtBounds.getHeight() - defaultTextBounds.getWidth()) / 2);
            } else {
              if (!isTxtHeightbiggerThanColWidth) {
                area.setY(area.getY() - (rotatedTxtBounds.getHeight() - defaultTextBounds.getWidth()) / 2);
              }
              if (area.getBottom() > chart.getChartBounds().getTop() + chart.getChartBounds().getHeight() - 1) {
                area.setY(
                    chart.getChartBounds().getTop() + chart.getChartBounds().getHeight() - 1 - area.getHeight());
              }
            }

            // An area narrower than the rotated height is widened to the plain text height plus 1,
            // unless the text is wide.
            if (area.getWidth() < rotatedTxtBounds.getHeight()) {
              if (!isTxtHeightbiggerThanColWidth) {
                area.setWidth((float) (defaultTextBounds.getHeight() + 1));
              }
            }

            // The recorded bounds come from rect, not the adjusted area. The drawing call passes
            // applyShrinkToFit where the horizontal branch passes labelAlignment.
            drawTextBox(axis, tickLabelTxt, rect);
            drawRotatedText(renderer, area, tickLabelTxt, tickLabelOption.getRotation(),
                tickLabelOption.getFont(), labelColor, isWrapText, applyShrinkToFit);
          } else {
            RectangleF2 area = new RectangleF2(
                rect.getX(),
                rect.getY(),
                rect.getWidth(),
                rect.getHeight());

            // Precomputed label sizes for this index replace the area's width and height, but only
            // when both are positive.
            if (axis.labelSizes != null && axis.labelSizes[patternIndex] != null) {
              if (axis.labelSizes[patternIndex].getWidth() > 0 && axis.labelSizes[patternIndex].getHeight() > 0) {
                area.setWidth((float) axis.labelSizes[patternIndex].getWidth());
                area.setHeight((float) axis.labelSizes[patternIndex].getHeight());
              }
            }

            drawTextBox(axis, tickLabelTxt, area);
            // factor is how many font heights fit in the area. Under 1.5 means about one line. For
            // unrotated, wrapping text, the area then widens to the full slot, centred: with x 10,
            // width 60 and offset 80, it becomes x 0, width 80.
            float factor = area.getHeight() / tickLabelOption.getFont().getHeight();
            if (tickLabelOption.getRotation() == 0 && factor < 1.5 && isWrapText == 1) {
              if (offset > area.getWidth()) {

                area.setX(area.getX() - ((float) offset - area.getWidth()) / 2);
                area.setWidth((float) offset);
              }
            }

            // When the text options cast to TextOptions, a font is rebuilt from their Latin font
            // name with the tick font's size and style. Otherwise the tick font is used as it is.
            TextOptions textOptions = FormulaCasting.safeCast(tickLabelOption.getTextOptions(),
                TextOptions.class);
            if (textOptions != null) {
              FontDescriptor configFonts = new FontDescriptor(
                  textOptions.getLatinName(), tickLabelOption.getFont().getFontSize(),
                  tickLabelOption.getFont().getFontStyle());
              drawRotatedText(renderer, area, tickLabelTxt, tickLabelOption.getRotation(),
                  configFonts.createFont(true), labelColor, isWrapText,
                  labelAlignment);
            } else {
              drawRotatedText(renderer, area, tickLabelTxt, tickLabelOption.getRotation(), tickLabelOption.getFont(),
                  labelColor, isWrapText, labelAlignment);
            }

          }

        } else {
          // Other angles are anchored at the slot centre and the alignment line. The plain path is
          // used when splitting produced no lines, and the tick label options are passed through
          // otherwise.
          if (lineLengths.size() == 0) {
            drawAxisLabel(
                chart.getRenderContext(),
                tickLabelTxt,
                new PointF2(xColumnPos, alignment),
                new SizeF3(axis.labelWidth, h),
                tickLabelOption.getRotation(),
                tickLabelOption.getFont(),
                labelColor,
                axis.getLabelAnchor());
          } else {

            drawAxisLabelWithOptions(
                chart.getRenderContext(),
                tickLabelTxt,
                new PointF2(xColumnPos, alignment),
                new SizeF3(axis.labelWidth, h),
                tickLabelOption.getRotation(),
                tickLabelOption.getFont(),
                labelColor,
                axis.getLabelAnchor(),
                tickLabelOption);
          }
        }

      }
    }

  }

}

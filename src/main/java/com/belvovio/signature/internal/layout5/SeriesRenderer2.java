/*
 * Builds line shapes for the label formats attached to each chart series and places them in a
 * render tree. render acts only when the context's color index is 1 and wraps all output in cell
 * 14. Each series then gets its own cell, shifted by a bar offset for unstacked column charts.
 * Each point whose X and Y values are not NaN gets shapes for its primary and extra label formats.
 * Positions travel as longs packing two floats: x is read from the low 32 bits and y through
 * FloatBits.yPart.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.GraphicsPath2;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import com.belvovio.signature.internal.document.layout.internal.Transform3;

final class SeriesRenderer2 {
  private ChartBase chart;

  SeriesRenderer2(ChartBase source) {
    this.chart = source;
  }

  final void render(GraphicsContext ctx, RenderContext4 target) throws Exception {
    if (ctx.getColorIndex() != 1) {
      return;
    }
    target.pushCell(target.getOrCreateCell(14));
    renderSeries(ctx, target);
    target.popCell();
  }

  private void renderSeries(GraphicsContext ctx, RenderContext4 output) throws Exception {
    int index = 0;
    while (index < chart.getSeriesCollection().getCount()) {
      ChartSeries series;
      series = chart.getSeriesCollection().get(index);
      long offset1;
      offset1 = getBarOffset(ctx, index);
      output.addCell(new EmptyRenderResult());
      // A valid offset is set as a translation on this series' cell, before any point shapes are
      // added to it.
      if (FloatBits.isValid(offset1)) {
        output.getCurrentCell().setItem(new Transform3());
        Transform3 transform;
        transform = output.getCurrentCell().getTransform();
        long temp;
        temp = offset1;
        {
          int xPart;
          xPart = (int) offset1;
          transform.translate(Float.intBitsToFloat((int) offset1), FloatBits.yPart(offset1), 0);
        }
      }
      int pointIndex = 0;
      while (pointIndex < series.getPointCount()) {
        NumericValue3 xVal;
        xVal = series.getXValues().get(pointIndex);
        NumericValue3 yVal;
        yVal = series.getYValues().get(pointIndex);
        // Points with a NaN X or Y are skipped for both label formats.
        if (!NumericValue3.isNaNValue(xVal) && !NumericValue3.isNaNValue(yVal)) {
          if (series.getLabels() != null) {
            renderPoint(ctx, series.getLabels(), output, xVal, yVal);
          }
          if (series.getExtraLabels() != null) {
            renderPoint(ctx, series.getExtraLabels(), output, xVal, yVal);
          }
        }
        ++pointIndex;
      }
      // Closes this series' cell once all of its points are handled.
      output.popCell();
      ++index;
    }
  }

  private void renderPoint(GraphicsContext ctx, TickLabelFormat format, RenderContext4 output,
                           NumericValue3 xVal, NumericValue3 yVal) throws Exception {
    long position;
    // The anchor is the custom offset point when the format asks for one; otherwise it is the data
    // point itself.
    position = format.isCustomPosition()
        ? computeOffset(ctx, format.getOffsetIndex(), format.getOffsetValue(), xVal, yVal)
        : ctx.lookupPoint(xVal.getValue(), yVal.getValue());
    // Both the X and the Y label values are picked by the X value's index.
    if (format.hasXLabels()) {
      renderLabelBox(ctx, format, output, position, xVal, yVal,
          format.getXLabelValues().get(xVal.getIndex()));
    }
    if (format.hasYLabels()) {
      renderLabelBox(ctx, format, output, position, xVal, yVal,
          format.getYLabelValues().get(xVal.getIndex()));
    }
  }

  private long computeOffset(GraphicsContext ctx, int axis, NumericValue3 point, NumericValue3 xVal,
                             NumericValue3 yVal) throws Exception {
    double x;
    x = xVal.getValue();
    double y;
    y = yVal.getValue();
    boolean zeroBased;
    {
      // The point counts as zero when it lies within its own epsilon of 0.
      zeroBased = MathUtils.isNear(point.getValue(), 0.0,
          MathUtils.epsilonOf(point.getValue()));
    }
    AxisPair axisHolder;
    axisHolder = ObjectUtil.cast(chart, AxisPair.class);
    // Only one coordinate is replaced: axis 0 overrides x, and any other axis overrides y. If that
    // axis has a fixed range and the point is zero, the data value stays; for example, axis 0 with
    // point 0 on a fixed range keeps x = xVal.
    if (axis == 0) {
      x = axisHolder.getPrimaryAxis().usesFixedRange() && zeroBased ? xVal.getValue()
          : point.getValue();
    } else {
      y = axisHolder.getSecondaryAxis().usesFixedRange() && zeroBased ? yVal.getValue()
          : point.getValue();
    }
    return ctx.lookupPoint(x, y);
  }

  private long getBarOffset(GraphicsContext ctx, int seriesIndex) throws Exception {
    int seriesCount;
    float barWidth;
    float groupWidth;
    float startOffset;
    float localOffset;
    ChartAxisAccessor data;
    // Non-column charts and stacked charts get no offset (0L).
    if (!chart.isColumnType()) {
      return 0L;
    }
    if (chart.hasValidStacking()) {
      return 0L;
    }
    data = (ChartAxisAccessor) chart;
    seriesCount = data.getSeriesCollection().getCount();
    barWidth = ctx.measureWidth(seriesCount, data.getSeriesIndex(), data.getUnitsId());
    groupWidth = barWidth * seriesCount;
    // Example: a bar width of 10 with 3 series gives a group width of 30 and a start offset of
    // -10, before the per-series offset is added.
    startOffset = (barWidth - groupWidth) / 2.0F;
    localOffset = startOffset + OffsetCalculator.computeOffset(barWidth, seriesCount, seriesIndex,
        data.getUnitsId(), data.getPrimaryAxis().getReverseOrder());
    // When getDataLabelsId() is 0, the shift goes on y, negated; otherwise it goes on x.
    if (data.getDataLabelsId() == 0) {
      return FloatBits.pack(0.0F, -localOffset);
    }
    return FloatBits.pack(localOffset, 0.0F);
  }

  private void renderLabelBox(GraphicsContext ctx, TickLabelFormat format, RenderContext4 output,
                              long position, NumericValue3 xVal, NumericValue3 yVal,
                              NumericValue3 offset) throws Exception {
    long offset1;
    offset1 = computeOffset(ctx, format.getOffsetIndex(), offset, xVal, yVal);
    ShapeItem2 item;
    // Direct placement uses a single shape between the anchor and the offset point. Otherwise two
    // lines are added: a tick one line height long centred on the offset point, and the line from
    // the anchor to that point.
    if (format.isDirectPlacement()) {
      item = ShapeItem2.of(position, offset1);
    } else {
      boolean overlap;
      overlap = isOverlapping(position, offset1, format.getOffsetIndex());
      float half;
      half = output.getMetrics().lineHeight / 2.0F;
      item = new ShapeItem2();
      long start;
      // Example: with line height 8 and offset point (20, 30), the tick runs vertically from (20,
      // 26) to (20, 34) without overlap, and horizontally from (16, 30) to (24, 30) with overlap.
      start = overlap ? FloatBits.pack(Float.intBitsToFloat((int) offset1) - half,
          FloatBits.yPart(offset1))
          : FloatBits.pack(Float.intBitsToFloat((int) offset1),
              FloatBits.yPart(offset1) - half);
      long end;
      end = overlap ? FloatBits.pack(Float.intBitsToFloat((int) offset1) + half,
          FloatBits.yPart(offset1))
          : FloatBits.pack(Float.intBitsToFloat((int) offset1),
              FloatBits.yPart(offset1) + half);
      long lineStart;
      lineStart = start;
      long lineEnd;
      lineEnd = end;
      GraphicsPath2 line;
      line = GraphicsPath2.fromLine(lineStart, lineEnd);
      GraphicsPath2 path;
      path = GraphicsPath2.fromLine(position, offset1);
      ListUtil.add(item.getPath().getSegments(), line);
      ListUtil.add(item.getPath().getSegments(), path);
    }
    // Styles the shape with the format's style and the default metrics, then sets it on the
    // current series cell.
    ChartCalculator.apply(item, format.getStyle(), null, output.getMetrics().getDefault(), 0);
    output.getCurrentCell().setItem(item);
  }

  private boolean isOverlapping(long position, long offset, int result) {
    boolean xSame = MathUtils.isEqual(Float.intBitsToFloat((int) position),
        Float.intBitsToFloat((int) offset));
    // A shared x alone gives true. If both coordinates coincide, the result depends on the axis
    // index and the secondary axis: it is true when index 1 goes with a reversed axis or any other
    // index goes with a non-reversed one, and false otherwise.
    if (xSame && MathUtils.isEqual(FloatBits.yPart(position), FloatBits.yPart(offset))) {
      return !(result == 1 ^ ObjectUtil.cast(chart, AxisPair.class).getSecondaryAxis()
          .isReversed());
    }
    return xSame;
  }
}

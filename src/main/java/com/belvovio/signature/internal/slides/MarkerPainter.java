/*
 * Draws a single chart-series marker as a vector path. The constructor resolves size and symbol,
 * falling back to the series' default marker. onSizeUpdate then fixes the final size, clamped to
 * the smaller side of the layout range, and sets maxWidth, the cap on stroke width. draw() applies
 * a transform, picks a geometry builder by the resolved symbol and restores the transform; each
 * builder fills a GraphicsPath2 and hands it to fillAndStroke, which builds line data and a brush
 * for the chart renderer. onSizeUpdate must run before draw, because maxWidth starts at 0 and
 * would clamp every stroke width to 0.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.DoubleUtils;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;

class MarkerPainter extends ChartElement3 {
    /**
     * Source of the fallback marker formats, the line width, the data index, and the chart and
     * renderer used for drawing.
     */
    private final ChartSeriesWrapper series;
    private IMarker marker;
    /**
     * Upper bound on stroke width, used in fillAndStroke and applyLineStyle; it stays 0 until
     * onSizeUpdate sets it.
     */
    private float maxWidth;
    /**
     * Side length of the square box the marker is drawn in. A value of 0 tells onSizeUpdate to
     * derive the size from the series line width.
     */
    private int size;
    /**
     * Resolved symbol code, or -1 when neither the marker nor the default marker sets one.
     */
    private int symbol;
    /**
     * When true, getPriority reports a fixed 5 instead of the parent's priority.
     */
    private boolean useDefaultFill = false;

    public MarkerPainter(IMarker marker, ChartSeriesWrapper series)
  {
    this.marker = marker;
    this.series = series;
    // A marker size of 0 means unset, so the series default marker's size is used instead; that
    // size can still be 0.
    this.size = (this.marker.getSize() != 0) ? this.marker.getSize() : this.series.getMarker().getDefaultMarker().getSize();
    // A symbol of -1 likewise means unset and defers to the default marker.
    this.symbol = (this.marker.getSymbol() != -1) ? this.marker.getSymbol() : this.series.getMarker().getDefaultMarker().getSymbol();
    // The flag is raised only when the parent is not a MarkerAwareChartElement and the series
    // line's fill type is 0.
    if ((!TypeHelper.isInstance(getParent(), MarkerAwareChartElement.class)) && (this.series != null) && (this.series.getSeries().getFormat().getLine().getFillFormat().getFillType() == 0)) {
      this.useDefaultFill = true;
    }
  }

  @Override
  public int getPriority()
  {
    if (this.useDefaultFill) {
      return 5;
    }
    return getParent().getPriority();
  }

  @Override
  public boolean isVisible6()
  {
    // This checks the marker's own symbol, not the resolved one. Symbol 4 set on the marker hides
    // it, but a symbol 4 inherited from the default marker does not hide it here.
    return (this.marker.getSymbol() != 4) && (super.isVisible6());
  }

  @Override
  public void setVisible(boolean value)
  {
     super.setVisible(value);
  }

  /**
   * True while size is 0, which is the signal for onSizeUpdate to compute a size from the line
   * width.
   */
  public final boolean markLayoutValid() {
    return this.size == 0;
  }

  public final int getSortedDescendants() {
    return this.size;
  }

  /**
   * When no symbol was resolved, falls back to mapSymbol on the series data index, so a series
   * gets a symbol from its position.
   */
  public final int isEffectivelyVisible() {
    return this.symbol != -1 ? this.symbol : mapSymbol(this.series.getSeries().getData().getIndex());
  }

  @Override
  protected void onSizeUpdate(ValueRange range)  {
    // The marker may not exceed the smaller side of the range; for example, a 5 by 20 range caps
    // it at 5.
    int markerMax = TypeHelper.convertToInt(Float.valueOf(MathUtil.min(range.getHeight(), range.getWidth())), 13);
    if (markLayoutValid()) {
      // A derived size is twice the series line width plus 3, and a NaN width is first replaced by
      // the chart default. For example, width 2.0 gives 4 + 3 = 7.
      double width = this.series.getSeries().getFormat().getLine().getWidth();
      if (DoubleUtils.isNaN(width)) {
        width = LineRenderer.getDefaultWidth(this.series.getSeries().getChart());
      }
      this.size = (TypeHelper.convertToInt(Double.valueOf(2.0D * width), 14) + 3);
    }
    // The clamp applies to explicit sizes too, so a size 7 marker in a 5 by 20 range shrinks to 5,
    // with width and height kept equal.
    this.size = MathUtil.min(this.size, markerMax);
    setWidth(this.size);
    setHeight(this.size);

    // Inside a MarkerAwareChartElement the stroke cap is getHeight31() minus a quarter of it, so
    // 12 gives 9; elsewhere the cap is the constant 1584.
    if (TypeHelper.isInstance(getParent(), MarkerAwareChartElement.class))
      this.maxWidth = (getHeight31() - getHeight31() / 4.0F);
    else
      this.maxWidth = 1584.0F;
  }

  @Override
  protected void draw()
  {
        // The transform is built from the chart's absolute position and size and applied before
        // any path is drawn. The finally block restores it even if drawing throws.
        final RectangleF2 rectangleF = new RectangleF2(getChart3().getAbsoluteX(), getChart3().getAbsoluteY(), getChart3().getWidth32(), getChart3().getHeight31());
        final ShapeTransformState state = new ShapeTransformState(series.getChart());
        state.applyTransform(rectangleF.transform());
        try{
            LineFormat lineFormat = (LineFormat) marker.getFormat().getLine();
            FillFormat fillFormat = (FillFormat) marker.getFormat().getFill();
            // A fill type of -1 on the marker's own format means unset, so the series marker's
            // format is used instead. Line and fill fall back independently of each other.
            if (lineFormat.getFillFormat().getFillType() == -1)
                lineFormat = (LineFormat) series.getSeries().getMarker().getFormat().getLine();
            if (fillFormat.getFillType() == -1)
                fillFormat = (FillFormat) series.getSeries().getMarker().getFormat().getFill();
            // Symbols 5 and 7 both go to drawSquare. Values with no case, such as 4, draw nothing
            // but still pass through the transform apply and restore.
            switch (isEffectivelyVisible()) {
                case 9:
                    drawRightArrow(fillFormat, lineFormat);
                    break;
                case 1:
                    drawCircle(fillFormat, lineFormat);
                    break;
                case 7:
                    drawSquare(fillFormat, lineFormat);
                    break;
                case 0:
                    drawRectangle(fillFormat, lineFormat);
                    break;
                case 2:
                    drawPolygon(fillFormat, lineFormat);
                    break;
                case 3:
                    drawStar(fillFormat, lineFormat);
                    break;
                case 8:
                    drawTriangle(fillFormat, lineFormat);
                    break;
                case 5:
                    drawSquare(fillFormat, lineFormat);
                    break;
                case 6:
                    drawDiagonalCross(fillFormat, lineFormat);
                    break;
                case 10:
                    drawCross(fillFormat, lineFormat);
                    break;
            }
        }finally {
            state.restore();
        }
    }

    private void drawPolygon(final FillFormat fill, final LineFormat line)
    {
        GraphicsPath2 path_1 = new GraphicsPath2();
        // The four points are the midpoints of the box sides, visited in order left, top, right
        // and bottom.
        PointF2[] points = { new PointF2(getAbsoluteX(), getCenter().getY()), new PointF2(getCenter().getX(), getAbsoluteY()),
                new PointF2(getAbsoluteX() + size, getCenter().getY()), new PointF2(getCenter().getX(), getAbsoluteY() + size) };
        addPolygonSegments(path_1, points);

        fillAndStroke(fill, line, path_1);
    }

    private void drawRightArrow(FillFormat fill, LineFormat line)
    {
        GraphicsPath2 path_1 = new GraphicsPath2();
        // The three points are the middle of the top edge and the two bottom corners.
        PointF2[] points = { new PointF2(getCenter().getX(), getAbsoluteY()), new PointF2(getAbsoluteX() + size, getAbsoluteY() + size),
                new PointF2(getAbsoluteX(), getAbsoluteY() + size) };
        addPolygonSegments(path_1, points);

        fillAndStroke(fill, line, path_1);
    }

    private void drawSquare(FillFormat fill, LineFormat line)
    {
        GraphicsPath2 path_1 = new GraphicsPath2();
        // The four box corners, in order top right, bottom right, bottom left and top left.
        PointF2[] points = { new PointF2(getAbsoluteX() + size, getAbsoluteY()), new PointF2(getAbsoluteX() + size, getAbsoluteY() + size),
                new PointF2(getAbsoluteX(), getAbsoluteY() + size), new PointF2(getAbsoluteX(), getAbsoluteY()) };
        addPolygonSegments(path_1, points);

        fillAndStroke(fill, line, path_1);
    }

    private void drawRectangle(FillFormat fill, LineFormat line)
    {
        GraphicsPath2 path = new GraphicsPath2();
        // Uses curves through the bounds' path points rather than straight edges.
        path.addCurves(getBounds().getPathPoints());

        fillAndStroke(fill, line, path);
    }

    private void drawDiagonalCross(FillFormat fill, LineFormat line)
    {
        // First renders the line style, then adds a vertical and a horizontal line through the
        // center. markFigureStart keeps the second line from joining the first.
        applyLineStyle(fill, line);
        GraphicsPath2 path = new GraphicsPath2();
        path.addLine(new PointF2(getCenter().getX(), getAbsoluteY()), new PointF2(getCenter().getX(), getAbsoluteY() + size));
        path.markFigureStart();
        path.addLine(new PointF2(getAbsoluteX(), getCenter().getY()), new PointF2(getAbsoluteX() + size, getCenter().getY()));

        fillAndStroke(fill, line, path);
    }

    private void drawCircle(final FillFormat fill, final LineFormat line)
    {
        GraphicsPath2 path = new GraphicsPath2();
        // The rectangle is built from the bounds' points with arguments 0 and minus the bounds
        // size over 2.5 (for example, -4 for size 10), then transformed twice.
        path.addRectangle(RectangleF2.fromPoints(getBounds().getPathPoints(), 0.0F, -(getBounds().getSize() / 2.5F)).transform().transform());
        fillAndStroke(fill, line, path);
    }

    private void drawStar(final FillFormat fill, final LineFormat line)
    {
        GraphicsPath2 path = new GraphicsPath2();
        // Starts from the same rectangle as drawCircle, then moves its left edge to the center x
        // and its top to half the element width.
        final RectangleF2 rect = RectangleF2.fromPoints(getBounds().getPathPoints(), 0.0F, -(getBounds().getSize() / 2.5F)).transform();
        rect.setLeft(getCenter().getX());
        rect.setTop(getWidth32() / 2.0F);
        path.addRectangle(rect.transform());
        fillAndStroke(fill, line, path);
    }

    private void drawTriangle(FillFormat fill, LineFormat line)
    {
        applyLineStyle(fill, line);
        GraphicsPath2 path = new GraphicsPath2();
        // Adds three separate lines: top-left to bottom-right, top-right (placed using the element
        // width) to bottom-left, and a vertical line through the center.
        path.addLine(new PointF2(getAbsoluteX(), getAbsoluteY()), new PointF2(getAbsoluteX() + size, getAbsoluteY() + size));
        path.markFigureStart();
        path.addLine(new PointF2(getAbsoluteX() + getWidth32(), getAbsoluteY()), new PointF2(getAbsoluteX(), getAbsoluteY() + size));
        path.markFigureStart();
        path.addLine(new PointF2(getCenter().getX(), getAbsoluteY()), new PointF2(getCenter().getX(), getAbsoluteY() + size));

        fillAndStroke(fill, line, path);
    }

    private void drawCross(FillFormat fill, LineFormat line)
    {
        applyLineStyle(fill, line);
        GraphicsPath2 path = new GraphicsPath2();
        // Adds two separate diagonals, each running to the opposite corner of the box.
        path.addLine(new PointF2(getAbsoluteX(), getAbsoluteY()), new PointF2(getAbsoluteX() + size, getAbsoluteY() + size));
        path.markFigureStart();
        path.addLine(new PointF2(getAbsoluteX() + size, getAbsoluteY()), new PointF2(getAbsoluteX(), getAbsoluteY() + size));

        fillAndStroke(fill, line, path);
    }

    private void applyLineStyle(FillFormat fill, LineFormat line)
    {
        // Cap and join styles are written onto the passed LineFormat itself, so they persist in
        // that format, which may be the series marker's. The width clamp below is applied to a
        // copy, so the original width is untouched.
        line.setCapStyle((byte) 2);
        line.setJoinStyle((byte) 0);
        LineFormat style = new LineFormat(line);
        ColorValue effective = ColorValue.DEFAULT_COLOR.toColorValue();
        style.setWidth(line.getEffective().getWidth());
        if (style.getWidth() > this.maxWidth) {
            style.setWidth(this.maxWidth);
        }
        // Only pattern fills, fill type 3, have their fore color touched here.
        if (fill.getFillType() == 3) {
            ((ColorFormat) fill.getPatternFormat().getForeColor()).getColorValue().assign(effective);
        }

      // The clamped copy is rendered across the element's own absolute rectangle.
      LineRenderer.renderLine(effective.toColorValue(), ColorValue.DEFAULT_COLOR.toColorValue(), this.getChart3().getRenderHint(), new RectangleF2(this.getAbsoluteX(), this.getAbsoluteY(), this.getWidth32(), this.getHeight31()), style, fill, null);
    }

    private void fillAndStroke(final FillFormat fill, final LineFormat line, final GraphicsPath2 path)
    {
        // The line data takes the line's effective width, and the line's fill is built for the
        // same path.
        LineFormatData lineFormatData = LineRenderer.createLineData(series.getChartStyle().getStyleData(), line, series.getChart(), (float) line.getEffective().getWidth());
        lineFormatData.fillFormat = LineRenderer.createLineFill(series.getChartStyle().getStyleData(), (LineFillFormat) line.getFillFormat(), series.getChart(), 1.0f, path);

        // The clamp runs after createLineData, so maxWidth overrides whatever width that call
        // produced.
        if(lineFormatData.getWidth() > this.maxWidth)
            lineFormatData.setWidth(this.maxWidth);

        // The brush combines the series fill data with the marker fill, and drawPath receives the
        // path, the line data and the brush together.
        FillBrush brush = LineRenderer.createFill(series.getSeries().getSeriesFormat().getFillData(),fill, series.getChart(), 1.0f, path);
        series.getChart().getRenderer().drawPath(path, lineFormatData, brush);
    }

    // Adds one line per edge, closing the outline back to the first point.
    private static void addPolygonSegments(GraphicsPath2 path, PointF2[] points)
    {
        PointF2 p1 = points[0].copy();
    // The loop runs points.length times. On the final pass j equals the length and points[0] is
    // used again, so four points give four addLine calls.
    for (int j = 1; j < points.length + 1; j++) {
      PointF2 p2 = j == points.length ? points[0].copy() : points[j].copy();
      // Copies are passed, so the caller's array entries are never handed to the path.
      path.addLine(p1.copy(), p2.copy());
      p2.assign(p1);
    }
  }

  // Picks a marker symbol from the series index when none is set explicitly.
  static int mapSymbol(long index)
  {
    char symbol;

    // Only the low 32 bits of index are used, read as unsigned, then reduced mod 9 and shifted by
    // 2. The case value is therefore always 2 to 10 and the pattern repeats every nine indexes.
    // For example, 0 gives case 2 and symbol 2, 7 gives case 9 and symbol 3, and -1 becomes
    // 4294967295 with remainder 3, so case 5 and symbol 10. Cases 5 and 8 both give symbol 10.
    switch ((int) (4294967295L & (4294967295L & index) % 9L + 2L & 4294967295L)) {
    case 2:
      symbol = 2;
      break;
    case 3:
      symbol = 7;
      break;
    case 4:
      symbol = 9;
      break;
    case 5:
      symbol = 10;
      break;
    case 6:
      symbol = 8;
      break;
    case 7:
      symbol = 0;
      break;
    case 8:
      symbol = 10;
      break;
    case 9:
      symbol = 3;
      break;
    case 10:
      symbol = 1;
      break;
    default:
      symbol = 4;
    }

    return symbol;
  }
}

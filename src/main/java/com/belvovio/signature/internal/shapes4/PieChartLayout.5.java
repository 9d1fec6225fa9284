/*
 * Lays out the slices of a pie chart and collects label placement data for them. layoutSlices sums
 * the absolute series values. A first pass walks the points in order, builds one arc path per
 * slice from a running start angle shifted by the point's explosion, and records each point's
 * bounds and start and end angles. A second pass walks the same order with its own rotation angle
 * to place each label just outside its slice, appending rows to labels and, where leader lines
 * apply, to shapes. placeLabel moves an exploded label one percent at a time until its rotated
 * bounds fit the chart, then registers the resulting offset on the render context.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;

import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.charts.model.shapes4.backend.awt.util.ListUtil;

final class PieChartLayout {

  static int padding = 2;
  /**
   * Fraction of the radius used as the minimum leader line length; with r = 80 it gives 4.
   */
  private static float tolerance = 0.05f;

  /**
   * Takes degrees and keeps the result within one turn; y is subtracted because screen y grows
   * downward, so angle 90 with r 10 from (0, 0) gives (0, -10).
   */
  private static PointF2 polarPoint(double x, double y, double angle, double r)
  {
      angle = angle * Math.PI / 180 % (2 * Math.PI);
      double dx = r * Math.cos(angle);
      double dy = r * Math.sin(angle);
      return new PointF2((float)(x + dx), (float)(y - dy));
  }

  private static PointF2 placeLabel(DataPoint label, RectangleF2 bounds, double rectRotationAngle, double sliceAngle, double firstSliceAngle) throws Exception
  {
      Chart chart = label.getChart();
      RenderContext3 context = chart.getRenderContext();
      PlotArea clientRectangle = new PlotArea(0, 0, chart.getWidth(), chart.getHeight());
      float explosionPercent = label.getExplosionPercent();
      double xc = bounds.getX() + bounds.getWidth() / 2.0;
      double yc = bounds.getY() + bounds.getHeight() / 2.0;
      double r = bounds.getWidth() / 2.0;
      // The label center sits on the slice's mid-angle at explosionPercent of the radius, so 20
      // percent with r 50 lands 10 units out.
      PointF2 location = polarPoint(xc, yc, firstSliceAngle - sliceAngle / 2, r * explosionPercent / 100);
      RectangleF2 rect = createRotatedBounds(new RectangleF2((float)(location.getX() - r), (float)(location.getY() - r),
          bounds.getWidth(), bounds.getHeight()), rectRotationAngle, sliceAngle);
      // Pull the label towards the center until its rotated bounds fit inside the chart.
      if (explosionPercent > 0)
      {
          // Each step drops one percent, so a value of 2.5 is tried at 1.5 and 0.5, and the loop
          // stops at -0.5 even if nothing fit.
          while (!LabelBuilder.fitsIn(rect, clientRectangle) && explosionPercent > 0)
          {
              --explosionPercent;
              location = polarPoint(xc, yc, firstSliceAngle - sliceAngle / 2, r * explosionPercent / 100);
              rect = createRotatedBounds(new RectangleF2((float)(location.getX() - r), (float)(location.getY() - r), bounds.getWidth(), bounds.getHeight()), rectRotationAngle, sliceAngle);
          }
      }
      else
      {
          // A negative explosion is stepped toward zero instead; with exactly zero neither loop
          // runs.
          while (!LabelBuilder.fitsIn(rect, clientRectangle) && explosionPercent < 0)
          {
              ++explosionPercent;
              location = polarPoint(xc, yc, firstSliceAngle - sliceAngle / 2, r * explosionPercent / 100);
              rect = createRotatedBounds(new RectangleF2((float)(location.getX() - r), (float)(location.getY() - r), bounds.getWidth(), bounds.getHeight()), rectRotationAngle, sliceAngle);
          }
      }
      com.belvovio.signature.internal.charts.model.shapes4.backend.awt.geom.drawing.ArcTransform effect = new com.belvovio.signature.internal.charts.model.shapes4.backend.awt.geom.drawing.ArcTransform();
      // The offset is taken from the bounds center and normalized before it is stored on the
      // effect.
      float offsetX = (float)(location.getX() - xc);
      float offsetY = (float)(location.getY() - yc);
      effect.setOffset(LabelBuilder.normalize(offsetX), LabelBuilder.normalize(offsetY));
      context.addItem(effect);
      return location;
  }


  private static void layoutSlices(RenderContext3 renderContext, Chart chart, PlotArea plotArea, ChartOptions options, ArrayList labels, ArrayList shapes) throws Exception
  {
      chart.getSeriesCollection();
      int seriesIndex = options.getSeriesIndex();
      double sum = 0;
      SeriesCollection spc = options.getSeries();
      // Absolute values are summed, so a negative value still gets a slice sized by its magnitude.
      for (int i = 0; i < spc.getCount(); ++i)
      {
          sum += Math.abs(spc.getItemAt(i).getValue());
      }
      // With a zero total, no paths, bounds or label rows are produced.
      if (sum == 0)
          return;

      double xc = plotArea.getX() + plotArea.getWidth() / 2.0;
      double yc = plotArea.getY() + plotArea.getHeight() / 2.0;

      // The entry captured here is added back once all slice paths are built.
      com.belvovio.signature.internal.charts.model.shapes4.backend.awt.geom.drawing.GraphicsState state = renderContext.getEntry();
      renderContext.setVisible(4, true);

      com.belvovio.signature.internal.charts.model.shapes4.backend.awt.geom.drawing.GraphicsPath2 path = new com.belvovio.signature.internal.charts.model.shapes4.backend.awt.geom.drawing.GraphicsPath2();

      ArrayList slicePaths = new ArrayList();

      // Arc angles start 90 degrees behind the first slice angle, while rectRotationAngle runs the
      // other way; first slice angle 0 gives -90 and 90, both at the top.
      double angle = options.getFirstSliceAngle() - 90;
      double angle2 = 0;
      double rectRotationAngle = 90 - options.getFirstSliceAngle();

      // The hole shrinks the radius, so width 200 with a 25 percent hole gives 100 / 1.25 = 80.
      double r = plotArea.getWidth() / 2.0 / (1 + options.getHolePercent() / 100);
      for (int i = 0; i < spc.getCount(); ++i)
      {
          spc.getPointAt(i).getLabel();
          double sliceAngle = computeAngle(spc.getItemAt(i).getValue(), sum);

          // Mid-angle of the slice in radians, the direction in which the slice is exploded.
          double thetha = (rectRotationAngle - sliceAngle / 2) * Math.PI / 180 % (2 * Math.PI);
          DataPoint point = spc.getPointAt(i);
          double explosion = (point.getExplosionPercent() / 100) * r;
          double x = xc + explosion * Math.cos(thetha);
          double y = yc - explosion * Math.sin(thetha);

          PlotArea rcEll = new PlotArea((int) (x - r), (int) (y - r), (int) (2 * r), (int) (2 * r));

          // A zero slice gets 0.001 degrees so it still has an arc, and the running angles advance
          // by that tiny amount.
          if (sliceAngle == 0)
          {
              sliceAngle = 1e-3;
          }

          com.belvovio.signature.internal.charts.model.shapes4.backend.awt.geom.drawing.GraphicsPath2 gp = new com.belvovio.signature.internal.charts.model.shapes4.backend.awt.geom.drawing.GraphicsPath2();
          gp.addArc(rcEll, (float) angle, (float) sliceAngle);
          path.addPath(gp, false);
          ListUtil.add(slicePaths, gp);

          point.getFillFormat().addPath(gp);
          point.getBorderFormat().addPath(gp);

          // Stores the exploded center with the radius as width and height, not a corner and full
          // size.
          point.setBounds(new RectangleF2((float) x, (float) y, (float) r, (float) r));
          point.setStartAngle((float) angle);
          point.setEndAngle((float) (angle + sliceAngle));

          angle += sliceAngle;
          rectRotationAngle -= sliceAngle;
      }

      renderContext.addEntry(state);

      // Restarts at the first slice for labels; hidden labels still subtract their angle so later
      // labels stay aligned with their slices.
      double labelRotationAngle = 90 - options.getFirstSliceAngle();

      RectangleF2 rectf = com.belvovio.signature.internal.dateformat.util.BoundsFactory.getBounds(path);
      for (int i = 0; i < spc.getCount(); ++i)
      {
          DataPoint point = spc.getPointAt(i);
          PointLabel l = point.getLabel();

          if (isHiddenLabel(point))
          {
              labelRotationAngle -= computeAngle(spc.getItemAt(i).getValue(), sum);
              continue;
          }

          // Signed value over the absolute total, so a negative point yields a negative fraction.
          double percent = sum == 0 ? 0 : point.getValue() / sum;
          double sliceAngle = computeAngle(spc.getItemAt(i).getValue(), sum);

          double theta = (labelRotationAngle - sliceAngle / 2) % 360 * Math.PI / 180;
          l.angle = theta;

          double explosionFraction = point.getExplosionPercent() / 100.0F;
          // Labels sit one radius plus the explosion out, so r 80 with 10 percent gives 88.
          double explosion = (1 + explosionFraction) * r;
          double x = xc + explosion * Math.cos(theta);
          double y = yc - explosion * Math.sin(theta);

          RectangleF2 bounds = l.bounds;

          // The chart adjusts the bounds in place through the array.
          RectangleF2[] boundsRef = new RectangleF2[] { bounds };
          // clampBounds may replace the array element, so the bounds are read back from it.
          chart.clampBounds(boundsRef);
          bounds = boundsRef[0];
          // Each row holds series index, point index, fraction, clamped bounds and 0.0, in that
          // order.
          ListUtil.add(labels, (Object) new Object[] { seriesIndex, i, percent, bounds, 0.0 });
          l.position = new PointF2((float) x, (float) y);
          l.anchor = new PointF2((float) x, (float) y);

          float minLineSize = (float) (r * tolerance);

          // A leader row is added only when the option is on and both leader endpoints are
          // non-empty.
          if (options.hasLeaderLines() && !l.leaderStart.isEmpty() && !l.leaderEnd.isEmpty())
              ListUtil.add(shapes, (Object) new Object[] { l, rectf, slicePaths, options.getLabelOrder(), bounds, l.position, minLineSize });

          labelRotationAngle -= sliceAngle;
      }
  }
}

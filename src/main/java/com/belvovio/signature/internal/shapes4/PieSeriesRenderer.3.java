package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;
import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.rendering.office.shapes.drawing.core.model.paths.GraphicsPath2;
import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.dateformat.util.BoundsFactory;
import com.belvovio.signature.internal.rendering.office.shapes.drawing.core.util.ListUtil;

/**
 * Renders a pie series: fills and strokes every slice first, then draws the data labels in a
 * second pass so no later slice covers an earlier label.
 */
final class PieSeriesRenderer {

    // Fraction of the pie radius passed as the gap to connector routing
    private static float gapRatio = 0.05f;

    private static float labelRadiusRatio = 0.6f;

    private static void drawPieSeries(RenderingContext ctx, Chart chart, PlotArea plotArea,
                                       ChartSeries series) throws Exception {
        chart.prepare();
        int si = series.getIndex();

        // Compute sum of absolute values
        double pieSum = 0;
        ItemCollection pts = series.getPoints();
        for (int i = 0; i < pts.getCount(); i++) {
            // Magnitudes are summed, so a negative value still gets a slice of its size; the sum
            // is 0 when there are no points or all values are 0.
            pieSum += Math.abs(pts.getItemAt(i).getValue());
        }

        // Pie center = plot area center
        double pieCenterX = plotArea.getX() + plotArea.getWidth() / 2.0;
        double pieCenterY = plotArea.getY() + plotArea.getHeight() / 2.0;

        // Start angle (clockwise from north)
        double currentAngleCW = series.getFirstSliceAngle() - 90;
        double currentAngleMath = 0;
        // The two trackers give the same start direction in opposite senses: a first slice angle
        // of 30 gives -60 here and 60 there, and each slice adds its sweep to one and subtracts it
        // from the other.
        double startAngleMath = 90.0F - series.getFirstSliceAngle();  // math angle (counter-clockwise from east)

        // Accumulate path
        GraphicsPath2 accumulatedPath = new GraphicsPath2();
        java.util.ArrayList slicePaths = new java.util.ArrayList();

        double pieWidth = plotArea.getWidth() / 2.0;
        double pieHeight = plotArea.getWidth() / 2.0;
        // Shrinks the radius to leave room for the series explosion: a width of 400 with explosion
        // 25 gives 200 / 1.25 = 160.
        pieWidth /= (1.0F + series.getExplosion() / 100.0F);
        pieHeight /= (1.0F + series.getExplosion() / 100.0F);

        // Draw each slice filled
        for (int i = 0; i < pts.getCount(); i++) {
            pts.getItem(i).getShadowEffect();

            double sliceAngle = percentToAngle(pts.getItemAt(i).getValue(), pieSum);
            double midAngle = startAngleMath - sliceAngle / 2.0;
            midAngle = (midAngle * Math.PI) / 180.0;
            midAngle = midAngle % (Math.PI * 2.0);
            DrawingShape pt = pts.getItem(i);
            // The explosion is a percentage of the radius: 10 on a radius of 160 moves the slice
            // 16 px along its mid angle.
            double explosionDistance = pieWidth * (pt.getExplosion() / 100.0F);
            double pointX = explosionDistance * Math.cos(midAngle);
            double pointY = explosionDistance * Math.sin(midAngle);
            double explodedCenterX = pieCenterX + pointX;
            // Subtracted because screen y grows downward while the math angle's sine grows upward.
            double explodedCenterY = pieCenterY - pointY;
            RectangleF2 sliceBounds = new RectangleF2(
                (float) (explodedCenterX - pieWidth),
                (float) (explodedCenterY - pieHeight),
                (float) (2 * pieWidth),
                (float) (2 * pieHeight)
            );

            // Avoid a zero sweep
            if (sliceAngle == 0) {
                sliceAngle = 0.001;
            }
            GraphicsPath2 slicePath = new GraphicsPath2();
            slicePath.addPie(
                sliceBounds.getX(), sliceBounds.getY(),
                sliceBounds.getWidth(), sliceBounds.getHeight(),
                (float) currentAngleCW, (float) sliceAngle);

            RectangleF2 maskedBounds = renderShape(sliceBounds, (float) currentAngleCW, (float) sliceAngle);

            Brush2 brush = FillFactory.createFill(pt.getFillStyle(), maskedBounds);
            // Disposed in finally so the brush is released even if the fill throws.
            try {
                ctx.fillPath(brush, slicePath);
            } finally {
                if (brush != null) brush.dispose();
            }

            // Collect slice outlines for connector routing
            accumulatedPath.addPath(slicePath, false);


            // Zero-value slices get a tiny sweep instead of being skipped, so this list keeps one
            // path per point, in point order.
            ListUtil.add(slicePaths, slicePath);


            Pen2 pen = BorderDrawer.createBorderPen(pt.getLineStyle());
            try {
                // Stroke outline
                ctx.drawPath(pen, slicePath);
            } finally {
                if (pen != null) pen.dispose();
            }

            // Store slice center, radius and angles on the point
            pt.setSliceBounds(new RectangleF2(
                    (float) explodedCenterX, (float) explodedCenterY,
                    (float) pieWidth, (float) pieHeight));
            // These angles include the 0.001 sweep given to a zero slice.
            pt.setStartAngle(
                (float) currentAngleCW);
            pt.setEndAngle(
                (float)(currentAngleCW + sliceAngle));

            currentAngleCW += sliceAngle;
            startAngleMath -= sliceAngle;
        }

        // Reset math angle for label pass
        currentAngleMath = 90.0F - series.getFirstSliceAngle();

        // Compute pie bounds for connector routing
        RectangleF2 pieBounds = BoundsFactory.getBounds(accumulatedPath);

        // --- Label pass: draw data labels on top of all slices ---
        for (int labelPass = 0, labelPtIdx = 0; labelPass < pts.getCount(); labelPass++, labelPtIdx++) {
            DrawingShape pt = pts.getItem(labelPtIdx);
            DataLabelFormat label = pt.getShadowEffect();

            // Guarded so an all-zero or empty series gives 0 rather than NaN.
            double sliceFraction = pieSum == 0 ? 0 : Math.abs(pt.getValue()) / pieSum;

            // Compute slice angle
            double lblSliceAngle = percentToAngle(pts.getItemAt(labelPtIdx).getValue(), pieSum);

            // Compute label position in math angle space (degrees)
            // Anchor at the slice's mid angle, pushed out by the explosion
            double midAngleDeg = (currentAngleMath - lblSliceAngle / 2.0) % 360;
            double midAngleRad = (midAngleDeg * Math.PI) / 180.0;

            // Store slice midpoint angle
            label.tangentAngle = midAngleRad;

            // Explosion offset: matches the slice exploded rendering offset
            double labelExplosion = pt.getExplosion() / 100.0F;
            // The anchor sits on the exploded rim: radius 160 with explosion 20 puts it 192 px
            // from the pie center.
            double labelRadiusX = pieWidth
                * (1 + labelExplosion)
                * Math.cos(midAngleRad);
            double labelRadiusY = pieHeight
                * (1 + labelExplosion)
                * Math.sin(midAngleRad);
            double labelX = pieCenterX + labelRadiusX;
            double labelY = pieCenterY - labelRadiusY;

            // Draw the label
            RectangleF2 labelFrame = label.fill;

            drawLabel(ctx, chart, si, labelPtIdx, sliceFraction, labelFrame, 0);

            // Store anchor position back on the label (in display coords)
            label.innerMargin = new PointF2((float) labelX, (float) labelY);

            // Gap passed to connector routing
            float gapPixels = (float) (pieWidth * PieSeriesRenderer.gapRatio);

            if (series.hasLeaderLines()) {
                if (label.getPosition() == 9 || label.getPosition() == 0) {
                    routeConnector(ctx, pieBounds,
                        slicePaths, series.getLeaderLines(),
                        labelFrame, label.innerMargin, gapPixels);
                }
            }

            // Advance angle for next slice
            currentAngleMath -= lblSliceAngle;
        }
    }

}

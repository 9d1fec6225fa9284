/*
 * Draws and measures chart text boxes. renderRotated and renderDrawable calculate the element
 * bounds, paint the fill and optional border, then place the text. renderRotated uses
 * drawRotatedText for this, and renderDrawable uses TextMeasurer2. layoutDrawable and measureShape
 * hand measurement to TextLayout2; layoutDrawable also stores the result on the element's
 * measuredSize. drawRotatedText picks a path by the absolute rotation, and for 90 and other angles
 * it brackets the output with a saved rendering-context entry.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.BoundsFactory;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.Font2;
import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.drawing.model.SolidBrush2;
import com.belvovio.signature.internal.drawing.model.StringFormat2;
import com.belvovio.signature.internal.drawing.model.graphics.GraphicsState;

/**
 * Utility methods for rendering shape text with rotation in charts.
 * Provides static helpers for drawing rotated text, layout, and measurement.
 */
final class ShapeRenderHelper {

    /**
     * Draws a chart text element: fill, border and rotated text.
     */
    public static void renderRotated(Chart chart, ShapeInfo3 shapeInfo) throws Exception {
        // Text whose parent is an axis is skipped when the chart hides axes.
        if (shapeInfo.getElement().getParent() instanceof Axis2 && chart.getDisplaySettings().isAxisHidden()) {
            return;
        }

        SeriesElement series = shapeInfo.getElement();
        if (shapeInfo.isVisible()) {
            RenderingContext rc = chart.getRenderingContext();

            // Draw fill
            series.calculateBounds();
            // bounds is read only after calculateBounds has updated the element.
            PlotArea bounds = series.bounds;
            Brush2 fill = FillFactory.createFill(series.getFill(), BoundsFactory.toRectangle(bounds));
            // The brush is disposed in finally, so it is released even if drawing throws.
            try {
                rc.drawTextBrushed(fill, bounds);
            } finally {
                if (fill != null) {
                    fill.dispose();
                }
            }

            // Draw border
            if (series.getBorder().isVisible()) {
                rc.drawRectangle(BorderDrawer.createBorderPen(series.getBorder()), bounds);
            }

            // Only when both the chart area fill and the element fill are visible, and the
            // context's getHeight() is not 4, is the current entry saved and setEnabled(4, false)
            // applied. saved records whether a restore is owed.
            boolean saved = false;
            GraphicsState savedState = null;
            if (chart.getChartArea().getFill().isVisible()) {
                if (series.getFill().isVisible()) {
                    if (chart.getRenderingContext().getHeight() != 4) {
                        savedState = chart.getRenderingContext().getEntry();
                        saved = true;
                        chart.getRenderingContext().setEnabled(4, false);
                    }
                }
            }

            // Draw rotated text
            PlotArea textBounds = new PlotArea(series.bounds.getX(), series.bounds.getY(), series.bounds.getWidth(), series.bounds.getHeight());
            // Padding is trimmed from both sides. At ±90 it is taken off the width, otherwise off
            // the height. Example: width 100, padding 5, rotation -90 gives x+5 and width 90.
            // Rotation 255 keeps the full bounds.
            if (Math.abs(shapeInfo.getRotation()) != 255) {
                if (Math.abs(shapeInfo.getRotation()) == 90) {
                    textBounds.setX(textBounds.getX() + shapeInfo.getPadding());
                    textBounds.setWidth(textBounds.getWidth() - 2 * shapeInfo.getPadding());
                } else {
                    textBounds.setY(textBounds.getY() + shapeInfo.getPadding());
                    textBounds.setHeight(textBounds.getHeight() - 2 * shapeInfo.getPadding());
                }
            }

            drawRotatedText(chart.getRenderingContext(), BoundsFactory.toRectangle(textBounds),
                    shapeInfo.getText(), shapeInfo.getRotation(),
                    series.getFont(), series.getFontColor(),
                    shapeInfo.getHorizontalAlignment(), shapeInfo.getVerticalAlignment(), shapeInfo.getTextDirection());

            // The conditions are checked again, and saved makes sure addEntry runs only if an
            // entry was taken earlier.
            if (chart.getChartArea().getFill().isVisible()) {
                if (series.getFill().isVisible()) {
                    if (saved) {
                        chart.getRenderingContext().addEntry(savedState);
                    }
                }
            }
        }
    }

    /**
     * Draws a drawable shape: fill, border and rotated text.
     */
    public static void renderDrawable(Chart chart, DrawableShape2 shape) throws Exception {
        // Kind 0 or a hidden shape draws nothing.
        if (shape.getKind() != 0 && shape.isVisible()) {
            RenderingContext rc = chart.getRenderingContext();
            SeriesElement series = shape.getElement();

            // Draw fill
            series.calculateBounds();
            PlotArea bounds = series.bounds;
            Brush2 fill = FillFactory.createFill(series.getFill(), BoundsFactory.toRectangle(bounds));
            try {
                rc.drawTextBrushed(fill, bounds);
            } finally {
                if (fill != null) {
                    fill.dispose();
                }
            }

            // Draw border
            if (series.getBorder().isVisible()) {
                rc.drawRectangle(BorderDrawer.createBorderPen(series.getBorder()), bounds);
            }

            // Draw rotated text
            if (shape.isStackedText() || shape.isVerticalText()) {
                TextMeasurer2.drawRotatedText(rc, series.bounds,
                        shape.getText(), 255,
                        series.getFont(), series.getFontColor(),
                        shape.getHorizontalAlignment(), shape.getVerticalAlignment(), shape.getTextDirection(), shape.getOverflowMode());
            } else {
                TextMeasurer2.drawRotatedText(rc, series.bounds,
                        shape.getText(), shape.getRotation(),
                        series.getFont(), series.getFontColor(),
                        shape.getHorizontalAlignment(), shape.getVerticalAlignment(), shape.getTextDirection(), shape.getOverflowMode());
            }
        }
    }

    /**
     * Measures and lays out a drawable shape for text, updating series element size.
     */
    public static SizeF2 layoutDrawable(Chart chart, DrawableShape2 shape, SizeF3 layoutSize, PlotArea bounds) throws Exception {
        SeriesElement series = shape.getElement();
        // A zero size is returned, and still stored in measuredSize, when the shape has kind 0 or
        // is hidden.
        SizeF2 calculated = new SizeF2(0, 0);

        if (shape.getKind() != 0 && shape.isVisible()) {
            calculated = TextLayout2.measureRotated(
                    chart.getRenderingContext(), shape.getText(), shape.getRotation(), series.getFont(),
                    layoutSize, shape.getHorizontalAlignment(), shape.getVerticalAlignment(),
                    chart.getTextOptions());
            // The element's width and height come from the given bounds, not from the measured
            // size.
            series.setWidth(bounds.getWidth());
            series.setHeight(bounds.getHeight());
        }

        series.measuredSize.setSize(calculated);
        return calculated;
    }

    /**
     * Measures available size for a shape with padding and rotation.
     */
    public static SizeF2 measureShape(RenderingContext rc, ShapeInfo3 shapeInfo, SizeF3 availableSize) throws Exception {
        // shapeInfo is passed a second time so the measurement can take its padding into account.
        return TextLayout2.measureRotatedPadded(
                rc, shapeInfo.getText(), shapeInfo.getRotation(),
                shapeInfo.getElement().getFont(), availableSize,
                shapeInfo.getHorizontalAlignment(), shapeInfo.getVerticalAlignment(),
                shapeInfo, shapeInfo.getElement().getChart().getTextOptions());
    }

    /**
     * Draws text in the bounds at the given rotation, saving and restoring
     * the graphics state around rotated output. A rotation of 255 is handed
     * to TextLayout2.drawText.
     */
    public static void drawRotatedText(RenderingContext rc, RectangleF2 bounds,
                                       String text, int rotation,
                                       Font2 font, Color fontColor,
                                       int hAlign, int vAlign, int textRotation) {
        StringFormat2 fmt = new StringFormat2();
        fmt.setAlignment(TextLayout2.mapAlignment(hAlign));
        fmt.setLineAlignment(TextLayout2.mapAlignment(vAlign));

        GraphicsState savedState = null;
        // Negative angles choose the same branch as positive ones; the sign survives only in the
        // value passed to setScale.
        switch (Math.abs(rotation)) {
            case 0:
                rc.drawStringPointFormatted(text, font, new SolidBrush2(fontColor), bounds, fmt);
                break;

            case 90:
                savedState = rc.getEntry();
                // The origin moves to the centre of the bounds, so the text turns about the box
                // centre.
                rc.moveBy(bounds.getLeft() + bounds.getWidth() / 2, bounds.getTop() + bounds.getHeight() / 2);
                rc.setScale((float) -rotation);
                // Width and height are swapped and the box is centred on the new origin. Bounds of
                // 200×50 become (-25, -100, 50, 200).
                RectangleF2 rotated = new RectangleF2(
                        -bounds.getHeight() / 2, -bounds.getWidth() / 2,
                        bounds.getHeight(), bounds.getWidth());
                rc.drawStringPointFormatted(text, font, new SolidBrush2(fontColor), rotated, fmt);
                rc.addEntry(savedState);
                break;

            // Only this branch uses textRotation.
            case 255:
                TextLayout2.drawText(rc, text, font, fontColor,
                        bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), textRotation);
                break;

            default:
                savedState = rc.getEntry();
                // The diagonal is used as the layout width for measuring. A 30×40 box gives 50.
                final double diagLength = Math.sqrt(Math.pow(bounds.getWidth(), 2) + Math.pow(bounds.getHeight(), 2));
                fmt.setFormatFlags(4096);
                SizeF3 textSize = rc.createLayerIndexed(text, font, (int) diagLength, fmt);
                rc.moveBy(bounds.getLeft() + bounds.getWidth() / 2, bounds.getTop() + bounds.getHeight() / 2);
                rc.setScale((float) -rotation);
                // The measured text size is centred on the translated origin before drawing.
                RectangleF2 bounds2 = new RectangleF2(
                        -textSize.getWidth() / 2, -textSize.getHeight() / 2,
                        textSize.getWidth(), textSize.getHeight());
                rc.drawStringPointFormatted(text, font, new SolidBrush2(fontColor), bounds2, fmt);
                rc.addEntry(savedState);
                break;
        }
    }
}

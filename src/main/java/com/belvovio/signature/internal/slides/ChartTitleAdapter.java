/*
 * Prepares a chart title or axis title for drawing. The constructor resolves its text, font and
 * rotation angle, and builds a ShapeFormatter2 whose fill rectangle holds the title's bounds. The
 * angle comes from the title's own text format, falls back to its text frame, and is stored
 * negated or left as NaN. layoutTitle and layoutRotatedTitle share that fill rectangle. When the
 * title has a manual X and Y they move the rectangle inside the parent chart area, apply the
 * formatting, then pass rectangle, text, angle, font and color to TextMeasurer3 for fitting or to
 * ChartRenderer for drawing.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.ms.System.SystemInfo;

class ChartTitleAdapter {
    private String text;
    private TextFont textFormat;
    /**
     * Both layout methods read and overwrite its fill rectangle, so the bounds left there come
     * from the last layout call.
     */
    ShapeFormatter2 titleFormatting;
    private float rotationAngle;
    private ChartTitle title;
    private ChartContext chartContext;

    ChartTitleAdapter(ChartTitle title, ChartContext chartContext, boolean isTitle) {
        Chart chart = (Chart) title.getChart();
        this.chartContext = chartContext;
        this.title = title;

        TextFrame titleTextFrame = (TextFrame) title.getTextFrameForOverriding();
        this.titleFormatting = new ShapeFormatter2((Format) title.getFormat(), chartContext, title);
        this.rotationAngle = ((TextFrameFormat) title.getTextFormat().getTextBlockFormat()).getRotationAngle();

        // A NaN angle means the title's text format sets none; only then is the overriding text
        // frame consulted.
        if (SingleUtils.isNaN(this.rotationAngle) && titleTextFrame != null) {
            this.rotationAngle = ((TextFrameFormat) titleTextFrame.getTextFrameFormat()).getRotationAngle();
            // If the frame also gives no angle but has a vertical text type other than -1, the
            // angle becomes 0 rather than staying NaN.
            if (SingleUtils.isNaN(this.rotationAngle) && titleTextFrame.getTextFrameFormat().getTextVerticalType() != -1) {
                this.rotationAngle = 0.0F;
            }
        }

        // NaN stays NaN, so an unset angle can still be told apart later; any other value flips
        // sign, for example 90 becomes -90.
        this.rotationAngle = SingleUtils.isNaN(this.rotationAngle) ? this.rotationAngle : this.rotationAngle * -1.0F;
        boolean useSeriesName = ((DocumentProperties) chartContext.getChart().getPresentation().getDocumentProperties())
                .getDocumentFlag();
        // The series name is used only for a chart title with no text frame, when the
        // presentation's document flag is set and the chart has exactly one series or type code
        // 26; the name comes from the first series in the context.
        if (isTitle && titleTextFrame == null && (chart.getChartData().getSeries().size() == 1
                || chart.getType() == 26) && useSeriesName) {
            this.text = ((ChartSeriesWrapper) chartContext.getSeries().get_Item(0)).getName();
        } else if (titleTextFrame != null) {
            // On a rotated chart the frame's plain text is kept as is; otherwise each carriage
            // return is replaced by the system separator, so "A\rB" becomes A, separator, B.
            if (this.getChartContext().getChart().isRotated()) {
                this.text = titleTextFrame.getPlainText();
            } else {
                this.text = StringHelper.replace(titleTextFrame.getPlainText(), "\r",
                        SystemInfo.getSeparator());
            }
        } else {
            this.text = isTitle ? "Chart Title" : "Axis Title";
        }

        this.textFormat = chart.resolveFont(title.getTextFormat());
    }

    public final String getText() {
        return this.text;
    }

    public final TextFont getTextFormat() {
        return this.textFormat;
    }

    /**
     * Picks the chart's font format entry 1 when the style number plus one exceeds 40 and entry 0
     * otherwise, so style 40 gives 41 and entry 1 while style 39 gives entry 0; that color and the
     * title's text format then go to resolveFontColor for the final color.
     */
    public final ColorValue computeFontFormat() {
        Chart chart = this.chartContext.getChart();
        ColorValue fontColor = chart
                .getFontFormat((byte) (chart.getStyle() + 1 > 40 ? 1 : 0)).getValue();
        return chart.resolveFontColor(this.title.getTextFormat(),
                fontColor.getValue());
    }

    public final float getRotationAngle2() {
        return this.rotationAngle;
    }

    public final void setRotationAngle(float value) {
        this.rotationAngle = value;
    }

    final ChartContext getChartContext() {
        return this.chartContext;
    }

    /**
     * Measures the rotated text with the title's font, passing a copy of the proposed size.
     */
    final Size2 buildTextShape(SizeF2 proposedSize) {
        return TextMeasurer3.measureRotatedFontSize(this.getText(), this.getRotationAngle2(),
                this.getTextFormat(),
                1,
                this.chartContext, proposedSize.copy());
    }

    final void layoutTitle(ChartContext parentChartContext) {
        // Manual placement applies only when both X and Y are set; they are fractions of the
        // parent area, so with parent X 10, width 200 and title X 0.5 the left edge goes to 110.
        if (!SingleUtils.isNaN(this.title.getX()) && !SingleUtils.isNaN(this.title.getY())) {
            Rectangle2 shapeBounds = this.titleFormatting.fill.copy();
            shapeBounds.setX(TypeHelper.convert(Float.valueOf(parentChartContext.getX7()
                    + parentChartContext.getWidth34() * this.title.getX()), 13));
            shapeBounds.setY(TypeHelper.convert(Float.valueOf(parentChartContext.getY7()
                    + parentChartContext.getHeight33() * this.title.getY()), 13));
            // Negative coordinates are clamped to 0.
            shapeBounds.setX(shapeBounds.getX() < 0 ? 0 : shapeBounds.getX());
            shapeBounds.setY(shapeBounds.getY() < 0 ? 0 : shapeBounds.getY());
            // If the right edge passes the parent's right edge, the box is shifted left to end
            // there: with the numbers above and a width of 120 the right edge is 230, beyond 210,
            // so X becomes 90.
            if (shapeBounds.getRight() > parentChartContext.getX7() + parentChartContext.getWidth34()) {
                shapeBounds.setX(TypeHelper.convert(
                        Float.valueOf(parentChartContext.getX7() + parentChartContext.getWidth34()
                                - shapeBounds.getWidth()),
                        13));
            }

            // Writes the adjusted copy back so the formatting and measuring steps below use the
            // new bounds.
            shapeBounds.copyTo(this.titleFormatting.fill);
        }

        this.titleFormatting.applyFormatting();
        // A NaN angle is passed as 0; any other angle is converted with TypeHelper.convert.
        TextMeasurer3.fitShapeToBox(RectangleF2.toRectangleF(this.titleFormatting.fill).getBounds(), this.getText(),
                SingleUtils.isNaN(this.getRotationAngle2()) ? 0
                        : TypeHelper.convert(Float.valueOf(this.getRotationAngle2()), 13),
                this.getTextFormat(),
                this.computeFontFormat().getValue(), 1, 2, parentChartContext);
    }

    /**
     * Places the box exactly as layoutTitle does, but draws through ChartRenderer.drawTextShape
     * and also forwards the extra angle argument.
     */
    final void layoutRotatedTitle(ChartContext parentChartContext, float angel) {
        if (!SingleUtils.isNaN(this.title.getX()) && !SingleUtils.isNaN(this.title.getY())) {
            Rectangle2 shapeBounds = this.titleFormatting.fill.copy();
            shapeBounds.setX(TypeHelper.convert(Float.valueOf(parentChartContext.getX7()
                    + parentChartContext.getWidth34() * this.title.getX()), 13));
            shapeBounds.setY(TypeHelper.convert(Float.valueOf(parentChartContext.getY7()
                    + parentChartContext.getHeight33() * this.title.getY()), 13));
            shapeBounds.setX(shapeBounds.getX() < 0 ? 0 : shapeBounds.getX());
            shapeBounds.setY(shapeBounds.getY() < 0 ? 0 : shapeBounds.getY());
            if (shapeBounds.getRight() > parentChartContext.getX7() + parentChartContext.getWidth34()) {
                shapeBounds.setX(TypeHelper.convert(
                        Float.valueOf(parentChartContext.getX7() + parentChartContext.getWidth34()
                                - shapeBounds.getWidth()),
                        13));
            }

            shapeBounds.copyTo(this.titleFormatting.fill);
        }

        this.titleFormatting.applyFormatting();
        ChartRenderer.drawTextShape(RectangleF2.toRectangleF(this.titleFormatting.fill).getBounds(), this.getText(),
                SingleUtils.isNaN(this.getRotationAngle2()) ? 0
                        : TypeHelper.convert(Float.valueOf(this.getRotationAngle2()), 13),
                this.getTextFormat(), this.computeFontFormat().getValue(),
                1, 2, parentChartContext, angel);
    }
}

/*
 * Records drawing calls into an SVG recorder and hands back the finished SvgImage. Each drawing
 * method first sets the pen, brush, font or text colour it needs on the recorder, then issues one
 * draw call, so the recorder's current style state is shared between calls. A caller makes a
 * series of draw calls and finishes with endRecording to obtain the image.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.svg.graphics;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Brush;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Color;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Font;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.GraphicsPath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Pen;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Point;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.PointF;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.RasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.RectangleF;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Size;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.svg.SvgImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.svgrecording.SvgRecorder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.mathutils.FloatMath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.FontSizeConversion;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.SvgSize;

/**
 * Draws on SvgImage instance.
 */
public class SvgGraphics2D {
    private final SvgRecorder recorder;

    /**
     * Creates new instance of SvgGraphics2D class.
     *
     * @param width     Width in pixels.
     * @param height    Height in pixels.
     * @param dpi       Resolution in dpi.
     */
    public SvgGraphics2D(int width, int height, int dpi) {
        // Pixels are converted to points at 72 per inch in float before rounding: for example, 960
        // px at 96 dpi gives 960 * 72 / 96 = 720, while 100 px at 96 dpi gives 75.
        int scaledWidth = FontSizeConversion.toInt(FloatMath.round(width * 72.0f / dpi));
        int scaledHeight = FontSizeConversion.toInt(FloatMath.round(height * 72.0f / dpi));
        SvgSize size = new SvgSize(scaledWidth, scaledHeight);
        this.recorder = new SvgRecorder(size, dpi);
    }

    public SvgGraphics2D(SvgImage svg) {
        // Load the image data first if it has not been loaded yet
        if (svg.getPixelData() == null) {
            svg.getSvgDataLoader().load(svg.getSvgDataLoader().getSource());
        }
        // The recorder starts from the image's loaded pixel data rather than an empty canvas, and
        // it always uses 96 dpi here whatever the source resolution.
        this.recorder = new SvgRecorder(svg.getPixelData(), 96);
    }

    public final void drawImage(RasterImage src, Point destPoint) {
        // The whole source image is drawn at destPoint with its own size, so no scaling happens.
        recorder.drawImage(RectangleF.to_RectangleF(src.getBounds()), RectangleF.to_RectangleF(new Rectangle(destPoint, src.getSize())), src);
    }

    public final void drawImage(RasterImage src, Point destPoint, Size destSize) {
        // The whole source is mapped onto destSize, so a size different from the source's scales
        // the image.
        recorder.drawImage(RectangleF.to_RectangleF(src.getBounds()), RectangleF.to_RectangleF(new Rectangle(destPoint, destSize)), src);
    }

    public final void drawImage(Rectangle srcRect, Rectangle destRect, RasterImage image) {
        recorder.drawImage(RectangleF.to_RectangleF(srcRect).Clone(), RectangleF.to_RectangleF(destRect).Clone(), image);
    }

    public final void drawArc(Pen pen, Rectangle rect, float startAngle, float sweepAngle) {
        recorder.setPen(pen);
        // The false flag selects an outline-only arc drawn with the pen just set.
        recorder.drawArc(rect.Clone(), startAngle, sweepAngle, false);
    }

    public final void fillArc(Pen pen, Brush brush, Rectangle rect, float startAngle, float sweepAngle) {
        recorder.setPen(pen);
        recorder.setBrush(brush);
        // The true flag selects the filled variant, which needs both the pen and the brush set
        // first.
        recorder.drawArc(rect.Clone(), startAngle, sweepAngle, true);
    }

    public final void drawCubicBezier(Pen pen, PointF pt1, PointF pt2, PointF pt3, PointF pt4) {
        recorder.setPen(pen);
        // The four points are passed in caller order as start point, two control points and end
        // point.
        recorder.drawBezier(new PointF[]{pt1, pt2, pt3, pt4});
    }

    public final void drawString(Font font, String s, Point point, Color color) {
        recorder.setFont(font);
        recorder.setTextColor(color.Clone());
        recorder.drawString(s, point.Clone());
    }

    public final void drawLine(Pen pen, int x1, int y1, int x2, int y2) {
        // Integer endpoints are widened to float points forming a single segment.
        PointF[] points = new PointF[] {new PointF(x1, y1), new PointF(x2, y2)};
        recorder.setPen(pen);
        recorder.drawLines(points);
    }

    public final void drawPath(Pen pen, GraphicsPath path) {
        recorder.setPen(pen);
        recorder.drawPath(path, false);
    }

    public final void fillPath(Pen pen, Brush brush, GraphicsPath path) {
        recorder.setPen(pen);
        recorder.setBrush(brush);
        recorder.drawPath(path, true);
    }

    public final void drawRectangle(Pen pen, int x, int y, int width, int height) {
        recorder.setPen(pen);
        // The false flag draws only the outline; integer bounds become a float rectangle.
        recorder.drawRectangle(new RectangleF(x, y, width, height), false);
    }

    public final void fillRectangle(Pen pen, Brush brush, int x, int y, int width, int height) {
        recorder.setPen(pen);
        recorder.setBrush(brush);
        recorder.drawRectangle(new RectangleF(x, y, width, height), true);
    }

    /**
     * Ends recording and returns an SvgImage with the recorded drawing data.
     *
     * @return  New instance of SvgImage
     */
    public final SvgImage endRecording() {
        // Call this last, after all drawing calls have been made.
        return recorder.endRecording();
    }
}

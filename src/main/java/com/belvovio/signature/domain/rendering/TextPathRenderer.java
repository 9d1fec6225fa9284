package com.belvovio.signature.domain.rendering;

import com.belvovio.signature.internal.c.a.ms.System.Drawing.Color;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Drawing2D.GraphicsPath;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Font;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Graphics;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.PointF;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.SolidBrush;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;

import java.awt.geom.PathIterator;
import java.util.ArrayList;

/**
 * Draws text along a path, one character at a time, each turned to follow the path. Stamp lines
 * use it to write their text around an ellipse or a rectangle.
 */
public class TextPathRenderer {
    /**
     * Largest distance between a curve and the straight segments that replace it when a path is
     * flattened.
     */
    private static final double FLATNESS = 0.25;

    /**
     * Repeat types of stamp line text: none, whole copies only, copies cut to fill the width.
     */
    private static final int REPEAT_NONE = 0;
    private static final int REPEAT_FULL_TEXT = 1;
    private static final int REPEAT_WITH_TRUNCATION = 2;

    /**
     * Text between two copies of a repeated text.
     */
    private static final String REPEAT_SEPARATOR = " ";

    private int alignment;
    private int orientation;
    private Color textColor = Color.getBlack();

    /**
     * Where the text sits along the path: 0 from the start, 1 centred, 2 ending at the end.
     */
    public final void setAlignment(int value) {
        alignment = value;
    }

    /**
     * Where each character sits across the path: 0 centred on it, 1 standing on it, baseline on
     * the path (on the left of the direction of travel, outside a shape drawn clockwise), 2
     * hanging from it.
     */
    public final void setOrientation(int value) {
        orientation = value;
    }

    public final void setTextColor(Color value) {
        textColor = value;
    }

    /**
     * Replaces the curves of the path with straight segments and returns the points in drawing
     * order. A closed figure ends with its first point again, so its last segment is kept. A
     * closed figure drawn counter-clockwise on the page is turned round, so text along it reads
     * clockwise, upright at the top. Only the first figure of the path is used.
     */
    public final PointF[] flattenPath(GraphicsPath path) {
        ArrayList<PointF> points = new ArrayList<PointF>();
        boolean closed = false;
        PathIterator iterator = path.getNativeObject().getPathIterator(null, FLATNESS);
        float[] coords = new float[6];
        while (!iterator.isDone()) {
            int segment = iterator.currentSegment(coords);
            if (segment == PathIterator.SEG_MOVETO && !points.isEmpty()) {
                break;
            }
            if (segment == PathIterator.SEG_CLOSE) {
                if (!points.isEmpty()) {
                    points.add(new PointF(points.get(0).getX(), points.get(0).getY()));
                }
                closed = true;
                break;
            }
            points.add(new PointF(coords[0], coords[1]));
            iterator.next();
        }
        if (closed && signedArea(points) < 0) {
            java.util.Collections.reverse(points);
        }
        return points.toArray(new PointF[0]);
    }

    /**
     * Twice the signed area of the polygon; positive when it runs clockwise on the page (y down).
     */
    private static double signedArea(java.util.List<PointF> points) {
        double sum = 0;
        for (int i = 0; i + 1 < points.size(); i++) {
            PointF a = points.get(i);
            PointF b = points.get(i + 1);
            sum += (double) a.getX() * b.getY() - (double) b.getX() * a.getY();
        }
        return sum;
    }

    /**
     * Draws the text along the first {@code pointCount} points of the path, repeated as
     * {@code repeatType} says to fill the path's length. Characters that would run past the end
     * of the path are not drawn.
     */
    public final void drawTextOnPath(String text, Font font, PointF[] path, int pointCount, Graphics graphics, int repeatType) {
        int count = Math.min(pointCount, path == null ? 0 : path.length);
        if (StringExtensions.isNullOrEmpty(text) || count < 2) {
            return;
        }
        // Cumulative length of the path at each point.
        double[] lengths = new double[count];
        for (int i = 1; i < count; i++) {
            lengths[i] = lengths[i - 1] + distance(path[i - 1], path[i]);
        }
        double pathLength = lengths[count - 1];
        if (pathLength <= 0) {
            return;
        }

        String line = repeatText(text, graphics, font, repeatType, (int) pathLength);
        double textWidth = 0;
        float[] widths = new float[line.length()];
        for (int i = 0; i < line.length(); i++) {
            widths[i] = glyphWidth(line.charAt(i), graphics, font);
            textWidth += widths[i];
        }
        float height = graphics.measureString(line, font).getHeight();

        double position;
        switch (alignment) {
            case 1:
                position = (pathLength - textWidth) / 2;
                break;
            case 2:
                position = pathLength - textWidth;
                break;
            default:
                position = 0;
                break;
        }
        position = Math.max(0, position);

        float top;
        switch (orientation) {
            case 1:
                // The baseline lies on the path; descenders cross it.
                top = -height * font.getFontFamily().getCellAscent(font.getStyle()) / font.getFontFamily().getLineSpacing(font.getStyle());
                break;
            case 2:
                top = 0;
                break;
            default:
                top = -height / 2;
                break;
        }

        SolidBrush brush = new SolidBrush(textColor);
        for (int i = 0; i < line.length(); i++) {
            double middle = position + widths[i] / 2;
            if (position + widths[i] > pathLength) {
                break;
            }
            int segment = 1;
            while (segment < count - 1 && lengths[segment] < middle) {
                segment++;
            }
            PointF from = path[segment - 1];
            PointF to = path[segment];
            double segmentLength = lengths[segment] - lengths[segment - 1];
            double t = segmentLength > 0 ? (middle - lengths[segment - 1]) / segmentLength : 0;
            float x = (float) (from.getX() + (to.getX() - from.getX()) * t);
            float y = (float) (from.getY() + (to.getY() - from.getY()) * t);
            // Degrees, clockwise on the page, as the drawing surface takes them.
            float angle = (float) Math.toDegrees(Math.atan2(to.getY() - from.getY(), to.getX() - from.getX()));

            String glyph = String.valueOf(line.charAt(i));
            if (!glyph.trim().isEmpty()) {
                graphics.translateTransform(x, y);
                graphics.rotateTransform(angle);
                graphics.drawString(glyph, font, brush, -widths[i] / 2, top);
                // Undone in reverse order, so the surface's transform is as it was.
                graphics.rotateTransform(-angle);
                graphics.translateTransform(-x, -y);
            }
            position += widths[i];
        }
    }

    /**
     * The advance of one character. White space is measured between two letters, as a lone space
     * measures empty.
     */
    private static float glyphWidth(char c, Graphics graphics, Font font) {
        if (Character.isWhitespace(c)) {
            return graphics.measureString("x" + c + "x", font).getWidth() - graphics.measureString("xx", font).getWidth();
        }
        return graphics.measureString(String.valueOf(c), font).getWidth();
    }

    private static double distance(PointF a, PointF b) {
        double dx = b.getX() - a.getX();
        double dy = b.getY() - a.getY();
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Repeats the text to fill {@code width} as {@code repeatType} says: 0 leaves it as it is;
     * 1 repeats whole copies, separated by a space, as long as they fit (at least one copy);
     * 2 repeats copies and cuts the last one so the text is as long as fits. Widths are measured
     * with the font on the graphics surface.
     */
    public static String repeatText(String text, Graphics graphics, Font font, int repeatType, int width) {
        if (StringExtensions.isNullOrEmpty(text) || repeatType == REPEAT_NONE || width <= 0) {
            return text;
        }
        String unit = text + REPEAT_SEPARATOR;
        float unitWidth = graphics.measureString(unit, font).getWidth();
        if (unitWidth <= 0) {
            return text;
        }
        StringBuilder result = new StringBuilder(text);
        if (repeatType == REPEAT_FULL_TEXT) {
            // Whole copies only: another copy is added while the line with it still fits.
            while (graphics.measureString(result + REPEAT_SEPARATOR + text, font).getWidth() <= width) {
                result.append(REPEAT_SEPARATOR).append(text);
            }
            return result.toString();
        }
        if (repeatType == REPEAT_WITH_TRUNCATION) {
            // Copies are added past the width, then characters are cut from the end until the
            // line fits.
            int copies = (int) Math.ceil(width / unitWidth) + 1;
            for (int i = 0; i < copies; i++) {
                result.append(REPEAT_SEPARATOR).append(text);
            }
            while (result.length() > 1 && graphics.measureString(result.toString(), font).getWidth() > width) {
                result.setLength(result.length() - 1);
            }
            return result.toString();
        }
        return text;
    }
}

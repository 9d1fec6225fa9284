// Stand-in for the embedded .NET-style runtime's System.Drawing.Graphics (a drawing surface on an image), on java.awt.Graphics2D.
package com.belvovio.signature.internal.c.a.ms.System.Drawing;

import com.belvovio.signature.internal.c.a.ms.System.Drawing.Drawing2D.GraphicsPath;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Imaging.ImageAttributes;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Draws on an image through {@link Graphics2D}. Coordinates are pixels; transforms given later are
 * applied before earlier ones (prepend order), angles are degrees clockwise. Shapes are drawn
 * without anti-aliasing, text with it. Images are drawn at their pixel size unless a size is
 * given. Fonts are sized for the target image's resolution (a 12 point font is 16 pixels at 96 dpi).
 */
public final class Graphics implements IDisposable {
    private static final String ELLIPSIS = "\u2026";

    private Image target;
    private Graphics2D g;
    private int interpolationMode;
    private final Deque<Object[]> savedStates = new ArrayDeque<>();

    private Graphics(Image target) {
        this.target = target;
        this.g = target.pixels().createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
        g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        setInterpolationMode(0);
    }

    /**
     * A surface that draws on {@code image}. Images whose pixels cannot take colour directly
     * (indexed, grey or packed custom layouts) are first turned into 32 bpp ARGB, keeping their
     * pixels.
     */
    public static Graphics fromImage(Image image) {
        if (image == null) {
            throw new IllegalArgumentException("Value cannot be null. Parameter name: image");
        }
        BufferedImage bi = image.pixels();
        if (!isDirectColour(bi)) {
            image.image = Image.copy(bi, BufferedImage.TYPE_INT_ARGB);
            image.pixelFormat = Image.FORMAT_32BPP_ARGB;
        }
        return new Graphics(image);
    }

    private static boolean isDirectColour(BufferedImage bi) {
        switch (bi.getType()) {
            case BufferedImage.TYPE_INT_ARGB:
            case BufferedImage.TYPE_INT_ARGB_PRE:
            case BufferedImage.TYPE_INT_RGB:
            case BufferedImage.TYPE_INT_BGR:
            case BufferedImage.TYPE_3BYTE_BGR:
            case BufferedImage.TYPE_4BYTE_ABGR:
            case BufferedImage.TYPE_4BYTE_ABGR_PRE:
            case BufferedImage.TYPE_USHORT_565_RGB:
            case BufferedImage.TYPE_USHORT_555_RGB:
                return true;
            default:
                return false;
        }
    }

    private Graphics2D g() {
        if (g == null) {
            throw new IllegalStateException("The Graphics object has been disposed.");
        }
        return g;
    }

    // ---- state ----

    /** Sets how scaled images are resampled: 0 default, 1 low, 2 high, 3 bilinear, 4 bicubic, 5 nearest neighbour, 6 high-quality bilinear, 7 high-quality bicubic. */
    public void setInterpolationMode(int mode) {
        Object hint;
        switch (mode) {
            case 0:
            case 1:
            case 3:
            case 6:
                hint = RenderingHints.VALUE_INTERPOLATION_BILINEAR;
                break;
            case 2:
            case 4:
            case 7:
                hint = RenderingHints.VALUE_INTERPOLATION_BICUBIC;
                break;
            case 5:
                hint = RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR;
                break;
            default:
                throw new IllegalArgumentException("Invalid InterpolationMode: " + mode);
        }
        g().setRenderingHint(RenderingHints.KEY_INTERPOLATION, hint);
        interpolationMode = mode;
    }

    /** Prepends a translation to the world transform. */
    public void translateTransform(float dx, float dy) {
        g().translate(dx, dy);
    }

    /** Prepends a clockwise rotation by {@code angle} degrees to the world transform. */
    public void rotateTransform(float angle) {
        g().rotate(Math.toRadians(angle));
    }

    /** Limits drawing to the inside of {@code path} (in world coordinates), replacing the current clip. */
    public void setClip(GraphicsPath path) {
        g().setClip(path.getNativeObject());
    }

    /** Removes the clip. */
    public void resetClip() {
        g().setClip(null);
    }

    /** Records the current transform, clip and interpolation mode as a saved state (kept for a later restore). */
    public void save() {
        savedStates.push(new Object[] {g().getTransform(), g().getClip(), interpolationMode});
    }

    // ---- filling ----

    /** Fills the whole surface (inside the clip) with {@code color}, replacing what is there, alpha included. */
    public void clear(Color color) {
        Graphics2D gr = g();
        AffineTransform transform = gr.getTransform();
        Composite composite = gr.getComposite();
        Paint paint = gr.getPaint();
        try {
            // the clip is held in device space, so it still applies after the transform is reset
            gr.setTransform(new AffineTransform());
            gr.setComposite(AlphaComposite.Src);
            gr.setPaint(color.getNativeObject());
            BufferedImage bi = target.pixels();
            gr.fillRect(0, 0, bi.getWidth(), bi.getHeight());
        } finally {
            gr.setTransform(transform);
            gr.setComposite(composite);
            gr.setPaint(paint);
        }
    }

    public void fillRectangle(Brush brush, Rectangle rect) {
        fillRectangle(brush, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    public void fillRectangle(Brush brush, int x, int y, int width, int height) {
        fill(brush, new Rectangle2D.Float(x, y, width, height));
    }

    public void fillPath(Brush brush, GraphicsPath path) {
        fill(brush, path.getNativeObject());
    }

    private void fill(Brush brush, Shape shape) {
        Graphics2D gr = g();
        gr.setPaint(brush.createPaint());
        gr.fill(shape);
    }

    // ---- lines and outlines ----

    public void drawLine(Pen pen, int x1, int y1, int x2, int y2) {
        draw(pen, new Line2D.Float(x1, y1, x2, y2));
    }

    public void drawLine(Pen pen, Point pt1, Point pt2) {
        drawLine(pen, pt1.getX(), pt1.getY(), pt2.getX(), pt2.getY());
    }

    public void drawLine(Pen pen, PointF pt1, PointF pt2) {
        draw(pen, new Line2D.Float(pt1.getX(), pt1.getY(), pt2.getX(), pt2.getY()));
    }

    public void drawRectangle(Pen pen, int x, int y, int width, int height) {
        draw(pen, new Rectangle2D.Float(x, y, width, height));
    }

    public void drawEllipse(Pen pen, Rectangle rect) {
        draw(pen, new Ellipse2D.Float(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight()));
    }

    public void drawEllipse(Pen pen, RectangleF rect) {
        draw(pen, new Ellipse2D.Float(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight()));
    }

    /** Draws the closed polygon through {@code points}. */
    public void drawPolygon(Pen pen, Point[] points) {
        if (points == null || points.length < 2) {
            throw new IllegalArgumentException("Parameter is not valid.");
        }
        Path2D.Float polygon = new Path2D.Float();
        polygon.moveTo(points[0].getX(), points[0].getY());
        for (int i = 1; i < points.length; i++) {
            polygon.lineTo(points[i].getX(), points[i].getY());
        }
        polygon.closePath();
        draw(pen, polygon);
    }

    public void drawPath(Pen pen, GraphicsPath path) {
        draw(pen, path.getNativeObject());
    }

    private void draw(Pen pen, Shape shape) {
        Graphics2D gr = g();
        gr.setPaint(pen.getColor().getNativeObject());
        gr.setStroke(pen.toStroke());
        gr.draw(shape);
    }

    // ---- images ----

    /** Draws {@code image} at its pixel size with its top-left corner at {@code point}. */
    public void drawImage(Image image, Point point) {
        drawImageUnscaled(image, point.getX(), point.getY());
    }

    /** Draws {@code image} at its pixel size with its top-left corner at x, y. */
    public void drawImageUnscaled(Image image, int x, int y) {
        g().drawImage(image.pixels(), x, y, null);
    }

    /** Draws {@code image} scaled into {@code rect}. */
    public void drawImage(Image image, Rectangle rect) {
        drawImage(image, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    /** Draws {@code image} scaled into the rectangle x, y, width, height. */
    public void drawImage(Image image, int x, int y, int width, int height) {
        g().drawImage(image.pixels(), x, y, width, height, null);
    }

    /**
     * Draws the part srcX, srcY, srcWidth, srcHeight of {@code image} scaled into {@code destRect},
     * after the colour adjustments of {@code imageAttr} (may be null). The source unit must be 2
     * (pixels).
     */
    public void drawImage(Image image, Rectangle destRect, int srcX, int srcY, int srcWidth, int srcHeight, int srcUnit,
            ImageAttributes imageAttr) {
        if (srcUnit != 2) {
            throw new IllegalArgumentException("Only pixel source units (2) are supported, not " + srcUnit + ".");
        }
        BufferedImage source = image.pixels();
        if (imageAttr != null) {
            source = imageAttr.applyTo(source);
        }
        g().drawImage(source, destRect.getX(), destRect.getY(), destRect.getX() + destRect.getWidth(),
                destRect.getY() + destRect.getHeight(), srcX, srcY, srcX + srcWidth, srcY + srcHeight, null);
    }

    // ---- text ----

    /** The size of {@code text} drawn in one line per paragraph (trailing spaces not counted); empty text measures 0 x 0. */
    public SizeF measureString(String text, Font font) {
        if (text == null || text.isEmpty()) {
            return new SizeF();
        }
        java.awt.Font awtFont = awtFont(font);
        FontRenderContext frc = g().getFontRenderContext();
        List<String> lines = paragraphs(text);
        float width = 0f;
        for (String line : lines) {
            width = Math.max(width, advance(awtFont, frc, trimTrailing(line)));
        }
        return new SizeF(width, lines.size() * lineHeight(awtFont, frc, text));
    }

    /** Draws {@code text} with its layout's top-left corner at x, y; each paragraph starts a new line. */
    public void drawString(String text, Font font, Brush brush, float x, float y) {
        if (text == null || text.isEmpty()) {
            return;
        }
        java.awt.Font awtFont = awtFont(font);
        Graphics2D gr = g();
        FontRenderContext frc = gr.getFontRenderContext();
        float lineHeight = lineHeight(awtFont, frc, text);
        float ascent = awtFont.getLineMetrics(text, frc).getAscent();
        gr.setFont(awtFont);
        gr.setPaint(brush.createPaint());
        float top = y;
        for (String line : paragraphs(text)) {
            if (!line.isEmpty()) {
                gr.drawString(line, x, top + ascent);
            }
            top += lineHeight;
        }
    }

    /**
     * Draws {@code text} in {@code layoutRect}: wrapped at word boundaries to its width (unless the
     * format says no wrap), aligned inside it as the format says, trimmed as the format says when a
     * line does not fit, and clipped to it (unless the format says no clip). A zero width or height
     * leaves that direction unbounded, aligned about the rectangle's edge.
     */
    public void drawString(String text, Font font, Brush brush, RectangleF layoutRect, StringFormat format) {
        if (text == null || text.isEmpty()) {
            return;
        }
        StringFormat fmt = format == null ? new StringFormat() : format;
        boolean noWrap = (fmt.getFormatFlags() & StringFormat.NO_WRAP) != 0;
        boolean noClip = (fmt.getFormatFlags() & StringFormat.NO_CLIP) != 0;
        float boxWidth = layoutRect.getWidth();
        float boxHeight = layoutRect.getHeight();

        java.awt.Font awtFont = awtFont(font);
        Graphics2D gr = g();
        FontRenderContext frc = gr.getFontRenderContext();
        float lineHeight = lineHeight(awtFont, frc, text);
        float ascent = awtFont.getLineMetrics(text, frc).getAscent();

        List<String> lines = new ArrayList<>();
        for (String paragraph : paragraphs(text)) {
            if (boxWidth > 0f && !noWrap) {
                wrap(paragraph, awtFont, frc, boxWidth, lines);
            } else if (boxWidth > 0f && fmt.getTrimming() != 0 && advance(awtFont, frc, trimTrailing(paragraph)) > boxWidth + 0.01f) {
                lines.add(trim(paragraph, awtFont, frc, boxWidth, fmt.getTrimming()));
            } else {
                lines.add(paragraph);
            }
        }

        float total = lines.size() * lineHeight;
        float top = layoutRect.getY() + offset(fmt.getLineAlignment(), boxHeight, total);

        Shape oldClip = gr.getClip();
        try {
            if (!noClip && boxWidth > 0f && boxHeight > 0f) {
                gr.clip(new Rectangle2D.Float(layoutRect.getX(), layoutRect.getY(), boxWidth, boxHeight));
            }
            gr.setFont(awtFont);
            gr.setPaint(brush.createPaint());
            for (String line : lines) {
                String visible = trimTrailing(line);
                if (!visible.isEmpty()) {
                    float w = advance(awtFont, frc, visible);
                    float left = layoutRect.getX() + offset(fmt.getAlignment(), boxWidth, w);
                    gr.drawString(visible, left, top + ascent);
                }
                top += lineHeight;
            }
        } finally {
            gr.setClip(oldClip);
        }
    }

    /** Where a run of {@code size} starts in a box of {@code box} for alignment 0 near, 1 centre, 2 far (an empty box aligns about its edge). */
    private static float offset(int alignment, float box, float size) {
        switch (alignment) {
            case 1:
                return (box - size) / 2f;
            case 2:
                return box - size;
            default:
                return 0f;
        }
    }

    private java.awt.Font awtFont(Font font) {
        return font.toJava(target.getHorizontalResolution());
    }

    private static float advance(java.awt.Font font, FontRenderContext frc, String s) {
        if (s.isEmpty()) {
            return 0f;
        }
        return (float) font.getStringBounds(s, frc).getWidth();
    }

    private static float lineHeight(java.awt.Font font, FontRenderContext frc, String sample) {
        LineMetrics lm = font.getLineMetrics(sample, frc);
        return lm.getAscent() + lm.getDescent() + lm.getLeading();
    }

    private static List<String> paragraphs(String text) {
        List<String> result = new ArrayList<>();
        for (String p : text.split("\r\n|\n|\r", -1)) {
            result.add(p);
        }
        return result;
    }

    private static String trimTrailing(String s) {
        int end = s.length();
        while (end > 0 && Character.isWhitespace(s.charAt(end - 1))) {
            end--;
        }
        return s.substring(0, end);
    }

    /** Breaks {@code paragraph} into lines no wider than {@code width}, at spaces where possible, else inside words. */
    private static void wrap(String paragraph, java.awt.Font font, FontRenderContext frc, float width, List<String> out) {
        if (paragraph.isEmpty()) {
            out.add(paragraph);
            return;
        }
        String rest = paragraph;
        while (!rest.isEmpty()) {
            if (advance(font, frc, trimTrailing(rest)) <= width + 0.01f) {
                out.add(rest);
                return;
            }
            int fit = fittingChars(rest, font, frc, width);
            int cut = fit;
            // prefer the last space inside the fitting part
            for (int i = fit; i > 0; i--) {
                if (Character.isWhitespace(rest.charAt(i - 1)) || (i < rest.length() && Character.isWhitespace(rest.charAt(i)))) {
                    cut = i;
                    break;
                }
            }
            if (cut <= 0) {
                cut = Math.max(1, fit);
            }
            out.add(rest.substring(0, cut));
            rest = rest.substring(cut);
            int start = 0;
            while (start < rest.length() && rest.charAt(start) == ' ') {
                start++;
            }
            rest = rest.substring(start);
        }
    }

    /** How many leading characters of {@code s} fit in {@code width} (at least 0). */
    private static int fittingChars(String s, java.awt.Font font, FontRenderContext frc, float width) {
        int lo = 0;
        int hi = s.length();
        while (lo < hi) {
            int mid = (lo + hi + 1) / 2;
            if (advance(font, frc, s.substring(0, mid)) <= width + 0.01f) {
                lo = mid;
            } else {
                hi = mid - 1;
            }
        }
        return lo;
    }

    /** Shortens a line that does not fit: 1 at a character, 2 at a word, 3 to 5 the same with an ellipsis. */
    private static String trim(String line, java.awt.Font font, FontRenderContext frc, float width, int trimming) {
        boolean ellipsis = trimming >= 3;
        boolean byWord = trimming == 2 || trimming == 4;
        float room = ellipsis ? width - advance(font, frc, ELLIPSIS) : width;
        int fit = room > 0f ? fittingChars(line, font, frc, room) : 0;
        if (byWord) {
            int space = line.lastIndexOf(' ', Math.max(0, fit - 1));
            if (space > 0 && fit < line.length()) {
                fit = space;
            }
        }
        String kept = trimTrailing(line.substring(0, fit));
        return ellipsis ? kept + ELLIPSIS : kept;
    }

    // ---- lifetime ----

    /** Releases the drawing surface; drawing already done stays on the image. */
    public void dispose() {
        if (g != null) {
            g.dispose();
            g = null;
        }
        target = null;
        savedStates.clear();
    }
}

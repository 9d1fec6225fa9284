/*
 * Acts as a Graphics2D that paints nothing and instead measures what would be painted. Draw, fill,
 * text and image calls are reduced to a shape, and recordShape maps that shape through the current
 * transform into device space. It then crops the shape to the clip's bounding box and unions the
 * result into a running rectangle, which getBounds9 hands back as a copy. Clip state is held in
 * device space in three fields that setClipShape keeps in step. Every transform change after
 * construction goes through setTransformField, which drops the cached FontRenderContext. create()
 * returns a copy that shares the same object references, including the bounds rectangle once one
 * exists, so later drawing through either instance grows that one rectangle.
 */
package com.belvovio.signature.internal.c.a.b.internal.graphics;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.security.InvalidParameterException;
import java.text.AttributedCharacterIterator;
import java.util.Map;

public final class BoundsGraphics2D extends Graphics2D {

    /**
     * Union of everything recorded so far, in device coordinates. It stays null until a shape
     * survives clipping, which is how getBounds9 signals that nothing visible was drawn.
     */
    private Rectangle2D.Double bounds = null;

    /**
     * Current clip, already transformed into device space; null means no clip.
     */
    private Shape clip = null;

    /**
     * Bounding box of clip, used by recordShape and hit as a rectangular test; recordShape crops
     * only to this box, not to the exact clip outline.
     */
    private Rectangle2D deviceClipBounds = null;

    /**
     * Area form of clip, kept so clip() and hit can intersect exactly without rebuilding it each
     * time.
     */
    private Area clipArea = null;

    /**
     * User-to-device transform; recordShape, clip, setClip and getClip skip the mapping entirely
     * when it is null.
     */
    private AffineTransform transform = null;

    private Font font = null;

    private Stroke stroke = null;

    private Paint paint = null;

    private Composite composite = null;

    private Color background = Color.WHITE;

    /**
     * Cache filled by getFontRenderContext from transform; setTransformField resets it whenever
     * transform changes.
     */
    private FontRenderContext fontRenderContext = null;

    private RenderingHints renderingHints = new RenderingHints(null);

    /**
     * Static, so shared by all instances; it only backs scratchGraphics, and this class never
     * draws into it.
     */
    static BufferedImage scratchImage = new BufferedImage(16, 16, BufferedImage.TYPE_3BYTE_BGR);

    // Only used to obtain font metrics
    static Graphics2D scratchGraphics = BoundsGraphics2D.scratchImage.createGraphics();

    /**
     * Starts with no transform, no clip, no font and no stroke. setFont is needed before
     * drawString(String, ...) because that path lays text out with the font field.
     */
    public BoundsGraphics2D() {
    }

    /**
     * Copies references only. This class replaces the transform and clip rather than editing them,
     * so the two instances diverge on those. Bounds and renderingHints are edited in place (add,
     * put), so they stay shared until one side replaces them.
     */
    private BoundsGraphics2D(BoundsGraphics2D g) {
        bounds = g.bounds;
        clip = g.clip;
        deviceClipBounds = g.deviceClipBounds;
        clipArea = g.clipArea;
        transform = g.transform;
        font = g.font;
        stroke = g.stroke;
        paint = g.paint;
        composite = g.composite;
        background = g.background;
        fontRenderContext = g.fontRenderContext;
        renderingHints = g.renderingHints;
    }

    /**
     * Records the bounds of the geometric outline only; the stroke width is not added, so a thick
     * line measures as its centre line.
     */
    public void draw(Shape shape) {
        recordShape(shape);
    }

    /**
     * Measures the image rectangle at the origin, maps it through xform, and then recordShape
     * applies the current transform. For example, a 100x50 image with a 2x scale xform yields
     * 0,0,200,100 before the graphics transform; a null xform leaves the rectangle unchanged.
     */
    public boolean drawImage(Image img, AffineTransform xform, ImageObserver obs) {
        Shape bounds = new Rectangle(img.getWidth(obs), img.getHeight(obs));
        if (null != xform)
            bounds = xform.createTransformedShape(bounds);
        recordShape(bounds);
        return true;
    }

    public void drawImage(BufferedImage img, BufferedImageOp op, int x, int y) {

    }

    /**
     * Uses the image's own minimum corner as the rectangle origin, so an image whose minX is 10
     * starts at x 10 before xform maps it.
     */
    public void drawRenderedImage(RenderedImage img, AffineTransform xform) {
        recordShape(xform.createTransformedShape(new Rectangle2D.Double(img.getMinX(), img.getMinY(), img.getWidth(), img.getHeight())));
    }

    public void drawRenderableImage(RenderableImage img, AffineTransform xform) {
        recordShape(xform.createTransformedShape(new Rectangle2D.Double(img.getMinX(), img.getMinY(), img.getWidth(), img.getHeight())));
    }

    public void drawString(String str, int x, int y) {
        drawString(str, (float) x, (float) y);
    }

    /**
     * TextLayout bounds are relative to the baseline origin, with y negative above the baseline,
     * so adding x and y places them at the drawing point, and the layout's leading is added to the
     * height. Example: bounds y -10, height 12 and leading 2, drawn at y 100, give a rectangle
     * starting at 90 with height 14.
     */
    public void drawString(String str, float x, float y) {
        TextLayout layout = new TextLayout(str, font, getFontRenderContext());
        Rectangle2D stringBounds = font.getStringBounds(str, getFontRenderContext());
        Rectangle2D layoutBounds = layout.getBounds();
        recordShape(new Rectangle2D.Double(layoutBounds.getX() + x, layoutBounds.getY() + y, layoutBounds.getWidth(), layoutBounds.getHeight() + layout.getLeading()));
    }

    public void drawString(AttributedCharacterIterator iterator, int x, int y) {
        drawString(iterator, (float) x, (float) y);
    }

    /**
     * Same placement as the String form, but the fonts come from the iterator's attributes and no
     * leading is added.
     */
    public void drawString(AttributedCharacterIterator iterator, float x, float y) {
        TextLayout layout = new TextLayout(iterator, getFontRenderContext());
        Rectangle2D layoutBounds = layout.getBounds();
        recordShape(new Rectangle2D.Double(layoutBounds.getX() + x, layoutBounds.getY() + y, layoutBounds.getWidth(), layoutBounds.getHeight()));
    }

    /**
     * Uses logical bounds (advance and line metrics) rather than visual bounds, so trailing spaces
     * still widen the result.
     */
    public void drawGlyphVector(GlyphVector g, float x, float y) {
        Rectangle2D layoutBounds = g.getLogicalBounds();
        recordShape(new Rectangle2D.Double(layoutBounds.getX() + x, layoutBounds.getY() + y, layoutBounds.getWidth(), layoutBounds.getHeight()));
    }

    public void fill(Shape shape) {
        recordShape(shape);
    }

    public GraphicsConfiguration getDeviceConfiguration() {
        return null;
    }

    public void setComposite(Composite comp) {
        composite = comp;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public void setStroke(Stroke strk) {
        stroke = strk;
    }

    public void setRenderingHint(RenderingHints.Key hintKey, Object hintValue) {
        renderingHints.put(hintKey, hintValue);
    }

    public Object getRenderingHint(RenderingHints.Key hintKey) {
        return renderingHints.get(hintKey);
    }

    /**
     * Replaces the map outright, whereas addRenderingHints merges into the existing one.
     */
    public void setRenderingHints(Map hints) {
        renderingHints = new RenderingHints(hints);
    }

    public void addRenderingHints(Map hints) {
        renderingHints.add(new RenderingHints(hints));
    }

    public RenderingHints getRenderingHints() {
        return renderingHints;
    }

    /*
     * Transform methods
     */
    public void translate(int x, int y) {
        translate((double) x, (double) y);

    }

    /**
     * Builds a new transform instead of editing the current one, so a copy from create() that
     * holds the old object keeps its own transform; the rotate, scale, shear and transform methods
     * below follow the same pattern. The translation is concatenated, so it acts in user space
     * before the existing mapping.
     */
    public void translate(double tx, double ty) {
        AffineTransform xform = new AffineTransform(transform);
        xform.translate(tx, ty);
        setTransformField(xform);
    }

    public void rotate(double theta) {
        AffineTransform xform = new AffineTransform(transform);
        xform.rotate(theta);
        setTransformField(xform);
    }

    public void rotate(double theta, double x, double y) {
        AffineTransform xform = new AffineTransform(transform);
        xform.rotate(theta, x, y);
        setTransformField(xform);
    }

    public void scale(double sx, double sy) {
        AffineTransform xform = new AffineTransform(transform);
        xform.scale(sx, sy);
        setTransformField(xform);
    }

    public void shear(double shx, double shy) {
        AffineTransform xform = new AffineTransform(transform);
        xform.shear(shx, shy);
        setTransformField(xform);
    }

    public void transform(AffineTransform tx) {
        AffineTransform xform = new AffineTransform(transform);
        xform.concatenate(tx);
        setTransformField(xform);
    }

    /**
     * Stores a copy so the caller's later edits to tx don't reach this context; a null argument
     * removes the transform.
     */
    public void setTransform(AffineTransform tx) {
        if (tx == null) {
            setTransformField((AffineTransform) null);
        } else {
            setTransformField(new AffineTransform(tx));
        }
    }

    /**
     * Returns a clone so callers can't edit the live transform.
     */
    public AffineTransform getTransform() {
        if (transform == null) {
            return null;
        } else {
            return (AffineTransform) transform.clone();
        }
    }

    public Paint getPaint() {
        return paint;
    }

    public Composite getComposite() {
        return composite;
    }

    /**
     * Ignores the colour: background is never changed after construction, so getBackground keeps
     * returning white.
     */
    public void setBackground(Color color) {
    }

    public Color getBackground() {
        return background;
    }

    public Stroke getStroke() {
        return stroke;
    }

    /**
     * The new shape is mapped to device space first and then intersected with the existing clip
     * area, so this call only ever shrinks the clip. For example, with no transform, a clip of
     * 0,0,100,100 followed by clip(50,50,100,100) leaves 50,50,50,50, stored as an Area.
     */
    public void clip(Shape clip) {

        Shape deviceClip = clip;
        if (transform != null) {
            deviceClip = transform.createTransformedShape(clip);
        }

        if (this.clip != null) {
            Area clipArea = new Area(deviceClip);
            clipArea.intersect(this.clipArea);
            setClipShape(clipArea);
        } else {
            setClipShape(deviceClip);
        }

    }

    /**
     * Built lazily from the current transform, without antialiasing or fractional metrics, and
     * reused until setTransformField clears it.
     */
    public FontRenderContext getFontRenderContext() {
        if (fontRenderContext == null)
            fontRenderContext = new FontRenderContext(transform, false, false);
        return fontRenderContext;
    }

    public java.awt.Graphics create() {
        return new BoundsGraphics2D(this);
    }

    /**
     * Returns null when the paint is not a plain Color, such as a gradient.
     */
    public Color getColor() {
        if (paint instanceof Color) {
            return (Color) paint;
        } else {
            return null;
        }
    }

    public void setColor(Color c) {
        setPaint(c);
    }

    public void setPaintMode() {
    }

    public void setXORMode(Color c1) {
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font p) {
        font = p;
    }

    /**
     * Delegates to the shared scratch graphics because this class has no device of its own; this
     * context's transform is not passed on to the metrics.
     */
    public FontMetrics getFontMetrics(Font f) {
        return scratchGraphics.getFontMetrics(f);
    }

    /**
     * Returns the device-space box with x, y, width and height each rounded by adding 0.5 and
     * truncating. So 10.4 gives 10, 10.6 gives 11, and -2.7 gives -2 because the cast truncates
     * toward zero.
     */
    public Rectangle getClipBounds() {
        if (clip == null) {
            return null;
        } else {
            return new Rectangle(
                    (int) (deviceClipBounds.getX() + 0.5),
                    (int) (deviceClipBounds.getY() + 0.5),
                    (int) (deviceClipBounds.getWidth() + 0.5),
                    (int) (deviceClipBounds.getHeight() + 0.5));
        }
    }

    /**
     * With no clip yet, the rectangle becomes the clip; otherwise it is intersected through
     * clip().
     */
    public void clipRect(int x, int y, int width, int height) {
        Rectangle clip = new Rectangle(x, y, width, height);
        if (this.clip == null) {
            setClip(clip);
        } else {
            clip(clip);
        }
    }

    public void setClip(int x, int y, int width, int height) {
        setClip(new Rectangle(x, y, width, height));
    }

    /**
     * clip is held in device space, so it is mapped back through the inverse transform to return a
     * user-space shape. If the transform can't be inverted, for example a scale of 0, the
     * device-space shape is returned as is.
     */
    public Shape getClip() {
        if (clip != null && transform != null) {
            /*
             * Invert the transform on the clip.
             */
            try {
                Shape deviceClip = clip;
                return transform.createInverse().createTransformedShape(deviceClip);
            } catch (NoninvertibleTransformException e) {

                return clip;
            }

        } else {
            return clip;
        }
    }

    /**
     * Replaces the clip rather than intersecting it; with no transform set, a null shape clears
     * the clip.
     */
    public void setClip(Shape clip) {
        Shape deviceClip = clip;
        if (transform != null) {
            deviceClip = transform.createTransformedShape(clip);
        }
        setClipShape(deviceClip);

    }

    public void copyArea(int x, int y, int width, int height, int dx, int dy) {

    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        draw(new Line2D.Float(x1, y1, x2, y2));
    }

    public void fillRect(int x, int y, int width, int height) {
        fill(new Rectangle(x, y, width, height));
    }

    /**
     * Clearing is measured like a fill, so the cleared area counts toward the bounds.
     */
    public void clearRect(int x, int y, int width, int height) {
        fill(new Rectangle(x, y, width, height));
    }

    public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        draw(new RoundRectangle2D.Float(x, y, width, height, arcWidth, arcHeight));
    }

    public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        fill(new RoundRectangle2D.Float(x, y, width, height, arcWidth, arcHeight));
    }

    public void drawOval(int x, int y, int width, int height) {
        draw(new Ellipse2D.Float(x, y, width, height));
    }

    public void fillOval(int x, int y, int width, int height) {
        fill(new Ellipse2D.Float(x, y, width, height));
    }

    /**
     * The draw form uses an open arc while fillArc uses a pie, so the filled bounds can include
     * the ellipse centre.
     */
    public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        draw(new Arc2D.Float(x, y, width, height, startAngle, arcAngle, Arc2D.OPEN));
    }

    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        fill(new Arc2D.Float(x, y, width, height, startAngle, arcAngle, Arc2D.PIE));
    }

    /**
     * The point count is the smallest of both array lengths and nPoints; arrays of 5 and 4 with
     * nPoints 10 use 4 points. A count of 0 or less records nothing; the polygon methods below
     * share this rule.
     */
    public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
        GeneralPath ppath = new GeneralPath();

        int realPoints = Math.min(Math.min(xPoints.length, yPoints.length), nPoints);
        if (realPoints <= 0) {
            return;
        }

        ppath.moveTo(xPoints[0], yPoints[0]);
        for (int i = 1; i < realPoints; i++) {
            ppath.lineTo(xPoints[i], yPoints[i]);
        }
        draw(ppath);
    }

    public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        GeneralPath ppath = new GeneralPath();

        int realPoints = Math.min(Math.min(xPoints.length, yPoints.length), nPoints);
        if (realPoints <= 0) {
            return;
        }

        ppath.moveTo(xPoints[0], yPoints[0]);
        for (int i = 1; i < realPoints; i++) {
            ppath.lineTo(xPoints[i], yPoints[i]);
        }
        ppath.closePath();

        draw(ppath);
    }

    public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        GeneralPath ppath = new GeneralPath();

        int realPoints = Math.min(Math.min(xPoints.length, yPoints.length), nPoints);
        if (realPoints <= 0) {
            return;
        }

        ppath.moveTo(xPoints[0], yPoints[0]);
        for (int i = 1; i < realPoints; i++) {
            ppath.lineTo(xPoints[i], yPoints[i]);
        }
        ppath.closePath();

        fill(ppath);
    }

    public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
        recordShape(new Rectangle(x, y, img.getWidth(observer), img.getHeight(observer)));
        return true;
    }

    /**
     * Uses the requested destination size, not the image's own size.
     */
    public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer) {
        recordShape(new Rectangle(x, y, width, height));
        return true;
    }

    /**
     * The background colour plays no part in measurement, so the bounds match the plain overload.
     */
    public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer) {
        return drawImage(img, x, y, observer);
    }

    public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor, ImageObserver observer) {
        return drawImage(img, x, y, width, height, observer);
    }

    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, ImageObserver observer) {
        return drawImage(img, dx1, dy1, dx2, dy2, observer);
    }

    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, Color bgcolor, ImageObserver observer) {
        return drawImage(img, dx1, dy1, dx2, dy2, observer);
    }

    public void dispose() {
    }

    /**
     * Tests r in device space in several steps. It rejects early when r misses the clip's bounding
     * box. With onStroke it uses the stroked outline, returning false if no stroke is set. It then
     * applies the transform and finally intersects exactly with clipArea.
     */
    public boolean hit(Rectangle r, Shape shape, boolean onStroke) {

        if (null == r || null == shape)
            throw new InvalidParameterException("deviceRect and shape can't be null.");

        if (null != clip) {
            if (!deviceClipBounds.intersects(r))
                return false;
        }

        if (onStroke) {
            if (null == this.stroke)
                return false;
            shape = stroke.createStrokedShape(shape);
        }

        if (null != transform)
            shape = transform.createTransformedShape(shape);

        Area a = new Area(shape);
        if (null != clip)
            a.intersect(this.clipArea);

        return a.intersects(r);
    }

    /**
     * After mapping to device space, the bounds are cropped to deviceClipBounds.
     * createIntersection of disjoint rectangles gives a negative size: clip 0,0,100,100 and bounds
     * 150,0,10,10 give width 100-150 = -50, so the shape is skipped. A zero size, as for a shape
     * touching the edge, is still kept.
     */
    private void recordShape(Shape shape) {
        if (transform != null) {
            shape = transform.createTransformedShape(shape);
        }
        if (deviceClipBounds != null) {
            Rectangle2D visible = deviceClipBounds.createIntersection(shape.getBounds2D());
            if (visible.getWidth() >= 0 && visible.getHeight() >= 0)
                unionBounds(visible);

        } else {
            unionBounds(shape.getBounds2D());
        }
    }

    private void recordPoint(Point2D point) {
        if (transform != null) {
            point = transform.transform(point, null);
        }
        if (deviceClipBounds == null || deviceClipBounds.contains(point)) {
            extendBounds(point);
        }
    }

    private void recordPoints(Point2D[] points) {
        Point2D.Double point = new Point2D.Double();
        for (int i = 0; i < points.length; i++) {
            Point2D res;
            if (transform != null) {
                res = transform.transform(points[i], point);
            } else {
                res = points[i];
            }
            if (deviceClipBounds == null || deviceClipBounds.contains(res)) {
                extendBounds(res);
            }
        }
    }

    /**
     * Keeps clip, deviceClipBounds and clipArea in step; all clip changes after construction pass
     * through here, and null clears all three.
     */
    private void setClipShape(Shape shape) {
        clip = shape;
        if (clip != null) {
            deviceClipBounds = clip.getBounds2D();
            clipArea = new Area(clip);
        } else {
            deviceClipBounds = null;
            clipArea = null;
        }
    }

    /**
     * Any transform change invalidates the cached FontRenderContext, since that context embeds the
     * transform.
     */
    private void setTransformField(AffineTransform xform) {
        transform = xform;
        fontRenderContext = null;
    }

    /**
     * Returns a copy so callers can't grow the live rectangle; null means nothing visible was
     * recorded.
     */
    public Rectangle2D getBounds9() {
        if (bounds != null) {
            return (Rectangle2D) bounds.clone();
        } else {
            return null;
        }
    }

    private void extendBounds(Point2D p) {
        if (bounds == null) {
            bounds = new Rectangle2D.Double(p.getX(), p.getY(), 0, 0);
        } else {
            bounds.add(p);
        }
    }

    /**
     * The first rectangle is copied rather than stored, because later calls edit bounds in place
     * with add and must not change the caller's object.
     */
    private void unionBounds(Rectangle2D b) {
        if (bounds == null) {
            bounds = new Rectangle2D.Double(b.getX(), b.getY(), b.getWidth(), b.getHeight());
        } else {
            bounds.add(b);
        }
    }

}

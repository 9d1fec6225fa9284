/*
 * Holds a positioned run of text with its metrics, a base box, an optional override box and
 * optional extra spacing on either side. Vertical extents depend on the coordinate mode: in
 * Decartes mode ascent is added to origin.y and descent subtracted, and otherwise the signs flip.
 * Width and height always come from the override box when one is set, else from the base box.
 * applySpacing is the only method that moves the origin for a leading space, while getAdvance,
 * getLeftEdge and getRightEdge only measure.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing.model;

import com.belvovio.signature.internal.c.a.pd.internal.appearance3.AnnotationVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.visitor.Visitable;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils.Coordinates;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontProgram;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;

public class GlyphRun extends Element2 implements Visitable, Styled {
    private Font2 metrics;
    private Color2 font;
    private Point2 origin;
    private Rectangle2 style;
    private String text;
    private Matrix2 color;
    /**
     * Set at construction; the five-argument constructor always picks Decartes.
     */
    Coordinates coordinates;
    private Segment line;
    // Bit 1: leading space, bit 2: trailing space.
    private int flags = 0;
    /**
     * Added once on each flagged side, so with both bits set a run gains twice this value.
     */
    private float spacing;
    /**
     * When non-null it replaces style in every width and height query.
     */
    private Rectangle2 overrideStyle;

    public GlyphRun(Font2 metrics, Color2 font, Point2 origin, String text, Rectangle2 style) {
        this(metrics, font, origin, text, style, Coordinates.Decartes);
    }

    public GlyphRun(Font2 metrics, Color2 font, Point2 origin, String text, Rectangle2 style, Coordinates coordinates) {
        this.metrics = metrics;
        this.font = font;
        this.origin = origin;
        this.text = text;
        this.style = style;
        this.coordinates = coordinates;
    }

    public void setFlagsAndSpacing(int flags, float spacing) {
        this.flags = flags;
        this.spacing = spacing;
    }

    public Font2 getMetrics() {
        return metrics;
    }

    public Color2 getFont() {
        return font;
    }

    public Point2 getOrigin() {
        return origin;
    }

    public void setOrigin(Point2 value) {
        origin = value;
    }

    public Rectangle2 getBounds() {
        // The left edge is origin.x with no spacing, and the top follows the coordinate mode, so
        // the box starts at the text, not at its leading space.
        return new Rectangle2(getLeft(), getTop(), getEffectiveStyle().getWidth(), getEffectiveStyle().getHeight());
    }

    public String getText() {
        return text;
    }

    public Rectangle2 getEffectiveStyle() {
        return overrideStyle == null ? style : overrideStyle;
    }

    public void setStyle(Rectangle2 value) {
        style = value;
    }

    public float getTop() {
        // Example: origin.y 100 and ascent 8 give 108 in Decartes mode and 92 otherwise.
        return origin.y + (coordinates == Coordinates.Decartes ? metrics.getAscent() : -metrics.getAscent());
    }

    public float getBottom() {
        // Mirrors getTop with descent and the signs swapped: origin.y 100 and descent 3 give 97 in
        // Decartes mode and 103 otherwise.
        return origin.y + (coordinates == Coordinates.Decartes ? -metrics.getDescent() : metrics.getDescent());
    }

    public float getLeft() {
        return origin.x;
    }

    public float getLeftEdge() {
        // When bit 1 is set, this lies spacing units left of the origin.
        return origin.x - (hasLeadingSpace() ? spacing : 0.0f);
    }

    public float getRightEdge() {
        // Example: origin.x 10, width 50, spacing 2 and flags 3 give 62.
        return origin.x + getEffectiveStyle().getWidth() + (hasTrailingSpace() ? spacing : 0.0f);
    }

    public FontProgram getFontDescriptor() {
        return metrics.getNativeFont();
    }

    public Matrix2 getColor() {
        return color;
    }

    public void setColor(Matrix2 value) {
        color = value;
    }

    public Segment getOwner() {
        return line;
    }

    public void setOwner(Segment value) {
        line = value;
    }

    public boolean hasLeadingSpace() {
        return (flags & 0x01) != 0;
    }

    public boolean hasTrailingSpace() {
        return (flags & 0x02) != 0;
    }

    float getSpacingValue() {
        return spacing;
    }

    public float getX() {
        return origin.x;
    }

    public void setX(float value) {
        // Writes into the Point2 held by reference, and setOrigin stores the given point as is, so
        // any other holder of that point sees the change.
        origin.x = value;
    }

    public float getY() {
        return origin.y;
    }

    public void setY(float value) {
        origin.y = value;
    }

    public float getWidthBase() {
        return getEffectiveStyle().getWidth();
    }

    public float getAdvance() {
        // Adds spacing for each flagged side without moving the origin: width 50, spacing 2 and
        // flags 3 give 54.
        return getEffectiveStyle().getWidth() + measureSpacing();
    }

    public float getAscent() {
        // Taken from the effective box height, not from the metrics' ascent.
        return getEffectiveStyle().getHeight();
    }

    @Override
    public void accept(AnnotationVisitor visitor) {
        // A leaf node: the visitor gets only visitText, with no enter or leave pair around it.
        visitor.visitText(this);
    }

    @Override
    public Element2 resolve(ReflectedType activity) {
        return this;
    }

    public Rectangle2 getStyleOverride() {
        return overrideStyle;
    }

    public void setStyleOverride(Rectangle2 value) {
        overrideStyle = value;
    }

    @Override
    public String toString() {
        return "ApsGlyphs [mOrigin=" + origin + ", mText=" + text + "]";
    }

    // Moves the origin past the leading space and returns the total extra spacing.
    public float applySpacing() {
        // Each call shifts origin.x again when bit 1 is set. Example: x 10, spacing 2, flags 3
        // turns x into 12 and returns 4.
        if (flags == 0) return 0.0f;
        float appliedSpacing = 0.0f;
        if (hasLeadingSpace()) {
            origin.x += spacing;
            appliedSpacing += spacing;
        }
        if (hasTrailingSpace()) {
            appliedSpacing += spacing;
        }
        return appliedSpacing;
    }

    public void adjustOrigin(Point2 target) {
        // Only the trailing space moves the caller's point; the leading space is applied to this
        // run's own origin by applySpacing.
        if (hasTrailingSpace()) {
            target.x += spacing;
        }
    }

    private float measureSpacing() {
        // Gives the same sum as applySpacing but leaves origin untouched, so getAdvance can be
        // called any number of times.
        if (flags == 0) return 0.0f;
        float appliedSpacing = 0.0f;
        if (hasLeadingSpace()) {
            appliedSpacing += spacing;
        }
        if (hasTrailingSpace()) {
            appliedSpacing += spacing;
        }
        return appliedSpacing;
    }

}

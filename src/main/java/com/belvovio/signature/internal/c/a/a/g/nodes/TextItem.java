package com.belvovio.signature.internal.c.a.a.g.nodes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.drawing.Brush2;
import com.belvovio.signature.internal.core.common.impl.graphics.drawing.Color2;
import com.belvovio.signature.internal.c.a.a.g.drawing.FontInfo;
import com.belvovio.signature.internal.c.a.a.g.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Pen2;
import com.belvovio.signature.internal.c.a.a.g.drawing.SolidBrush2;
import com.belvovio.signature.internal.core.common.impl.graphics.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

/**
 * Represents text in a path at specific position.
 */
@Metadata
public class TextItem extends PathElement implements Styled {

    /**
     * Set once in the constructor and never null, so getBaseline can always read its ascent.
     */
    private final FontInfo font;
    private final float opacity;
    private byte mode = 1;
    private Color2 startCap;
    private Brush2 startLine;
    private Color2 endCap;
    private Pen2 endLine;
    private Point2 offset = Point2.zero();
    private String text;
    private FloatSize size;
    private Matrix2 transform;
    private GraphicsPath2 effect;
    private Object tag;
    private boolean flag;
    private float scale;
    private CurveData shadow;
    private TextStyle style;

    /**
     * Initializes a new instance of the {@code TextItem} class.
     *
     * @param font      the font.
     * @param fillColor color of the fill.
     * @param penColor  color of the pen.
     * @param offset    the offset.
     * @param text      the text.
     * @param size      the size.
     * @param opacity   the opacity.
     */
    public TextItem(FontInfo font, Color2 fillColor, Color2 penColor, Point2 offset, String text, FloatSize size, float opacity) {
        // Delegates with scale 0.5, which is also passed to the Pen2 built from penColor.
        this(font, fillColor, penColor, 0.5f, offset, text, size, opacity);
    }

    /**
     * Initializes a new instance of the {@code TextItem} class.
     *
     * @param font      the font.
     * @param fillBrush the fill brush.
     * @param pen       the pen.
     * @param offset    the offset.
     * @param text      the text.
     * @param size      the size.
     * @param opacity   the opacity.
     */
    public TextItem(FontInfo font, Brush2 fillBrush, Pen2 pen, Point2 offset, String text, FloatSize size, float opacity) {
        // Same default scale of 0.5 as the colour overload, but the given brush and pen are kept
        // as they are.
        this(font, fillBrush, pen, 0.5f, offset, text, size, opacity);
    }

    /**
     * Initializes a new instance of the {@code TextItem} class.
     *
     * @param font      the font.
     * @param fillBrush the fill brush.
     * @param pen       the pen.
     * @param scale     the scale.
     * @param offset    the offset.
     * @param text      the text.
     * @param size      the size.
     * @param opacity   the opacity.
     */
    public TextItem(FontInfo font, Brush2 fillBrush, Pen2 pen, float scale, Point2 offset, String text, FloatSize size, float opacity) {
        // A private copy of EMPTY, so the copyTo below writes into an instance this item owns,
        // never into the shared EMPTY value.
        this.size = FloatSize.EMPTY.copy();
        // Default mode; the overload that takes a mode overwrites it only after this constructor
        // returns.
        this.mode = (byte) 1;
        // Font and text are checked before any field is set. A null brush or pen is allowed and
        // gives transparent caps.
        if (font == null) {
            throw new ArgumentNullException2("font");
        }
        if (text == null) {
            throw new ArgumentNullException2("text");
        }
        this.font = font;
        // Goes through the setters so startCap and endCap are derived from the brush and pen.
        this.setStartLine(fillBrush);
        this.setEndLine(pen);
        this.scale = scale;
        // The caller's Point2 is kept, not copied. setOffset later writes into this same instance.
        this.offset = offset;
        this.text = text;
        // Size is copied, so later changes to the caller's FloatSize do not reach this item. A
        // null size fails here.
        size.copyTo(this.size);
        this.opacity = opacity;
    }

    /**
     * Initializes a new instance of the {@code TextItem} class.
     *
     * @param font      the font.
     * @param fillColor color of the fill.
     * @param penColor  color of the pen.
     * @param scale     the scale.
     * @param offset    the offset.
     * @param text      the text.
     * @param size      the size.
     * @param opacity   the opacity.
     */
    public TextItem(FontInfo font, Color2 fillColor, Color2 penColor, float scale, Point2 offset, String text, FloatSize size, float opacity) {
        // scale is used both for the pen built here and as this item's scale.
        this(font, new SolidBrush2(fillColor), new Pen2(penColor, scale), scale, offset, text, size, opacity);
    }

    /**
     * Initializes a new instance of the {@code TextItem} class.
     *
     * @param font      the font.
     * @param fillColor color of the fill.
     * @param penColor  color of the pen.
     * @param scale     the scale.
     * @param offset    the offset.
     * @param text      the text.
     * @param size      the size.
     * @param opacity   the opacity.
     * @param mode      the mode.
     */
    public TextItem(FontInfo font, Color2 fillColor, Color2 penColor, float scale, Point2 offset, String text, FloatSize size, float opacity, byte mode) {
        // Set after delegation because the delegated constructor resets mode to 1.
        this(font, new SolidBrush2(fillColor), new Pen2(penColor, scale), scale, offset, text, size, opacity);
        this.mode = mode;
    }

    /**
     * Accepts the specified visitor.
     *
     * @param visitor the visitor.
     */
    @Override
    public void accept(ElementVisitor visitor) {
        // A text item has no children, so the visitor's result is not used and leave is never
        // called.
        if (this.isVisible()) {
            visitor.visit(this);
        }
    }

    /**
     * Gets the mode.
     *
     * @return byte
     */
    public byte getMode() {
        return this.mode;
    }

    /**
     * Sets the mode.
     *
     * @param value byte
     */
    public void setMode(byte value) {
        this.mode = value;
    }

    /**
     * Gets the font.
     *
     * @return FontInfo
     */
    public FontInfo getFont() {
        return this.font;
    }

    /**
     * Gets the color of the start.
     *
     * @return Color2
     */
    public Color2 getStartCap() {
        return this.startCap;
    }

    /**
     * Gets the start line.
     *
     * @return Brush2
     */
    public Brush2 getStartLine() {
        return this.startLine;
    }

    /**
     * Sets the start line.
     *
     * @param value Brush2
     */
    public void setStartLine(Brush2 value) {
        // Keeps the brush and derives startCap from it. A solid brush gives its colour; any other
        // brush or null gives transparent.
        this.startLine = value;
        if (this.startLine != null) {
            // brush type 0 is a solid brush
            if (this.startLine.getType() == 0) {
                this.startCap = ((SolidBrush2) this.startLine).getColor();
            } else {
                this.startCap = Color2.TRANSPARENT;
            }
        } else {
            this.startCap = Color2.TRANSPARENT;
        }
    }

    /**
     * Derived in setEndLine; it is not set independently.
     */
    public Color2 getEndCap() {
        return this.endCap;
    }

    public Pen2 getEndLine() {
        return this.endLine;
    }

    /**
     * A null pen gives a transparent endCap, and a pen with a solid brush gives that brush's
     * colour. A pen whose brush is null leaves endCap as it was, which is null on the first call
     * from the constructor.
     */
    public void setEndLine(Pen2 value) {
        this.endLine = value;
        if (this.endLine == null) {
            this.endCap = Color2.TRANSPARENT;
        } else if (this.endLine.getBrush() != null) {
            if (this.endLine.getBrush().getType() == 0) {
                this.endCap = ((SolidBrush2) this.endLine.getBrush()).getColor();
            } else {
                this.endCap = Color2.TRANSPARENT;
            }
        }
    }

    /**
     * Gets the scale.
     *
     * @return float
     */
    public float getScale() {
        return this.scale;
    }

    /**
     * Gets the offset.
     *
     * @return Point2
     */
    public Point2 getOffset() {
        return this.offset;
    }

    /**
     * Sets the offset.
     *
     * @param value Point2
     */
    public void setOffset(Point2 value) {
        // Copies the coordinates into the existing offset rather than replacing it, so a Point2
        // obtained earlier from getOffset sees the change. value must not be null.
        this.offset.setX(value.getX());
        this.offset.setY(value.getY());
    }

    /**
     * Gets the text.
     *
     * @return String
     */
    public String getText() {
        return this.text;
    }

    /**
     * Gets the matrix.
     *
     * @return Matrix2
     */
    @Override
    public Matrix2 getMatrix() {
        return this.transform;
    }

    /**
     * Sets the transform.
     *
     * @param transform Matrix2
     */
    public void setTransform(Matrix2 transform) {
        this.transform = transform;
    }

    /**
     * Gets the effect.
     *
     * @return GraphicsPath2
     */
    @Override
    public GraphicsPath2 getEffect() {
        return this.effect;
    }

    /**
     * Sets the effect.
     *
     * @param value GraphicsPath2
     */
    public void setEffect(GraphicsPath2 value) {
        this.effect = value;
    }

    /**
     * Gets the size.
     *
     * @return FloatSize
     */
    public FloatSize getSize() {
        return this.size;
    }

    /**
     * Applies the size.
     *
     * @param value FloatSize
     */
    public void applySize(FloatSize value) {
        value.copyTo(this.size);
    }

    /**
     * Gets the bounds.
     *
     * @return FloatRectangle
     */
    public FloatRectangle getBounds() {
        // x is the offset's X and y is offset Y minus the font ascent. For example, offset (10,
        // 50), ascent 12 and size 40x15 give the rectangle (10, 38, 40, 15).
        return new FloatRectangle(this.getAdvance(), this.getBaseline(), this.size.getWidth(), this.size.getHeight());
    }

    /**
     * Appends the text.
     *
     * @param value String
     * @param sizeChange float
     */
    public void appendText(String value, float sizeChange) {
        // Only the width changes: a width of 40 with sizeChange 8 becomes 48, and the height is
        // kept. A new FloatSize replaces the old one, so references from an earlier getSize no
        // longer track this item.
        this.text = StringUtils.concat(this.text, value);
        this.size = new FloatSize(this.size.getWidth() + sizeChange, this.size.getHeight());
    }

    /**
     * Gets the tag.
     *
     * @return  Object
     */
    public Object getTag() {
        return this.tag;
    }

    /**
     * Sets the tag.
     *
     * @param value  Object
     */
    public void setTag(Object value) {
        this.tag = value;
    }

    /**
     * Gets a value indicating whether this instance is flag.
     *
     * @return {@code true} if this instance is flag; otherwise, {@code false}.
     */
    public final boolean isFlag() {
        return this.flag;
    }

    /**
     * Sets the flag.
     *
     * @param value {@code true} if value.
     */
    public final void setFlag(boolean value) {
        this.flag = value;
    }

    /**
     * Gets the shadow.
     *
     * @return  CurveData
     */
    public CurveData getShadow() {
        return this.shadow;
    }

    /**
     * Sets the shadow.
     *
     * @param value  CurveData
     */
    public void setShadow(CurveData value) {
        this.shadow = value;
    }

    /**
     * Gets the baseline.
     *
     * @return float
     */
    public float getBaseline() {
        // For example, offset Y 50 and ascent 12 give 38.
        return (float) (this.offset.getY() - this.font.getAscent());
    }

    /**
     * Gets the advance.
     *
     * @return float
     */
    public float getAdvance() {
        return (float) this.offset.getX();
    }

    /**
     * Gets the style.
     *
     * @return TextStyle
     */
    public TextStyle getStyle() {
        return this.style;
    }

    /**
     * Sets the style.
     *
     * @param value TextStyle
     */
    public void setStyle(TextStyle value) {
        this.style = value;
    }

    /**
     * Gets the opacity.
     *
     * @return float
     */
    public float getOpacity() {
        return this.opacity;
    }

    /**
     * Applies the transform.
     *
     * @param mn     the minimum corner, updated in place.
     * @param mx     the maximum corner, updated in place.
     * @param matrix the outer transform, or {@code null} for identity.
     * @param clear  whether the combined transform is stored on this item.
     */
    @Override
    public void applyTransform(Point2[] mn, Point2[] mx, Matrix2 matrix, boolean clear) {
        // The base class is called with clear false; this method decides alone whether to store
        // the combined transform. A null outer matrix means identity.
        super.applyTransform(mn, mx, matrix, false);
        boolean flag = matrix == null;
        Matrix2 transform = flag ? new Matrix2() : matrix;
        if (this.getMatrix() != null) {
            // Works on a copy so the multiplication leaves the caller's matrix untouched.
            transform = transform.copy();
            transform.multiply(this.getMatrix());
        }

        // Only the top-left and bottom-right corners of the bounds are transformed and folded into
        // the box.
        ItemList2<Point2> pts = new ItemList2();
        pts.add(transform.transform(new Point2(this.getBounds().getX(), this.getBounds().getY())));
        pts.add(transform.transform(new Point2(this.getBounds().getX() + this.getBounds().getWidth(), this.getBounds().getY() + this.getBounds().getHeight())));
        Iterator iterator = pts.iterator();

        try {
            while (iterator.hasNext()) {
                Point2 pt = (Point2) iterator.next();
                // mn and mx are one-element in/out arrays, and their points are updated in place.
                // The box only widens, never shrinks.
                mn[0].setX(MathHelper.min(mn[0].getX(), pt.getX()));
                mn[0].setY(MathHelper.min(mn[0].getY(), pt.getY()));
                mx[0].setX(MathHelper.max(mx[0].getX(), pt.getX()));
                mx[0].setY(MathHelper.max(mx[0].getY(), pt.getY()));
            }
        } finally {
            // Disposes the iterator when it is disposable, even if the loop throws.
            if (TypeUtils.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }

        }

        // The combined matrix becomes this item's own, so a later call multiplies it in again.
        if (clear) {
            this.setTransform(transform);
        }

    }
}

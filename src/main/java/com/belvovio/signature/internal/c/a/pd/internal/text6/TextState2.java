/*
 * Keeps the mutable state for drawing text: paints, font, spacing, scaling, rise, leading, dash
 * and flatness values, an operator list, and the general and text matrices. Callers set fields one
 * by one and take snapshots with copy, which shares most object references but gives the snapshot
 * its own operator list and scratch array. getCombinedTransform multiplies the general transform
 * by the text matrix, and getEffectiveFontSize scales the character spacing by entries of both
 * matrices.
 */
package com.belvovio.signature.internal.c.a.pd.internal.text6;

import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.shading2.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.shading2.SingleComponentColor2;
import com.belvovio.signature.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.AffineMatrix2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ResettableIterable;
import com.belvovio.signature.internal.c.a.pd.internal.glyphs2.PathDrawing;

/**
 * Represents the text state.
 */
public class TextState2 {

    /**
     * The argument is ignored; the stored offset changes only through setOffset.
     */
    public void applyOffset(Color2 value) {
        // Does nothing.
    }

    private float lineWidth = 0;
    private String fontName;
    private boolean visible;
    private PaintSource.Paint fillColor;
    private PaintSource.Paint strokeColor;
    private FontObject font;
    private float characterSpacing = 0;
    private int renderMode = 0;
    private ObjectList<PathDrawing> operators = new ObjectList<PathDrawing>();
    private Rectangle clipBox;
    private Color2 origin = new SingleComponentColor2(0.0);
    private Color2 offset = new SingleComponentColor2(0.0);
    private ColorConverter pattern = null;
    private float horizontalScale = 100;
    /**
     * Both matrices start from the six values 1, 0, 0, 1, 0, 0, while clipTransform and
     * inverseTransform stay null until set.
     */
    private AffineMatrix2 textMatrix = new AffineMatrix2(new double[]{1.0, 0.0, 0.0, 1.0, 0.0, 0.0});
    private float textRise = 0;
    private float leading = 0;
    private AffineMatrix2 transform = new AffineMatrix2(new double[]{1.0, 0.0, 0.0, 1.0, 0.0, 0.0});
    private float wordSpacing = 0;
    private double dashOffset = 0;
    private double flatness = 0;
    private AffineMatrix2 clipTransform = null;
    private AffineMatrix2 inverseTransform = null;
    private float alpha = 1;
    private Object tag = null;
    /**
     * A single-element box; setScratch writes only into element 0, so the array object itself
     * never changes after construction.
     */
    private Double[] scratch = new Double[1];

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public int getRenderMode() {
        return renderMode;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String value) {
        this.fontName = value;
    }

    public PaintSource.Paint getFillColor() {
        return fillColor;
    }

    public void setFillColor(PaintSource.Paint value) {
        this.fillColor = value;
    }

    public PaintSource.Paint getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(PaintSource.Paint value) {
        this.strokeColor = value;
    }

    public FontObject getFont() {
        return font;
    }

    public void setFont(FontObject value) {
        this.font = value;
    }

    public float getCharacterSpacing() {
        return characterSpacing;
    }

    public void setCharacterSpacing(float value) {
        this.characterSpacing = value;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float value) {
        this.alpha = value;
    }

    public Color2 getOrigin() {
        return origin;
    }

    public void setOrigin(Color2 pt) {
        this.origin = pt;
    }

    public Color2 getOffset() {
        return offset;
    }

    public void setOffset(Color2 pt) {
        this.offset = pt;
    }

    public ColorConverter getPattern() {
        return pattern;
    }

    public void setPattern(ColorConverter value) {
        this.pattern = value;
    }

    public float getHorizontalScale() {
        return horizontalScale;
    }

    public void setHorizontalScale(float value) {
        this.horizontalScale = value;
    }

    public AffineMatrix2 getTransform() {
        return transform;
    }

    public void setTransform(AffineMatrix2 value) {
        this.transform = value;
    }

    public AffineMatrix2 getTextMatrix() {
        return textMatrix;
    }

    public void setTextMatrix(AffineMatrix2 value) {
        this.textMatrix = value;
    }

    public AffineMatrix2 getClipTransform() {
        return clipTransform;
    }

    public void setClipTransform(AffineMatrix2 value) {
        this.clipTransform = value;
    }

    public AffineMatrix2 getInverseTransform() {
        return inverseTransform;
    }

    public void setInverseTransform(AffineMatrix2 value) {
        this.inverseTransform = value;
    }

    public float getTextRise() {
        return textRise;
    }

    public void setTextRise(float value) {
        this.textRise = value;
    }

    public float getLeading() {
        return leading;
    }

    public void setLeading(float value) {
        this.leading = value;
    }

    public float getWordSpacing() {
        return wordSpacing;
    }

    public void setWordSpacing(float value) {
        this.wordSpacing = value;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void setVisible(boolean value) {
        this.visible = value;
    }

    double getDashOffset() {
        return dashOffset;
    }

    void setDashOffset(double value) {
        this.dashOffset = value;
    }

    double getFlatness() {
        return flatness;
    }

    void setFlatness(double f) {
        this.flatness = f;
    }

    public Object getTag() {
        return tag;
    }

    void setTag(Object value) {
        this.tag = value;
    }

    final Rectangle getClipBox() {
        return clipBox;
    }

    final void setClipBox(Rectangle value) {
        this.clipBox = value;
    }

    public final AffineMatrix2 getCombinedTransform() {
        AffineMatrix2 value = this.transform;
        // With no general transform, a new AffineMatrix2 from the default constructor stands in,
        // and a null text matrix is skipped, so with both null that new matrix is returned.
        if (value == null) {
            value = new AffineMatrix2();
        }
        if (textMatrix != null) {
            // The general transform is the receiver and textMatrix the argument; matrix products
            // do not commute, so swapping them changes the result.
            value = value.multiply(textMatrix);
        }
        return value;
    }

    public final ObjectList<PathDrawing> getOperators() {
        return operators;
    }

    public final void setOperators(ObjectList<PathDrawing> value) {
        operators = value;
    }

    public final Double[] getScratch() {
        return scratch;
    }

    final void setScratch(Double[] value) {
        // Passing an empty array throws ArrayIndexOutOfBoundsException, and a null element is
        // stored as is.
        scratch[0] = value[0];
    }

    TextState2 copy() {
        TextState2 s = new TextState2();
        // visible, fillColor, strokeColor, clipBox, pattern and leading are not copied, so the
        // snapshot has them at their defaults: false, null, null, null, null and 0.
        s.lineWidth = this.lineWidth;
        s.renderMode = this.renderMode;
        s.wordSpacing = this.wordSpacing;
        s.alpha = this.alpha;
        s.font = this.font;
        s.fontName = this.fontName;
        s.characterSpacing = this.characterSpacing;
        s.origin = this.origin;
        s.offset = this.offset;
        s.horizontalScale = this.horizontalScale;
        // Matrices, colors, font and tag are shared references, so replacing one through a setter
        // on either object leaves the other alone, while any in-place change to a shared object
        // shows in both.
        s.transform = this.transform;
        s.textMatrix = this.textMatrix;
        s.textRise = this.textRise;

        s.dashOffset = this.dashOffset;
        s.flatness = this.flatness;
        s.inverseTransform = this.inverseTransform;
        s.clipTransform = this.clipTransform;
        s.setTag(this.tag);
        // The snapshot gets a new ObjectList built from the current operators, not the same list
        // object.
        s.setOperators(new ObjectList<PathDrawing>((ResettableIterable) this.operators));
        // This copies element 0 into the new state's own scratch array, so the two states do not
        // share it.
        s.setScratch(this.getScratch());
        return s;
    }

    final double getEffectiveFontSize() {
        // Both transform and textMatrix must be non-null here, unlike in getCombinedTransform. The
        // result is characterSpacing times (transform C times textMatrix B plus transform D times
        // textMatrix D). It is zero whenever characterSpacing is zero, which is its starting
        // value.
        return characterSpacing * (transform.getC() * textMatrix.getB() + transform.getD() * textMatrix.getD());
    }
}

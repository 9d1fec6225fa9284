/*
 * Holds how lines are stroked (paint, width, dash style or custom dash array, caps, join, miter
 * limit, compound array and a pen matrix) and turns that state into a java.awt Stroke. Setters go
 * through ensureModifiable, so they throw once modifiable is false, and deepClone sets it back to
 * true on the copy. The createStroke variants all funnel into buildStroke, which scales the dash
 * pattern by width, picks the pen transform and passes everything to StrokeBuilder.create.
 * createStrokedShape fulfils the Stroke interface with no transforms and flatness 0.
 */
package com.belvovio.signature.internal.graphics;

import com.belvovio.signature.internal.array.DeepCloneable;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ComponentModel.InvalidEnumArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NullReferenceException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.Ref2;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.HatchPaint;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.LineEnd;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.LinearGradientBrush;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.Matrix;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.PathGradientBrush;
import com.belvovio.signature.internal.c.a.i.internal.my.MatrixUtil;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;

import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;

public final class Pen2 implements DeepCloneable, IDisposable, Stroke, Cloneable
{
    /**
     * Built-in dash patterns are measured in pen widths, and buildStroke multiplies each entry by
     * the effective width. applyDashStyle also hands these shared static arrays to the dash
     * holder.
     */
    static float[] dotPattern = new float[] { 1.0F, 1.0F };

    static float[] dashPattern = new float[] { 3.0F, 1.0F };

    static float[] dashDotPattern = new float[] { 3.0F, 1.0F, 1.0F, 1.0F };

    static float[] dashDotDotPattern = new float[] { 3.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F };

    /**
     * Stays empty until setCompoundArray stores a copy of an even-length, non-decreasing array
     * whose values lie within 0 to 1.
     */
    private float[] compoundArray = new float[0];
    /**
     * When false, every setter that calls ensureModifiable throws; deepClone and
     * markDisposed(false) set it back to true.
     */
    boolean modifiable = true;
    /**
     * The constructor stores a converted or deep-cloned brush, and getBrush hands out deep clones.
     */
    private TransformablePaint brush;
    /**
     * Style codes are 0 for solid, 1 for dashPattern, 2 for dotPattern, 3 for dashDotPattern, 4
     * for dashDotDotPattern and 5 for a custom array kept in dashArrayHolder.
     */
    private int dashStyle;
    private int dashCap;
    private int startCap;
    private int endCap;
    /**
     * These are set only through setCustomStartCap and setCustomEndCap, which also set the cap
     * code to 255; any later setStartCap or setEndCap clears them.
     */
    LineEnd customStartCap;
    LineEnd customEndCap;
    private int lineJoin;
    private int alignment;
    private Matrix transform;
    private float width;
    private float dashOffset;
    /**
     * The constructor does not set this, so it stays null on a new pen until a dash style or
     * pattern is applied.
     */
    private Ref2<float[]> dashArrayHolder;
    /**
     * Defaults to 10, and setMiterLimit keeps it at 1 or more.
     */
    private float miterLimit;
    private boolean disposed = false;

    public Pen2(TransformablePaint brush)
    {
        this(brush, 1.0F);
    }

    public Pen2(Color2 color)
    {
        this(color, 1.0F);
    }

    public Pen2(Color2 color, float width)
    {
        this(new PaintSource(color), width);
    }

    public Pen2(TransformablePaint brush, float width)
    {
        // A null brush is rejected before any state is set. PaintSource values go through toBrush
        // and other brushes are deep-cloned, so the pen does not share the caller's object.
        if (brush == null) {
            throw new ArgumentNullException("Value of \'brush\' cannot be null");
        }

        this.brush = cloneBrush(brush);
        this.width = width;
        dashStyle = 0;
        startCap = 0;
        dashCap = 0;
        endCap = 0;
        alignment = 0;
        lineJoin = 0;
        miterLimit = 10.0F;

        transform = new Matrix();
    }

    /**
     * Maps a style code to its pattern. Code 5 keeps whatever custom array the holder already has,
     * and setDashStyle supplies a fallback when it has none. Codes outside 0 to 5 throw here,
     * though setDashStyle already filters them.
     */
    private void applyDashStyle(int value)
    {
        switch (value) {
            case 0:
                dashArrayHolder = new Ref2<>(new float[0]);
                break;
            case 1:
                dashArrayHolder = new Ref2<>(dashPattern);
                break;
            case 2:
                dashArrayHolder = new Ref2<>(dotPattern);

                break;
            case 3:
                dashArrayHolder = new Ref2<>(dashDotPattern);
                break;
            case 4:
                dashArrayHolder = new Ref2<>(dashDotDotPattern);
                break;
            case 5:
                break;
            default:
                throw new RuntimeException();
        }
        dashStyle = value;
    }

    public int getAlignment()
    {
        return alignment;
    }

    public void setAlignment(int value)
    {
        // The checks run in order: modifiability, then the 0 to 4 range, then disposal.
        // setCompoundArray refuses to work while alignment is 1.
        ensureModifiable();
        if (value < 0 || value > 4) {
            throw new InvalidEnumArgumentException("alignment value");
        }
        if (disposed) {
            throw new ArgumentException("Pen is already disposed");
        }
        alignment = value;
    }

    public TransformablePaint getBrush()
    {
        // Returns a deep copy, so changes made through the result do not reach this pen.
        return (TransformablePaint) brush.deepClone();
    }

    public void setBrush(TransformablePaint value)
    {
        ensureModifiable();
        if (value == null) {
            throw new ArgumentNullException("brush");
        }

        // The given object is stored as it is, without the cloning the constructor applies, so
        // later changes to it show up in this pen.
        brush = value;
    }

    private static TransformablePaint cloneBrush(TransformablePaint brush)
    {
        // A PaintSource is turned into its brush form, while hatch and every other brush is
        // deep-cloned.
        if (brush instanceof PaintSource) {
            return ((PaintSource) brush).toBrush();
        }
        if (brush instanceof HatchPaint) {
            return (TransformablePaint) ((HatchPaint) brush).deepClone();
        }
        return (TransformablePaint) brush.deepClone();
    }

    private static Color2 getBrushColor(TransformablePaint brush)
    {
        // Solid sources report their color and hatches report their foreground; any other brush
        // yields a copy of Color2.empty.
        if (brush instanceof PaintSource) {
            return ((PaintSource) brush).getColor();
        }
        if (brush instanceof HatchPaint) {
            return ((HatchPaint) brush).getForeground();
        }
        return Color2.empty.copy();
    }

    public Color2 getColor()
    {
        return getBrushColor(brush);
    }

    public void setColor(Color2 value)
    {
        ensureModifiable();
        // Replaces whatever brush was set, gradients included, with a solid PaintSource of the
        // given color.
        brush = new PaintSource(value);
    }

    boolean isCompoundValid()
    {
        float[] carr = getCompoundArray();
        // This is true only for an even length of at least two other than exactly {0, 1}. For
        // example, {0, 0.3, 0.7, 1} gives true and {0, 1} gives false.
        if ((carr != null) && (carr.length > 1) && (carr.length % 2 != 1)) {
            if ((carr.length == 2) && (carr[0] == 0.0F) && (carr[1] == 1.0F)) {
                return false;
            }
            return true;
        }
        return false;
    }

    public float[] getCompoundArray()
    {
        return compoundArray;
    }

    public void setCompoundArray(float[] value)
    {
        if (value == null) {
            throw new NullReferenceException();
        }
        if ((value.length == 0) || (value.length % 2 == 1)) {
            throw new ArgumentException();
        }

        if (getAlignment() == 1) {
            throw new NotImplementedException();
        }

        // Starting last at 0 makes negative first entries fail. For example, {0, 0.4, 0.6, 1}
        // passes, {0.5, 0.2} fails at 0.2 and {0, 1.2} fails at 1.2.
        float last = 0.0F;
        for (float x : value) {
            if ((x < last) || (x > 1.0F)) {
                throw new ArgumentException();
            }
            last = x;
        }
        compoundArray = new float[value.length];
        System.arraycopy(value, 0, compoundArray, 0, value.length);
    }

    private LineEnd cloneCustomStartCap()
    {
        return customStartCap != null ? (LineEnd) customStartCap.deepClone() : null;
    }

    private LineEnd cloneCustomEndCap()
    {
        return customEndCap != null ? (LineEnd) customEndCap.deepClone() : null;
    }

    public LineEnd getCustomEndCap()
    {
        // Throws when no custom cap is set; otherwise it returns a deep clone rather than the
        // stored cap.
        if (customEndCap == null) {
            throw new ArgumentException("customEndCap member is null");
        }
        return cloneCustomEndCap();
    }

    public void setCustomEndCap(LineEnd value)
    {
        if (value == null) {
            throw new ArgumentException("Parameter \'value\' cannot be null");
        }
        if (!modifiable) {
            throw new ArgumentException("Pen object is immutable");
        }
        // setEndCap clears customEndCap, so it must run before the new cap is stored; reversing
        // the two lines would discard the cap just set.
        setEndCap(255);
        customEndCap = ((LineEnd) value.deepClone());
    }

    public LineEnd getCustomStartCap()
    {
        if (customStartCap == null) {
            throw new ArgumentException("customStartCap member is null");
        }
        return cloneCustomStartCap();
    }

    public void setCustomStartCap(LineEnd value)
    {
        if (value == null) {
            throw new ArgumentException("Parameter \'value\' cannot be null");
        }
        if (!modifiable) {
            throw new ArgumentException("Pen object is immutable");
        }

        // This must come before the assignment, because setStartCap nulls customStartCap.
        setStartCap(255);
        customStartCap = ((LineEnd) value.deepClone());
    }

    public LineEnd[] getCustomCaps()
    {
        // Unset caps appear as null here, whereas the single getters throw for them.
        return new LineEnd[] { cloneCustomStartCap(), cloneCustomEndCap() };
    }

    public int getDashCap()
    {
        return dashCap;
    }

    public void setDashCap(int value)
    {
        // Only codes 0, 2 and 3 are accepted, and the range is checked before modifiability.
        if ((value != 0) && (value != 2) && (value != 3)) {
            throw new InvalidEnumArgumentException("DashCap value");
        }
        ensureModifiable();
        dashCap = value;
    }

    public float getDashOffset()
    {
        return dashOffset;
    }

    public void setDashOffset(float value)
    {
        ensureModifiable();
        dashOffset = value;
    }

    public float[] getDashPattern()
    {
        // Throws for a pen whose dash style or pattern was never applied; otherwise it returns a
        // clone of the current pattern.
        if (dashArrayHolder == null) {
            throw new OutOfMemoryException("dashPattern");
        }
        return (float[]) dashArrayHolder.value.clone();
    }

    public void setDashPattern(float[] value)
    {
        ensureModifiable();
        if ((value == null) || (value.length == 0)) {
            throw new ArgumentException("Argument \'value\' is invalid");
        }
        // Every entry must be strictly positive. The array itself is then stored under the custom
        // style 5, and only the getter copies it.
        for (float x : value) {
            if (x <= 0.0F) {
                throw new ArgumentException("Parameter is invalid");
            }
        }
        dashStyle = 5;
        dashArrayHolder = new Ref2<>(value);
    }

    public int getDashStyle()
    {
        return dashStyle;
    }

    public void setDashStyle(int value)
    {
        if ((value < 0) || (value > 5)) {
            throw new InvalidEnumArgumentException("DashStyle value");
        }

        ensureModifiable();

        applyDashStyle(value);

        // For style 5, a missing or empty pattern falls back to {1}. Switching from style 1 to 5
        // keeps dashPattern {3, 1}, but switching from style 0 to 5 finds an empty array and gets
        // {1}.
        if ((value == 5) && ((dashArrayHolder == null) || (dashArrayHolder.value == null) || (dashArrayHolder.value.length == 0))) {
            dashArrayHolder = new Ref2<>(new float[] { 1.0F });
        }
    }

    public int getStartCap()
    {
        return startCap;
    }

    public void setStartCap(int value)
    {
        // The accepted codes are 0 to 3, 16 to 20, 240 and 255. Any accepted code clears the
        // custom start cap.
        switch (value) {
            case 255:
            case 0:
            case 1:
            case 2:
            case 3:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:

            case 240:
                ensureModifiable();
                customStartCap = null;
                startCap = value;
                break;
            default:
                throw new InvalidEnumArgumentException("StartCap value");
        }
    }

    public int getEndCap()
    {
        return endCap;
    }

    public void setEndCap(int value)
    {
        // This accepts the same code set as setStartCap and likewise clears customEndCap.
        switch (value) {
            case 255:
            case 0:
            case 1:
            case 2:
            case 3:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:

            case 240:
                ensureModifiable();
                customEndCap = null;
                endCap = value;
                break;
            default:
                throw new InvalidEnumArgumentException("EndCap value");
        }
    }

    public int getLineJoin()
    {
        return lineJoin;
    }

    public void setLineJoin(int value)
    {
        // Join codes 0 to 3 are accepted.
        if ((value < 0) || (value > 3)) {
            throw new InvalidEnumArgumentException("LineJoin");
        }
        ensureModifiable();
        lineJoin = value;
    }

    public float getMiterLimit()
    {
        return miterLimit;
    }

    public void setMiterLimit(float value)
    {
        ensureModifiable();
        // Smaller values are raised to 1, so 0.5 is stored as 1.
        miterLimit = Math.max(value, 1.0F);
    }

    public int getPenType()
    {
        // Classifies by the runtime type of a deep copy: TileSource gives 2, hatch 1, linear
        // gradient 4, path gradient 3 and anything else 0. Each test clones the brush again.
        if ((getBrush() instanceof TileSource)) {
            return 2;
        }
        if ((getBrush() instanceof HatchPaint)) {
            return 1;
        }

        if ((getBrush() instanceof LinearGradientBrush)) {
            return 4;
        }
        if ((getBrush() instanceof PathGradientBrush)) {
            return 3;
        }

        return 0;
    }

    public Matrix getTransform()
    {
        return transform.copy();
    }

    public void setTransform(Matrix value)
    {
        ensureModifiable();
        if (value == null) {
            throw new ArgumentNullException("Value of \'value\' cannot be null");
        }
        // Non-invertible matrices are rejected. The values are then copied into the existing
        // matrix instead of keeping the caller's object.
        if (!value.isInvertible()) {
            throw new ArgumentException("Matrix \'value\' must be invertible");
        }
        value.copyTo(transform);
    }

    public float getWidth()
    {
        return width;
    }

    public float getEffectiveWidth()
    {
        // Negative widths count as 0 here, and this is the value that scales the built-in dash
        // patterns.
        return width < 0.0F ? 0.0F : width;
    }

    public void setWidth(float value)
    {
        ensureModifiable();
        width = value;
    }

    @Override
    public Object deepClone()
    {
        // Object.clone copies fields shallowly, so only the transform and the dash values are
        // replaced with copies. The brush, compound array and custom caps still refer to the
        // original's objects. modifiable is set to true so that even a read-only pen yields an
        // editable copy.
        Pen2 pen = (Pen2) cloneObject();
        if (pen.transform != null) {
            pen.transform = pen.transform.copy();
        }
        if ((pen.dashArrayHolder != null) && (pen.dashArrayHolder.value != null)) {
            pen.dashArrayHolder.value = ((float[]) pen.dashArrayHolder.value.clone());
        }

        pen.modifiable = true;
        return pen;
    }

    public Pen2 copyWithoutCaps()
    {
        Pen2 result = (Pen2) deepClone();
        // deepClone has made the copy modifiable, so setEndCap does not throw here. A cap code of
        // 255 or a leftover custom cap is reset to code 0.
        if ((result.getEndCap() == 255) || (result.customEndCap != null)) {
            result.setEndCap(0);
            result.customEndCap = null;
        }
        if ((result.getStartCap() == 255) || (result.customStartCap != null)) {
            result.setStartCap(0);
            result.customStartCap = null;
        }
        return result;
    }

    public Pen2 copyWithoutCompound()
    {
        Pen2 result = (Pen2) deepClone();
        // Only the copy loses its compound bands; the original is untouched.
        result.compoundArray = new float[0];
        return result;
    }

    @Override
    public void dispose()
    {
        markDisposed(true);
    }

    private void markDisposed(boolean disposing)
    {
        // When called from dispose, a pen that cannot be modified throws. With disposing false,
        // the pen is marked disposed and becomes editable again. Only setAlignment checks the
        // disposed flag.
        if ((!modifiable) && (disposing)) {
            throw new ArgumentException("You may not change this Pen because it does not belong to you.");
        }

        disposed = true;
        if (!disposing) {
            modifiable = true;
        }
    }

    public void prependTransform(Matrix matrix)
    {
        multiplyTransform(matrix, 0);
    }

    public void multiplyTransform(Matrix m, int order)
    {
        // Any nonzero order becomes 1, and prependTransform passes 0. Null input and
        // non-invertible matrices are rejected before the pen matrix changes.
        if (order != 0) {
            order = 1;
        }
        if (m == null) {
            throw new NullReferenceException("Value of \'matrix\' cannot be null");
        }
        if (!m.isInvertible()) {
            throw new ArgumentException("Parameter is not valid", "matrix");
        }
        transform.multiplyBy(m, order);
    }

    public void resetTransform()
    {
        transform.reset();
    }

    public void rotateTransform(float angle)
    {
        // These transform helpers delegate straight to the pen Matrix and pass order through
        // unchanged, without the normalising that multiplyTransform applies.
        transform.rotate(angle);
    }

    public void rotateTransformWithOrder(float angle, int order)
    {
        transform.rotate(angle, order);
    }

    public void scaleTransform(float sx, float sy)
    {
        transform.scale(sx, sy);
    }

    public void scaleTransformWithOrder(float sx, float sy, int order)
    {
        transform.scale(sx, sy, order);
    }

    public void translateTransform(float dx, float dy)
    {
        transform.translate(dx, dy);
    }

    public void translateTransformWithOrder(float dx, float dy, int order)
    {
        transform.translate(dx, dy, order);
    }

    public void setCaps(int newStartCap, int newEndCap, int penDashCap)
    {
        // Cap codes are stored directly, skipping the validation and the custom-cap clearing done
        // by setStartCap and setEndCap. A dash cap other than 2 or 3 becomes 0.
        if (!modifiable) {
            throw new ArgumentException("Pen is not modifiable");
        }
        startCap = newStartCap;
        endCap = newEndCap;
        if ((penDashCap == 2) || (penDashCap == 3)) {
            setDashCap(penDashCap);
        } else {
            setDashCap(0);
        }
    }

    private void ensureModifiable()
    {
        if (!modifiable) {
            throw new ArgumentException("You may not change this Pen because it does not belong to you.");
        }
    }

    double getTransformedArea(AffineTransform tx)
    {
        AffineTransform txPen = transform.toAffineTransform();
        double pm00 = txPen.getScaleX();
        double pm10 = txPen.getShearY();
        double pm01 = txPen.getShearX();
        double pm11 = txPen.getScaleY();

        double m00 = tx.getScaleX();
        double m10 = tx.getShearY();
        double m01 = tx.getShearX();
        double m11 = tx.getScaleY();
        // The result is width squared times the pen matrix determinant times the determinant of
        // tx, taken as an absolute value. For example, width 2, an identity pen matrix and tx
        // scaled by 3 on both axes give 4 × 1 × 9 = 36.
        double det1 = pm00 * pm11;
        double adet1 = pm10 * pm01;
        double det2 = m00 * m11 - m10 * m01;
        double area = Math.abs(getWidth() * getWidth() * (det1 * det2 - adet1 * det2));
        return area;
    }

    Stroke createStroke(AffineTransform tx, int flatness)
    {
        // The four entry points differ only in the flags they pass: whether a path transform is
        // given, whether widths under 1 are preserved, whether the pen matrix is inverted, and
        // whether a canvas is passed.
        return buildStroke(null, tx, flatness, false, false, false, null);
    }

    Stroke createStrokeWithSpec(AffineTransform tx, int flatness, GraphicsCanvas canvas)
    {
        return buildStroke(null, tx, flatness, false, false, true, canvas);
    }

    Stroke createStrokeWithTransform(AffineTransform tx, AffineTransform shapeTransform, int flatness, boolean inverted)
    {
        return buildStroke(tx, shapeTransform, flatness, inverted, false, true, null);
    }

    Stroke createStrokeUntransformed(AffineTransform tx, AffineTransform shapeTransform, int flatness, boolean inverted)
    {
        return buildStroke(tx, shapeTransform, flatness, inverted, false, false, null);
    }

    Stroke buildStroke(AffineTransform pathTx, AffineTransform shapeTx, int flatness, boolean inverted, boolean outline, boolean preservePenWidth, GraphicsCanvas canvas)
    {
        float[] dashArray = null;
        int myDashCap = getDashCap();

        // Built-in styles are scaled by the effective width, so dash-dot at width 2 becomes {6, 2,
        // 2, 2}. Style 0 leaves the dash array null and forces dash cap 0.
        switch (getDashStyle()) {
            case 0:
                myDashCap = 0;
                break;
            case 1:
                dashArray = new float[dashPattern.length];
                for (int i = 0; i < dashArray.length; i++) {
                    dashArray[i] = (dashPattern[i] * getEffectiveWidth());
                }
                break;
            case 2:
                dashArray = new float[dotPattern.length];
                for (int i = 0; i < dashArray.length; i++) {
                    dashArray[i] = (dotPattern[i] * getEffectiveWidth());
                }
                break;
            case 3:
                dashArray = new float[dashDotPattern.length];
                for (int i = 0; i < dashArray.length; i++) {
                    dashArray[i] = (dashDotPattern[i] * getEffectiveWidth());
                }
                break;
            case 4:
                dashArray = new float[dashDotDotPattern.length];
                for (int i = 0; i < dashArray.length; i++) {
                    dashArray[i] = (dashDotDotPattern[i] * getEffectiveWidth());
                }
                break;
            case 5:
                if (dashArrayHolder != null) {
                    // A single-entry custom pattern is drawn solid. An odd length gets a trailing
                    // 0 so the dash and gap entries pair up. Widths below 1 scale by 1, so {2, 1,
                    // 3} at width 4 becomes {8, 4, 12, 0}.
                    if (dashArrayHolder.value.length == 1) {
                        dashArray = null;
                    } else if (dashArrayHolder.value.length % 2 != 0) {
                        dashArray = new float[dashArrayHolder.value.length + 1];
                        dashArray[(dashArray.length - 1)] = 0.0F;
                    } else {
                        dashArray = new float[dashArrayHolder.value.length];
                    }
                    float w = getWidth() < 1.0D ? 1.0F : getWidth();
                    if (dashArray != null) {
                        for (int i = 0; i < dashArrayHolder.value.length; i++) {
                            dashArray[i] = (dashArrayHolder.value[i] * w);
                        }
                    }
                }
                break;
            default:
                break;
        }

        // An inverted stroke forces join code 0 and uses getInverseTransform in place of the pen
        // matrix.
        int myLineJoin = inverted ? 0 : getLineJoin();
        AffineTransform penTx = transform.toAffineTransform();
        if (inverted) {
            penTx = getInverseTransform(transform).toAffineTransform();
        }
        // Only pens thinner than 1 fold a non-identity path transform into the pen transform, and
        // this is done on a clone of penTx.
        if ((pathTx != null) && (!pathTx.isIdentity()) && (getWidth() < 1.0F)) {
            penTx = (AffineTransform) penTx.clone();
            penTx.concatenate(pathTx);
        }

        if (outline) {
            // An outline always uses a width of at least 1 and passes neither a dash cap nor a
            // canvas.
            return StrokeBuilder.create(getWidth() >= 1.0F ? getWidth() : 1.0F, getStartCap(), getEndCap(), myLineJoin, getMiterLimit(), dashArray, getDashOffset(), penTx, shapeTx, flatness);
        }

        // A width of 0.5 passes through when preservePenWidth is set and becomes 1 otherwise.
        // Negative widths become 1 in both cases.
        return StrokeBuilder.create((getWidth() >= 1.0F) || (preservePenWidth && (getWidth() >= 0.0F)) ? getWidth() : 1.0F, getStartCap(), getEndCap(), myLineJoin, getMiterLimit(), dashArray, getDashOffset(), myDashCap, penTx, shapeTx, flatness, canvas);
    }

    // Scale factors between zero and one are replaced by 1 / (width * factor).
    public Matrix getInverseTransform(Matrix matrix)
    {
        // The result puts yy in the first element and xx in the fourth, and keeps the other four
        // elements from the matrix. For example, at width 2 with scale factors 0.5 and 3, xx
        // becomes 1 / (2 × 0.5) = 1, so the result is (3, m1, m2, 1, m4, m5).
        float[] mbeScale = MatrixUtil.getScaleFactors(matrix);
        float[] m = matrix.getElements();
        double xx = mbeScale[0];
        double yy = mbeScale[1];

        double ax = Math.abs(xx);
        double ay = Math.abs(yy);
        if ((ax < 1.0D) && (ax > 0.0D)) {
            xx = 1.0D / (getWidth() * xx);
        }
        if ((ay < 1.0D) && (ay > 0.0D)) {
            yy = 1.0D / (getWidth() * yy);
        }

        return new Matrix((float) yy, m[1], m[2], (float) xx, m[4], m[5]);
    }

    @Override
    public Shape createStrokedShape(Shape shape)
    {
        // Builds a stroke with no path or shape transform and flatness 0 each time it is called.
        return createStroke((AffineTransform) null, 0).createStrokedShape(shape);
    }

    public Shape createOutline(Shape shape)
    {
        // The outline flag takes the StrokeBuilder path that ignores the dash cap and clamps the
        // width to at least 1.
        return buildStroke(null, null, 0, false, true, false, null).createStrokedShape(shape);
    }

    protected Object cloneObject()
    {
        try {
            // Pen2 implements Cloneable, so Object.clone does not throw here; the catch only wraps
            // the checked exception.
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}

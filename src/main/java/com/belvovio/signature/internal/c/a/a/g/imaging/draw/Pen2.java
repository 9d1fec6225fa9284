/*
 * Holds a pen's settings and turns them into a java.awt Stroke. The settings are a brush, a width,
 * a dash style and pattern, start, end and dash caps, line join, alignment, miter limit, a
 * compound array and a transform. Setters check their integer codes, and most call checkMutable,
 * which throws once the mutable flag is false. A deepClone copy is made mutable again. The
 * constructor clones the brush and getBrush returns another clone. createStrokeFull scales the
 * dashes by the width, picks the width, join and transform, and passes them to StrokeFactory;
 * createStrokedShape goes through that path with no transform and mode 0.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging.draw;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DeepCopyable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.thirdparty.graphics.engine.imaging.exceptions.ArgumentException2;
import com.belvovio.signature.internal.thirdparty.graphics.engine.imaging.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.thirdparty.graphics.engine.imaging.exceptions.EncoderException;
import com.belvovio.signature.internal.thirdparty.graphics.engine.imaging.exceptions.ExceptionHelper;
import com.belvovio.signature.internal.thirdparty.graphics.engine.imaging.exceptions.InvalidStateException;
import com.belvovio.signature.internal.thirdparty.graphics.engine.imaging.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.drawing.geometry.FillStrokePath;
import com.belvovio.signature.internal.drawing.geometry.Matrix2;
import com.belvovio.signature.internal.drawing.geometry.PatternPaint;
import com.belvovio.signature.internal.c.a.a.g.holders.ValueHolder;
import com.belvovio.signature.internal.thirdparty.graphics.engine.imaging.math.MathUtil;

import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;

public final class Pen2 implements DeepCopyable, Disposable, Stroke, Cloneable {
    /**
     * Predefined dash patterns in units of pen width; createStrokeFull multiplies each entry by
     * the effective width, so DASH_PATTERN at width 2 becomes {6, 2}. applyDashStyle wraps these
     * shared static arrays directly rather than copies of them.
     */
    static float[] DOT_PATTERN = new float[]{1.0F, 1.0F};
    static float[] DASH_PATTERN = new float[]{3.0F, 1.0F};
    static float[] DASH_DOT_PATTERN = new float[]{3.0F, 1.0F, 1.0F, 1.0F};
    static float[] DASH_DOT_DOT_PATTERN = new float[]{3.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F};
    /**
     * Starts empty; setCompoundArray replaces it with a validated copy of the caller's array.
     */
    private float[] compoundArray = new float[0];
    /**
     * When false, every setter that calls checkMutable throws ArgumentException2, and so do the
     * custom cap setters, which test it directly. deepClone sets it back to true on the copy.
     */
    boolean mutable = true;
    private TransformablePaint brush;
    private int dashStyle;
    private int dashCap;
    private int startCap;
    private int endCap;
    /**
     * Set only through setCustomStartCap/setCustomEndCap; setStartCap and setEndCap reset these to
     * null.
     */
    FillStrokePath customStartCap;
    FillStrokePath customEndCap;
    private int lineJoin;
    private int alignment;
    private Matrix2 transform;
    private float width;
    private float dashOffset;
    /**
     * Stays null until applyDashStyle or setDashPattern assigns it; the constructor sets dashStyle
     * to 0 without a pattern, so getDashPattern throws on a new pen.
     */
    private ValueHolder<float[]> dashPattern;
    private float miterLimit;
    private boolean disposed = false;

    public Pen2(TransformablePaint brush) {
        this(brush, 1.0F);
    }

    public Pen2(ArgbColor color) {
        this(color, 1.0F);
    }

    public Pen2(ArgbColor color, float width) {
        this(new SolidBrush2(color), width);
    }

    /**
     * Each integer code starts at 0 and the miter limit at 10. The brush is cloned so later
     * changes to the caller's brush do not reach the pen. A null brush throws before any field is
     * set.
     */
    public Pen2(TransformablePaint brush, float width) {
        if (brush == null) {
            throw new ArgumentNullException2("Value of 'brush' cannot be null");
        } else {
            this.brush = cloneBrush(brush);
            this.width = width;
            this.dashStyle = 0;
            this.startCap = 0;
            this.dashCap = 0;
            this.endCap = 0;
            this.alignment = 0;
            this.lineJoin = 0;
            this.miterLimit = 10.0F;
            this.transform = new Matrix2();
        }
    }

    /**
     * Case 0 installs an empty pattern and, through the fall-through, case 5 keeps whatever
     * pattern is there. Cases 1 to 4 pick a predefined pattern, and any other code throws a plain
     * RuntimeException.
     */
    private void applyDashStyle(int style) {
        switch(style) {
            case 0:
                this.dashPattern = new ValueHolder<float[]>(new float[0]);
                // falls through; a custom style keeps the current pattern
            case 5:
                this.dashStyle = style;
                return;
            case 1:
                this.dashPattern = new ValueHolder<float[]>(DASH_PATTERN);
                break;
            case 2:
                this.dashPattern = new ValueHolder<float[]>(DOT_PATTERN);
                break;
            case 3:
                this.dashPattern = new ValueHolder<float[]>(DASH_DOT_PATTERN);
                break;
            case 4:
                this.dashPattern = new ValueHolder<float[]>(DASH_DOT_DOT_PATTERN);
                break;
            default:
                throw new RuntimeException();
        }

        this.dashStyle = style;
    }

    public int getAlignment() {
        return this.alignment;
    }

    /**
     * The mutability check comes first, then the range 0 to 4, then the disposed flag; this is the
     * one setter here that looks at disposed.
     */
    public void setAlignment(int value) {
        this.checkMutable();
        if (value >= 0 && value <= 4) {
            if (this.disposed) {
                throw new ArgumentException2("Pen is already disposed");
            } else {
                this.alignment = value;
            }
        } else {
            throw new ExceptionHelper.InvalidEnumArgumentException2("alignment value");
        }
    }

    /**
     * Returns a deep clone, so changing the result leaves the pen's brush as it was.
     */
    public TransformablePaint getBrush() {
        return (TransformablePaint)this.brush.deepClone();
    }

    private static TransformablePaint cloneBrush(TransformablePaint brush) {
        if (brush instanceof SolidBrush2) {
            return ((SolidBrush2)brush).copy();
        } else if (brush instanceof PatternPaint) {
            return (TransformablePaint)((PatternPaint)brush).deepClone();
        } else {
            return (TransformablePaint)brush.deepClone();
        }
    }

    /**
     * A solid brush gives its colour and a PatternPaint gives its foreground; any other brush
     * gives a copy of ArgbColor.DEFAULT.
     */
    private static ArgbColor extractBrushColor(TransformablePaint brush) {
        if (brush instanceof SolidBrush2) {
            return ((SolidBrush2)brush).getBrushData();
        } else {
            return brush instanceof PatternPaint ? ((PatternPaint)brush).getForeground() : ArgbColor.DEFAULT.copy();
        }
    }

    public ArgbColor getBrushColor() {
        return extractBrushColor(this.brush);
    }

    /**
     * Tests the compound array: true only for an even length of at least 2 that is not exactly {0,
     * 1}. For example {0, 0.4, 0.6, 1} gives true, while {0, 1} and {} give false.
     */
    boolean hasValidDashes() {
        float[] values = this.getCompoundArray();
        return values != null && values.length > 1 && values.length % 2 != 1 && (values.length != 2 || values[0] != 0.0F || values[1] != 1.0F);
    }

    public float[] getCompoundArray() {
        return this.compoundArray;
    }

    /**
     * Rejects null with InvalidStateException, and an empty or odd-length array with
     * ArgumentException2. Alignment code 1 gives NotSupportedException2. Entries must rise or stay
     * equal and lie in 0 to 1, since the first is compared against 0: {0, 0.3, 0.7, 1} passes and
     * {0.5, 0.2} throws. No checkMutable call is made here.
     */
    public void setCompoundArray(float[] value) {
        if (value == null) {
            throw new InvalidStateException();
        } else if (value.length != 0 && value.length % 2 != 1) {
            if (this.getAlignment() == 1) {
                throw new NotSupportedException2();
            } else {
                float previous = 0.0F;
                float[] entries = value;
                int count = value.length;

                for(int index = 0; index < count; ++index) {
                    float entry = entries[index];
                    if (entry < previous || entry > 1.0F) {
                        throw new ArgumentException2();
                    }

                    previous = entry;
                }

                this.compoundArray = new float[value.length];
                System.arraycopy(value, 0, this.compoundArray, 0, value.length);
            }
        } else {
            throw new ArgumentException2();
        }
    }

    private FillStrokePath cloneCustomStartCap() {
        return this.customStartCap != null ? (FillStrokePath)this.customStartCap.deepClone() : null;
    }

    private FillStrokePath cloneCustomEndCap() {
        return this.customEndCap != null ? (FillStrokePath)this.customEndCap.deepClone() : null;
    }

    /**
     * Throws when no custom cap is set rather than returning null; otherwise returns a deep clone
     * of it.
     */
    public FillStrokePath getCustomEndCap() {
        if (this.customEndCap == null) {
            throw new ArgumentException2("customEndCap member is null");
        } else {
            return this.cloneCustomEndCap();
        }
    }

    /**
     * setEndCap(255) must run before the assignment, because setEndCap clears customEndCap. In the
     * reverse order the new cap would be lost at once. The stored cap is a deep clone of value.
     */
    public void setCustomEndCap(FillStrokePath value) {
        if (value == null) {
            throw new ArgumentException2("Parameter 'value' cannot be null");
        } else if (!this.mutable) {
            throw new ArgumentException2("Pen object is immutable");
        } else {
            this.setEndCap(255);
            this.customEndCap = (FillStrokePath)value.deepClone();
        }
    }

    public FillStrokePath getCustomStartCap() {
        if (this.customStartCap == null) {
            throw new ArgumentException2("customStartCap member is null");
        } else {
            return this.cloneCustomStartCap();
        }
    }

    /**
     * Same order as setCustomEndCap: setStartCap(255) clears the field first, then the deep clone
     * is stored.
     */
    public void setCustomStartCap(FillStrokePath value) {
        if (value == null) {
            throw new ArgumentException2("Parameter 'value' cannot be null");
        } else if (!this.mutable) {
            throw new ArgumentException2("Pen object is immutable");
        } else {
            this.setStartCap(255);
            this.customStartCap = (FillStrokePath)value.deepClone();
        }
    }

    public int getDashCap() {
        return this.dashCap;
    }

    /**
     * Accepts only codes 0, 2 and 3; the code is checked before mutability, so a bad code throws
     * the enum error even on an immutable pen.
     */
    public void setDashCap(int value) {
        if (value != 0 && value != 2 && value != 3) {
            throw new ExceptionHelper.InvalidEnumArgumentException2("DashCap value");
        } else {
            this.checkMutable();
            this.dashCap = value;
        }
    }

    public float getDashOffset() {
        return this.dashOffset;
    }

    public void setDashOffset(float value) {
        this.checkMutable();
        this.dashOffset = value;
    }

    /**
     * Throws EncoderException while no pattern is set, for example on a freshly built pen;
     * otherwise returns a copy of the array.
     */
    public float[] getDashPattern() {
        if (this.dashPattern == null) {
            throw new EncoderException("dashPattern");
        } else {
            return (float[])this.dashPattern.value.clone();
        }
    }

    /**
     * Rejects null, an empty array or any entry of 0 or below, then switches the style to 5. The
     * caller's array is kept as the pattern itself, not copied.
     */
    public void setDashPattern(float[] value) {
        this.checkMutable();
        if (value != null && value.length != 0) {
            float[] entries = value;
            int count = value.length;

            for(int index = 0; index < count; ++index) {
                float entry = entries[index];
                if (entry <= 0.0F) {
                    throw new ArgumentException2("Parameter is invalid");
                }
            }

            this.dashStyle = 5;
            this.dashPattern = new ValueHolder<float[]>(value);
        } else {
            throw new ArgumentException2("Argument 'value' is invalid");
        }
    }

    public int getDashStyle() {
        return this.dashStyle;
    }

    /**
     * For style 5 with no usable pattern, {1} is installed. createStrokeFull turns a one-entry
     * custom pattern into no dashes, so the line draws solid.
     */
    public void setDashStyle(int value) {
        if (value >= 0 && value <= 5) {
            this.checkMutable();
            this.applyDashStyle(value);
            if (value == 5 && (this.dashPattern == null || this.dashPattern.value == null || this.dashPattern.value.length == 0)) {
                this.dashPattern = new ValueHolder<float[]>(new float[]{1.0F});
            }

        } else {
            throw new ExceptionHelper.InvalidEnumArgumentException2("DashStyle value");
        }
    }

    public int getStartCap() {
        return this.startCap;
    }

    /**
     * Each accepted code clears customStartCap, which is why setCustomStartCap calls this before
     * storing its cap.
     */
    public void setStartCap(int value) {
        switch(value) {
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
            case 255:
                this.checkMutable();
                this.customStartCap = null;
                this.startCap = value;
                break;
            default:
                throw new ExceptionHelper.InvalidEnumArgumentException2("StartCap value");
        }

    }

    public int getEndCap() {
        return this.endCap;
    }

    /**
     * Accepts the same codes as setStartCap and likewise clears customEndCap.
     */
    public void setEndCap(int value) {
        switch(value) {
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
            case 255:
                this.checkMutable();
                this.customEndCap = null;
                this.endCap = value;
                break;
            default:
                throw new ExceptionHelper.InvalidEnumArgumentException2("EndCap value");
        }

    }

    public int getLineJoin() {
        return this.lineJoin;
    }

    public void setLineJoin(int value) {
        if (value >= 0 && value <= 3) {
            this.checkMutable();
            this.lineJoin = value;
        } else {
            throw new ExceptionHelper.InvalidEnumArgumentException2("LineJoin");
        }
    }

    public float getMiterLimit() {
        return this.miterLimit;
    }

    /**
     * Values below 1 are raised to 1, so 0.5 is stored as 1.
     */
    public void setMiterLimit(float value) {
        this.checkMutable();
        this.miterLimit = Math.max(value, 1.0F);
    }

    public Matrix2 getTransform() {
        return this.transform.copy();
    }

    /**
     * Writes value into the pen's existing matrix through copyTo instead of keeping the caller's
     * reference. A non-invertible matrix is refused.
     */
    public void setTransform(Matrix2 value) {
        this.checkMutable();
        if (value == null) {
            throw new ArgumentNullException2("Value of 'value' cannot be null");
        } else if (!value.isInvertible()) {
            throw new ArgumentException2("Matrix 'value' must be invertible");
        } else {
            value.copyTo(this.transform);
        }
    }

    public float getWidth() {
        return this.width;
    }

    /**
     * Negative widths count as 0 here; this value scales the predefined dash patterns.
     */
    public float getEffectiveWidth() {
        return this.width < 0.0F ? 0.0F : this.width;
    }

    public void setWidth(float value) {
        this.checkMutable();
        this.width = value;
    }

    /**
     * Object.clone gives a field-by-field copy, then only the transform and the dash array are
     * replaced with copies. The brush, the custom caps and the compound array are shared by
     * reference with the copy.
     */
    @Override
    public Object deepClone() {
        Pen2 copy = (Pen2)this.cloneObject();
        if (copy.transform != null) {
            copy.transform = copy.transform.copy();
        }

        if (copy.dashPattern != null && copy.dashPattern.value != null) {
            copy.dashPattern.value = copy.dashPattern.value.clone();
        }

        copy.mutable = true;
        return copy;
    }

    @Override
    public void dispose() {
        this.markDisposed(true);
    }

    /**
     * dispose passes true, so a pen whose mutable flag is false refuses disposal and stays
     * undisposed.
     */
    private void markDisposed(boolean disposing) {
        if (!this.mutable && disposing) {
            throw new ArgumentException2("You may not change this Pen because it does not belong to you.");
        } else {
            this.disposed = true;
            if (!disposing) {
                this.mutable = true;
            }

        }
    }

    private void checkMutable() {
        if (!this.mutable) {
            throw new ArgumentException2("You may not change this Pen because it does not belong to you.");
        }
    }

    /**
     * Uses no outer transform, no scaling, the full StrokeFactory path, no thin widths and no
     * context.
     */
    Stroke createStroke(AffineTransform transform, int mode) {
        return this.createStrokeFull(null, transform, mode, false, false, false, null);
    }

    /**
     * The dash array is built first from the style. Then the join and transform are chosen: scaled
     * forces join 0 and a rescaled matrix. Finally one of two StrokeFactory overloads is called,
     * depending on simple.
     */
    Stroke createStrokeFull(AffineTransform outerTransform, AffineTransform deviceTransform, int mode, boolean scaled, boolean simple, boolean allowThinWidth, StrokeContext context) {
        float[] dashes = null;
        int effectiveDashCap = this.getDashCap();
        int index;
        switch(this.getDashStyle()) {
            // Style 0 draws solid, so dashes stay null and the dash cap is dropped to 0.
            case 0:
                effectiveDashCap = 0;
                break;
            case 1:
                for(dashes = new float[DASH_PATTERN.length], index = 0; index < dashes.length; ++index) {
                    dashes[index] = DASH_PATTERN[index] * this.getEffectiveWidth();
                }
                break;
            case 2:
                for(dashes = new float[DOT_PATTERN.length], index = 0; index < dashes.length; ++index) {
                    dashes[index] = DOT_PATTERN[index] * this.getEffectiveWidth();
                }
                break;
            case 3:
                for(dashes = new float[DASH_DOT_PATTERN.length], index = 0; index < dashes.length; ++index) {
                    dashes[index] = DASH_DOT_PATTERN[index] * this.getEffectiveWidth();
                }
                break;
            case 4:
                for(dashes = new float[DASH_DOT_DOT_PATTERN.length], index = 0; index < dashes.length; ++index) {
                    dashes[index] = DASH_DOT_DOT_PATTERN[index] * this.getEffectiveWidth();
                }
                break;
            // A one-entry pattern yields no dashes. An odd length gets a trailing 0 so the array
            // is even. Entries scale by the width, which counts as at least 1: pattern {2, 1, 3}
            // at width 4 becomes {8, 4, 12, 0}.
            case 5:
                if (this.dashPattern != null) {
                    if (this.dashPattern.value.length == 1) {
                        dashes = null;
                    } else if (this.dashPattern.value.length % 2 != 0) {
                        dashes = new float[this.dashPattern.value.length + 1];
                        dashes[dashes.length - 1] = 0.0F;
                    } else {
                        dashes = new float[this.dashPattern.value.length];
                    }

                    float scale = this.getWidth() < 1.0 ? 1.0F : this.getWidth();
                    index = 0;
                    if (dashes != null) {
                        for(int source = 0; source < this.dashPattern.value.length; ++index) {
                            dashes[index] = this.dashPattern.value[source] * scale;
                            ++source;
                        }
                    }
                }
        }

        int effectiveLineJoin = scaled ? 0 : this.getLineJoin();
        AffineTransform strokeTransform = this.transform.getTransform();
        if (scaled) {
            strokeTransform = this.computeScaledMatrix(this.transform).getTransform();
        }

        // The outer transform is folded in only for widths below 1. It is applied to a clone so
        // the matrix from getTransform is left untouched.
        if (outerTransform != null && !outerTransform.isIdentity() && this.getWidth() < 1.0F) {
            strokeTransform = (AffineTransform)strokeTransform.clone();
            strokeTransform.concatenate(outerTransform);
        }

        // The simple path forces a width of at least 1 and passes no dash cap or context. The full
        // path keeps a width below 1 only when allowThinWidth is set and the width is not
        // negative: width 0.3 stays 0.3 with it and becomes 1 without it, and -2 always becomes 1.
        return simple ? StrokeFactory.createStroke(this.getWidth() >= 1.0F ? this.getWidth() : 1.0F, this.getStartCap(), this.getEndCap(), effectiveLineJoin, this.getMiterLimit(), dashes, this.getDashOffset(), strokeTransform, deviceTransform, mode) : StrokeFactory.createStroke(!(this.getWidth() >= 1.0F) && (!allowThinWidth || !(this.getWidth() >= 0.0F)) ? 1.0F : this.getWidth(), this.getStartCap(), this.getEndCap(), effectiveLineJoin, this.getMiterLimit(), dashes, this.getDashOffset(), effectiveDashCap, strokeTransform, deviceTransform, mode, context);
    }

    /**
     * Each scale factor whose magnitude lies strictly between 0 and 1 is replaced by 1 / (width ×
     * factor); width 2 with factor 0.25 gives 2. Factors of 0 or of magnitude 1 and above pass
     * through unchanged. The new matrix puts the second factor in element 0 and the first in
     * element 3, and keeps elements 1, 2, 4 and 5 of matrix.
     */
    public Matrix2 computeScaledMatrix(Matrix2 matrix) {
        float[] scale = MathUtil.getScaleFactors(matrix);
        double firstScale = scale[0];
        double secondScale = scale[1];
        double absFirst = Math.abs(firstScale);
        double absSecond = Math.abs(secondScale);
        if (absFirst < 1.0 && absFirst > 0.0) {
            firstScale = 1.0 / (this.getWidth() * firstScale);
        }

        if (absSecond < 1.0 && absSecond > 0.0) {
            secondScale = 1.0 / (this.getWidth() * secondScale);
        }

        float[] elements = matrix.getElements();
        return new Matrix2((float)secondScale, elements[1], elements[2], (float)firstScale, elements[4], elements[5]);
    }

    @Override
    public Shape createStrokedShape(Shape shape) {
        return this.createStroke(null, 0).createStrokedShape(shape);
    }

    /**
     * Pen2 implements Cloneable, so clone() succeeds; the catch only turns the checked exception
     * into an unchecked one.
     */
    protected Object cloneObject() {
        try {
            return this.clone();
        } catch (CloneNotSupportedException exception) {
            throw new IllegalStateException(exception);
        }
    }
}

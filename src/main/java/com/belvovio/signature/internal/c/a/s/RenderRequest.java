/*
 * Builds a gradient-fill description from one of several gradient sources and turns its colour
 * stops into a sorted position-to-colour list for drawing. Each constructor first sets sentinel
 * defaults, then maps the source's shape code to a direction code, takes its transform and
 * sometimes its tile rectangle, records the linear angle and scaling flag, gathers stops, and ends
 * by setting mode to 3. getEffectiveStops passes a copy of the stops through buildStops, which
 * supplies a start/end pair when there are none and mirrors positions by angle, then through
 * normalizeStops, which pads to position 1 and adds gamma-blended stops to a plain two-colour
 * ramp. adjustAngle and applyTransform read the inherited bounds, and applyTransform also needs
 * setShape to have been called.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;

import java.util.Iterator;

final class RenderRequest extends Disposable {
    /**
     * Stays -1 (unset) when the source's shape code matches no case; getGradientDirection reports
     * negatives as 0. Set values are 1 for shape 0/-1, 6 for a tiled rectangle, or 2 to 6 from the
     * source direction 0 to 4.
     */
    private short gradientDirection;
    /**
     * Held at -1 while a constructor runs; each constructor that completes sets it to 3, and
     * getMode reports any negative value as 2.
     */
    private short mode;
    private byte gradientShape;
    /**
     * When true, adjustAngle bends the angle to the aspect ratio of bounds instead of only adding
     * 90 degrees.
     */
    private final boolean linearGradientScaled;
    /**
     * -1 when the source angle is NaN, which getLinearAngle reports as 0.
     */
    private short linearAngle;
    private final short unset;
    /**
     * -101 is below the -100 cut-off that getAngle treats as unset; each constructor then sets it
     * to 0.
     */
    private short angle;
    /**
     * Replaced by the source rectangle only for shapes 1 to 3 in the constructors that copy one;
     * otherwise the default here is kept.
     */
    private PointPair tileRect;
    /**
     * Null means the source had no stops; getEffectiveStops then needs allowEmpty to fall back to
     * the start and end colours.
     */
    private SortedList<Float, ColorValue> gradientStopMap;
    private Transform2D fillColors;
    /**
     * The getter and setter both hand over a copy, so callers never share this matrix with the
     * request.
     */
    private com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2 fillFormat;
    /**
     * Read by applyTransform, which dereferences it, so setShape must come first.
     */
    private IShape shape;

    /**
     * Shape -1 is stored as 0 in gradientShape, but the switch still uses the raw code, so -1
     * takes the same branch as 0; codes outside -1 to 3 leave direction -1 and the default tile
     * rectangle.
     */
    RenderRequest(SlideShapeContext2 context, GradientFormat fmt, boolean allowNull) {
        super(context, allowNull);
        this.gradientDirection = -1;
        this.mode = -1;
        this.gradientShape = 0;
        this.linearAngle = -1;
        this.unset = -1;
        this.angle = -101;
        this.tileRect = new PointPair(0.5f, 0.5f, 0.0f, 0.0f);
        this.gradientStopMap = null;
        this.fillColors = new Transform2D();
        this.fillFormat = new com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2();
        this.initState = 2;
        this.gradientShape = ((fmt.getGradientShape() != -1) ? fmt.getGradientShape() : 0);
        switch (fmt.getGradientShape()) {
            case 0:
            case -1: {
                this.gradientDirection = 1;
                this.fillColors = fmt.getStopState();
                break;
            }
            case 1:
            case 2: {
                this.gradientDirection = 6;
                this.fillColors = fmt.getStopState();
                fmt.getRectangle().copyTo(this.tileRect);
                break;
            }
            case 3: {
                // Only shape 3 takes the context's format info as colorSpace in this constructor.
                this.colorSpace = context.formatInfo;
                this.gradientDirection = 6;
                this.fillColors = fmt.getStopState();
                fmt.getRectangle().copyTo(this.tileRect);
                break;
            }
        }
        // A negative max coordinate is replaced by PointF4.min of max and PointF4.Empty, keeping
        // min as it was.
        if (this.tileRect.max.coordX < 0.0f || this.tileRect.max.coordY < 0.0f) {
            this.tileRect = new PointPair(this.tileRect.min.duplicate(), PointF4.min(this.tileRect.max.duplicate(), PointF4.Empty.duplicate()).duplicate());
        }
        this.angle = 0;
        // A NaN source angle is stored as -1, which getLinearAngle reports as 0; any other angle
        // goes through normalizeAngle first.
        this.linearAngle = (short)(!SingleUtils.isNaN(fmt.getLinearGradientAngle()) ? normalizeAngle(fmt.getLinearGradientAngle()) : -1);
        // GradientFormat gives the flag as a number, so only a positive value counts as scaled.
        this.linearGradientScaled = (fmt.getLinearGradientScaled() > 0);
        // With no stops the map stays null rather than empty, so the fallback in buildStops
        // applies.
        if (fmt.getGradientStops().size() != 0) {
            this.gradientStopMap = fmt.getStops(context.slide);
        }
        this.mode = 3;
    }

    /**
     * The null check runs only after the superclass constructor and the field defaults, so it
     * guards the reads of fillprops below, not the super call.
     */
    RenderRequest(SlideShapeContext2 context, GradientFill fillprops, boolean allowNull) {
        super(context, allowNull);
        this.gradientDirection = -1;
        this.mode = -1;
        this.gradientShape = 0;
        this.linearAngle = -1;
        this.unset = -1;
        this.angle = -101;
        this.tileRect = new PointPair(0.5f, 0.5f, 0.0f, 0.0f);
        this.gradientStopMap = null;
        this.fillColors = new Transform2D();
        this.fillFormat = new com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2();
        if (fillprops == null) {
            throw new ArgumentNullException("fillprops");
        }
        this.initState = 2;
        this.gradientShape = ((fillprops.getGradientShape() != -1) ? fillprops.getGradientShape() : 0);
        switch (fillprops.getGradientShape()) {
            case 0:
            case -1: {
                this.gradientDirection = 1;
                // Shape 0 wraps the source transform in a new Transform2D, while shapes 1 to 3
                // store the object that getTransform returns.
                this.fillColors = new Transform2D(fillprops.getTransform());
                break;
            }
            case 1:
            case 2: {
                this.gradientDirection = 6;
                this.fillColors = fillprops.getTransform();
                fillprops.getSecondaryTransform().getRectangle().copyTo(this.tileRect);
                break;
            }
            case 3: {
                this.colorSpace = context.formatInfo;
                this.gradientDirection = 6;
                this.fillColors = fillprops.getTransform();
                fillprops.getSecondaryTransform().getRectangle().copyTo(this.tileRect);
                break;
            }
        }
        if (this.tileRect.max.coordX < 0.0f || this.tileRect.max.coordY < 0.0f) {
            this.tileRect = new PointPair(this.tileRect.min.duplicate(), PointF4.min(this.tileRect.max.duplicate(), PointF4.Empty.duplicate()).duplicate());
        }
        this.angle = 0;
        this.linearAngle = (short)(!SingleUtils.isNaN(fillprops.getLinearGradientAngle()) ? normalizeAngle(fillprops.getLinearGradientAngle()) : -1);
        // Unlike the GradientFormat constructor, this source already supplies the scaling flag as
        // a boolean.
        this.linearGradientScaled = fillprops.getLinearGradientScaled();
        if (fillprops.getGradientStops().size() != 0) {
            this.gradientStopMap = fillprops.buildInterpolatedStops();
        }
        this.mode = 3;
    }

    /**
     * Unlike the other GradientFill constructors, this one takes the direction from the source's
     * own direction code and gives shape 3 no direction, so getGradientDirection reports 0 for it;
     * no tile rectangle is copied.
     */
    RenderRequest(SlideShapeContext2 context, GradientFill fillprops) {
        super(context);
        this.gradientDirection = -1;
        this.mode = -1;
        this.gradientShape = 0;
        this.linearAngle = -1;
        this.unset = -1;
        this.angle = -101;
        this.tileRect = new PointPair(0.5f, 0.5f, 0.0f, 0.0f);
        this.gradientStopMap = null;
        this.fillColors = new Transform2D();
        this.fillFormat = new com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2();
        this.initState = 2;
        this.colorSpace = context.formatInfo;
        // gradientShape is copied raw at the end, so a -1 shape survives into the field and trips
        // the assertion in getGradientShape.
        Debug2.assertTrue(fillprops.getGradientShape() != -1);
        switch (fillprops.getGradientShape()) {
            case -1: {
                Debug2.fail("Must be defined");
                break;
            }
            case 0: {
                this.gradientDirection = 1;
                this.fillColors = new Transform2D(fillprops.getTransform());
                break;
            }
            case 1:
            case 2: {
                this.fillColors = fillprops.getTransform();
                // Source directions 0 to 4 map to codes 2 to 6; any other value leaves the
                // direction at -1.
                switch (fillprops.getGradientDirection()) {
                    case 0: {
                        this.gradientDirection = 2;
                        break;
                    }
                    case 1: {
                        this.gradientDirection = 3;
                        break;
                    }
                    case 2: {
                        this.gradientDirection = 4;
                        break;
                    }
                    case 3: {
                        this.gradientDirection = 5;
                        break;
                    }
                    case 4: {
                        this.gradientDirection = 6;
                        break;
                    }
                }
                break;
            }
            case 3: {
                this.fillColors = fillprops.getTransform();
                this.colorSpace = context.formatInfo;
                break;
            }
        }
        this.angle = 0;
        this.linearAngle = (short)(!SingleUtils.isNaN(fillprops.getLinearGradientAngle()) ? normalizeAngle(fillprops.getLinearGradientAngle()) : -1);
        this.linearGradientScaled = fillprops.getLinearGradientScaled();
        this.gradientShape = fillprops.getGradientShape();
        // Stops are copied one by one rather than interpolated; the map is empty, not null, when
        // the source has none.
        this.gradientStopMap = new SortedList<Float, ColorValue>();
        final Iterator iterator = fillprops.getGradientStops().iterator();
        try {
            while (iterator.hasNext()) {
                final IGradientStopEffectiveData gs = (IGradientStopEffectiveData)iterator.next();
                // For duplicate positions the first stop wins and later ones are dropped, since
                // addItem is only reached for a new key.
                if (!this.gradientStopMap.containsKey(gs.getPosition())) {
                    this.gradientStopMap.addItem(gs.getPosition(), ((GradientStopEffectiveData)gs).getColorValue().duplicate());
                }
            }
        }
        finally {
            // The iterator is disposed even when a cast or colour copy throws partway through.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
        this.mode = 3;
    }

    /**
     * The int parameter is never read; it only selects this overload, which matches the previous
     * constructor except for how stops at a repeated position are treated.
     */
    RenderRequest(SlideShapeContext2 context, GradientFill fillprops, final int noneShapeGradientFix) {
        super(context);
        this.gradientDirection = -1;
        this.mode = -1;
        this.gradientShape = 0;
        this.linearAngle = -1;
        this.unset = -1;
        this.angle = -101;
        this.tileRect = new PointPair(0.5f, 0.5f, 0.0f, 0.0f);
        this.gradientStopMap = null;
        this.fillColors = new Transform2D();
        this.fillFormat = new com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2();
        this.initState = 2;
        this.colorSpace = context.formatInfo;
        switch (fillprops.getGradientShape()) {
            case -1: {
                Debug2.fail("Must be defined");
                break;
            }
            case 0: {
                this.gradientDirection = 1;
                this.fillColors = new Transform2D(fillprops.getTransform());
                break;
            }
            case 1:
            case 2: {
                this.fillColors = fillprops.getTransform();
                switch (fillprops.getGradientDirection()) {
                    case 0: {
                        this.gradientDirection = 2;
                        break;
                    }
                    case 1: {
                        this.gradientDirection = 3;
                        break;
                    }
                    case 2: {
                        this.gradientDirection = 4;
                        break;
                    }
                    case 3: {
                        this.gradientDirection = 5;
                        break;
                    }
                    case 4: {
                        this.gradientDirection = 6;
                        break;
                    }
                }
                break;
            }
            case 3: {
                this.colorSpace = context.formatInfo;
                this.fillColors = fillprops.getTransform();
                break;
            }
        }
        this.angle = 0;
        this.linearAngle = (short)(!SingleUtils.isNaN(fillprops.getLinearGradientAngle()) ? normalizeAngle(fillprops.getLinearGradientAngle()) : -1);
        this.linearGradientScaled = fillprops.getLinearGradientScaled();
        this.gradientShape = fillprops.getGradientShape();
        this.gradientStopMap = new SortedList<Float, ColorValue>();
        final Iterator iterator = fillprops.getGradientStops().iterator();
        try {
            while (iterator.hasNext()) {
                final IGradientStopEffectiveData gs = (IGradientStopEffectiveData)iterator.next();
                // Example: stops (0.5, red) then (0.5, blue) give red at 0.5 and blue at
                // 0.5000001, while a second stop at 0.3 with the same red as the first is dropped.
                if (!this.gradientStopMap.containsKey(gs.getPosition())) {
                    this.gradientStopMap.addItem(gs.getPosition(), ((GradientStopEffectiveData)gs).getColorValue().duplicate());
                }
                else if (gs.getPosition() <= 1.0E-5) {
                    this.gradientStopMap.set_Item(gs.getPosition(), ((GradientStopEffectiveData)gs).getColorValue().duplicate());
                }
                else {
                    // Since 0 is already handled above, this in effect drops only repeats at
                    // exactly 1, where a nudged key would pass the end of the range.
                    if (gs.getPosition() == 0.0f || gs.getPosition() == 1.0f) {
                        continue;
                    }
                    // A repeat with the same colour adds nothing, so it is skipped.
                    if (!ColorValue.notEquals(this.gradientStopMap.get_Item(gs.getPosition()), ((GradientStopEffectiveData)gs).getColorValue())) {
                        continue;
                    }
                    // a second stop just after the first gives a hard colour edge at the same position
                    this.gradientStopMap.addItem(gs.getPosition() + 1.0E-7f, ((GradientStopEffectiveData)gs).getColorValue().duplicate());
                }
            }
        }
        finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
        this.mode = 3;
    }

    /**
     * Like the two-argument GradientFill constructor, but every transform is wrapped in a new
     * Transform2D and the interpolated stops can be tinted.
     */
    RenderRequest(SlideShapeContext2 context, GradientFill fillprops, final byte tint, boolean allowNull) {
        super(context, allowNull);
        this.gradientDirection = -1;
        this.mode = -1;
        this.gradientShape = 0;
        this.linearAngle = -1;
        this.unset = -1;
        this.angle = -101;
        this.tileRect = new PointPair(0.5f, 0.5f, 0.0f, 0.0f);
        this.gradientStopMap = null;
        this.fillColors = new Transform2D();
        this.fillFormat = new com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2();
        this.initState = 2;
        Debug2.assertTrue(fillprops.getGradientShape() != -1);
        this.gradientShape = fillprops.getGradientShape();
        switch (fillprops.getGradientShape()) {
            case -1: {
                Debug2.fail("Must be defined");
                break;
            }
            case 0: {
                this.gradientDirection = 1;
                this.fillColors = new Transform2D(fillprops.getTransform());
                break;
            }
            case 1:
            case 2: {
                this.gradientDirection = 6;
                this.fillColors = new Transform2D(fillprops.getTransform());
                fillprops.getSecondaryTransform().getRectangle().copyTo(this.tileRect);
                break;
            }
            case 3: {
                this.colorSpace = context.formatInfo;
                this.gradientDirection = 6;
                this.fillColors = new Transform2D(fillprops.getTransform());
                fillprops.getSecondaryTransform().getRectangle().copyTo(this.tileRect);
                break;
            }
        }
        if (this.tileRect.max.coordX < 0.0f || this.tileRect.max.coordY < 0.0f) {
            this.tileRect = new PointPair(this.tileRect.min.duplicate(), PointF4.min(this.tileRect.max.duplicate(), PointF4.Empty.duplicate()).duplicate());
        }
        this.angle = 0;
        this.linearAngle = (short)(!SingleUtils.isNaN(fillprops.getLinearGradientAngle()) ? normalizeAngle(fillprops.getLinearGradientAngle()) : -1);
        this.linearGradientScaled = fillprops.getLinearGradientScaled();
        if (fillprops.getGradientStops().size() != 0) {
            this.gradientStopMap = fillprops.buildInterpolatedStops();
            // When isTinted accepts the tint, each stop's colour is passed through applyTint and
            // written back under the same key, so positions and count stay the same.
            if (isTinted(tint)) {
                for (int i = 0; i < this.gradientStopMap.size(); ++i) {
                    this.gradientStopMap.set_Item(this.gradientStopMap.getKeys().get_Item(i), applyTint(this.gradientStopMap.getValues().get_Item(i).duplicate(), tint).duplicate());
                }
            }
        }
        // One stop alone would make normalizeStops return null, so its colour is repeated at 0.
        // Example: a lone stop at 0.6 becomes stops at 0 and 0.6, and normalizeStops later pads 1
        // with the same colour.
        if (this.gradientStopMap != null && this.gradientStopMap.size() == 1) {
            this.gradientStopMap.addItem(0.0f, this.gradientStopMap.getValues().get_Item(0).duplicate());
        }
        this.mode = 3;
    }

    /**
     * gradientShape is never set from the source here and stays 0, and fillColors keeps its
     * default new Transform2D; shape 3 gets no direction.
     */
    RenderRequest(SlideShapeContext2 context, IGradientFormat fillprops) {
        super(context);
        this.gradientDirection = -1;
        this.mode = -1;
        this.gradientShape = 0;
        this.linearAngle = -1;
        this.unset = -1;
        this.angle = -101;
        this.tileRect = new PointPair(0.5f, 0.5f, 0.0f, 0.0f);
        this.gradientStopMap = null;
        this.fillColors = new Transform2D();
        this.fillFormat = new com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2();
        this.initState = 2;
        this.colorSpace = context.formatInfo;
        switch (fillprops.getGradientShape()) {
            case 0:
            case -1: {
                this.gradientDirection = 1;
                break;
            }
            case 1:
            case 2: {
                switch (fillprops.getGradientDirection()) {
                    case 0: {
                        this.gradientDirection = 2;
                        break;
                    }
                    case 1: {
                        this.gradientDirection = 3;
                        break;
                    }
                    case 2: {
                        this.gradientDirection = 4;
                        break;
                    }
                    case 3: {
                        this.gradientDirection = 5;
                        break;
                    }
                    case 4: {
                        this.gradientDirection = 6;
                        break;
                    }
                }
                break;
            }
            case 3: {
                this.colorSpace = context.formatInfo;
                break;
            }
        }
        this.angle = 0;
        this.linearAngle = (short)(!SingleUtils.isNaN(fillprops.getLinearGradientAngle()) ? normalizeAngle(fillprops.getLinearGradientAngle()) : -1);
        this.linearGradientScaled = (fillprops.getLinearGradientScaled() > 0);
        this.gradientStopMap = new SortedList<Float, ColorValue>();
        final Iterator iterator = fillprops.getGradientStops().iterator();
        try {
            while (iterator.hasNext()) {
                final IGradientStop gs = (IGradientStop)iterator.next();
                // Each colour is resolved against the slide to an effective value, and no
                // duplicate check is made before addItem.
                this.gradientStopMap.addItem(gs.getPosition(), ((ColorFormat)gs.getColor()).getEffective(context.slide).toColorValue().duplicate());
            }
        }
        finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
        this.mode = 3;
    }

    public final int getMode() {
        // Each completed constructor sets 3, so 2 is reported only while the mode is still the -1
        // default.
        return (this.mode >= 0) ? this.mode : 2;
    }

    public final int getGradientDirection() {
        return (this.gradientDirection >= 0) ? this.gradientDirection : 0;
    }

    public final void setGradientDirection(final int value) {
        this.gradientDirection = (short)value;
    }

    public final byte getGradientShape() {
        // Only the constructors that copy the raw shape code can leave -1 here.
        Debug2.assertTrue(this.gradientShape != -1);
        return this.gradientShape;
    }

    /**
     * Fixed at 0; buildStops uses it only to scale the end colour when mode is 1.
     */
    public final int getOffset() {
        return 0;
    }

    public final SortedList<Float, ColorValue> getGradientStops() {
        // A copy is returned, so callers and buildStops never change the stored map.
        return (this.gradientStopMap != null) ? new SortedList<Float, ColorValue>(this.gradientStopMap) : null;
    }

    public final int getLinearAngle() {
        return (this.linearAngle >= 0) ? this.linearAngle : 0;
    }

    public final int getAngle() {
        // Values from -100 upward are passed on; only the -101 default is reported as 0.
        return (this.angle >= -100) ? this.angle : 0;
    }

    public final PointPair getTileRect() {
        return this.tileRect;
    }

    public final Transform2D getFillColors() {
        return this.fillColors;
    }

    public final com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2 getColorSpace() {
        return this.colorSpace;
    }

    public final com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2 getFillFormat() {
        return TypeHelper.castTo(this.fillFormat.copy(), com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2.class);
    }

    public final void setFillFormat(final com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2 value) {
        this.fillFormat = ((value == null) ? new com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2() : TypeHelper.castTo(value.copy(), com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2.class));
    }

    public final IShape getShape() {
        return this.shape;
    }

    public final void setShape(final IShape value) {
        this.shape = value;
    }

    public final float getRotatedAngle() {
        // The clamped linear angle is used, so an unset (-1) angle is turned as if it were 0.
        return this.adjustAngle(this.getLinearAngle());
    }

    /**
     * Adds 90 degrees; with scaling on it turns that angle into a direction on the unit circle and
     * stretches it by bounds, x by height and y by width, before reading it back. Example: angle
     * 315 gives 405, so cos and sin are about 0.707; with width 200 and height 100, atan2(141.4,
     * 70.7) is about 63.4 degrees.
     */
    public final float adjustAngle(final int linearAngle) {
        float transformedAngle = linearAngle + 90.0f;
        if (!this.linearGradientScaled) {
            return transformedAngle;
        }
        final double x = MathUtil.cos(transformedAngle / 180.0f * 3.141592653589793);
        final double y = MathUtil.sin(transformedAngle / 180.0f * 3.141592653589793);
        transformedAngle = (float)(MathUtil.atan2(y * this.bounds.getWidth(), x * this.bounds.getHeight()) * 180.0 / 3.141592653589793);
        // atan2 returns -180 to 180, so negatives are moved into 0 to 360.
        if (transformedAngle < 0.0f) {
            transformedAngle += 360.0f;
        }
        return transformedAngle;
    }

    /**
     * Moves the brush centre to the shape centre plus the gap between that centre and the brush's
     * current centre, scaled per axis by shape size over the larger of the shape's offset within
     * bounds and the size left over in bounds. Focus scales become shape size over bounds size.
     */
    public final void applyTransform(final com.belvovio.signature.internal.c.a.s.internal.geometry.PathGradientBrush2 brush) {
        final float shapex = this.getShape().getX() + this.getShape().getWidth() / 2.0f;
        final float shapey = this.getShape().getY() + this.getShape().getHeight() / 2.0f;
        final PointF2 brushCenter = new PointF2(shapex, shapey);
        final float dx = MathUtil.max(this.getShape().getX() - this.bounds.getX(), this.bounds.getWidth() - this.getShape().getWidth());
        final float dy = MathUtil.max(this.getShape().getY() - this.bounds.getY(), this.bounds.getHeight() - this.getShape().getHeight());
        final float f6 = (shapex - brush.getCenterPoint().getX()) * (this.getShape().getWidth() / dx);
        final float f7 = (shapey - brush.getCenterPoint().getY()) * (this.getShape().getHeight() / dy);
        brush.copyCenterPointTo(PointF2.add(brushCenter.duplicate(), new SizeF2(f6, f7)).duplicate());
        brush.copyFocusScalesTo(new PointF2(this.getShape().getWidth() / this.bounds.getWidth(), this.getShape().getHeight() / this.bounds.getHeight()));
    }

    /**
     * Passes a copy of the stops, the start and end colours, mode, offset, direction and angle to
     * buildStops; a null result means no usable stops.
     */
    public final SortedList<Float, ColorValue> getEffectiveStops(boolean allowEmpty) {
        return buildStops(allowEmpty, this.getGradientStops(), getStartColor().duplicate(), getEndColor().duplicate(), this.getMode(), this.getOffset(), this.getGradientDirection(), this.getAngle());
    }

    /**
     * Null stops give null unless allowEmpty, in which case a start/end pair at 0 and 1 is made.
     * The angle as a fraction of 100 then picks whether positions are kept, mirrored or folded
     * into a symmetric ramp.
     */
    private static SortedList<Float, ColorValue> buildStops(boolean allowEmpty, final SortedList<Float, ColorValue> stops, final ColorValue colorStart, final ColorValue colorEnd, final int mode, final int clrOffset, final int direction, final int angle) {
        SortedList<Float, ColorValue> sortedList = stops;
        if (stops == null) {
            if (!allowEmpty) {
                return null;
            }
            final ColorValue dup1 = colorStart.duplicate();
            final ColorValue dup2 = colorEnd.duplicate();
            // Mode 1 derives the end colour from the start colour, keeping the end alpha. Example
            // with start red 200: offset 5 darkens to 200*5/9 = 111, and offset 14 lightens to 200
            // + 55*5/10 = 227.
            if (mode == 1) {
                int r;
                int g;
                int b;
                if (clrOffset < 10) {
                    r = (dup1.getR() & 0xFF) * clrOffset / 9;
                    g = (dup1.getG() & 0xFF) * clrOffset / 9;
                    b = (dup1.getB() & 0xFF) * clrOffset / 9;
                }
                else {
                    r = (dup1.getR() & 0xFF) + (255 - (dup1.getR() & 0xFF)) * (clrOffset - 9) / 10;
                    g = (dup1.getG() & 0xFF) + (255 - (dup1.getG() & 0xFF)) * (clrOffset - 9) / 10;
                    b = (dup1.getB() & 0xFF) + (255 - (dup1.getB() & 0xFF)) * (clrOffset - 9) / 10;
                }
                ColorValue.fromArgb(colorEnd.getA() & 0xFF, r, g, b).copyTo(dup2);
            }
            sortedList = new SortedList<Float, ColorValue>(2);
            sortedList.set_Item(0.0f, dup1.duplicate());
            sortedList.set_Item(1.0f, dup2.duplicate());
        }
        SortedList<Float, ColorValue> tmpStops = sortedList;
        // The coefficient is inverted for every direction except 1 and 6. With the angle 0 that
        // constructors store, directions 1 and 6 give 0 and take the mirror branch, while other
        // directions give 1 and keep the stops as they are.
        float coeff = angle / 100.0f;
        if (direction != 1 && direction != 6) {
            coeff = 1.0f - coeff;
        }
        if (coeff != 1.0f) {
            final int count = sortedList.size();
            // A whole-number coefficient mirrors each position as 1 - p. Example: 0 red and 0.3
            // blue become 1 red and 0.7 blue.
            if (coeff % 1.0f == 0.0f) {
                tmpStops = new SortedList<Float, ColorValue>(count);
                for (int i = 0; i < count; ++i) {
                    tmpStops.set_Item(1.0f - sortedList.getKeys().get_Item(i), sortedList.getValues().get_Item(i).duplicate());
                }
            }
            else {
                // Each stop is written twice, so room for twice the count is reserved.
                tmpStops = new SortedList<Float, ColorValue>(count * 2);
                final float f = coeff % 1.0f;
                // Java's % keeps the sign of the dividend, so positive fractions land here and
                // negative ones in the else branch. Example f = 0.5 with 0 A and 1 B: A goes to 0
                // and 1, both copies of B go to 0.5, giving A, B, A.
                if (f > 0.0f) {
                    for (int i = 0; i < count; ++i) {
                        tmpStops.set_Item(sortedList.getKeys().get_Item(i) * f, sortedList.getValues().get_Item(i).duplicate());
                        tmpStops.set_Item(f + (1.0f - sortedList.getKeys().get_Item(i)) * (1.0f - f), sortedList.getValues().get_Item(i).duplicate());
                    }
                }
                else {
                    // Example coeff -0.25 gives f2 = 0.75; with 0 A and 1 B, both copies of A land
                    // at 0.75 and B at 0 and 1, giving B, A, B.
                    final float f2 = 1.0f + f;
                    for (int i = 0; i < count; ++i) {
                        tmpStops.set_Item((1.0f - sortedList.getKeys().get_Item(i)) * f2, sortedList.getValues().get_Item(i).duplicate());
                        tmpStops.set_Item(f2 + sortedList.getKeys().get_Item(i) * (1.0f - f2), sortedList.getValues().get_Item(i).duplicate());
                    }
                }
            }
        }
        return normalizeStops(tmpStops);
    }

    /**
     * Fewer than two stops give null. Otherwise the stops are copied in key order with the first
     * at a position kept, padded with a stop at 1 when the last key is lower, and a plain
     * two-colour ramp is thickened with blended stops.
     */
    private static SortedList<Float, ColorValue> normalizeStops(final SortedList<Float, ColorValue> stops) {
        if (stops.size() < 2) {
            return null;
        }
        final SortedList<Float, ColorValue> sortedStops = new SortedList<Float, ColorValue>();
        float lastPosition = -1.0f;
        final ColorValue lastColor = ColorValue.Empty.duplicate();
        final Iterator iterator = stops.getKeys().iterator();
        try {
            while (iterator.hasNext()) {
                final float position = TypeHelper.unboxTo(iterator.next(), Float.TYPE);
                if (!sortedStops.containsKey(position)) {
                    sortedStops.addItem(position, stops.get_Item(position).duplicate());
                }
                // Keys come in ascending order, so this ends holding the colour of the highest
                // position, used below as the colour of the padding stop at 1.
                if (position >= lastPosition) {
                    lastPosition = position;
                    stops.get_Item(position).copyTo(lastColor);
                }
            }
        }
        finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
        if (sortedStops.getKeys().get_Item(sortedStops.size() - 1) < 1.0f) {
            sortedStops.addItem(1.0f, lastColor.duplicate());
        }
        // a plain two-colour gradient gets extra stops blended in linear (gamma-decoded) space
        if (stops.size() == 2 && sortedStops.size() == 2 && sortedStops.getKeys().get_Item(0) == 0.0f && sortedStops.getKeys().get_Item(1) == 1.0f) {
            final FloatColor start = new FloatColor(sortedStops.getValues().get_Item(0).duplicate());
            final FloatColor end = new FloatColor(sortedStops.getValues().get_Item(1).duplicate());
            // Equal end colours need no blending, since every blended stop would match them.
            if (!end.equalsComponents(start)) {
                final float startAlpha = linearize(start.alpha);
                final float startRed = linearize(start.red);
                final float startGreen = linearize(start.green);
                final float startBlue = linearize(start.blue);
                final float endAlpha = linearize(end.alpha);
                final float endRed = linearize(end.red);
                final float endGreen = linearize(end.green);
                final float endBlue = linearize(end.blue);
                // Two stops plus one pair per weight: 12 with the current five weights.
                sortedStops.setCapacity(2 + RenderRequest.blendWeights.length * 2);
                for (int i = 0; i < RenderRequest.blendWeights.length; ++i) {
                    // Each weight is the fraction of the way from start to end in linear space,
                    // written at blendPositions[i] and mirrored at 1 - position with 1 - weight.
                    // Example black to white, weight 0.2: linear 0.2 encodes to about 0.48 at 0.3,
                    // and 0.8 encodes to about 0.90 at 0.7.
                    sortedStops.addItem(RenderRequest.blendPositions[i], new FloatColor(gammaEncode(startAlpha + (endAlpha - startAlpha) * RenderRequest.blendWeights[i]), gammaEncode(startRed + (endRed - startRed) * RenderRequest.blendWeights[i]), gammaEncode(startGreen + (endGreen - startGreen) * RenderRequest.blendWeights[i]), gammaEncode(startBlue + (endBlue - startBlue) * RenderRequest.blendWeights[i])).toArgb().duplicate());
                    sortedStops.addItem(1.0f - RenderRequest.blendPositions[i], new FloatColor(gammaEncode(startAlpha + (endAlpha - startAlpha) * (1.0f - RenderRequest.blendWeights[i])), gammaEncode(startRed + (endRed - startRed) * (1.0f - RenderRequest.blendWeights[i])), gammaEncode(startGreen + (endGreen - startGreen) * (1.0f - RenderRequest.blendWeights[i])), gammaEncode(startBlue + (endBlue - startBlue) * (1.0f - RenderRequest.blendWeights[i]))).toArgb().duplicate());
                }
            }
        }
        return sortedStops;
    }

    private static float linearize(final float value) {
        // Raises to the power 2.2 to move a component into linear space; gammaEncode is its
        // inverse.
        return (float)MathUtil.pow(value, 2.200000047683716);
    }

    /**
     * Raises to about 1/2.2 to undo linearize after blending.
     */
    private static float gammaEncode(final float value) {
        return (float)MathUtil.pow(value, 0.45454543828964233);
    }

    /**
     * Paired by index with blendPositions; normalizeStops loops over this array's length and
     * indexes both, so the two arrays must be equally long.
     */
    private static final float[] blendWeights;
    private static final float[] blendPositions;

    static {
        blendWeights = new float[] { 0.014f, 0.033f, 0.096f, 0.2f, 0.333f };
        blendPositions = new float[] { 0.05f, 0.1f, 0.2f, 0.3f, 0.4f };
    }
}

/*
 * Holds the resolved values of an outer shadow: blur, distance, direction, skew, scale, a rotation
 * flag, alignment and a resolved color. Values start unset (NaN, or -1 for the byte fields).
 * copyFrom, called from the base class refresh, fills each one from the inherited shadow and then
 * overrides it with each local value that is set. applyTo resolves the shadow color against the
 * slide. defaultShadow supplies a baseline with zero blur, distance, direction and skew, 100
 * percent scales and rotation with the shape.
 */
package com.belvovio.signature.internal.slides;

import java.awt.Color;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.drawing8.ColorValue;

final class OuterShadowData
        extends EffectBase<OuterShadow, OuterShadowData>
        implements IOuterShadowEffectiveData {
    ResolvedColor shadowData;
    private double blurRadius;
    private double distance;
    private float direction;
    private double skewHorizontal;
    private double skewVertical;
    private double scaleHorizontal;
    private double scaleVertical;
    private byte rotateWithShape;
    private byte rectangleAlign;
    static final OuterShadowData defaultShadow = createDefault();

    OuterShadowData(OuterShadow localData) {
        super(localData, OuterShadow.class, OuterShadowData.class);
        // NaN and -1 mark each field as unset until copyFrom runs.
        this.blurRadius = Double.NaN;
        this.distance = Double.NaN;
        this.direction = Float.NaN;
        this.skewHorizontal = Double.NaN;
        this.skewVertical = Double.NaN;
        this.scaleHorizontal = Double.NaN;
        this.scaleVertical = Double.NaN;
        this.rotateWithShape = -1;
        this.rectangleAlign = -1;
    }

    @Override
    public final double getBlurRadius() {
        return this.blurRadius;
    }

    @Override
    public final float getDirection() {
        return this.direction;
    }

    @Override
    public final double getDistance() {
        return this.distance;
    }

    @Override
    public final Color getShadowColor() {
        return ColorValue.toColor(getShadowColorData());
    }

    ColorValue getShadowColorData() {
        return getShadowData().getResolvedColorData();
    }

    @Override
    public final byte getRectangleAlign() {
        return this.rectangleAlign;
    }

    @Override
    public final double getSkewHorizontal() {
        return this.skewHorizontal;
    }

    @Override
    public final double getSkewVertical() {
        return this.skewVertical;
    }

    @Override
    public final boolean getRotateShadowWithShape() {
        // Any value but 1, including the unset -1, reads as false.
        return this.rotateWithShape == 1;
    }

    @Override
    public final double getScaleHorizontal() {
        return this.scaleHorizontal;
    }

    @Override
    public final double getScaleVertical() {
        return this.scaleVertical;
    }

    static OuterShadowData createDefault() {
        // Created without local data, so this instance cannot be refreshed and its values stay as
        // set here.
        OuterShadowData value = new OuterShadowData(null);
        value.getShadowData().setColorValue(ColorValue.getDefault().copy());
        value.blurRadius = 0.0;
        value.distance = 0.0;
        value.direction = 0.0F;
        value.skewHorizontal = 0.0;
        value.skewVertical = 0.0;
        value.scaleHorizontal = 100.0;
        value.scaleVertical = 100.0;
        value.rotateWithShape = 1;
        value.rectangleAlign = 0;
        return value;
    }

    @Override
    void copyFrom(IMarker sourceMarker, OuterShadow localData) {
        // The source must be an OuterShadowData, and each field first takes the inherited value.
        OuterShadowData source = (OuterShadowData) sourceMarker;
        this.blurRadius = source.blurRadius;
        this.distance = source.distance;
        this.direction = source.direction;
        this.skewHorizontal = source.skewHorizontal;
        this.skewVertical = source.skewVertical;
        this.scaleHorizontal = source.scaleHorizontal;
        this.scaleVertical = source.scaleVertical;
        this.rotateWithShape = source.rotateWithShape;
        this.rectangleAlign = source.rectangleAlign;

        // A local value is taken only when it is not the NaN marker for unset.
        if (!ObjectUtils.safeEquals(localData.getBlurRadius(), Double.NaN)) {
            this.blurRadius = localData.getBlurRadius();
        }
        if (!ObjectUtils.safeEquals(localData.getDistance(), Double.NaN)) {
            this.distance = localData.getDistance();
        }
        if (!ObjectUtils.safeEquals(localData.getDirection(), Float.NaN)) {
            this.direction = localData.getDirection();
        }
        if (!ObjectUtils.safeEquals(localData.getSkewHorizontal(), Double.NaN)) {
            this.skewHorizontal = localData.getSkewHorizontal();
        }
        if (!ObjectUtils.safeEquals(localData.getSkewVertical(), Double.NaN)) {
            this.skewVertical = localData.getSkewVertical();
        }
        if (!ObjectUtils.safeEquals(localData.getScaleHorizontal(), Double.NaN)) {
            this.scaleHorizontal = localData.getScaleHorizontal();
        }
        if (!ObjectUtils.safeEquals(localData.getScaleVertical(), Double.NaN)) {
            this.scaleVertical = localData.getScaleVertical();
        }
        // The local rotation flag is stored as 1 or 0.
        int val = localData.getRotateShadowWithShape() ? 1 : 0;
        if (val != -1) {
            this.rotateWithShape = (byte) val;
        }
        // A local alignment of -1 keeps the inherited alignment.
        if (localData.getRectangleAlign() != -1) {
            this.rectangleAlign = localData.getRectangleAlign();
        }
        // The color is inherited from the source color together with the local shadow color
        // format.
        getShadowData().inheritFrom(source.getShadowData(), (ColorFormat) localData.getShadowColor());
    }

    @Override
    public void applyTo(IBaseSlide slide, FillDescriptor parent) {
        // Resolves the shadow color for the slide against the parent fill descriptor built in
        // refresh.
        this.shadowData.resolve(slide, parent);
    }

    @Override
    boolean equalsEffect(OuterShadowData other) {
        if (other == null) {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, other)) {
            return true;
        }
        // Fields are compared with ==, so a NaN field makes two distinct instances unequal. Colors
        // are compared with isSameColor.
        return (getBlurRadius() == other.getBlurRadius()) &&
                (getDistance() == other.getDistance()) &&
                (getDirection() == other.getDirection()) &&
                (getSkewHorizontal() == other.getSkewHorizontal()) &&
                (getSkewVertical() == other.getSkewVertical()) &&
                (getScaleHorizontal() == other.getScaleHorizontal()) &&
                (getScaleVertical() == other.getScaleVertical()) &&
                (getRotateShadowWithShape() == other.getRotateShadowWithShape()) &&
                (getRectangleAlign() == other.getRectangleAlign()) &&
                getShadowData().isSameColor(other.getShadowData());
    }

    final ResolvedColor getShadowData() {
        // The color holder is created on first use, so callers going through this getter never see
        // null.
        if (this.shadowData == null) {
            this.shadowData = new ResolvedColor();
        }
        return this.shadowData;
    }

    @Override
    public PixelBuffer transform(PixelBuffer buffer) {
        // Returns the buffer unchanged.
        return buffer;
    }

    @Override
    public String getName() {
        // The name joins the type name, blur, distance, direction and color text with spaces,
        // using invariant number formatting.
        return StringHelper.concat(new Object[]{super.getName(), ' ',
                DoubleUtils.toInvariantString(this.blurRadius), ' ',
                DoubleUtils.toInvariantString(this.distance), ' ',
                SingleUtils.toInvariantString(this.direction), ' ',
                this.shadowData != null ? this.shadowData.toString() : ""});
    }

    final boolean hasSkew() {
        // An unset NaN skew also compares as nonzero and counts as skew.
        return (getSkewHorizontal() != 0.0) || (getSkewVertical() != 0.0);
    }

    final boolean hasScale() {
        // True when either scale differs from 100 and at least one scale is not NaN. For example,
        // 100 and 100 give false, 120 and 100 give true, and NaN and NaN give false.
        return ((this.scaleHorizontal != 100.0) || (this.scaleVertical != 100.0))
                && (!DoubleUtils.isNaN(this.scaleHorizontal) || !DoubleUtils.isNaN(this.scaleVertical));
    }
}

/*
 * Stores a shape line's formatting. Each byte property uses -1 and width and miter limit use NaN
 * to mean "not defined", next to owned fill and sketch sub-formats. Every setter bumps a local
 * version counter, and getVersion folds in the sub-formats' versions, so a change at any level
 * alters the combined value. updateFrom copies from another format only when equals reports a
 * difference. resetFormat returns all fields to undefined, and copyFromEffective takes values from
 * resolved effective data.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * LineFormat represents line formatting properties for shapes.
 */
class LineFormatImpl implements ILineFormat, VersionedPresentationComponent {
    private LineFillFormat fillFormat;
    private SketchFormat sketchFormat;
    /**
     * Only isFillNotDefined sets this, and only ever to false.
     */
    private Nullable<Boolean> flagCache = new Nullable<>();
    private IParentElement parent;
    private IPresentationComponent presentationComponent;
    /**
     * Raw change counter; getVersion reads only its low 32 bits.
     */
    private long version;
    private double width;
    private byte dashStyle;
    private float[] customDashPattern;
    private byte capStyle;
    private byte style;
    private byte alignment;
    private byte joinStyle;
    private float miterLimit;
    private byte beginArrowheadStyle;
    private byte endArrowheadStyle;
    private byte beginArrowheadWidth;
    private byte endArrowheadWidth;
    private byte beginArrowheadLength;
    private byte endArrowheadLength;

    /**
     * Every property starts undefined. The fill and sketch formats come from the caller and are
     * dereferenced by most methods, so they must not be null.
     */
    LineFormatImpl(IParentElement parent, LineFillFormat fillFormat, SketchFormat sketchFormat) {
        this.parent = parent;
        this.fillFormat = fillFormat;
        this.sketchFormat = sketchFormat;
        this.width = Double.NaN;
        this.dashStyle = -1;
        this.customDashPattern = null;
        this.capStyle = -1;
        this.style = -1;
        this.alignment = -1;
        this.joinStyle = -1;
        this.miterLimit = Float.NaN;
        this.beginArrowheadStyle = -1;
        this.endArrowheadStyle = -1;
        this.beginArrowheadWidth = -1;
        this.endArrowheadWidth = -1;
        this.beginArrowheadLength = -1;
        this.endArrowheadLength = -1;
    }

    /**
     * True if all format properties contain -1 value (not defined).
     */
    @Override
    public final boolean isFormatNotDefined() {
        // customDashPattern is not part of this check.
        return this.fillFormat.getFillType() == -1 && this.sketchFormat.getSketchType() == -1 && DoubleUtils.isNaN(this.width) && (this.alignment == -1) && (this.style == -1) && (this.joinStyle == -1) && (this.capStyle == -1) && (this.dashStyle == -1) && SingleUtils.isNaN(this.miterLimit) && (this.beginArrowheadStyle == -1) && (this.beginArrowheadLength == -1) && (this.beginArrowheadWidth == -1) && (this.endArrowheadStyle == -1) && (this.endArrowheadLength == -1) && (this.endArrowheadWidth == -1);
    }

    /**
     * Specifies the format for filling the line.
     */
    @Override
    public final ILineFillFormat getFillFormat() {
        return this.fillFormat;
    }

    /**
     * Specifies the formatting for sketched by PowerPoint shape line.Contextual.
     */
    @Override
    public final ISketchFormat getSketchFormat() {
        return this.sketchFormat;
    }

    /**
     * Gets and sets the width of the line.
     * Values are clamped to the range 0 to 4096.
     */
    @Override
    public final double getWidth() {
        return width;
    }

    @Override
    public final void setWidth(double value) {
        // The version is bumped even when the stored value does not change.
        this.width = PptHelper.clampDouble(value, 0, 4096);
        incrementVersion();
    }

    /**
     * Specifies the dash style of the line.
     */
    @Override
    public final byte getDashStyle() {
        return dashStyle;
    }

    @Override
    public final void setDashStyle(byte value) {
        this.dashStyle = value;
        incrementVersion();
    }

    /**
     * Specifies user-defined dash style of the line. Setting a pattern switches the dash style to custom.
     */
    @Override
    public final float[] getCustomDashPattern() {
        return customDashPattern;
    }

    @Override
    public final void setCustomDashPattern(float[] value) {
        // The caller's array is stored as given. A non-null pattern forces dashStyle to 11, while
        // null leaves dashStyle as it was.
        this.customDashPattern = value;
        if (value != null) {
            // custom dash style
            dashStyle = 11;
        }
        incrementVersion();
    }

    /**
     * Specifies the end-cap style of the lines.
     */
    @Override
    public final byte getCapStyle() {
        return capStyle;
    }

    @Override
    public final void setCapStyle(byte value) {
        this.capStyle = value;
        incrementVersion();
    }

    /**
     * Specifies the compound (multiple lines and individual line widths) line style.
     */
    @Override
    public final byte getStyle() {
        return style;
    }

    @Override
    public final void setStyle(byte value) {
        this.style = value;
        incrementVersion();
    }

    /**
     * Specifies the alignment of the line in relation to the edge of the shape.
     */
    @Override
    public final byte getAlignment() {
        return alignment;
    }

    @Override
    public final void setAlignment(byte value) {
        this.alignment = value;
        incrementVersion();
    }

    /**
     * Specifies the join style for the line.
     */
    @Override
    public final byte getJoinStyle() {
        return joinStyle;
    }

    @Override
    public final void setJoinStyle(byte value) {
        this.joinStyle = value;
        incrementVersion();
    }

    /**
     * Specifies the line join mitre limit.
     */
    @Override
    public final float getMiterLimit() {
        return miterLimit;
    }

    @Override
    public final void setMiterLimit(float value) {
        this.miterLimit = value;
        incrementVersion();
    }

    /**
     * Specifies the style of the arrowhead on the beginning of the line.Contextual.
     */
    @Override
    public final byte getBeginArrowheadStyle() {
        return beginArrowheadStyle;
    }

    @Override
    public final void setBeginArrowheadStyle(byte value) {
        this.beginArrowheadStyle = value;
        incrementVersion();
    }

    /**
     * Specifies the style of the arrowhead on the end of the line.Contextual.
     */
    @Override
    public final byte getEndArrowheadStyle() {
        return endArrowheadStyle;
    }

    @Override
    public final void setEndArrowheadStyle(byte value) {
        this.endArrowheadStyle = value;
        incrementVersion();
    }

    /**
     * Specifies the width of the arrowhead on the beginning of the line.Contextual.
     */
    @Override
    public final byte getBeginArrowheadWidth() {
        return beginArrowheadWidth;
    }

    @Override
    public final void setBeginArrowheadWidth(byte value) {
        this.beginArrowheadWidth = value;
        incrementVersion();
    }

    /**
     * Specifies the width of the arrowhead on the end of the line.Contextual.
     */
    @Override
    public final byte getEndArrowheadWidth() {
        return endArrowheadWidth;
    }

    @Override
    public final void setEndArrowheadWidth(byte value) {
        this.endArrowheadWidth = value;
        incrementVersion();
    }

    /**
     * Specifies the length of the arrowhead on the beginning of the line.Contextual.
     */
    @Override
    public final byte getBeginArrowheadLength() {
        return beginArrowheadLength;
    }

    @Override
    public final void setBeginArrowheadLength(byte value) {
        this.beginArrowheadLength = value;
        incrementVersion();
    }

    /**
     * Specifies the length of the arrowhead on the end of the line.Contextual.
     */
    @Override
    public final byte getEndArrowheadLength() {
        return endArrowheadLength;
    }

    @Override
    public final void setEndArrowheadLength(byte value) {
        this.endArrowheadLength = value;
        incrementVersion();
    }

    @Override
    public final boolean equals(ILineFormat format) {
        if (format == null) {
            return false;
        }
        // Fill and sketch are compared with their own equals, and width and miter limit with
        // PptHelper helpers. customDashPattern is not compared.
        return (this.fillFormat.equals(format.getFillFormat()) && this.sketchFormat.equals(format.getSketchFormat()) && PptHelper.doubleEquals(this.width, format.getWidth()) &&
                (this.alignment == format.getAlignment()) &&
                (this.style == format.getStyle()) &&
                (this.joinStyle == format.getJoinStyle()) &&
                (this.capStyle == format.getCapStyle()) &&
                PptHelper.floatEquals(this.miterLimit, format.getMiterLimit()) &&
                (this.beginArrowheadStyle == format.getBeginArrowheadStyle()) &&
                (this.beginArrowheadLength == format.getBeginArrowheadLength()) &&
                (this.beginArrowheadWidth == format.getBeginArrowheadWidth()) &&
                (this.endArrowheadStyle == format.getEndArrowheadStyle()) &&
                (this.endArrowheadLength == format.getEndArrowheadLength()) &&
                (this.endArrowheadWidth == format.getEndArrowheadWidth()) &&
                (this.dashStyle == format.getDashStyle()));
    }

    @Override
    public final ILineFormatEffectiveData getEffective() {
        // This call always throws, so callers must not use it on this class.
        throw new InvalidOperationException("Impl classes don't need GetEffective() method.");
    }

    boolean isFillNotDefined() {
        // A defined fill falls through to the cache, which this class only ever sets to false, so
        // the result is then false.
        if (this.fillFormat.isNotDefined())
            return true;
        if (!this.flagCache.getHasValue())
            this.flagCache = new Nullable<Boolean>(false);
        return this.flagCache.getValue();
    }

    final void resetFormat() {
        // When every field is already at its default, the method returns without bumping the
        // version.
        if (this.fillFormat.isDefault() && this.sketchFormat.isDefault() && PptHelper.doubleEquals(this.width, Double.NaN) && (this.alignment == -1) && (this.style == -1) && (this.joinStyle == -1) && (this.capStyle == -1) && PptHelper.floatEquals(this.miterLimit, Float.NaN) && (this.beginArrowheadStyle == -1) && (this.beginArrowheadLength == -1) && (this.beginArrowheadWidth == -1) && (this.endArrowheadStyle == -1) && (this.endArrowheadLength == -1) && (this.endArrowheadWidth == -1) && (this.dashStyle == -1))
            return;
        this.dashStyle = -1;
        this.width = Double.NaN;
        this.capStyle = -1;
        this.style = -1;
        this.alignment = -1;
        this.joinStyle = -1;
        this.miterLimit = Float.NaN;
        this.beginArrowheadStyle = -1;
        this.endArrowheadStyle = -1;
        this.beginArrowheadWidth = -1;
        this.endArrowheadWidth = -1;
        this.beginArrowheadLength = -1;
        this.endArrowheadLength = -1;
        this.customDashPattern = null;
        this.fillFormat.reset();
        this.sketchFormat.reset();
        // Clearing all fields, including the sub-formats, costs one version bump here.
        incrementVersion();
    }

    final void updateFrom(ILineFormat sourceFormat) {
        // Copying only on a difference leaves the version unchanged when the source already
        // matches.
        if (!equals(sourceFormat)) {
            copyFrom(sourceFormat);
            incrementVersion();
        }
    }

    /**
     * Copies every field, including the dash pattern reference, and delegates to the sub-formats,
     * but does not bump this object's version; updateFrom does that.
     */
    final void copyFrom(ILineFormat sourceFormat) {
        dashStyle = sourceFormat.getDashStyle();
        width = sourceFormat.getWidth();
        capStyle = sourceFormat.getCapStyle();
        style = sourceFormat.getStyle();
        alignment = sourceFormat.getAlignment();
        joinStyle = sourceFormat.getJoinStyle();
        miterLimit = sourceFormat.getMiterLimit();
        beginArrowheadStyle = sourceFormat.getBeginArrowheadStyle();
        endArrowheadStyle = sourceFormat.getEndArrowheadStyle();
        beginArrowheadWidth = sourceFormat.getBeginArrowheadWidth();
        endArrowheadWidth = sourceFormat.getEndArrowheadWidth();
        beginArrowheadLength = sourceFormat.getBeginArrowheadLength();
        endArrowheadLength = sourceFormat.getEndArrowheadLength();
        customDashPattern = sourceFormat.getCustomDashPattern();
        this.fillFormat.copyFrom(sourceFormat.getFillFormat());
        this.sketchFormat.copyFrom(sourceFormat.getSketchFormat());
    }

    final void copyFromEffective(ILineFormatEffectiveData effectiveFormat) {
        this.dashStyle = effectiveFormat.getDashStyle();
        this.width = effectiveFormat.getWidth();
        this.capStyle = effectiveFormat.getCapStyle();
        this.style = effectiveFormat.getStyle();
        this.alignment = effectiveFormat.getAlignment();
        this.joinStyle = effectiveFormat.getJoinStyle();
        this.miterLimit = effectiveFormat.getMiterLimit();
        this.beginArrowheadStyle = effectiveFormat.getBeginArrowheadStyle();
        this.endArrowheadStyle = effectiveFormat.getEndArrowheadStyle();
        this.beginArrowheadWidth = effectiveFormat.getBeginArrowheadWidth();
        this.endArrowheadWidth = effectiveFormat.getEndArrowheadWidth();
        this.beginArrowheadLength = effectiveFormat.getBeginArrowheadLength();
        this.endArrowheadLength = effectiveFormat.getEndArrowheadLength();
        this.customDashPattern = effectiveFormat.getCustomDashPattern();
        // The effective fill and sketch are copied only when their type is defined; otherwise the
        // current sub-formats are kept.
        if (effectiveFormat.getFillFormat().getFillType() != -1) {
            this.fillFormat.copyFromEffective(effectiveFormat.getFillFormat());
        }
        if (effectiveFormat.getSketchFormat().getSketchType() != -1) {
            this.sketchFormat.copyFromEffective(effectiveFormat.getSketchFormat());
        }
        incrementVersion();
    }

    @Override
    public final long getVersion() {
        // Versions are summed as unsigned 32-bit values
        return ((this.version & 0xffffffffL) + (this.fillFormat.getVersion() & 0xffffffffL) & 0xffffffffL)
                + (this.sketchFormat.getVersion() & 0xffffffffL) & 0xffffffffL;
    }

    private void incrementVersion() {
        this.version++;
    }

    /**
     * Returns parent in hierarchy.
     */
    @Override
    public final IParentElement getParent_Immediate() {
        return this.parent;
    }

    /**
     * Returns first found parent element (search by parent chain)
     */
    @Override
    public final IPresentationComponent getParent_IPresentationComponent() {
        // The ancestor lookup is cached after the first non-null result; a null result is looked
        // up again on the next call.
        if (this.presentationComponent == null) {
            IPresentationComponent[] temp_presentationComponent = new IPresentationComponent[]{this.presentationComponent};
            ComponentFactory.findAncestor(IPresentationComponent.class, this.parent, temp_presentationComponent);
            this.presentationComponent = temp_presentationComponent[0];
        }
        return this.presentationComponent;
    }

    @Override
    public boolean equals(Object obj) {
        // Objects that are not ILineFormat are unequal; others are compared field by field through
        // equals(ILineFormat).
        ILineFormat instance = TypeHelper.tryCast(obj, ILineFormat.class);
        if (instance == null) {
            return false;
        }
        return equals(instance);
    }

    @Override
    public int hashCode() {
        // The hash code is Object's identity hash, not derived from the compared fields.
        return super.hashCode();
    }

    @Override
    public String toString() {
        // Only the compound style and the width appear in the text.
        return StringHelper.concat(new String[]{
                "LineFormat: ",
                EnumFormatter.format(LineStyle.class, this.style),
                ", width ",
                DoubleUtils.toInvariantString(this.width)
        });
    }
}

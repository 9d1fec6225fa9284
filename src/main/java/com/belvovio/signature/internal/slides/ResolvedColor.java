/*
 * Works out the colour value a fill or text element actually shows by following a chain of parent
 * containers. A container is built from a parent through inheritFrom, from a colour format through
 * setSourceColor, or empty. resolve then picks the colour from its own source format, the fill
 * descriptor, an inherited format or a theme-level format, depending on who owns that theme
 * format. resolve sets the resolved flag, which getResolvedColorData and getSchemeColorIndex
 * require. equals compares only the resolved colour data.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.util2.TypeHelper;

/// <summary>
/// Resolved color container
/// </summary>
class ResolvedColor {
    /// <summary>
    /// Inherited color data
    /// </summary>
    private ColorValue inheritedColorData = new ColorValue();

    /// <summary>
    /// Resolved color data
    /// </summary>
    private ColorValue resolvedColorData = new ColorValue();

    /// <summary>
    /// Source parent color
    /// </summary>
    private ResolvedColor parentColor = null;

    /// <summary>
    /// Source theme color
    /// </summary>
    private ColorFormat themeColor = null;

    /// <summary>
    /// Inherited color
    /// </summary>
    private ColorFormat inheritedColor = null;

    /// <summary>
    /// Source color container
    /// </summary>
    ColorFormat sourceColorFormat;

    /// <summary>
    /// Slide color format
    /// </summary>
    private ColorFormat slideColorFormat = null;

    /// <summary>
    /// Index of scheme color
    /// </summary>
    private int schemeColorIndex;

    /**
     * The empty constructor skips reset, so schemeColorIndex starts at 0 rather than -1.
     */
    ResolvedColor() {
    }

    ResolvedColor(ResolvedColor source) {
        inheritFrom(source);
    }

    ResolvedColor(ColorFormat format) {
        setSourceColor(format);
    }

    /**
     Resets resolved color data
     */
    final void reset() {
        // Only the source links, the scheme index and the effective format are cleared; the
        // resolved flag and both colour values keep their contents.
        this.parentColor = null;
        this.themeColor = null;
        this.inheritedColor = null;
        this.sourceColorFormat = null;
        this.schemeColorIndex = -1;

        this.effectiveColorFormat = null;
    }

    /**
     Sets the inherited color data from the given value
     */
    final void setInheritedColor(ColorValue value) {
        value.copyTo(this.inheritedColorData);
    }

    /**
     Inherits from specified resolved color
     */
    final void inheritFrom(ResolvedColor source) {
        // The parent's own source format takes precedence as this container's theme colour. So if
        // A has source F and B inherits from A with no source, then C inheriting from B also gets
        // F as its theme colour.
        this.themeColor = source.sourceColorFormat != null ? source.sourceColorFormat : source.themeColor;
        // The parent's slide format, which is recorded during its resolve, becomes the inherited
        // colour, so a child should inherit after the parent is resolved to see it.
        this.inheritedColor = source.slideColorFormat != null ? source.slideColorFormat : source.inheritedColor;
        // Whenever themeColor is non-null, parentColor is also set here, which the theme branches
        // of resolve and getColorDataForSlideWith dereference.
        this.parentColor = source;

        source.inheritedColorData.copyTo(this.inheritedColorData);
    }

    /**
     Inherits from the specified resolved color and updates underlying color container
     */
    final void inheritFrom(ResolvedColor source, ColorFormat format) {
        inheritFrom(source);
        if (format != null) setSourceColor(format);

    }

    /**
     Updates source color with given specified color container
     */
    final void setSourceColor(ColorFormat format) {
        // -1 means that no color type is defined
        if (format.getColorType() != -1) {
            // A format with colour type -1 is ignored, so the inherited sources stay in effect.
            sourceColorFormat = format;
            effectiveColorFormat = format;
        }
    }

    /**
     Resolves color
     */
    final void resolve(IBaseSlide slide, FillDescriptor descriptor) {
        FloatColor floatColor = descriptor.getFillFormat();
        ColorFormat format = descriptor.getColorFormat();
        // Kept so that children inheriting from this container receive the descriptor's format as
        // their inherited colour.
        this.slideColorFormat = format;

        // The order of checks is fixed: an own source colour wins, then the case with no theme
        // colour, then the branches keyed on the theme colour's owner.
        if (this.sourceColorFormat != null) {
            ColorValue color = this.sourceColorFormat.getSlideColor(slide, floatColor);
            color.copyTo(this.resolvedColorData);
            // 3 is the scheme color type
            schemeColorIndex = sourceColorFormat.getColorType() == 3 ? sourceColorFormat.getSchemeColor() : -1;
            effectiveColorFormat = sourceColorFormat;
        } else if (this.themeColor == null) {
            if (floatColor != null) {
                floatColor.toArgb().copyTo(this.resolvedColorData);
                this.sourceColorFormat = format;
                this.effectiveColorFormat = format;
                schemeColorIndex = format != null ? format.getSchemeColor() : -1;
            } else {
                // Without a fill colour, the inherited format is evaluated for the slide if
                // present; otherwise the raw inherited colour data is used.
                ColorValue colorValue = this.inheritedColor != null ? this.inheritedColor.getColorDataForSlide(slide).toArgb() : this.inheritedColorData;
                colorValue.copyTo(this.resolvedColorData);
                schemeColorIndex = this.inheritedColor != null && this.inheritedColor.getColorType() == 3 ? this.inheritedColor.getSchemeColor() : -1;
            }
        } else {
            BaseSlide themeColorSlide = TypeHelper.castOrNull(this.themeColor.getOwner(), BaseSlide.class);
            if (themeColorSlide != null) {
                BaseSlide colorSlideOwner = format == null ? null : TypeHelper.castOrNull(format.getOwner(), BaseSlide.class);
                // The parent is reused when the theme slide is this slide, or when the
                // descriptor's format belongs to the theme slide or its parent slide. The parent
                // must already be resolved, or getResolvedColorData throws.
                if (themeColorSlide == slide || colorSlideOwner != null && (colorSlideOwner == themeColorSlide || colorSlideOwner == themeColorSlide.getParentSlide())) {
                    this.parentColor.getResolvedColorData().copyTo(this.resolvedColorData);
                    schemeColorIndex = this.parentColor.getSchemeColorIndex();
                    effectiveColorFormat = this.parentColor.effectiveColorFormat;
                } else if (floatColor == null || TypeHelper.isInstance(themeColorSlide, Slide.class)) {
                    this.getColorDataForSlide(slide).copyTo(this.resolvedColorData);
                } else {
                    floatColor.toArgb().copyTo(this.resolvedColorData);
                    this.sourceColorFormat = format;
                    this.effectiveColorFormat = format;
                    schemeColorIndex = format != null ? format.getSchemeColor() : -1;
                }
            } else if (TypeHelper.isInstance(this.themeColor.getOwner(), Theme.class)) {
                // A theme-owned colour with no defined type falls back to the fill colour, or else
                // to the inherited colour data.
                if (this.themeColor.getColorType() == -1) {
                    if (floatColor != null) {
                        floatColor.toArgb().copyTo(this.resolvedColorData);
                        this.sourceColorFormat = format;
                        schemeColorIndex = format != null ? format.getSchemeColor() : -1;
                        effectiveColorFormat = format;
                    } else {
                        this.inheritedColorData.copyTo(this.resolvedColorData);
                    }
                } else {
                    this.getColorDataForSlideWith(slide, floatColor).copyTo(this.resolvedColorData);
                }
            } else if (TypeHelper.isInstance(this.themeColor.getOwner(), TextStyle.class)) {
                TextFrameFormat textFrameFormat = TypeHelper.castOrNull(((TextStyle) this.themeColor.getOwner()).getParent_Immediate(), TextFrameFormat.class);
                // Text style colours inside a slide component are evaluated against the slide
                // together with the fill colour.
                if (textFrameFormat != null && TypeHelper.isInstance(textFrameFormat.getParent_IPresentationComponent(), ISlideComponent.class)) {
                    this.getColorDataForSlideWith(slide, floatColor).copyTo(this.resolvedColorData);
                } else {
                    if (floatColor != null) {
                        floatColor.toArgb().copyTo(this.resolvedColorData);
                        this.sourceColorFormat = format;
                        this.effectiveColorFormat = format;
                        schemeColorIndex = format != null ? format.getSchemeColor() : -1;
                    } else {
                        this.getColorDataForSlide(slide).copyTo(this.resolvedColorData);
                    }
                }
            } else if (this.themeColor.getOwner() == null) {
                // A colour with no owner under table style data prefers the fill colour; any other
                // ownerless colour goes through resolveFallback.
                if (TypeHelper.isInstance(this.themeColor.getParent_IPresentationComponent(), TableStyleData.class)) {
                    if (floatColor != null) {
                        floatColor.toArgb().copyTo(this.resolvedColorData);
                        this.sourceColorFormat = format;
                        this.effectiveColorFormat = format;
                        schemeColorIndex = format != null ? format.getSchemeColor() : -1;
                    } else {
                        this.getColorDataForSlide(slide).copyTo(this.resolvedColorData);
                    }
                } else {
                    resolveFallback(floatColor, descriptor, slide);
                }
            }
        }

        // Set even when the theme colour's owner matches none of the branches, in which case
        // resolvedColorData keeps its earlier contents.
        this.resolved = true;
    }

    /**
     * Takes the fill colour with the descriptor's format as the new source when a fill colour
     * exists, and otherwise evaluates the theme colour.
     */
    private void resolveFallback(FloatColor floatColor, FillDescriptor descriptor, IBaseSlide slide) {
        if (floatColor != null) {
            floatColor.toArgb().copyTo(this.resolvedColorData);
            this.sourceColorFormat = descriptor.getColorFormat();
            schemeColorIndex = descriptor.getColorFormat() != null ? descriptor.getColorFormat().getSchemeColor() : -1;
            this.effectiveColorFormat = descriptor.getColorFormat();
        } else {
            this.getColorDataForSlide(slide).copyTo(this.resolvedColorData);
        }
    }

    /**
     Returns color data for slide
     */
    private ColorValue getColorDataForSlide(IBaseSlide slide) {
        return getColorDataForSlideWith(slide, null);
    }

    /**
     Returns color data for slide, using the given float color when the theme color is resolved against the slide
     */
    private ColorValue getColorDataForSlideWith(IBaseSlide slide, FloatColor floatColor) {
        // Scheme colours (type 3) are always evaluated from the theme format and record its scheme
        // index.
        if (this.themeColor.getColorType() == 3) {
            schemeColorIndex = this.themeColor.getSchemeColor();
            this.effectiveColorFormat = this.themeColor;
            return this.themeColor.getSlideColor(slide, floatColor);
        } else if (!this.parentColor.resolved) {
            this.effectiveColorFormat = this.themeColor;
            return this.themeColor.getSlideColor(slide, floatColor);
        } else {
            // Returns the parent's colour data object itself, not a copy.
            this.effectiveColorFormat = this.parentColor.effectiveColorFormat;
            return this.parentColor.getResolvedColorData();
        }
    }

    /**
     Resolved color data
     */
    final ColorValue getResolvedColorData() {
        // Callers must call resolve first.
        if (!this.resolved) throw new InvalidOperationException("Color is not resolved yet.");
        return this.resolvedColorData;
    }

    /**
     Scheme color index
     */
    final int getSchemeColorIndex() {
        if (!this.resolved) throw new InvalidOperationException("Color is not resolved yet.");
        return schemeColorIndex;
    }

    /**
     Effective color format
     */
    private ColorFormat effectiveColorFormat = null;

    final ColorFormat getEffectiveColorFormat() {
        // Before resolution, this throws only when the source format's colour type is -1; it
        // returns the effective format if set, otherwise the source format.
        if (!this.resolved && this.sourceColorFormat.getColorType() == -1)
            throw new InvalidOperationException("Source of color is not defined.");

        return this.effectiveColorFormat == null ? this.sourceColorFormat : this.effectiveColorFormat;
    }

    /**
     Flag specifying whether this container is resolved
     */
    private boolean resolved;

    @Override
    public boolean equals(Object obj) {
        ResolvedColor resolvedColor = TypeHelper.castOrNull(obj, ResolvedColor.class);
        if (resolvedColor == null)
            return false;

        return isSameColor(resolvedColor);
    }

    @Override
    public int hashCode() {
        // Every instance has the same hash code, so equal containers always match, whatever their
        // colour data.
        return 23454;
    }

    final boolean isSameColor(ResolvedColor resolvedColor) {
        if (resolvedColor == null)
            return false;
        // An unresolved container is never equal to anything, including itself.
        if (!this.resolved || !resolvedColor.resolved)
            return false;
        // Only the resolved colour data is compared; scheme index and formats play no part.
        if (!this.resolvedColorData.equals(resolvedColor.resolvedColorData.copy()))
            return false;
        return true;
    }

}

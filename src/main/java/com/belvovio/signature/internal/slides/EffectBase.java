/*
 * Base for shape effects that combine local settings with values inherited from a resolved
 * effective resource. refresh resolves the inherited effect for a class and adds its version to
 * the local component's version in 32-bit unsigned arithmetic. It copies values through copyFrom
 * when that sum differs from the stored version, picks a color format, compares it and the slide
 * theme version with the previous ones, and calls applyTo when any of the three changed.
 * Subclasses supply copyFrom, equalsEffect and applyTo, and equality is delegated to equalsEffect
 * for objects of the effective class.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.util2.TypeHelper;

abstract class EffectBase<TLocalData, TEffectiveData extends EffectBase<TLocalData, TEffectiveData>>
        implements IEffectEffectiveData, ShapeEffect, LineFormatSource {
    private Class<TLocalData> localClass;
    private Class<TEffectiveData> effectiveClass;
    private final VersionedPresentationComponent localComponent;
    ColorFormat colorFormat;
    long version;
    private long themeVersion;

    EffectBase(TLocalData localData, Class<TLocalData> localClass, Class<TEffectiveData> effectiveClass) {
        this.localClass = localClass;
        this.effectiveClass = effectiveClass;
        this.localComponent = (VersionedPresentationComponent) localData;
        // Starts at 0xFFFFFFFF, the highest 32-bit unsigned value, as the stored version before
        // any refresh.
        this.version = 4294967295L;
    }

    @Override
    public String getName() {
        return ObjectUtils.getType(this).getName();
    }

    static IBaseSlide getSlide(VersionedPresentationComponent instance) {
        if (instance == null) {
            return null;
        }
        ISlideComponent slide = TypeHelper.cast(instance.getParent_IPresentationComponent(), ISlideComponent.class);
        return (slide != null ? slide.getSlide() : null);
    }

    @Override
    public final long getVersion() {
        return this.version;
    }

    @Override
    public final int hashCode() {
        // All instances share one hash code, so hashing stays consistent with equals whatever
        // equalsEffect compares.
        return 23454;
    }

    @Override
    public final boolean equals(Object obj) {
        TEffectiveData typedObj = TypeHelper.cast(obj, effectiveClass);
        if (typedObj == null) {
            return false;
        }
        return equalsEffect(typedObj);
    }

    abstract boolean equalsEffect(TEffectiveData data);

    abstract void copyFrom(IMarker marker, TLocalData localData);

    @Override
    public void applyTo(IBaseSlide slide, FillDescriptor parentFormat) {
    }

    final void refresh(Class<TEffectiveData> effectiveClass) {
        // Local data is required; an instance built without it cannot be refreshed.
        if (this.localComponent == null) {
            throw new ArgumentNullException();
        }

        EffectBase effectiveResource = (EffectBase) ConstantResolver.resolveConstant(effectiveClass);
        if (effectiveResource == null) {
            throw new RuntimeException("Cannot get value from the cache.");
        }
        // the effective version combines the local version with the inherited one (32-bit unsigned)
        long combinedVersion = ((this.localComponent.getVersion() & 0xFFFFFFFFL)
                + (effectiveResource.version & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
        // Example: local version 3 and inherited version 0xFFFFFFFE wrap to 1. Values are copied
        // only when that sum differs from the stored version.
        boolean versionChanged = (combinedVersion & 0xFFFFFFFFL) != (this.version & 0xFFFFFFFFL);
        if ((combinedVersion & 0xFFFFFFFFL) != (this.version & 0xFFFFFFFFL)) {
            copyFrom(effectiveResource, (TLocalData) this.localComponent);
        }
        ColorFormat cf1 = SlideColorLookup.getColorFormat(this.localComponent);
        // The local color format wins unless it is missing or has color type -1, in which case the
        // inherited one is used.
        ColorFormat cf2 = (cf1 != null && cf1.getColorType() != -1)
                ? cf1
                : effectiveResource.colorFormat;
        boolean colorChanged = isVersionChanged(cf2, this.colorFormat);
        this.colorFormat = cf2;
        IBaseSlide slide = getSlide(this.localComponent);
        boolean themeChanged = false;
        if (slide != null) {
            long slideThemeVersion = ((LineFormatSource) slide.createThemeEffective()).getVersion();
            themeChanged = ((this.themeVersion & 0xFFFFFFFFL) != (slideThemeVersion & 0xFFFFFFFFL));
            this.themeVersion = slideThemeVersion;
        }
        if (versionChanged || colorChanged || themeChanged) {
            FillDescriptor descriptor = (this.colorFormat != null)
                    ? new FillDescriptor(this.colorFormat.getSlideTransformFor(slide), this.colorFormat)
                    : FillDescriptor.EMPTY;
            applyTo(slide, descriptor);
        }
        // The version is stored last, after any copy and apply, so the next refresh compares
        // against it.
        this.version = combinedVersion;
    }

    static boolean isVersionChanged(VersionedPresentationComponent autoShape, VersionedPresentationComponent effectiveAutoShape) {
        boolean flag = false;
        // Two nulls count as unchanged. One null against a non-null is caught by the reference
        // test before any getVersion call, so it counts as changed.
        if ((autoShape == null) && (effectiveAutoShape == null)) {
            flag = false;
        } else if ((autoShape != effectiveAutoShape) ||
                (autoShape.getVersion() != effectiveAutoShape.getVersion())) {
            flag = true;
        }
        return flag;
    }
}

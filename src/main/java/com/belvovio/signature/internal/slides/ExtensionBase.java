/*
 * Keeps a resolved, effective view of formatting that comes either from its own local component
 * or, when built with a parent, from that parent. It reapplies slide and colour data only when
 * tracked version stamps change. update builds a fresh effective format from the local data and
 * folds its version and the local component's version into one 32-bit stamp. It then compares the
 * colour format, theme version and font scheme with stored copies to decide whether applySlideData
 * and applySlide must run. The static getOrCreate and createEffective look up or build a shared
 * instance in a PresetCache, and fall back to a per-holder instance when none is produced.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.functional.Func2;
import com.belvovio.signature.internal.util2.TypeHelper;

abstract class ExtensionBase<TLocalData, TEffectiveData extends ExtensionBase<TLocalData, TEffectiveData>> extends FormatBase<TLocalData, TEffectiveData> implements LineFormatSource {
    /**
     * Null for instances built from a parent, which makes update delegate upward instead of
     * reading it.
     */
    private VersionedPresentationComponent localData;
    LineFormatSource parent;
    ColorFormat colorFormat;
    private long version;
    private long fontScaleVersion;
    private long colorSchemeVersion;
    private FontScheme fontScheme;
    private PresetCache effectiveCache = null;

    /**
     * Starting both stamps at 0xffffffff means the first update sees a change unless the computed
     * stamp happens to equal that value.
     */
    ExtensionBase(TLocalData localData) {
        this.localData = (VersionedPresentationComponent)localData;
        version = 0xffffffffL;
        fontScaleVersion = 0xffffffffL;
    }

    /**
     * Only version is primed here; fontScaleVersion keeps its default of 0, and update casts this
     * parent to ExtensionBase before delegating.
     */
    ExtensionBase(LineFormatSource parent) {
        this.parent = parent;
        version = 0xffffffffL;
    }

    final TLocalData getLocalData() { return (TLocalData)localData; }

    final IBaseSlide getSlide2() {
        return findSlide(localData);
    }

    /**
     * Returns a slide only when the component's parent is an ISlideComponent, and null when there
     * is no component or the parent is of another kind.
     */
    static IBaseSlide findSlide(VersionedPresentationComponent localData) {
        if (localData == null) {
            return null;
        }

        ISlideComponent slideComponent = TypeHelper.tryCast(localData.getParent_IPresentationComponent(), ISlideComponent.class);
        return (slideComponent != null) ? slideComponent.getSlide() : null;
    }

    @Override
    public final long getVersion() {
        return version;
    }

    final ColorFormat getColorFormat() {
        return colorFormat;
    }

    /**
     * Hook that subclasses can override to force a reapply; it receives whether the version stamp
     * changed, and the default reports no extra change.
     */
    boolean checkExtraChange(boolean updated) {
        return false;
    }

    /**
     * Needs either a parent or local data; with neither it throws ArgumentNullException.
     */
    final void update(Class<TEffectiveData> cls) {
        if (parent != null) {
            ((ExtensionBase<TLocalData, TEffectiveData>)parent).update(cls);
        } else if (localData == null) {
            throw new ArgumentNullException();
        } else {
            TEffectiveData effectLocalData = ElementSizeProvider.createFormat(cls, getLocalData());

            // Versions are summed as unsigned 32-bit values.
            long newVersion = (localData.getVersion()) & 0xffffffffL;
            // Uses the effective object's parent version when it has a parent, otherwise its own
            // version.
            newVersion += (((effectLocalData.parent == null) ? effectLocalData.getVersion() : effectLocalData.parent.getVersion()) & 0xffffffffL);
            // Worked example: a local version of 0xFFFFFFFF plus an effective version of 2 gives
            // 0x100000001, which the mask wraps to 1.
            newVersion &= 0xffffffffL;

            boolean updated = newVersion != version;
            if (newVersion != version) {
                applyLocalData(effectLocalData, getLocalData());
            }

            // The three checks below are evaluated separately, not inside one short-circuit
            // condition, because each also refreshes stored state (colorFormat,
            // colorSchemeVersion) that must be updated on every call.
            boolean extraUpdated = checkExtraChange(updated);

            boolean colorChanged = updateColorFormat(effectLocalData);
            boolean isThemeChanged = hasThemeChanged();

            if (updated || extraUpdated || colorChanged || isThemeChanged) {
                IBaseSlide slide = getSlide2();
                // With no colour format, FillDescriptor.EMPTY is passed in place of a descriptor.
                applySlideData(slide, (colorFormat != null) ? new FillDescriptor(colorFormat.getSlideTransformFor(slide), colorFormat) : FillDescriptor.EMPTY);
            }

            // hasFontSchemeChanged comes first in the condition, so it always runs and refreshes
            // fontScheme and fontScaleVersion.
            if (hasFontSchemeChanged() || updated || extraUpdated) {
                applySlide(getSlide2());
            }

            // Stored last, so if an apply step throws, the old stamp remains and the next update
            // sees the change again.
            version = newVersion;
        }
    }


    /**
     * A colour found for the local data wins unless its colour type is -1, in which case the
     * effective data's colour is used; the choice is stored and the return value reports whether
     * it differs from the previous one.
     */
    final boolean updateColorFormat(TEffectiveData effectLocalData) {
        ColorFormat cf = ColorFormatLookup.find(localData);
        ColorFormat pc = (cf != null && cf.getColorType() != -1) ? cf : effectLocalData.colorFormat;
        boolean isVersionChanged = isVersionChanged(pc, colorFormat);
        colorFormat = pc;
        return isVersionChanged;
    }

    /**
     * Reports no change for EffectiveTheme instances and when there is no slide; otherwise it
     * compares the low 32 bits of the theme version, so with colorSchemeVersion starting at 0 the
     * first call reports a change unless the theme version is 0.
     */
    private boolean hasThemeChanged() {
        if (TypeHelper.isOfType(this, EffectiveTheme.class)) {
            return false;
        }
        if (getSlide2() == null) {
            return false;
        }
        long newVersion = ((LineFormatSource)getSlide2().createThemeEffective()).getVersion();
        boolean updated = (colorSchemeVersion & 0xffffffffL) != (newVersion & 0xffffffffL);
        colorSchemeVersion = newVersion;
        return updated;
    }

    /**
     * Unlike the theme check, a missing slide returns true, so applySlide runs on every update
     * while there is no slide; a missing font scheme counts as version 0.
     */
    private boolean hasFontSchemeChanged() {
        if (TypeHelper.isOfType(this, EffectiveTheme.class)) {
            return false;
        }
        if (getSlide2() == null) {
            return true;
        }
        FontScheme fs = ((EffectiveTheme)getSlide2().createThemeEffective()).getFontSchemeModel();
        long newFontScaleVersion = (fs != null) ? fs.getSchemeVersion() : 0;

        boolean updated = fontScheme != fs || (fontScaleVersion & 0xffffffffL) != (newFontScaleVersion & 0xffffffffL);
        fontScheme = fs;
        fontScaleVersion = newFontScaleVersion;
        return updated;
    }

    /**
     * Two nulls give false; when exactly one is null the references differ, so the second clause
     * returns true before any getVersion call on a null.
     */
    static boolean isVersionChanged(VersionedPresentationComponent oldObj, VersionedPresentationComponent newObj) {
        return (newObj != null || oldObj != null) && (newObj != oldObj || (newObj.getVersion() != oldObj.getVersion()));
    }

    /**
     * The one-element array acts as an in-out slot: once it is filled, that instance is returned
     * on every later call.
     */
    static <TEffectiveData extends ExtensionBase, TLocalData> TEffectiveData getOrCreate(Class<TEffectiveData> cls, TEffectiveData[] effectiveHolder, TLocalData localData, Func2<TLocalData, TEffectiveData, TEffectiveData> func) {
        if (effectiveHolder[0] == null) {
            TEffectiveData effect = createEffective(cls, localData, func);
            // A shared cached instance is returned without being kept in the holder.
            if (effect != null) {
                return effect;
            }
            // Reached only when no shared instance was produced; func then receives null as its
            // effective-data argument.
            effectiveHolder[0] = func.invoke(localData, null);
        }
        return effectiveHolder[0];
    }

    /**
     * Returns null when the local data is not a PVIObject, has no slide or presentation, or fails
     * the caching conditions below.
     */
    static <TEffectiveData extends ExtensionBase, TLocalData> TEffectiveData createEffective(Class<TEffectiveData> cls, TLocalData localData, Func2<TLocalData, TEffectiveData, TEffectiveData> func) {
        PVIObject pviObj = TypeHelper.tryCast(localData, PVIObject.class);
        if (pviObj == null || pviObj.getSlide() == null) {
            return null;
        }

        if (pviObj.getPresentation() == null) {
            return null;
        }

        TEffectiveData effectiveData = ElementSizeProvider.createFormat(cls, localData);
        boolean allowCache = effectiveData.getLocalData() != null &&
                !pviObj.hasValue() &&
                !ElementSizeProvider.isParagraphOrCellFormat(pviObj) &&
                !ElementSizeProvider.isFormatSupported(pviObj);
        ExtensionBase cached = null;
        if (allowCache) {
            ColorFormat cf = ColorFormatLookup.find(pviObj);
            ColorFormat pc = (cf != null && cf.getColorType() != -1) ? cf : effectiveData.getColorFormat();

            FloatColor colorEffect = pc != null ? pc.getSlideTransformFor((IBaseSlide)pviObj.getSlide()) : null;
            PresetCache cache = effectiveData.getCache();
            CacheKey key = new CacheKey();
            key.bits = effectiveData.getVersion();
            key.color = pc;
            key.effect = colorEffect;
            // Copies of the key are used for both lookup and insert, so the key object built here
            // is not itself stored in the cache.
            cached = (ExtensionBase) cache.find(key.copy());

            if (cached == null) {
                FillDescriptor pds = (pc != null) ? new FillDescriptor(colorEffect, pc) : FillDescriptor.EMPTY;
                cached = func.invoke(localData, effectiveData);
                cached.applySlideData(cached.getSlide2(), pds);
                cached.applySlide(cached.getSlide2());
                // Java binds + tighter than &, so this is (version + 1) masked to 32 bits; an
                // effective version of 0xFFFFFFFF yields 0.
                cached.version = (effectiveData.getVersion() & 0xffffffffL) + 1 & 0xffffffffL;
                cache.add(key.copy(), cached);
            }
        }

        return (TEffectiveData) cached;
    }

    /**
     * Creates the cache on the first call and returns the same instance after that.
     */
    PresetCache getCache() {
        return (effectiveCache != null) ? effectiveCache : (effectiveCache = new PresetCache());
    }
}

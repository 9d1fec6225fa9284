/*
 * Keeps a resolved copy of a component's formatting up to date and shares such copies through the
 * presentation's effective data cache. An instance is either bound to a local component, whose
 * data the abstract createEffectiveFromLocal turns into an effective object, or bound to a source
 * EffectiveData that refresh defers to. refresh uses the presentation's resolve mode, its flags
 * and summed component versions to decide whether to copy or reapply data. It then re-resolves
 * colors when data, color format or theme changed, and fonts when data or the font scheme changed.
 * getOrCreateEffective borrows a temporary instance from the cache and prepares it with
 * tryPrepareEffective, then finds a matching shared instance or builds and registers one before
 * releasing the temporary.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;

public abstract class AccessibleEffectiveData<TLocalData, TEffectiveData extends AccessibleEffectiveData<TLocalData, TEffectiveData>>
        extends com.belvovio.signature.internal.c.a.s.BaseEffectiveData<TLocalData, TEffectiveData> implements com.belvovio.signature.internal.c.a.s.EffectiveData {
    /**
     * The local component this instance derives from; it is null when the instance was built with
     * a null local or from a source.
     */
    private IVersionedComponent component;
    /**
     * When set, refresh only asks this source to update its own cache and leaves this instance's
     * fields untouched.
     */
    com.belvovio.signature.internal.c.a.s.EffectiveData source;
    private boolean  fromLocal;
    /**
     * Last result of createCachedEffective; refresh compares its version with the fresh one to
     * decide whether to copy again.
     */
    private TEffectiveData cachedEffective;
    com.belvovio.signature.internal.c.a.s.ColorFormat colorFormat;
    /**
     * Versions are unsigned 32-bit values held in a long and are compared after masking with
     * 0xFFFFFFFF.
     */
    private long version;
    private long fontSchemeVersion;
    private long themeVersion;
    private com.belvovio.signature.internal.c.a.s.FontScheme fontScheme;
    /**
     * Drawn from the shared counter for each instance built from local data.
     */
    private long instanceId;

    AccessibleEffectiveData(TLocalData local) {
        // The counter is static shared state, so the increment and the read happen under its lock
        // and two threads cannot draw the same id.
        synchronized (EffectiveDataCounter.getSyncRoot()) {
            EffectiveDataCounter.setLastInstanceId(EffectiveDataCounter.getLastInstanceId() + 1);
            instanceId = EffectiveDataCounter.getLastInstanceId();
        }
        this.component = (IVersionedComponent) local;
        // 0xFFFFFFFF is also what refresh stores when the resolve mode isn't 0; in mode 0 the
        // first refresh copies unless the summed version happens to equal it.
        this.version = 0xFFFFFFFFL;
        this.fontSchemeVersion = 0xFFFFFFFFL;
        this.fromLocal = false;
    }

    AccessibleEffectiveData(com.belvovio.signature.internal.c.a.s.EffectiveData baseEd) {
        this.source = baseEd;
        this.version = 0xFFFFFFFFL;
        this.fromLocal = false;
    }

    final TLocalData getLocalData() {
        return (TLocalData) component;
    }

    /**
     * Returns null when there is no component or its parent is not a slide component; themeChanged
     * and fontSchemeChanged treat null as "no slide to read a theme from".
     */
    final com.belvovio.signature.internal.c.a.s.IBaseSlide findSlide() {
        if (this.component == null) {
            return null;
        }
        com.belvovio.signature.internal.c.a.s.ISlideComponent sc = com.belvovio.signature.internal.c.a.s.internal.operators.Operators.castAs(this.component.getParent_IPresentationComponent(), com.belvovio.signature.internal.c.a.s.ISlideComponent.class);
        return sc != null ? sc.getSlide() : null;
    }

    @Override
    public final long getActualVersion() {
        return this.version;
    }

    @Override
    public final long getInstanceId() {
        return this.instanceId;
    }

    abstract TEffectiveData createDefaultEffective();

    abstract TEffectiveData createEffectiveFromLocal(TLocalData local);

    final com.belvovio.signature.internal.c.a.s.ColorFormat getColorFormat() {
        return colorFormat;
    }

    TEffectiveData createCachedEffective(TLocalData local) {
        return null;
    }

    final void setLocalData(TLocalData local) {
        component = (IVersionedComponent) local;
    }

    @Override
    public final void updateCache() {
        refresh();
    }

    private boolean hasNoLocalData(TEffectiveData effective) {
        return effective.getLocalData() == null;
    }

    private boolean isInPresentation(IVersionedComponent localData) {
        return com.belvovio.signature.internal.c.a.s.ms.System.ObjectExtensions.referenceEquals(
                ((com.belvovio.signature.internal.c.a.s.Presentation) component.getParent_IPresentationComponent().getPresentation()).defaultComponent,
                localData);
    }

    /**
     * Only resolve mode 1 can match. A nonzero mode implies the component, its parent and the
     * presentation all exist, so the early return keeps presentationFlag from dereferencing a
     * missing one.
     */
    private boolean isOwnSlideMatch(int presentationVersion) {
        if (presentationVersion != 1)
            return false;

        return presentationFlag(1) && isInPresentation(component);
    }

    /**
     * Needs mode 1, presentation flag 0, an effective object with no local data, and the component
     * being the presentation's default component.
     */
    private boolean isSlideMatchWithData(int presentationVersion, TEffectiveData effectiveData) {
        if (presentationVersion != 1)
            return false;

        return presentationFlag(0) && hasNoLocalData(effectiveData) && isInPresentation(component);
    }

    /**
     * Returns 0 when there is no component, parent or presentation, or when the parent is a slide
     * without an owner; otherwise returns the presentation's resolve mode.
     */
    private int getPresentationVersion() {
        if (this.component == null) return 0;
        com.belvovio.signature.internal.c.a.s.IPresentationComponent pc = component.getParent_IPresentationComponent();
        if ((com.belvovio.signature.internal.c.a.s.internal.operators.Operators.castAs(pc, com.belvovio.signature.internal.c.a.s.BaseSlide.class)) != null && ((com.belvovio.signature.internal.c.a.s.BaseSlide) (com.belvovio.signature.internal.c.a.s.internal.operators.Operators.castAs(pc, com.belvovio.signature.internal.c.a.s.BaseSlide.class))).getOwner() == null) {
            return 0;
        }
        return ((pc == null) || (pc.getPresentation() == null)) ? 0 : ((com.belvovio.signature.internal.c.a.s.Presentation) pc.getPresentation()).getResolveMode();
    }

    private boolean presentationFlag(int version) {
        return ((com.belvovio.signature.internal.c.a.s.Presentation) component.getParent_IPresentationComponent().getPresentation()).hasFlag(version);
    }

    /**
     * Throws ArgumentNullException when neither a source nor a component is set. With a source, it
     * only forwards to the source's updateCache.
     */
    final void refresh() {
        AccessibleEffectiveData emptyData = this;
        if (this.source != null) {
            this.source.updateCache();
        } else if (this.component == null)
            throw new ArgumentNullException();
        else {
            TEffectiveData actualData = this.fromLocal ? createDefaultEffective() : createEffectiveFromLocal(
                    (TLocalData) this.component);
            boolean dataChanged = false;
            long newVersion = 0;
            // Both slide matches need mode 1, so in mode 0 control always reaches the version-sum
            // branch.
            int currentPresentationVersion = getPresentationVersion();
            boolean isOwnSlideMatch = isOwnSlideMatch(currentPresentationVersion);

            boolean isSlideMatchWithData = isSlideMatchWithData(currentPresentationVersion, actualData);
            // When both matches hold, copyFrom gets null and font resolution is skipped further
            // down.
            boolean shortCircuit = isSlideMatchWithData && isOwnSlideMatch;
            if (shortCircuit) {
                copyFrom(null);
            } else {
                if (isOwnSlideMatch) {
                    dataChanged = true;
                    copyFrom(actualData);
                } else {
                    if (isSlideMatchWithData) {
                        dataChanged = true;
                        // The data is reapplied from the component itself rather than copied from
                        // actualData.
                        hasLocalData((TLocalData) this.component);
                        applyData((TLocalData) this.component);
                        matchesLocal((TLocalData) this.component, false);
                    } else {
                        // else only if something changed at all
                        long actualDataSourceVersion = (long) (this.component.getVersion() & 0xFFFFFFFFL) + (long) ((actualData.source == null ? actualData.getActualVersion() : actualData.source.getActualVersion()) & 0xFFFFFFFFL);
                        // The component's version plus the version of actualData, or of its source
                        // when it has one, wrapped to 32 bits: 3 and 5 give 8, while 0xFFFFFFFF
                        // and 2 give 1. In mode 1 the copy runs even when the sum is unchanged.
                        newVersion = (actualDataSourceVersion & 0xFFFFFFFFL);
                        if ((newVersion & 0xFFFFFFFFL) != (this.version& 0xFFFFFFFFL) ||  currentPresentationVersion == 1) {
                            dataChanged = true;
                            copyFrom(actualData);
                            hasLocalData((TLocalData) this.component);
                            applyData((TLocalData) this.component);
                            matchesLocal((TLocalData) this.component, false);
                        }
                    }
                }
            }

            // The base version returns null, so this section only acts for subclasses that
            // override createCachedEffective.
            @SuppressWarnings("unchecked") TEffectiveData effectiveData = (TEffectiveData) this.createCachedEffective((TLocalData) component);
            // update cached effective data, if we have one
            if (effectiveData != null) {
                // Copies when data changed, when nothing was cached before, or when the cached and
                // fresh versions differ; the fresh one is stored either way.
                if (dataChanged || cachedEffective == null
                        || (effectiveData.getActualVersion()& 0xFFFFFFFFL) != (cachedEffective.getActualVersion()& 0xFFFFFFFFL)) {
                    copyFrom(effectiveData);
                    dataChanged = true;
                }
            }
            cachedEffective = effectiveData;
            //end cached data section

            // update to copy the color format of the source
            boolean colorFormatChanged = updateColorFormat(actualData);

            // did the theme get updated and we need to apply it?
            boolean themeChanged = themeChanged();
            // themeChanged was evaluated on its own line, so its stored theme version is refreshed
            // every time and not only when the earlier tests failed.
            if (dataChanged || colorFormatChanged || themeChanged) {
                com.belvovio.signature.internal.c.a.s.IBaseSlide slide = findSlide();
                // The resolver gets a null color when no color format was found.
                com.belvovio.signature.internal.c.a.s.ResolvedColor color = (colorFormat != null) ? colorFormat.resolveColor(slide) : null;
                com.belvovio.signature.internal.c.a.s.StyleResolver resolver = new com.belvovio.signature.internal.c.a.s.StyleResolver(color, colorFormat);
                resolveStyledColors(slide, resolver);
            }

            // fontSchemeChanged is called first so its stored scheme and version update even when
            // dataChanged is already true.
            if (fontSchemeChanged() || dataChanged) {
                if (!shortCircuit) {
                    resolveFontDatas(findSlide());
                }
            }
            // In mode 0 newVersion always holds the sum computed above; any other mode stores
            // 0xFFFFFFFF.
            version = currentPresentationVersion == 0 ? newVersion : 0xFFFFFFFFL;
        }
    }

    /**
     * The component's own color format wins unless it is null or its color type is -1; in that
     * case actualData's format is used.
     */
    final boolean updateColorFormat(TEffectiveData actualData) {
        com.belvovio.signature.internal.c.a.s.ColorFormat actualColorFormat =
                ColorFormatHelper.findColorFormat(this.component);
        actualColorFormat = actualColorFormat != null && actualColorFormat.getColorType() != -1 ?
                actualColorFormat : actualData.colorFormat;
        boolean colorFormatChanged = isVersionDifferent(actualColorFormat, this.colorFormat);
        this.colorFormat = actualColorFormat;
        return colorFormatChanged;
    }

    /**
     * Returns false for theme data itself and when there is no slide. Otherwise it records the
     * theme's current version, so each change is reported once.
     */
    private boolean themeChanged() {
        if (com.belvovio.signature.internal.c.a.s.internal.operators.Operators.isInstance(this, ThemeEffectiveData.class))
            return false;
        if (this.findSlide() == null) return false;
        long actualThemeVersion = ((com.belvovio.signature.internal.c.a.s.EffectiveData) this.findSlide().createThemeEffective()).getActualVersion();
        boolean themeVersionChanged = (themeVersion & 0xFFFFFFFFL) != (actualThemeVersion & 0xFFFFFFFFL);
        themeVersion = actualThemeVersion;
        return themeVersionChanged;
    }

    /**
     * Returns true when there is no slide. A missing scheme counts as version 0, and a different
     * scheme object counts as changed even at an equal version.
     */
    private boolean fontSchemeChanged() {
        if (com.belvovio.signature.internal.c.a.s.internal.operators.Operators.isInstance(this, ThemeEffectiveData.class))
            return false;
        com.belvovio.signature.internal.c.a.s.IBaseSlide slide = this.findSlide();
        if (slide == null) return true;
        ThemeEffectiveData theme = (ThemeEffectiveData) slide.createThemeEffective();
        com.belvovio.signature.internal.c.a.s.FontScheme actualFontScheme = theme.getFontScheme();
        long actualFontSchemeVersion = actualFontScheme != null ? actualFontScheme.getSchemeVersion() : 0;
        boolean fontSchemeChanged = (this.fontScheme != actualFontScheme) || (fontSchemeVersion & 0xFFFFFFFFL) != (actualFontSchemeVersion & 0xFFFFFFFFL);
        this.fontScheme = actualFontScheme;
        this.fontSchemeVersion = actualFontSchemeVersion;
        return fontSchemeChanged;
    }

    /**
     * Both null gives false, and so does the same reference with an equal version. Different
     * references give true even at equal versions, and exactly one null gives true because the
     * reference test fails before getVersion is called.
     */
    static boolean isVersionDifferent(
            com.belvovio.signature.internal.c.a.s.IVersionedComponent item1,
            com.belvovio.signature.internal.c.a.s.IVersionedComponent item2) {
        // if both null, they are not different...
        boolean isVersionDifferent;
        if (item2 == null && (item1 == null)) {
            isVersionDifferent = false;
            // if one is null, they are different... if between items both, their versions must be compared
        } else if (item2 == item1 && item2.getVersion() == item1.getVersion()) {
            isVersionDifferent = false;
        } else {
            isVersionDifferent = true;
        }

        return isVersionDifferent;
    }

    /**
     * Needs a PVIObject with a slide, a presentation and a nonzero caching mode; a
     * NullPointerException inside these checks also yields false.
     */
    final boolean isValidLocal(TLocalData localData) {
        com.belvovio.signature.internal.c.a.s.PVIObject pviObject =
                com.belvovio.signature.internal.c.a.s.internal.operators.Operators.castAs(localData, com.belvovio.signature.internal.c.a.s.PVIObject.class);
        try {
            if ((pviObject == null) || (pviObject.getSlide() == null) || (pviObject.getPresentation() == null) ||
                    (pviObject.getPresentation().getCachingMode() == 0))
                // cannot have effective data on unslidy boys...
                return false;

        } catch (NullPointerException e) {
            return false;
        }
        // it is a valid object...
        return true;
    }

    /**
     * Returns null when localData is not valid, or when preparation fails and the fallback does
     * not apply.
     */
    final TEffectiveData getOrCreateEffective(
            TLocalData localData,
            EffectiveDataCache.CreateEmptyEffective<TEffectiveData> createEmptyEffective, int compatibilityMode) {
        if (!isValidLocal(localData)) return null;

        com.belvovio.signature.internal.c.a.s.PVIObject pviObject =
                com.belvovio.signature.internal.c.a.s.internal.operators.Operators.castAs(localData, com.belvovio.signature.internal.c.a.s.PVIObject.class);

        TEffectiveData tempData = pviObject.getPresentation().getEffectiveDataCache()
                .acquireTemporary(createEmptyEffective);

        // Single-element arrays act as out parameters for tryPrepareEffective.
        Object[] tmpEffectiveV = new Object[] { null };
        com.belvovio.signature.internal.c.a.s.StyleResolver[] resolverV = new com.belvovio.signature.internal.c.a.s.StyleResolver[] { null };
        TEffectiveData actualData = null;
        // When preparation succeeds, instances are shared by style: an existing match is returned,
        // or a new one is built from the prepared data and registered under the same key.
        if (tempData.tryPrepareEffective(localData, tmpEffectiveV, resolverV)) {
            TEffectiveData tmpEffective = (TEffectiveData) tmpEffectiveV[0];
            com.belvovio.signature.internal.c.a.s.StyleResolver resolver = resolverV[0];
            actualData = (TEffectiveData) pviObject.getPresentation().getEffectiveDataCache().
                    findByStyle(pviObject, tmpEffective, resolver);
            if (actualData == null) {
                actualData = createEmptyEffective.invoke();
                actualData.setLocalData(localData);
                actualData.applyFrom((TEffectiveData) tmpEffective, resolver);
                pviObject.getPresentation().getEffectiveDataCache()
                        .addByStyle(pviObject, (TEffectiveData) tmpEffectiveV[0], resolver, actualData);
            }
        } else if (compatibilityMode != 0) {
            // This fallback applies only in a nonzero compatibility mode with caching mode 2, and
            // matches by equality instead of by style.
            if (pviObject.getPresentation().getCachingMode() == 2) {
                tempData.reinitialize(localData);
                actualData = (TEffectiveData) pviObject.getPresentation().getEffectiveDataCache()
                        .findEqual(tempData);
                if (actualData == null) {
                    actualData = createEmptyEffective.invoke();
                    actualData.setLocalData(localData);
                    // Reads this instance's own component, not localData's. Mode 2 forces a full
                    // refresh.
                    if (this.getPresentationVersion() != 0 || compatibilityMode == 2)
                        actualData.refresh();
                    else
                        actualData.applyFrom(tempData, resolverV[0]);
                    pviObject.getPresentation().getEffectiveDataCache().addEqual(actualData);
                }
            }
        }
        // Unbinding before release runs on every path, including when null is returned, so the
        // pooled temporary does not keep localData.
        tempData.setLocalData(null);
        pviObject.getPresentation().getEffectiveDataCache().releaseTemporary(tempData);
        return actualData;
    }

    /**
     * Resets both out values first. Returns false in any nonzero resolve mode, before this
     * instance is bound to localData.
     */
    boolean tryPrepareEffective(TLocalData localData, Object[] actualDataV,
            com.belvovio.signature.internal.c.a.s.StyleResolver[] resolverV) {
        com.belvovio.signature.internal.c.a.s.PVIObject pviObject =
                com.belvovio.signature.internal.c.a.s.internal.operators.Operators.castAs(localData, com.belvovio.signature.internal.c.a.s.PVIObject.class);

        actualDataV[0] = null;
        resolverV[0] = null;
        if (getPresentationVersion() != 0)
            return false;

        // Binds this instance to localData; getOrCreateEffective unbinds it again afterwards.
        setLocalData(localData);
        actualDataV[0] = createEffectiveFromLocal(localData);
        // The color format is chosen by the same rule as in updateColorFormat.
        com.belvovio.signature.internal.c.a.s.ColorFormat localColorFormat = ColorFormatHelper.findColorFormat(pviObject);

        localColorFormat = localColorFormat != null && localColorFormat.getColorType() != -1 ?
                localColorFormat : ((TEffectiveData) actualDataV[0]).getColorFormat();
        resolverV[0] = new com.belvovio.signature.internal.c.a.s.StyleResolver(localColorFormat != null ? localColorFormat.resolveColor(pviObject.getSlide()) : null, localColorFormat);

        // The resolver is already filled in here, even when preparation then fails.
        if (((TEffectiveData) actualDataV[0]).getLocalData() == null || pviObject.getCacheState().isUncacheable() || hasLocalData(
                localData) || matchesLocal(localData, true))
            return false;
        return true;
    }

    /**
     * Resets the version to 0xFFFFFFFF first so refresh starts from the initial state.
     */
    void reinitialize(TLocalData localData) {
        this.version = 0xFFFFFFFFL;
        resetDefaults();
        setLocalData(localData);
        refresh();
    }

    @SuppressWarnings("unchecked") void applyFrom(TEffectiveData effective,
            com.belvovio.signature.internal.c.a.s.StyleResolver resolver) {
        copyFrom(effective);
        resolveStyledColors(findSlide(), resolver);
        resolveFontDatas(findSlide());
        // The version becomes one past the source's, wrapped to 32 bits: 7 gives 8, and 0xFFFFFFFF
        // gives 0.
        version = (effective.getActualVersion()& 0xFFFFFFFFL) + 1 & 0xFFFFFFFFL;
    }

}

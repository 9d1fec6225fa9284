package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.util2.TypeHelper;

/// <summary>
/// Represents a slide theme.
/// </summary>
public abstract class Theme implements ITheme, IChildComponent, IVersioned {
    private ParentNode parentNode;
    private IPresentationComponent presentationParent;
    private EffectiveTheme effectiveData;

    Theme(ParentNode parent) {
        parentNode = parent;
    }

    /// <summary>
    /// Gets the color scheme for this theme.
    /// </summary>
    @Override
    abstract public IColorScheme getColorScheme();

    /// <summary>
    /// Gets the font scheme for this theme.
    /// </summary>
    @Override
    abstract public IFontScheme getFontScheme();

    /// <summary>
    /// Gets the format scheme for this theme.
    /// </summary>
    @Override
    abstract public IFormatScheme getFormatScheme();

    /**
     * Gets the presentation object which contains current entity.
     *
     * @return Presentation object.
     */
    @Override
    public final IPresentation getPresentation() {
        // Returns null when no presentation component is found above this theme.
        return this.getParent_IPresentationComponent() != null
                ? this.getParent_IPresentationComponent().getPresentation()
                : null;
    }

    @Override
    public final IThemeEffectiveData getEffective() {
        return getEffectiveData();
    }

    /**
     * Created on first use. update runs on every call, so a cached instance is refreshed before it
     * is returned.
     */
    final EffectiveTheme getEffectiveData() {
        if (effectiveData == null) {
            effectiveData = new EffectiveTheme(this);
        }
        effectiveData.update();
        return effectiveData;
    }

    /**
     * Dropping the cache makes the next getEffectiveData build a new EffectiveTheme.
     */
    final void clearEffectiveData() {
        effectiveData = null;
    }

    /**
     * Gets the parent object of this object in the object model hierarchy.
     *
     * @return Parent object of this object.
     */
    @Override
    public final ParentNode getParent_Immediate() {
        return parentNode;
    }

    @Override
    final public IPresentationComponent getParent_IPresentationComponent() {
        // A found ancestor is cached. If none is found the field stays null and the search repeats
        // on every call.
        if (presentationParent == null) {
            IPresentationComponent[] tmp = new IPresentationComponent[]{presentationParent};
            ComponentFactory.findAncestor(IPresentationComponent.class, parentNode, tmp);
            presentationParent = tmp[0];
        }
        return presentationParent;
    }

    @Override
    abstract public long getVersion();

    static IThemeManager resolveThemeManager(IThemeable themeHolder) {
        // Master themeables are checked before override themeables. Any other holder reaches
        // Debug2.fail and gets null.
        if (TypeHelper.is(themeHolder, IMasterThemeable.class)) {
            return ((IMasterThemeable) themeHolder).getThemeManager();
        } else if (TypeHelper.is(themeHolder, IOverrideThemeable.class)) {
            return ((IOverrideThemeable) themeHolder).getThemeManager();
        }
        Debug2.fail("");
        return null;
    }
}

/*
 * Theme manager for elements that can override an inherited theme. It owns an OverrideTheme
 * created in the constructor. It resolves its color map state from its own map when that map is
 * enabled, and from the theme source's manager otherwise. Extra color schemes are applied both to
 * the override theme data and to the color map. The themeable ancestor is found by search and
 * cached once found.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;

public abstract class BaseOverrideThemeManager extends BaseThemeManager implements IOverrideThemeManager {
    abstract IThemeable getThemeSource();

    private OverrideTheme overrideTheme;
    private IThemeable themeable;

    @Override
    public final IOverrideTheme getOverrideTheme() {
        return this.overrideTheme;
    }

    @Override
    public final void setOverrideTheme(IOverrideTheme value) {
        // The replacement must be non-null and belong to the same presentation as the current
        // override theme. The null test comes first, so getPresentation is never called on null.
        if (value == null || value.getPresentation() != this.overrideTheme.getPresentation()) {
            throw new ArgumentException("Assined theme must be from the same presentation and must not be null.");
        }

        this.overrideTheme = (OverrideTheme) value;
    }

    final IThemeable getThemeable() {
        // The result is cached only when found; a null result is searched for again on the next
        // call.
        if (this.themeable == null) {
            IThemeable[] tempOut_NInterface = new IThemeable[1];
            AncestorSearch.findAncestor(IThemeable.class, this.getParent_Immediate(), tempOut_NInterface);
            this.themeable = tempOut_NInterface[0];
        }

        return this.themeable;
    }

    @Override
    ColorMap2 getThemeState() {
        // Uses its own map when enabled; otherwise the state is inherited, falling back to
        // defaultState when there is no theme source.
        return this.getColorMap().isEnabled() ? this.getColorMap() : this.getInheritedThemeState();
    }

    private ColorMap2 getInheritedThemeState() {
        return this.getThemeSource() != null ? ((BaseThemeManager)Theme.resolveThemeManager(this.getThemeSource())).getThemeState() : defaultState;
    }

    @Override
    public final IThemeEffectiveData createThemeEffective() {
        return this.overrideTheme.getEffective();
    }

    @Override
    public final boolean isOverrideThemeEnabled() {
        // Enabled means the override theme is not empty.
        return !this.overrideTheme.isEmpty();
    }

    @Override
    public final void applyColorScheme(IExtraColorScheme colorScheme) {
        this.overrideTheme.getThemeData().setColorScheme((ColorScheme)colorScheme.getColorScheme());
        // The table is set from the scheme's color data table whether or not the map is enabled;
        // when the map is enabled it is set again, this time from the color data itself.
        this.getColorMap().setTable(((ExtraColorScheme)colorScheme).getColorData().getTable());

        if (this.getColorMap().isEnabled()) {
            this.getColorMap().setTable(((ExtraColorScheme)colorScheme).getColorData());
        }
    }

    BaseOverrideThemeManager(IParentElement parent) {
        super(parent);
        // Created here and replaced only through setOverrideTheme, which rejects null, so the
        // other members can read it without a null check.
        this.overrideTheme = new OverrideTheme(this);
    }
}

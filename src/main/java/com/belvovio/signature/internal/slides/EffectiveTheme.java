/*
 * Holds the resolved color, font and format scheme data for a theme, either built once from the
 * built-in office theme or refreshed from the effective theme of whatever the theme's parent
 * inherits from. update() finds that ancestor through findEffectiveTheme, which walks chart,
 * slide, notes, layout and master parents, and copies the ancestor's data merged with the theme's
 * own schemes whenever the combined version changes. Style lookups take a signed index: positive
 * selects fill styles, negative selects background fill styles, and zero means no style. The
 * slide-aware variants first strip the slide transform from a base color and pick style lists
 * resolved for that color.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.awt.Color;

final class EffectiveTheme implements IThemeEffectiveData, LineFormatSource {
    private final Theme theme;
    private final EffectiveColorScheme colorSchemeData;
    private final FontSchemeData fontSchemeData;
    private final ThemeSchemeData formatSchemeData;
    private FontScheme fontScheme;
    /**
     * Combined version of the owning theme and its ancestor, compared on the low 32 bits only; it
     * starts with all 32 bits set and is what update() checks against.
     */
    private long version;
    // Shared theme built from the built-in office theme
    private static final EffectiveTheme defaultTheme = createDefault();

    /**
     * Builds the shared default: there is no owning theme, so update() leaves this instance
     * untouched, and the data comes from a MasterTheme filled by OfficeThemeFactory; fontScheme
     * stays null if that theme has no font scheme.
     */
    EffectiveTheme() {
        this.theme = null;
        this.version = 4294967295L;
        MasterTheme ft = new MasterTheme(null);
        OfficeThemeFactory.applyOfficeTheme(ft);
        this.colorSchemeData = new EffectiveColorScheme((ColorScheme) ft.getColorScheme());
        this.formatSchemeData = new ThemeSchemeData((FormatScheme) ft.getFormatScheme());
        FontScheme ld = (FontScheme) ft.getFontScheme();
        this.fontSchemeData = new FontSchemeData(ld);
        if (ld != null) {
            this.fontScheme = ld;
        }

    }

    /**
     * Starts with empty scheme data for the given theme; the data is only filled in when update()
     * copies it from the ancestor effective theme.
     */
    EffectiveTheme(Theme theme) {
        this.theme = theme;
        this.version = 4294967295L;
        colorSchemeData = new EffectiveColorScheme();
        fontSchemeData = new FontSchemeData();
        formatSchemeData = new ThemeSchemeData();
    }

    @Override
    public final long getVersion() {
        return version;
    }

    @Override
    public final IColorSchemeEffectiveData getColorScheme(Color baseColor) {
        return resolveColorScheme(ColorValue.fromColor(baseColor));
    }

    /**
     * The base color is not consulted here; every call returns the same color scheme data.
     */
    IColorSchemeEffectiveData resolveColorScheme(ColorValue baseColor) {
        return colorSchemeData;
    }

    @Override
    public final IFontSchemeEffectiveData getFontScheme() {
        return fontSchemeData;
    }

    @Override
    public final IFormatSchemeEffectiveData getFormatScheme() {
        return formatSchemeData;
    }

    final FontScheme getFontSchemeModel() {
        return fontScheme;
    }

    final EffectiveColorScheme getColorSchemeData() {
        return colorSchemeData;
    }

    /**
     * Index sign chooses the list and the index is 1-based: 2 returns fillStyles item 1, -1
     * returns backgroundFillStyles item 0, and 0 or a magnitude past the list size returns null.
     */
    final EffectiveFillFormat getFormatStyle(int index) {
        if (index == 0) {
            return null;
        } else if (index > 0) {
            if (index <= formatSchemeData.fillStyles.size()) {
                return (EffectiveFillFormat) formatSchemeData.fillStyles.get_Item(index - 1);
            } else {
                return null;
            }
        } else {
            index = -index;
            if (index <= formatSchemeData.backgroundFillStyles.size()) {
                return (EffectiveFillFormat) formatSchemeData.backgroundFillStyles.get_Item(index - 1);
            } else {
                return null;
            }
        }
    }

    final EffectiveFillFormat getFormatStyleForSlide(IBaseSlide slide, int index, ColorFormat baseColor) {
        FillSourceAdapter fill_source = resolveFormatPair(slide, index, baseColor);
        return fill_source != null ? TypeHelper.as(fill_source.fillSource, EffectiveFillFormat.class) : null;
    }

    /**
     * Reads lineStyles with a 1-based index, so 3 returns item 2; only 0 is mapped to null here.
     */
    final LineFormatEffective getBackgroundStyle(int index) {
        if (index == 0) {
            return null;
        } else {
            return (LineFormatEffective) formatSchemeData.lineStyles.get_Item(index - 1);
        }
    }

    final LineFormatEffective getBackgroundStyleForSlide(IBaseSlide slide, int index, ColorFormat baseColor) {
        LineParamBinding line_source = resolveBackgroundStylePair(slide, index, baseColor);
        return line_source != null ? TypeHelper.as(line_source.source, LineFormatEffective.class) : null;
    }

    /**
     * Only the low 32 bits decide the zero case; otherwise the id is narrowed to int and used as a
     * 1-based index into effectStyles.
     */
    final EffectFormatData getEffectFormatById(long id) {
        if ((id & 0xffffffffL) == 0L) {
            return null;
        } else {
            return (EffectFormatData) formatSchemeData.effectStyles.get_Item((int) id - 1).getEffectFormat();
        }
    }

    final ThreeDFormatEffective getThreeDFormatById(long id) {
        if ((id & 0xffffffffL) == 0L) {
            return null;
        } else {
            return (ThreeDFormatEffective) formatSchemeData.effectStyles.get_Item((int) id - 1).getThreeDFormat();
        }
    }

    /**
     * Same sign and range rules as getFormatStyle, but the fill comes from the list resolved for
     * the base color after its slide transform is cleared, and that cleared color is returned with
     * it; for example -2 with two background styles yields item 1 of the color-specific background
     * list.
     */
    final FillSourceAdapter resolveFormatPair(IBaseSlide slide, int index, ColorFormat baseColor) {
        if (index > 0) {
            if (index <= formatSchemeData.fillStyles.size()) {
                FloatColor clear_color = baseColor.clearSlideTransform(slide);

                return new FillSourceAdapter((EffectiveFillFormat) formatSchemeData
                        .getFillStylesForColor(clear_color.toArgb().getValue()).get_Item(index - 1), clear_color);
            } else {
                return null;
            }
        } else {
            if (index < 0) {
                index = -index;

                if (index <= formatSchemeData.backgroundFillStyles.size()) {
                    FloatColor clear_color = baseColor.clearSlideTransform(slide);

                    return new FillSourceAdapter(
                            (EffectiveFillFormat) formatSchemeData.getBackgroundFillStylesForColor(clear_color.toArgb().getValue())
                                    .get_Item(index - 1),
                            clear_color);
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }
    }

    /**
     * Index 0 gives null; any other index is 1-based into the line styles resolved for the cleared
     * base color, which is computed once for the lookup and again for the returned pair.
     */
    final LineParamBinding resolveBackgroundStylePair(IBaseSlide slide, int index, ColorFormat baseColor) {
        if (index == 0) {
            return null;
        } else {
            return new LineParamBinding((LineFormatEffective) formatSchemeData
                    .getLineStylesForColor(baseColor.clearSlideTransform(slide).toArgb().getValue()).get_Item(index - 1),
                    baseColor.clearSlideTransform(slide));
        }
    }

    /**
     * The new version is the two versions summed modulo 2^32, for example 3 and 5 give 8; data is
     * copied only when that differs from the stored version, and the stored version is replaced
     * either way.
     */
    final void update() {
        if (theme != null) {
            EffectiveTheme theme_effect = EffectiveTheme.findEffectiveTheme(theme);
            long new_version = (theme.getVersion() & 0xffffffffL) + (theme_effect.getVersion() & 0xffffffffL) & 0xffffffffL;

            if ((new_version & 0xffffffffL) != (version & 0xffffffffL)) {
                EffectiveColorScheme effect_color_scheme = theme_effect.colorSchemeData;
                FontSchemeData font_scheme_data = theme_effect.fontSchemeData;
                ThemeSchemeData theme_scheme_data = theme_effect.formatSchemeData;
                // Taken from the ancestor first so a theme without its own font scheme still has
                // one; the theme's own scheme replaces it below when present.
                fontScheme = theme_effect.fontScheme;
                colorSchemeData.copyFrom(effect_color_scheme, (ColorScheme) theme.getColorScheme());
                formatSchemeData.copyFrom(theme_scheme_data, (FormatScheme) theme.getFormatScheme());
                FontScheme cur_fontScheme = (FontScheme) theme.getFontScheme();
                fontSchemeData.updateFrom(font_scheme_data, cur_fontScheme);
                if (cur_fontScheme != null) {
                    fontScheme = cur_fontScheme;
                }
            }

            version = new_version;
        }
    }

    /**
     * Picks the effective theme the given theme inherits from by looking at its parent; override
     * themes are checked from the nearest level outward before falling back to the presentation's
     * master theme.
     */
    private static EffectiveTheme findEffectiveTheme(Theme theme) {
        IPresentationComponent parent = theme.getParent_IPresentationComponent();

        if (TypeHelper.isInstance(parent, Chart.class)) {
            IThemeManager tm = ((BaseSlide) TypeHelper.as(parent, Chart.class).getSlide()).getThemeManagerInternal();

            if (TypeHelper.isInstance(tm, MasterThemeManager.class)) {
                return ((Theme) ((MasterThemeManager) tm).getOverrideTheme()).getEffectiveTheme();
            }

            if (TypeHelper.isInstance(tm, BaseOverrideThemeManager.class)) {
                return ((Theme) ((BaseOverrideThemeManager) tm).getOverrideTheme()).getEffectiveTheme();
            }

            // Chart slides whose theme manager is neither a master nor an override manager are
            // rejected.
            throw new NotImplementedException("Unknown theme manager type.");
        } else if (TypeHelper.isInstance(parent, Slide.class)) {
            Slide slide = TypeHelper.as(parent, Slide.class);

            // A layout override theme takes precedence over a master override theme.
            if ((slide.getLayoutSlide() != null) && slide.getLayoutSlide().getThemeManager().isOverrideThemeEnabled()) {
                return ((Theme) slide.getLayoutSlide().getThemeManager().getOverrideTheme()).getEffectiveTheme();
            }

            if ((slide.getMasterSlideOrNull() != null)
                    && slide.getMasterSlideOrNull().getThemeManager().isOverrideThemeEnabled()) {
                return ((Theme) slide.getMasterSlideOrNull().getThemeManager().getOverrideTheme()).getEffectiveTheme();
            }

            return ((Theme) slide.getPresentation().getMasterTheme()).getEffectiveTheme();
        } else if (TypeHelper.isInstance(parent, NotesSlide.class)) {
            NotesSlide notes_slide = TypeHelper.as(parent, NotesSlide.class);
            MasterSlide m_slide = notes_slide.getMasterSlide();

            // When a notes master is set and overriding is enabled on it, its override theme is
            // used.
            if ((m_slide != null) && m_slide.getThemeManager().isOverrideThemeEnabled()) {
                return ((Theme) m_slide.getThemeManager().getOverrideTheme()).getEffectiveTheme();
            }

            // Without a usable notes master override, the presentation-wide notes master's
            // override is checked next.
            if (notes_slide.getPresentation().getMasterNotesSlideManager().getMasterNotesSlide().getThemeManager()
                    .isOverrideThemeEnabled()) {
                return ((Theme) notes_slide.getPresentation().getMasterNotesSlideManager().getMasterNotesSlide()
                        .getThemeManager().getOverrideTheme()).getEffectiveTheme();
            }

            return ((Theme) parent.getPresentation().getMasterTheme()).getEffectiveTheme();
        } else if (TypeHelper.isInstance(parent, LayoutSlide.class)) {
            LayoutSlide layout_slide = TypeHelper.as(parent, LayoutSlide.class);

            if (layout_slide.getMasterSlide().getThemeManager().isOverrideThemeEnabled()) {
                return ((Theme) layout_slide.getMasterSlide().getThemeManager().getOverrideTheme()).getEffectiveTheme();
            } else {
                return ((Theme) parent.getPresentation().getMasterTheme()).getEffectiveTheme();
            }
        } else if (TypeHelper.isInstance(parent, MasterSlide.class) || TypeHelper.isInstance(parent, MasterNotesSlide.class)
                || TypeHelper.isInstance(parent, MasterHandoutSlide.class)) {
            // The master theme is used only when it hangs directly off the presentation; otherwise
            // these masters inherit the built-in default.
            if (TypeHelper.isInstance(((IParentElement) parent.getPresentation().getMasterTheme()).getParent_Immediate(),
                    Presentation.class)) {
                return ((Theme) parent.getPresentation().getMasterTheme()).getEffectiveTheme();
            } else {
                return defaultTheme;
            }
        } else if (TypeHelper.isInstance(parent, Presentation.class)) {
            // A theme owned by the presentation itself inherits the built-in default theme.
            return defaultTheme;
        } else {
            throw new NotImplementedException();
        }
    }

    private static EffectiveTheme createDefault() {
        EffectiveTheme ft = new EffectiveTheme();
        return ft;
    }

}

/*
 * Holds the effective font scheme: a major font set, a minor font set, a style holder for the
 * scheme's style data and an optional name. The constructor builds these from one scheme, or from
 * nulls when no scheme is given. updateFrom layers a scheme over a parent: it first takes the
 * parent's name, fonts and style, then lets the scheme's values override them.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.StringHelper;

final class FontSchemeData implements IFontSchemeEffectiveData, IMarker {
    private final FontsEffectiveData majorFonts;
    private final FontsEffectiveData minorFonts;
    final StyleHolder2 colorScheme;
    /**
     * Stays null unless a scheme or a parent supplies a non-empty name.
     */
    private String schemeName = null;

    FontSchemeData() {
        this(null);
    }

    FontSchemeData(FontScheme scheme) {
        Fonts majorSources = null;
        Fonts minorSources = null;

        // A null scheme still gets a new style holder and font data built from null sources.
        if (scheme != null) {
            if (!StringHelper.isNullOrEmpty(scheme.getName())) {
                schemeName = scheme.getName();
            }

            majorSources = (Fonts) scheme.getMajor();
            minorSources = (Fonts) scheme.getMinor();
            colorScheme = new StyleHolder2();
            colorScheme.setStyle(scheme.getStyleData());
        } else {
            colorScheme = new StyleHolder2();
        }

        majorFonts = new FontsEffectiveData(majorSources);
        minorFonts = new FontsEffectiveData(minorSources);
    }

    @Override
    public final IFontsEffectiveData getMinor() {
        return minorFonts;
    }

    @Override
    public final IFontsEffectiveData getMajor() {
        return majorFonts;
    }

    @Override
    public final String getName() {
        return schemeName;
    }

    final void updateFrom(FontSchemeData parent, FontScheme scheme) {
        FontsEffectiveData majorParents = null, minorParents = null;
        if (parent != null) {
            majorParents = parent.majorFonts;
            minorParents = parent.minorFonts;
            // The parent's name is copied first, so a scheme with an empty name keeps the
            // inherited name.
            this.schemeName = parent.schemeName;
        }

        Fonts majorFontItem = null;
        Fonts minorFontItem = null;

        if (scheme != null) {
            if (!StringHelper.isNullOrEmpty(scheme.getName())) {
                schemeName = scheme.getName();
            }

            majorFontItem = (Fonts) scheme.getMajor();
            minorFontItem = (Fonts) scheme.getMinor();
        }

        // Each font set merges its parent's set with the scheme's fonts, and either one may be
        // null.
        majorFonts.updateFrom(majorParents, majorFontItem);
        minorFonts.updateFrom(minorParents, minorFontItem);

        // The style comes from the scheme when one is given, otherwise it is copied from the
        // parent. With neither, the current style stays.
        if (scheme != null) {
            colorScheme.setStyle(scheme.getStyleData());
        } else if (parent != null) {
            colorScheme.copyStyleFrom(parent.colorScheme);
        }
    }
}

/*
 * Reads a themeOverride element from a relationship part into an IOverrideTheme, and writes one
 * back out. A read first checks a per-part map on the text frame, so each part is parsed once and
 * later reads of it reuse the same theme object. Reading and writing both handle the color, font
 * and format schemes in that order, and only the ones that are present.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.ThemeElements2;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;

class ThemeOverrideElement
extends AbstractPortionAdapter {
    final void readThemeOverride(IOverrideThemeManager themeManager) {
        if (!this.getTextFrame2().getThemesByPart().containsKey(this.getPart())) {
            this.beginRead();
            while (this.getReader().readNext()) {
                // Only nodes of type 1 named themeOverride are processed; all other nodes are
                // skipped, and reading goes on to the end of the part.
                if (this.getReader().getNodeType() != 1 || !"themeOverride".equals(this.getReader().getName())) continue;
                ThemeElements2 themeElements = new ThemeElements2(this.getReader());
                IOverrideTheme overrideTheme = themeManager.getOverrideTheme();
                // The theme is registered for the part before its schemes are filled, so the map
                // holds it even if loading a scheme fails.
                this.getTextFrame2().getThemesByPart().addItem(this.getPart(), overrideTheme);
                if (themeElements.getColorScheme() != null) {
                    ((OverrideTheme)overrideTheme).initColorScheme();
                    ColorSchemeMapper.applyColorScheme(overrideTheme.getColorScheme(), themeElements.getColorScheme());
                }
                if (themeElements.getFontScheme() != null) {
                    ((OverrideTheme)overrideTheme).initFontScheme();
                    FontSchemeConverter.loadFontScheme(overrideTheme.getFontScheme(), themeElements.getFontScheme());
                }
                if (themeElements.getFormatScheme() == null) continue;
                ((OverrideTheme)overrideTheme).initFormatScheme();
                FormatSchemeCopier.copyFormatScheme(overrideTheme.getFormatScheme(), themeElements.getFormatScheme(), this.getTextFrame2());
            }
            this.endRead();
        } else {
            // For a cached part, the stored theme goes to the manager and the part is marked
            // loaded, without calling beginRead or using the reader.
            themeManager.setOverrideTheme((IOverrideTheme)this.getTextFrame2().getThemesByPart().get_Item(this.getPart()));
            this.getPart().setLoaded(true);
        }
    }

    final void writeThemeOverride(IOverrideTheme overrideTheme) {
        this.beginWrite();
        ThemeElements2 themeElements = new ThemeElements2();
        if (overrideTheme.getColorScheme() != null) {
            ColorSchemeMapper.extractColorScheme(overrideTheme.getColorScheme(), themeElements.addColorScheme());
        }
        if (overrideTheme.getFontScheme() != null) {
            FontSchemeConverter.saveFontScheme(overrideTheme.getFontScheme(), themeElements.addFontScheme());
        }
        if (overrideTheme.getFormatScheme() != null) {
            FormatSchemeCopier.copyFormatScheme(overrideTheme.getFormatScheme(), themeElements.addFormatScheme(), this.getParagraph());
        }
        // The collected schemes are written under the element name themeOverride, between
        // beginWrite and endWrite.
        themeElements.writeTo(null, this.getWriter(), "themeOverride");
        this.endWrite();
    }

    public ThemeOverrideElement(RelationshipPart part, PresentationContext4 context) {
        super(part, context);
    }

    public ThemeOverrideElement(RelationshipPart part, PptxExportContext context) {
        super(part, context);
    }
}

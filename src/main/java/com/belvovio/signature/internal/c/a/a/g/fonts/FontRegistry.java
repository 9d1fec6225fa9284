/*
 * Holds one map from canonical family name to four style variants, plus the FontFamily array and
 * FontProvider that are supplied later through init. Lookups go through
 * FontFamilies.resolveFamilyName, so an alias finds its canonical family's entry. addFont inserts
 * into the same map the registry was constructed with, so anyone sharing that map sees the change.
 * matchFont and matchFamily delegate to the provider and need init to have run first.
 */
package com.belvovio.signature.internal.c.a.a.g.fonts;

import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FontFamily;
import com.belvovio.signature.internal.font.names.FaceIndex;
import com.belvovio.signature.internal.font.names.FontProvider;
import com.belvovio.signature.internal.shared.lib.core.sys.fontnames.MatchedFont;

import java.awt.Font;
import java.util.Locale;
import java.util.Map;

public final class FontRegistry {
    private final Map<String, Font[]> fontsByFamily;
    private FontFamily[] fontFamilies;
    private FontProvider fontProvider;

    public FontRegistry(Map<String, Font[]> fonts) {
        // The map is kept by reference, not copied.
        this.fontsByFamily = fonts;
    }

    public MatchedFont matchFont(String fontName, int style) {
        return this.fontProvider.matchFont(fontName, style);
    }

    public FaceIndex matchFamily(String family) {
        return this.fontProvider.matchFamily(family);
    }

    public Font[] getFonts(String family) {
        // A null family returns null rather than reaching the name cache.
        if (family == null) {
            return null;
        } else {
            String name = FontFamilies.resolveFamilyName(family);
            return this.fontsByFamily.get(name);
        }
    }

    public Map<String, Font[]> getFontMap() {
        return this.fontsByFamily;
    }

    public FontFamily[] getFontFamilies() {
        return this.fontFamilies;
    }

    public void addFont(Font font) {
        // The stored styles come from a fresh lookup of the resolved name through loadFontStyles,
        // not from the Font passed in. Any existing entry for that name is replaced.
        String name = FontFamilies.resolveFamilyName(font.getFamily(Locale.ROOT));
        this.fontsByFamily.put(name, FontFamilies.loadFontStyles(name));
    }

    public void init(FontFamily[] fontFamilies, FontProvider fontProvider) {
        this.fontProvider = fontProvider;
        this.fontFamilies = fontFamilies;
    }
}

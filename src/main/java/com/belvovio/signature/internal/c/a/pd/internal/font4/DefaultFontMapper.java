/*
 * Finds fonts in its own composite set built from the given sources, and defers to the shared
 * system mapper whenever that set has no answer. Each of the three lookups follows the same
 * two-step order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font4;

/*
  Font mapper that looks fonts up in the given sources and falls back to the system font mapper.
 */
public class DefaultFontMapper extends FontMapper {
    private final CompositeFontSet fontSet;

    public DefaultFontMapper(FontDataSource[] fontFiles) {
        this.fontSet = new CompositeFontSet(fontFiles);
    }

    @Override
    public TrueTypeFont findFontByName(String name, int style) {
        // Substitution is disabled here, so an unmatched name reaches the system mapper instead of
        // being mapped to a substitute family inside this set.
        TrueTypeFont font = this.fontSet.openFont(name, style, false);
        if (font == null) {
            font = SystemFontMapper.getInstance().findFontByName(name, style);
        }

        return font;
    }

    @Override
    public TrueTypeFont findFontByFlags(int flags) {
        // The flags value is passed as the style, so this set answers with its fixed default
        // family in that style.
        TrueTypeFont font = this.fontSet.loadFont(flags);
        if (font == null) {
            font = SystemFontMapper.getInstance().findFontByFlags(flags);
        }

        return font;
    }

    @Override
    public TrueTypeFont findDefaultFont() {
        TrueTypeFont font = this.fontSet.createFont();
        if (font == null) {
            font = SystemFontMapper.getInstance().findDefaultFont();
        }

        return font;
    }
}

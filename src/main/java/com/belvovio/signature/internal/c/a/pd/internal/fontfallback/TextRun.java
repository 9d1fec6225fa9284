package com.belvovio.signature.internal.c.a.pd.internal.fontfallback;

import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphId;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

/// <summary>
/// Represents a text run.
/// </summary>
public class TextRun {
    /**
     * Gets or sets the items.
     */
    private GenericList<GlyphState> items;

    public GenericList<GlyphState> getItems() {
        return items;
    }

    public void setItems(GenericList<GlyphState> value) {
        items = value;
    }

    /**
     * Gets the name.
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        name = value;
    }

    /**
     * Gets or sets a value indicating whether this instance is enabled.
     */
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean value) {
        enabled = value;
    }

    /**
     * Resolves the fonts.
     */
    public final void resolveFonts(FontDictionary fontDictionary) {
        // Item i receives glyph i, so the result must be at least as long as the items, which must
        // be set first.
        GlyphId[] sourceGlyphs = fontDictionary.getGlyphs().getGlyphIds(getName());

        for (int i = 0; i < getItems().size(); i++) {
            GlyphState item = getItems().get_Item(i);

            item.setFont(sourceGlyphs[i]);
        }
    }
}

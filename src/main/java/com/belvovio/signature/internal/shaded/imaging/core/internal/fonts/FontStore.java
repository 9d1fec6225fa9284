package com.belvovio.signature.internal.shaded.imaging.core.internal.fonts;

import com.belvovio.signature.internal.shaded.imaging.core.internal.drawing.Font2;
import com.belvovio.signature.internal.c.a.b.internal.font.CharacterMap;
import com.belvovio.signature.internal.shaded.imaging.core.internal.font.FontFace;
import com.belvovio.signature.internal.c.a.b.internal.font.FontProvider;

import java.awt.Font;
import java.util.Locale;
import java.util.Map;

/**
 * The Font store.
 *
 */
public final class FontStore {

    // region Fields

    /**
     * The fonts by name.
     */
    private final Map<String, Font[]> fontsByName;

    /**
     * The families.
     */
    private Font2[] families;

    /**
     * The font sources.
     */
    private FontProvider provider;

    // endregion

    // region Constructors

    /**
     * Initializes a new instance of the FontStore.
     *
     * @param fontsByName The fonts by name.
     */
    public FontStore(final Map<String, Font[]> fontsByName) {
        // The map is kept by reference: addFont and clear change the caller's map, which may be
        // FontCatalog's shared one.
        this.fontsByName = fontsByName;
    }

    // endregion

    // region Properties

    public FontFace findFace(String name, int style) {
        // The provider is null before initialize and after clear, so these lookups then throw
        // NullPointerException.
        return provider.findFontByName(name, style);
    }

    public CharacterMap findFamily(String name) {
        return provider.findFontFamily(name);
    }

    /**
     * Gets the specified font family.
     *
     * @param name The font family name.
     * @return Font[].
     */
    public Font[] getFonts(final String name) {
        // A null name yields null instead of an exception.
        if (name == null) {
            return null;
        }

        // Normalized the same way as keys in addFont, so aliases of a family find the same entry.
        String normalizedName = FontUtils.normalizeFamily(name);

        return this.fontsByName.get(normalizedName);
    }

    /**
     * Gets the fonts.
     *
     * @return the fonts keyed by family name.
     */
    public Map<String, Font[]> getFontsByName() {
        return this.fontsByName;
    }

    /**
     * Gets the fonts by family.
     *
     * @return Font2[].
     */
    public Font2[] getFamilies() {
        return families;
    }

    public FontProvider getProvider() {
        return provider;
    }
    // endregion

    // region Methods

    /**
     * Adds the font.
     *
     * @param font The font.
     */
    public void addFont(final Font font) {
        // An existing entry with the same normalized key is replaced by four fresh style fonts,
        // not merged.
        String name = FontUtils.normalizeFamily(font.getFamily(Locale.ROOT));

        this.fontsByName.put(name, FontUtils.createStyles(name));
    }

    /**
     * Initializes this instance.
     */

    public void initialize(Font2[] fontFamilies, FontProvider fontFamilyList) {
        // Families and provider are replaced together. FontRegistrar calls this again after every
        // added font.
        provider = fontFamilyList;
        families = fontFamilies;
    }

    /**
     * Clears this instance.
     */
    public void clear() {
        this.families = null;
        this.provider = null;

        this.fontsByName.clear();
    }
    // endregion
}

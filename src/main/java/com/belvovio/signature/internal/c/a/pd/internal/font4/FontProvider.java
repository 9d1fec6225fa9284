package com.belvovio.signature.internal.c.a.pd.internal.font4;

import com.belvovio.signature.internal.c.a.pd.internal.fonts2.FontDictionaries;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IDictionary2;

/**
 * A base class for a font set used to store a set of typefaces.
 */
public abstract class FontProvider implements FontSet {
    /**
     * The font cache associates font names with font families.
     */
    protected final IDictionary2<String, FontFamily> fontCache = FontDictionaries.create();

    /**
     * A typeface access lock.
     */
    protected final Object lock = new Object();
    private CmapWriter fontLoader = new CmapWriter();


    /**
     * Opens a specified font.
     *
     * @param fontId A font id.
     * @param size   A font size.
     * @param bold   A font weight.
     * @return A {@link TrueTypeFont}.
     */
    public abstract TrueTypeFont openFont(String fontId, int size, boolean bold);

    /**
     * Loads a font.
     *
     * @param id An id of a font.
     * @return A {@link TrueTypeFont}.
     */
    public abstract TrueTypeFont loadFont(int id);

    /**
     * Creates a font.
     *
     * @return A {@link TrueTypeFont}.
     */
    public abstract TrueTypeFont createFont();

    protected void registerFonts(FontDataSource[] fontData) {
        for (FontDataSource item : fontData) {
            try {
                registerFont(item);
            } catch (Exception e) {
                // a font that fails to register is skipped
            }
        }
    }

    protected abstract void registerFont(FontDataSource fontData);

    protected FontNameEntry[] getFontEntries(FontDataSource fontData) {
        return fontLoader.getEntries(fontData);
    }

    protected TrueTypeFont resolveFont(FontDataSource fontData, String fontName) {
        return fontLoader.resolve(fontData, fontName);
    }
}

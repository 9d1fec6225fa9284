package com.belvovio.signature.internal.c.a.b.internal.font;

/**
 * Class for holding information about a font from the font file.
 */
public class FontEntry {
    private String familyName;
    private String key;
    private FontSource2 source;
    /**
     * Defaults to false. In FontResolver, only an entry with this flag set replaces an entry
     * already cached under the same key.
     */
    private boolean replaceable;

    /**
     * Gets the font family name.
     *
     * @return The font family name.
     */
    public final String getFamilyName() {
        return familyName;
    }

    /**
     * Sets the font family name.
     *
     * @param familyName The font family name
     */
    public final void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    /**
     * Gets the font key.
     *
     * @return The font key.
     */
    public final String getKey() {
        return key;
    }

    /**
     * Sets the font key.
     *
     * @param key The font key.
     */
    public final void setKey(String key) {
        this.key = key;
    }

    /**
     * Gets the font source.
     *
     * @return The font source.
     */
    public final FontSource2 getSource() {
        return source;
    }

    /**
     * Sets the font source.
     *
     * @param source The font source.
     */
    public final void setSource(FontSource2 source) {
        this.source = source;
    }

    /**
     * Gets the value indicating that this entry may be replaced by another one.
     *
     * @return The value indicating that this entry may be replaced by another one.
     */
    public final boolean isReplaceable() {
        return replaceable;
    }

    /**
     * Sets the value indicating that this entry may be replaced by another one.
     *
     * @param replaceable The value indicating that this entry may be replaced by another one.
     */
    public final void setReplaceable(boolean replaceable) {
        this.replaceable = replaceable;
    }

    /**
     * Creates a new FontEntry class instance.
     *
     * @param familyName The font family name.
     * @param key        The font key.
     */
    public FontEntry(String familyName, String key) {
        // Source stays null and replaceable stays false until their setters are called.
        this.familyName = familyName;
        this.key = key;
    }
}

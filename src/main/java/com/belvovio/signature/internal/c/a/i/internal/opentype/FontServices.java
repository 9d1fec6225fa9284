package com.belvovio.signature.internal.c.a.i.internal.opentype;

/**
 * Singleton that holds services related to fonts
 */
class FontServices {
    /**
     * Created eagerly when the class loads, so every caller shares the same stores.
     */
    private static FontServices instance = new FontServices();

    public static FontServices getInstance() {
        return instance;
    }

    private GlyphStore glyphStore;
    private TextStore textStore;
    private MetricsStore metricsStore;

    /**
     * Default stores are set here; there is no setter for the metrics store, so it keeps this
     * instance.
     */
    private FontServices() {
        glyphStore = new DefaultGlyphStore();
        textStore = new DefaultTextStore();
        metricsStore = new FontFactory();
    }

    /**
     * Gets the glyph store.
     *
     * @return The glyph store.
     */
    public GlyphStore getGlyphStore() {
        return glyphStore;
    }

    /**
     * Sets the glyph store.
     *
     * @param value The glyph store.
     */
    public void setGlyphStore(GlyphStore value) {
        // Replaces the store for every user of the shared instance.
        glyphStore = value;
    }

    /**
     * Gets the text store.
     *
     * @return The text store.
     */
    public TextStore getTextStore() {
        return textStore;
    }

    /**
     * Sets the text store.
     *
     * @param value The text store.
     */
    public void setTextStore(TextStore value) {
        // Replaces the store for every user of the shared instance.
        textStore = value;
    }

    /**
     * Gets the font metrics store.
     *
     * @return The font metrics store.
     */
    public MetricsStore getMetricsStore() {
        return metricsStore;
    }
}

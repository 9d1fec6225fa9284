/*
 * Bundles three settings for a font: a default kind point, a matrix of settings and an options
 * object. The constructor fills them with a new matrix, PointD3.EMPTY and new options, so the
 * getters return non-null values until a setter stores null.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

/**
 * FontConfig class
 */
class FontConfig {
    private PointD3 defaultKind;
    private AffineMatrix3 settings;
    private ConfigOptions options;

    public FontConfig() {
        setSettings(new AffineMatrix3());
        setDefaultKind(PointD3.EMPTY);
        setOptions(new ConfigOptions());
    }

    public PointD3 getDefaultKind() {
        return defaultKind;
    }

    public void setDefaultKind(PointD3 value) {
        defaultKind = value;
    }

    public AffineMatrix3 getSettings() {
        return settings;
    }

    public void setSettings(AffineMatrix3 value) {
        settings = value;
    }

    ConfigOptions getOptions() {
        return options;
    }

    void setOptions(ConfigOptions value) {
        options = value;
    }

}

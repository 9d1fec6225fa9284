/*
 * Mutable holder for package settings: the major and minor XPS version numbers, two flags and an
 * options object, read and written through plain accessors with no validation.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xps;

/**
 * Holds package settings.
 */
public class PackageSettings {
    /**
     * XPS specification major version.
     */
    private int majorVersion;
    /**
     * XPS specification minor version.
     */
    private int minorVersion;
    
    private boolean visible;

    /**
     * Starts true, while visible starts false and both version numbers start at zero, so a new
     * instance is enabled but hidden.
     */
    private boolean enabled = true;
    
    /**
     * Package options.
     */
    private PackageOptions options = new PackageOptions();

    public int getMajorVersion() {
        return this.majorVersion;
    }

    public void setMajorVersion(int value) {
        this.majorVersion = value;
    }

    public int getMinorVersion() {
        return this.minorVersion;
    }

    public void setMinorVersion(int value) {
        this.minorVersion = value;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setVisible(boolean value) {
        this.visible = value;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    /**
     * There is no setter, so callers change options through the returned instance, which is
     * created together with these settings.
     */
    public PackageOptions getOptions() {
        return this.options;
    }
}

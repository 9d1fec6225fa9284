/*
 * Holds a font's family and style names, the data source it came from, and a flag marking it as
 * loaded. Only the two names are set at creation; the source stays null and loaded stays false
 * until their setters run.
 */
package com.belvovio.signature.internal.c.a.i.internal.font2;

class FontInfo {
    private String familyName;
    private String styleName;
    private FontDataSource source;
    private boolean loaded;

    String getFamilyName() {
        return this.familyName;
    }

    void setFamilyName(String value) {
        this.familyName = value;
    }

    String getStyleName() {
        return this.styleName;
    }

    void setStyleName(String value) {
        this.styleName = value;
    }

    FontDataSource getSource() {
        return this.source;
    }

    void setSource(FontDataSource value) {
        this.source = value;
    }

    boolean isLoaded() {
        return this.loaded;
    }

    void setLoaded(boolean value) {
        this.loaded = value;
    }

    FontInfo(String familyName, String styleName) {
        this.familyName = familyName;
        this.styleName = styleName;
    }
}

/*
 * Holds a mutable record that pairs a name string with a value string, both set by the
 * constructor. It also keeps a font data source and a symbolic flag, which only their setters
 * assign. Every getter returns its field as stored.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font4;

public class FontNameEntry {
    /// <summary>Name of the font</summary>
    private String name;
    private String value;
    /// <summary>Data source of the embedded font</summary>
    private FontDataSource encoding;
    private boolean symbolic;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public FontDataSource getEncoding() {
        return encoding;
    }

    public void setEncoding(FontDataSource encoding) {
        this.encoding = encoding;
    }

    public boolean isSymbolic() {
        return symbolic;
    }

    public void setSymbolic(boolean isSymbolic) {
        this.symbolic = isSymbolic;
    }

    /**
     * Leaves the encoding null and symbolic false until their setters are called.
     */
    public FontNameEntry(String familyName, String encodingDiff) {
        this.name = familyName;
        this.value = encodingDiff;
    }
}

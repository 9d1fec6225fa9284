/*
 * Mutable holder for one font's names and paths, plus separate DateHelper setting objects for the
 * regular, bold and italic styles. Each style object starts as a fresh DEFAULT.createDefault()
 * instance. The get methods hand out the stored instance itself, so a caller who changes it
 * changes these settings. The apply methods work the other way and copy the stored settings into
 * an object the caller supplies.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pool;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;

public class FontSettings {
    private String fontName;
    private String fontStyle;
    private String fontFamily;
    private String fontAlias;
    private String fontBase;
    private String fontFallback;
    private String fontSubstitute;
    private String fontDisplay;
    private String fontPath;
    private String fontFile;
    private DateHelper regularSettings = DateHelper.DEFAULT.createDefault();
    private DateHelper boldSettings = DateHelper.DEFAULT.createDefault();
    private DateHelper italicSettings = DateHelper.DEFAULT.createDefault();


    public String getFontName() {
        return fontName;
    }

    public void setFontName(String value) {
        this.fontName = value;
    }

    public String getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(String value) {
        this.fontStyle = value;
    }

    /**
     * This getter and setFontFamily both use the fontAlias field.
     */
    public String getFontFamily() {
        return fontAlias;
    }

    public void setFontFamily(String value) {
        this.fontAlias = value;
    }

    /**
     * This getter and setFontAlias both use the fontFamily field.
     */
    public String getFontAlias() {
        return fontFamily;
    }

    public void setFontAlias(String value) {
        this.fontFamily = value;
    }

    public String getFontBase() {
        return fontBase;
    }

    public void setFontBase(String value) {
        this.fontBase = value;
    }

    public String getFontFallback() {
        return fontFallback;
    }

    public void setFontFallback(String value) {
        this.fontFallback = value;
    }

    public String getFontSubstitute() {
        return fontSubstitute;
    }

    public void setFontSubstitute(String value) {
        this.fontSubstitute = value;
    }

    public String getFontDisplay() {
        return fontDisplay;
    }

    public void setFontDisplay(String value) {
        this.fontDisplay = value;
    }

    public String getFontPath() {
        return fontPath;
    }

    public void setFontPath(String value) {
        this.fontPath = value;
    }

    public String getFontFile() {
        return fontFile;
    }

    public void setFontFile(String value) {
        this.fontFile = value;
    }

    public DateHelper getRegularSettings() {
        return regularSettings;
    }

    public void applyRegular(DateHelper properties) {
        // The argument is the target: the stored regular settings are copied into it, and this
        // object is left unchanged.
        properties.copyFrom(regularSettings);
    }

    public DateHelper getBoldSettings() {
        return boldSettings;
    }

    public void applyBold(DateHelper properties) {
        // Copies the bold settings into the given object, the same way applyRegular does.
        properties.copyFrom(boldSettings);
    }

    public DateHelper getItalicSettings() {
        return italicSettings;
    }

    public void applyItalic(DateHelper properties) {
        // Copies the italic settings into the given object, the same way applyRegular does.
        properties.copyFrom(italicSettings);
    }
}

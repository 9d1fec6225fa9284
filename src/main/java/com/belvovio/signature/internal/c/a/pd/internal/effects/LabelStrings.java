/*
 * Holds four strings for a label, each starting as StringUtils.Empty and replaced with whatever
 * its setter is given, with no checks.
 */
package com.belvovio.signature.internal.c.a.pd.internal.effects;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;

public class LabelStrings {
    private String text = StringUtils.Empty;
    private String fontFamily = StringUtils.Empty;
    private String label = StringUtils.Empty;
    private String fontName = StringUtils.Empty;

    public String getFontName() {
        return this.fontName;
    }

    public void setFontName(String str) {
        this.fontName = str;
    }

    public String getFontFamily() {
        return this.fontFamily;
    }

    public void setFontFamily(String str) {
        this.fontFamily = str;
    }

    /**
     * getLabel and setLabel read and write the field named text, while getText and setText below
     * work on the field named label.
     */
    public String getLabel() {
        return this.text;
    }

    public void setLabel(String str) {
        this.text = str;
    }

    public String getText() {
        return this.label;
    }

    public void setText(String str) {
        this.label = str;
    }
}

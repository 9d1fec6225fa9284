/*
 * A mutable record of style settings that other code fills field by field through package access.
 * Most of the values are kept as strings, and hasText reports whether text has been assigned.
 */
package com.belvovio.signature.internal.layout5;

final class StyleData extends BoxAttributes {
    String name;
    boolean isDefault;
    int scale;
    int count;
    int offset;
    int indent;
    boolean italic;
    EncryptionAttributes encryption;
    StyleProperties3 properties = new StyleProperties3();
    int index;
    String qFormat;
    String semiHidden;
    String keepNext;
    String caps;
    String type;
    String smallCaps;
    String styleType;
    double height;
    double width;
    double left;
    double top;
    String basedOn;
    String position;
    String fontFamily;
    String backgroundColor;
    String colorValue;
    int lineSpacing;
    int spaceAfter;
    String text;
    String pageBreak;
    String linkedStyle;
    String strike;
    String tabStops;
    String keepLines;
    String uiPriority;
    String rtl;
    String spacingLine;
    String border;
    String hyperlink;
    String nextStyle;
    String widowControl;
    String fontName;
    String frame;
    String alignment;
    boolean visible;
    String shading;
    String underline;
    String vanish;
    String outline;
    boolean locked;

    /**
     * The defaults are paragraph for both type fields, visible, and a scale and count of 1. String
     * fields not set here stay null until they are assigned.
     */
    StyleData() {
        encryption = null;
    	styleType = "paragraph";
    	type = "paragraph";
        visible = true;
        name = null;
        isDefault = false;
        scale = 1;
        count = 1;
        offset = 0;
        indent = 0;
        italic = false;
    }

    /**
     * The empty string counts as having text; only null does not.
     */
    final boolean hasText() {
        return text != null;
    }
}

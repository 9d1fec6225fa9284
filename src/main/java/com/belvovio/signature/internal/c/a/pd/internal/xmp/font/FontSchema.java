/*
 * Holds font descriptor fields for an XMP structure with prefix stFnt and writes them as child
 * elements in toXml. All fields are plain mutable state with no validation. The fontFace
 * constructor fills only the face and leaves the strings null and composite false. Serialization
 * writes the font-names element only when the array is set and writes every other element each
 * time, reading the fields at call time.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xmp.font;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.font.FontNames;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.BooleanParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.structures.XmpStructure;

public final class FontSchema extends XmpStructure {
    /**
     * Stored by reference: setFontNames keeps the caller's array and getFontNames returns it, so
     * later changes to that array appear in the next toXml.
     */
    private String[] fontNames;
    private boolean composite;
    private String fontFamily;
    private String fontFace;
    private String fontType;
    private String versionString;
    private String fileName;
    private String copyright;

    public FontSchema() {
        super("stFnt", "http://ns.adobe.com/xap/1.0/sType/Font#");
    }

    public FontSchema(String fontFace) {
        // Chaining sets the stFnt prefix and namespace before the face is stored.
        this();
        this.fontFace = fontFace;
    }

    public String[] getFontNames() {
        return this.fontNames;
    }

    public void setFontNames(String[] value) {
        this.fontNames = value;
    }

    public boolean isComposite() {
        return this.composite;
    }

    public void setComposite(boolean value) {
        this.composite = value;
    }

    public String getFontFamily() {
        return this.fontFamily;
    }

    public void setFontFamily(String value) {
        this.fontFamily = value;
    }

    public String getFontFace() {
        return this.fontFace;
    }

    public void setFontFace(String value) {
        this.fontFace = value;
    }

    public String getFontType() {
        return this.fontType;
    }

    public void setFontType(String value) {
        this.fontType = value;
    }

    public String getVersionString() {
        return this.versionString;
    }

    public void setVersionString(String value) {
        this.versionString = value;
    }

    public String getFontFileName() {
        return this.fileName;
    }

    public void setFontFileName(String value) {
        this.fileName = value;
    }

    public String getCopyright() {
        return this.copyright;
    }

    public void setCopyright(String value) {
        this.copyright = value;
    }

    @Override
    public String toXml() {
        TextBuilder2 builder = new TextBuilder2();
        if (getFontNames() != null) {
            // The names are joined into one element with a comma and space, so {"A", "B"} gives A,
            // B; a null entry in the array appears as the text null, as String.join does.
            builder.appendFormat("<{0}>{1}</{0}>{2}", FontNames.FONT_NAMES, String.join(", ", getFontNames()), '\n');
        }
        // Formatted through BooleanParser and always emitted, false included.
        builder.appendFormat("<{0}>{1}</{0}>{2}", FontNames.COMPOSITE, BooleanParser.format(this.composite), '\n');
        // These string elements are written even when their field is null; appendFormat decides
        // what a null becomes.
        builder.appendFormat("<{0}>{1}</{0}>{2}", FontNames.FONT_FAMILY, this.fontFamily, '\n');
        builder.appendFormat("<{0}>{1}</{0}>{2}", FontNames.FONT_FACE, this.fontFace, '\n');
        builder.appendFormat("<{0}>{1}</{0}>{2}", FontNames.FONT_TYPE, this.fontType, '\n');
        builder.appendFormat("<{0}>{1}</{0}>{2}", FontNames.VERSION_STRING, this.versionString, '\n');
        builder.appendFormat("<{0}>{1}</{0}>{2}", FontNames.FONT_FILE_NAME, this.fileName, '\n');
        builder.appendFormat("<{0}>{1}</{0}>{2}", FontNames.COPYRIGHT, this.copyright, '\n');
        return builder.toString();
    }
}

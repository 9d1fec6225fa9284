/*
 * Describes a font to be built: its format, a base name and a full name, each held both as a
 * string and as a FontEncoding, and one or more FontSource2 objects holding the font data. Static
 * factories pick a parser by format. The constructor chain funnels every overload into one of two
 * root constructors, one starting from strings and one from FontEncoding objects. The getters then
 * expose the result, for example to the font factory.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.StringReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class FontDefinition {
    String baseName;
    String fullName;
    FontFormat fontType;
    FontSource2[] sources;
    FontEncoding baseNameRef;
    FontEncoding fullNameRef;

    public static FontDefinition fromString(String fontProgram, FontFormat fontType) {
        FontDefinition definition;
        // Type1 text goes through the descriptor reader and the Type1 parser, CFF text is kept raw
        // as a single string-backed source, and every other format falls to the TrueType parser.
        switch (fontType) {
            case Type1:
                FontDescriptorReader reader = new FontDescriptorReader(fontProgram);
                definition = new Type1FontParser().parse(reader);
                break;
            case CFF:
                definition = new FontDefinition(fontType, new FontSource2(new StringReader(fontProgram)));
                break;
            default:
                reader = new FontDescriptorReader(fontProgram);
                definition = new TrueTypeFontParser().parse(reader);
                break;
        }

        return definition;
    }

    public static FontDefinition fromFont(CffFont cffFont, FontFormat fontType) {
        FontDefinition definition;
        // Same format dispatch as fromString, but starting from an already built CffFont instead
        // of text.
        switch (fontType) {
            case Type1:
                definition = new Type1FontParser().parse(cffFont);
                break;
            case CFF:
                definition = new FontDefinition(fontType, cffFont);
                break;
            default:
                definition = new TrueTypeFontParser().parse(cffFont);
                break;
        }

        return definition;
    }

    /**
     * Leaves every field null; the fields are package-visible, so code in this package can fill
     * them directly.
     */
    FontDefinition() {
    }

    /**
     * The string goes into the source, not into the names, which end up as the empty-string
     * constant through the format-only chain.
     */
    public FontDefinition(FontFormat fontType, String baseNameRef, CffFont cffFont) {
        this(fontType, new FontSource2(baseNameRef, cffFont));
    }

    public FontDefinition(FontFormat fontType, CffFont cffFont) {
        this(fontType, new FontSource2(cffFont));
    }

    /**
     * Only the first string becomes a name, used as both base and full name; the second string
     * goes into the source.
     */
    public FontDefinition(String baseNameRef, FontFormat fontType, String fullNameRef, CffFont cffFont) {
        this(baseNameRef, fontType, new FontSource2(fullNameRef, cffFont));
    }

    public FontDefinition(FontFormat fontType, FontSource2 source) {
        this(fontType, new FontSource2[]{source});
    }

    public FontDefinition(String baseName, FontFormat fontType, FontSource2 source) {
        this(baseName, baseName, fontType, new FontSource2[]{source});
    }

    public FontDefinition(String baseName, String fullName, FontFormat fontType, FontSource2 source) {
        this(baseName, fullName, fontType, new FontSource2[]{source});
    }

    public FontDefinition(FontFormat fontType, FontSource2[] sources) {
        // Every format-only overload ends here, with StringHelper.EMPTY for both names.
        this(StringHelper.EMPTY, StringHelper.EMPTY, fontType, sources);
    }

    /**
     * String-based root: each name is wrapped in a new FontEncoding and also kept as plain text,
     * so both views start out in agreement.
     */
    public FontDefinition(String baseName, String fullName, FontFormat fontType, FontSource2[] sources) {
        this.baseNameRef = new FontEncoding(baseName);
        this.baseName = baseName;
        this.fullNameRef = new FontEncoding(fullName);
        this.fullName = fullName;
        this.fontType = fontType;
        this.sources = sources;
    }

    public FontDefinition(FontEncoding baseNameRef, FontEncoding fullNameRef, FontFormat fontType, FontSource2 source) {
        this(baseNameRef, fullNameRef, fontType, new FontSource2[]{source});
    }

    /**
     * FontEncoding-based root: the plain names are read back through getName, so neither encoding
     * may be null.
     */
    public FontDefinition(FontEncoding baseNameRef, FontEncoding fullNameRef, FontFormat fontType, FontSource2[] sources) {
        this.baseNameRef = baseNameRef;
        this.fullNameRef = fullNameRef;
        this.baseName = baseNameRef.getName();
        this.fullName = fullNameRef.getName();
        this.fontType = fontType;
        this.sources = sources;
    }

    public String getBaseName() {
        return baseName;
    }

    public FontEncoding getBaseNameRef() {
        return baseNameRef;
    }

    public String getFullName() {
        return fullName;
    }

    public FontEncoding getFullNameRef() {
        return fullNameRef;
    }

    public FontFormat getFontType() {
        return fontType;
    }

    /**
     * Returns the stored array itself, so changes made through it show up in this definition.
     */
    public FontSource2[] getSources() {
        return sources;
    }
}

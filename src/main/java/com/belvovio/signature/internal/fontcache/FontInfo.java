/*
 * Holds the full, PostScript, family and subfamily names of a font together with an integer style
 * value, and can fill them from a NameTable. The NameTable constructor copies the four names and
 * then derives the style from the subfamily name. It tries, in turn, a lookup in FontStyleParser's
 * weight table, a parse against the FontStyle enum, and a per-word OR of style flags. With no
 * subfamily it falls back to part of the PostScript name. Getters and setters expose every field,
 * and toString reports only the names.
 */
package com.belvovio.signature.internal.fontcache;

import com.belvovio.signature.internal.c.a.i.FontStyle;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.c.a.i.internal.fontstyle.FontStyleParser;
import com.belvovio.signature.internal.c.a.i.internal.fonttable.NameTable;
import com.belvovio.signature.internal.shaded.lib.imaging.system.SerializableAttribute;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Contains basic information about a font
 */
@SerializableAttribute
public final class FontInfo implements Serializable {
    /**
     * The font's full name (usually the font's name + subfamily + style)
     */
    private String fullFontName;

    /**
     * The font's PostScript name.
     */
    private String postScriptName;

    /**
     * The font's family name.
     */
    private String familyName;

    /**
     * The font's subfamily name.
     */
    private String subfamilyName;

    /**
     * The font's style weight.
     */
    private int style;

    /**
     * Leaves every name null and the style at 0; fields are then set through the setters.
     */
    public FontInfo() {
    }

    public FontInfo(NameTable nameTable) {
        fullFontName = nameTable.getFullName();
        postScriptName = nameTable.getPostScriptName();
        familyName = nameTable.getFamilyName();
        subfamilyName = nameTable.getSubfamilyName();

        // A null or empty subfamily skips straight to the PostScript-name fallback below.
        if (!StringFormatter.isNullOrEmpty(subfamilyName)) {
            HashMap<String, Integer> styleLookupTable = FontStyleParser.getStyleWeights();

            // Only an exact key match counts here, since HashMap compares String keys
            // case-sensitively.
            if (styleLookupTable.containsKey(subfamilyName)) {
                this.style = styleLookupTable.get(subfamilyName);
            }
            // try look for one of the FontStyle values...
            else if (!subfamilyName.contains(" ")) {
                try {
                    // Enum.parse yields the matching constant, which is cast to int to become the
                    // style.
                    this.style = (int) com.belvovio.signature.internal.shaded.lib.imaging.system.Enum.parse(FontStyle.class, subfamilyName);
                } catch (RuntimeException e) {
                    // When the enum parse throws, the second hyphen-separated part of the
                    // PostScript name is looked up instead, e.g. "Arial-BoldMT" gives "BoldMT".
                    // With no hyphen the style becomes 0.
                    if (postScriptName.contains("-")) {
                        String postScriptStyle = StringFormatter.split(postScriptName, '-')[1];
                        this.style = FontStyleParser.lookupStyleWeight(postScriptStyle);
                    } else {
                        this.style = 0;
                    }
                }
            } else {
                applyStyleTokens();
            }
        } else if (StringFormatter.contains(postScriptName, "-")) {
            this.style = FontStyleParser.lookupStyleWeight(StringFormatter.split(postScriptName, '-')[1]);
        } else {
            this.style = 0;
        }
    }

    /**
     * The font's full name (usually the font's name + subfamily + style)
     */
    public String getFullFontName() {
        return fullFontName;
    }

    public void setFullFontName(String fullFontName) {
        this.fullFontName = fullFontName;
    }

    /**
     * The font's PostScript name.
     */
    public String getPostScriptName() {
        return postScriptName;
    }

    public void setPostScriptName(String postScriptName) {
        this.postScriptName = postScriptName;
    }

    /**
     * The font's family name.
     */
    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    /**
     * The font's subfamily name.
     */
    public String getSubfamilyName() {
        return subfamilyName;
    }

    public void setSubfamilyName(String subfamilyName) {
        this.subfamilyName = subfamilyName;
    }

    /**
     * The font's style weight.
     */
    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    @Override
    public String toString() {
        TextBuilder2 text = new TextBuilder2();
        text.append(StringFormatter.concat(new String[]{"FullFontName: ", fullFontName}));
        text.append(StringFormatter.concat(new String[]{"PostScriptName: ", postScriptName}));
        text.append(StringFormatter.concat(new String[]{"FamilyName: ", familyName}));
        text.append(StringFormatter.concat(new String[]{"SubfamilyName: ", subfamilyName}));
        return text.toString();
    }

    /**
     * Combines style flags for a multi-word subfamily. For example, "Bold Italic" splits into
     * "Bold" and "Italic": the first token's flags replace the style, and each later token's flags
     * are ORed in. The constructor reaches this only for names containing a space.
     */
    private void applyStyleTokens() {
        String subfamilyName = this.subfamilyName;

        if (StringFormatter.contains(subfamilyName, " ")) {
            String[] styleTokens = StringFormatter.split(subfamilyName, ' ');
            int len = styleTokens.length;

            for (int i = 0; i < len; ++i) {
                if (i == 0) {
                    this.style = FontStyleParser.parseStyleFlags(styleTokens[i]);
                } else {
                    this.style |= FontStyleParser.parseStyleFlags(styleTokens[i]);
                }
            }

        }
    }
}

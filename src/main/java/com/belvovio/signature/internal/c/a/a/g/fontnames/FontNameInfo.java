/*
 * Captures the name strings of a font's name table and derives style flags from them. The
 * constructor tries, in order: a subfamily found in FontStyleParser.styleValues, a space-separated
 * subfamily whose words' flags are combined, and a FontStyle2 name parsed by EnumBase. The last
 * resort is the second hyphen-separated piece of the PostScript name, and with no hyphen the flags
 * are 0. The no-argument constructor leaves every field at null or 0, and toString lists the four
 * names one per line.
 */
package com.belvovio.signature.internal.c.a.a.g.fontnames;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.FontStyle2;
import com.belvovio.signature.internal.c.a.a.g.style.FontStyleParser;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.c.a.a.g.truetype.NameTable;
import com.belvovio.signature.internal.imaging.lib.drawing.system.EnumBase;

import java.io.Serializable;

@Metadata
public final class FontNameInfo implements Serializable {
    private String fullFontName;
    private String postScriptName;
    private String familyName;
    private String subfamilyName;
    private int styleFlags;

    public FontNameInfo(NameTable nameTable) {
        this.fullFontName = nameTable.getFullName();
        this.postScriptName = nameTable.getPostScriptName();
        this.familyName = nameTable.getFamily();
        this.subfamilyName = nameTable.getSubfamily();
        String subfamily = this.subfamilyName;
        // A null or empty subfamily skips straight to the PostScript fallback at the end.
        if (!StringUtils.isNullOrEmpty(subfamily)) {
            if (FontStyleParser.styleValues.containsKey(subfamily)) {
                this.styleFlags = FontStyleParser.styleValues.get(subfamily).intValue();
                return;
            }
            // A subfamily such as "Bold Italic" is split into words, so each word's flags can be
            // combined.
            if (subfamily.contains(" ")) {
                parseSubfamilyFlags();
                return;
            }
            try {
                // Any RuntimeException from this parse sends control to the PostScript fallback in
                // the catch.
                this.styleFlags = (int) EnumBase.parse(FontStyle2.class, subfamily);
                return;
            } catch (RuntimeException e) {
                // Fall back to the style suffix of the PostScript name
                if (this.postScriptName.contains("-")) {
                    // Takes the second piece after splitting on '-'. For example, "Name-Bold"
                    // yields "Bold".
                    this.styleFlags = FontStyleParser.parseStyleFlags(StringUtils.split(this.postScriptName, '-')[1]);
                    return;
                } else {
                    this.styleFlags = 0;
                    return;
                }
            }
        }
        // This is the check used when the subfamily is null or empty.
        if (StringUtils.containsText(this.postScriptName, "-")) {
            this.styleFlags = FontStyleParser.parseStyleFlags(StringUtils.split(this.postScriptName, '-')[1]);
        } else {
            this.styleFlags = 0;
        }
    }

    public FontNameInfo() {
    }

    public final String getFullFontName() {
        return this.fullFontName;
    }

    public final String getPostScriptName() {
        return this.postScriptName;
    }

    public final String getFamilyName() {
        return this.familyName;
    }

    public final void setFamilyName(String value) {
        this.familyName = value;
    }

    public final int getStyleFlags() {
        return this.styleFlags;
    }

    public final void setStyleFlags(int value) {
        this.styleFlags = value;
    }

    @Override // java.lang.Object
    public String toString() {
        CharBuffer builder = new CharBuffer();
        builder.appendLine(StringUtils.concat(new String[]{"FullFontName: ", this.fullFontName}));
        builder.appendLine(StringUtils.concat(new String[]{"PostScriptName: ", this.postScriptName}));
        builder.appendLine(StringUtils.concat(new String[]{"FamilyName: ", this.familyName}));
        builder.appendLine(StringUtils.concat(new String[]{"SubfamilyName: ", this.subfamilyName}));
        return builder.toString();
    }

    /**
     * The first word's flags replace styleFlags and each later word's flags are ORed in. For
     * example, "Bold Italic" gives the Bold flags combined with the Italic flags.
     */
    private void parseSubfamilyFlags() {
        String subfamily = this.subfamilyName;
        if (StringUtils.containsText(subfamily, " ")) {
            String[] parts = StringUtils.split(subfamily, ' ');
            int length = parts.length;
            for (int i = 0; i < length; i++) {
                if (i == 0) {
                    this.styleFlags = FontStyleParser.parseStyleName(parts[i]);
                } else {
                    this.styleFlags |= FontStyleParser.parseStyleName(parts[i]);
                }
            }
        }
    }
}

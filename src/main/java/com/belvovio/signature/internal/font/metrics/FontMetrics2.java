/*
 * Binds a font name, descriptor, size and flags to a FontData source and turns its sized metrics
 * into values for layout. Metric getters ask the data for the configured size and divide by 1000.
 * Character widths go through hasGlyph, getGlyphCode and getGlyphWidth, with fixed widths for
 * space-like characters that have no usable glyph width. Glyph presence and codes come from the
 * data when it is a FontMetricsBase, and otherwise from the WinAnsiEncoding table. Substitution
 * and kerning-matrix calls are forwarded when the data implements the matching interface;
 * otherwise they return false or throw NotSupportedException.
 */
package com.belvovio.signature.internal.font.metrics;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.drawing7.FontUtils;
import com.belvovio.signature.internal.font2.FontManager;
import com.belvovio.signature.internal.font2.TrueTypeFont;
import com.belvovio.signature.internal.text2.TextMeasurer2;
import com.belvovio.signature.internal.rendering7.CharSeq;
import com.belvovio.signature.internal.rendering7.ResourceCache;
import com.belvovio.signature.internal.c.a.s.internal.sources.MetricsSource;
import com.belvovio.signature.internal.c.a.s.internal.sources.SubstitutionSource;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class FontMetrics2 implements MetricsSource, SubstitutionSource {
    public static final ElementName DEFAULT_FONT = new ElementName("any", "normal", 400, 97, 0);

    private String fontName;
    private ElementName descriptor;
    private int size;
    private int flags;
    private FontData data;

    /**
     * Built on the first getFont call and reused afterwards; nothing in this class resets it.
     */
    private TextMeasurer2 cachedFont = null;
    public final TextMeasurer2 getFont() {
        if (cachedFont == null) {
            ElementName elementName = getDescriptor();
            // Value 2 is added for an italic or oblique style and value 1 for a weight of 600 or
            // more; e.g. style "oblique" at weight 700 gives 3.
            byte styleFlags = 0;
            int weight = elementName.getWeight();
            String style = elementName.getStyle();
            if ("italic".equals(style) || "oblique".equals(style)) {
                styleFlags = (byte)(styleFlags & 0xFF | 2);
            }

            if (weight >= 600) {
                styleFlags = (byte)(styleFlags & 0xFF | 1);
            }

            String name = getData().getFontName();
            // A cached TrueTypeFont for the data's font name, style and weight is preferred, and
            // the size is passed divided by 1000, so 12000 becomes 12.0.
            TrueTypeFont font = ResourceCache.getInstance().getEntry(name, style, weight);
            if (font != null) {
                cachedFont = new TextMeasurer2(getSize() / 1000F, styleFlags & 0xFF, font);
            } else {
                // Bold variants of the standard fonts fall back to the base face
                if ("Helvetica-Bold".equals(name) || "Helvetica-BoldOblique".equals(name)) {
                    name = "Helvetica";
                } else if ("Courier-Bold".equals(name) || "Courier-BoldOblique".equals(name)) {
                    name = "Courier";
                }
                // Without a cached entry the font is built by FontManager, and the possibly
                // shortened name is used both directly and as the input to FontUtils.mapFontName.
                cachedFont = FontManager.getInstance().createFont(name, getSize() / 1000F, (styleFlags & 0xFF), FontUtils.mapFontName(name));
            }
        }
        return cachedFont;
    }

    public FontMetrics2(String fontName, ElementName descriptor, FontData data, int size, int flags) {
        this.fontName = fontName;
        this.descriptor = descriptor;
        this.data = data;
        this.size = size;
        this.flags = flags;
    }

    public final FontData getData() {
        return this.data;
    }

    public final int getAscent() {
        // Integer division truncates toward zero, so a data ascent of 11999 gives 11.
        return this.data.getAscent(this.size) / 1000;
    }

    public final int getDescent() {
        // A negative descent also truncates toward zero, so -2500 gives -2.
        return this.data.getDescent(this.size) / 1000;
    }

    public final String getFontName() {
        return this.fontName;
    }

    public final ElementName getDescriptor() {
        return this.descriptor;
    }

    public final int getSize() {
        return this.size;
    }

    public final int getFlags() {
        return this.flags;
    }

    public final int getCapHeight() {
        return this.data.getCapHeight(this.size) / 1000;
    }

    public final boolean isDoubleByte() {
        return this.data.isDoubleByte();
    }

    public final Dictionary<Integer, Dictionary<Integer, Integer>> getWidthTable() {
        // Kerning pairs come from the data only for double-byte fonts; single-byte fonts get a new
        // empty dictionary on every call.
        return this.data.isDoubleByte() ? this.data.getKerningPairs() : new Dictionary<Integer, Dictionary<Integer, Integer>>();
    }

    public final int getKerning(char first, char second) {
        Dictionary pairs = (Dictionary)this.getWidthTable().get_Item((int) first);
        // The stored pair value is scaled by size/1000 in integer arithmetic; e.g. -80 at size
        // 12000 gives -960. A missing inner table or a missing second character gives 0.
        return pairs != null && pairs.containsKey((int) second) ? ((Integer)pairs.get_Item((int) second)).intValue() * this.getSize() / 1000 : 0;
    }

    public final int getKerning(int first, int second) {
        // A code point above 65536, or one from 55296 to 57344 inclusive, on either side returns 0
        // before any narrowing to char; only the others reach the char overload.
        if (first > 65536) {
            return 0;
        } else if (first >= 55296 && first <= 57344) {
            return 0;
        } else if (second > 65536) {
            return 0;
        } else if (second >= 55296 && second <= 57344) {
            return 0;
        } else {
            return this.getKerning((char)first, (char)second);
        }
    }

    public final int getGlyphWidth(int glyph) {
        // The data reports widths at the configured size, so a float division by 1000 followed by
        // TypeHelper.toInt gives the width at layout scale.
        return TypeHelper.toInt(
            Float.valueOf(this.data.getGlyphWidth(glyph, this.size) / 1000.0F),
            13
        );
    }

    public final int getGlyphCode(int c) {
        if (TypeHelper.isInstanceOf(this.data, FontMetricsBase.class)) {
            return ((FontMetricsBase)this.data).lookupGlyphCode(c);
        } else {
            int code = FormattingElementList.getEncoding("WinAnsiEncoding").getCode(c);
            // '#' stands in for characters missing from the encoding
            return code != 0 ? code : 35;
        }
    }

    public final boolean hasGlyph(char c) {
        if (TypeHelper.isInstanceOf(this.data, FontMetricsBase.class)) {
            return ((FontMetricsBase)this.data).containsChar(c);
        } else {
            // A char counts as present only when WinAnsiEncoding gives it a positive code, so
            // getGlyphCode's substitute 35 only arises for chars that this method reports absent.
            return FormattingElementList.getEncoding("WinAnsiEncoding").getCode(c) > 0;
        }
    }

    @Override
    public String toString() {
        // Produces the form {name,size}, e.g. {F1,12000}.
        TextBuilder2 builder = new TextBuilder2();
        builder.append('{');
        builder.append(this.fontName);
        builder.append(',');
        builder.appendInt(this.size);
        builder.append('}');
        return builder.toString();
    }

    public final int getCharWidth(char c) {
        // Line breaks, tab and no-break space are measured as a plain space; the recursion stops
        // because ' ' is not in this set.
        if (c == '\n' || c == '\r' || c == '\t' || c == '\u00a0') {
            return this.getCharWidth(' ');
        } else if (c >= 8234 && c <= 8238) {
            return 0;
        } else {
            int halfSize = -1;
            // halfSize stays -1 when hasGlyph is false, which sends the char into the fallback
            // table below.
            if (this.hasGlyph(c)) {
                halfSize = this.getGlyphWidth(this.getGlyphCode(c));
            }

            // Spaces without a glyph width get a share of the font size
            if (halfSize <= 0) {
                // Worked at size 12000: 8192 gives 6000, 8196 gives 4000, 8197 gives 3000, 8198
                // gives 2000, 8201 gives 2400 and 8202 gives 1200, while 8199 and 8200 copy the
                // measured widths of '0' and '.'.
                if (c == ' ') {
                    halfSize = this.getSize();
                } else if (c == 8192) {
                    halfSize = this.getSize() / 2;
                } else if (c == 8193) {
                    halfSize = this.getSize();
                } else if (c == 8194) {
                    halfSize = this.getSize() / 2;
                } else if (c == 8195) {
                    halfSize = this.getSize();
                } else if (c == 8196) {
                    halfSize = this.getSize() / 3;
                } else if (c == 8197) {
                    halfSize = this.getSize() / 4;
                } else if (c == 8198) {
                    halfSize = this.getSize() / 6;
                } else if (c == 8199) {
                    halfSize = this.getCharWidth('0');
                } else if (c == 8200) {
                    halfSize = this.getCharWidth('.');
                } else if (c == 8201) {
                    halfSize = this.getSize() / 5;
                } else if (c == 8202) {
                    halfSize = this.getSize() / 10;
                } else if (c == 8203) {
                    halfSize = 0;
                } else if (c == 8239) {
                    // 8239 takes half of the measured space width and 12288 takes twice that
                    // width, both through the recursive space case.
                    halfSize = this.getCharWidth(' ') / 2;
                } else if (c == 8288) {
                    halfSize = 0;
                } else if (c == 12288) {
                    halfSize = this.getCharWidth(' ') * 2;
                } else if (c == 65279) {
                    halfSize = 0;
                } else {
                    // Any other char is measured by its glyph code anyway; for data that is not a
                    // FontMetricsBase, that code may be the substitute 35.
                    halfSize = this.getGlyphWidth(this.getGlyphCode(c));
                }
            }

            return halfSize;
        }
    }

    public final int getCodePointWidth(int codePoint) {
        // Code points of 65536 and above return -1 instead of a width.
        return codePoint < 65536 ? this.getCharWidth((char)codePoint) : -1;
    }

    public final int getStringWidth(String text) {
        if (text == null) {
            // A null string measures 0; otherwise each char is measured on its own and the widths
            // are summed, with no kerning between neighbours.
            return 0;
        } else {
            int length = text.length();
            int width = 0;
            char[] chars = StringHelper.toCharArray(text, 0, length);

            for(int i = 0; i < length; ++i) {
                width += this.getCharWidth(chars[i]);
            }

            return width;
        }
    }

    @Override
    public final boolean hasSubstitutions() {
        if (TypeHelper.isInstanceOf(this.data, SubstitutionSource.class)) {
            return ((SubstitutionSource)this.data).hasSubstitutions();
        } else {
            return false;
        }
    }

    @Override
    public final CharSeq getSubstitution(CharSeq text, String script, String language) {
        if (TypeHelper.isInstanceOf(this.data, SubstitutionSource.class)) {
            return ((SubstitutionSource)this.data).getSubstitution(text, script, language);
        } else {
            throw new NotSupportedException();
        }
    }

    @Override
    public final CharSeq getSubstitution(CharSeq text, int[][] associations, String script, String language) {
        if (TypeHelper.isInstanceOf(this.data, SubstitutionSource.class)) {
            return ((SubstitutionSource)this.data).getSubstitution(text, associations, script, language);
        } else {
            throw new NotSupportedException();
        }
    }

    @Override
    public final boolean hasKerningPairs() {
        if (TypeHelper.isInstanceOf(this.data, MetricsSource.class)) {
            return ((MetricsSource)this.data).hasKerningPairs();
        } else {
            return false;
        }
    }

    @Override
    public final int[][] getKerningMatrix(CharSeq text, String script, String language, int fontSize) {
        if (TypeHelper.isInstanceOf(this.data, MetricsSource.class)) {
            return ((MetricsSource)this.data).getKerningMatrix(text, script, language, fontSize);
        } else {
            throw new NotSupportedException();
        }
    }

    public final int[][] getKerningMatrix(CharSeq text, String script, String language) {
        // Uses the configured size as the font size of the kerning matrix.
        return this.getKerningMatrix(text, script, language, this.size);
    }
}

/*
 * Builds a value key describing how a run of text is drawn, taken from a Font and the Document
 * that owns it. fromFont copies or derives each visual property: the face name, a charset from the
 * locale id, a reduced underline code, a single strike-through flag, the colour, the family and
 * the size. equals and hashCode compare these fields by value, so two fonts that render alike
 * produce equal keys for maps and sets.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BooleanHash;
import com.belvovio.signature.internal.document.layout.internal.CharacterUtil;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

// ── FontSpec class ───────────────────────────────────────────────────────────
//
// Overview:
//   Value key describing a resolved font combination (face, colour,
//   decorations, charset, size, …), compared and hashed by value.
//
// ─────────────────────────────────────────────────────────────────────────────
class FontSpec {

    private String        name;
    private int           charset;
    private boolean       bold;
    private boolean       italic;
    private int           underline;
    private int      family;
    private Color2        color;
    private double          size;
    private boolean       strikeThrough;
    private boolean       outline;
    private boolean       shadow;
    private int      verticalAlignment;
    private String operations;

    private FontSpec() {
        this.charset = -1;
    }

    // ── Factory ──────────────────────────────────────────────────────────────
    static FontSpec fromFont(Font f, Document doc) {
        // The lookup is keyed by face name and may return null, which is handled below.
        FontInfo fi = doc.getFontInfos().get(f.getName());
        FontSpec fd = new FontSpec();
        fd.name        = f.getName();
        // The charset comes from the font's locale id rather than from the face, so one face used
        // under two locales yields two different keys.
        fd.charset    = CharacterUtil.getCharsetForLocale(f.getLocaleId());
        fd.bold        = f.getBold();
        fd.italic      = f.getItalic();
        // Many underline styles collapse into three codes, so fonts whose underline styles differ
        // can still compare equal.
        fd.underline   = mapUnderline(f.getUnderline());
        // Double strike-through folds into the same flag as single strike-through, so the two are
        // not told apart here.
        fd.strikeThrough = f.getStrikeThrough() || f.getDoubleStrikeThrough();
        fd.outline     = f.getOutline();
        fd.shadow      = f.getShadow();

        // A theme colour other than -1 means the colour is computed by merging three font
        // attributes against the document theme; otherwise the font's direct colour value is used.
        if (f.getThemeColor() != -1) {
            fd.color = MergeUtil.merge(
                    f.getAttribute(500),
                    f.getAttribute(520),
                    f.getAttribute(510),
                    doc.getTheme());
        } else {
            fd.color = f.getColorValue();
        }

        // Without font info, family keeps the int default of 0.
        if (fi != null)
            fd.family = fi.getFamily();

        fd.size  = f.getSize();
        fd.verticalAlignment = f.getVerticalAlignment();

        return fd;
    }

    // ── Equality ─────────────────────────────────────────────────────────────
    @Override public boolean equals(Object obj) {
        // Null gives false and the same reference gives true before any field is read.
        if (ObjectUtil.referenceEquals(null, obj)) return false;
        if (ObjectUtil.referenceEquals(this, obj))  return true;
        // An exact class match is required, so an instance of any subclass never equals a
        // FontSpec.
        if (obj.getClass() != FontSpec.class)        return false;

        FontSpec that = (FontSpec) obj;
        // Size is matched within 0.01, so sizes 11.0 and 11.005 count as equal while 11.0 and
        // 11.02 do not.
        return StringUtil.equals(that.name,         this.name)
                && this.charset            == that.charset
                && this.family             == that.family
                && this.bold                == that.bold
                && this.italic              == that.italic
                && this.underline           == that.underline
                && this.strikeThrough       == that.strikeThrough
                && this.outline             == that.outline
                && this.shadow              == that.shadow
                && Color2.equalsColor(that.color, this.color)
                && MathUtils.approxEquals(that.size, this.size, 0.01)
                && this.verticalAlignment == that.verticalAlignment
                && StringUtil.equals(that.operations, this.operations);
    }

    @Override public int hashCode() {
        // Each step multiplies the running value by 397 and XORs in the next field, in the same
        // order equals checks them. With a null name, h starts at 0, so after the first step h is
        // just charset.
        int h = (name != null ? name.hashCode() : 0);
        h = h * 397 ^ charset;
        h = h * 397 ^ family;
        h = h * 397 ^ BooleanHash.hashBoolean(bold);
        h = h * 397 ^ BooleanHash.hashBoolean(italic);
        h = h * 397 ^ underline;
        h = h * 397 ^ BooleanHash.hashBoolean(strikeThrough);
        h = h * 397 ^ BooleanHash.hashBoolean(outline);
        h = h * 397 ^ BooleanHash.hashBoolean(shadow);
        h = h * 397 ^ (color != null ? color.hashCode() : 0);
        h = h * 397 ^ BooleanHash.hashDouble(size);
        h = h * 397 ^ verticalAlignment;
        h = h * 397 ^ (operations != null ? operations.hashCode() : 0);
        return h;
    }

    /**
     * Code 0 maps to 0, codes 3 and 43 map to 2, and every other code maps to 1. For example, 1
     * becomes 1 and 7 also becomes 1.
     */
    private static int mapUnderline(int u) {
        switch (u) {
            case 0:  return 0;
            case 3: case 43: return 2;
            default:                          return 1;
        }
    }

    // ── Getters ──────────────────────────────────────────────────────────────
    final String         getName()              { return name; }
    final int  getCharset()          { return charset; }
    final int  getFamily()           { return family; }
    final boolean       getBold()              { return bold; }
    final boolean       getItalic()            { return italic; }
    final int  getUnderline()         { return underline; }
    final boolean       getStrikeThrough()     { return strikeThrough; }
    final boolean       getOutline()           { return outline; }
    final boolean       getShadow()            { return shadow; }
    final Color2         getColor()             { return color; }
    final double          getSize()              { return size; }
    final int  getVerticalAlignment() { return verticalAlignment; }
}

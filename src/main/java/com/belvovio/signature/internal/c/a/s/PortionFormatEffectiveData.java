/*
 * Holds resolved character formatting for a text run: fonts, highlight, line, fill and effect
 * sub-formats, hyperlinks, sizes and languages, with yes/no and enum-like settings packed into the
 * int flags. The constructor creates empty highlight, line, fill and effect objects, and copyFrom
 * then loads the fields from a source, reusing the sub-format objects but replacing the highlight.
 * readFlag and writeFlag keep each two-bit tri-state as value plus one, so a stored 0 reads as -1,
 * 1 as 0 and 2 as 1.
 */
package com.belvovio.signature.internal.c.a.s;

public class PortionFormatEffectiveData implements IPortionFormatEffectiveData {

    // Packed state: two-bit tri-state fields stored as value + 1, caps type at bits 10-14,
    // strike type at bits 15-16, script type at bits 17-18 and the RTL flag at bit 19.
    int flags = 512 << 10;
    FontData latinFont;
    FontData eastAsianFont;
    FontData complexScriptFont;
    FontData symbolFont;
    com.belvovio.signature.internal.c.a.s.internal.ey.case_ highlight;
    LineFormatEffectiveData lineFormat;
    LineFormatEffectiveData underlineLineFormat;
    FillFormatEffectiveData fillFormat;
    FillFormatEffectiveData underlineFillFormat;
    EffectFormatEffectiveData effectFormat;
    IHyperlink hyperlinkClick;
    IHyperlink hyperlinkMouseOver;
    /**
     * NaN marks a value not yet loaded; copyFrom overwrites all four with the source's values.
     */
    float kerning = Float.NaN;
    float baseline = Float.NaN;
    float size = Float.NaN;
    float scale = Float.NaN;
    long languageId;
    String languageEa;
    String languageCs;
    String languageOther;

    @Override
    public final ILineFormatEffectiveData gLf() {
        return this.lineFormat;
    }

    @Override
    public final IFillFormatEffectiveData gIY() {
        return this.fillFormat;
    }

    @Override
    public final IEffectFormatEffectiveData gLg() {
        return this.effectFormat;
    }

    @Override
    public final ILineFormatEffectiveData gLh() {
        return this.underlineLineFormat;
    }

    @Override
    public final IFillFormatEffectiveData gLi() {
        return this.underlineFillFormat;
    }

    final long getLanguageId() {
        return this.languageId;
    }

    @Override
    public final String gOd() {
        return this.languageOther;
    }

    @Override
    public final IHyperlink gLI() {
        return this.hyperlinkClick;
    }

    @Override
    public final IHyperlink gLJ() {
        return this.hyperlinkMouseOver;
    }

    @Override
    public final boolean ahp() {
        // True only when the two-bit slot holds 2; a fresh instance holds 0 there, which reads as
        // -1 and so as false.
        return (this.readFlag(0)) == 1;
    }

    @Override
    public final boolean ahq() {
        return (this.readFlag(2)) == 1;
    }

    @Override
    public final boolean gLj() {
        return (this.readFlag(4)) == 1;
    }

    @Override
    public final boolean gLk() {
        return (this.readFlag(6)) == 1;
    }

    @Override
    public final boolean gLl() {
        return (this.readFlag(8)) == 1;
    }

    @Override
    public final byte gxn() {
        // Shifted down and then decremented, so a stored 4 returns 3 and a stored 0 returns -1.
        return (byte)(((this.flags & 31744) >> 10) - 1);
    }

    @Override
    public final byte gxo() {
        // Same decode as above for the slot under mask 98304, and below for the slot under 393216.
        return (byte)(((this.flags & 98304) >> 15) - 1);
    }

    @Override
    public final byte gxp() {
        return (byte)(((this.flags & 393216) >> 17) - 1);
    }

    @Override
    public final boolean gLm() {
        // A plain bit rather than a tri-state; the initial value 512 << 10 equals 1 << 19, so a
        // fresh instance reports true here.
        return (this.flags & 1 << 19) != 0;
    }

    @Override
    public final boolean gLn() {
        return (this.readFlag(20)) == 1;
    }

    @Override
    public final boolean gLo() {
        return (this.readFlag(22)) == 1;
    }

    @Override
    public final float gxs() {
        return this.kerning;
    }

    @Override
    public final IFontData gxt() {
        return this.latinFont;
    }

    @Override
    public final IFontData gxu() {
        return this.eastAsianFont;
    }

    @Override
    public final IFontData gxv() {
        return this.complexScriptFont;
    }

    @Override
    public final IFontData gxw() {
        return this.symbolFont;
    }

    @Override
    public final float gxx() {
        return this.size;
    }

    @Override
    public final float gxy() {
        return this.baseline;
    }

    @Override
    public final String gxz() {
        return this.languageEa;
    }

    @Override
    public final String gxA() {
        return this.languageCs;
    }

    @Override
    public final float gxB() {
        return this.scale;
    }

    PortionFormatEffectiveData() {
        this.highlight = new com.belvovio.signature.internal.c.a.s.internal.ey.case_();
        this.lineFormat = new LineFormatEffectiveData();
        this.underlineLineFormat = new LineFormatEffectiveData();
        this.fillFormat = new FillFormatEffectiveData();
        this.underlineFillFormat = new FillFormatEffectiveData();
        this.effectFormat = new EffectFormatEffectiveData();
    }

    /**
     * Precondition: src is non-null and is an abi, since the highlight line casts it without a
     * check, and its font getters must return FontData objects.
     */
    final void copyFrom(IPortionFormatEffectiveData src) {
        this.latinFont = (FontData)src.gxt();
        this.eastAsianFont = (FontData)src.gxu();
        this.complexScriptFont = (FontData)src.gxv();
        this.symbolFont = (FontData)src.gxw();
        // The highlight made by the constructor is discarded and replaced with the object hLD()
        // returns.
        this.highlight = ((abi)src).gXB().hLD();
        this.hyperlinkClick = src.gLI();
        this.hyperlinkMouseOver = src.gLJ();
        this.kerning = src.gxs();
        this.baseline = src.gxy();
        this.size = src.gxx();
        this.scale = src.gxB();
        this.languageEa = src.gxz();
        this.languageCs = src.gxA();
        this.languageOther = src.gOd();
        // languageId comes from whichever of the two types matches first; if neither matches it
        // keeps its previous value, 0 on a fresh instance.
        if (com.belvovio.signature.internal.c.a.s.internal.mt.for_.w(src, PortionFormatEffectiveData.class)) {
            this.languageId = ((PortionFormatEffectiveData)src).getLanguageId();
        } else if (com.belvovio.signature.internal.c.a.s.internal.mt.for_.w(src, abi.class)) {
            this.languageId = ((abi)src).gYj();
        }
        // writeFlag stores true as 2 and false as 1, so after a copy these slots never read -1.
        this.writeFlag(0, src.ahp() ? (byte)1 : 0);
        this.writeFlag(2, src.ahq() ? (byte)1 : 0);
        this.writeFlag(4, src.gLj() ? (byte)1 : 0);
        this.writeFlag(6, src.gLk() ? (byte)1 : 0);
        this.writeFlag(8, src.gLl() ? (byte)1 : 0);
        this.writeFlag(20, src.gLn() ? (byte)1 : 0);
        this.writeFlag(22, src.gLo() ? (byte)1 : 0);
        byte b = src.gxn();
        // A source value of -1 leaves the slot untouched; otherwise the slot is cleared with the
        // inverted mask and value plus one is stored, so caps type 3 is kept as 4 << 10.
        if (b != -1) {
            this.flags &= -31745;
            this.flags |= b + 1 << 10;
        }
        b = src.gxo();
        if (b != -1) {
            this.flags &= -98305;
            this.flags |= b + 1 << 15;
        }
        b = src.gxp();
        if (b != -1) {
            this.flags &= -393217;
            this.flags |= b + 1 << 17;
        }
        // Unlike the slots above, the RTL bit is overwritten on every copy, set or cleared to
        // match the source.
        if (src.gLm()) {
            this.flags |= 1 << 19;
        } else {
            this.flags &= ~(1 << 19);
        }
        this.lineFormat.b(src.gLf());
        this.underlineLineFormat.b(src.gLh());
        this.fillFormat.a(src.gIY());
        this.underlineFillFormat.a(src.gLi());
        this.effectFormat.a(src.gLg());
    }

    private byte readFlag(int shift) {
        // Example: with bits 2-3 holding 2, readFlag(2) returns 2 - 1 = 1.
        return (byte)(((this.flags & (3 << shift)) >> shift) - 1);
    }

    private void writeFlag(int shift, byte flag) {
        // The slot is cleared first so old bits cannot OR into the new value; flag + 1 must fit in
        // two bits, so flag ranges from -1 to 2.
        this.flags &= ~(3 << shift);
        this.flags |= flag + 1 << shift;
    }
}

/*
 * Holds one bullet's type, character, font, height, colour, indent, spacing, bold and italic
 * flags, and picture. copyFrom fills these from another IBulletFormatEffectiveData, and the
 * interface getters read them back. The paragraph format is set once by the constructor, and
 * copyFrom leaves it alone.
 */
package com.belvovio.signature.internal.c.a.s;

public class BulletFormatEffectiveData implements IBulletFormatEffectiveData {
    private ParagraphFormatEffectiveData paragraphFormat;

    byte type;
    /**
     * Bold and italic are byte flags, so only a stored 1 reads as true in isFontBold and
     * isFontItalic; any other value, including the default 0, reads as false.
     */
    byte fontBold;
    byte fontItalic;
    short charCode;
    private FontData fontData;
    float height;
    com.belvovio.signature.internal.c.a.s.internal.ey.case_ colorData = new com.belvovio.signature.internal.c.a.s.internal.ey.case_();
    short indent;
    byte spacing;
    Picture picture;

    @Override
    public final byte getType() {
        return type;
    }

    @Override
    public final char getChar() {
        // The character is kept as a short, and the two casts round-trip: a char of 0xFFFF is
        // stored as -1 by copyFrom and comes back here as 0xFFFF.
        return (char)charCode;
    }

    @Override
    public final IFontData gyH(){
        return fontData;
    }

    @Override
    public final float getHeight() {
        return height;
    }
    @Override
    public final short gyJ() {
        return indent;
    }
    @Override
    public final byte gyK() {
        return spacing;
    }

    final Picture getPicture() {
        return picture;
    }

    final boolean isFontItalic() {
        return fontItalic == 1;
    }

    final boolean isFontBold() {
        return fontBold == 1;
    }

    BulletFormatEffectiveData(ParagraphFormatEffectiveData paragraphFormat) {
        this.paragraphFormat = paragraphFormat;
    }

    /**
     * The colour is read from a cm or a BulletFormatEffectiveData source and is written into this
     * object's existing colorData.
     */
    final void copyFrom(IBulletFormatEffectiveData source) {
        type = source.getType();
        charCode = (short)source.getChar();
        // The cast to FontData throws ClassCastException if the source returns any other IFontData
        // implementation.
        fontData = (FontData)source.gyH();
        height = source.getHeight();
        if (com.belvovio.signature.internal.c.a.s.internal.mt.for_.w(source, cm.class)) {
            ((cm)source).gub().a(colorData);
        } else if (com.belvovio.signature.internal.c.a.s.internal.mt.for_.w(source, BulletFormatEffectiveData.class)) {
            ((BulletFormatEffectiveData)source).colorData.a(colorData);
        }
        indent = source.gyJ();
        spacing = source.gyK();
        // Bold, italic and picture are refreshed only for the two source classes named in the
        // for_.w calls; for any other source they keep their previous values, as colorData does.
        if (com.belvovio.signature.internal.c.a.s.internal.mt.for_.w(source, BulletFormatEffectiveData.class)) {
            fontBold = ((BulletFormatEffectiveData)source).isFontBold() ? (byte)1 : (byte)0;
            fontItalic = ((BulletFormatEffectiveData)source).isFontItalic() ? (byte)1 : (byte)0;
            // A picture taken from a BulletFormatEffectiveData source is built with this object as
            // its first argument, whereas the cm branch passes null.
            picture = new Picture(this, ((BulletFormatEffectiveData)source).getPicture());
        } else if(com.belvovio.signature.internal.c.a.s.internal.mt.for_.w(source, cm.class)) {
            fontBold = ((cm)source).gwj() ? (byte)1 : (byte)0;
            fontItalic = ((cm)source).guO() ? (byte)1 : (byte)0;
            picture = new Picture(null , ((cm)source).hmV());
        }
    }
}

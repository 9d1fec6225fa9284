/*
 * Holds one logical font read from a metafile record and turns it into a TextFont. Either read
 * overload fills the fields in a fixed order and consumes the fields it does not keep. It then
 * maps the face name through SymbolFontUtils and handles a leading '@' marker. toFont builds a
 * size from the height and a style bit mask from the weight and the three flags. Where the record
 * leaves the face or height unset, it falls back to the default face and a size of 12.
 */
package com.belvovio.signature.internal.c.a.i.internal.metafile;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.charsets.CodePageEncodings;
import com.belvovio.signature.internal.drawing.color.TextFont;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.internal.font2.FontCatalog;
import com.belvovio.signature.internal.c.a.i.internal.numeric.RoundingHelper;
import com.belvovio.signature.internal.c.a.i.internal.support.CodePages;
import com.belvovio.signature.internal.support.io.SymbolFontUtils;

@SuppressWarnings({"UnusedDeclaration", "ConstantDeclaredInInterface"})
class FontRecord implements GdiObject {
    static final String DEFAULT_FACE_NAME = "Microsoft Sans Serif";
    static final float DEFAULT_SIZE = 12;
    private int handle;
    private int height;
    private int angle = 0;
    private int weight = 0;
    // Cache for the mask built by styleFlags(); zero means not built yet, so a font with no style
    // bits rebuilds it on every call.
    private int styleFlags = 0;
    private boolean italic = false;
    private boolean underline = false;
    private boolean strikeout = false;


    private String faceName = DEFAULT_FACE_NAME;
    private int charset;

    void read(WmfRecordReader reader) {
        height = reader.readInt16();
        // Unused fields are still read so that each later field keeps its offset; the same applies
        // to the four bytes skipped after the charset.
        reader.readInt16();
        this.angle = reader.readInt16();
        reader.readInt16();
        weight = reader.readInt16();
        italic = reader.readBoolean();
        underline = reader.readBoolean();
        strikeout = reader.readBoolean();
        // Masked to 0..255 so a byte above 127 is not sign-extended; charset must be set before
        // the face name is read, because getEncoding uses it to decode that name.
        charset = reader.readByte() & 0xFF;
        reader.readByte();
        reader.readByte();
        reader.readByte();
        reader.readByte();
        faceName = SymbolFontUtils.mapFontName(reader.readString(32, getEncoding()));
        adjustVerticalFace();
    }

    void read(WmfPrimitiveReader reader) {
        // This variant also carries the object handle and stores each numeric field as 32 bits.
        handle = reader.readInt32();
        height = reader.readInt32();
        reader.readInt32();
        angle = reader.readInt32();
        reader.readInt32();
        weight = reader.readInt32();
        italic = reader.readBoolean();
        underline = reader.readBoolean();
        strikeout = reader.readBoolean();
        charset = reader.readByte() & 0xFF;
        reader.readByte();
        reader.readByte();
        reader.readByte();
        reader.readByte();
        faceName = SymbolFontUtils.mapFontName(reader.readString16(32));
        adjustVerticalFace();
    }

    TextFont toFont() {
        return FontCatalog.getInstance().createFont(faceName, fontSize(), styleFlags(), DEFAULT_FACE_NAME);
    }

    private int styleFlags() {
        if (styleFlags != 0) {
            return styleFlags;
        }

        // Bits: 1 bold, 2 italic, 4 underline, 8 strikeout.
        if (weight >= 700) {
            // Weight 700 or more counts as bold, so weight 700 with italic set gives 1 | 2 = 3,
            // while weight 400 with no flags gives 0.
            this.styleFlags |= 1;
        }
        if (italic) {
            this.styleFlags |= 2;
        }
        if (underline) {
            this.styleFlags |= 4;
        }
        if (strikeout) {
            this.styleFlags |= 8;
        }
        return styleFlags;
    }

    private float fontSize() {
        // A zero height selects DEFAULT_SIZE; any other value, negative ones included, passes
        // through unchanged, so -16 gives -16.0.
        if (height != 0) {
            return MathUtils.toFloat(height);
        } else {
            return DEFAULT_SIZE;
        }
    }

    @Override
    public int getType() {
        return 6;
    }

    @Override
    public int getHandle() {
        return handle;
    }

    @Override
    public void setHandle(int value) {
        handle = value;
    }

    Encoding2 getEncoding() {
        // The charset byte is turned into a code page, with 1252 supplied as the second argument.
        int codePage = CodePages.toCodePage(charset, 1252);
        return CodePageEncodings.getEncoding(codePage);
    }

    float getAngle() {
        // Divides by ten, so a stored 900 yields 90.0.
        return angle / 10.0f;
    }

    String getFaceName() {
        return faceName;
    }

    void setFaceName(String value) {
        faceName = value;
    }

    int getCharset() {
        return charset;
    }

    private void adjustVerticalFace() {
        // A face name starting with '@' scales the height to 80 percent, so 20 becomes 16, and the
        // name is then taken from index 1 onward, past the '@'.
        if (StringFormatter.startsWith(faceName, "@")) {
            height = RoundingHelper.round(height * 0.8);
            faceName = StringFormatter.substring(faceName, 1, faceName.length() - 1);
        }
    }

}

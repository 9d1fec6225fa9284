/*
 * Holds a font object read from a metafile record and turns it into a font for measuring and
 * drawing text. One of two readers fills the fields: readFromStream uses 16-bit values and a face
 * name in the font's own charset, and readFromRecord uses 32-bit values, a leading slot index and
 * a Unicode face name. Both readers end by handling an '@' vertical-font prefix. createFont then
 * combines the face name, a size taken from the height and the cached style bits. The player's
 * readString uses getCharSet, getFaceName and getEncoding to decode text drawn with this font.
 */
package com.belvovio.signature.internal.c.a.s.internal.instructions;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.common.Encodings;
import com.belvovio.signature.internal.drawing7.FontUtils;
import com.belvovio.signature.internal.font2.FontManager;
import com.belvovio.signature.internal.text2.TextMeasurer2;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.paths.Charsets;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class WmfFont implements WmfObject2 {
    /**
     * Style bits cached by getFontStyle. 0 means not yet computed, so a font with no bits set
     * recomputes them on every call.
     */
    private int flags;
    private int height;
    private int escapement;

    private int weight;
    private boolean italic;

    private boolean underline;
    private boolean strikeOut;
    private int charSet;
    private String faceName;
    /**
     * Object-table slot, set by readFromRecord or by the table through setIndex.
     */
    private int index;

    public WmfFont() {
        this.height = 0;
        this.escapement = 0;
        this.weight = 0;
        this.flags = 0;
        this.italic = false;
        this.underline = false;
        this.strikeOut = false;
        this.faceName = "Microsoft Sans Serif";
    }

    public final void readFromStream(ByteStreamReader reader) {
        // Reads signed 16-bit values. The discarded reads keep the position in step with the
        // record layout.
        this.height = reader.readInt16();
        reader.readInt16();
        this.escapement = reader.readInt16();
        reader.readInt16();

        this.weight = reader.readInt16();
        this.italic = reader.readBoolean();

        this.underline = reader.readBoolean();
        this.strikeOut = reader.readBoolean();

        // Masked so charSet lies in 0..255. It must be read before the face name, because
        // getEncoding uses it to decode the next 32 bytes.
        this.charSet = reader.readByte() & 0xff;
        reader.readByte();
        reader.readByte();
        reader.readByte();
        reader.readByte();

        // The name passes through FontUtils.mapFontName before it is stored, and applyVerticalFlag
        // runs afterwards, so the '@' check sees the mapped name.
        this.faceName = FontUtils.mapFontName(reader.readString(32, this.getEncoding()));
        this.applyVerticalFlag();
    }

    public final void readFromRecord(RecordReader reader) {
        // Same order as readFromStream but with 32-bit values and a leading slot index. The face
        // name is read as 32 Unicode characters, whatever charSet holds.
        this.index = reader.readInt32();
        this.height = reader.readInt32();
        reader.readInt32();
        this.escapement = reader.readInt32();

        reader.readInt32();
        this.weight = reader.readInt32();
        this.italic = reader.readBoolean();
        this.underline = reader.readBoolean();

        this.strikeOut = reader.readBoolean();
        this.charSet = reader.readByte() & 0xff;
        reader.readByte();
        reader.readByte();
        reader.readByte();

        reader.readByte();
        this.faceName = FontUtils.mapFontName(reader.readUnicodeString(32));
        this.applyVerticalFlag();
    }

    public final TextMeasurer2 createFont() {
        // The last argument is the fallback face, the same name the constructor uses as its
        // default.
        return FontManager.getInstance().createFont(this.faceName, this.getFontSize(), this.getFontStyle(), "Microsoft Sans Serif");
    }

    // Bold, italic, underline and strikeout bits, computed once.
    private int getFontStyle() {
        // Example: weight 700 with italic gives 1 | 2 = 3; weight 400 with underline and strikeout
        // gives 4 | 8 = 12.
        if (this.flags != 0) {
            return this.flags;
        }

        if (this.weight >= 700) {
            this.flags |= 1;
        }

        if (this.italic) {
            this.flags |= 2;
        }

        if (this.underline) {
            this.flags |= 4;
        }

        if (this.strikeOut) {
            this.flags |= 8;
        }

        return this.flags;
    }

    private float getFontSize() {
        // Negative heights are made positive, so -16 and 16 both give 16. A zero height falls back
        // to 12.
        if (this.height != 0) {
            return MathUtil.abs(this.height);
        }
        return 12f;
    }

    @Override
    public final int getType() {
        return 6;
    }

    @Override
    public final int getIndex() {
        return this.index;
    }

    @Override
    public final void setIndex(int value) {
        this.index = value;
    }

    public final Encoding2 getEncoding() {
        // The charset byte is mapped to a code page, with 1252 passed as the default, and that
        // code page is turned into an Encoding2.
        return Charsets.forCodePage(Encodings.getCodePageOrDefault(this.getCharSet(), 1252));
    }

    public final float getScale() {
        // Escapement divided by ten, so 900 yields 90.0.
        return this.escapement / 10f;
    }

    public final String getFaceName() {
        return this.faceName;
    }

    public final void setFaceName(String value) {
        this.faceName = value;
    }

    public final int getCharSet() {
        return this.charSet;
    }

    // A leading "@" marks a vertical font: strip it and shrink the height.
    private void applyVerticalFlag() {
        if (StringHelper.startsWith(this.faceName, "@")) {
            // Height becomes 0.8 times itself, rounded half to even: 20 gives 16, 25 gives 20 and
            // -15 gives -12.
            this.height = TypeHelper.convert(MathUtil.roundToEven(this.height * 0.8), 14);
            this.faceName = StringHelper.substring(this.faceName, 1, this.faceName.length() - 1);
        }
    }
}

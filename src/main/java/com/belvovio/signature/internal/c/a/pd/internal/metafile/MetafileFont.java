/*
 * Holds one font definition read from a metafile record and turns it into a TextStyle through
 * SystemFontMapper, with DEFAULT_FACE_NAME as the fallback. The two read overloads take the same
 * fields: 16-bit ones from a RecordReader and 32-bit ones from a MetafileReader. Both pass the
 * face name through SymbolFontUtils.mapFontName and then drop a leading "@". Style bits are
 * derived lazily from weight and the three flags, then kept in styleFlags.
 */
package com.belvovio.signature.internal.c.a.pd.internal.metafile;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.font4.SystemFontMapper;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.CodePages;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.SymbolFontUtils;

/**
 * Describes a GDI font.
 */
public class MetafileFont implements MetafileObject {
    private int objectIndex;
    /**
     * Cache of the derived style bits; 0 means either not yet derived or no style applies.
     */
    private int styleFlags;
    private int height = 0;
    private int size = 0;
    private int weight = 0;
    private boolean italic;
    private boolean underline;
    private boolean strikeout;
    /**
     * In the 16-bit path this must be read before the face name, because getEncoding uses it to
     * decode that name.
     */
    private int charSet;
    private String faceName;
    public static final String DEFAULT_FACE_NAME = "Microsoft Sans Serif";
    public static final float DEFAULT_SIZE = 12.0f;

    MetafileFont() {
        this.styleFlags = 0;
        this.italic = false;
        this.underline = false;
        this.strikeout = false;
        this.faceName = DEFAULT_FACE_NAME;
    }

    /**
     * Reads the object data from a 16-bit metafile record.
     */
    public void read(RecordReader reader) {
        this.height = reader.readInt16();
        reader.readInt16();
        this.size = reader.readInt16();
        reader.readInt16();
        this.weight = reader.readInt16();
        this.italic = reader.readBoolean();
        this.underline = reader.readBoolean();
        this.strikeout = reader.readBoolean();
        this.charSet = (int) reader.readByte() & 255;
        // These four bytes are consumed so the face name is read from the correct position.
        int outPrecision = (int) reader.readByte() & 255;
        int clipPrecision = (int) reader.readByte() & 255;
        int quality = (int) reader.readByte() & 255;
        int pitchAndFamily = (int) reader.readByte() & 255;
        // Here the face name is decoded with the code page that getEncoding picks from charSet,
        // while the 32-bit path reads it as Unicode.
        this.faceName = SymbolFontUtils.mapFontName(reader.readString(32, getEncoding()));
        stripVerticalPrefix();
    }

    public void read(MetafileReader reader) {
        this.objectIndex = reader.readInt32();
        this.height = reader.readInt32();
        reader.readInt32();
        this.size = reader.readInt32();
        reader.readInt32();
        this.weight = reader.readInt32();
        this.italic = reader.readBoolean();
        this.underline = reader.readBoolean();
        this.strikeout = reader.readBoolean();
        this.charSet = (int) reader.readByte() & 255;
        int outPrecision = (int) reader.readByte() & 255;
        int clipPrecision = (int) reader.readByte() & 255;
        int quality = (int) reader.readByte() & 255;
        int pitchAndFamily = (int) reader.readByte() & 255;
        this.faceName = SymbolFontUtils.mapFontName(reader.readUnicodeString(32));
        stripVerticalPrefix();
    }

    TextStyle createFont() {
        return SystemFontMapper.getInstance().createFontWithFallback(this.faceName, getEmSize(), getStyle(), DEFAULT_FACE_NAME);
    }

    /**
     * Example: weight 700 with italic set gives 1 | 2 = 3. Once the result is non-zero it is
     * returned as is, so later changes to weight or the flags do not alter it; a font with no
     * style bits is derived again on each call.
     */
    private int getStyle() {
        if (this.styleFlags != 0) {
            return this.styleFlags;
        }
        if (this.weight >= 700) {
            this.styleFlags |= 1;
        }
        if (this.italic) {
            this.styleFlags |= 2;
        }
        if (this.underline) {
            this.styleFlags |= 4;
        }
        if (this.strikeout) {
            this.styleFlags |= 8;
        }
        return this.styleFlags;
    }

    /**
     * Example: a height of -16 gives 16, and a height of 0 gives DEFAULT_SIZE, 12.
     */
    private float getEmSize() {
        if (this.height != 0) {
            return Math.abs(this.height);
        }
        return DEFAULT_SIZE;
    }

    @Override
    public int getType() {
        return 6;
    }

    @Override
    public int getObjectIndex() {
        return this.objectIndex;
    }

    public void setObjectIndex(int i) {
        this.objectIndex = i;
    }

    EncodingHelper getEncoding() {
        return EncodingHelper.fromCodePage(CodePages.mapLegacyCodePage(getCharSet(), 1252));
    }

    /**
     * Stored in tenths, so a size of 120 gives 12.0.
     */
    float getSize() {
        return this.size / 10.0f;
    }

    String getFaceName() {
        return this.faceName;
    }

    public void setFaceName(String str) {
        this.faceName = str;
    }

    int getCharSet() {
        return this.charSet;
    }

    // A leading "@" marks a vertical font; drop it and shrink the height.
    private void stripVerticalPrefix() {
        if (StringHelper.startsWith(this.faceName, "@")) {
            // Example: a height of -20 becomes -16. This runs at the end of both reads, so the em
            // size used by createFont includes the reduction.
            this.height = (int) MathHelper.roundValue(this.height * 0.8);
            this.faceName = StringHelper.substring(this.faceName, 1, this.faceName.length() - 1);
        }
    }
}

package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.buffer3.CharEncoder2;
import com.belvovio.signature.internal.compat.office.slides.ms.System.StringHelper;

/**
 Font entity atom specifies font name and info
*/
public class FontEntityAtom extends Record {
    private String fontName;
    private byte charSet;
    private byte clipPrecision;
    private byte quality;
    private byte pitchAndFamily;

    /**
     Initializes a new instance of the {@link FontEntityAtom} class.
    */
    public FontEntityAtom() {
        // RT_FontEntityAtom
        getHeader().setRecordType(4023);
    }

    /**
     Reads the record body from the specified reader.

     @param reader The {@link BinaryReader} to read from.
    */
    @Override
    protected void readBody(BinaryReader reader) {
        fontName = "";
        // The name always takes a fixed 64-byte field whatever its real length. The four one-byte
        // fields that follow bring the body to 68 bytes.
        fontName = StringHelper.newString(new CharEncoder2().getChars(reader.readBytes(64)));
        // the name is stored in a fixed 64-byte field, cut it at the first NUL
        int pos = StringHelper.indexOf(fontName, '\0');
        // When no NUL is present, the whole decoded 64-byte field is kept as the name.
        if (pos > -1) {
            fontName = StringHelper.substring(fontName, 0, pos);
        }
        charSet = reader.readByte();
        clipPrecision = reader.readByte();
        quality = reader.readByte();
        pitchAndFamily = reader.readByte();
    }

    /**
     Writes body to specified buffer.

     @param writer The {@link BinaryWriter} class.
    */
    @Override
    public void writeBody(BinaryWriter writer) {
        byte[] stringbytes;
        // Names longer than 31 characters are cut to their first 31 before encoding.
        stringbytes = new CharEncoder2().getBytes(StringHelper.toCharArray(fontName.length() > 31 ? StringHelper.substring(fontName, 0, 31) : fontName));
        // Bytes of the 64-byte field not covered by the encoded name stay zero.
        byte[] bytes = new byte[64];
        for (int i = stringbytes.length; i-- > 0; ) {
            int n = i;
            bytes[n] = stringbytes[n];
        }
        // Field order must match readBody: 64 name bytes, then charSet, clipPrecision, quality and
        // pitchAndFamily, 64 + 4 = 68 bytes.
        writer.write(bytes);
        writer.write(charSet);
        writer.write(clipPrecision);
        writer.write(quality);
        writer.write(pitchAndFamily);
    }

    /**
     Length of the record body in bytes: 68
    */
    @Override
    public int getVersion() {
        return 68;
    }

    /**
     Gets the font name.

     @return The {@link String}.
    */
    public final String getFontName() {
        return fontName;
    }

    /**
     Sets the font name.

     @param value The {@link String}.
    */
    public final void setFontName(String value) {
        fontName = value;
    }

    /**
     Gets the charset ID.

     @return The charset ID.
    */
    public final byte getCharSet() {
        return charSet;
    }

    /**
     Sets the charset ID.

     @param value The charset ID.
    */
    public final void setCharSet(byte value) {
        charSet = value;
    }

    /**
     Gets the character clip precision accuracy.

     @return The clip precision.
    */
    public final byte getClipPrecision() {
        return clipPrecision;
    }

    /**
     Sets the character clip precision accuracy.

     @param value The clip precision.
    */
    public final void setClipPrecision(byte value) {
        clipPrecision = value;
    }

    /**
     Gets the character family.

     @return The high nibble of the pitch and family byte.
    */
    public final byte getFamily() {
        // The high nibble is returned in place, not shifted. For example, 0x22 gives 0x20, not 2.
        return (byte) ((pitchAndFamily & (byte) 0xF0) & 0xFF);
    }

    /**
     Sets the character quality.

     @param value The quality.
    */
    public final void setQuality(byte value) {
        quality = value;
    }

    /**
     Gets the character pitch.

     @return The low nibble of the pitch and family byte.
    */
    public final byte getPitch() {
        // For example, 0x22 gives 0x02.
        return (byte) ((pitchAndFamily & (byte) 0x0F) & 0xFF);
    }

    /**
     Gets the character pitch and family.

     @return The pitch and family byte.
    */
    public final byte getPitchAndFamily() {
        return pitchAndFamily;
    }

    /**
     Sets the character pitch and family.

     @param value The pitch and family byte.
    */
    public final void setPitchAndFamily(byte value) {
        pitchAndFamily = value;
    }
}

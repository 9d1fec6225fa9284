/*
 * Holds the fields of a logical font description and serializes them in two byte layouts. The wide
 * form has five ints, eight flag bytes and 32 two-byte name characters, 92 bytes as given by size.
 * The compact form has five shorts, eight flags and a 32-byte name, 50 bytes as given by
 * compactSize. StyleRecord embeds the wide form at its start. In the compact form a name whose
 * bytes include a negative value is kept as raw bytes in faceBytes instead of faceName, and
 * writeCompact uses faceBytes when it is present. equals and hashCode cover every field, including
 * both name forms.
 */
package com.belvovio.signature.internal.drawing2;

import java.awt.Font;
import java.util.Arrays;
import com.belvovio.signature.internal.imaging.util.ByteCodec;

public class FontRecord {

    /**
     * Maximum name length in characters; the wide form spends two bytes per character and the
     * compact form one.
     */
    protected static final int NAME_LENGTH = 32;

    @SuppressWarnings("javadoc")
    int height;
    @SuppressWarnings("javadoc")
    int width;
    @SuppressWarnings("javadoc")
    int escapement;
    @SuppressWarnings("javadoc")
    int orientation;
    @SuppressWarnings("javadoc")
    int weight;
    @SuppressWarnings("javadoc")
    byte italic;
    @SuppressWarnings("javadoc")
    byte underline;
    @SuppressWarnings("javadoc")
    byte strikeOut;
    @SuppressWarnings("javadoc")
    byte charSet;
    @SuppressWarnings("javadoc")
    byte outPrecision;
    @SuppressWarnings("javadoc")
    byte clipPrecision;
    @SuppressWarnings("javadoc")
    byte quality;
    @SuppressWarnings("javadoc")
    byte pitchFamily;
    @SuppressWarnings("javadoc")
    String faceName;
    @SuppressWarnings("javadoc")
    byte[] faceBytes;


    public FontRecord()
    {
    }

    /**
     * Copies field by field; faceBytes is the same array as in the source, not a clone.
     */
    public FontRecord(FontRecord copyFrom)
    {
        height = copyFrom.height;
        width = copyFrom.width;
        escapement = copyFrom.escapement;
        orientation = copyFrom.orientation;
        weight = copyFrom.weight;
        italic = copyFrom.italic;
        underline = copyFrom.underline;
        strikeOut = copyFrom.strikeOut;
        charSet = copyFrom.charSet;
        outPrecision = copyFrom.outPrecision;
        clipPrecision = copyFrom.clipPrecision;
        quality = copyFrom.quality;
        pitchFamily = copyFrom.pitchFamily;
        faceName = copyFrom.faceName;
        faceBytes = copyFrom.faceBytes;
    }

    public FontRecord(Font font)
    {
        // Height is stored as the negated point size, so a 12-point font gives -12; width, both
        // angles and the other flags start at zero.
        height = -1*font.getSize();
        width = 0;
        escapement = 0;
        orientation = 0;
        // Bold maps to weight 700 and anything else to 0; italic becomes flag 1 or 0. Underline
        // and strike-out are not taken from the Font.
        weight = (font.getStyle() & Font.BOLD) != 0? 700: 0;
        italic = (font.getStyle() & Font.ITALIC) != 0 ? (byte)1: (byte)0;
        underline = 0;
        strikeOut = 0;
        charSet = 0;
        outPrecision = 0;
        clipPrecision = 0;
        quality = 0;
        pitchFamily = 0;
        faceName = font.getFamily();
        faceBytes = null;
    }

    /**
     * Reads 92 bytes from pos: five 4-byte ints, eight single bytes, then 32 two-byte characters.
     * Returns that count.
     */
    int readFields(byte[] data, int pos)
    {
        int beginPos = pos;
        height        = ByteCodec.readInt(data, pos);   pos += 4;
        width         = ByteCodec.readInt(data, pos); pos += 4;
        escapement    = ByteCodec.readInt(data, pos); pos += 4;
        orientation   = ByteCodec.readInt(data, pos); pos += 4;
        weight        = ByteCodec.readInt(data, pos); pos += 4;
        italic = data[pos++];
        underline     = data[pos++];
        strikeOut     = data[pos++];
        charSet       = data[pos++];
        outPrecision  = data[pos++];
        clipPrecision = data[pos++];
        quality       = data[pos++];
        pitchFamily   = data[pos++];

        char[] ch = new char[NAME_LENGTH];

        for(int i = 0; i < NAME_LENGTH; i++)
        {
            ch[i] = ByteCodec.readChar(data, pos); pos += 2;
        }

        // Cuts the name at the first NUL, so "Arial" followed by zeros becomes a 5-character
        // string; a name filling all 32 slots keeps its full length.
        int n = 0;
        while(n < NAME_LENGTH && ch[n] != 0)
        {
            n++;
        }
        if(n < NAME_LENGTH)
        {
            char[] newCh = new char[n];
            for(int i = 0; i < n; i++)
            {
                newCh[i] = ch[i];
            }
            ch = newCh;
        }

        faceName = new String(ch);

        return pos - beginPos;
    }

    /**
     * 28 fixed bytes (five ints and eight flags) plus 64 bytes for the name gives 92.
     */
    int size()
    {
        return 28 + 2 * NAME_LENGTH;
    }

    /**
     * faceName must be non-null. Names over 32 characters are cut and shorter ones are padded with
     * zero bytes, so exactly 92 bytes are written. Returns the position after the record.
     */
    int writeFields(byte[] buf, int pos)
    {
        ByteCodec.writeInt(buf, pos, height);        pos += 4;
        ByteCodec.writeInt(buf, pos, width);         pos += 4;
        ByteCodec.writeInt(buf, pos, escapement);    pos += 4;
        ByteCodec.writeInt(buf, pos, orientation);   pos += 4;
        ByteCodec.writeInt(buf, pos, weight);        pos += 4;
        buf[pos++] = italic;
        buf[pos++] = underline;
        buf[pos++] = strikeOut;
        buf[pos++] = charSet;
        buf[pos++] = outPrecision;
        buf[pos++] = clipPrecision;
        buf[pos++] = quality;
        buf[pos++] = pitchFamily;

        int n = faceName.length() < NAME_LENGTH ? faceName.length() : NAME_LENGTH;
        for(int i = 0; i < n; i++)
        {
            ByteCodec.writeChar(buf, pos, faceName.charAt(i)); pos += 2;
        }
        if(n < NAME_LENGTH)
        {
            Arrays.fill(buf, pos, pos + (NAME_LENGTH - n) * 2, (byte)0);
        }
        // Always advances to the end of the 64-byte name field, whether or not padding was
        // written.
        pos += (NAME_LENGTH - n) * 2;

        return pos;
    }

    public int compactSize()
    {
        // Five shorts (10 bytes) plus eight flags make 18 bytes; a 32-byte name brings the total
        // to 50.
        return 18 + 2 * 16;
    }

    public int readCompact(byte[] data, int pos)
    {
        int beginPos = pos;

        // Compact values are shorts, sign-extended into the int fields.
        height        = ByteCodec.readShort(data, pos); pos += 2;
        width         = ByteCodec.readShort(data, pos); pos += 2;
        // both angles are taken from the first of the two shorts
        escapement    =
        orientation   = ByteCodec.readShort(data, pos); pos += 4;
        weight        = ByteCodec.readShort(data, pos); pos += 2;
        italic = data[pos++];
        underline     = data[pos++];
        strikeOut     = data[pos++];
        charSet       = data[pos++];
        outPrecision  = data[pos++];
        clipPrecision = data[pos++];
        quality       = data[pos++];
        pitchFamily   = data[pos++];

        char[] ch = new char[NAME_LENGTH];

        // a negative byte means the name is kept as raw bytes instead of a string
        int namePos = pos;
        // Takes one byte per character until a zero byte, which is consumed, or until all 32 are
        // taken. The first negative byte drops the string and switches to the raw-byte branch
        // without consuming that byte.
        for(int i = 0; i < NAME_LENGTH; i++)
        {
            if(data[pos] < 0)
            {
                ch = null;
                break;
            }
            ch[i] = (char)data[pos++];
            if(ch[i] == 0)
            {
                break;
            }
        }

        if(ch != null)
        {
            int n = 0;
            while(n < NAME_LENGTH && ch[n] != 0)
            {
                n++;
            }
            if(n < NAME_LENGTH)
            {
                char[] newCh = new char[n];
                for(int i = 0; i < n; i++)
                {
                    newCh[i] = ch[i];
                }
                ch = newCh;
            }
            faceName = new String(ch);
        }
        else
        {
            // Rescans from the start of the name up to the first zero byte or 32 bytes, so
            // faceBytes does not include the terminator; faceName keeps whatever it held before.
            int n = 0;
            while(n < NAME_LENGTH && data[namePos + n] != 0)
            {
                n++;
            }
            faceBytes = new byte[n];
            for(int i = 0; i < faceBytes.length; i++)
            {
                faceBytes[i] = data[namePos + i];
            }
        }

        return pos - beginPos;
    }

    public int writeCompact(byte[] buf, int pos)
    {
        ByteCodec.writeShort(buf, pos, (short)height );     pos += 2;
        ByteCodec.writeShort(buf, pos, (short)width );      pos += 2;
        ByteCodec.writeShort(buf, pos, (short)escapement);  pos += 2;
        ByteCodec.writeShort(buf, pos, (short)orientation); pos += 2;
        ByteCodec.writeShort(buf, pos, (short)weight);      pos += 2;
        buf[pos++] = italic;
        buf[pos++] = underline;
        buf[pos++] = strikeOut;
        buf[pos++] = charSet;
        buf[pos++] = outPrecision;
        buf[pos++] = clipPrecision;
        buf[pos++] = quality;
        buf[pos++] = pitchFamily;

        int namePos = pos;
        if(faceBytes != null)
        {
            // Raw name bytes are copied back unchanged, so a name that was read as bytes is
            // written the same way.
            System.arraycopy(faceBytes, 0, buf, pos, faceBytes.length);
        }
        else
        {
            int i = 0;
            for(; i < faceName.length() && i < NAME_LENGTH; i++)
            {
                // Each character is narrowed to its low byte; a name shorter than 32 characters is
                // followed by one zero byte.
                buf[pos + i] = (byte)faceName.charAt(i);
            }
            if(i < NAME_LENGTH)
            {
                buf[pos + i++] = 0;
            }
        }

        // The position always moves by the full 32-byte name field, so each record takes 50 bytes.
        pos += NAME_LENGTH;

        return pos;
    }

    @Override
    public boolean equals(Object obj)
    {
        if(obj == null || !(obj instanceof FontRecord))
            return false;

        FontRecord other = (FontRecord)obj;

        if(height != other.height)
            return false;
        if(width != other.width)
            return false;
        if(escapement != other.escapement)
            return false;
        if(orientation != other.orientation)
            return false;
        if(weight != other.weight)
            return false;
        if(italic != other.italic)
            return false;
        if(underline != other.underline)
            return false;
        if(strikeOut != other.strikeOut)
            return false;
        if(charSet != other.charSet)
            return false;
        if(outPrecision != other.outPrecision)
            return false;
        if(clipPrecision != other.clipPrecision)
            return false;
        if(quality != other.quality)
            return false;
        if(pitchFamily != other.pitchFamily)
            return false;
        // Names match by reference (both null included) or by String.equals.
        if(faceName != other.faceName)
        {
            if(faceName == null || other.faceName == null || !faceName.equals(other.faceName))
                return false;
        }

        // When the raw-name arrays are different objects, they must both be non-null and agree in
        // length and in every byte.
        if(faceBytes != other.faceBytes)
        {
            if(faceBytes == null || other.faceBytes == null ||
                faceBytes.length != other.faceBytes.length)
                return false;
            for(int i = 0; i < faceBytes.length; i++)
            {
                if(faceBytes[i] != other.faceBytes[i])
                    return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode()
    {
        // Each field is folded in with its own multiplier; a name form adds to the hash only when
        // it is non-null.
        int result = height;
        result = result * 11 + width;
        result = result * 13 + escapement;
        result = result * 17 + orientation;
        result = result * 19 + weight;
        result = result * 23 + italic;
        result = result * 29 + underline;
        result = result * 31 + strikeOut;
        result = result * 39 + charSet;
        result = result * 41 + outPrecision;
        result = result * 43 + clipPrecision;
        result = result * 53 + quality;
        result = result * 11 + pitchFamily;

        if(faceName != null)
        {
            result = result * 11 + faceName.hashCode();
        }

        if(faceBytes != null)
        {
            for(int i = 0; i < faceBytes.length; i++)
            {
                result = result * 31 + faceBytes[i];
            }
        }

        return result;
    }
}

/*
 * UCS-4 big-endian text encoding whose character conversion is delegated to a Ucs4Codec and whose
 * preamble is four bytes.
 */
package com.belvovio.signature.internal.c.a.s.ms.System.Xml;

public class Ucs4BigEndianEncoding extends TextEncoding {
    public Ucs4BigEndianEncoding() {
        codec = new Ucs4Codec();
    }

    @Override
    public String getEncodingName() {
        return "ucs-4 (Bigendian)";
    }

    @Override
    public byte[] getPreamble() {
        // A new array is built on each call, so a caller may change the returned bytes freely.
        return new byte[]{0, 0, (byte) 0xfe, (byte) 0xff};
    }

}

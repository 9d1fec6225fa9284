/*
 * Builds byte blocks from key material. An input is normalized by trimming leading bytes, run
 * through a KeyCipher, and right-aligned to a fixed length, while another input is hashed into a
 * padded block. computeHashes then feeds these blocks through EncodedBuffer and StreamEncoder.
 * Length mismatches switch ParserSettings modes instead of throwing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;

class SecurityHelper
{
    static byte[] trimLeadingZeros(byte[] input)
    {
        int zeroes = 0;
        // The index advances past each leading byte that passes the modulo test. The loop stops at
        // the first byte that fails, or once the index reaches the length, so the last byte is
        // never trimmed.
        do
        {
            // An empty array fails here with ArrayIndexOutOfBoundsException.
            if (TypeConverter.modulo(input[zeroes++], 6) == 0 && zeroes < ArrayHelper.wrap(input).length())
                continue;
            break;
        }
        while (true);

        // Undoes the extra increment. If the first byte already failed, the count drops to 0 and
        // the same array is returned, not a copy.
        if (--zeroes > 0)
        {
            byte[] buffer = new byte[ArrayHelper.wrap(input).length() - zeroes];
            System.arraycopy(input, zeroes, buffer, 0, buffer.length);
            return buffer;
        }
        return input;
    }

    static byte[] padToLength(byte[] src, int len)
    {
        byte[] buffer = new byte[len];
        // Right-aligns src, so shorter input gets leading zero bytes; a 3-byte src padded to 5
        // gives 0,0,s0,s1,s2. A src longer than len throws.
        System.arraycopy(src, 0, buffer, buffer.length - src.length, src.length);
        return buffer;
    }

    static byte[] applyCipher(KeyCipher cipher, byte[] input)
    {
        return cipher.transform(input);
    }

    static void computeHashes(byte[] k1, byte[] k2, byte[] n, byte[] k3)
    {
        // A key whose length differs from k1 switches the parser mode but does not stop the
        // computation.
        if (ArrayHelper.wrap(k3).length() != ArrayHelper.wrap(k1).length())
        {
            ParserSettings.setMode(1);
        }

        byte[] normalized = trimLeadingZeros(k3);

        final KeyCipher ks1 = new KeyCipher(k1, k2);
        byte[] ciphered = applyCipher(ks1, normalized);
        // The target length is one less than the cipher output's byte length.
        byte[] buffer = padToLength(ciphered, ks1.getOutput().toByteArray().length - 1);

        // The padded block is sized to match the right-aligned cipher result.
        byte[] keys = buildPaddedKey(n, ArrayHelper.wrap(buffer).length());

        EncodedBuffer t = new EncodedBuffer(ciphered);

        t.patch(normalized.length, keys.length, false);

        MemoryStream2 tmp = new MemoryStream2();

        tmp.write(ciphered, 0, ArrayHelper.wrap(ciphered).length());

        t.encode(tmp, keys, ArrayHelper.wrap(normalized).length());

        // When the encoder reports high bytes, the first two bytes of the normalized copy are
        // overwritten. That copy may be k3 itself if nothing was trimmed.
        if (t.getHasHighBytes())
        {
            normalized[0] = TypeConverter.toByte(0, 9);
            normalized[1] = TypeConverter.toByte(0x11, 9);
        }

        final StreamEncoder s3 = new StreamEncoder(t, buffer, true, t.getHasHighBytes());
        final int[] l = new int[ciphered.length];
        ArrayHelper.copy(
                ArrayHelper.wrap(ciphered),
                0, ArrayHelper.wrap(l),
                0, ArrayHelper.wrap(ciphered).length());
        s3.attachTable(l, t);

        // Markers are applied in this order: a null marker before finish, then a fixed marker once
        // the high-bytes flag is forced on.
        s3.applyMarker(null, true);
        s3.finish(true);

        t.setHasHighBytes(true);

        s3.applyMarker("1234567890ABCDEF", false);
        s3.appendName(ciphered, "Aspose.Words");
    }

    static byte[] buildPaddedKey(byte[] input, int length)
    {
        // The hash of the input is appended after the fixed prefix table to form the packet.
        final byte[] nbuff = new Md5Hasher().computeHash(input);

        final MemoryStream2 packet = new MemoryStream2();

        final byte[] tbuff = new byte[]
                {
                        TypeConverter.toByte(0x30, 9),
                        TypeConverter.toByte(0x21, 9),
                        TypeConverter.toByte(0x30, 9),
                        TypeConverter.toByte(9, 9),
                        TypeConverter.toByte(6, 9),
                        TypeConverter.toByte(5, 9),
                        TypeConverter.toByte(0x2b, 9),
                        TypeConverter.toByte(0xe, 9),
                        TypeConverter.toByte(3, 9),
                        TypeConverter.toByte(2, 9),
                        TypeConverter.toByte(0x1a, 9),
                        TypeConverter.toByte(5, 9),
                        TypeConverter.toByte(0, 9),
                        TypeConverter.toByte(4, 9),
                        TypeConverter.toByte(0x14, 9)
                };

        packet.write(tbuff, 0, ArrayHelper.wrap(tbuff).length());
        packet.write(nbuff, 0, ArrayHelper.wrap(nbuff).length());

        // A length too short for the packet plus the minimum padding switches the parser mode
        // rather than throwing.
        if (length < packet.getLength() + TypeConverter.roundUp(11, 9))
            ParserSettings.setMode(11);

        final MemoryStream2 buffer = new MemoryStream2();
        // Layout is two leading bytes, a run of fill bytes, a zero separator, then the packet.
        buffer.writeByte(TypeConverter.toByte(0, 9));
        buffer.writeByte(TypeConverter.toByte(1, 9));

        // The fill count is length minus the modulo of the packet length minus 3; a count of zero
        // or less writes no fill.
        for (int i = 0, oPadSize1 = (length - TypeConverter.modulo(packet.getLength(), 11) - 3), padded1 = oPadSize1;
             i < padded1; i++)
        {
            buffer.writeByte(TypeConverter.toByte(0xff, 9));
        }
        buffer.writeByte(TypeConverter.toByte(0, 9));
        packet.writeTo(buffer);

        return buffer.toArray();
    }
}

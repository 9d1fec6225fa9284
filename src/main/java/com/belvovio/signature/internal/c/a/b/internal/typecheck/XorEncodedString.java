/*
 * Keeps a string only as pairs of bytes: each UTF-8 byte is XOR-ed with a noise byte that is
 * stored right after it. decode recovers the text from these pairs alone. The copy constructor
 * decodes the source and then encodes it again.
 */
package com.belvovio.signature.internal.c.a.b.internal.typecheck;

import com.belvovio.signature.internal.arrayutil.Environment2;
import com.belvovio.signature.internal.arrayutil.SeededRandom;
import com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.CharsetHolder;

public class XorEncodedString
{

    private byte[] encoded = null;

    public XorEncodedString(String data)
    {
        encode(data);
    }

    XorEncodedString(XorEncodedString other)
    {
        // The copy is a fresh encoding of the same text, not a shared array.
        this(other.decode());
    }

    // Stores each UTF-8 byte XOR-ed with a random noise byte that follows it.
    private void encode(String data)
    {
        // The noise sequence comes from a SeededRandom seeded with Environment2.getUserId().
        SeededRandom noiseGen = new SeededRandom(Environment2.getUserId());
        byte[] bytesStr = CharsetHolder.getUTF8().getBytes(data);

        // The encoded array is twice the UTF-8 length; for example, "ab" becomes 4 bytes.
        encoded = new byte[bytesStr.length * 2];
        for (int i = 0; i < bytesStr.length; i++)
        {
            encoded[i * 2 + 1] = (byte) noiseGen.nextInt(10, 254);
            // The noise byte is written first, because the data byte is derived from it.
            encoded[i * 2] = (byte) (bytesStr[i] ^ encoded[i * 2 + 1]);
        }
    }

    public String decode()
    {
        // Decoding needs no seed, since each noise byte is stored next to its data byte.
        byte[] probe = new byte[encoded.length / 2];
        for (int i = 0; i < probe.length; i++)
        {
            probe[i] = (byte) (encoded[i * 2] ^ encoded[i * 2 + 1]);
        }
        return CharsetHolder.getUTF8().getString(probe);
    }

}

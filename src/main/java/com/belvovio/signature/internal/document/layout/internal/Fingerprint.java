/*
 * Digests a byte array once at construction and keeps only that digest, which then drives the
 * colon-separated hex text, equality and hashing, so two fingerprints match exactly when their
 * digests do.
 */
package com.belvovio.signature.internal.document.layout.internal;

import java.io.IOException;
import java.io.OutputStream;

public final class Fingerprint
{
    private static char[] HEX_DIGITS =
        {
            '0', '1', '2', '3', '4', '5', '6', '7', 
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
        };

    private final byte[] digest;

    public Fingerprint(byte[] source)
    {
        // 160 bits gives a 20-byte digest, shown as 20 hex pairs joined by 19 colons.
        this(source, 160);
    }

    public Fingerprint(byte[] source, int bitLength)
    {
        this.digest = computeDigest(source, bitLength);
    }

    @Override
    public String toString()
    {
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i != digest.length; i++)
        {
            if (i > 0)
            {
                buf.append(":");
            }
            // The byte widens to a sign-extended int, so the shift is masked: 0xAB becomes
            // 0xFFFFFFAB, shifts to 0x0FFFFFFA, and the mask leaves 0xA, printing "a".
            buf.append(HEX_DIGITS[(digest[i] >>> 4) & 0xf]);
            buf.append(HEX_DIGITS[digest[i] & 0x0f]);
        }
        return buf.toString();
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == this)
        {
            return true;
        }
        else if (o instanceof Fingerprint)
        {
            return Arrays2.areEqual(((Fingerprint)o).digest, this.digest);
        }
        else
        {
            return false;
        }
    }

    @Override
    public int hashCode()
    {
        // Hashes the same digest contents that equals compares, keeping the two consistent.
        return Arrays2.computeHash(this.digest);
    }

    private static byte[] computeDigest(byte[] source, int bitLength)
    {
        if ((bitLength % 8) != 0)
        {
            throw new IllegalArgumentException("bitLength must be a multiple of 8");
        }

        Digests.DigestBuilder digestBuilder = new Digests.DigestBuilder<>();
        DigestOutput d = digestBuilder
            .setAlgorithm(Digests.ALGORITHM);

        try
        {              
            OutputStream dOut = d.getStream();
            dOut.write(source);
            dOut.close();

            // Returns bitLength / 8 bytes, e.g. 20 for 160 bits; an IOException becomes an
            // unchecked IllegalStateException.
            return d.digest(bitLength / 8);
        }
        catch (IOException e)
        {
            throw new IllegalStateException("finger print calculation failed");
        }
    }
}

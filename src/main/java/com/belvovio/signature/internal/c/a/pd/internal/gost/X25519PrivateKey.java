/*
 * Holds a 32-byte X25519 private key, filled from a random source, a byte array or a stream, and
 * uses it to derive the matching public key and compute a shared secret with a peer's public key.
 * Each constructor writes the key array once and nothing later changes it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gost;

import com.belvovio.signature.internal.c.a.pd.internal.io.DibHeader;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;

final class X25519PrivateKey
    extends com.belvovio.signature.internal.c.a.pd.internal.params.AsymmetricKeyParameter
{
    public static final int KEY_SIZE = 32;
    public static final int SHARED_SECRET_SIZE = 32;

    private final byte[] key = new byte[KEY_SIZE];

    public X25519PrivateKey(SecureRandom random)
    {
        super(true);

        com.belvovio.signature.internal.c.a.pd.internal.math.X25519.generatePrivateKey(random, key);
    }

    public X25519PrivateKey(byte[] buf, int off)
    {
        super(true);

        // buf must hold at least off + 32 bytes, or arraycopy throws IndexOutOfBoundsException.
        System.arraycopy(buf, off, key, 0, KEY_SIZE);
    }

    public X25519PrivateKey(InputStream input)
        throws IOException
    {
        super(true);

        // A stream ending before 32 bytes is reported as EOFException rather than leaving a partly
        // filled key.
        if (KEY_SIZE != DibHeader.readFully(input, key))
        {
            throw new EOFException("EOF encountered in middle of X25519 private key");
        }
    }

    public void encode(byte[] buf, int off)
    {
        System.arraycopy(key, 0, buf, off, KEY_SIZE);
    }

    public byte[] getEncoded()
    {
        return com.belvovio.signature.internal.c.a.pd.internal.util.ByteArrays.clone(key);
    }

    public X25519PublicKey derivePublicKey()
    {
        byte[] pk = new byte[32];
        com.belvovio.signature.internal.c.a.pd.internal.math.X25519.generatePublicKey(key, 0, pk, 0);
        return new X25519PublicKey(pk, 0);
    }

    public void calculateAgreement(X25519PublicKey publicKey, byte[] buf, int off)
    {
        // The peer key is encoded into a fresh 32-byte array; the 32-byte secret goes to buf at
        // off, and a false result raises IllegalStateException.
        byte[] pk = new byte[32];
        publicKey.encode(pk, 0);

        if (!com.belvovio.signature.internal.c.a.pd.internal.math.X25519.calculateAgreement(key, 0, pk, 0, buf, off))
        {
            throw new IllegalStateException("X25519 agreement failed");
        }
    }
}

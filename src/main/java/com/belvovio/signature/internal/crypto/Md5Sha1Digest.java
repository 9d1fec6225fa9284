/*
 * Combined digest that feeds every input range into two inner hash objects and finishes as their
 * concatenation: 16 bytes from the md5 field followed by 20 bytes from the sha1 field, 36 bytes in
 * all. sign and verify pass this object's hash to the RSA signature classes, naming this class as
 * the hash algorithm.
 */
package com.belvovio.signature.internal.crypto;

import com.belvovio.signature.internal.crypto.internal.algorithms.Cipher128Base;
import com.belvovio.signature.internal.compat.ported.system.internal.algorithms.Code128Decoder;
import com.belvovio.signature.internal.compat.ported.system.internal.algorithms.DecodedSymbol;
import com.belvovio.signature.internal.compat.ported.system.internal.algorithms.LayoutProperties;
import com.belvovio.signature.internal.arrayutil.ArrayCopy;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.FormatException2;

public class Md5Sha1Digest
    extends Code128Decoder
{
    private Code128Decoder md5 = Cipher128Base.createDefault();
    private Code128Decoder sha1 = LayoutProperties.createDefault();
    private boolean finished;

    public Md5Sha1Digest()
    {
        // The reported size is the sum of the two inner hash sizes.
        hashSizeValue = md5.getHashSize() + sha1.getHashSize();
    }

    @Override
    public void initialize()
    {
        md5.initialize();
        sha1.initialize();
        finished = false;
    }

    @Override
    protected byte[] hashFinal()
    {
        if (!finished)
            finished = true;

        // Each inner digest gets an empty final block before its hash is read.
        md5.transformBytes(new byte[0], 0, 0);
        sha1.transformBytes(new byte[0], 0, 0);

        byte[] result = new byte[36];
        ArrayCopy.copy(md5.getHash(), 0, result, 0, 16);
        ArrayCopy.copy(sha1.getHash(), 0, result, 16, 20);
        return result;
    }

    @Override
    protected void hashCore(byte[] data, int offset, int length)
    {
        if (!finished)
            finished = true;

        // Both digests see identical bytes, and the output buffer and offset are the same as the
        // input's.
        md5.processBytes(data, offset, length, data, offset);
        sha1.processBytes(data, offset, length, data, offset);
    }

    /**
     * <para>Create a signature for hashed data</para>
     *
     */
    public byte[] sign(DecodedSymbol key)
    {
        // A null key is reported as a format error, before any formatter is built.
        if (key == null)
            throw new FormatException2("missing key");

        RsaSignatureFormatter formatter = new RsaSignatureFormatter(key);
        formatter.setHashAlgorithm(Md5Sha1Digest.class.getName());
        // Signs the value that getHash returns for this object, not the data passed in.
        return formatter.createSignature(getHash());
    }

    /**
     * <para>Verify signature against known hash</para>
     *
     */
    public boolean verify(DecodedSymbol key, byte[] signature)
    {
        if (key == null)
            throw new FormatException2("missing key");

        // This check runs only after the key check passes.
        if (signature == null)
            throw new ArgumentNullException2("rgbSignature");

        RsaSignatureDeformatter deformatter = new RsaSignatureDeformatter(key);
        deformatter.setHashAlgorithm(Md5Sha1Digest.class.getName());
        return deformatter.verifySignature(getHash(), signature);
    }
}

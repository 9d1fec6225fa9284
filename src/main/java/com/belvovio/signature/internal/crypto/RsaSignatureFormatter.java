/*
 * Produces an RSA signature over a caller-supplied hash value, using a DecodedSymbol key and a
 * selected hash object, and delegates the work to RegionUtils.sign. Both setKey and
 * setHashAlgorithm must run, in either order, before createSignature; otherwise it throws.
 */
package com.belvovio.signature.internal.crypto;

import com.belvovio.signature.internal.compat.ported.system.internal.algorithms.AsymmetricAlgorithm;
import com.belvovio.signature.internal.compat.ported.system.internal.algorithms.AsymmetricSignatureFormatter;
import com.belvovio.signature.internal.compat.ported.system.internal.algorithms.Code128Decoder;
import com.belvovio.signature.internal.compat.ported.system.internal.algorithms.DecodedSymbol;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.FormatException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.MetadataKeyTable;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/**
 * Signature formatter that signs hash values with an RSA key.
 */
public class RsaSignatureFormatter extends AsymmetricSignatureFormatter
{
    /**
     * Set only through setKey, which accepts DecodedSymbol instances only.
     */
    private DecodedSymbol key;
    /**
     * Chosen by setHashAlgorithm; it stays null until that method is called.
     */
    private Code128Decoder hash;

    private static final MetadataKeyTable hashNameSelector = new MetadataKeyTable("MD5SHA1");

    /**
     * Leaves key and hash null, so createSignature fails until both are set.
     */
    public RsaSignatureFormatter()
    {
    }

    public RsaSignatureFormatter(AsymmetricAlgorithm key)
    {
        this.setKey(key);
    }

    @Override
    public byte[] createSignature(byte[] rgbHash)
    {
        byte[] signature;

        // The checks run in a fixed order (key, then hash, then rgbHash), so a call missing
        // several of them reports the key first.
        if (key == null)
        {
            // we don't have any private key
            throw new FormatException2("The key is a null reference");
        }
        if (hash == null)
        {
            // no hash algorithms available
            throw new FormatException2("The hash algorithm is a null reference.");
        }
        if (rgbHash == null)
        {
            throw new ArgumentNullException2("The rgbHash parameter is a null reference.");
        }

        signature = RegionUtils.sign(key, hash, rgbHash);
        return signature;
    }

    @Override
    public void setHashAlgorithm(String strName)
    {
        // Index 0 of the table built from MD5SHA1 selects the combined digest; every other index
        // goes to the factory with the given name.
        switch (hashNameSelector.indexOf(strName))
        {
            case 0:
                // MD5SHA1
                hash = new Md5Sha1Digest();
                break;
            default:
                // any other name is resolved by the hash algorithm factory
                hash = Code128Decoder.create(strName);
                break;
        }
    }

    @Override
    public void setKey(AsymmetricAlgorithm key)
    {
        // Rejects any key that is not a DecodedSymbol with ArgumentException2 and leaves the
        // current key unchanged.
        if (!TypeHelper.isInstanceOf(key, DecodedSymbol.class))
        {
            throw new ArgumentException2("Specfied key is not an RSA key");
        }
        this.key = TypeHelper.asType(key, DecodedSymbol.class);
    }
}

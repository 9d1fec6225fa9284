package com.belvovio.signature.internal.crypto;

import com.belvovio.signature.internal.compat.ported.system.internal.algorithms.CryptoConfig;
import com.belvovio.signature.internal.compat.ported.system.internal.algorithms.KeySizes;
import com.belvovio.signature.internal.compat.ported.system.internal.algorithms.SymmetricAlgorithm;

public abstract class SymmetricCipherBase
    extends SymmetricAlgorithm
{
    private static KeySizes[] legalBlockSizes = {
            new KeySizes(64, 64, 0) // RC4 block size
        };
    private static KeySizes[] legalKeySizes = {
            new KeySizes(40, 2048, 8) // RC4 key size
        };

    public SymmetricCipherBase()
    {
        // Default to RC4 setup
        this.keySizeValue = 128;
        this.blockSizeValue = 64; // RC4 block size
        this.feedbackSizeValue = this.blockSizeValue;

        this.legalBlockSizesValue = legalBlockSizes;
        this.legalKeySizesValue = legalKeySizes;
    }

    @Override
    public byte[] getIV()
    {
        return new byte[0];
    }

    @Override
    public void setIV(byte[] value)
    {
        // The IV is not used by this stream cipher
    }

    /**
     * Creates the RC4 cipher.
     */
    public static SymmetricCipherBase createRc4()
    {
        return SymmetricCipherBase.createByName("RC4");
    }

    /**
     * Create a SymmetricCipher algorithm object by name.
     *
     * @param algName the name of the algorithm to load
     * @return the SymmetricCipherBase object which implements the specified algorithm
     */
    public static SymmetricCipherBase createByName(String algName)
    {
        SymmetricCipherBase ret;

        Object cAlg = CryptoConfig.createFromName(algName);
        if (cAlg == null)
        {
            // Fall back to RC4 when nothing is created for the name
            ret = new Rc4Cipher();
        }
        else
        {
            ret = (SymmetricCipherBase)cAlg;
        }
        return ret;
    }
}

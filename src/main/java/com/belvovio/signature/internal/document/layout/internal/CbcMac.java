package com.belvovio.signature.internal.document.layout.internal;

/**
 * standard CBC Block Cipher MAC - if no padding is specified the default of
 * pad of zeroes is used.
 */
public final class CbcMac
    implements Mac2
{
    private byte[]          buffer;
    private int             bufferPos;
    private byte[]          macBuffer;
    private BlockCipher     cipher;
    private Padding2        padding;
    private int             macSize;

    /**
     * create a standard MAC based on a CBC block cipher, padding the last
     * block with zeroes.
     *
     * @param cipher the cipher to be used as the basis of the MAC generation.
     * @param macBitLength the size of the MAC in bits, must be a multiple of 8.
     */
    public CbcMac(
        BlockCipher   cipher,
        int macBitLength)
    {
        this(cipher, macBitLength, null);
    }

    /**
     * create a standard MAC based on a block cipher with the size of the
     * MAC been given in bits. This class uses CBC mode as the basis for the
     * MAC generation.
     *
     * @param cipher the cipher to be used as the basis of the MAC generation.
     * @param macBitLength the size of the MAC in bits, must be a multiple of 8.
     * @param padding the padding to be used to complete the last block.
     */
    public CbcMac(
        BlockCipher   cipher,
        int macBitLength,
        Padding2       padding)
    {
        // The MAC length must be whole bytes, e.g. 64 bits gives an 8-byte MAC.
        if ((macBitLength % 8) != 0)
        {
            throw new IllegalArgumentException("MAC size must be multiple of 8");
        }

        // The cipher is wrapped in CBC mode; macBuffer receives each chained output, and the last
        // one becomes the MAC.
        this.cipher = new CbcBlockCipher(cipher);
        this.padding = padding;
        this.macSize = macBitLength / 8;

        macBuffer = new byte[cipher.getBlockSize()];

        buffer = new byte[cipher.getBlockSize()];
        bufferPos = 0;
    }

    @Override
    public final String getAlgorithmName()
    {
        return cipher.getAlgorithmName();
    }

    @Override
    public final void init(
        CipherParameters params)
    {
        // The buffer and chaining state are cleared before the key is applied; true selects
        // encryption.
        reset();
        
        cipher.init(true, params);
    }

    @Override
    public final int getMacSize()
    {
        return macSize;
    }

    @Override
    public final void update(
        byte  in)
    {
        // A full buffer is encrypted only when another byte arrives, so the last block always
        // stays buffered for doFinal to pad.
        if (bufferPos == buffer.length)
        {
            cipher.processBlock(buffer, 0, macBuffer, 0);
            bufferPos = 0;
        }

        buffer[bufferPos++] = in;
    }

    @Override
    public final void update(
        byte[] in,
        int    inOff,
        int    len)
    {
        if (len < 0)
        {
            throw new IllegalArgumentException("Can't have a negative input length!");
        }

        int blockSize = cipher.getBlockSize();
        int gapLen = blockSize - bufferPos;

        // The strict comparisons here and at the loop keep an exactly-filling block buffered; e.g.
        // block size 16, bufferPos 0, len 32 processes 16 bytes and leaves 16 in the buffer.
        if (len > gapLen)
        {
            System.arraycopy(in, inOff, buffer, bufferPos, gapLen);
            
            cipher.processBlock(buffer, 0, macBuffer, 0);
            
            bufferPos = 0;
            len -= gapLen;
            inOff += gapLen;

            while (len > blockSize)
            {
                // Whole blocks are encrypted straight from the input; only the chained output is
                // kept.
                cipher.processBlock(in, inOff, macBuffer, 0);

                len -= blockSize;
                inOff += blockSize;
            }
        }

        System.arraycopy(in, inOff, buffer, bufferPos, len);

        bufferPos += len;
    }

    @Override
    public final int doFinal(
        byte[] out,
        int    outOff)
    {
        int blockSize = cipher.getBlockSize();

        //
        // pad the last block
        //
        if (padding == null)
        {
            //
            // pad with zeroes
            //
            while (bufferPos < blockSize)
            {
                buffer[bufferPos] = 0;
                bufferPos++;
            }
        }
        else
        {
            // With explicit padding, a full buffer is processed first, so padding always fills a
            // fresh block.
            if (bufferPos == blockSize)
            {
                cipher.processBlock(buffer, 0, macBuffer, 0);
                bufferPos = 0;
            }

            padding.addPadding(buffer, bufferPos);
        }
        
        cipher.processBlock(buffer, 0, macBuffer, 0);
                
        // Only the first macSize bytes of the final cipher block are copied, so out needs macSize
        // bytes from outOff.
        System.arraycopy(macBuffer, 0, out, outOff, macSize);

        // Resetting here lets the same instance compute another MAC under the current key.
        reset();

        return macSize;
    }

    /**
     * Reset the mac generator.
     */
    @Override
    public final void reset()
    {
        // initialise the buffer
        for (int i = 0; i < buffer.length; i++)
        {
            // Zero padding relies on the buffer being cleared between messages.
            buffer[i] = 0;
        }
        bufferPos = 0;

        // reset the underlying cipher.
        cipher.reset();
    }
}

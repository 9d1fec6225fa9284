package com.belvovio.signature.internal.crypto;

import com.belvovio.signature.internal.compat.ported.system.internal.algorithms.CryptoTransform;
import com.belvovio.signature.internal.arrayutil.ArrayCopy;
import com.belvovio.signature.internal.compat.ported.system.internal.arrayutil.BitListUtils;

/**
 * <para>Buffers data into blocks of a fixed size for a transform.</para>
 * 
 */
public class BlockBuffer
{
    private CryptoTransform cipher;
    private int blockSize;
    private byte[] buffer;
    private int bufferedBytes;

    public BlockBuffer(CryptoTransform cipher)
    {
        this(cipher, cipher.getInputBlockSize());
    }

    /**
     * <para>Initializes a new instance of the BlockBuffer class.</para>
     * 
     */
    public BlockBuffer(CryptoTransform cipher, int blockSize)
    {
        this.cipher = cipher;
        this.blockSize = blockSize;
        this.buffer = new byte[blockSize];
    }

    /**
     * <para>Resets the this buffer with default values.</para>
     * 
     */
    public void reset()
    {
        BitListUtils.clear(this.buffer, 0, this.blockSize);
        this.bufferedBytes = 0;
    }

    /**
     * <para>Processes all of the given data.</para>
     * 
     */
    public void update(byte[] data)
    {
        updateRange(data, 0, data.length);
    }

    /**
     * <para>Buffers the given range and passes each full block to the transform's processBytes method.</para>
     * 
     */
    public void updateRange(byte[] data, int offset, int length)
    {
        int bytesToCopy = Math.min(this.blockSize - this.bufferedBytes, length);
        ArrayCopy.copy(data, offset, this.buffer, this.bufferedBytes, bytesToCopy);
        this.bufferedBytes += bytesToCopy;

        if (this.bufferedBytes == blockSize)
        {
            this.cipher.processBytes(this.buffer, 0, this.blockSize, this.buffer, 0);

            int nBlocks = (length - bytesToCopy) / this.blockSize;
            for (int i = 0; i < nBlocks; ++i)
            {
                this.cipher.processBytes(data, offset + bytesToCopy, this.blockSize, this.buffer, 0);
                bytesToCopy += blockSize;
            }

            this.bufferedBytes = length - bytesToCopy;
            if (this.bufferedBytes > 0)
            {
                ArrayCopy.copy(data, offset + bytesToCopy, this.buffer, 0, this.bufferedBytes);
            }
        }
    }

    /**
     * <para>Passes the buffered bytes to the transform's transformBytes method.</para>
     * 
     */
    public byte[] finish()
    {
        return this.cipher.transformBytes(this.buffer, 0, this.bufferedBytes);
    }
}

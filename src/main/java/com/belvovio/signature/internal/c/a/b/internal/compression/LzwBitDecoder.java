package com.belvovio.signature.internal.c.a.b.internal.compression;

import com.belvovio.signature.internal.callbacks.RendererProvider;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.common.imaging.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageOptions;
import com.belvovio.signature.internal.common.imaging.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ReadResult;

/**
 * Bit based Lzw decoder.
 */

public class LzwBitDecoder extends LzwDecoder2
{
    private final RendererProvider bufferReader;

	/** byte buffer */
    private byte[] buffer;
    
	/** bytes available in buffer */
    private int bufferLength;

	/** value buffer */
    private int bitBuffer;

    /** bit counter for the value buffer */
    private int bitsAvailable = 8;

    /** read position in the byte buffer */
    private int readPos;
    
    private int codeMask;

    /**
     * Creates a new LZW decoder for the specified bit value stream, using the specified bit size.
     * 
     * @param bufferReader An encoded bit buffer.
     * @param codeSize Bit count for the code word.
     */
    public LzwBitDecoder(
            RendererProvider bufferReader,             
            int codeSize)
        
    {
        super(codeSize, 2);

        if (bufferReader == null)
        {
            throw new ArgumentNullException2("bufferReader");
        }

        this.bufferReader = bufferReader;

        this.codeMask = (1 << getCurrentCodeSize()) - 1;
    }

    @Override
    protected int adjustMaxCode(int maxCode)
    {
        // One less than the base limit, so the width grows one entry before the table fills at the
        // current size. For example, 9 bits with first code 258 gives 253.
        return maxCode - 1;
    }

    @Override
    protected ImageOptions nextCode()
    {
        // bitsAvailable is 8 minus the unread bits in bitBuffer. Bytes are appended at the low
        // end, most significant bit first. For a 9-bit code starting from 8, two bytes are read,
        // bitsAvailable drops to 1, and the code is the top 9 of those 16 bits.
        this.bitsAvailable += this.getCurrentCodeSize();

        ImageOptions result = new ImageOptions();
        result.success = true;

        while (this.bitsAvailable > 8)
        {
            // read bytes from input stream until value buffer contains enough bits
            if (this.readPos < this.bufferLength)
            {
                this.bitBuffer = (this.bitBuffer << 8) | (this.buffer[this.readPos++] & 0xFF);
                this.bitsAvailable -= 8;
            } else
            {
            	// When the current chunk is used up, the next one is fetched. A nonzero status
            	// stops the read and reports its error.
            	ReadResult readResult =  this.bufferReader.getRenderer().flush();
                if (readResult.status != 0)
                {
                    result.success = false;
                    result.error = readResult.error;
                    break;
                }
                else
                {
                    this.buffer = readResult.buffer;
                    this.bufferLength = readResult.count;
                    this.readPos = 0;
                }
            }
        }

          result.value = (this.bitBuffer >> (8 - this.bitsAvailable)) & this.codeMask;

        return result;
    }

    @Override
    protected void onCodeSizeChanged()
    {
        this.codeMask = (1 << getCurrentCodeSize()) - 1;
    }
}

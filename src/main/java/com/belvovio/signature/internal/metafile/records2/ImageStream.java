package com.belvovio.signature.internal.metafile.records2;

public final class ImageStream extends ExtendedBaseRecord
{
	/**
	 * Data and buffer are independent: filling the buffer does not set data, and setting data does
	 * not touch the buffer.
	 */
	private IntArrayRecord source;
    private byte[] data;
    private ByteBuffer2 buffer;
    
    /**
     * Sets source record
     * @param value Source record to set.
     */
    public final void setSource(IntArrayRecord value)
    {
    	source = value;
    }
    
    /**
     * Gets image data bits.
     * @return Image data bits.
     */
    public final byte[] getData()
    {
    	return data;
    }
    
    /**
     * Sets image data.
     * @param value Image data to set.
     */
    public final void setData(byte[] value)
    {
    	// The array is held by reference, not copied, so later changes by the caller show through
    	// getData.
    	data = value;
    }
    
    /**
     * Gets buffer.
     * @return Buffer.
     */
    public final ByteBuffer2 getBuffer()
    {
    	return buffer;
    }
    

    /**
     * Sets buffer.
     * @param value Buffer to set.
     */
    public final void setBuffer(ByteBuffer2 value)
    {
    	buffer = value;
    }
    

}

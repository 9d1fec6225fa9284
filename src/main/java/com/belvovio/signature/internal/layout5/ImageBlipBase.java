package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.CacheKey;

/**
 * 
 * @hidden 
 * Base class for image blip records.
 */
abstract class ImageBlipBase extends BinaryRecord
{
    /**
     * Ctor.
     */
    protected ImageBlipBase()
    {
    }
    
    /**
     * Ctor.
     */
    protected ImageBlipBase(CacheKey hash)
    {
        mPrimaryValue = hash;
    }
    
    /**
     * Gets the hash value of the image data.
     */
    final CacheKey getPrimaryValue() 
    {
        return mPrimaryValue;
    }
    
    /**
     * Returns blip image type.
     */
    final int getImageType() 
    {
        // Type is stored offset from 0xF018, so header type 0xF01D reads as 5.
        return getHeader().getType() - 0xF018;
    }       
    
    /**
     * Sets blip image type.
     */
    final void setImageType(int value) 
    {
        getHeader().setType(0xF018 + value);
        // The header type is set before imageTypeToCode runs, so an unknown value throws with the
        // type already changed.
        getHeader().setInstance(imageTypeToCode(value));
    }
    
    /**
     * Only types 2 to 7 are accepted. Every code here is even, so setImageType never asks for the
     * secondary hash.
     */
    private static int imageTypeToCode(int value)
    {
        switch (value)
        {
            case 2:
                return 0x3D4;
            case 3:
                return 0x216;
            case 4:
                return 0x542;
            case 5:
                return 0x46A;
            case 6:
                return 0x6E0;
            case 7:
                return 0x7A8;
            default:
                throw new IllegalStateException("Unknown image format.");
        }
    }
    
    /**
     * Returns the image data.
     */
    abstract byte[] getImageBytes() throws Exception;
    
    abstract int getPresetTexture();
    
    /**
     * Reads the hash values; the second one is present only when the instance is odd.
     */
    protected final void readValues(BaseReader reader) throws Exception
    {
        // The secondary hash is read only when the header instance is odd; otherwise it keeps its
        // default.
        mPrimaryValue = readValue(reader);

        if ((getHeader().getInstance() & 1) != 0)
            mSecondaryValue = readValue(reader);
    }
    
    /**
     * Writes the hash values; the second one is written only when the instance is odd.
     */
    protected final void writeValues(RecordWriter writer) throws Exception
    {
        // Writes primary then secondary under the same odd-instance rule as readValues, so records
        // read back unchanged.
        writer.write(mPrimaryValue.getBytes());

        if ((getHeader().getInstance() & 1) != 0)
            writer.write(mSecondaryValue.getBytes());
    }
    
    /**
     * Reads a 16-byte hash value.
     */
    private static CacheKey readValue(BaseReader stream) throws Exception
    {
        // Each hash is exactly 16 bytes.
        return new CacheKey(stream.readBytes(16));
    }
    
    /**
     * Both hashes default to CacheKey.EMPTY until set by the constructor or readValues.
     */
    private CacheKey mPrimaryValue = CacheKey.EMPTY;
    private CacheKey mSecondaryValue = CacheKey.EMPTY; 
}

/*
 * Mutable holder pairing an int index with a low and a high byte, each with a plain getter and
 * setter and no validation.
 */
package com.belvovio.signature.internal.layout;

public class ColorInfo 
{
    public int getIndex()
    {
        return index; 
    }
    
    public void setIndex(int value) 
    {
        index = value; 
    }
    
    public byte getLow() 
    {
        return low;
    }
    
    public void setLow(byte value) 
    {
        low = value;
    }
    
    public byte getHigh() 
    {
        return high;
    }
    
    public void setHigh(byte value) 
    {
        high = value;
    }
    
    private int index;
    /**
     * Java bytes are signed, so a stored 0xFF reads back as -1 unless the caller masks it with
     * 0xff.
     */
    private byte low;
    private byte high;
}

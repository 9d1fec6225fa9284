/*
 * Pairs an ImageHeader with raw bytes fixed at construction, and the array is stored and returned
 * as is, not copied.
 */
package com.belvovio.signature.internal.c.a.a.g.model;

public class PayloadBlock  {
    private byte[] data ;
    
    public byte[] getData()
    {
        return data;
    }

    private ImageHeader header ;
    
    public ImageHeader getHeader()
    {
        return header;
    }
    
    public PayloadBlock (ImageHeader header, byte[] data)
    {
        this.header = header;
        this.data = data;
    }

}

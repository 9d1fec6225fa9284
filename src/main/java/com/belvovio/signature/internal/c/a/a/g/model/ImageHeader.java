/*
 * Mutable image description whose width, height, depth, planes and bits per pixel are ints that
 * default to zero, and whose setters store values unchecked. PayloadBlock pairs one of these with
 * its raw byte data.
 */
package com.belvovio.signature.internal.c.a.a.g.model;

public class ImageHeader extends Record  {
    public ImageHeader()
    {
    }
 
    
    private int width;

    public int getWidth()
    {
        return this.width;
    }

    public void setWidth(int value)
    {
        this.width = value;
    }

    
    private int height;
    
    public int getHeight()
    {
        return this.height;
    }

    public void setHeight(int value) 
    {
        this.height = value;
    }

    private int depth;
    
    public int getDepth() 
    {
        return this.depth;
    }

    public void setDepth(int value) 
    {
        this.depth = value;
    }
    
    private int planes;

    public int getPlanes()
    {
        return this.planes;
    }

    public void setPlanes(int value)
    {
        this.planes = value;
    }

    /**
     * Not derived from depth or planes; each field is stored independently.
     */
    private int bitsPerPixel;

    public int getBitsPerPixel()
    {
        return this.bitsPerPixel;
    }

    public void setBitsPerPixel(int value)
    {
        this.bitsPerPixel = value;
    }
}

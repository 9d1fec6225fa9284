/*
 * A mutable pair of 32-bit ints, width and height, that reads and writes itself as width then
 * height.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class IntPoint
{
    /**
     * The field initializers leave width 0 and height 1.
     */
    public IntPoint()
    {
    }
    
    public IntPoint(int width, int height)
    {
        this.width = width;
        this.height = height;
    }
    
    private int width = 0;
    public int getWidth()
    {
        return width;
    }
    public void setWidth(int value)
    {
        width = value;
    }
    
    private int height = 1;
    public int getHeight()
    {
        return height;
    }
    public  void setHeight(int value)
    {
        height = value;
    }
    
    /**
     * read and write must keep the same order, width first and then height.
     */
    void read(BinaryReader reader)
    {
        width = reader.readInt32();
        height = reader.readInt32();
    }
    
    void write(BinaryWriter writer)
    {
        writer.writeInt(width);
        writer.writeInt(height);
    }
}

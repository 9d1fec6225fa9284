package com.belvovio.signature.internal.binary;

/**
 * Provides methods to work with arrays of 32-bit signed integers.
 */
public final class IntArrays
{
    
    /**
     * Reads a 32-bit signed integer.
     * 
     * @param reader The reader.
     * 
     * @return The integer.
     */
    public static int readInt(com.belvovio.signature.internal.io.DataReader reader)
    {
        return reader.readInt();
    }
    
    /**
     * Writes a 32-bit signed integer.
     * 
     * @param value The integer.
     * @param writer The writer.
     */
    public static void writeInt(int value, com.belvovio.signature.internal.io.BinaryWriter writer)
    {
        writer.writeInt(value);
    }
    
    /**
     * Reads an array of 32-bit signed integers.
     * 
     * @param count The count.
     * @param reader The reader.
     * 
     * @return The array of integers.
     */
    public static int[] readIntArray(int count, com.belvovio.signature.internal.io.DataReader reader)
    {
        int[] items = new int[count];
        for (int i = 0; i < items.length; i++)
            items[i] = reader.readInt();
        
        return items;
    }
    
    /**
     * Writes an array of 32-bit signed integers.
     * 
     * @param items The items.
     * @param writer The writer.
     */
    public static void writeIntArray(int[] items, com.belvovio.signature.internal.io.BinaryWriter writer)
    {
        for (int i = 0; i < items.length; i++)
            writer.writeInt(items[i]);
    }
}

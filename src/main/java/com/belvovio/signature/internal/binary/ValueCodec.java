package com.belvovio.signature.internal.binary;

/**
 * Provides methods to work with values.
 */
public final class ValueCodec
{
    
    /**
     * Reads a value.
     * 
     * @param reader The reader.
     * 
     * @return The value.
     */
    public static com.belvovio.signature.internal.c.a.a.g.records4.Index readValue(com.belvovio.signature.internal.io.DataReader reader)
    {
        com.belvovio.signature.internal.c.a.a.g.records4.Index val = new com.belvovio.signature.internal.c.a.a.g.records4.Index();
        val.setValue(IntArrays.readInt(reader));
        return val;
    }
    
    /**
     * Writes a value.
     * 
     * @param val The value.
     * @param writer The writer.
     */
    public static void writeValue(com.belvovio.signature.internal.c.a.a.g.records4.Index val, com.belvovio.signature.internal.io.BinaryWriter writer)
    {
        IntArrays.writeInt(val.getValue(), writer);
    }
}

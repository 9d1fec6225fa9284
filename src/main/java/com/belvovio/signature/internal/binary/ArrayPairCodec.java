/*
 * Stores an IntVector as an int count, then that many floats for its values, then that many ints
 * for its indices. The reader checks the count against the bytes left in the stream before it
 * allocates anything. The writer requires both arrays to have the same length, because one count
 * describes both of them.
 */
package com.belvovio.signature.internal.binary;

/**
 * Provides methods to work with array pairs.
 */
public final class ArrayPairCodec
{
    
    /**
     * Reads a array pair.
     * 
     * @param reader The reader.
     * 
     * @return The pair.
     */
    public static com.belvovio.signature.internal.c.a.a.g.records4.IntVector readArrayPair(com.belvovio.signature.internal.io.DataReader reader)
    {
        com.belvovio.signature.internal.c.a.a.g.records4.IntVector pair = new com.belvovio.signature.internal.c.a.a.g.records4.IntVector();
        int length = reader.readInt();
        // Each entry takes 8 bytes in this check: one float plus one int. A length of 10 therefore
        // needs at least 80 bytes left in the stream. Casting to long keeps a large count from
        // overflowing before the comparison.
        if (length < 0 || (long) length * 8 > reader.getStream().getLength() - reader.getStream().getPosition())
            throw new com.belvovio.signature.internal.c.a.a.g.exceptions3.UnsupportedFormatException("Invalid array length.");
        pair.setValues(com.belvovio.signature.internal.binary.records.ArrayIo.readFloatArray(length, reader));
        // Indices are read after all the values, matching the order writeArrayPair uses.
        pair.setIndices(IntArrays.readIntArray(length, reader));
        return pair;
    }
    
    /**
     * Writes a array pair.
     * 
     * @param pair The pair.
     * @param writer The writer.
     */
    public static void writeArrayPair(com.belvovio.signature.internal.c.a.a.g.records4.IntVector pair, com.belvovio.signature.internal.io.BinaryWriter writer)
    {
        // The single count written next is read back as the length of both arrays, so unequal
        // arrays would break the round trip.
        com.belvovio.signature.internal.port.platform.runtime.system.diagnostics.Debug2.check(pair.getValues().length == pair.getIndices().length);
        writer.writeInt(pair.getValues().length);
        com.belvovio.signature.internal.binary.records.ArrayIo.writeFloatArray(pair.getValues(), writer);
        IntArrays.writeIntArray(pair.getIndices(), writer);
    }
}

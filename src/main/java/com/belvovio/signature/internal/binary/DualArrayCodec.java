/*
 * Stores a FloatVector as one int count followed by two float arrays of that length: weights
 * first, then values. The reader validates the count against the bytes remaining before it reads.
 * The writer requires both arrays to have the same length so that the single count fits both.
 */
package com.belvovio.signature.internal.binary;

/**
 * Provides methods to work with two arrays.
 */
public final class DualArrayCodec
{
    
    /**
     * Reads dual arrays.
     * 
     * @param reader The reader.
     * 
     * @return The arrays pair.
     */
    public static com.belvovio.signature.internal.c.a.a.g.records4.FloatVector readDualArrays(com.belvovio.signature.internal.io.DataReader reader)
    {
        com.belvovio.signature.internal.c.a.a.g.records4.FloatVector pair = new com.belvovio.signature.internal.c.a.a.g.records4.FloatVector();
        int l = reader.readInt();
        // Two floats per index make 8 bytes, so a count of 5 needs at least 40 bytes left. The
        // long cast avoids int overflow for large counts.
        if (l < 0 || (long) l * 8 > reader.getStream().getLength() - reader.getStream().getPosition())
            throw new com.belvovio.signature.internal.c.a.a.g.exceptions3.UnsupportedFormatException("Invalid array length.");
        pair.setWeights(com.belvovio.signature.internal.binary.records.ArrayIo.readFloatArray(l, reader));
        pair.setValues(com.belvovio.signature.internal.binary.records.ArrayIo.readFloatArray(l, reader));
        return pair;
    }
    
    /**
     * Writes dual arrays.
     * 
     * @param pair The arrays pair.
     * @param writer The writer.
     */
    public static void writeDualArrays(com.belvovio.signature.internal.c.a.a.g.records4.FloatVector pair, com.belvovio.signature.internal.io.BinaryWriter writer)
    {
        // A mismatch here would be written out as a count that is wrong for one of the arrays.
        com.belvovio.signature.internal.port.platform.runtime.system.diagnostics.Debug2.check(pair.getWeights().length == pair.getValues().length);
        writer.writeInt(pair.getWeights().length);
        com.belvovio.signature.internal.binary.records.ArrayIo.writeFloatArray(pair.getWeights(), writer);
        com.belvovio.signature.internal.binary.records.ArrayIo.writeFloatArray(pair.getValues(), writer);
    }
}

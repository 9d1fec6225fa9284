package com.belvovio.signature.internal.binary;

import com.belvovio.signature.internal.c.a.a.g.imaging2.Matrix2;

/**
 * Provides methods to work with matrices.
 */
public final class RectCodec
{
    
    /**
     * Reads a matrix.
     * 
     * @param reader The reader.
     * 
     * @return The matrix.
     */
    public static Matrix2 readRect(com.belvovio.signature.internal.io.DataReader reader)
    {
        return new Matrix2(reader.readFloat(), reader.readFloat(), reader.readFloat(), reader.readFloat(), reader.readFloat(), reader.readFloat());
    }
    
    /**
     * Writes a matrix.
     * 
     * @param rec The matrix.
     * @param writer The writer.
     */
    public static void writeRect(Matrix2 rec, com.belvovio.signature.internal.io.BinaryWriter writer)
    {
        writer.writeFloat(rec.getScaleX());
        writer.writeFloat(rec.getShearY());
        writer.writeFloat(rec.getShearX());
        writer.writeFloat(rec.getScaleY());
        writer.writeFloat(rec.getTranslateX());
        writer.writeFloat(rec.getTranslateY());
    }
}

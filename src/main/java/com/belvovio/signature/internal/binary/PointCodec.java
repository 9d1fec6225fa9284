package com.belvovio.signature.internal.binary;

/**
 * Provides methods to work with points.
 */
public final class PointCodec
{
    
    /**
     * Reads a point.
     * 
     * @param reader The reader.
     * 
     * @return The point.
     */
    public static com.belvovio.signature.internal.c.a.a.g.records4.Offset readPoint(com.belvovio.signature.internal.io.DataReader reader)
    {
        com.belvovio.signature.internal.c.a.a.g.records4.Offset pt = new com.belvovio.signature.internal.c.a.a.g.records4.Offset();
        pt.setX(reader.readFloat());
        pt.setY(reader.readFloat());
        
        return pt;
    }
}

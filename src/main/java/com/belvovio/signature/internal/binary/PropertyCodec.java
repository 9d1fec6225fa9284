package com.belvovio.signature.internal.binary;

/**
 * Provides methods to work with property records.
 */
public final class PropertyCodec
{
    
    /**
     * Reads properties.
     * 
     * @param rec The outer record.
     * @param reader The reader.
     * 
     * @return The property record.
     */
    public static com.belvovio.signature.internal.c.a.a.g.records4.Mesh readProperties(com.belvovio.signature.internal.c.a.a.g.records4.Record rec, com.belvovio.signature.internal.io.DataReader reader)
    {
        com.belvovio.signature.internal.c.a.a.g.records4.Mesh prop = new com.belvovio.signature.internal.c.a.a.g.records4.Mesh();
        if (rec.getExtra() > 0)
            prop.setWeights(com.belvovio.signature.internal.binary.records.ArrayIo.readFloatArray(rec.getExtra(), reader));
        
        if (rec.getLength() > 0)
        {
            com.belvovio.signature.internal.c.a.a.g.records4.Size2[] points = new com.belvovio.signature.internal.c.a.a.g.records4.Size2[rec.getLength()];
            for (int i = 0; i < points.length; i++)
                points[i] = IntPairIo.readIntPair(reader);
            
            prop.setFaces(points);
        }
        
        return prop;
    }
    
    /**
     * Writes properties.
     * 
     * @param prop The property record.
     * @param rec The outer record.
     * @param writer The writer.
     */
    public static void writeProperties(com.belvovio.signature.internal.c.a.a.g.records4.Mesh prop, com.belvovio.signature.internal.c.a.a.g.records4.Record rec, com.belvovio.signature.internal.io.BinaryWriter writer)
    {
        if (rec.getExtra() > 0)
            com.belvovio.signature.internal.binary.records.ArrayIo.writeFloatArray(prop.getWeights(), writer);
        
        if (rec.getLength() > 0)
        {
            for (com.belvovio.signature.internal.c.a.a.g.records4.Size2 f : prop.getFaces())
            {
                IntPairIo.writeIntPair(f, writer);
            }
        }
        
    }
}

package com.belvovio.signature.internal.binary;

/**
 * Provides methods to work with optional data.
 */
public final class OptionalDataCodec
{
    
    /**
     * Reads an optional data.
     * 
     * @param flags The flags.
     * @param length The length.
     * @param reader The reader.
     * 
     * @return The optional data.
     */
    public static com.belvovio.signature.internal.c.a.a.g.records4.Annotation2 readOptional(int flags, int length, com.belvovio.signature.internal.io.DataReader reader)
    {
        long pos = reader.getStream().getPosition();
        com.belvovio.signature.internal.c.a.a.g.records4.Annotation2 res = new com.belvovio.signature.internal.c.a.a.g.records4.Annotation2();
        if ((flags & 2) > 0)
            res.setFont(RectCodec.readRect(reader));
        
        int left = length - (int)(reader.getStream().getPosition() - pos);
        if (left > (24))
            res.setBounds(ImageDataCodec.readImageData(null, left, left, reader, null));
        
        return res;
    }
    
    /**
     * Writes an optional data.
     * 
     * @param record The optional data.
     * @param flags The flags.
     * @param writer The writer.
     * @param counter The counter.
     */
    public static void writeOptional(com.belvovio.signature.internal.c.a.a.g.records4.Annotation2 record, int flags, com.belvovio.signature.internal.io.BinaryWriter writer, com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter counter)
    {
        if ((flags & 2) > 0)
            RectCodec.writeRect(record.getFont(), writer);
        
        if (record.getBounds() != null)
            ImageDataCodec.writeImageData(record.getBounds(), writer, counter);
    }
}

package com.belvovio.signature.internal.binary;

/**
 * Provides methods to work with dimensions.
 */
public final class DimensionCodec
{
    /**
     * Reads a dimension.
     * 
     * @param reader The reader.
     * 
     * @return The dimension.
     */
    public static com.belvovio.signature.internal.core.lib.shared.graphics.records4.Dimension readDimension(com.belvovio.signature.internal.io.DataReader reader)
    {
        com.belvovio.signature.internal.core.lib.shared.graphics.records4.Dimension size = new com.belvovio.signature.internal.core.lib.shared.graphics.records4.Dimension();
        size.setWidth(reader.readInt());
        size.setHeight(reader.readInt());
        return size;
    }
}

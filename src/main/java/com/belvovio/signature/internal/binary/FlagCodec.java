package com.belvovio.signature.internal.binary;

/**
 * Provides methods to work with flags.
 */
public final class FlagCodec
{
    /**
     * Reads a flag.
     * 
     * @param reader The reader.
     * 
     * @return The flag.
     */
    public static com.belvovio.signature.internal.c.a.a.g.records4.Flag readFlag(com.belvovio.signature.internal.io.DataReader reader)
    {
        com.belvovio.signature.internal.c.a.a.g.records4.Flag flag = new com.belvovio.signature.internal.c.a.a.g.records4.Flag();
        flag.setThreshold(reader.readFloat());
        flag.setEnabled(reader.readInt() > 0);
        return flag;
    }
}

package com.belvovio.signature.internal.metafile.records2;

/**
 * Holds a flags value.
 */
public class ObjectFlags extends RecordBase
{
	/**
	 * Stored as given; no mask or range check is applied when set.
	 */
	private int flags;
	
    /**
     * Gets flags
     * @return Gets flags.
     */
    public final int getFlags()
    {
    	return flags;
    }
    
    /**
     * Sets flags
     * @param value Flags to set.
     */
    public final void setFlags(int value)
    {
    	flags = value;
    }
}

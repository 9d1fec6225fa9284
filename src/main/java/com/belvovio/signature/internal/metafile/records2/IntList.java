package com.belvovio.signature.internal.metafile.records2;

/**
 * Represents integer container sub-record.
 */
public final class IntList extends FloatList
{
	/**
	 * Indices are independent of the inherited values and count; no length check links them.
	 */
	private int[] indices;
	
    /**
     * Gets indices
     * @return Indices collection.
     */
    public final int[] getIndices()
    {
    	return indices;
    }
    
    /**
     * Sets indices array.
     * @param value Indices to set.
     */
    public final void setIndices(int[] value)
    {
    	indices = value;
    }
}

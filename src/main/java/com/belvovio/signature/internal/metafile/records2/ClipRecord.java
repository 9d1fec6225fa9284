package com.belvovio.signature.internal.metafile.records2;

/**
 * Represents record body container with brush data.
 */
public final class ClipRecord extends RecordBody
{
	/**
	 * Index and count are stored without checks; count is not tied to data, which is held by
	 * reference and may be null.
	 */
	private int index;
	private int count;
	private BrushData data;

    /**
     * Gets index
     * @return Index.
     */
    public final int getIndex()
    {
    	return index;
    }
    
    /**
     * Sets index
     * @param value Index to set.
     */
    public final void setIndex(int value)
    {
    	index = value;
    }
    
    /**
     * Gets count
     * @return Count.
     */
    public final int getCount()
    {
    	return count;
    }
    
    /**
     * Sets count
     * @param value Count to set.
     */
    public final void setCount(int value)
    {
    	count = value;
    }
    
    /// Gets Data
    /// @return Data.
    public final BrushData getData()
    {
    	return data;
    }
    
    /**
     * Sets Data
     * @param value data to set.
     */
    public final void setData(BrushData value)
    {
    	data = value;
    }
}

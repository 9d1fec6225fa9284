package com.belvovio.signature.internal.metafile.records2;

/**
 * Represents color table container.
 */
public final class ColorTable extends RecordBody
{
	/**
	 * Count is only stored; nothing here checks it against real entries or rejects negatives.
	 */
	private int count;

	
    /**
     * Gets entries count
     * @return Entries count.
     */
    public final int getCount()
    {
    	return this.count;
    }
    
    /**
     * Sets entries count
     * @param value New count to set.
     */
    public final void setCount(int value)
    {
    	this.count = value;
    }

}

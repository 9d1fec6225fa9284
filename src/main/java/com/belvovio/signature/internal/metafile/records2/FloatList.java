package com.belvovio.signature.internal.metafile.records2;

/**
 * Represents list of floating point values.
 */
public class FloatList extends ObjectBase
{	
	private float[] values;
	/**
	 * Count is stored apart from values and is not kept equal to values.length; values may be null
	 * while count is non-zero.
	 */
	private int count;
	
    /**
     * Gets values
     * @return Gets values.
     */
    public final float[] getValues()
    {
    	return values;
    }
    
    /**
     * Sets values
     * @param value Values to set.
     */
    public final void setValues(float[] value)
    {
    	values = value;
    }
    
    /**
     * Gets values count
     * @return Gets values count.
     */
    public final int getCount()
    {
    	return count;
    }
    
    /**
     * Sets values count.
     * @param value Count to set.
     */
    public final void setCount(int value)
    {
    	count = value;
    }
}

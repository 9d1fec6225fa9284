package com.belvovio.signature.internal.c.a.d;

/** 
 Represents PageLineJumpDirY
*/
public class PageLineJumpDirY
{
    /** 
      PageLineJumpDirY value
      
    */
    public int getValue() 
	{
        return this.value;
    }    
    public void setValue(int value) 
	{
        this.value = value;
    }    
    private int value;

    private UnitFormulaErr ufe;

    /** 
     Gets UnitFormulaErr
     
     @return UnitFormulaErr.
    */
     public UnitFormulaErr getUfe() 
	{ 
        return this.ufe; 
	}

    /**
     * The formula/error part starts unset. Passing anything other than Integer.MIN_VALUE makes the
     * new object non-default.
     */
    public PageLineJumpDirY(int value)
    {
        this.value = value;
        this.ufe = new UnitFormulaErr(Integer.MIN_VALUE, "", "");
    }

    boolean isDefault()
    {
        // Both the value and the formula/error part must be unset for the object to count as
        // default.
        return value == Integer.MIN_VALUE && ufe.isDefault();
    }

    /** 
     Determines if <paramref name="obj"/> is equal to this
     PageLineJumpDirY object
     
     @param obj
     The object to determine if it is equal to this PageLineJumpDirY object.
     @return true if <paramref name="obj"/> is equal to this
     PageLineJumpDirY object; otherwise, false.
    */
    @Override
    public boolean equals(Object obj)
    {
        boolean result = false;
        if (obj instanceof PageLineJumpDirY)
        {
            PageLineJumpDirY v = (PageLineJumpDirY)obj;
            // Equality needs the same value and an equal formula/error part.
            result = value == v.getValue() && ufe.equals(v.getUfe());
        }

        return result;
    }

    /** 
     Serves as a hash function for a particular type.
     
     @return A hash code for the current
     PageLineJumpDirY.
    */
    @Override
    public int hashCode()
    {
        return value;
    }
}

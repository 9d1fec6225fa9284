package com.belvovio.signature.internal.shapes4;

/**
 * This cell matcher accepts cells holding a value of type 5 whose code
 * selects a true value in the given flag array.
 * 
 */
class FlagArrayFilter implements CellMatcher
{
    private boolean[] flags;
    private CellValue2 keyValue = new CellValue2();
    private CellValue2 result;

    /**
     * Constructs a cell matcher instance for a given flags.
     * 
     * @param flag0 The flag for code 0.
     * @param flag1 The flag for code 1.
     * @param flag2 The flag for code 2.
     * @param flag3 The flag for code 3.
     */
    FlagArrayFilter(boolean flag0, boolean flag1, boolean flag2, boolean flag3)
    {
        flags = new boolean[] { flag0, flag1, flag2, flag3 };
    }

    @Override
    public boolean accept(AbstractBitArray matrix, int cellIndex)
    {
        // The same keyValue instance is passed on every call, so one matcher should not be shared
        // across threads.
        result = matrix.getNode(cellIndex, keyValue);
        if (result.type == 5)
        {
            // The code is masked to 0..255, but only codes 0 to 3 index the array; higher codes
            // throw ArrayIndexOutOfBoundsException.
            return flags[((CellAddressing)result.value).getCode() & 0xFF];
        }
        else
        {
            return false;
        }
    }
}

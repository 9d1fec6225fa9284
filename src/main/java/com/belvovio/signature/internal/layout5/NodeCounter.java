/*
 * collect resets count to zero before calling the subclass's matches, so any count that matches
 * sets survives. On a match it adds getType to the reader's current indices and returns true.
 * getTotalSize multiplies count by getUnitSize, so 3 units of 4 give 12.
 */
package com.belvovio.signature.internal.layout5;

abstract class NodeCounter
{
    final boolean collect(LineReader reader) throws Exception
    {
        count = 0;
        if (matches(reader))
        {
            reader.getCurrentIndices().add(getType());
            return true;
        }
        
        return false;
    }
    
    protected abstract int getType();
    
    protected abstract boolean matches(LineReader reader) throws Exception;
    
    protected abstract int getUnitSize();
    
    final int getCount()
    {
        return count;
    }
    final void setCount(int value)
    {
        count = value;
    }
    private int count;
    
    final int getTotalSize()
    {
        return count * getUnitSize();
    }
}

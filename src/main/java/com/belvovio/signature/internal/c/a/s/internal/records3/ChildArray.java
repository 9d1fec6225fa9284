/*
 * ContainerRecord holding a count and an array of WrapperRecord children, whose computeSize
 * derives a size from the children alone.
 */
package com.belvovio.signature.internal.c.a.s.internal.records3;

public class ChildArray extends ContainerRecord
{
    private int count;

    // Number of children
    public final int getCount()
    {
        return this.count;
    }

    public final void setCount(int value)
    {
        this.count = value;
    }

    private WrapperRecord[] children;

    // Array of child records
    public final WrapperRecord[] getChildren()
    {
        return this.children;
    }

    public final void setChildren(WrapperRecord[] value)
    {
        this.children = value;
    }

    /**
     * Starts at 8 and adds estimateSize of each non-null child, so null entries add nothing. The
     * array itself must be set first, since a null array throws NullPointerException in the loop.
     * Example: children estimating 10, null and 6 give 8 + 10 + 6 = 24.
     */
    @Override
    public int computeSize()
    {
        int result = 8;
        for (WrapperRecord child : this.children)
        {
            if (child != null)
            {
                result += child.estimateSize();
            }
        }

        return result;
    }
}

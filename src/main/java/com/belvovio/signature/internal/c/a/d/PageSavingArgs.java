/*
 * Read-only page index and count ints; the class never assigns them, so both read zero.
 */
package com.belvovio.signature.internal.c.a.d;

public class PageSavingArgs
{
    private int pageIndex;

    public int getPageIndex()
    {
        return pageIndex;
    }

    private int pageCount;

    public int getPageCount()
    {
        return pageCount;
    }
}

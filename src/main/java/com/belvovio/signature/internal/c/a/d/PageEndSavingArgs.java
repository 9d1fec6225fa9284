/*
 * Adds to the page-saving arguments a settable morePages flag that starts false until set.
 */
package com.belvovio.signature.internal.c.a.d;

public class PageEndSavingArgs extends PageSavingArgs
{
    private boolean morePages = false;

    public boolean hasMorePages()
    {
        return morePages;
    }

    public void setHasMorePages(boolean value)
    {
        morePages = value;
    }
}

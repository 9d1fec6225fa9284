/*
 * Holds a fixed set of non-negative page indexes and gives them to an IntPageIterator together
 * with the starting number chosen by the caller.
 */
package com.belvovio.signature.internal.layout5;

final class PageSelection extends IntSequence
{
    private int[] pages;
        
    PageSelection(int ...pages)
    {
        validatePages(pages);
        // Validation runs before the copy, and because the array is cloned, later changes the
        // caller makes to its own array do not reach this selection.
        this.pages = pages.clone();
    }
        
    private static void validatePages(int[] pageIndexes)
    {
        for (int i = 0; i < pageIndexes.length; i++)
        {
            if (pageIndexes[i] < 0)
            {
                throw new IllegalArgumentException("Negative page index specified.\r\nParameter name: pages");
            }
        }
    }

    public final IntIterable iterate(int startNumber)
    {
        return new IntPageIterator(pages, startNumber);
    }
}

/*
 * Produces a fresh PageRangeIterator on each iterate call from the start page, the stored ranges
 * and the given page count.
 */
package com.belvovio.signature.internal.layout5;

final class PageRangeFilter
  extends IntSequence
{
  private int startPage = 0;
  private PageRange[] ranges;
  
  PageRangeFilter(int startPageOfDocument, PageRange... pageRanges) {
    startPage = startPageOfDocument;
    ranges = copyRanges(pageRanges);
  }
  
  private static PageRange[] copyRanges(PageRange[] pageRanges)
  {
    // A new array keeps later changes to the caller's array out; the PageRange elements themselves
    // stay shared.
    PageRange[] clonedRanges = new PageRange[pageRanges.length];
    for (int i = 0; i < pageRanges.length; i++) {
      clonedRanges[i] = pageRanges[i];
    }
    return clonedRanges;
  }
  
  @Override
  public final IntIterable iterate(int pageCount) {
	  return new PageRangeIterator(startPage, ranges, pageCount);
  }
}

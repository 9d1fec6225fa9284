package com.belvovio.signature.internal.layout5;

import java.util.Iterator;

final class IntPageIterator extends IntIterable implements Iterator {
  private int[] pages;
  private int index = -1;

  IntPageIterator(final int[] pageIndexes, final int last) {
    final int maxIndex = last - 1;
    pages = new int[pageIndexes.length];
    for (int i = 0; i < pageIndexes.length; i++) {
      int result = pageIndexes[i];
      // Integer.MAX_VALUE stands for the last page.
      if (result == Integer.MAX_VALUE) {
        result = maxIndex;
      } else if (result >= last) {
        throw new IllegalArgumentException("Page index exceeds the index of the last page in the document.\r\nParameter name: pageIndex");
      }
      pages[i] = result;
    }
  }

  /**
   * Advances to the next page index.
   *
   * @return {@code true} if there is a page index at the new position
   */
  @Override
  public final boolean hasNext() {
    // hasNext advances the position, so call it exactly once before each next or currentPage; a
    // second call skips a page.
    this.index++;
    return this.index < this.pages.length;
  }

  /**
   * Returns the page index at the current position.
   *
   * @return the current page index
   */
  @Override
  public final Integer currentPage() {
    // Before the first hasNext the index is -1, and this throws ArrayIndexOutOfBoundsException.
    return this.pages[this.index];
  }

  /**
   * Not supported.
   *
   * @throws UnsupportedOperationException always
   */
  @Override
  public final void remove() {
    throw new UnsupportedOperationException();
  }

  /**
   * Returns the page index at the current position.
   *
   * @return the current page index
   */
  @Override
  public final Object next() {
    return this.currentPage();
  }
}

// Stand-in for the word-processing engine's PageSet (internal.layout5): the pages a fixed-page save writes.
package com.belvovio.signature.internal.layout5;

/**
 * A set of pages by 0-based index.
 */
public class PageSet {
    private final int[] pages;

    public PageSet(int... pages) {
        this.pages = pages == null ? new int[0] : pages.clone();
    }

    int[] getPages() {
        return pages.clone();
    }
}

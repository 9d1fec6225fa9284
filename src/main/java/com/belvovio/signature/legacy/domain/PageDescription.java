/*
 * Holds the width, height and page number of one page. DocumentDescription.addPage fills all three
 * and uses the height to track the tallest page.
 */
package com.belvovio.signature.legacy.domain;

import com.belvovio.signature.utils.common.Public;

public class PageDescription {
    /**
     * Gets or sets page width.
     */
    private int width;

    @Public
    public final int getWidth() {
        return width;
    }

    @Public
    public final void setWidth(int value) {
        width = value;
    }

    /**
     * Gets or sets page height.
     */
    private int height;

    @Public
    public final int getHeight() {
        return height;
    }

    @Public
    public final void setHeight(int value) {
        height = value;
    }

    /**
     * Gets or sets page number.
     */
    private int pageNumber;

    @Public
    public final int getPageNumber() {
        return pageNumber;
    }

    /**
     * addPage sets this to the same index at which it stores the page in the document's page list.
     */
    @Public
    public final void setPageNumber(int value) {
        pageNumber = value;
    }
}

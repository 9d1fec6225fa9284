package com.belvovio.signature.domain.documentpreview;

import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.utils.common.Public;

/**
 * The size of one document page, as recorded in {@link DocumentInfo}.
 */
public class PageInfo {
    private int number;
    private int width;
    private int height;

    /**
     * Gets the page number; page numbers start at 1.
     */
    @Public
    public final int getNumber() {
        return number;
    }

    final void setNumber(int value) {
        number = value;
    }

    /**
     * Gets the page width.
     */
    @Public
    public final int getWidth() {
        return width;
    }

    final void setWidth(int value) {
        width = value;
    }

    /**
     * Gets the page height.
     */
    @Public
    public final int getHeight() {
        return height;
    }

    final void setHeight(int value) {
        height = value;
    }

    PageInfo(int number, int width, int height) {
        setNumber(number);
        setWidth(width);
        setHeight(height);
    }

    /**
     * For example "Page 2: 595x842".
     */
    @Override
    @Public
    public String toString() {
        return StringExtensions.format("Page {0}: {1}x{2}", getNumber(), getWidth(), getHeight());
    }
}

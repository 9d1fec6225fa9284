package com.belvovio.signature.internal.c.a.s.internal.geometry4;

/**
 * Indexed list of CSS values.
 */
public interface CffFdSelectReader {
    /**
     * Gets count.
     *
     * @return the count.
     */
    int getCount();

    /**
     * Gets the item at the given index.
     *
     * @param index index of callback.
     * @return the callback.
     */
    CssCallback getItem(int index);
}

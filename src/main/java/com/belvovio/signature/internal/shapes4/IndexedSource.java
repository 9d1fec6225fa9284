package com.belvovio.signature.internal.shapes4;

/**
 * Lookups only. The valid index range and the count-to-length rule are left to implementations.
 */
interface IndexedSource {
    /**
     * Gets per-index IStyleProperties.
     *
     * @param index Index to retrieve properties for.
     * @return IStyleProperties.
     */
    IStyleProperties getItem(int index);

    /**
     * Gets the length value for the given argument.
     *
     * @param count Input value.
     * @return Length value.
     */
    int getLength(int count);
}

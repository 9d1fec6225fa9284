package com.belvovio.signature.internal.imaging.engine.core.formats.tagsets;

/**
 * Abstracts a collection of TIFF tags.
 */
public interface TagSet {
    /**
     * Gets a list of TIFF tags (numeric identifiers).
     *
     * @return The array of tags.
     */
    int[] getTags();
}

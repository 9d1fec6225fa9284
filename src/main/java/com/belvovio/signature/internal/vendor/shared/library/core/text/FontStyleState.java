/*
 * Plain mutable holder for font style data: two FontIndex collections, width and height that start
 * at -1, and name and value strings that start empty. Callers read and write the public fields
 * directly.
 */
package com.belvovio.signature.internal.vendor.shared.library.core.text;

import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;
import com.belvovio.signature.internal.vendor.shared.library.core.maps.IndexedMap;

public class FontStyleState
{
    private static final IndexedMap<Object> CACHE = new IndexedMap<Object>();

    /**
     * The elements
     */
    public FontIndex elements = new FontIndex();

    /**
     * The attributes
     */
    public FontIndex attributes = new FontIndex();
    /**
     * The width
     */
    public float width = -1;
    /**
     * The height
     */
    public float height = -1;
    /**
     * The name
     */
    public String name = "";
    /**
     * The value
     */
    public String value = "";
}

/*
 * Exposes an element's child container and the category of its element type.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public interface ElementSource {
    public DataSource getChildContainer();

    public CategorySource getElementType();
}

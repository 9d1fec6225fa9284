/*
 * Declares keyed get, fetch, set and remove access to shape attributes.
 */
package com.belvovio.signature.internal.layout5;

interface ShapeAttributeAccessor {
    Object getDirectShapeAttr(int key);

    Object fetchShapeAttr(int key);

    void setShapeAttr(int key, Object value);

    void removeShapeAttr(int key);
}

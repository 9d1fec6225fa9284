/*
 * Exposes a shape's type, size, left position, rotation, lock and hidden flags and parent item,
 * plus methods to commit or reset changes.
 */
package com.belvovio.signature.internal.layout5;

interface ShapeFormat {
    int getType();

    float getWidth();

    void setWidth(float width);

    float getHeight();

    void setHeight(float height);

    float getLeft();

    float getRotation();

    boolean isLocked();

    void setLocked(boolean locked);

    void setHidden(boolean hidden);

    LayoutItem getParent();

    void commitChanges();

    void resetChanges();
}

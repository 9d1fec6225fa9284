/*
 * Holds integer left, top, right and bottom edges plus a flags word; copyFrom overwrites all five
 * from another instance.
 */
package com.belvovio.signature.internal.shapes4;

class Bounds3
{
    int left;
    int top;
    int right;
    int bottom;
    int flags = 0;

    void copyFrom(Bounds3 other)
    {
        left = other.left;
        top = other.top;
        right = other.right;
        bottom = other.bottom;
        flags = other.flags;
    }
}

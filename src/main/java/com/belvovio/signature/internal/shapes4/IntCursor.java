/*
 * Declares a cursor over integers that can be given a pair of values, reset, and read or moved by
 * index.
 */
package com.belvovio.signature.internal.shapes4;

interface IntCursor
{
    void setPair(int u, int v);

    void reset();

    int getIndex();

    void setIndex(int value);
}

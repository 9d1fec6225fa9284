/*
 * Exposes an offset, a length through getLength3, and a setter for that length.
 */
package com.belvovio.signature.internal.metafile3;

interface Sequence {
    int getLength3();

    int getOffset();

    void setLength(int length);
}

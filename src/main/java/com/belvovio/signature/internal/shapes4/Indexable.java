/*
 * Read access to a counted sequence of ints by position.
 */
package com.belvovio.signature.internal.shapes4;

interface Indexable {
    int size();
    int valueAt(int index);
}

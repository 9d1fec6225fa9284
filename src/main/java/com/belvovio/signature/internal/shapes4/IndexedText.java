/*
 * Plain mutable holder pairing a string with an index and count.
 */
package com.belvovio.signature.internal.shapes4;

class IndexedText
{
    int index;
    int count;
    String value;
}

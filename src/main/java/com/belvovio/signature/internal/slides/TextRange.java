/*
 * Plain holder of an index plus an untyped key and value.
 */
package com.belvovio.signature.internal.slides;

class TextRange {
    long index;
    Object key;
    Object value;
}

/*
 * Holds a single mutable int count, starting at zero, that callers update directly.
 */
package com.belvovio.signature.internal.shapes4;

class Counter2 {
    int count = 0;
}

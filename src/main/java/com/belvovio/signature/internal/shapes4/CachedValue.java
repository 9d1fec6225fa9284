/*
 * Plain holder that groups a timestamp, a byte buffer with its length, and a label.
 */
package com.belvovio.signature.internal.shapes4;

class CachedValue {
    DateTime timestamp;
    byte[] bytes;
    int length;
    String label;
}

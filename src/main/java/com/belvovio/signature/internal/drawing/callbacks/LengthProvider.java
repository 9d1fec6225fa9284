/*
 * Supplies a long length; ImageFilter, ScanFilter and ScanFilterFactory extend it.
 */
package com.belvovio.signature.internal.drawing.callbacks;

public interface LengthProvider {
    long getLength();
}

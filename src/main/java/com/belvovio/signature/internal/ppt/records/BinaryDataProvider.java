/*
 * Declares a single contract for objects that hand out their contents as bytes.
 */
package com.belvovio.signature.internal.ppt.records;

public interface BinaryDataProvider {
    byte[] getBytes();
}

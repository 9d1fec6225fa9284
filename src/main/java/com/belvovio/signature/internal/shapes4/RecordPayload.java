/*
 * Holder for a byte array with an offset and length into it.
 */
package com.belvovio.signature.internal.shapes4;

class RecordPayload {
    int offset;
    int length;
    byte[] bytes;
}

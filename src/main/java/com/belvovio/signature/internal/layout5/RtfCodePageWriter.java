/*
 * Writes one byte, computed as 192 + index + base, to the wrapped stream.
 */
package com.belvovio.signature.internal.layout5;

final class RtfCodePageWriter extends BufferedStream {

    final void writeShiftedChar(int index, int base) throws Exception {
        getStream().writeByte(192 + index + base);
    }
}

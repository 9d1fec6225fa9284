/*
 * Converts a segment's text into the bytes that the segment carries.
 */
package com.belvovio.signature.internal.c.a.b.internal.qrcode;

import java.util.List;

interface ByteEncoder {
    List<Byte> encode(String data);
}

/*
 * Contract for writing mapped text to a builder and decoding bytes to text.
 */
package com.belvovio.signature.internal.layout5;

import java.util.Map;

interface TextEncoder {
    void writeTo(StringBuilder stringBuilder, Map<String, String> map);

    String decode(byte[] data);
}

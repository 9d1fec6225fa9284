/*
 * Static entry points for an LZ-style byte codec: decompress hands the bytes to a fresh LzDecoder,
 * and both compress overloads hand them to a fresh TextStyleSet encoder. Null input is rejected
 * before any work is done.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.core.shared.impl.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.shared.impl.internal.Exceptions.ArgumentNullException;

class LzCodec {


    public static byte[] decompress(byte[] data) {
        if (data == null) {
            throw new ArgumentNullException("data");
        }
        return new LzDecoder().decompress(data);
    }


    public static byte[] compress(byte[] data) {
        if (data == null) {
            throw new ArgumentNullException("data");
        }

        // Uses the encoder's default copy distance; the overload below passes a caller-chosen one.
        return new TextStyleSet().encode(data);
    }


    public static byte[] compress(byte[] data, int maxCopyDistance) {
        if (data == null) {
            throw new ArgumentNullException("data");
        }

        // A distance of 0 or below is rejected, so the encoder always receives at least 1.
        if (maxCopyDistance < 1) {
            throw new ArgumentException("Max copy distance must be at least 1", "maxCopyDistance");
        }

        return new TextStyleSet(maxCopyDistance).encode(data);
    }


}

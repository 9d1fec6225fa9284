/*
 * Static helpers that move values between a 64-entry array, laid out as eight rows of eight, and
 * shorter forms. unpackBlock and spreadColumns are inverses for blocks whose only nonzero entries
 * sit at indices 0, 8, ..., 56: one gathers those eight values, the other scatters them back.
 * trimTrailingZeros and copyUnpacked pair up the same way for a tail of zeros: one drops the tail,
 * the other copies the shortened array back into the front of a full-length target.
 */
package com.belvovio.signature.internal.c.a.s.internal.jpeg7;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.xmpexceptions.XmpRuntimeException;

public class BlockArrays {

    public static boolean unpackBlock(short[] data, short[][] unpacked) {
        final int numChannels = 8;
        final int length = numChannels * numChannels;
        // Cleared first so a length mismatch leaves the out slot null; on a stray nonzero entry
        // the slot keeps a partly filled array, so only the return value tells success.
        unpacked[0] = null;

        if (data == null) throw new ArgumentNullException("data");
        if (data.length != length) return false;

        unpacked[0] = new short[numChannels];
        for (int j = 0; j < length; j++) {
            // Indices that are multiples of 8 are the first entry of each row of eight; for
            // example data[16] goes to unpacked[0][2].
            boolean trailing = (j & 7) == 0;
            if (trailing) {
                unpacked[0][j >> 3] = data[j];
            } else {
                boolean nonZero = data[j] != 0;
                // Any other nonzero entry means the block cannot be reduced to eight values.
                if (nonZero) return false;
            }
        }

        return true;
    }

    public static boolean spreadColumns(short[] packedData, short[] unpacked) {
        final int numChannels = 8;
        if (packedData == null) throw new ArgumentNullException("packedData");
        if (packedData.length != numChannels) return false;

        final int length = numChannels * numChannels;
        Debug2.assertTrue(unpacked.length == length);
        for (int i = 0; i < packedData.length; i++) {
            // i << 3 puts value i at the start of row i; the other 56 entries keep whatever the
            // caller had in them.
            unpacked[i << 3] = packedData[i];
        }

        return true;
    }

    public static short[] trimTrailingZeros(short[] data) {
        if (data == null) {
            throw new ArgumentNullException("data");
        }

        short[] shortened = new short[0];
        // Arrays of length 0 or 1 come back as a new copy unchanged, even a lone zero.
        if (data.length < 2) {
            if (data.length == 1) {
                shortened = new short[1];
                shortened[0] = data[0];
            }

            return shortened;
        }

        int count = 0;
        // The loop stops before index 0, so at least one element survives: {3, 0, 0} gives {3} and
        // {0, 0} gives {0}.
        for (int i = data.length - 1; i != 0 && data[i] == 0; i--) {
            count++;
        }

        shortened = new short[data.length - count];
        for (int j = 0; j < shortened.length; j++) {
            shortened[j] = data[j];
        }

        return shortened;
    }

    public static void copyUnpacked(short[] data, int unpackedLength, short[] unpacked) {
        if (data == null) {
            throw new ArgumentNullException("data");
        }

        // Data longer than the target is refused; shorter data fills only the front of unpacked,
        // and the remaining entries keep their values.
        if (data.length > unpackedLength) {
            throw new XmpRuntimeException("Data length is greater than unpacked length");
        }

        Debug2.assertTrue(unpacked.length == unpackedLength);
        for (int i = 0; i < data.length; i++) {
            unpacked[i] = data[i];
        }

    }

}

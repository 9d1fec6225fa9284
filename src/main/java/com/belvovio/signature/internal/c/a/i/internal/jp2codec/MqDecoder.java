package com.belvovio.signature.internal.c.a.i.internal.jp2codec;

import com.belvovio.signature.internal.c.a.i.internal.codestreamio.ChainNode;
import com.belvovio.signature.internal.c.a.i.internal.codestreamio.ChainTable;
import com.belvovio.signature.internal.c.a.i.internal.collections.NodeStack;

/**
 * This class provides static methods for bit-level decoding.
 */
public final class MqDecoder {

    /**
     * Initialize decoding context
     *
     * @param dst        decoder state
     * @param bp         Byte array
     * @param bp_start   current position in the array
     * @param bp_lastpos Max length of array from the current position
     */
    public static void initDecoder(DecoderState[] dst, byte[] bp, int bp_start, int bp_lastpos) {
        // Only the first element of the array is used, here and in every method below. Reads cover
        // bp_start to bp_start + bp_lastpos, exclusive, e.g. 10 and 5 give bytes 10 to 14.
        dst[0].setStart(bp_start);
        dst[0].setEnd(bp_start + bp_lastpos);
        dst[0].setPosition(bp_start);
        dst[0].setAccumulator(0);
        dst[0].setBitCount(0);
        dst[0].setData(bp);
    }

    /**
     * Decode a number of bits, most significant first
     *
     * @param dst        decoder state
     * @param bit_length Length in bits
     * @return the integer
     */
    public static int decodeBits(DecoderState[] dst, long bit_length) {
        long i;
        int v = 0;

        // decode bits
        i = ((bit_length & 0xffffffffL) - 1) & 0xffffffffL;
        while ((i & 0xffffffffL) < (bit_length & 0xffffffffL)) {
            v |= decodeBit(dst) << (int) (i & 0xffffffffL);
            i = ((i - 1) & 0xffffffffL);
        }
        return (v);
    }

    /**
     * Decode a single bit
     *
     * @param dst decoder state
     * @return the int
     */
    public static int decodeBit(DecoderState[] dst) {
        // accumulator is consumed
        if (dst[0].getBitCount() == 0) {
            // The result of fillBuffer is ignored: past the end it still supplies 7 or 8 zero
            // bits, so further reads return 0.
            fillBuffer(dst);
        }
        dst[0].setBitCount(dst[0].getBitCount() - 1);
        return ((dst[0].getAccumulator() >> dst[0].getBitCount()) & 0x00000001);

    }

    /**
     * Align to the next byte; reads one more byte when the last one was 0xff.
     *
     * @param dst decoder state
     * @return false if no byte was left to read, true otherwise.
     */
    public static boolean initByteAlign(DecoderState[] dst) {
        // Drops the unread bits of the current byte.
        dst[0].setBitCount(0);
        // A byte after 0xff is read with only 7 bits, so it is consumed and dropped here too.
        if ((dst[0].getAccumulator() & 0xff) == 0xff) {
            if (!fillBuffer(dst)) {
                return false;
            }
            dst[0].setBitCount(0);
        }
        return true;
    }

    /**
     * Returns the number of bytes read since the start.
     *
     * @param dst decoder state
     * @return number of bytes read
     */
    public static long bytesConsumed(DecoderState dst) {
        // The cast widens position before the subtraction, so the difference cannot overflow int.
        return (long) dst.getPosition() - dst.getStart();
    }

    /**
     * Decode a tag tree node
     *
     * @param dst           decoder state
     * @param tree          Tree
     * @param len           index of the node in the tree
     * @param threshold     upper limit of the decoded value
     * @return 1 if the node value is below the threshold, 0 otherwise
     **/
    public static int decodeTreeNode(DecoderState[] dst,
            ChainTable tree, long len, int threshold) {

        NodeStack<ChainNode> stack = new NodeStack<>();
        ChainNode node = tree.getNodes()[(int) len];
        int low = 0;

        // Walk from the given node through getNext to the last node, then handle that node first
        // and work back to the given one.
        while (node.getNext() != null) {
            stack.push(node);
            node = node.getNext();
        }

        while (true) {

            // low carries the bound reached by the node handled before; a node's component index
            // is raised to it but never lowered.
            if (low > node.getComponentIndex()) {
                node.setComponentIndex(low);
            } else {
                low = node.getComponentIndex();
            }

            // Each 0 bit raises low by one; a 1 bit sets the node's tile index to low and ends the
            // loop. Reading stops at threshold, leaving the value open for a later call.
            while (low < threshold && low < node.getTileIndex()) {
                int n = decodeBits(dst, 1);

                if (n != 0) {
                    node.setTileIndex(low);
                } else {
                    low++;
                }
            }

            node.setComponentIndex(low);

            if (stack.size() == 0) {
                // Only the given node's result is returned.
                return node.getTileIndex() < threshold ? 1 : 0;
            }

            node = stack.pop();
        }
    }

    /**
     * Returns the decoded size of Length field of packet
     *
     * @param dst decoder state
     * @return Returns the decoded size of Length field of packet
     */
    public static int decodeLengthPrefix(DecoderState[] dst) {
        // Decode 0 or 1
        int n = decodeBits(dst, 1);
        // if 0
        if (n == 0) {
            return 1;
        }

        // if 10
        n = decodeBits(dst, 1);

        if (n == 0) {
            return 2;
        }

        // if 11
        // decode 2 bits
        n = decodeBits(dst, 2);

        if (n != 3) {
            // 00 01 10 -> 3+n
            return 3 + n;
        }
        // if 1111
        // decode 5 bits
        n = decodeBits(dst, 5);
        if (n != 31) {
            // 11110 -> 6+n
            return 6 + n;
        }
        // if 11111
        // decode 7 bits
        n = decodeBits(dst, 7);
        // Codes: 0 gives 1, 10 gives 2, 11 plus 2 bits gives 3 to 5, 1111 plus 5 bits gives 6 to
        // 36, and 1111 11111 plus 7 bits gives 37 to 164.
        return 37 + n;
    }

    /**
     * Decode unary value
     *
     * @param dst decoder state
     * @return decoded unary value
     */
    public static long decodeUnary(DecoderState[] dst) {
        long value = 0;

        // Counts 1 bits up to the first 0; past the end of data reads give 0, so the loop ends.
        while (decodeBits(dst, 1) != 0) {
            value++;
        }

        return value;
    }

    /**
     * Shifts the next byte into the accumulator; after 0xff only 7 bits are used.
     *
     * @param dst decoder state
     * @return false if no byte was left to read, true otherwise.
     */
    private static boolean fillBuffer(DecoderState[] dst) {
        // The previous byte moves to the high half; if it was 0xff, only 7 bits of the next byte
        // are used, skipping its top bit.
        dst[0].setAccumulator(((dst[0].getAccumulator() << 8) & 0xffff));
        dst[0].setBitCount(dst[0].getAccumulator() == 0xff00 ? 7 : 8);

        // On running out the accumulator is already shifted and bitCount set, so callers read zero
        // bits.
        if (dst[0].getPosition() >= dst[0].getEnd()) {
            return false;
        }

        int v = dst[0].getData()[dst[0].getPosition()] & 0xff;
        dst[0].setPosition(dst[0].getPosition() + 1);
        dst[0].setAccumulator(dst[0].getAccumulator() | (v));

        return true;
    }

    /**
     * Hide default constructor of helper class
     */
    private MqDecoder() {
    }
}

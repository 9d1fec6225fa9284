package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;

/**
 * Each call builds a new Inflater or Deflater, so calls share no state. Null input throws
 * ArgumentNullException2 before any work.
 */
class DataCodec {

    /**
     * Performs decompression of the input data.
     *
     * @param data Data to be decompressed.
     * @return Decompressed data.
     */
    public static byte[] decode(byte[] data) {
        if (data == null) {
            throw new ArgumentNullException2("data");
        }

        Inflater inflater = new Inflater();
        return inflater.process(data);
    }

    /**
     * Performs compression of the input data.
     *
     * @param data Data to be compressed.
     * @return Compressed data.
     */
    public static byte[] encode(byte[] data) {
        if (data == null) {
            throw new ArgumentNullException2("data");
        }

        Deflater deflater = new Deflater();
        return deflater.process(data);
    }

    /**
     * Performs compression of the input data.
     *
     * @param data Data to be compressed.
     * @param maxCopyDistance Specifies the maximum allowed copy distance.
     * @return Compressed data.
     */
    public static byte[] encodeWithWindow(byte[] data, int maxCopyDistance) {
        if (data == null) {
            throw new ArgumentNullException2("data");
        }

        // Zero or negative distances are rejected before compression starts.
        if (maxCopyDistance < 1) {
            throw new ArgumentException3("Max copy distance must be at least 1", "maxCopyDistance");
        }

        Deflater deflater = new Deflater(maxCopyDistance);
        return deflater.process(data);
    }
}

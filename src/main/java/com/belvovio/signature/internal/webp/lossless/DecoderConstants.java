/*
 * Groups fixed short and int limits for the decoder in a class that cannot be instantiated.
 */
package com.belvovio.signature.internal.webp.lossless;

public final class DecoderConstants {
    private DecoderConstants() {
    }

    public static final short MIN_QUANT = 5;
    public static final short MAX_QUANT = 47;
    public static final short DEFAULT_Q = 11;

    public static final short TOKEN_LIMIT = 15;
    public static final short BLOCK_WIDTH = 256;
    public static final short HEADER_SIZE = 19;
    private static final short FILTER_LEVEL = 40;
    public static final short LOOP_LIMIT = 24;
    public static final short BLOCK_HEIGHT = 256;

    public static final int RESIDUAL_LIMIT = 120;

    public static final short VERSION = 0x01;

    /**
     * The last entry takes the private FILTER_LEVEL of 40, so changing FILTER_LEVEL also changes
     * this table.
     */
    static final short[] FILTER_TABLE = {280, 256, 256, 256, FILTER_LEVEL};
}

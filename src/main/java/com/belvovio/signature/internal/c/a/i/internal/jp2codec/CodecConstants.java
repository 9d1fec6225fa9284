package com.belvovio.signature.internal.c.a.i.internal.jp2codec;

/**
 * Shared numeric constants for the codec.
 */
public final class CodecConstants {

    public static final int BASE_A = 33;

    public static final int BASE_B = 'a';

    public static final int SCALE_THOUSAND = 1000;

    //
    // The inches per meter constant.
    //
    public static final double INCHES_PER_METER = 39.3701;

    public static final long NUM_E = 10L;

    public static final long NUM_F = 10L;

    public static final long MEGABYTE = 1024L * 1024L;

    public static final long ONE = 1L;

    public static final long BUFFER_SIZE = 8L * 1024L;

    public static final long NUM_J = 10L;

    public static final long[] SUBBAND_SIZES = {2L, 4L, 4L, 8L};

    /**
     * Number of MQ contexts per decoder. It sets the size of MqDecoder's contexts array and the
     * loop bound in resetContexts.
     */
    public static final long MAX_L = 19L;

    //
    // Prevents a default instance of the <see cref="CodecConstants"/> class from being created.
    //
    private CodecConstants() {
    }
}

package com.belvovio.signature.internal.c.a.i.internal.codestreamcore;

/**
 * Contains constants used in JPEG 2000 processing.
 */
public final class Jpeg2000Constants
{
    // Private constructor to prevent instantiation
    private Jpeg2000Constants()
    {
        // Utility class
    }

    /**
     * CodingParameters.createDefault derives subsampleY from this: 8192 >> 7 = 64.
     */
    public static final int BUFFER_SIZE = 8192;
    public static final int MAX_ITERATIONS = 1000;
    public static final int HEADER_LENGTH = 19;

    // Mode constants
    public static final byte MODE_OFF = 0;

    public static final byte MODE_ON = 1;
    public static final int STREAM_HEADER_SIZE = 33;
    public static final int DEFAULT_MARKER_LENGTH = 97;

    // Flag constants
    public static final int FLAG_BIT_2 = 2;
    /**
     * CodestreamIo sets this on a stream once loadChunk reports the end; readPacketData then
     * copies only the buffered bytes.
     */
    public static final int FLAG_BIT_4 = 4;

    public static final int FLAG_BIT_1 = 1;
    /**
     * These have the same values as FLAG_BIT_1, FLAG_BIT_2 and FLAG_BIT_4, so a single flags word
     * cannot tell them apart.
     */
    public static final int FLAG_BIT_1B = 1;
    public static final int FLAG_BIT_2B = 2;
    public static final int FLAG_BIT_4B = 4;
    public static final int FLAG_BIT_8 = 8;
    public static final int FLAG_BIT_16 = 16;
    public static final int FLAG_BIT_32 = 32;

    // Short values
    public static final short SHORT_ZERO = 0;
    public static final short SHORT_256 = 256;

    // Progression order constants
    public static final int PROGRESSION_LRCP = 0;
    public static final int PROGRESSION_RLCP = 1;
    public static final int PROGRESSION_RPCL = 2;

    // Marker constants
    public static final int MARKER_SOC = 0xFF4F; // Start of codestream
    /**
     * addTileIndexEntry also records the offset in the tile's markers for this code. Stored codes
     * are shorts, so mask them with 0xFFFF before comparing.
     */
    public static final int MARKER_SOT = 0xFF90; // Start of tile
    public static final int MARKER_SOD = 0xFF93; // Start of data
    public static final int MARKER_EOC = 0xFFD9; // End of codestream
    public static final int MARKER_SIZ = 0xFF51; // Image and tile size
    public static final int MARKER_COD = 0xFF52; // Coding style default
    public static final int MARKER_COC = 0xFF53; // Coding style component
    public static final int MARKER_RGN = 0xFF5E; // Region of interest
    public static final int MARKER_QCD = 0xFF5C; // Quantization default
    public static final int MARKER_QCC = 0xFF5D; // Quantization component
    public static final int MARKER_POC = 0xFF5F; // Progression order change
    public static final int MARKER_TLM = 0xFF55; // Tile-part lengths, main header
    public static final int MARKER_PLM = 0xFF57; // Packet length, main header
    public static final int MARKER_PLT = 0xFF58; // Packet length, tile-part header
    public static final int MARKER_PPM = 0xFF60; // Packed packet headers, main header
    public static final int MARKER_PPT = 0xFF61; // Packed packet headers, tile-part header
    public static final int MARKER_SOP = 0xFF91; // Start of packet
    public static final int MARKER_EPH = 0xFF92; // End of packet header
    public static final int MARKER_CRG = 0xFF63; // Component registration
    public static final int MARKER_COM = 0xFF64; // Comment
    public static final int MARKER_78 = 0xFF78;
    public static final int MARKER_75 = 0xFF75;
    public static final int MARKER_74 = 0xFF74;
    public static final int MARKER_77 = 0xFF77;

    /**
     * Both arrays have three entries and share the first value, 1.732.
     */
    static final double[] NORM_GAINS_LOSSY = new double[]{1.732, 0.8292, 0.8292};

    static final double[] NORM_GAINS_LOSSLESS = new double[]{1.732, 1.805, 1.573};

}

package com.belvovio.signature.internal.c.a.b.internal.icc;

import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.BinaryWriter;

/**
 * Byte offsets of the header fields, each built from the one before. The values are SIZE 0, CMM_ID
 * 4, VERSION 8, DEVICE_CLASS 12, COLOR_SPACE 16, PCS 20 and DATE 24. MAGIC is 36, since the date
 * takes six 16-bit fields (24 + 6 * 2). CREATOR is 80, PROFILE_ID 84 and RESERVED 100. Changing one
 * size shifts every later offset.
 */
class ProfileHeaderReader {
    /**
     * Holds a BinaryWriter built over the stream given to the constructor.
     */
    private BinaryWriter reader;

    /**
     * Type size constants
     */
    public static final int
            INT8_SIZE = 1,
            UINT8_SIZE = 1,
            INT16_SIZE = 2,
            UINT16_SIZE = 2,
            INT32_SIZE = 4,
            UINT32_SIZE = 4,
            INT64_SIZE = 8,
            UINT64_SIZE = 8;

    /**
     * Size of the profile
     */
    static final int SIZE = 0;

    /**
     * Preferred CMM type
     */
    static final int CMM_ID = SIZE + UINT32_SIZE;

    /**
     * Version of the ICC
     */
    static final int VERSION = CMM_ID + UINT32_SIZE;

    /**
     * Type of profile
     */
    static final int DEVICE_CLASS = VERSION + UINT32_SIZE;

    /**
     * Color space the profile handles
     */
    static final int COLOR_SPACE = DEVICE_CLASS + UINT32_SIZE;

    /**
     * Profile connection space
     */
    static final int PCS = COLOR_SPACE + UINT32_SIZE;

    /**
     * Date
     */
    static final int DATE = PCS + UINT32_SIZE;

    /**
     * Magic number
     */
    static final int MAGIC = DATE + INT16_SIZE * 6;

    /**
     * Primary Platform
     */
    static final int PLATFORM = MAGIC + UINT32_SIZE;

    /**
     * Various bit settings
     */
    static final int FLAGS = PLATFORM + UINT32_SIZE;

    /**
     * Device manufacturer
     */
    static final int MANUFACTURER = FLAGS + UINT32_SIZE;

    /**
     * Device model number
     */
    static final int MODEL = MANUFACTURER + UINT32_SIZE;

    /**
     * Device attributes
     */
    static final int ATTRIBUTES = MODEL + UINT32_SIZE;

    /**
     * Rendering intent
     */
    static final int RENDERING_INTENT = ATTRIBUTES + UINT64_SIZE;

    /**
     * Profile illuminant
     */
    static final int ILLUMINANT = RENDERING_INTENT + UINT32_SIZE;

    /**
     * Profile creator
     */
    static final int CREATOR = ILLUMINANT + INT32_SIZE * 3;

    /**
     * Profile ID
     */
    static final int PROFILE_ID = CREATOR + UINT32_SIZE;

    /**
     * Reserved
     */
    static final int RESERVED = PROFILE_ID + UINT64_SIZE * 2;

    public ProfileHeaderReader(AsyncStream stream) {
        // The stream is rewound so that the offsets above count from its first byte. A null stream
        // throws here.
        stream.setPosition(0);
        reader = new BinaryWriter(stream);
    }
}

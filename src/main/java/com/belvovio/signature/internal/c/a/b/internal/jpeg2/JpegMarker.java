/*
 * Names the start-of-frame marker codes 192 to 207, except 200 and 204, as byte constants for
 * comparisons such as JpegFrame.isProgressive.
 */
package com.belvovio.signature.internal.c.a.b.internal.jpeg2;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class JpegMarker extends EnumBase {
    /**
     * Start of Baseline JPEG Frame
     */
    public static final byte SOF0 = ((byte) 192);

    /**
     * Start of Extended Sequential JPEG Frame
     */
    public static final byte SOF1 = ((byte) 193);

    /**
     * Start of Progressive JPEG Frame
     */
    public static final byte SOF2 = ((byte) 194);

    /**
     * The remaining constants carry no description; each is 192 plus its SOF number.
     */
    public static final byte SOF3 = ((byte) 195);

    public static final byte SOF4 = ((byte) 196);

    public static final byte SOF5 = ((byte) 197);

    public static final byte SOF6 = ((byte) 198);

    public static final byte SOF7 = ((byte) 199);

    public static final byte SOF9 = ((byte) 201);

    public static final byte SOF10 = ((byte) 202);

    public static final byte SOF11 = ((byte) 203);

    public static final byte SOF13 = ((byte) 205);

    public static final byte SOF14 = ((byte) 206);

    public static final byte SOF15 = ((byte) 207);

    static {
        // Registers each name with its value read as a signed byte, so -64 is the same byte as 192
        // and -49 the same as 207; keep both lists in step when adding a constant.
        register(new ValueEnumInfo(JpegMarker.class, Byte.class) {
            {
                addValue("SOF0", -64L);
                addValue("SOF1", -63L);
                addValue("SOF2", -62L);
                addValue("SOF3", -61L);
                addValue("SOF4", -60L);
                addValue("SOF5", -59L);
                addValue("SOF6", -58L);
                addValue("SOF7", -57L);

                addValue("SOF9", -55L);
                addValue("SOF10", -54L);
                addValue("SOF11", -53L);

                addValue("SOF13", -51L);
                addValue("SOF14", -50L);
                addValue("SOF15", -49L);
            }
        });
    }

    private JpegMarker() {
    }
}

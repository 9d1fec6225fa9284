/*
 * Registers the start-of-frame marker names in the Enum registry as Byte values and mirrors them
 * as byte constants.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpeg2;

import com.belvovio.signature.internal.core.graphics.imaging.system.Enum;

public final class StartOfFrameType extends Enum {
    static {
        register(new SimpleEnum(StartOfFrameType.class, Byte.class) {
            {
                // Registered values are the constants read as signed bytes: 192 - 256 = -64 for
                // SOF0 and 207 - 256 = -49 for SOF15; SOF8 and SOF12 are absent from both lists.
                addConstant("SOF0", -64L);
                addConstant("SOF1", -63L);
                addConstant("SOF2", -62L);
                addConstant("SOF3", -61L);
                addConstant("SOF4", -60L);
                addConstant("SOF5", -59L);
                addConstant("SOF6", -58L);
                addConstant("SOF7", -57L);
                addConstant("SOF9", -55L);
                addConstant("SOF10", -54L);
                addConstant("SOF11", -53L);
                addConstant("SOF13", -51L);
                addConstant("SOF14", -50L);
                addConstant("SOF15", -49L);
            }
        });
    }

    private StartOfFrameType() {
    }

    public static final byte sof0 = (byte) 192;
    public static final byte sof1 = (byte) 193;
    public static final byte sof2 = (byte) 194;
    public static final byte sof3 = (byte) 195;
    public static final byte sof4 = (byte) 196;
    public static final byte sof5 = (byte) 197;
    public static final byte sof6 = (byte) 198;
    public static final byte sof7 = (byte) 199;
    public static final byte sof9 = (byte) 201;
    /**
     * The & 255 changes nothing, as these literals already lie in 0 to 255; the byte cast alone
     * yields the negative values, so 202 becomes -54.
     */
    public static final byte sof10 = (byte) (202 & 255);
    public static final byte sof11 = (byte) (203 & 255);
    public static final byte sof13 = (byte) (205 & 255);
    public static final byte sof14 = (byte) (206 & 255);
    public static final byte sof15 = (byte) (207 & 255);
}

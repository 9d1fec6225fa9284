/*
 * Names JPEG marker codes as constants, and a static initializer registers the same name and value
 * pairs through a SimpleEnum with Byte as the value type. Most markers are stored as signed bytes,
 * namely the code byte that follows the 0xFF prefix. So SOI is -40, which is 0xD8 unsigned, and
 * EOI is -39, which is 0xD9. The private constructor stops instances from being created.
 */
package com.belvovio.signature.internal.imaging.jpeg3;

public final class JpegMarker extends com.belvovio.signature.internal.core.api.imaging.system.Enum {
    public static final byte EOI = -39;
    /**
     * RST0 to RST7 are unsigned ints from 208 to 215 (0xD0 to 0xD7), unlike the signed bytes
     * around them. A byte read from a stream must therefore be masked with 0xFF before it is
     * compared to them.
     */
    public static final int RST0 = 208;
    public static final int RST1 = 209;
    public static final int RST2 = 210;
    public static final int RST3 = 211;
    public static final int RST4 = 212;
    public static final int RST5 = 213;
    public static final int RST6 = 214;
    public static final int RST7 = 215;
    public static final byte SOI = -40;
    public static final byte SOS = -38;
    /**
     * SOF0 to SOF15 cover 0xC0 to 0xCF, but they skip the codes taken by DHT (0xC4), JPG (0xC8)
     * and DAC (0xCC), so SOF4, SOF8 and SOF12 do not exist.
     */
    public static final byte SOF0 = -64;
    public static final byte SOF1 = -63;
    public static final byte SOF2 = -62;
    public static final byte SOF3 = -61;
    public static final byte SOF5 = -59;
    public static final byte SOF6 = -58;
    public static final byte SOF7 = -57;
    public static final byte JPG = -56;
    public static final byte SOF9 = -55;
    public static final byte SOF10 = -54;
    public static final byte SOF11 = -53;
    public static final byte SOF13 = -51;
    public static final byte SOF14 = -50;
    public static final byte SOF15 = -49;
    public static final byte DNL = -36;
    public static final byte DRI = -35;
    public static final byte DAC = -52;
    public static final byte Com = -2;
    public static final byte DHT = -60;
    public static final byte DQT = -37;
    /**
     * App0 through App15 are the application segment markers, 0xE0 to 0xEF. Com is the comment
     * marker, 0xFE.
     */
    public static final byte App0 = -32;
    /**
     * Unknown, -1, has the same bits as the 0xFF prefix byte. NotAMarker, 1, equals none of the
     * other values listed.
     */
    public static final byte Unknown = -1;
    public static final byte App1 = -31;
    public static final byte NotAMarker = 1;
    public static final byte App2 = -30;
    public static final byte App3 = -29;
    public static final byte App4 = -28;
    public static final byte App5 = -27;
    public static final byte App6 = -26;
    public static final byte App7 = -25;
    public static final byte App8 = -24;
    public static final byte App9 = -23;
    public static final byte App10 = -22;
    public static final byte App11 = -21;
    public static final byte App12 = -20;
    public static final byte App13 = -19;
    public static final byte App14 = -18;
    public static final byte App15 = -17;

    private JpegMarker() {
    }

    static {
        // Runs once when the class is initialized. The registered names match the fields, except
        // that EOI and SOI are registered as Eoi and Soi.
        register(new SimpleEnum(JpegMarker.class, Byte.class) {
            {
                addConstant("Eoi", -39);
                addConstant("RST0", 208);
                addConstant("RST1", 209);
                addConstant("RST2", 210);
                addConstant("RST3", 211);
                addConstant("RST4", 212);
                addConstant("RST5", 213);
                addConstant("RST6", 214);
                addConstant("RST7", 215);
                addConstant("Soi", -40);
                addConstant("SOS", -38);
                addConstant("SOF0", -64);
                addConstant("SOF1", -63);
                addConstant("SOF2", -62);
                addConstant("SOF3", -61);
                addConstant("SOF5", -59);
                addConstant("SOF6", -58);
                addConstant("SOF7", -57);
                addConstant("JPG", -56);
                addConstant("SOF9", -55);
                addConstant("SOF10", -54);
                addConstant("SOF11", -53);
                addConstant("SOF13", -51);
                addConstant("SOF14", -50);
                addConstant("SOF15", -49);
                addConstant("DNL", -36);
                addConstant("DRI", -35);
                addConstant("DAC", -52);
                addConstant("Com", -2);
                addConstant("DHT", -60);
                addConstant("DQT", -37);
                addConstant("App0", -32);
                addConstant("Unknown", -1);
                addConstant("App1", -31);
                addConstant("NotAMarker", 1);
                addConstant("App2", -30);
                addConstant("App3", -29);
                addConstant("App4", -28);
                addConstant("App5", -27);
                addConstant("App6", -26);
                addConstant("App7", -25);
                addConstant("App8", -24);
                addConstant("App9", -23);
                addConstant("App10", -22);
                addConstant("App11", -21);
                addConstant("App12", -20);
                addConstant("App13", -19);
                addConstant("App14", -18);
                addConstant("App15", -17);
            }
        });
    }
}

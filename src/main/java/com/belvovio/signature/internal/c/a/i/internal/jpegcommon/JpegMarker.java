/*
 * Names JPEG marker codes as byte constants and registers the same names and values with the
 * library's Enum registry for lookups. Each field holds its code byte cast to byte. JpegMarkerEnum
 * lists each name with that byte's signed value as a long, so a new marker needs both a field and
 * a matching addConstant call. NotAMarker and Tem share the value 1.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpegcommon;

/**
 * Each field is a compile-time constant, so code that reads one gets the inlined value and does
 * not initialize this class; the registration in the static block runs only when the class is
 * initialized some other way.
 */
public final class JpegMarker extends com.belvovio.signature.internal.c.a.i.system.Enum {

    /**
     * 0xd9 is 217; cast to byte it becomes 217 - 256 = -39, the value registered for Eoi.
     */
    public static final byte Eoi=(byte) 0xd9;
    public static final byte RST0=(byte) 0xd0;
    public static final byte RST1=(byte) 0xd1;
    public static final byte RST2=(byte) 0xd2;
    public static final byte RST3=(byte) 0xd3;
    public static final byte RST4=(byte) 0xd4;
    public static final byte RST5=(byte) 0xd5;
    public static final byte RST6=(byte) 0xd6;
    public static final byte RST7=(byte) 0xd7;
    public static final byte Soi=(byte) 0xd8;
    public static final byte SOS=(byte) 0xda;
    public static final byte SOF0=(byte) 0xc0;
    public static final byte SOF1=(byte) 0xc1;
    public static final byte SOF2=(byte) 0xc2;
    public static final byte SOF3=(byte) 0xc3;
    public static final byte SOF5=(byte) 0xc5;
    public static final byte SOF6=(byte) 0xc6;
    public static final byte SOF7=(byte) 0xc7;
    public static final byte JPG=(byte) 0xc8;
    public static final byte SOF9=(byte) 0xc9;
    public static final byte SOF10=(byte) 0xca;
    public static final byte SOF11=(byte) 0xcb;
    public static final byte SOF13=(byte) 0xcd;
    public static final byte SOF14=(byte) 0xce;
    public static final byte SOF15=(byte) 0xcf;
    public static final byte DNL=(byte) 0xdc;
    public static final byte DRI=(byte) 0xdd;
    public static final byte DAC=(byte) 0xcc;
    public static final byte Com=(byte) 0xfe;
    public static final byte DHT=(byte) 0xc4;
    public static final byte DQT=(byte) 0xdb;
    public static final byte App0=(byte) 0xe0;
    /**
     * 0xff cast to byte is -1, the value registered for Unknown.
     */
    public static final byte Unknown=(byte) 0xff;
    public static final byte App1=(byte) 0xe1;
    /**
     * NotAMarker and Tem both hold 1, the only positive value in this class.
     */
    public static final byte NotAMarker=(byte) 0x1;
    public static final byte App2=(byte) 0xe2;
    public static final byte App3=(byte) 0xe3;
    public static final byte App4=(byte) 0xe4;
    public static final byte App5=(byte) 0xe5;
    public static final byte App6=(byte) 0xe6;
    public static final byte App7=(byte) 0xe7;
    public static final byte App8=(byte) 0xe8;
    public static final byte App9=(byte) 0xe9;
    public static final byte App10=(byte) 0xea;
    public static final byte App11=(byte) 0xeb;
    public static final byte App12=(byte) 0xec;
    public static final byte App13=(byte) 0xed;
    public static final byte App14=(byte) 0xee;
    public static final byte App15=(byte) 0xef;
    public static final byte Jpg0=(byte) 0xf0;
    public static final byte Jpg13=(byte) 0xfd;
    public static final byte Tem=(byte) 0x1;
    /**
     * 0xf8 and 0xf7 become -8 and -9 as bytes, matching their registered values.
     */
    public static final byte Lse=(byte) 0xf8;
    public static final byte Sof55=(byte) 0xf7;

    static {
        // Runs once, when the class is initialized.
        com.belvovio.signature.internal.c.a.i.system.Enum.register(new JpegMarkerEnum());
    }

    /**
     * Private, so the class only serves as a holder of constants.
     */
    private JpegMarker() {
    }

    // registers the marker names and values for enum lookups
    private static final class JpegMarkerEnum extends com.belvovio.signature.internal.c.a.i.system.Enum.SimpleEnum {
        JpegMarkerEnum() {
            // Ties the name table to JpegMarker with Byte as the value type, while each value
            // below is passed as a long.
            super(JpegMarker.class, Byte.class);
            // Each value is the signed byte value; for example, Com 0xfe is 254 - 256 = -2. Update
            // these alongside the fields above.
            addConstant("Eoi", -39L);
            addConstant("RST0", -48L);
            addConstant("RST1", -47L);
            addConstant("RST2", -46L);
            addConstant("RST3", -45L);
            addConstant("RST4", -44L);
            addConstant("RST5", -43L);
            addConstant("RST6", -42L);
            addConstant("RST7", -41L);
            addConstant("Soi", -40L);
            addConstant("SOS", -38L);
            addConstant("SOF0", -64L);
            addConstant("SOF1", -63L);
            addConstant("SOF2", -62L);
            addConstant("SOF3", -61L);
            addConstant("SOF5", -59L);
            addConstant("SOF6", -58L);
            addConstant("SOF7", -57L);
            addConstant("JPG", -56L);
            addConstant("SOF9", -55L);
            addConstant("SOF10", -54L);
            addConstant("SOF11", -53L);
            addConstant("SOF13", -51L);
            addConstant("SOF14", -50L);
            addConstant("SOF15", -49L);
            addConstant("DNL", -36L);
            addConstant("DRI", -35L);
            addConstant("DAC", -52L);
            addConstant("Com", -2L);
            addConstant("DHT", -60L);
            addConstant("DQT", -37L);
            addConstant("App0", -32L);
            addConstant("Unknown", -1L);
            addConstant("App1", -31L);
            // Same value 1 as Tem below, so two names share one value.
            addConstant("NotAMarker", 1L);
            addConstant("App2", -30L);
            addConstant("App3", -29L);
            addConstant("App4", -28L);
            addConstant("App5", -27L);
            addConstant("App6", -26L);
            addConstant("App7", -25L);
            addConstant("App8", -24L);
            addConstant("App9", -23L);
            addConstant("App10", -22L);
            addConstant("App11", -21L);
            addConstant("App12", -20L);
            addConstant("App13", -19L);
            addConstant("App14", -18L);
            addConstant("App15", -17L);
            addConstant("Jpg0", -16L);
            addConstant("Jpg13", -3L);
            addConstant("Tem", 1L);
            // Lse and Sof55 are the only codes here between 0xf0 and 0xfd other than Jpg0 and
            // Jpg13.
            addConstant("Lse", -8L);
            addConstant("Sof55", -9L);
        }
    }
}

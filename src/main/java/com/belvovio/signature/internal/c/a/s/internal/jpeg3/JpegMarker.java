/*
 * Registers the JPEG marker codes as named constants of a byte-backed enum, each value being a
 * marker code byte in signed form; the static block runs once when the class is loaded.
 */
package com.belvovio.signature.internal.c.a.s.internal.jpeg3;

/// <summary>
/// JPEG Marker code list
/// </summary>
public final class JpegMarker extends com.belvovio.signature.internal.c.a.s.ms.System.Enum {
    private JpegMarker() {
    }

    static {
        // Byte.class makes the constants bytes, so codes at or above 0x80 are written as negative
        // longs equal to the byte value minus 256.
        com.belvovio.signature.internal.c.a.s.ms.System.Enum.register(new com.belvovio.signature.internal.c.a.s.ms.System.Enum.PlainEnumInfo(JpegMarker.class, Byte.class) {
            {
                // Example: Eoi is -39, and -39 + 256 = 217, the byte 0xD9.
                addConstant("Eoi", -39L);
                // RST0 to RST7 run consecutively from -48 to -41, that is 0xD0 to 0xD7.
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
                // The SOF codes span -64 to -49 (0xC0 to 0xCF), with DHT, JPG and DAC filling the
                // gaps at -60, -56 and -52.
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

                // App0 to App15 cover -32 to -17, the bytes 0xE0 to 0xEF.
                addConstant("App0", -32L);
                // Unknown is -1, the byte 0xFF.
                addConstant("Unknown", -1L);
                addConstant("App1", -31L);
                // NotAMarker and Tem are the only positive values, and both are 1.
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

                addConstant("Lse", -8L);

                addConstant("Sof55", -9L);
            }
        });
    }
}

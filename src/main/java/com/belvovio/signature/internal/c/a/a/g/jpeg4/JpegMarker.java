/*
 * Declares named JPEG marker codes as constants of an EnumBase-backed enum whose values are held
 * as Byte. Registration happens once, in the static initializer, and the private constructor stops
 * other classes from creating instances.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg4;

public final class JpegMarker extends com.belvovio.signature.internal.bundled.imaging.core.system.EnumBase {
// Registers the marker constants with the enum base
    static {
        // The ConstantTable subclass body calls addConstant once per name. Values are signed Byte
        // values, so a marker byte of 0x80 or above appears as a negative number, for example -40
        // for 0xD8.
        com.belvovio.signature.internal.bundled.imaging.core.system.EnumBase.register(new com.belvovio.signature.internal.bundled.imaging.core.system.EnumBase.ConstantTable(JpegMarker.class, Byte.class) {{
    addConstant("Eoi", (long) -39L);
    // RST0 through RST7 take the eight consecutive values -48 to -41.
    addConstant("RST0", (long) -48L);
    addConstant("RST1", (long) -47L);
    addConstant("RST2", (long) -46L);
    addConstant("RST3", (long) -45L);
    addConstant("RST4", (long) -44L);
    addConstant("RST5", (long) -43L);
    addConstant("RST6", (long) -42L);
    addConstant("RST7", (long) -41L);
    addConstant("Soi", (long) -40L);
    addConstant("SOS", (long) -38L);
    // The SOF numbering skips -60, -56 and -52, which DHT, JPG and DAC use further down.
    addConstant("SOF0", (long) -64L);
    addConstant("SOF1", (long) -63L);
    addConstant("SOF2", (long) -62L);
    addConstant("SOF3", (long) -61L);
    addConstant("SOF5", (long) -59L);
    addConstant("SOF6", (long) -58L);
    addConstant("SOF7", (long) -57L);
    addConstant("JPG", (long) -56L);
    addConstant("SOF9", (long) -55L);
    addConstant("SOF10", (long) -54L);
    addConstant("SOF11", (long) -53L);
    addConstant("SOF13", (long) -51L);
    addConstant("SOF14", (long) -50L);
    addConstant("SOF15", (long) -49L);
    addConstant("DNL", (long) -36L);
    addConstant("DRI", (long) -35L);
    addConstant("DAC", (long) -52L);
    addConstant("Com", (long) -2L);
    addConstant("DHT", (long) -60L);
    addConstant("DQT", (long) -37L);
    // App0 through App15 run consecutively from -32 to -17, interleaved with other entries below.
    addConstant("App0", (long) -32L);
    // -1 is 0xFF read as a signed byte.
    addConstant("Unknown", (long) -1L);
    addConstant("App1", (long) -31L);
    // NotAMarker and Tem both carry 1, the only positive value in the table.
    addConstant("NotAMarker", (long) 1L);
    addConstant("App2", (long) -30L);
    addConstant("App3", (long) -29L);
    addConstant("App4", (long) -28L);
    addConstant("App5", (long) -27L);
    addConstant("App6", (long) -26L);
    addConstant("App7", (long) -25L);
    addConstant("App8", (long) -24L);
    addConstant("App9", (long) -23L);
    addConstant("App10", (long) -22L);
    addConstant("App11", (long) -21L);
    addConstant("App12", (long) -20L);
    addConstant("App13", (long) -19L);
    addConstant("App14", (long) -18L);
    addConstant("App15", (long) -17L);
    addConstant("Jpg0", (long) -16L);
    addConstant("Jpg13", (long) -3L);
    addConstant("Tem", (long) 1L);
    // Lse and Sof55 are the only entries that fall between Jpg0 and Jpg13.
    addConstant("Lse", (long) -8L);
    addConstant("Sof55", (long) -9L);
}});
    }

/**
   Private stub constructor, doesn't allow to create instances of JpegMarker enum.
*/
    private JpegMarker() {
    }
}

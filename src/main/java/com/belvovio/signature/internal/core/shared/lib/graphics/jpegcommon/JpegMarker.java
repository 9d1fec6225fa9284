/*
 * Registers named JPEG marker codes with EnumBase as Byte-backed constants. Each value is the byte
 * that follows 0xFF in a marker, stored signed, so 0xD8 for Soi appears as -40 (216 - 256).
 */
package com.belvovio.signature.internal.core.shared.lib.graphics.jpegcommon;

import com.belvovio.signature.internal.core.shared.lib.system.EnumBase;

public final class JpegMarker extends EnumBase {
    private JpegMarker() {}

    static {
        // Registration runs once when the class is initialised, and the constants are added in the
        // listed order rather than in numeric order.
        EnumBase.register(new EnumBase.Definition(JpegMarker.class, Byte.class) {
            {
                addConstant("Eoi", -39L);
                // RST0 to RST7 take eight consecutive values, -48 to -41 (0xD0 to 0xD7).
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
                // The SOF codes span -64 to -49 (0xC0 to 0xCF) except for -60, -56 and -52, which
                // belong to DHT, JPG and DAC. FrameHeader.isProgressive tests SOF2, SOF6, SOF10
                // and SOF14 by these values.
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
                // App0 to App15 run from -32 to -17 (0xE0 to 0xEF); Unknown and NotAMarker sit
                // among them in the list, but their values fall outside that range.
                addConstant("App0", -32L);
                addConstant("Unknown", -1L);
                addConstant("App1", -31L);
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
            }
        });
    }
}

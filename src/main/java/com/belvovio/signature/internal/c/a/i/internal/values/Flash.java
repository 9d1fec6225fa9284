package com.belvovio.signature.internal.c.a.i.internal.values;

import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 * Flash values.
 */
public final class Flash extends Enum {
    /**
     * Flash did not fire.
     */
    public static final int NO_FLASH = 0;

    /**
     * Flash fired.
     */
    public static final int FIRED = 0x01;

    /**
     * Strobe return light not detected.
     */
    public static final int FIRED_RETURN_LIGHT_NOT_DETECTED = 0x05;

    /**
     * Strobe return light detected.
     */
    public static final int FIRED_RETURN_LIGHT_DETECTED = 0x07;

    /**
     * Flash fired, compulsory flash mode.
     */
    public static final int YES_COMPULSORY = 0x09;

    /**
     * Flash fired, compulsory flash mode, return light not detected.
     */
    public static final int YES_COMPULSORY_RETURN_LIGHT_NOT_DETECTED = 0x0D;

    /**
     * Flash fired, compulsory flash mode, return light detected.
     */
    public static final int YES_COMPULSORY_RETURN_LIGHT_DETECTED = 0x0F;

    /**
     * Flash did not fire, compulsory flash mode.
     */
    public static final int NO_COMPULSORY = 0x10;

    /**
     * Flash did not fire, return light not detected.
     */
    public static final int NO_DID_NOT_FIRE_RETURN_LIGHT_NOT_DETECTED = 0x14;

    /**
     * Flash did not fire, auto mode.
     */
    public static final int NO_AUTO = 0x18;

    /**
     * Flash fired, auto mode.
     */
    public static final int YES_AUTO = 0x19;

    /**
     * Flash fired, auto mode, return light not detected.
     */
    public static final int YES_AUTO_RETURN_LIGHT_NOT_DETECTED = 0x1D;

    /**
     * Flash fired, auto mode, return light detected.
     */
    public static final int YES_AUTO_RETURN_LIGHT_DETECTED = 0x1F;

    /**
     * No flash function.
     */
    public static final int NO_FLASH_FUNCTION = 0x20;

    static {
        // Numbers are registered in decimal but equal the hex constants above, e.g. 13 is 0x0D, 25
        // is 0x19 and 32 is 0x20. Bit 0x01 is set exactly when the flash fired, so 0x19 is 0x18
        // (auto, not fired) plus 0x01.
        register(new SimpleEnum(Flash.class, Integer.class) {
            {
                addConstant("Noflash", 0L);
                addConstant("Fired", 1L);
                // Return-light states add to the fired bit: 0x04 for not detected, 0x06 for
                // detected. So 5 is 0x01|0x04, and 0x1F is 0x19|0x06.
                addConstant("FiredReturnLightNotDetected", 5L);
                addConstant("FiredReturnLightDetected", 7L);
                addConstant("YesCompulsory", 9L);
                addConstant("YesCompulsoryReturnLightNotDetected", 13L);
                addConstant("YesCompulsoryReturnLightDetected", 15L);
                addConstant("NoCompulsory", 16L);
                addConstant("NoDidNotFireReturnLightNotDetected", 20L);
                addConstant("NoAuto", 24L);
                addConstant("YesAuto", 25L);
                addConstant("YesAutoReturnLightNotDetected", 29L);
                addConstant("YesAutoReturnLightDetected", 31L);
                addConstant("NoFlashFunction", 32L);
            }
        });
    }

    private Flash() {
    }
}

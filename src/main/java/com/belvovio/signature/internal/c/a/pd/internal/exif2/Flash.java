package com.belvovio.signature.internal.c.a.pd.internal.exif2;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

/**
 * The flash status, whether the flash is used, the flash is returned or the
 * flash mode.
 */
public final class Flash extends EnumBase {
    /**
     * No flash.
     */
    public static final int NO_FLASH = 0;

    /**
     * Fired.
     */
    public static final int FIRED = 1;

    /**
     * Fired, return light not detected.
     */
    public static final int FIRED_RETURN_LIGHT_NOT_DETECTED = 5;

    /**
     * Fired, return light detected.
     */
    public static final int FIRED_RETURN_LIGHT_DETECTED = 7;

    /**
     * Yes, compulsory.
     */
    public static final int YES_COMPULSORY = 9;

    /**
     * Yes, compulsory, return light not detected.
     */
    public static final int YES_COMPULSORY_RETURN_LIGHT_NOT_DETECTED = 13;

    /**
     * Yes, compulsory, return light detected.
     */
    public static final int YES_COMPULSORY_RETURN_LIGHT_DETECTED = 15;

    /**
     * No, compulsory.
     */
    public static final int NO_COMPULSORY = 16;

    /**
     * No, did not fire, return light not detected.
     */
    public static final int NO_DID_NOT_FIRE_RETURN_LIGHT_NOT_DETECTED = 20;

    /**
     * No, auto.
     */
    public static final int NO_AUTO = 24;

    /**
     * Yes, auto.
     */
    public static final int YES_AUTO = 25;

    /**
     * Yes, auto, return light not detected.
     */
    public static final int YES_AUTO_RETURN_LIGHT_NOT_DETECTED = 29;

    /**
     * Yes, auto, return light detected.
     */
    public static final int YES_AUTO_RETURN_LIGHT_DETECTED = 31;

    /**
     * No flash function.
     */
    public static final int NO_FLASH_FUNCTION = 32;

    static {
        EnumBase.register(new Registry());
    }

    private Flash() {
    }

    private static final class Registry extends EnumBase.ConstantBinding {
        Registry() {
            // The values are bit sets, as in the EXIF Flash tag. 1 means fired, 4 or 6 means
            // return light not detected or detected, 8, 16 or 24 is compulsory-on, compulsory-off
            // or auto mode, and 32 means no flash function.
            super(Flash.class, Integer.class);

            addConstant("Noflash", (long) NO_FLASH);
            addConstant("Fired", (long) FIRED);
            addConstant(
                    "FiredReturnLightNotDetected",
                    (long) FIRED_RETURN_LIGHT_NOT_DETECTED);
            addConstant(
                    "FiredReturnLightDetected",
                    (long) FIRED_RETURN_LIGHT_DETECTED);
            // For example, 13 = 8 + 4 + 1 (compulsory, return not detected, fired), and 20 = 16 +
            // 4 with the fired bit clear.
            addConstant("YesCompulsory", (long) YES_COMPULSORY);
            addConstant(
                    "YesCompulsoryReturnLightNotDetected",
                    (long) YES_COMPULSORY_RETURN_LIGHT_NOT_DETECTED);
            addConstant(
                    "YesCompulsoryReturnLightDetected",
                    (long) YES_COMPULSORY_RETURN_LIGHT_DETECTED);
            addConstant("NoCompulsory", (long) NO_COMPULSORY);
            addConstant(
                    "NoDidNotFireReturnLightNotDetected",
                    (long) NO_DID_NOT_FIRE_RETURN_LIGHT_NOT_DETECTED);
            // 24 is auto mode without firing. Adding the fired bit gives YES_AUTO = 25, and 29 =
            // 24 + 4 + 1.
            addConstant("NoAuto", (long) NO_AUTO);
            addConstant("YesAuto", (long) YES_AUTO);
            addConstant(
                    "YesAutoReturnLightNotDetected",
                    (long) YES_AUTO_RETURN_LIGHT_NOT_DETECTED);
            addConstant(
                    "YesAutoReturnLightDetected",
                    (long) YES_AUTO_RETURN_LIGHT_DETECTED);
            addConstant("NoFlashFunction", (long) NO_FLASH_FUNCTION);
        }
    }
}

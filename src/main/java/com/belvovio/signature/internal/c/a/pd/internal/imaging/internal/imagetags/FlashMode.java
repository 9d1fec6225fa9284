package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.imagetags;

import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase;

/**
 * Specifies flash mode.
 */
public final class FlashMode extends EnumBase {
    /**
     * No flash
     */
    public final static int Noflash = 0x00;
    /**
     * Fired
     */
    public final static int Fired = 0x01;
    /**
     * Fired, Return not detected
     */
    public final static int FiredReturnLightNotDetected = 5;
    /**
     * Fired, Return detected
     */
    public final static int FiredReturnLightDetected = 7;
    /**
     * Fired, Compulsory
     */
    public final static int YesCompulsory = 9;
    /**
     * On, Return not detected
     */
    public final static int YesCompulsoryReturnLightNotDetected = 13;
    /**
     * On, Return detected
     */
    public final static int YesCompulsoryReturnLightDetected = 15;
    /**
     * Off, Did not fire
     */
    public final static int NoCompulsory = 16;
    /**
     * No, - Did not fire - Return light not detected
     */
    public final static int NoDidNotFireReturnLightNotDetected = 20;
    /**
     * No – Auto
     */
    public final static int NoAuto = 24;
    /**
     * Yes – Auto
     */
    public final static int YesAuto = 25;
    /**
     * Yes – Auto – Return not detected
     */
    public final static int YesAutoReturnLightNotDetected = 29;
    /**
     * Yes – Auto – Return detected
     */
    public final static int YesAutoReturnLightDetected = 31;
    /**
     * No – flash function
     */
    public final static int NoFlashFunction = 32;

    static {
        // The values are sparse, so only these listed codes have names. Each name and value must
        // match a field above.
        EnumBase.register(new EnumBase.ConstantBinding(FlashMode.class, Integer.class) {/**
         * Initializes Constants Bindings
         */
            {
                addConstant("Noflash", 0x00L);
                addConstant("Fired", 0x01L);
                addConstant("FiredReturnLightNotDetected", 0x05L);
                addConstant("FiredReturnLightDetected", 0x07L);
                addConstant("YesCompulsory", 0x09L);
                // In hex: 0x0d is 13, 0x0f is 15, 0x10 is 16 and 0x14 is 20, matching the decimal
                // fields.
                addConstant("YesCompulsoryReturnLightNotDetected", 0x0dL);
                addConstant("YesCompulsoryReturnLightDetected", 0x0fL);
                addConstant("NoCompulsory", 0x10L);
                addConstant("NoDidNotFireReturnLightNotDetected", 0x14L);
                addConstant("NoAuto", 0x18L);
                addConstant("YesAuto", 0x19L);
                // 0x18 is 24, 0x19 is 25, 0x1d is 29, 0x1f is 31 and 0x20 is 32.
                addConstant("YesAutoReturnLightNotDetected", 0x1dL);
                addConstant("YesAutoReturnLightDetected", 0x1fL);
                addConstant("NoFlashFunction", 0x20L);
            }
        });
    }

    /**
     * The constructor is private because the class only holds constants.
     */
    private FlashMode() {
    }
}

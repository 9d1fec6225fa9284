/*
 * Declares the white balance light source codes as int constants and, when the class initializes,
 * registers each constant's name and value with EnumBase through a ConstantBinding bound to
 * Integer. The codes have gaps: nothing is defined for 5 to 8, 16, or 25 to 254, so those values
 * match no constant here. The private constructor keeps the class from being instantiated.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.imagetags;

import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase;

/**
 * White balance enumeration
 */
public final class WhiteBalance extends EnumBase {
    /**
     * Unknown
     */
    public final static int Unknown = 0x00;
    /**
     * Daylight
     */
    public final static int Daylight = 0x01;
    /**
     * Fluorescent
     */
    public final static int Fluorescent = 2;
    /**
     * Tungsten
     */
    public final static int Tungsten = 3;
    /**
     * Flash
     */
    public final static int Flash = 4;
    /**
     * Fine weather
     */
    public final static int Fineweather = 9;
    /**
     * Cloudyweather
     */
    public final static int Cloudyweather = 10;
    /**
     * Shade
     */
    public final static int Shade = 11;
    /**
     * Daylight fluorescent
     */
    public final static int DaylightFluorescent = 12;
    /**
     * Day white fluorescent
     */
    public final static int DayWhiteFluorescent = 13;
    /**
     * Cool white fluorescent
     */
    public final static int CoolWhiteFluorescent = 14;
    /**
     * White fluorescent
     */
    public final static int WhiteFluorescent = 15;
    /**
     * Standard light A
     */
    public final static int StandardlightA = 17;
    /**
     * Standard light B
     */
    public final static int StandardlightB = 18;
    /**
     * Standard light C
     */
    public final static int StandardlightC = 19;
    /**
     * D55
     */
    public final static int D55 = 20;
    /**
     * D65
     */
    public final static int D65 = 21;
    /**
     * D75
     */
    public final static int D75 = 22;
    /**
     * D50
     */
    public final static int D50 = 23;
    /**
     * ISO studio tungsten
     */
    public final static int ISOstudiotungsten = 24;
    /**
     * Other light source
     */
    public final static int Otherlightsource = 255;

    static {
        // The anonymous binding's instance initializer adds every constant, in the same order as
        // the fields are declared.
        EnumBase.register(new EnumBase.ConstantBinding(WhiteBalance.class, Integer.class) {/**
         * Initializes Constants Bindings
         */
            {
                // Values here are written in hex while the fields use decimal: 0x0a through 0x0f
                // are Cloudyweather 10 through WhiteFluorescent 15, 0x11 through 0x18 are
                // StandardlightA 17 through ISOstudiotungsten 24, and 0xff is Otherlightsource
                // 255. A new constant needs a field and a line here whose name and value agree.
                addConstant("Unknown", 0x00L);
                addConstant("Daylight", 0x01L);
                addConstant("Fluorescent", 0x02L);
                addConstant("Tungsten", 0x03L);
                addConstant("Flash", 0x04L);
                addConstant("Fineweather", 0x09L);
                addConstant("Cloudyweather", 0x0aL);
                addConstant("Shade", 0x0bL);
                addConstant("DaylightFluorescent", 0x0cL);
                addConstant("DayWhiteFluorescent", 0x0dL);
                addConstant("CoolWhiteFluorescent", 0x0eL);
                addConstant("WhiteFluorescent", 0x0fL);
                addConstant("StandardlightA", 0x11L);
                addConstant("StandardlightB", 0x12L);
                addConstant("StandardlightC", 0x13L);
                addConstant("D55", 0x14L);
                addConstant("D65", 0x15L);
                addConstant("D75", 0x16L);
                addConstant("D50", 0x17L);
                addConstant("ISOstudiotungsten", 0x18L);
                // Otherlightsource is the only code above 24.
                addConstant("Otherlightsource", 0xffL);
            }
        });
    }

    private WhiteBalance() {
    }
}

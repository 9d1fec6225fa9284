/*
 * Declares twenty-one light source codes as int constants and, at class initialization, registers
 * a binding that gives each one a display name, with Integer as the value type. The codes are not
 * contiguous: they run 0 to 4, then 9 to 15, then 17 to 24, then 255. The binding is built once
 * and passed to EnumBase in the static initializer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.exif2;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

/**
 * The kind of light source.
 */
public final class LightSource extends EnumBase {
    /**
     * Unknown.
     */
    public static final int UNKNOWN = 0;

    /**
     * Daylight.
     */
    public static final int DAYLIGHT = 1;

    /**
     * Fluorescent.
     */
    public static final int FLUORESCENT = 2;

    /**
     * Tungsten.
     */
    public static final int TUNGSTEN = 3;

    /**
     * Flash.
     */
    public static final int FLASH = 4;

    /**
     * Fine weather.
     */
    public static final int FINE_WEATHER = 9;

    /**
     * Cloudy weather.
     */
    public static final int CLOUDY_WEATHER = 10;

    /**
     * Shade.
     */
    public static final int SHADE = 11;

    /**
     * Daylight fluorescent.
     */
    public static final int DAYLIGHT_FLUORESCENT = 12;

    /**
     * Day white fluorescent.
     */
    public static final int DAY_WHITE_FLUORESCENT = 13;

    /**
     * Cool white fluorescent.
     */
    public static final int COOL_WHITE_FLUORESCENT = 14;

    /**
     * White fluorescent.
     */
    public static final int WHITE_FLUORESCENT = 15;

    /**
     * Standard light A.
     */
    public static final int STANDARD_LIGHT_A = 17;

    /**
     * Standard light B.
     */
    public static final int STANDARD_LIGHT_B = 18;

    /**
     * Standard light C.
     */
    public static final int STANDARD_LIGHT_C = 19;

    /**
     * D55
     */
    public static final int D55 = 20;

    /**
     * D65.
     */
    public static final int D65 = 21;

    /**
     * D75.
     */
    public static final int D75 = 22;

    /**
     * D50.
     */
    public static final int D50 = 23;

    /**
     * ISO studio tungsten.
     */
    public static final int ISO_STUDIO_TUNGSTEN = 24;

    /**
     * Other light source.
     */
    public static final int OTHER_LIGHT_SOURCE = 255;

    static {
        EnumBase.register(new Registry());
    }

    private LightSource() {
    }

    /**
     * Only the codes listed below are bound. No name is given to 5 through 8, to 16, or to any
     * value from 25 to 254.
     */
    private static final class Registry extends EnumBase.ConstantBinding {
        Registry() {
            super(LightSource.class, Integer.class);

            // Each call pairs a registered string with the int constant widened to long. For
            // example, CLOUDY_WEATHER is bound as "Cloudyweather" with value 10.
            addConstant("Unknown", (long) UNKNOWN);
            addConstant("Daylight", (long) DAYLIGHT);
            addConstant("Fluorescent", (long) FLUORESCENT);
            addConstant("Tungsten", (long) TUNGSTEN);
            addConstant("Flash", (long) FLASH);
            addConstant("Fineweather", (long) FINE_WEATHER);
            addConstant("Cloudyweather", (long) CLOUDY_WEATHER);
            addConstant("Shade", (long) SHADE);
            addConstant("DaylightFluorescent", (long) DAYLIGHT_FLUORESCENT);
            addConstant("DayWhiteFluorescent", (long) DAY_WHITE_FLUORESCENT);
            addConstant("CoolWhiteFluorescent", (long) COOL_WHITE_FLUORESCENT);
            addConstant("WhiteFluorescent", (long) WHITE_FLUORESCENT);
            // STANDARD_LIGHT_A through STANDARD_LIGHT_C use the strings "StandardlightA" to
            // "StandardlightC", with values 17 to 19.
            addConstant("StandardlightA", (long) STANDARD_LIGHT_A);
            addConstant("StandardlightB", (long) STANDARD_LIGHT_B);
            addConstant("StandardlightC", (long) STANDARD_LIGHT_C);
            // The four D constants are bound under their own names, but their values are not in
            // name order: D55 is 20, D65 is 21, D75 is 22 and D50 is 23.
            addConstant("D55", (long) D55);
            addConstant("D65", (long) D65);
            addConstant("D75", (long) D75);
            addConstant("D50", (long) D50);
            // The registered string "ISOstudiotungsten" differs from the field name
            // ISO_STUDIO_TUNGSTEN; the value bound is 24.
            addConstant("ISOstudiotungsten", (long) ISO_STUDIO_TUNGSTEN);
            // 255 is the largest value bound here, well inside int range, so it stays 255 as a
            // long.
            addConstant("Otherlightsource", (long) OTHER_LIGHT_SOURCE);
        }
    }
}

/*
 * Hands out solid brushes for the colors of SystemColors2, with one cached brush per numbered
 * accessor. On its first call, each systemBrushN builds its brush from SystemColors2.systemColorN,
 * clears its modifiable flag and stores it in the matching static field. Every later call returns
 * that same object. forSystemColor takes a different path: it checks that the color is a system
 * color and builds a new brush on every call without caching. No accessor depends on another, so
 * they can be called in any order.
 */
package com.belvovio.signature.internal.compat.platform.runtime.internal.drawing4;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;

/**
 * Read-only brushes of system colors, each created on first use.
 **/
public final class SystemBrushes {

    /**
     * Cache for systemBrush1; it stays null until that accessor first runs, and each other brush
     * field pairs with the accessor of the same number. The fields are package-private, so if code
     * in this package sets one back to null, the next accessor call builds a new brush.
     */
    static SolidBrush2 brush1;
    static SolidBrush2 brush2;
    static SolidBrush2 brush3;
    static SolidBrush2 brush4;
    static SolidBrush2 brush5;
    static SolidBrush2 brush6;
    static SolidBrush2 brush7;
    static SolidBrush2 brush8;
    static SolidBrush2 brush9;
    static SolidBrush2 brush10;
    static SolidBrush2 brush11;
    static SolidBrush2 brush12;
    static SolidBrush2 brush13;
    static SolidBrush2 brush14;
    static SolidBrush2 brush15;
    static SolidBrush2 brush16;
    static SolidBrush2 brush17;
    static SolidBrush2 brush18;
    static SolidBrush2 brush19;
    static SolidBrush2 brush20;
    static SolidBrush2 brush21;
    static SolidBrush2 brush22;
    static SolidBrush2 brush23;
    static SolidBrush2 brush24;
    static SolidBrush2 brush25;
    static SolidBrush2 brush26;
    static SolidBrush2 brush27;
    static SolidBrush2 brush28;
    static SolidBrush2 brush29;
    static SolidBrush2 brush30;
    static SolidBrush2 brush31;
    static SolidBrush2 brush32;
    static SolidBrush2 brush33;

    /**
     * The private constructor keeps the class from being instantiated; everything is reached
     * through static methods.
     */
    private SystemBrushes() {
    }

    /**
     * Returns the same cached brush on every call after the first, so a later change in the color
     * that SystemColors2.systemColor1 reports is not picked up; the brush keeps the color it was
     * built with.
     */
    public static Brush2 systemBrush1() {
        if (brush1 == null) {
            // Built only while the field is null, so the color is read once per cached brush.
            brush1 = new SolidBrush2(SystemColors2.systemColor1());
            // The flag is cleared after the brush is stored in the field but before the method
            // returns it, so callers never receive a brush whose flag is still set.
            brush1.modifiable = false;
        }
        // Returns the field rather than a local, so every caller shares one brush object.
        return brush1;
    }

    public static Brush2 systemBrush2() {
        if (brush2 == null) {
            brush2 = new SolidBrush2(SystemColors2.systemColor2());
            brush2.modifiable = false;
        }
        return brush2;
    }

    public static Brush2 systemBrush3() {
        if (brush3 == null) {
            brush3 = new SolidBrush2(SystemColors2.systemColor3());
            brush3.modifiable = false;
        }
        return brush3;
    }

    public static Brush2 systemBrush4() {
        if (brush4 == null) {
            brush4 = new SolidBrush2(SystemColors2.systemColor4());
            brush4.modifiable = false;
        }
        return brush4;
    }

    public static Brush2 systemBrush5() {
        if (brush5 == null) {
            brush5 = new SolidBrush2(SystemColors2.systemColor5());
            brush5.modifiable = false;
        }
        return brush5;
    }

    public static Brush2 systemBrush6() {
        if (brush6 == null) {
            brush6 = new SolidBrush2(SystemColors2.systemColor6());
            brush6.modifiable = false;
        }
        return brush6;
    }

    public static Brush2 systemBrush7() {
        if (brush7 == null) {
            brush7 = new SolidBrush2(SystemColors2.systemColor7());
            brush7.modifiable = false;
        }
        return brush7;
    }

    public static Brush2 systemBrush8() {
        if (brush8 == null) {
            brush8 = new SolidBrush2(SystemColors2.systemColor8());
            brush8.modifiable = false;
        }
        return brush8;
    }

    public static Brush2 systemBrush9() {
        if (brush9 == null) {
            brush9 = new SolidBrush2(SystemColors2.systemColor9());
            brush9.modifiable = false;
        }
        return brush9;
    }

    public static Brush2 systemBrush10() {
        if (brush10 == null) {
            brush10 = new SolidBrush2(SystemColors2.systemColor10());
            brush10.modifiable = false;
        }
        return brush10;
    }

    public static Brush2 systemBrush11() {
        if (brush11 == null) {
            brush11 = new SolidBrush2(SystemColors2.systemColor11());
            brush11.modifiable = false;
        }
        return brush11;
    }

    public static Brush2 systemBrush12() {
        if (brush12 == null) {
            brush12 = new SolidBrush2(SystemColors2.systemColor12());
            brush12.modifiable = false;
        }
        return brush12;
    }

    public static Brush2 systemBrush13() {
        if (brush13 == null) {
            brush13 = new SolidBrush2(SystemColors2.systemColor13());
            brush13.modifiable = false;
        }
        return brush13;
    }

    public static Brush2 systemBrush14() {
        if (brush14 == null) {
            brush14 = new SolidBrush2(SystemColors2.systemColor14());
            brush14.modifiable = false;
        }
        return brush14;
    }

    public static Brush2 systemBrush15() {
        if (brush15 == null) {
            brush15 = new SolidBrush2(SystemColors2.systemColor15());
            brush15.modifiable = false;
        }
        return brush15;
    }

    public static Brush2 systemBrush16() {
        if (brush16 == null) {
            brush16 = new SolidBrush2(SystemColors2.systemColor16());
            brush16.modifiable = false;
        }
        return brush16;
    }

    public static Brush2 systemBrush17() {
        if (brush17 == null) {
            brush17 = new SolidBrush2(SystemColors2.systemColor17());
            brush17.modifiable = false;
        }
        return brush17;
    }

    public static Brush2 systemBrush18() {
        if (brush18 == null) {
            brush18 = new SolidBrush2(SystemColors2.systemColor18());
            brush18.modifiable = false;
        }
        return brush18;
    }

    public static Brush2 systemBrush19() {
        if (brush19 == null) {
            brush19 = new SolidBrush2(SystemColors2.systemColor19());
            brush19.modifiable = false;
        }
        return brush19;
    }

    public static Brush2 systemBrush20() {
        if (brush20 == null) {
            brush20 = new SolidBrush2(SystemColors2.systemColor20());
            brush20.modifiable = false;
        }
        return brush20;
    }

    public static Brush2 systemBrush21() {
        if (brush21 == null) {
            brush21 = new SolidBrush2(SystemColors2.systemColor21());
            brush21.modifiable = false;
        }
        return brush21;
    }

    /**
     * Creates a read-only brush for the given system color.
     *
     * @param color a system color
     * @return a new read-only brush of that color
     */
    public static Brush2 forSystemColor(DrawingColor color) {
        // Only colors whose isSystem() is true get a brush; any other color leads to the exception
        // below.
        if (color.isSystem()) {
            // A new brush is built on every call; unlike the numbered accessors, nothing is
            // cached, so two calls with the same color give two distinct objects.
            SolidBrush2 brush = new SolidBrush2(color.copy());
            // Cleared like the cached brushes, so brushes from either path carry the same flag.
            brush.modifiable = false;
            return brush;
        } else {
            // The color object is passed as the argument for the {0} placeholder, so the message
            // shows whatever text the format helper produces for it.
            throw new ArgumentException2(StringHelper.format("The color {0} is not a system color.", new Object[]{color.copy()}));
        }
    }

    /**
     * The numbered accessors resume here; each one, like those before forSystemColor, pairs brushN
     * with SystemColors2.systemColorN.
     */
    public static Brush2 systemBrush22() {
        if (brush22 == null) {
            brush22 = new SolidBrush2(SystemColors2.systemColor22());
            brush22.modifiable = false;
        }
        return brush22;
    }

    public static Brush2 systemBrush23() {
        if (brush23 == null) {
            brush23 = new SolidBrush2(SystemColors2.systemColor23());
            brush23.modifiable = false;
        }
        return brush23;
    }

    public static Brush2 systemBrush24() {
        if (brush24 == null) {
            brush24 = new SolidBrush2(SystemColors2.systemColor24());
            brush24.modifiable = false;
        }
        return brush24;
    }

    public static Brush2 systemBrush25() {
        if (brush25 == null) {
            brush25 = new SolidBrush2(SystemColors2.systemColor25());
            brush25.modifiable = false;
        }
        return brush25;
    }

    public static Brush2 systemBrush26() {
        if (brush26 == null) {
            brush26 = new SolidBrush2(SystemColors2.systemColor26());
            brush26.modifiable = false;
        }
        return brush26;
    }

    public static Brush2 systemBrush27() {
        if (brush27 == null) {
            brush27 = new SolidBrush2(SystemColors2.systemColor27());
            brush27.modifiable = false;
        }
        return brush27;
    }

    public static Brush2 systemBrush28() {
        if (brush28 == null) {
            brush28 = new SolidBrush2(SystemColors2.systemColor28());
            brush28.modifiable = false;
        }
        return brush28;
    }

    public static Brush2 systemBrush29() {
        if (brush29 == null) {
            brush29 = new SolidBrush2(SystemColors2.systemColor29());
            brush29.modifiable = false;
        }
        return brush29;
    }

    public static Brush2 systemBrush30() {
        if (brush30 == null) {
            brush30 = new SolidBrush2(SystemColors2.systemColor30());
            brush30.modifiable = false;
        }
        return brush30;
    }

    public static Brush2 systemBrush31() {
        if (brush31 == null) {
            brush31 = new SolidBrush2(SystemColors2.systemColor31());
            brush31.modifiable = false;
        }
        return brush31;
    }

    public static Brush2 systemBrush32() {
        if (brush32 == null) {
            brush32 = new SolidBrush2(SystemColors2.systemColor32());
            brush32.modifiable = false;
        }
        return brush32;
    }

    /**
     * The last cached accessor; brush33 is null until this runs and keeps its first brush from
     * then on.
     */
    public static Brush2 systemBrush33() {
        if (brush33 == null) {
            brush33 = new SolidBrush2(SystemColors2.systemColor33());
            brush33.modifiable = false;
        }
        return brush33;
    }
}

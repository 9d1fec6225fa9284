/*
 * Hands out shared Pen2 instances for system colors. On its first call, each of the 33 numbered
 * getters wraps one Brushes brush in a Pen2, sets its modifiable flag to false and caches it in
 * the matching static field; later calls return the cached object. The getters use brushes 1
 * through 26 and 168 through 174, each exactly once, in an order that does not follow the getter
 * numbers. getColor instead builds a fresh non-modifiable pen from a system Color3's name on each
 * call and rejects other colors.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing7;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public final class SystemColors2 {
    /**
     * Cache slots, one per getter. Each stays null until its getter's first call and is not
     * cleared anywhere in this class.
     */
    private static Pen2 systemColor1;
    private static Pen2 systemColor2;
    private static Pen2 systemColor3;
    private static Pen2 systemColor4;
    private static Pen2 systemColor5;
    private static Pen2 systemColor6;
    private static Pen2 systemColor7;
    private static Pen2 systemColor8;
    private static Pen2 systemColor9;
    private static Pen2 systemColor10;
    private static Pen2 systemColor11;
    private static Pen2 systemColor12;
    private static Pen2 systemColor13;
    private static Pen2 systemColor14;
    private static Pen2 systemColor15;
    private static Pen2 systemColor16;
    private static Pen2 systemColor17;
    private static Pen2 systemColor18;
    private static Pen2 systemColor19;
    private static Pen2 systemColor20;
    private static Pen2 systemColor21;
    private static Pen2 systemColor22;
    private static Pen2 systemColor23;
    private static Pen2 systemColor24;
    private static Pen2 systemColor25;
    private static Pen2 systemColor26;
    private static Pen2 systemColor27;
    private static Pen2 systemColor28;
    private static Pen2 systemColor29;
    private static Pen2 systemColor30;
    private static Pen2 systemColor31;
    private static Pen2 systemColor32;
    private static Pen2 systemColor33;

    private SystemColors2() {
    }

    /**
     * Lazy pattern shared by all 33 getters: the first call builds, stores and marks the pen.
     * Later calls skip the block and return the stored object.
     */
    public static Pen2 getSystemColor1() {
        if (systemColor1 == null) {
            systemColor1 = new Pen2(Brushes.getBrush3());
            // The flag is set only here, at creation, on the object that later callers share.
            systemColor1.modifiable = false;
        }

        return systemColor1;
    }

    /**
     * Getters 2 through 7 take brushes 5 to 10 in sequence; brush 4 is left for getter 18.
     */
    public static Pen2 getSystemColor2() {
        if (systemColor2 == null) {
            systemColor2 = new Pen2(Brushes.getBrush5());
            systemColor2.modifiable = false;
        }

        return systemColor2;
    }

    public static Pen2 getSystemColor3() {
        if (systemColor3 == null) {
            systemColor3 = new Pen2(Brushes.getBrush6());
            systemColor3.modifiable = false;
        }

        return systemColor3;
    }

    public static Pen2 getSystemColor4() {
        if (systemColor4 == null) {
            systemColor4 = new Pen2(Brushes.getBrush7());
            systemColor4.modifiable = false;
        }

        return systemColor4;
    }

    public static Pen2 getSystemColor5() {
        if (systemColor5 == null) {
            systemColor5 = new Pen2(Brushes.getBrush8());
            systemColor5.modifiable = false;
        }

        return systemColor5;
    }

    public static Pen2 getSystemColor6() {
        if (systemColor6 == null) {
            systemColor6 = new Pen2(Brushes.getBrush9());
            systemColor6.modifiable = false;
        }

        return systemColor6;
    }

    public static Pen2 getSystemColor7() {
        if (systemColor7 == null) {
            systemColor7 = new Pen2(Brushes.getBrush10());
            systemColor7.modifiable = false;
        }

        return systemColor7;
    }

    public static Pen2 getSystemColor8() {
        if (systemColor8 == null) {
            // The sequence skips brush 11, which getter 22 uses, and continues with 12, 13 and 14.
            systemColor8 = new Pen2(Brushes.getBrush12());
            systemColor8.modifiable = false;
        }

        return systemColor8;
    }

    public static Pen2 getSystemColor9() {
        if (systemColor9 == null) {
            systemColor9 = new Pen2(Brushes.getBrush13());
            systemColor9.modifiable = false;
        }

        return systemColor9;
    }

    public static Pen2 getSystemColor10() {
        if (systemColor10 == null) {
            systemColor10 = new Pen2(Brushes.getBrush14());
            systemColor10.modifiable = false;
        }

        return systemColor10;
    }

    public static Pen2 getSystemColor11() {
        if (systemColor11 == null) {
            // Getters 11 to 15 take brushes 18, 20, 22, 25 and 26. The brushes skipped between
            // them fill getters 25 to 29, 32 and 33.
            systemColor11 = new Pen2(Brushes.getBrush18());
            systemColor11.modifiable = false;
        }

        return systemColor11;
    }

    public static Pen2 getSystemColor12() {
        if (systemColor12 == null) {
            systemColor12 = new Pen2(Brushes.getBrush20());
            systemColor12.modifiable = false;
        }

        return systemColor12;
    }

    public static Pen2 getSystemColor13() {
        if (systemColor13 == null) {
            systemColor13 = new Pen2(Brushes.getBrush22());
            systemColor13.modifiable = false;
        }

        return systemColor13;
    }

    public static Pen2 getSystemColor14() {
        if (systemColor14 == null) {
            systemColor14 = new Pen2(Brushes.getBrush25());
            systemColor14.modifiable = false;
        }

        return systemColor14;
    }

    public static Pen2 getSystemColor15() {
        if (systemColor15 == null) {
            systemColor15 = new Pen2(Brushes.getBrush26());
            systemColor15.modifiable = false;
        }

        return systemColor15;
    }

    public static Pen2 getSystemColor16() {
        if (systemColor16 == null) {
            // Numbering wraps back to the start of the brush list: getters 16, 17 and 18 take
            // brushes 1, 2 and 4.
            systemColor16 = new Pen2(Brushes.getBrush1());
            systemColor16.modifiable = false;
        }

        return systemColor16;
    }

    public static Pen2 getSystemColor17() {
        if (systemColor17 == null) {
            systemColor17 = new Pen2(Brushes.getBrush2());
            systemColor17.modifiable = false;
        }

        return systemColor17;
    }

    public static Pen2 getSystemColor18() {
        if (systemColor18 == null) {
            systemColor18 = new Pen2(Brushes.getBrush4());
            systemColor18.modifiable = false;
        }

        return systemColor18;
    }

    public static Pen2 getSystemColor19() {
        if (systemColor19 == null) {
            // Getters 19 to 21 switch to the high block of brushes, 168 to 170. The block resumes
            // at getters 23 and 24 with 171 and 172, and ends at getters 30 and 31 with 173 and
            // 174.
            systemColor19 = new Pen2(Brushes.getBrush168());
            systemColor19.modifiable = false;
        }

        return systemColor19;
    }

    public static Pen2 getSystemColor20() {
        if (systemColor20 == null) {
            systemColor20 = new Pen2(Brushes.getBrush169());
            systemColor20.modifiable = false;
        }

        return systemColor20;
    }

    public static Pen2 getSystemColor21() {
        if (systemColor21 == null) {
            systemColor21 = new Pen2(Brushes.getBrush170());
            systemColor21.modifiable = false;
        }

        return systemColor21;
    }

    public static Pen2 getSystemColor22() {
        if (systemColor22 == null) {
            // Brush 11, skipped between getters 7 and 8, is picked up here between high-block
            // entries.
            systemColor22 = new Pen2(Brushes.getBrush11());
            systemColor22.modifiable = false;
        }

        return systemColor22;
    }

    public static Pen2 getSystemColor23() {
        if (systemColor23 == null) {
            systemColor23 = new Pen2(Brushes.getBrush171());
            systemColor23.modifiable = false;
        }

        return systemColor23;
    }

    public static Pen2 getSystemColor24() {
        if (systemColor24 == null) {
            systemColor24 = new Pen2(Brushes.getBrush172());
            systemColor24.modifiable = false;
        }

        return systemColor24;
    }

    public static Pen2 getSystemColor25() {
        if (systemColor25 == null) {
            // Getters 25 to 27 take brushes 15, 16 and 17, the run skipped between getters 10 and
            // 11.
            systemColor25 = new Pen2(Brushes.getBrush15());
            systemColor25.modifiable = false;
        }

        return systemColor25;
    }

    public static Pen2 getSystemColor26() {
        if (systemColor26 == null) {
            systemColor26 = new Pen2(Brushes.getBrush16());
            systemColor26.modifiable = false;
        }

        return systemColor26;
    }

    public static Pen2 getSystemColor27() {
        if (systemColor27 == null) {
            systemColor27 = new Pen2(Brushes.getBrush17());
            systemColor27.modifiable = false;
        }

        return systemColor27;
    }

    public static Pen2 getSystemColor28() {
        if (systemColor28 == null) {
            // Brushes 19 and 21, skipped among getters 11 to 13, go to getters 28 and 29.
            systemColor28 = new Pen2(Brushes.getBrush19());
            systemColor28.modifiable = false;
        }

        return systemColor28;
    }

    public static Pen2 getSystemColor29() {
        if (systemColor29 == null) {
            systemColor29 = new Pen2(Brushes.getBrush21());
            systemColor29.modifiable = false;
        }

        return systemColor29;
    }

    public static Pen2 getSystemColor30() {
        if (systemColor30 == null) {
            systemColor30 = new Pen2(Brushes.getBrush173());
            systemColor30.modifiable = false;
        }

        return systemColor30;
    }

    public static Pen2 getSystemColor31() {
        if (systemColor31 == null) {
            systemColor31 = new Pen2(Brushes.getBrush174());
            systemColor31.modifiable = false;
        }

        return systemColor31;
    }

    public static Pen2 getSystemColor32() {
        if (systemColor32 == null) {
            // The last two unused low brushes, 23 and 24, close the list at getters 32 and 33.
            systemColor32 = new Pen2(Brushes.getBrush23());
            systemColor32.modifiable = false;
        }

        return systemColor32;
    }

    public static Pen2 getSystemColor33() {
        if (systemColor33 == null) {
            systemColor33 = new Pen2(Brushes.getBrush24());
            systemColor33.modifiable = false;
        }

        return systemColor33;
    }

    /**
     * Nothing is cached here, so two calls with the same color return different pen objects. A
     * null color fails at the first method call on it.
     */
    public static Pen2 getColor(Color3 color) {
        // Only colors reporting isSystemColor are accepted, and the check runs before any pen is
        // created.
        if (color.isSystemColor()) {
            // Built from the color's name, not from a Brushes entry as the numbered getters are.
            Pen2 pen = new Pen2(color.getName());
            pen.modifiable = false;

            return pen;
        }

        // Colors that are not system colors raise ArgumentException3, with the color's name passed
        // as the format argument for {0}.
        String s = StringHelper.format("The color {0} is not a system color.", new Object[]{color.getName()});
        throw new ArgumentException3(s);
    }
}

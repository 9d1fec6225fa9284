/*
 * Hands out pens built from colors supplied by SystemColorValues. Each numbered getter builds its
 * pen on the first call, sets the pen's mutable flag to false and keeps it in a static field, so
 * later calls return that same object. getSystemPen instead builds a new non-mutable pen on every
 * call, and only for a color that reports itself as a system color.
 */
package com.belvovio.signature.internal.drawing4;

import com.belvovio.signature.internal.core.shared.platform.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;

public final class SystemColors2 {
    /**
     * Only static members are used, so no instances are made.
     */
    private SystemColors2() {
    }

    /**
     * Stays null until getPen1 first runs; each numbered field below follows the same pattern with
     * its own getter.
     */
    private static Pen2 pen1 = null;
    public static Pen2 getPen1() {
        // The null check is the only guard, so the pen is built once and every later call returns
        // the cached instance.
        if (pen1 == null) {
            pen1 = new Pen2(SystemColorValues.getPenColor1());
            // The flag is cleared before the pen is stored and returned, so no caller receives one
            // with the flag still set.
            pen1.mutable = false;
        }
        return pen1;
    }

    private static Pen2 pen2 = null;
    /**
     * Same caching as getPen1, fed by getPenColor2.
     */
    public static Pen2 getPen2() {
        if (pen2 == null) {
            pen2 = new Pen2(SystemColorValues.getPenColor2());
            pen2.mutable = false;
        }
        return pen2;
    }

    private static Pen2 pen3 = null;
    /**
     * Number n here always pairs with SystemColorValues.getPenColorn; keep that pairing when
     * adding or renaming a pen.
     */
    public static Pen2 getPen3() {
        if (pen3 == null) {
            pen3 = new Pen2(SystemColorValues.getPenColor3());
            pen3.mutable = false;
        }
        return pen3;
    }

    private static Pen2 pen4 = null;
    public static Pen2 getPen4() {
        if (pen4 == null) {
            pen4 = new Pen2(SystemColorValues.getPenColor4());
            pen4.mutable = false;
        }
        return pen4;
    }

    private static Pen2 pen5 = null;
    public static Pen2 getPen5() {
        if (pen5 == null) {
            pen5 = new Pen2(SystemColorValues.getPenColor5());
            pen5.mutable = false;
        }
        return pen5;
    }

    private static Pen2 pen6 = null;
    public static Pen2 getPen6() {
        if (pen6 == null) {
            pen6 = new Pen2(SystemColorValues.getPenColor6());
            pen6.mutable = false;
        }
        return pen6;
    }

    private static Pen2 pen7 = null;
    public static Pen2 getPen7() {
        if (pen7 == null) {
            pen7 = new Pen2(SystemColorValues.getPenColor7());
            pen7.mutable = false;
        }
        return pen7;
    }

    private static Pen2 pen8 = null;
    public static Pen2 getPen8() {
        if (pen8 == null) {
            pen8 = new Pen2(SystemColorValues.getPenColor8());
            pen8.mutable = false;
        }
        return pen8;
    }

    private static Pen2 pen9 = null;
    public static Pen2 getPen9() {
        if (pen9 == null) {
            pen9 = new Pen2(SystemColorValues.getPenColor9());
            pen9.mutable = false;
        }
        return pen9;
    }

    private static Pen2 pen10 = null;
    public static Pen2 getPen10() {
        if (pen10 == null) {
            pen10 = new Pen2(SystemColorValues.getPenColor10());
            pen10.mutable = false;
        }
        return pen10;
    }

    private static Pen2 pen11 = null;
    public static Pen2 getPen11() {
        if (pen11 == null) {
            pen11 = new Pen2(SystemColorValues.getPenColor11());
            pen11.mutable = false;
        }
        return pen11;
    }

    private static Pen2 pen12 = null;
    public static Pen2 getPen12() {
        if (pen12 == null) {
            pen12 = new Pen2(SystemColorValues.getPenColor12());
            pen12.mutable = false;
        }
        return pen12;
    }

    private static Pen2 pen13 = null;
    public static Pen2 getPen13() {
        if (pen13 == null) {
            pen13 = new Pen2(SystemColorValues.getPenColor13());
            pen13.mutable = false;
        }
        return pen13;
    }

    private static Pen2 pen14 = null;
    public static Pen2 getPen14() {
        if (pen14 == null) {
            pen14 = new Pen2(SystemColorValues.getPenColor14());
            pen14.mutable = false;
        }
        return pen14;
    }

    private static Pen2 pen15 = null;
    public static Pen2 getPen15() {
        if (pen15 == null) {
            pen15 = new Pen2(SystemColorValues.getPenColor15());
            pen15.mutable = false;
        }
        return pen15;
    }

    /**
     * Unlike the numbered getters, builds and returns a new pen on each call, with nothing cached.
     */
    public static Pen2 getSystemPen(DrawingColor color) {
        if (color.isSystem()) {
            // The pen receives a copy of the color, so later changes to the caller's color do not
            // reach it.
            Pen2 pen = new Pen2(color.copy());
            pen.mutable = false;
            return pen;
        }
        else {
            // The message embeds a copy of the rejected color; any color whose isSystem is false
            // ends in ArgumentException2.
            String pattern = ErrorText.format("The color {0} is not a system color.", new Object[]{color.copy()});
            throw new ArgumentException2(pattern);
        }
    }

    private static Pen2 pen16 = null;
    /**
     * Numbering resumes after getSystemPen with the same lazy, cached pattern, fed by
     * getPenColor16.
     */
    public static Pen2 getPen16() {
        if (pen16 == null) {
            pen16 = new Pen2(SystemColorValues.getPenColor16());
            pen16.mutable = false;
        }
        return pen16;
    }

    private static Pen2 pen17 = null;
    public static Pen2 getPen17() {
        if (pen17 == null) {
            pen17 = new Pen2(SystemColorValues.getPenColor17());
            pen17.mutable = false;
        }
        return pen17;
    }

    private static Pen2 pen18 = null;
    public static Pen2 getPen18() {
        if (pen18 == null) {
            pen18 = new Pen2(SystemColorValues.getPenColor18());
            pen18.mutable = false;
        }
        return pen18;
    }

    private static Pen2 pen19 = null;
    public static Pen2 getPen19() {
        if (pen19 == null) {
            pen19 = new Pen2(SystemColorValues.getPenColor19());
            pen19.mutable = false;
        }
        return pen19;
    }

    private static Pen2 pen20 = null;
    public static Pen2 getPen20() {
        if (pen20 == null) {
            pen20 = new Pen2(SystemColorValues.getPenColor20());
            pen20.mutable = false;
        }
        return pen20;
    }

    private static Pen2 pen21 = null;
    public static Pen2 getPen21() {
        if (pen21 == null) {
            pen21 = new Pen2(SystemColorValues.getPenColor21());
            pen21.mutable = false;
        }
        return pen21;
    }

    private static Pen2 pen22 = null;
    public static Pen2 getPen22() {
        if (pen22 == null) {
            pen22 = new Pen2(SystemColorValues.getPenColor22());
            pen22.mutable = false;
        }
        return pen22;
    }

    private static Pen2 pen23 = null;
    public static Pen2 getPen23() {
        if (pen23 == null) {
            pen23 = new Pen2(SystemColorValues.getPenColor23());
            pen23.mutable = false;
        }
        return pen23;
    }

    private static Pen2 pen24 = null;
    public static Pen2 getPen24() {
        if (pen24 == null) {
            pen24 = new Pen2(SystemColorValues.getPenColor24());
            pen24.mutable = false;
        }
        return pen24;
    }

    private static Pen2 pen25 = null;
    public static Pen2 getPen25() {
        if (pen25 == null) {
            pen25 = new Pen2(SystemColorValues.getPenColor25());
            pen25.mutable = false;
        }
        return pen25;
    }

    private static Pen2 pen26 = null;
    public static Pen2 getPen26() {
        if (pen26 == null) {
            pen26 = new Pen2(SystemColorValues.getPenColor26());
            pen26.mutable = false;
        }
        return pen26;
    }

    private static Pen2 pen27 = null;
    public static Pen2 getPen27() {
        if (pen27 == null) {
            pen27 = new Pen2(SystemColorValues.getPenColor27());
            pen27.mutable = false;
        }
        return pen27;
    }

    private static Pen2 pen28 = null;
    public static Pen2 getPen28() {
        if (pen28 == null) {
            pen28 = new Pen2(SystemColorValues.getPenColor28());
            pen28.mutable = false;
        }
        return pen28;
    }

    private static Pen2 pen29 = null;
    public static Pen2 getPen29() {
        if (pen29 == null) {
            pen29 = new Pen2(SystemColorValues.getPenColor29());
            pen29.mutable = false;
        }
        return pen29;
    }

    private static Pen2 pen30 = null;
    public static Pen2 getPen30() {
        if (pen30 == null) {
            pen30 = new Pen2(SystemColorValues.getPenColor30());
            pen30.mutable = false;
        }
        return pen30;
    }

    private static Pen2 pen31 = null;
    public static Pen2 getPen31() {
        if (pen31 == null) {
            pen31 = new Pen2(SystemColorValues.getPenColor31());
            pen31.mutable = false;
        }
        return pen31;
    }

    private static Pen2 pen32 = null;
    public static Pen2 getPen32() {
        if (pen32 == null) {
            pen32 = new Pen2(SystemColorValues.getPenColor32());
            pen32.mutable = false;
        }
        return pen32;
    }

    private static Pen2 pen33 = null;
    /**
     * The last getter; like the others it returns the same flagged pen on every call after its
     * first.
     */
    public static Pen2 getPen33() {
        if (pen33 == null) {
            pen33 = new Pen2(SystemColorValues.getPenColor33());
            pen33.mutable = false;
        }
        return pen33;
    }
}

/*
 * Lazily builds and hands out one shared Pen2 per predefined DrawingColor, keeping each pen in its
 * own static field. Every getter follows the same steps. On its first call it builds a Pen2 from
 * copy() of one DrawingColor.predefinedColorK() result, sets that pen's mutable field to false,
 * and stores it. Later calls return the stored pen unchanged. Getter N mostly uses color N + 27,
 * but handle68 and handle69 take colors 96 and 95, handle134 takes color 27, and handles 135 to
 * 141 take N + 26.
 */
package com.belvovio.signature.internal.drawing4;

/**
 * Handle pen cache.
 */
public final class HandleCache {
    /**
     * Each handleN field stays null until getHandleN first runs and is assigned only there, after
     * which it keeps that one pen for as long as the class is loaded; the fields handle1 through
     * handle141 pair one to one with the getters of the same number.
     */
    private static Pen2 handle1;
    private static Pen2 handle2;
    private static Pen2 handle3;
    private static Pen2 handle4;
    private static Pen2 handle5;
    private static Pen2 handle6;
    private static Pen2 handle7;
    private static Pen2 handle8;
    private static Pen2 handle9;
    private static Pen2 handle10;
    private static Pen2 handle11;
    private static Pen2 handle12;
    private static Pen2 handle13;
    private static Pen2 handle14;
    private static Pen2 handle15;
    private static Pen2 handle16;
    private static Pen2 handle17;
    private static Pen2 handle18;
    private static Pen2 handle19;
    private static Pen2 handle20;
    private static Pen2 handle21;
    private static Pen2 handle22;
    private static Pen2 handle23;
    private static Pen2 handle24;
    private static Pen2 handle25;
    private static Pen2 handle26;
    private static Pen2 handle27;
    private static Pen2 handle28;
    private static Pen2 handle29;
    private static Pen2 handle30;
    private static Pen2 handle31;
    private static Pen2 handle32;
    private static Pen2 handle33;
    private static Pen2 handle34;
    private static Pen2 handle35;
    private static Pen2 handle36;
    private static Pen2 handle37;
    private static Pen2 handle38;
    private static Pen2 handle39;
    private static Pen2 handle40;
    private static Pen2 handle41;
    private static Pen2 handle42;
    private static Pen2 handle43;
    private static Pen2 handle44;
    private static Pen2 handle45;
    private static Pen2 handle46;
    private static Pen2 handle47;
    private static Pen2 handle48;
    private static Pen2 handle49;
    private static Pen2 handle50;
    private static Pen2 handle51;
    private static Pen2 handle52;
    private static Pen2 handle53;
    private static Pen2 handle54;
    private static Pen2 handle55;
    private static Pen2 handle56;
    private static Pen2 handle57;
    private static Pen2 handle58;
    private static Pen2 handle59;
    private static Pen2 handle60;
    private static Pen2 handle61;
    private static Pen2 handle62;
    private static Pen2 handle63;
    private static Pen2 handle64;
    private static Pen2 handle65;
    private static Pen2 handle66;
    private static Pen2 handle67;
    private static Pen2 handle68;
    private static Pen2 handle69;
    private static Pen2 handle70;
    private static Pen2 handle71;
    private static Pen2 handle72;
    private static Pen2 handle73;
    private static Pen2 handle74;
    private static Pen2 handle75;
    private static Pen2 handle76;
    private static Pen2 handle77;
    private static Pen2 handle78;
    private static Pen2 handle79;
    private static Pen2 handle80;
    private static Pen2 handle81;
    private static Pen2 handle82;
    private static Pen2 handle83;
    private static Pen2 handle84;
    private static Pen2 handle85;
    private static Pen2 handle86;
    private static Pen2 handle87;
    private static Pen2 handle88;
    private static Pen2 handle89;
    private static Pen2 handle90;
    private static Pen2 handle91;
    private static Pen2 handle92;
    private static Pen2 handle93;
    private static Pen2 handle94;
    private static Pen2 handle95;
    private static Pen2 handle96;
    private static Pen2 handle97;
    private static Pen2 handle98;
    private static Pen2 handle99;
    private static Pen2 handle100;
    private static Pen2 handle101;
    private static Pen2 handle102;
    private static Pen2 handle103;
    private static Pen2 handle104;
    private static Pen2 handle105;
    private static Pen2 handle106;
    private static Pen2 handle107;
    private static Pen2 handle108;
    private static Pen2 handle109;
    private static Pen2 handle110;
    private static Pen2 handle111;
    private static Pen2 handle112;
    private static Pen2 handle113;
    private static Pen2 handle114;
    private static Pen2 handle115;
    private static Pen2 handle116;
    private static Pen2 handle117;
    private static Pen2 handle118;
    private static Pen2 handle119;
    private static Pen2 handle120;
    private static Pen2 handle121;
    private static Pen2 handle122;
    private static Pen2 handle123;
    private static Pen2 handle124;
    private static Pen2 handle125;
    private static Pen2 handle126;
    private static Pen2 handle127;
    private static Pen2 handle128;
    private static Pen2 handle129;
    private static Pen2 handle130;
    private static Pen2 handle131;
    private static Pen2 handle132;
    private static Pen2 handle133;
    private static Pen2 handle134;
    private static Pen2 handle135;
    private static Pen2 handle136;
    private static Pen2 handle137;
    private static Pen2 handle138;
    private static Pen2 handle139;
    private static Pen2 handle140;
    private static Pen2 handle141;

    /**
     * Private and empty so the class is used only through its static getters and never
     * instantiated.
     */
    private HandleCache() {
        //empty
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle1() {
        // The null test is the only guard: the first call builds the pen, and every later call
        // skips straight to the return with the stored instance.
        if (handle1 == null) {
            // Pen2 receives the result of copy() on predefinedColor28 rather than the predefined
            // color object itself; color 28 is this handle's number 1 plus 27, the offset most
            // getters here follow.
            handle1 = new Pen2(DrawingColor.predefinedColor28().copy());
            // The flag is cleared before the pen is first returned, so every caller, including the
            // first, receives it with mutable already false.
            handle1.mutable = false;
        }
        return handle1;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle2() {
        if (handle2 == null) {
            // Built from predefinedColor29, that is 2 + 27, and given mutable false on the first
            // call only.
            handle2 = new Pen2(DrawingColor.predefinedColor29().copy());
            handle2.mutable = false;
        }
        return handle2;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle3() {
        if (handle3 == null) {
            // Uses predefinedColor30 (3 + 27); the pen takes the value copy() returns, not the
            // predefined color object itself.
            handle3 = new Pen2(DrawingColor.predefinedColor30().copy());
            handle3.mutable = false;
        }
        return handle3;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle4() {
        // Stays null until the first call, so the pen for predefinedColor31 is only built once
        // something asks for it.
        if (handle4 == null) {
            handle4 = new Pen2(DrawingColor.predefinedColor31().copy());
            handle4.mutable = false;
        }
        return handle4;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle5() {
        if (handle5 == null) {
            // predefinedColor32 feeds this pen, following the handle number plus 27 rule: 5 + 27 =
            // 32.
            handle5 = new Pen2(DrawingColor.predefinedColor32().copy());
            handle5.mutable = false;
        }
        return handle5;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle6() {
        // A second call finds handle6 set and returns the same object, so callers share one pen
        // for predefinedColor33.
        if (handle6 == null) {
            handle6 = new Pen2(DrawingColor.predefinedColor33().copy());
            handle6.mutable = false;
        }
        return handle6;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle7() {
        if (handle7 == null) {
            // Color index 34 here comes from 7 + 27; the mutable flag is cleared right after
            // construction.
            handle7 = new Pen2(DrawingColor.predefinedColor34().copy());
            handle7.mutable = false;
        }
        return handle7;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle8() {
        // The pen for predefinedColor35 is created on demand and then reused by every later call.
        if (handle8 == null) {
            handle8 = new Pen2(DrawingColor.predefinedColor35().copy());
            handle8.mutable = false;
        }
        return handle8;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle9() {
        if (handle9 == null) {
            // 9 + 27 = 36, hence predefinedColor36; copy() is called on it before Pen2 wraps the
            // result.
            handle9 = new Pen2(DrawingColor.predefinedColor36().copy());
            handle9.mutable = false;
        }
        return handle9;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle10() {
        // Only the first call reaches the constructor; the returned pen carries
        // predefinedColor37's copy with mutable false.
        if (handle10 == null) {
            handle10 = new Pen2(DrawingColor.predefinedColor37().copy());
            handle10.mutable = false;
        }
        return handle10;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle11() {
        if (handle11 == null) {
            // Uses predefinedColor38 (11 + 27) and sets mutable to false before the field is first
            // returned.
            handle11 = new Pen2(DrawingColor.predefinedColor38().copy());
            handle11.mutable = false;
        }
        return handle11;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle12() {
        // Lazily fills handle12 with a pen for predefinedColor39; nothing in this class assigns
        // the field anywhere else.
        if (handle12 == null) {
            handle12 = new Pen2(DrawingColor.predefinedColor39().copy());
            handle12.mutable = false;
        }
        return handle12;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle13() {
        if (handle13 == null) {
            // predefinedColor40 is 13 + 27; the pen is built from its copy and kept for later
            // calls.
            handle13 = new Pen2(DrawingColor.predefinedColor40().copy());
            handle13.mutable = false;
        }
        return handle13;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle14() {
        // If handle14 is already set, the color lookup and copy() for predefinedColor41 are
        // skipped entirely on this call.
        if (handle14 == null) {
            handle14 = new Pen2(DrawingColor.predefinedColor41().copy());
            handle14.mutable = false;
        }
        return handle14;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle15() {
        if (handle15 == null) {
            // Pen for predefinedColor42, following 15 + 27; mutable is turned off before anyone
            // receives it.
            handle15 = new Pen2(DrawingColor.predefinedColor42().copy());
            handle15.mutable = false;
        }
        return handle15;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle16() {
        // First use builds the pen from predefinedColor43; repeat calls cost only the null test.
        if (handle16 == null) {
            handle16 = new Pen2(DrawingColor.predefinedColor43().copy());
            handle16.mutable = false;
        }
        return handle16;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle17() {
        if (handle17 == null) {
            // 17 + 27 gives predefinedColor44, whose copy becomes this cached pen's color.
            handle17 = new Pen2(DrawingColor.predefinedColor44().copy());
            handle17.mutable = false;
        }
        return handle17;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle18() {
        // The same pen instance for predefinedColor45 is returned to every caller after the first.
        if (handle18 == null) {
            handle18 = new Pen2(DrawingColor.predefinedColor45().copy());
            handle18.mutable = false;
        }
        return handle18;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle19() {
        if (handle19 == null) {
            // Index 46 is 19 + 27; mutable false is set once, at creation, and not changed again
            // in this class.
            handle19 = new Pen2(DrawingColor.predefinedColor46().copy());
            handle19.mutable = false;
        }
        return handle19;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle20() {
        // On the first call predefinedColor47 is copied and wrapped; later calls return the stored
        // pen.
        if (handle20 == null) {
            handle20 = new Pen2(DrawingColor.predefinedColor47().copy());
            handle20.mutable = false;
        }
        return handle20;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle21() {
        if (handle21 == null) {
            // Uses predefinedColor48, that is 21 + 27.
            handle21 = new Pen2(DrawingColor.predefinedColor48().copy());
            handle21.mutable = false;
        }
        return handle21;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle22() {
        // handle22 caches the pen for predefinedColor49 once it has been built here.
        if (handle22 == null) {
            handle22 = new Pen2(DrawingColor.predefinedColor49().copy());
            handle22.mutable = false;
        }
        return handle22;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle23() {
        if (handle23 == null) {
            // 23 + 27 = 50, so predefinedColor50's copy is the source of this pen.
            handle23 = new Pen2(DrawingColor.predefinedColor50().copy());
            handle23.mutable = false;
        }
        return handle23;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle24() {
        // After the first call this returns without touching DrawingColor at all; the pen holds
        // predefinedColor51's copy.
        if (handle24 == null) {
            handle24 = new Pen2(DrawingColor.predefinedColor51().copy());
            handle24.mutable = false;
        }
        return handle24;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle25() {
        if (handle25 == null) {
            // predefinedColor52 (25 + 27) is copied, wrapped and marked with mutable false.
            handle25 = new Pen2(DrawingColor.predefinedColor52().copy());
            handle25.mutable = false;
        }
        return handle25;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle26() {
        // Null only before the first call; from then on the pen for predefinedColor53 is reused.
        if (handle26 == null) {
            handle26 = new Pen2(DrawingColor.predefinedColor53().copy());
            handle26.mutable = false;
        }
        return handle26;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle27() {
        if (handle27 == null) {
            // 27 + 27 = 54, so predefinedColor54 is this handle's source color.
            handle27 = new Pen2(DrawingColor.predefinedColor54().copy());
            handle27.mutable = false;
        }
        return handle27;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle28() {
        // The constructor runs once for predefinedColor55, and the stored result is shared by all
        // callers.
        if (handle28 == null) {
            handle28 = new Pen2(DrawingColor.predefinedColor55().copy());
            handle28.mutable = false;
        }
        return handle28;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle29() {
        if (handle29 == null) {
            // Uses predefinedColor56 (29 + 27); mutable is false on the pen before it leaves this
            // method.
            handle29 = new Pen2(DrawingColor.predefinedColor56().copy());
            handle29.mutable = false;
        }
        return handle29;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle30() {
        // Builds handle30 from predefinedColor57 on first demand only.
        if (handle30 == null) {
            handle30 = new Pen2(DrawingColor.predefinedColor57().copy());
            handle30.mutable = false;
        }
        return handle30;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle31() {
        if (handle31 == null) {
            // predefinedColor58 is 31 + 27; its copy() result is what the pen is constructed with.
            handle31 = new Pen2(DrawingColor.predefinedColor58().copy());
            handle31.mutable = false;
        }
        return handle31;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle32() {
        // Once set, handle32 is returned as is, keeping predefinedColor59's pen shared.
        if (handle32 == null) {
            handle32 = new Pen2(DrawingColor.predefinedColor59().copy());
            handle32.mutable = false;
        }
        return handle32;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle33() {
        if (handle33 == null) {
            // Index 60 comes from 33 + 27; the mutable flag is cleared in the same step that
            // creates the pen.
            handle33 = new Pen2(DrawingColor.predefinedColor60().copy());
            handle33.mutable = false;
        }
        return handle33;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle34() {
        // The pen for predefinedColor61 is only created when this getter is first called.
        if (handle34 == null) {
            handle34 = new Pen2(DrawingColor.predefinedColor61().copy());
            handle34.mutable = false;
        }
        return handle34;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle35() {
        if (handle35 == null) {
            // 35 + 27 = 62, so this pen wraps a copy of predefinedColor62.
            handle35 = new Pen2(DrawingColor.predefinedColor62().copy());
            handle35.mutable = false;
        }
        return handle35;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle36() {
        // A set field short-circuits this method, returning the predefinedColor63 pen made
        // earlier.
        if (handle36 == null) {
            handle36 = new Pen2(DrawingColor.predefinedColor63().copy());
            handle36.mutable = false;
        }
        return handle36;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle37() {
        if (handle37 == null) {
            // predefinedColor64 follows the 37 + 27 rule; mutable is set false after construction.
            handle37 = new Pen2(DrawingColor.predefinedColor64().copy());
            handle37.mutable = false;
        }
        return handle37;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle38() {
        // Builds and keeps the pen for predefinedColor65 the first time it is requested.
        if (handle38 == null) {
            handle38 = new Pen2(DrawingColor.predefinedColor65().copy());
            handle38.mutable = false;
        }
        return handle38;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle39() {
        if (handle39 == null) {
            // Uses predefinedColor66, which is 39 + 27.
            handle39 = new Pen2(DrawingColor.predefinedColor66().copy());
            handle39.mutable = false;
        }
        return handle39;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle40() {
        // Every call after the first returns the identical pen for predefinedColor67.
        if (handle40 == null) {
            handle40 = new Pen2(DrawingColor.predefinedColor67().copy());
            handle40.mutable = false;
        }
        return handle40;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle41() {
        if (handle41 == null) {
            // 41 + 27 = 68, so a copy of predefinedColor68 is wrapped into the new pen.
            handle41 = new Pen2(DrawingColor.predefinedColor68().copy());
            handle41.mutable = false;
        }
        return handle41;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle42() {
        // handle42 becomes non-null on the first call and keeps the pen for predefinedColor69.
        if (handle42 == null) {
            handle42 = new Pen2(DrawingColor.predefinedColor69().copy());
            handle42.mutable = false;
        }
        return handle42;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle43() {
        if (handle43 == null) {
            // predefinedColor70 (43 + 27) is the source; mutable goes false before the first
            // return.
            handle43 = new Pen2(DrawingColor.predefinedColor70().copy());
            handle43.mutable = false;
        }
        return handle43;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle44() {
        // The lookup of predefinedColor71 happens only while handle44 is still null.
        if (handle44 == null) {
            handle44 = new Pen2(DrawingColor.predefinedColor71().copy());
            handle44.mutable = false;
        }
        return handle44;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle45() {
        if (handle45 == null) {
            // 45 + 27 gives predefinedColor72 for this pen.
            handle45 = new Pen2(DrawingColor.predefinedColor72().copy());
            handle45.mutable = false;
        }
        return handle45;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle46() {
        // Creates the predefinedColor73 pen once and then hands the same object to all callers.
        if (handle46 == null) {
            handle46 = new Pen2(DrawingColor.predefinedColor73().copy());
            handle46.mutable = false;
        }
        return handle46;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle47() {
        if (handle47 == null) {
            // Uses predefinedColor74, the 47 + 27 slot; copy() runs before the pen is built.
            handle47 = new Pen2(DrawingColor.predefinedColor74().copy());
            handle47.mutable = false;
        }
        return handle47;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle48() {
        // On later calls no new Pen2 is created; the stored predefinedColor75 pen comes back.
        if (handle48 == null) {
            handle48 = new Pen2(DrawingColor.predefinedColor75().copy());
            handle48.mutable = false;
        }
        return handle48;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle49() {
        if (handle49 == null) {
            // predefinedColor76 equals 49 + 27; the flag is cleared at creation.
            handle49 = new Pen2(DrawingColor.predefinedColor76().copy());
            handle49.mutable = false;
        }
        return handle49;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle50() {
        // handle50 holds the pen for predefinedColor77 from its first request onward.
        if (handle50 == null) {
            handle50 = new Pen2(DrawingColor.predefinedColor77().copy());
            handle50.mutable = false;
        }
        return handle50;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle51() {
        if (handle51 == null) {
            // 51 + 27 = 78, so predefinedColor78 supplies this pen's color copy.
            handle51 = new Pen2(DrawingColor.predefinedColor78().copy());
            handle51.mutable = false;
        }
        return handle51;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle52() {
        // Only while handle52 is null does this method build the predefinedColor79 pen.
        if (handle52 == null) {
            handle52 = new Pen2(DrawingColor.predefinedColor79().copy());
            handle52.mutable = false;
        }
        return handle52;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle53() {
        if (handle53 == null) {
            // Uses predefinedColor80 (53 + 27) and leaves the pen with mutable false.
            handle53 = new Pen2(DrawingColor.predefinedColor80().copy());
            handle53.mutable = false;
        }
        return handle53;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle54() {
        // The predefinedColor81 pen is built lazily and shared after that.
        if (handle54 == null) {
            handle54 = new Pen2(DrawingColor.predefinedColor81().copy());
            handle54.mutable = false;
        }
        return handle54;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle55() {
        if (handle55 == null) {
            // predefinedColor82 is 55 + 27; its copy is the constructor argument.
            handle55 = new Pen2(DrawingColor.predefinedColor82().copy());
            handle55.mutable = false;
        }
        return handle55;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle56() {
        // A non-null handle56 means the predefinedColor83 pen already exists and is returned
        // directly.
        if (handle56 == null) {
            handle56 = new Pen2(DrawingColor.predefinedColor83().copy());
            handle56.mutable = false;
        }
        return handle56;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle57() {
        if (handle57 == null) {
            // 57 + 27 = 84 gives predefinedColor84 here.
            handle57 = new Pen2(DrawingColor.predefinedColor84().copy());
            handle57.mutable = false;
        }
        return handle57;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle58() {
        // On the first call the pen for predefinedColor85 is created and stored for reuse.
        if (handle58 == null) {
            handle58 = new Pen2(DrawingColor.predefinedColor85().copy());
            handle58.mutable = false;
        }
        return handle58;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle59() {
        if (handle59 == null) {
            // Uses predefinedColor86, from 59 + 27, and turns mutable off before returning.
            handle59 = new Pen2(DrawingColor.predefinedColor86().copy());
            handle59.mutable = false;
        }
        return handle59;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle60() {
        // handle60 keeps the predefinedColor87 pen once the first call has made it.
        if (handle60 == null) {
            handle60 = new Pen2(DrawingColor.predefinedColor87().copy());
            handle60.mutable = false;
        }
        return handle60;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle61() {
        if (handle61 == null) {
            // 61 + 27 = 88, so this pen wraps a copy of predefinedColor88.
            handle61 = new Pen2(DrawingColor.predefinedColor88().copy());
            handle61.mutable = false;
        }
        return handle61;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle62() {
        // Later calls skip construction and return the same predefinedColor89 pen.
        if (handle62 == null) {
            handle62 = new Pen2(DrawingColor.predefinedColor89().copy());
            handle62.mutable = false;
        }
        return handle62;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle63() {
        if (handle63 == null) {
            // predefinedColor90 is 63 + 27; mutable is false from creation.
            handle63 = new Pen2(DrawingColor.predefinedColor90().copy());
            handle63.mutable = false;
        }
        return handle63;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle64() {
        // The pen for predefinedColor91 is made on first request only.
        if (handle64 == null) {
            handle64 = new Pen2(DrawingColor.predefinedColor91().copy());
            handle64.mutable = false;
        }
        return handle64;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle65() {
        if (handle65 == null) {
            // Uses predefinedColor92, the 65 + 27 slot.
            handle65 = new Pen2(DrawingColor.predefinedColor92().copy());
            handle65.mutable = false;
        }
        return handle65;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle66() {
        // Once built, the predefinedColor93 pen is what every call to this getter returns.
        if (handle66 == null) {
            handle66 = new Pen2(DrawingColor.predefinedColor93().copy());
            handle66.mutable = false;
        }
        return handle66;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle67() {
        if (handle67 == null) {
            // 67 + 27 = 94, the last color before the pair used by getHandle68 and getHandle69.
            handle67 = new Pen2(DrawingColor.predefinedColor94().copy());
            handle67.mutable = false;
        }
        return handle67;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle68() {
        if (handle68 == null) {
            // Takes predefinedColor96, not 68 + 27 = 95; this getter and getHandle69 use the two
            // colors in the opposite order to their handle numbers, so 68 pairs with 96 and 69
            // with 95.
            handle68 = new Pen2(DrawingColor.predefinedColor96().copy());
            handle68.mutable = false;
        }
        return handle68;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle69() {
        if (handle69 == null) {
            // Takes predefinedColor95, one below what 69 + 27 gives; together with getHandle68,
            // the pair covers colors 95 and 96 once each.
            handle69 = new Pen2(DrawingColor.predefinedColor95().copy());
            handle69.mutable = false;
        }
        return handle69;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle70() {
        if (handle70 == null) {
            // From here the N + 27 pattern resumes: 70 + 27 = 97.
            handle70 = new Pen2(DrawingColor.predefinedColor97().copy());
            handle70.mutable = false;
        }
        return handle70;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle71() {
        // Lazily builds the predefinedColor98 pen and keeps it in handle71 afterwards.
        if (handle71 == null) {
            handle71 = new Pen2(DrawingColor.predefinedColor98().copy());
            handle71.mutable = false;
        }
        return handle71;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle72() {
        if (handle72 == null) {
            // 72 + 27 = 99, so predefinedColor99 is copied for this pen.
            handle72 = new Pen2(DrawingColor.predefinedColor99().copy());
            handle72.mutable = false;
        }
        return handle72;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle73() {
        // The predefinedColor100 pen is created once and then shared by all callers.
        if (handle73 == null) {
            handle73 = new Pen2(DrawingColor.predefinedColor100().copy());
            handle73.mutable = false;
        }
        return handle73;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle74() {
        if (handle74 == null) {
            // Uses predefinedColor101 (74 + 27); mutable is cleared right after construction.
            handle74 = new Pen2(DrawingColor.predefinedColor101().copy());
            handle74.mutable = false;
        }
        return handle74;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle75() {
        // While handle75 is set, this returns without looking up predefinedColor102.
        if (handle75 == null) {
            handle75 = new Pen2(DrawingColor.predefinedColor102().copy());
            handle75.mutable = false;
        }
        return handle75;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle76() {
        if (handle76 == null) {
            // 76 + 27 = 103, so a copy of predefinedColor103 backs this pen.
            handle76 = new Pen2(DrawingColor.predefinedColor103().copy());
            handle76.mutable = false;
        }
        return handle76;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle77() {
        // handle77 receives the predefinedColor104 pen on the first call and keeps it.
        if (handle77 == null) {
            handle77 = new Pen2(DrawingColor.predefinedColor104().copy());
            handle77.mutable = false;
        }
        return handle77;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle78() {
        if (handle78 == null) {
            // predefinedColor105 follows 78 + 27; the pen is stored with mutable false.
            handle78 = new Pen2(DrawingColor.predefinedColor105().copy());
            handle78.mutable = false;
        }
        return handle78;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle79() {
        // The first call builds, and later calls reuse, the pen for predefinedColor106.
        if (handle79 == null) {
            handle79 = new Pen2(DrawingColor.predefinedColor106().copy());
            handle79.mutable = false;
        }
        return handle79;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle80() {
        if (handle80 == null) {
            // Uses predefinedColor107, that is 80 + 27.
            handle80 = new Pen2(DrawingColor.predefinedColor107().copy());
            handle80.mutable = false;
        }
        return handle80;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle81() {
        // The same predefinedColor108 pen comes back from every call after it is first made.
        if (handle81 == null) {
            handle81 = new Pen2(DrawingColor.predefinedColor108().copy());
            handle81.mutable = false;
        }
        return handle81;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle82() {
        if (handle82 == null) {
            // 82 + 27 = 109; predefinedColor109's copy is wrapped here.
            handle82 = new Pen2(DrawingColor.predefinedColor109().copy());
            handle82.mutable = false;
        }
        return handle82;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle83() {
        // Construction of the predefinedColor110 pen happens only while handle83 is null.
        if (handle83 == null) {
            handle83 = new Pen2(DrawingColor.predefinedColor110().copy());
            handle83.mutable = false;
        }
        return handle83;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle84() {
        if (handle84 == null) {
            // predefinedColor111 (84 + 27) is the source; mutable is set false before the first
            // return.
            handle84 = new Pen2(DrawingColor.predefinedColor111().copy());
            handle84.mutable = false;
        }
        return handle84;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle85() {
        // Builds the predefinedColor112 pen on demand and caches it in handle85.
        if (handle85 == null) {
            handle85 = new Pen2(DrawingColor.predefinedColor112().copy());
            handle85.mutable = false;
        }
        return handle85;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle86() {
        if (handle86 == null) {
            // 86 + 27 = 113, so this pen wraps predefinedColor113's copy.
            handle86 = new Pen2(DrawingColor.predefinedColor113().copy());
            handle86.mutable = false;
        }
        return handle86;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle87() {
        // Later calls return handle87 directly, sharing the predefinedColor114 pen.
        if (handle87 == null) {
            handle87 = new Pen2(DrawingColor.predefinedColor114().copy());
            handle87.mutable = false;
        }
        return handle87;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle88() {
        if (handle88 == null) {
            // Uses predefinedColor115 (88 + 27); the flag is cleared at creation.
            handle88 = new Pen2(DrawingColor.predefinedColor115().copy());
            handle88.mutable = false;
        }
        return handle88;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle89() {
        // The predefinedColor116 pen is only built the first time this is called.
        if (handle89 == null) {
            handle89 = new Pen2(DrawingColor.predefinedColor116().copy());
            handle89.mutable = false;
        }
        return handle89;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle90() {
        if (handle90 == null) {
            // 90 + 27 = 117 gives predefinedColor117.
            handle90 = new Pen2(DrawingColor.predefinedColor117().copy());
            handle90.mutable = false;
        }
        return handle90;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle91() {
        // Once non-null, handle91 is returned unchanged with its predefinedColor118 pen.
        if (handle91 == null) {
            handle91 = new Pen2(DrawingColor.predefinedColor118().copy());
            handle91.mutable = false;
        }
        return handle91;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle92() {
        if (handle92 == null) {
            // predefinedColor119 is 92 + 27; its copy is passed to Pen2.
            handle92 = new Pen2(DrawingColor.predefinedColor119().copy());
            handle92.mutable = false;
        }
        return handle92;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle93() {
        // The first request builds the predefinedColor120 pen, which is then reused.
        if (handle93 == null) {
            handle93 = new Pen2(DrawingColor.predefinedColor120().copy());
            handle93.mutable = false;
        }
        return handle93;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle94() {
        if (handle94 == null) {
            // Uses predefinedColor121 (94 + 27) and marks the pen with mutable false.
            handle94 = new Pen2(DrawingColor.predefinedColor121().copy());
            handle94.mutable = false;
        }
        return handle94;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle95() {
        // The lookup of predefinedColor122 runs only while handle95 is null.
        if (handle95 == null) {
            handle95 = new Pen2(DrawingColor.predefinedColor122().copy());
            handle95.mutable = false;
        }
        return handle95;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle96() {
        if (handle96 == null) {
            // 96 + 27 = 123, so predefinedColor123's copy backs this pen.
            handle96 = new Pen2(DrawingColor.predefinedColor123().copy());
            handle96.mutable = false;
        }
        return handle96;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle97() {
        // handle97 keeps the predefinedColor124 pen from its first creation onward.
        if (handle97 == null) {
            handle97 = new Pen2(DrawingColor.predefinedColor124().copy());
            handle97.mutable = false;
        }
        return handle97;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle98() {
        if (handle98 == null) {
            // Uses predefinedColor125, from 98 + 27, with mutable cleared on creation.
            handle98 = new Pen2(DrawingColor.predefinedColor125().copy());
            handle98.mutable = false;
        }
        return handle98;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle99() {
        // Returns the one predefinedColor126 pen to every caller once it exists.
        if (handle99 == null) {
            handle99 = new Pen2(DrawingColor.predefinedColor126().copy());
            handle99.mutable = false;
        }
        return handle99;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle100() {
        if (handle100 == null) {
            // 100 + 27 = 127, so predefinedColor127 is copied here.
            handle100 = new Pen2(DrawingColor.predefinedColor127().copy());
            handle100.mutable = false;
        }
        return handle100;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle101() {
        // Creates the predefinedColor128 pen lazily and keeps it in handle101.
        if (handle101 == null) {
            handle101 = new Pen2(DrawingColor.predefinedColor128().copy());
            handle101.mutable = false;
        }
        return handle101;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle102() {
        if (handle102 == null) {
            // Uses predefinedColor129 (102 + 27); mutable goes false before the first return.
            handle102 = new Pen2(DrawingColor.predefinedColor129().copy());
            handle102.mutable = false;
        }
        return handle102;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle103() {
        // After the first call no new pen is built; the predefinedColor130 pen is returned.
        if (handle103 == null) {
            handle103 = new Pen2(DrawingColor.predefinedColor130().copy());
            handle103.mutable = false;
        }
        return handle103;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle104() {
        if (handle104 == null) {
            // 104 + 27 = 131 gives predefinedColor131.
            handle104 = new Pen2(DrawingColor.predefinedColor131().copy());
            handle104.mutable = false;
        }
        return handle104;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle105() {
        // handle105 stays null until the predefinedColor132 pen is first requested.
        if (handle105 == null) {
            handle105 = new Pen2(DrawingColor.predefinedColor132().copy());
            handle105.mutable = false;
        }
        return handle105;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle106() {
        if (handle106 == null) {
            // predefinedColor133 is 106 + 27; its copy becomes the pen's color.
            handle106 = new Pen2(DrawingColor.predefinedColor133().copy());
            handle106.mutable = false;
        }
        return handle106;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle107() {
        // The predefinedColor134 pen is built once and shared afterwards.
        if (handle107 == null) {
            handle107 = new Pen2(DrawingColor.predefinedColor134().copy());
            handle107.mutable = false;
        }
        return handle107;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle108() {
        if (handle108 == null) {
            // Uses predefinedColor135 (108 + 27), set with mutable false.
            handle108 = new Pen2(DrawingColor.predefinedColor135().copy());
            handle108.mutable = false;
        }
        return handle108;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle109() {
        // Later calls skip the constructor and return the predefinedColor136 pen.
        if (handle109 == null) {
            handle109 = new Pen2(DrawingColor.predefinedColor136().copy());
            handle109.mutable = false;
        }
        return handle109;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle110() {
        if (handle110 == null) {
            // 110 + 27 = 137, so predefinedColor137 is this pen's source.
            handle110 = new Pen2(DrawingColor.predefinedColor137().copy());
            handle110.mutable = false;
        }
        return handle110;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle111() {
        // The first request builds the predefinedColor138 pen and stores it in handle111.
        if (handle111 == null) {
            handle111 = new Pen2(DrawingColor.predefinedColor138().copy());
            handle111.mutable = false;
        }
        return handle111;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle112() {
        if (handle112 == null) {
            // predefinedColor139 (112 + 27) is copied and wrapped; mutable is cleared.
            handle112 = new Pen2(DrawingColor.predefinedColor139().copy());
            handle112.mutable = false;
        }
        return handle112;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle113() {
        // Once handle113 is set, the predefinedColor140 pen is returned directly.
        if (handle113 == null) {
            handle113 = new Pen2(DrawingColor.predefinedColor140().copy());
            handle113.mutable = false;
        }
        return handle113;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle114() {
        if (handle114 == null) {
            // 114 + 27 = 141 gives predefinedColor141.
            handle114 = new Pen2(DrawingColor.predefinedColor141().copy());
            handle114.mutable = false;
        }
        return handle114;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle115() {
        // The predefinedColor142 pen is created only on the first call.
        if (handle115 == null) {
            handle115 = new Pen2(DrawingColor.predefinedColor142().copy());
            handle115.mutable = false;
        }
        return handle115;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle116() {
        if (handle116 == null) {
            // Uses predefinedColor143 (116 + 27) and keeps mutable false from creation.
            handle116 = new Pen2(DrawingColor.predefinedColor143().copy());
            handle116.mutable = false;
        }
        return handle116;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle117() {
        // handle117 caches the predefinedColor144 pen for all later calls.
        if (handle117 == null) {
            handle117 = new Pen2(DrawingColor.predefinedColor144().copy());
            handle117.mutable = false;
        }
        return handle117;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle118() {
        if (handle118 == null) {
            // 118 + 27 = 145, so predefinedColor145's copy feeds this pen.
            handle118 = new Pen2(DrawingColor.predefinedColor145().copy());
            handle118.mutable = false;
        }
        return handle118;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle119() {
        // Returns the same predefinedColor146 pen every time after it is built.
        if (handle119 == null) {
            handle119 = new Pen2(DrawingColor.predefinedColor146().copy());
            handle119.mutable = false;
        }
        return handle119;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle120() {
        if (handle120 == null) {
            // predefinedColor147 follows 120 + 27; the flag is cleared at creation.
            handle120 = new Pen2(DrawingColor.predefinedColor147().copy());
            handle120.mutable = false;
        }
        return handle120;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle121() {
        // The predefinedColor148 pen is built lazily on first demand.
        if (handle121 == null) {
            handle121 = new Pen2(DrawingColor.predefinedColor148().copy());
            handle121.mutable = false;
        }
        return handle121;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle122() {
        if (handle122 == null) {
            // Uses predefinedColor149, that is 122 + 27.
            handle122 = new Pen2(DrawingColor.predefinedColor149().copy());
            handle122.mutable = false;
        }
        return handle122;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle123() {
        // Later calls find handle123 set and reuse the predefinedColor150 pen.
        if (handle123 == null) {
            handle123 = new Pen2(DrawingColor.predefinedColor150().copy());
            handle123.mutable = false;
        }
        return handle123;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle124() {
        if (handle124 == null) {
            // 124 + 27 = 151, so a copy of predefinedColor151 is wrapped.
            handle124 = new Pen2(DrawingColor.predefinedColor151().copy());
            handle124.mutable = false;
        }
        return handle124;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle125() {
        // handle125 is filled with the predefinedColor152 pen on the first call.
        if (handle125 == null) {
            handle125 = new Pen2(DrawingColor.predefinedColor152().copy());
            handle125.mutable = false;
        }
        return handle125;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle126() {
        if (handle126 == null) {
            // predefinedColor153 (126 + 27) is the source; mutable false is set before the return.
            handle126 = new Pen2(DrawingColor.predefinedColor153().copy());
            handle126.mutable = false;
        }
        return handle126;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle127() {
        // The predefinedColor154 pen is made once and shared.
        if (handle127 == null) {
            handle127 = new Pen2(DrawingColor.predefinedColor154().copy());
            handle127.mutable = false;
        }
        return handle127;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle128() {
        if (handle128 == null) {
            // 128 + 27 = 155 gives predefinedColor155.
            handle128 = new Pen2(DrawingColor.predefinedColor155().copy());
            handle128.mutable = false;
        }
        return handle128;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle129() {
        // Only while handle129 is null does this build the predefinedColor156 pen.
        if (handle129 == null) {
            handle129 = new Pen2(DrawingColor.predefinedColor156().copy());
            handle129.mutable = false;
        }
        return handle129;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle130() {
        if (handle130 == null) {
            // Uses predefinedColor157 (130 + 27), with mutable cleared at creation.
            handle130 = new Pen2(DrawingColor.predefinedColor157().copy());
            handle130.mutable = false;
        }
        return handle130;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle131() {
        // Returns the stored predefinedColor158 pen once it exists.
        if (handle131 == null) {
            handle131 = new Pen2(DrawingColor.predefinedColor158().copy());
            handle131.mutable = false;
        }
        return handle131;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle132() {
        if (handle132 == null) {
            // 132 + 27 = 159, so predefinedColor159's copy backs this pen.
            handle132 = new Pen2(DrawingColor.predefinedColor159().copy());
            handle132.mutable = false;
        }
        return handle132;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle133() {
        if (handle133 == null) {
            // The last getter on the N + 27 offset: 133 + 27 = 160.
            handle133 = new Pen2(DrawingColor.predefinedColor160().copy());
            handle133.mutable = false;
        }
        return handle133;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle134() {
        if (handle134 == null) {
            // Uses predefinedColor27 instead of 134 + 27 = 161. That is the color numbered just
            // below the one getHandle1 takes, and no other getter here uses it.
            handle134 = new Pen2(DrawingColor.predefinedColor27().copy());
            handle134.mutable = false;
        }
        return handle134;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle135() {
        if (handle135 == null) {
            // Picks up predefinedColor161, so from this getter on the offset is 26: 135 + 26 =
            // 161.
            handle135 = new Pen2(DrawingColor.predefinedColor161().copy());
            handle135.mutable = false;
        }
        return handle135;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle136() {
        if (handle136 == null) {
            // 136 + 26 = 162, continuing the offset of 26 that starts at getHandle135.
            handle136 = new Pen2(DrawingColor.predefinedColor162().copy());
            handle136.mutable = false;
        }
        return handle136;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle137() {
        if (handle137 == null) {
            // Uses predefinedColor163, that is 137 + 26.
            handle137 = new Pen2(DrawingColor.predefinedColor163().copy());
            handle137.mutable = false;
        }
        return handle137;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle138() {
        // handle138 caches the predefinedColor164 pen (138 + 26) after the first call.
        if (handle138 == null) {
            handle138 = new Pen2(DrawingColor.predefinedColor164().copy());
            handle138.mutable = false;
        }
        return handle138;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle139() {
        if (handle139 == null) {
            // 139 + 26 = 165, so predefinedColor165 is copied here.
            handle139 = new Pen2(DrawingColor.predefinedColor165().copy());
            handle139.mutable = false;
        }
        return handle139;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle140() {
        // The predefinedColor166 pen (140 + 26) is built once and reused.
        if (handle140 == null) {
            handle140 = new Pen2(DrawingColor.predefinedColor166().copy());
            handle140.mutable = false;
        }
        return handle140;
    }

    /**
     * Gets cached handle.
     *
     * @return Pen instance
     */
    public static Pen2 getHandle141() {
        if (handle141 == null) {
            // 141 + 26 = 167, the highest predefined color reached by this class. Counting color
            // 27 from getHandle134 and the 95/96 pair, the 141 getters use colors 27 through 167,
            // each exactly once.
            handle141 = new Pen2(DrawingColor.predefinedColor167().copy());
            handle141.mutable = false;
        }
        return handle141;
    }
}

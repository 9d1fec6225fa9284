/*
 * Hands out one cached SolidBrush2 for each of the DrawingColor methods predefinedColor27 through
 * predefinedColor167, each index used by exactly one getter, 141 in all, each returned as a
 * Brush2. Every getter follows the same steps. It tests its own static field, and only when that
 * field is null it builds a brush from what copy() returns for its color, stores the brush, and
 * returns it. Later calls return that stored instance. The getters share no state and need no call
 * order, since each field starts null and is filled on its own.
 */
package com.belvovio.signature.internal.drawing4;

/**
 * Lazily created solid brushes for the predefined colors.
 */
public final class CharUtils {
    /**
     * Private and empty, so no instance can be made; the class is used only through its static
     * fields and getters.
     */
    private CharUtils() {
    }

    /**
     * Package-private and not final, so other code in this package can read this field directly or
     * set it back to null, after which the next getSlot1 call builds a fresh brush.
     */
    static SolidBrush2 slot1;

    /**
     * First run of numbered slots: slot n reads predefinedColor(n + 27), so slot 1 uses 28 and
     * slot 26 uses 53.
     */
    public static Brush2 getSlot1() {
        // This null test is the only thing deciding whether to build, so a brush is made again
        // whenever the field is null at call time.
        if (slot1 == null) {
            // The brush wraps the value returned by copy(), not the predefinedColor28() result
            // passed in directly.
            slot1 = (new SolidBrush2(DrawingColor.predefinedColor28().copy()));
        }
        // The declared return type is Brush2, so callers need a cast to reach anything specific to
        // SolidBrush2.
        return slot1;
    }

    /**
     * Static reference fields default to null, and that null is what marks a slot's brush as not
     * yet built.
     */
    static SolidBrush2 slot2;

    /**
     * Slot 2 reads predefinedColor29, which is 2 + 27.
     */
    public static Brush2 getSlot2() {
        if (slot2 == null) {
            slot2 = (new SolidBrush2(DrawingColor.predefinedColor29().copy()));
        }
        return slot2;
    }

    /**
     * No getter here writes any field but its own, so building one brush never fills another slot.
     */
    static SolidBrush2 slot3;

    public static Brush2 getSlot3() {
        // A repeat call finds slot3 non-null and skips construction, so the object returned first
        // is the one returned every time after.
        if (slot3 == null) {
            slot3 = (new SolidBrush2(DrawingColor.predefinedColor30().copy()));
        }
        return slot3;
    }

    static SolidBrush2 slot4;

    public static Brush2 getSlot4() {
        // On later calls only this check runs, so predefinedColor31 and copy() are called just
        // once while slot4 stays set.
        if (slot4 == null) {
            slot4 = (new SolidBrush2(DrawingColor.predefinedColor31().copy()));
        }
        return slot4;
    }

    static SolidBrush2 slot5;

    public static Brush2 getSlot5() {
        // If predefinedColor32, copy() or the SolidBrush2 constructor throws, slot5 is left null
        // and the next call tries the whole build again.
        if (slot5 == null) {
            slot5 = (new SolidBrush2(DrawingColor.predefinedColor32().copy()));
        }
        return slot5;
    }

    static SolidBrush2 slot6;

    public static Brush2 getSlot6() {
        // slot6 is assigned only after the whole right-hand expression has finished, so a failed
        // build stores nothing.
        if (slot6 == null) {
            slot6 = (new SolidBrush2(DrawingColor.predefinedColor33().copy()));
        }
        return slot6;
    }

    static SolidBrush2 slot7;

    /**
     * Callers share one brush, so if it can be changed, a change made by one caller is seen by
     * every later caller of getSlot7.
     */
    public static Brush2 getSlot7() {
        if (slot7 == null) {
            slot7 = (new SolidBrush2(DrawingColor.predefinedColor34().copy()));
        }
        return slot7;
    }

    /**
     * Setting slot8 back to null from within the package discards the cached brush, and getSlot8
     * then builds a new one from predefinedColor35.
     */
    static SolidBrush2 slot8;

    public static Brush2 getSlot8() {
        if (slot8 == null) {
            slot8 = (new SolidBrush2(DrawingColor.predefinedColor35().copy()));
        }
        return slot8;
    }

    static SolidBrush2 slot9;

    public static Brush2 getSlot9() {
        // Slot 9 maps to predefinedColor36 (9 + 27).
        if (slot9 == null) {
            slot9 = (new SolidBrush2(DrawingColor.predefinedColor36().copy()));
        }
        return slot9;
    }

    static SolidBrush2 slot10;

    /**
     * Worked case: on first use slot10 is null, so a SolidBrush2 over predefinedColor37().copy()
     * is stored and returned, because 10 + 27 = 37.
     */
    public static Brush2 getSlot10() {
        if (slot10 == null) {
            slot10 = (new SolidBrush2(DrawingColor.predefinedColor37().copy()));
        }
        return slot10;
    }

    static SolidBrush2 slot11;

    public static Brush2 getSlot11() {
        if (slot11 == null) {
            slot11 = (new SolidBrush2(DrawingColor.predefinedColor38().copy()));
        }
        return slot11;
    }

    static SolidBrush2 slot12;

    /**
     * Through slot26, the getter number and the color index go up together in steps of one; slot12
     * reads 39.
     */
    public static Brush2 getSlot12() {
        if (slot12 == null) {
            slot12 = (new SolidBrush2(DrawingColor.predefinedColor39().copy()));
        }
        return slot12;
    }

    static SolidBrush2 slot13;

    public static Brush2 getSlot13() {
        if (slot13 == null) {
            slot13 = (new SolidBrush2(DrawingColor.predefinedColor40().copy()));
        }
        return slot13;
    }

    static SolidBrush2 slot14;

    public static Brush2 getSlot14() {
        if (slot14 == null) {
            slot14 = (new SolidBrush2(DrawingColor.predefinedColor41().copy()));
        }
        return slot14;
    }

    static SolidBrush2 slot15;

    public static Brush2 getSlot15() {
        // Slot 15 reads predefinedColor42 (15 + 27).
        if (slot15 == null) {
            slot15 = (new SolidBrush2(DrawingColor.predefinedColor42().copy()));
        }
        return slot15;
    }

    static SolidBrush2 slot16;

    /**
     * Nothing is computed at run time to pick the color; each getter names its predefinedColor
     * method directly.
     */
    public static Brush2 getSlot16() {
        if (slot16 == null) {
            slot16 = (new SolidBrush2(DrawingColor.predefinedColor43().copy()));
        }
        return slot16;
    }

    static SolidBrush2 slot17;

    public static Brush2 getSlot17() {
        if (slot17 == null) {
            slot17 = (new SolidBrush2(DrawingColor.predefinedColor44().copy()));
        }
        return slot17;
    }

    static SolidBrush2 slot18;

    public static Brush2 getSlot18() {
        if (slot18 == null) {
            slot18 = (new SolidBrush2(DrawingColor.predefinedColor45().copy()));
        }
        return slot18;
    }

    static SolidBrush2 slot19;

    public static Brush2 getSlot19() {
        // Slot 19 reads predefinedColor46.
        if (slot19 == null) {
            slot19 = (new SolidBrush2(DrawingColor.predefinedColor46().copy()));
        }
        return slot19;
    }

    static SolidBrush2 slot20;

    /**
     * getSlot20 returns the brush for predefinedColor47, built on demand like the others.
     */
    public static Brush2 getSlot20() {
        if (slot20 == null) {
            slot20 = (new SolidBrush2(DrawingColor.predefinedColor47().copy()));
        }
        return slot20;
    }

    static SolidBrush2 slot21;

    public static Brush2 getSlot21() {
        if (slot21 == null) {
            slot21 = (new SolidBrush2(DrawingColor.predefinedColor48().copy()));
        }
        return slot21;
    }

    static SolidBrush2 slot22;

    public static Brush2 getSlot22() {
        if (slot22 == null) {
            slot22 = (new SolidBrush2(DrawingColor.predefinedColor49().copy()));
        }
        return slot22;
    }

    static SolidBrush2 slot23;

    /**
     * To find the color for a slot in the first run, add 27 to its number: slot23 gives 50.
     */
    public static Brush2 getSlot23() {
        if (slot23 == null) {
            slot23 = (new SolidBrush2(DrawingColor.predefinedColor50().copy()));
        }
        return slot23;
    }

    static SolidBrush2 slot24;

    public static Brush2 getSlot24() {
        if (slot24 == null) {
            slot24 = (new SolidBrush2(DrawingColor.predefinedColor51().copy()));
        }
        return slot24;
    }

    static SolidBrush2 slot25;

    public static Brush2 getSlot25() {
        if (slot25 == null) {
            slot25 = (new SolidBrush2(DrawingColor.predefinedColor52().copy()));
        }
        return slot25;
    }

    static SolidBrush2 slot26;

    /**
     * getSlot26 closes the first numbered run with predefinedColor53.
     */
    public static Brush2 getSlot26() {
        if (slot26 == null) {
            slot26 = (new SolidBrush2(DrawingColor.predefinedColor53().copy()));
        }
        return slot26;
    }

    /**
     * The lettered fields continue right after slot26 in color order, starting at 54 for A.
     */
    static SolidBrush2 slotA;

    /**
     * slotA builds from predefinedColor54, and each later letter adds one, so M uses 66 and Z uses
     * 79.
     */
    public static Brush2 getSlotA() {
        if (slotA == null) {
            slotA = (new SolidBrush2(DrawingColor.predefinedColor54().copy()));
        }
        return slotA;
    }

    static SolidBrush2 slotB;

    /**
     * B uses predefinedColor55, one above A.
     */
    public static Brush2 getSlotB() {
        if (slotB == null) {
            slotB = (new SolidBrush2(DrawingColor.predefinedColor55().copy()));
        }
        return slotB;
    }

    static SolidBrush2 slotC;

    public static Brush2 getSlotC() {
        // C is the third letter, so its index is 54 + 2 = 56.
        if (slotC == null) {
            slotC = (new SolidBrush2(DrawingColor.predefinedColor56().copy()));
        }
        return slotC;
    }

    static SolidBrush2 slotD;

    public static Brush2 getSlotD() {
        if (slotD == null) {
            slotD = (new SolidBrush2(DrawingColor.predefinedColor57().copy()));
        }
        return slotD;
    }

    static SolidBrush2 slotE;

    public static Brush2 getSlotE() {
        if (slotE == null) {
            slotE = (new SolidBrush2(DrawingColor.predefinedColor58().copy()));
        }
        return slotE;
    }

    static SolidBrush2 slotF;

    public static Brush2 getSlotF() {
        if (slotF == null) {
            slotF = (new SolidBrush2(DrawingColor.predefinedColor59().copy()));
        }
        return slotF;
    }

    static SolidBrush2 slotG;

    /**
     * G is the seventh letter, so its color is 54 + 6 = 60, which is the predefinedColor60 call
     * below.
     */
    public static Brush2 getSlotG() {
        if (slotG == null) {
            slotG = (new SolidBrush2(DrawingColor.predefinedColor60().copy()));
        }
        return slotG;
    }

    static SolidBrush2 slotH;

    public static Brush2 getSlotH() {
        if (slotH == null) {
            slotH = (new SolidBrush2(DrawingColor.predefinedColor61().copy()));
        }
        return slotH;
    }

    static SolidBrush2 slotI;

    public static Brush2 getSlotI() {
        // I, the ninth letter, reads predefinedColor62 (54 + 8).
        if (slotI == null) {
            slotI = (new SolidBrush2(DrawingColor.predefinedColor62().copy()));
        }
        return slotI;
    }

    static SolidBrush2 slotJ;

    public static Brush2 getSlotJ() {
        if (slotJ == null) {
            slotJ = (new SolidBrush2(DrawingColor.predefinedColor63().copy()));
        }
        return slotJ;
    }

    static SolidBrush2 slotK;

    public static Brush2 getSlotK() {
        if (slotK == null) {
            slotK = (new SolidBrush2(DrawingColor.predefinedColor64().copy()));
        }
        return slotK;
    }

    static SolidBrush2 slotL;

    public static Brush2 getSlotL() {
        if (slotL == null) {
            slotL = (new SolidBrush2(DrawingColor.predefinedColor65().copy()));
        }
        return slotL;
    }

    static SolidBrush2 slotM;

    /**
     * getSlotM reads predefinedColor66 (54 + 12).
     */
    public static Brush2 getSlotM() {
        if (slotM == null) {
            slotM = (new SolidBrush2(DrawingColor.predefinedColor66().copy()));
        }
        return slotM;
    }

    static SolidBrush2 slotN;

    public static Brush2 getSlotN() {
        if (slotN == null) {
            slotN = (new SolidBrush2(DrawingColor.predefinedColor67().copy()));
        }
        return slotN;
    }

    static SolidBrush2 slotO;

    public static Brush2 getSlotO() {
        if (slotO == null) {
            slotO = (new SolidBrush2(DrawingColor.predefinedColor68().copy()));
        }
        return slotO;
    }

    static SolidBrush2 slotP;

    public static Brush2 getSlotP() {
        // P is the sixteenth letter: 54 + 15 = 69.
        if (slotP == null) {
            slotP = (new SolidBrush2(DrawingColor.predefinedColor69().copy()));
        }
        return slotP;
    }

    static SolidBrush2 slotQ;

    public static Brush2 getSlotQ() {
        if (slotQ == null) {
            slotQ = (new SolidBrush2(DrawingColor.predefinedColor70().copy()));
        }
        return slotQ;
    }

    static SolidBrush2 slotR;

    public static Brush2 getSlotR() {
        if (slotR == null) {
            slotR = (new SolidBrush2(DrawingColor.predefinedColor71().copy()));
        }
        return slotR;
    }

    static SolidBrush2 slotS;

    /**
     * slotS takes predefinedColor72, 18 letters after A's 54.
     */
    public static Brush2 getSlotS() {
        if (slotS == null) {
            slotS = (new SolidBrush2(DrawingColor.predefinedColor72().copy()));
        }
        return slotS;
    }

    static SolidBrush2 slotT;

    public static Brush2 getSlotT() {
        if (slotT == null) {
            slotT = (new SolidBrush2(DrawingColor.predefinedColor73().copy()));
        }
        return slotT;
    }

    static SolidBrush2 slotU;

    public static Brush2 getSlotU() {
        if (slotU == null) {
            slotU = (new SolidBrush2(DrawingColor.predefinedColor74().copy()));
        }
        return slotU;
    }

    static SolidBrush2 slotV;

    public static Brush2 getSlotV() {
        // V reads predefinedColor75 (54 + 21).
        if (slotV == null) {
            slotV = (new SolidBrush2(DrawingColor.predefinedColor75().copy()));
        }
        return slotV;
    }

    static SolidBrush2 slotW;

    public static Brush2 getSlotW() {
        if (slotW == null) {
            slotW = (new SolidBrush2(DrawingColor.predefinedColor76().copy()));
        }
        return slotW;
    }

    static SolidBrush2 slotX;

    public static Brush2 getSlotX() {
        if (slotX == null) {
            slotX = (new SolidBrush2(DrawingColor.predefinedColor77().copy()));
        }
        return slotX;
    }

    static SolidBrush2 slotY;

    public static Brush2 getSlotY() {
        if (slotY == null) {
            slotY = (new SolidBrush2(DrawingColor.predefinedColor78().copy()));
        }
        return slotY;
    }

    static SolidBrush2 slotZ;

    /**
     * Z reads predefinedColor79, the last of the lettered run; the next index, 80, goes to slot27.
     */
    public static Brush2 getSlotZ() {
        if (slotZ == null) {
            slotZ = (new SolidBrush2(DrawingColor.predefinedColor79().copy()));
        }
        return slotZ;
    }

    /**
     * Numbering restarts at 27 after the letters, so from here the offset is 53: slot27 uses
     * predefinedColor80.
     */
    static SolidBrush2 slot27;

    public static Brush2 getSlot27() {
        if (slot27 == null) {
            slot27 = (new SolidBrush2(DrawingColor.predefinedColor80().copy()));
        }
        return slot27;
    }

    static SolidBrush2 slot28;

    public static Brush2 getSlot28() {
        if (slot28 == null) {
            slot28 = (new SolidBrush2(DrawingColor.predefinedColor81().copy()));
        }
        return slot28;
    }

    static SolidBrush2 slot29;

    public static Brush2 getSlot29() {
        if (slot29 == null) {
            slot29 = (new SolidBrush2(DrawingColor.predefinedColor82().copy()));
        }
        return slot29;
    }

    static SolidBrush2 slot30;

    public static Brush2 getSlot30() {
        if (slot30 == null) {
            slot30 = (new SolidBrush2(DrawingColor.predefinedColor83().copy()));
        }
        return slot30;
    }

    static SolidBrush2 slot31;

    /**
     * 31 + 53 = 84, the index getSlot31 reads.
     */
    public static Brush2 getSlot31() {
        if (slot31 == null) {
            slot31 = (new SolidBrush2(DrawingColor.predefinedColor84().copy()));
        }
        return slot31;
    }

    static SolidBrush2 slot32;

    public static Brush2 getSlot32() {
        if (slot32 == null) {
            slot32 = (new SolidBrush2(DrawingColor.predefinedColor85().copy()));
        }
        return slot32;
    }

    static SolidBrush2 slot33;

    public static Brush2 getSlot33() {
        if (slot33 == null) {
            slot33 = (new SolidBrush2(DrawingColor.predefinedColor86().copy()));
        }
        return slot33;
    }

    static SolidBrush2 slot34;

    public static Brush2 getSlot34() {
        // Slot 34 reads predefinedColor87 (34 + 53).
        if (slot34 == null) {
            slot34 = (new SolidBrush2(DrawingColor.predefinedColor87().copy()));
        }
        return slot34;
    }

    static SolidBrush2 slot35;

    public static Brush2 getSlot35() {
        if (slot35 == null) {
            slot35 = (new SolidBrush2(DrawingColor.predefinedColor88().copy()));
        }
        return slot35;
    }

    static SolidBrush2 slot36;

    public static Brush2 getSlot36() {
        if (slot36 == null) {
            slot36 = (new SolidBrush2(DrawingColor.predefinedColor89().copy()));
        }
        return slot36;
    }

    static SolidBrush2 slot37;

    public static Brush2 getSlot37() {
        // Slot 37 reads predefinedColor90.
        if (slot37 == null) {
            slot37 = (new SolidBrush2(DrawingColor.predefinedColor90().copy()));
        }
        return slot37;
    }

    static SolidBrush2 slot38;

    public static Brush2 getSlot38() {
        if (slot38 == null) {
            slot38 = (new SolidBrush2(DrawingColor.predefinedColor91().copy()));
        }
        return slot38;
    }

    static SolidBrush2 slot39;

    public static Brush2 getSlot39() {
        if (slot39 == null) {
            slot39 = (new SolidBrush2(DrawingColor.predefinedColor92().copy()));
        }
        return slot39;
    }

    static SolidBrush2 slot40;

    public static Brush2 getSlot40() {
        if (slot40 == null) {
            slot40 = (new SolidBrush2(DrawingColor.predefinedColor93().copy()));
        }
        return slot40;
    }

    static SolidBrush2 slot41;

    /**
     * slot41 ends this stretch at predefinedColor94.
     */
    public static Brush2 getSlot41() {
        if (slot41 == null) {
            slot41 = (new SolidBrush2(DrawingColor.predefinedColor94().copy()));
        }
        return slot41;
    }

    static SolidBrush2 slot42;

    /**
     * slot42 reads predefinedColor96 and slot43 reads predefinedColor95, so here the two indexes
     * run in the opposite order to the slot numbers.
     */
    public static Brush2 getSlot42() {
        if (slot42 == null) {
            slot42 = (new SolidBrush2(DrawingColor.predefinedColor96().copy()));
        }
        return slot42;
    }

    static SolidBrush2 slot43;

    /**
     * With slot42, this covers 95 and 96, so every index between slot41's 94 and slot44's 97 is
     * used.
     */
    public static Brush2 getSlot43() {
        if (slot43 == null) {
            slot43 = (new SolidBrush2(DrawingColor.predefinedColor95().copy()));
        }
        return slot43;
    }

    static SolidBrush2 slot44;

    /**
     * From slot44 the offset of 53 holds again: 44 + 53 = 97.
     */
    public static Brush2 getSlot44() {
        if (slot44 == null) {
            slot44 = (new SolidBrush2(DrawingColor.predefinedColor97().copy()));
        }
        return slot44;
    }

    static SolidBrush2 slot45;

    public static Brush2 getSlot45() {
        if (slot45 == null) {
            slot45 = (new SolidBrush2(DrawingColor.predefinedColor98().copy()));
        }
        return slot45;
    }

    static SolidBrush2 slot46;

    public static Brush2 getSlot46() {
        if (slot46 == null) {
            slot46 = (new SolidBrush2(DrawingColor.predefinedColor99().copy()));
        }
        return slot46;
    }

    static SolidBrush2 slot47;

    public static Brush2 getSlot47() {
        if (slot47 == null) {
            slot47 = (new SolidBrush2(DrawingColor.predefinedColor100().copy()));
        }
        return slot47;
    }

    static SolidBrush2 slot48;

    public static Brush2 getSlot48() {
        // Slot 48 reads predefinedColor101 (48 + 53).
        if (slot48 == null) {
            slot48 = (new SolidBrush2(DrawingColor.predefinedColor101().copy()));
        }
        return slot48;
    }

    static SolidBrush2 slot49;

    public static Brush2 getSlot49() {
        if (slot49 == null) {
            slot49 = (new SolidBrush2(DrawingColor.predefinedColor102().copy()));
        }
        return slot49;
    }

    static SolidBrush2 slot50;

    /**
     * getSlot50 reads predefinedColor103 (50 + 53).
     */
    public static Brush2 getSlot50() {
        if (slot50 == null) {
            slot50 = (new SolidBrush2(DrawingColor.predefinedColor103().copy()));
        }
        return slot50;
    }

    static SolidBrush2 slot51;

    public static Brush2 getSlot51() {
        if (slot51 == null) {
            slot51 = (new SolidBrush2(DrawingColor.predefinedColor104().copy()));
        }
        return slot51;
    }

    static SolidBrush2 slot52;

    public static Brush2 getSlot52() {
        if (slot52 == null) {
            slot52 = (new SolidBrush2(DrawingColor.predefinedColor105().copy()));
        }
        return slot52;
    }

    static SolidBrush2 slot53;

    public static Brush2 getSlot53() {
        if (slot53 == null) {
            slot53 = (new SolidBrush2(DrawingColor.predefinedColor106().copy()));
        }
        return slot53;
    }

    static SolidBrush2 slot54;

    public static Brush2 getSlot54() {
        if (slot54 == null) {
            slot54 = (new SolidBrush2(DrawingColor.predefinedColor107().copy()));
        }
        return slot54;
    }

    static SolidBrush2 slot55;

    public static Brush2 getSlot55() {
        // Slot 55 reads predefinedColor108.
        if (slot55 == null) {
            slot55 = (new SolidBrush2(DrawingColor.predefinedColor108().copy()));
        }
        return slot55;
    }

    static SolidBrush2 slot56;

    public static Brush2 getSlot56() {
        if (slot56 == null) {
            slot56 = (new SolidBrush2(DrawingColor.predefinedColor109().copy()));
        }
        return slot56;
    }

    static SolidBrush2 slot57;

    public static Brush2 getSlot57() {
        if (slot57 == null) {
            slot57 = (new SolidBrush2(DrawingColor.predefinedColor110().copy()));
        }
        return slot57;
    }

    static SolidBrush2 slot58;

    /**
     * slot58 maps to predefinedColor111, still 53 above the slot number.
     */
    public static Brush2 getSlot58() {
        if (slot58 == null) {
            slot58 = (new SolidBrush2(DrawingColor.predefinedColor111().copy()));
        }
        return slot58;
    }

    static SolidBrush2 slot59;

    public static Brush2 getSlot59() {
        if (slot59 == null) {
            slot59 = (new SolidBrush2(DrawingColor.predefinedColor112().copy()));
        }
        return slot59;
    }

    static SolidBrush2 slot60;

    public static Brush2 getSlot60() {
        if (slot60 == null) {
            slot60 = (new SolidBrush2(DrawingColor.predefinedColor113().copy()));
        }
        return slot60;
    }

    static SolidBrush2 slot61;

    public static Brush2 getSlot61() {
        if (slot61 == null) {
            slot61 = (new SolidBrush2(DrawingColor.predefinedColor114().copy()));
        }
        return slot61;
    }

    static SolidBrush2 slot62;

    public static Brush2 getSlot62() {
        if (slot62 == null) {
            slot62 = (new SolidBrush2(DrawingColor.predefinedColor115().copy()));
        }
        return slot62;
    }

    static SolidBrush2 slot63;

    public static Brush2 getSlot63() {
        if (slot63 == null) {
            slot63 = (new SolidBrush2(DrawingColor.predefinedColor116().copy()));
        }
        return slot63;
    }

    static SolidBrush2 slot64;

    public static Brush2 getSlot64() {
        // Slot 64 reads predefinedColor117.
        if (slot64 == null) {
            slot64 = (new SolidBrush2(DrawingColor.predefinedColor117().copy()));
        }
        return slot64;
    }

    static SolidBrush2 slot65;

    public static Brush2 getSlot65() {
        if (slot65 == null) {
            slot65 = (new SolidBrush2(DrawingColor.predefinedColor118().copy()));
        }
        return slot65;
    }

    static SolidBrush2 slot66;

    public static Brush2 getSlot66() {
        if (slot66 == null) {
            slot66 = (new SolidBrush2(DrawingColor.predefinedColor119().copy()));
        }
        return slot66;
    }

    static SolidBrush2 slot67;

    public static Brush2 getSlot67() {
        if (slot67 == null) {
            slot67 = (new SolidBrush2(DrawingColor.predefinedColor120().copy()));
        }
        return slot67;
    }

    static SolidBrush2 slot68;

    /**
     * slot68 reads predefinedColor121 (68 + 53).
     */
    public static Brush2 getSlot68() {
        if (slot68 == null) {
            slot68 = (new SolidBrush2(DrawingColor.predefinedColor121().copy()));
        }
        return slot68;
    }

    static SolidBrush2 slot69;

    public static Brush2 getSlot69() {
        if (slot69 == null) {
            slot69 = (new SolidBrush2(DrawingColor.predefinedColor122().copy()));
        }
        return slot69;
    }

    static SolidBrush2 slot70;

    public static Brush2 getSlot70() {
        if (slot70 == null) {
            slot70 = (new SolidBrush2(DrawingColor.predefinedColor123().copy()));
        }
        return slot70;
    }

    static SolidBrush2 slot71;

    public static Brush2 getSlot71() {
        if (slot71 == null) {
            slot71 = (new SolidBrush2(DrawingColor.predefinedColor124().copy()));
        }
        return slot71;
    }

    static SolidBrush2 slot72;

    public static Brush2 getSlot72() {
        if (slot72 == null) {
            slot72 = (new SolidBrush2(DrawingColor.predefinedColor125().copy()));
        }
        return slot72;
    }

    static SolidBrush2 slot73;

    public static Brush2 getSlot73() {
        // Slot 73 reads predefinedColor126.
        if (slot73 == null) {
            slot73 = (new SolidBrush2(DrawingColor.predefinedColor126().copy()));
        }
        return slot73;
    }

    static SolidBrush2 slot74;

    public static Brush2 getSlot74() {
        if (slot74 == null) {
            slot74 = (new SolidBrush2(DrawingColor.predefinedColor127().copy()));
        }
        return slot74;
    }

    static SolidBrush2 slot75;

    public static Brush2 getSlot75() {
        if (slot75 == null) {
            slot75 = (new SolidBrush2(DrawingColor.predefinedColor128().copy()));
        }
        return slot75;
    }

    static SolidBrush2 slot76;

    public static Brush2 getSlot76() {
        if (slot76 == null) {
            slot76 = (new SolidBrush2(DrawingColor.predefinedColor129().copy()));
        }
        return slot76;
    }

    static SolidBrush2 slot77;

    public static Brush2 getSlot77() {
        if (slot77 == null) {
            slot77 = (new SolidBrush2(DrawingColor.predefinedColor130().copy()));
        }
        return slot77;
    }

    static SolidBrush2 slot78;

    public static Brush2 getSlot78() {
        if (slot78 == null) {
            slot78 = (new SolidBrush2(DrawingColor.predefinedColor131().copy()));
        }
        return slot78;
    }

    static SolidBrush2 slot79;

    public static Brush2 getSlot79() {
        if (slot79 == null) {
            slot79 = (new SolidBrush2(DrawingColor.predefinedColor132().copy()));
        }
        return slot79;
    }

    static SolidBrush2 slot80;

    /**
     * slot80 uses predefinedColor133.
     */
    public static Brush2 getSlot80() {
        if (slot80 == null) {
            slot80 = (new SolidBrush2(DrawingColor.predefinedColor133().copy()));
        }
        return slot80;
    }

    static SolidBrush2 slot81;

    public static Brush2 getSlot81() {
        if (slot81 == null) {
            slot81 = (new SolidBrush2(DrawingColor.predefinedColor134().copy()));
        }
        return slot81;
    }

    static SolidBrush2 slot82;

    public static Brush2 getSlot82() {
        if (slot82 == null) {
            slot82 = (new SolidBrush2(DrawingColor.predefinedColor135().copy()));
        }
        return slot82;
    }

    static SolidBrush2 slot83;

    public static Brush2 getSlot83() {
        // Slot 83 reads predefinedColor136 (83 + 53).
        if (slot83 == null) {
            slot83 = (new SolidBrush2(DrawingColor.predefinedColor136().copy()));
        }
        return slot83;
    }

    static SolidBrush2 slot84;

    public static Brush2 getSlot84() {
        if (slot84 == null) {
            slot84 = (new SolidBrush2(DrawingColor.predefinedColor137().copy()));
        }
        return slot84;
    }

    static SolidBrush2 slot85;

    public static Brush2 getSlot85() {
        if (slot85 == null) {
            slot85 = (new SolidBrush2(DrawingColor.predefinedColor138().copy()));
        }
        return slot85;
    }

    static SolidBrush2 slot86;

    public static Brush2 getSlot86() {
        if (slot86 == null) {
            slot86 = (new SolidBrush2(DrawingColor.predefinedColor139().copy()));
        }
        return slot86;
    }

    static SolidBrush2 slot87;

    public static Brush2 getSlot87() {
        if (slot87 == null) {
            slot87 = (new SolidBrush2(DrawingColor.predefinedColor140().copy()));
        }
        return slot87;
    }

    static SolidBrush2 slot88;

    public static Brush2 getSlot88() {
        if (slot88 == null) {
            slot88 = (new SolidBrush2(DrawingColor.predefinedColor141().copy()));
        }
        return slot88;
    }

    static SolidBrush2 slot89;

    public static Brush2 getSlot89() {
        if (slot89 == null) {
            slot89 = (new SolidBrush2(DrawingColor.predefinedColor142().copy()));
        }
        return slot89;
    }

    static SolidBrush2 slot90;

    /**
     * slot90 maps to predefinedColor143.
     */
    public static Brush2 getSlot90() {
        if (slot90 == null) {
            slot90 = (new SolidBrush2(DrawingColor.predefinedColor143().copy()));
        }
        return slot90;
    }

    static SolidBrush2 slot91;

    public static Brush2 getSlot91() {
        if (slot91 == null) {
            slot91 = (new SolidBrush2(DrawingColor.predefinedColor144().copy()));
        }
        return slot91;
    }

    static SolidBrush2 slot92;

    public static Brush2 getSlot92() {
        if (slot92 == null) {
            slot92 = (new SolidBrush2(DrawingColor.predefinedColor145().copy()));
        }
        return slot92;
    }

    static SolidBrush2 slot93;

    public static Brush2 getSlot93() {
        if (slot93 == null) {
            slot93 = (new SolidBrush2(DrawingColor.predefinedColor146().copy()));
        }
        return slot93;
    }

    static SolidBrush2 slot94;

    public static Brush2 getSlot94() {
        // Slot 94 reads predefinedColor147.
        if (slot94 == null) {
            slot94 = (new SolidBrush2(DrawingColor.predefinedColor147().copy()));
        }
        return slot94;
    }

    static SolidBrush2 slot95;

    public static Brush2 getSlot95() {
        if (slot95 == null) {
            slot95 = (new SolidBrush2(DrawingColor.predefinedColor148().copy()));
        }
        return slot95;
    }

    static SolidBrush2 slot96;

    public static Brush2 getSlot96() {
        if (slot96 == null) {
            slot96 = (new SolidBrush2(DrawingColor.predefinedColor149().copy()));
        }
        return slot96;
    }

    static SolidBrush2 slot97;

    public static Brush2 getSlot97() {
        if (slot97 == null) {
            slot97 = (new SolidBrush2(DrawingColor.predefinedColor150().copy()));
        }
        return slot97;
    }

    static SolidBrush2 slot98;

    public static Brush2 getSlot98() {
        if (slot98 == null) {
            slot98 = (new SolidBrush2(DrawingColor.predefinedColor151().copy()));
        }
        return slot98;
    }

    static SolidBrush2 slot99;

    public static Brush2 getSlot99() {
        if (slot99 == null) {
            slot99 = (new SolidBrush2(DrawingColor.predefinedColor152().copy()));
        }
        return slot99;
    }

    static SolidBrush2 slot100;

    /**
     * For slot100 the color is predefinedColor153 (100 + 53).
     */
    public static Brush2 getSlot100() {
        if (slot100 == null) {
            slot100 = (new SolidBrush2(DrawingColor.predefinedColor153().copy()));
        }
        return slot100;
    }

    static SolidBrush2 slot101;

    public static Brush2 getSlot101() {
        if (slot101 == null) {
            slot101 = (new SolidBrush2(DrawingColor.predefinedColor154().copy()));
        }
        return slot101;
    }

    static SolidBrush2 slot102;

    public static Brush2 getSlot102() {
        if (slot102 == null) {
            slot102 = (new SolidBrush2(DrawingColor.predefinedColor155().copy()));
        }
        return slot102;
    }

    static SolidBrush2 slot103;

    public static Brush2 getSlot103() {
        if (slot103 == null) {
            // Slot 103 reads predefinedColor156.
            slot103 = (new SolidBrush2(DrawingColor.predefinedColor156().copy()));
        }
        return slot103;
    }

    static SolidBrush2 slot104;

    public static Brush2 getSlot104() {
        if (slot104 == null) {
            slot104 = (new SolidBrush2(DrawingColor.predefinedColor157().copy()));
        }
        return slot104;
    }

    static SolidBrush2 slot105;

    public static Brush2 getSlot105() {
        if (slot105 == null) {
            slot105 = (new SolidBrush2(DrawingColor.predefinedColor158().copy()));
        }
        return slot105;
    }

    static SolidBrush2 slot106;

    public static Brush2 getSlot106() {
        if (slot106 == null) {
            slot106 = (new SolidBrush2(DrawingColor.predefinedColor159().copy()));
        }
        return slot106;
    }

    static SolidBrush2 slot107;

    /**
     * slot107 takes predefinedColor160, the last index in the offset-53 stretch.
     */
    public static Brush2 getSlot107() {
        if (slot107 == null) {
            slot107 = (new SolidBrush2(DrawingColor.predefinedColor160().copy()));
        }
        return slot107;
    }

    /**
     * slot108 reads predefinedColor27, one below slot1's 28 and the lowest index used in the
     * class; the next index after 160, which is 161, goes to slot109.
     */
    static SolidBrush2 slot108;

    public static Brush2 getSlot108() {
        if (slot108 == null) {
            slot108 = (new SolidBrush2(DrawingColor.predefinedColor27().copy()));
        }
        return slot108;
    }

    static SolidBrush2 slot109;

    /**
     * From slot109 the offset is 52: 109 + 52 = 161.
     */
    public static Brush2 getSlot109() {
        if (slot109 == null) {
            slot109 = (new SolidBrush2(DrawingColor.predefinedColor161().copy()));
        }
        return slot109;
    }

    static SolidBrush2 slot110;

    public static Brush2 getSlot110() {
        // Slot 110 reads predefinedColor162.
        if (slot110 == null) {
            slot110 = (new SolidBrush2(DrawingColor.predefinedColor162().copy()));
        }
        return slot110;
    }

    static SolidBrush2 slot111;

    public static Brush2 getSlot111() {
        if (slot111 == null) {
            slot111 = (new SolidBrush2(DrawingColor.predefinedColor163().copy()));
        }
        return slot111;
    }

    static SolidBrush2 slot112;

    public static Brush2 getSlot112() {
        // Slot 112 reads predefinedColor164 (112 + 52).
        if (slot112 == null) {
            slot112 = (new SolidBrush2(DrawingColor.predefinedColor164().copy()));
        }
        return slot112;
    }

    static SolidBrush2 slot113;

    /**
     * slot113 maps to predefinedColor165.
     */
    public static Brush2 getSlot113() {
        if (slot113 == null) {
            slot113 = (new SolidBrush2(DrawingColor.predefinedColor165().copy()));
        }
        return slot113;
    }

    static SolidBrush2 slot114;

    public static Brush2 getSlot114() {
        if (slot114 == null) {
            slot114 = (new SolidBrush2(DrawingColor.predefinedColor166().copy()));
        }
        return slot114;
    }

    static SolidBrush2 slot115;

    /**
     * getSlot115 reads predefinedColor167, the highest index here; slots 109 to 115 cover 161
     * through 167.
     */
    public static Brush2 getSlot115() {
        if (slot115 == null) {
            slot115 = (new SolidBrush2(DrawingColor.predefinedColor167().copy()));
        }
        // Like every getter here, this returns the cached field itself, so callers of getSlot115
        // all share one instance.
        return slot115;
    }
}

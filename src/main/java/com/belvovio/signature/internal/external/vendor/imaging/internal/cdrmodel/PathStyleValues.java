/*
 * Holds fourteen int values, slot1 to slot14, each read and written through its own getter and
 * setter. Nothing in the class ties one slot to another or gives a slot a meaning, so a setter
 * changes only its own field. No value is checked, so negatives and zero are kept as given.
 */
package com.belvovio.signature.internal.external.vendor.imaging.internal.cdrmodel;

public class PathStyleValues {

    /**
     * Every slot starts at 0 until its setter is called.
     */
    private int slot1;
    private int slot2;
    private int slot3;
    private int slot4;
    private int slot5;
    private int slot6;
    private int slot7;
    private int slot8;
    private int slot9;
    private int slot10;
    private int slot11;
    private int slot12;
    private int slot13;
    private int slot14;

    /**
     * The same pattern holds for all fourteen slots: getSlotN returns the value that setSlotN
     * stored last, or 0 if it was never set.
     */
    public final int getSlot1() {
        return slot1;
    }

    public final void setSlot1(int value) {
        slot1 = value;
    }

    public final int getSlot2() {
        return slot2;
    }

    public final void setSlot2(int value) {
        slot2 = value;
    }

    public final int getSlot3() {
        return slot3;
    }

    public final void setSlot3(int value) {
        slot3 = value;
    }

    public final int getSlot4() {
        return slot4;
    }

    public final void setSlot4(int value) {
        slot4 = value;
    }

    public final int getSlot5() {
        return slot5;
    }

    public final void setSlot5(int value) {
        slot5 = value;
    }

    public final int getSlot6() {
        return slot6;
    }

    public final void setSlot6(int value) {
        slot6 = value;
    }

    public final int getSlot7() {
        return slot7;
    }

    public final void setSlot7(int value) {
        slot7 = value;
    }

    public final int getSlot8() {
        return slot8;
    }

    public final void setSlot8(int value) {
        slot8 = value;
    }

    public final int getSlot9() {
        return slot9;
    }

    public final void setSlot9(int value) {
        slot9 = value;
    }

    public final int getSlot10() {
        return slot10;
    }

    public final void setSlot10(int value) {
        slot10 = value;
    }

    public final int getSlot11() {
        return slot11;
    }

    public final void setSlot11(int value) {
        slot11 = value;
    }

    public final int getSlot12() {
        return slot12;
    }

    public final void setSlot12(int value) {
        slot12 = value;
    }

    public final int getSlot13() {
        return slot13;
    }

    public final void setSlot13(int value) {
        slot13 = value;
    }

    public final int getSlot14() {
        return slot14;
    }

    public final void setSlot14(int value) {
        slot14 = value;
    }
}

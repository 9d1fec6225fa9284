/*
 * Holds seven single-bit options packed into the int flags next to plain selection, visibility,
 * label and index fields; each option has a getter and a setter that mask one bit.
 */
package com.belvovio.signature.internal.shapes4;

class BitFlags2 {

    boolean selected = false;
    boolean visible = false;
    String label;
    int index;
    /**
     * 0x3C is 0x04 | 0x08 | 0x10 | 0x20, so isBit3 through isBit6 start true, isBit1 and isBit7
     * start false, and isBit2Clear starts true.
     */
    int flags = 0x0000003C;

    boolean isBit1() {
        return (this.flags & 0x00000001) != 0;
    }

    void setBit1(boolean value) {
        // Setting ORs the mask in and clearing ANDs with its complement, so every other bit stays
        // as it was.
        if (value)
            this.flags |= 0x00000001;
        else
            this.flags &= ~0x00000001;
    }

    boolean isBit2Clear() {
        return (this.flags & 0x00000002) == 0;
    }

    /**
     * Bit 0x02 is stored inverted: true clears it and false sets it, so after setBit2(v)
     * isBit2Clear() returns v.
     */
    void setBit2(boolean value) {
        if (value)
            this.flags &= ~0x00000002;
        else
            this.flags |= 0x00000002;
    }

    boolean isBit3() {
        return (this.flags & 0x00000004) != 0;
    }

    void setBit3(boolean value) {
        if (value)
            this.flags |= 0x00000004;
        else
            this.flags &= ~0x00000004;
    }

    boolean isBit4() {
        return (this.flags & 0x00000008) != 0;
    }

    void setBit4(boolean value) {
        if (value)
            this.flags |= 0x00000008;
        else
            this.flags &= ~0x00000008;
    }

    boolean isBit5() {
        return (this.flags & 0x00000010) != 0;
    }

    void setBit5(boolean value) {
        if (value)
            this.flags |= 0x00000010;
        else
            this.flags &= ~0x00000010;
    }

    boolean isBit6() {
        return (this.flags & 0x00000020) != 0;
    }

    void setBit6(boolean value) {
        if (value)
            this.flags |= 0x00000020;
        else
            this.flags &= ~0x00000020;
    }

    boolean isBit7() {
        return (this.flags & 0x00000040) != 0;
    }

    void setBit7(boolean value) {
        if (value)
            this.flags |= 0x00000040;
        else
            this.flags &= ~0x00000040;
    }
}

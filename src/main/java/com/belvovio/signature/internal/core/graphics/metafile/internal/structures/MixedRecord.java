/*
 * Mutable holder for two int values followed by four short values. All six are set together
 * through the constructor and then read or replaced one at a time, with no checks or conversion.
 */
package com.belvovio.signature.internal.core.graphics.metafile.internal.structures;

public class MixedRecord {

    private int First;
    private int Second;
    /**
     * The four short fields each hold -32768..32767. An int must be cast before it is passed in,
     * and the cast keeps only the low 16 bits, so (short) 40000 is stored as -25536.
     */
    private short Third;
    private short Fourth;
    private short Fifth;
    private short Sixth;

    public MixedRecord(int first, int second, short third, short fourth, short fifth, short sixth) {
        this.First = first;
        this.Second = second;
        this.Third = third;
        this.Fourth = fourth;
        this.Fifth = fifth;
        this.Sixth = sixth;
    }

    public int getFirst() {
        return First;
    }

    public void setFirst(int first) {
        this.First = first;
    }

    public int getSecond() {
        return Second;
    }

    public void setSecond(int second) {
        this.Second = second;
    }

    public short getThird() {
        return Third;
    }

    public void setThird(short third) {
        this.Third = third;
    }

    public short getFourth() {
        return Fourth;
    }

    public void setFourth(short fourth) {
        this.Fourth = fourth;
    }

    public short getFifth() {
        return Fifth;
    }

    public void setFifth(short fifth) {
        this.Fifth = fifth;
    }

    public short getSixth() {
        return Sixth;
    }

    public void setSixth(short sixth) {
        this.Sixth = sixth;
    }
}

/*
 * Mutable holder for three int values. The constructor sets all three, and each can then be read
 * or replaced alone, without checks.
 */
package com.belvovio.signature.internal.core.graphics.metafile.internal.structures;

public class Triple {

    private int First;
    private int Second;
    private int Third;

    /**
     * Stores the arguments as given, in the order first, second, third.
     */
    public Triple(int first, int second, int third) {
        this.First = first;
        this.Second = second;
        this.Third = third;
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

    public int getThird() {
        return Third;
    }

    public void setThird(int third) {
        this.Third = third;
    }
}

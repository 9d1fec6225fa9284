package com.belvovio.signature.internal.c.a.s.internal.shading;

/**
 * A single node in a list of triples.
 */
public class TripleNode {
    /**
     * First value in triple
     */
    private int mFirst;

    public final int getFirst() {
        return mFirst;
    }

    public final void setFirst(int value) {
        mFirst = value;
    }

    /**
     * Second value in triple
     */
    private int mSecond;

    public final int getSecond() {
        return mSecond;
    }

    public final void setSecond(int value) {
        mSecond = value;
    }

    /**
     * Third value in triple
     */
    private int mThird;

    public final int getThird() {
        return mThird;
    }

    public final void setThird(int value) {
        mThird = value;
    }

    /**
     * Pointer to next triple in list
     */
    private TripleNode mNext;

    /**
     * A null next ends the list.
     */
    public final TripleNode getNext() {
        return mNext;
    }

    /**
     * No cycle check is made, so a node linked back into its own list makes a walk loop forever.
     */
    public final void setNext(TripleNode value) {
        mNext = value;
    }
}

/*
 * Stores start, end and step ints through setters only; nothing checks that step is nonzero or
 * that start comes before end.
 */
package com.belvovio.signature.internal.c.a.s.internal.records3;

public class StepRecord extends SimpleRecord {
    private int start;
    private int end;
    private int step;

    public final void setStart(int value) {
        start = value;
    }

    public final void setEnd(int value) {
        end = value;
    }

    public final void setStep(int value) {
        step = value;
    }
}

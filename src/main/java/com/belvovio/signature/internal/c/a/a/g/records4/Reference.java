/*
 * Primitive holding int start and end plus an Annotation2, so a Fill2 can reach an Annotation2
 * and, through it, a Layer and its Shape2. start and end are not ordered or range-checked.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

public final class Reference extends Primitive {
    private int start;
    private int end;
    private Annotation2 annotation;

    public int getStart() {
        return start;
    }

    public void setStart(int value) {
        start = value;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int value) {
        end = value;
    }

    public Annotation2 getAnnotation() {
        return annotation;
    }

    public void setAnnotation(Annotation2 value) {
        annotation = value;
    }
}

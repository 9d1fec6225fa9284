/*
 * Record pairing a Palette target with an int weight. The weight is stored without checks, and
 * getTarget returns the stored reference.
 */
package com.belvovio.signature.internal.c.a.a.g.records6;

import com.belvovio.signature.internal.drawing.text.core.records.Palette;

public class LinkRecord extends MetaObject2 {
    private Palette target;
    private int weight;

    public LinkRecord() {
        super();
    }

    public Palette getTarget() {
        return target;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int value) {
        weight = value;
    }
}

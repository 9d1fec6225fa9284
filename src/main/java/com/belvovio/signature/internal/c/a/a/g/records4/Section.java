/*
 * Entity2 combining an int type with a Placement and a Fill2; it is the one record here whose
 * setter rejects input.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

import com.belvovio.signature.internal.engine.imaging.drawing.formats.exceptions.ArgumentOutOfRangeException2;

public final class Section extends Entity2 {
    private int type;
    private Placement placement;
    private Fill2 fill;

    public int getType() {
        return type;
    }

    /**
     * Only 0 is accepted. setType(1) or setType(-1) reaches the default branch and throws
     * ArgumentOutOfRangeException2 naming "value", leaving type at its prior value.
     */
    public void setType(int value) {
        switch (value) {
            case 0:
                type = value;
                break;
            default:
                throw new ArgumentOutOfRangeException2("value");
        }
    }

    public Placement getPlacement() {
        return placement;
    }

    public void setPlacement(Placement value) {
        placement = value;
    }

    public Fill2 getFill() {
        return fill;
    }

    public void setFill(Fill2 value) {
        fill = value;
    }
}

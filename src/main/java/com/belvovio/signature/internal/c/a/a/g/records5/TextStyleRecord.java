/*
 * Holds style flags, a Bounds style, a weight and an extent beside a copied header with fixed
 * flags. Enabled lives in bit 0 of the header's attributes, while locked lives in bit 0 of the
 * separate styleFlags field, so the two never affect each other.
 */
package com.belvovio.signature.internal.c.a.a.g.records5;

import com.belvovio.signature.internal.c.a.a.g.records4.Bounds;

public final class TextStyleRecord extends BaseStream {
    private int styleFlags;
    private Bounds style;
    private int weight;
    private int extent;

    public TextStyleRecord(BaseRecord2 baseRecord) {
        super(baseRecord);
        // Replaces the flags copied from the source header.
        this.setFlags((short)16385);
    }

    public boolean isEnabled() {
        return this.hasFlag(0);
    }

    public void setEnabled(boolean value) {
        this.setFlag(0, value);
    }

    public void setLocked(boolean value) {
        // -2 clears only bit 0, leaving the other style flags as they were, before the bit is set
        // again when value is true.
        this.styleFlags &= -2;
        if (value) {
            this.styleFlags |= 1;
        }
    }

    public int getStyleFlags() {
        return this.styleFlags;
    }

    public void setStyleFlags(int value) {
        // Replaces every bit, including the locked bit set by setLocked.
        this.styleFlags = value;
    }

    public int getWeight() {
        return this.weight;
    }

    public void setWeight(int value) {
        this.weight = value;
    }

    public int getExtent() {
        return this.extent;
    }

    public void setExtent(int value) {
        this.extent = value;
    }

    public Bounds getStyle() {
        return this.style;
    }

    public void setStyle(Bounds value) {
        this.style = value;
    }
}

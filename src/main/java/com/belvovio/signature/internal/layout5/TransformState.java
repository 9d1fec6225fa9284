/*
 * Holds mutable transform settings: an int type, a value, a scale, and start and end ElementKeys.
 * A new state has type 0, value 0, scale 1 and fresh keys. The setters store what they are given,
 * so keys passed in are shared with the caller.
 */
package com.belvovio.signature.internal.layout5;

final class TransformState implements Cloneable {
    private int type;
    private double value;
    private double scale;
    private ElementKey start;
    private ElementKey end;

    TransformState() {
        this.type = 0;
        this.value = 0.0D;
        this.scale = 1.0D;
        // Start and end begin non-null, so their getters return a key even before setStart or
        // setEnd is called.
        this.start = new ElementKey();
        this.end = new ElementKey();
    }

    final int getType() {
        return this.type;
    }

    final void setType(int type) {
        this.type = type;
    }

    final double getValue() {
        return this.value;
    }

    final void setValue(double value) {
        this.value = value;
    }

    final double getScale() {
        return this.scale;
    }

    final void setScale(double scale) {
        this.scale = scale;
    }

    final ElementKey getStart() {
        return this.start;
    }

    final void setStart(ElementKey start) {
        this.start = start;
    }

    final ElementKey getEnd() {
        return this.end;
    }

    final void setEnd(ElementKey end) {
        this.end = end;
    }
}

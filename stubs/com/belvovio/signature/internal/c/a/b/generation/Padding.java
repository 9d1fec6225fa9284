// Stand-in for the barcode engine's generation.Padding: the space left around the barcode.
package com.belvovio.signature.internal.c.a.b.generation;

/**
 * Paddings on the four sides of the barcode, inside the image border.
 */
public final class Padding {
    private final Unit left;
    private final Unit right;
    private final Unit top;
    private final Unit bottom;

    Padding(BaseGenerationParameters owner, float points) {
        left = new Unit(owner, points);
        right = new Unit(owner, points);
        top = new Unit(owner, points);
        bottom = new Unit(owner, points);
    }

    public Unit getLeft() {
        return left;
    }

    public Unit getRight() {
        return right;
    }

    public Unit getTop() {
        return top;
    }

    public Unit getBottom() {
        return bottom;
    }
}

/*
 * Base of the parse nodes, holding two ints fixed at construction; subclasses fill them from a
 * token's line and column or from an owner's values.
 */
package com.belvovio.signature.internal.wavefront.scene;

public abstract class ParseNode {

    private int width;
    private int height;

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    protected ParseNode(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

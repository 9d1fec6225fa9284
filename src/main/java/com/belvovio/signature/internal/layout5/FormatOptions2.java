/*
 * Holds an owner element, a width, a flag, two scale factors and a label. They are set once in the
 * constructor and exposed only through getters.
 */
package com.belvovio.signature.internal.layout5;

final class FormatOptions2 {
    private Element2 owner;
    private double width;
    private double scaleX;
    private double scaleY;
    private boolean isFlagged;
    private String label;

    /**
     * The parameters take scaleY before scaleX, the reverse of the field order, so callers must
     * pass them in this order.
     */
    FormatOptions2(Element2 owner, double width, boolean isFlagged, double scaleY, double scaleX, String label) {
        this.owner = owner;
        this.width = width;
        this.isFlagged = isFlagged;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.label = label;
    }

    final Element2 getOwner() {
        return owner;
    }

    final double getWidth() {
        return width;
    }

    final boolean isFlagged() {
        return isFlagged;
    }

    final double getScaleX() {
        return scaleX;
    }

    final double getScaleY() {
        return scaleY;
    }

    final String getLabel() {
        return label;
    }
}

/*
 * A container record of type 11010 with version 0x0f that exposes its children as a FormatHolder
 * array.
 */
package com.belvovio.signature.internal.ppt.records;

public class ShapeCollection2 extends ContainerRecord4 {
    public ShapeCollection2() {
        getHeader().setType(11010);
        getHeader().setVersion((byte) 0x0f);
    }

    public FormatHolder[] getItems() {
        // With no children, this returns null rather than an empty array. A child that is not a
        // FormatHolder causes a ClassCastException.
        if (getChildren().size() > 0) {
            FormatHolder[] formatHolders = new FormatHolder[getChildren().size()];
            for (int i = 0; i < formatHolders.length; i++) {
                formatHolders[i] = (FormatHolder) getChildren().get(i);
            }
            return formatHolders;
        }
        return null;
    }
}

package com.belvovio.signature.internal.layout5;

final class ShapeNode extends ChartElement implements Cloneable {
    /**
     * Shape properties.
     */
    private ShapeProperties10 properties;
    /**
     * Index of the shape.
     */
    private int index;

    /**
     * Returns a memberwise copy of the current object with its properties copied.
     */
    final ShapeNode deepCopy() {
        //A ShallowCopy
        ShapeNode dn = (ShapeNode) this.memberwiseClone();
        //deep copy for fields
        if (this.properties != null) dn.properties = this.properties.copy();//properties
        // Replaces the extensions carried over by the shallow clone with the result of
        // getExtensionsCopy.
        dn.setExtensions(this.getExtensionsCopy());

        return dn;
    }

    /**
     * Get shape properties.
     */
    final ShapeProperties10 getProperties() {
        return properties;
    }
    final void setProperties(ShapeProperties10 value) {
        properties = value;
    }

    /**
     * Index of the shape.
     */
    final int getIndex() {
        return index;
    }
    final void setIndex(int value) {
        index = value;
    }
    /**
     * Creates a shallow copy of this object.
     */
    private Object memberwiseClone() {
        try {
            // ShapeNode implements Cloneable; the checked exception is rethrown unchecked so
            // callers need not handle it.
            return super.clone();
        }
        catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}

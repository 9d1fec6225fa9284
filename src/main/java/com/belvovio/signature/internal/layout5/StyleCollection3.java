/*
 * Holds a ShapeProperties10 instance and produces deep copies of itself.
 */
package com.belvovio.signature.internal.layout5;

final class StyleCollection3 extends ChartElement implements Cloneable {
    private ShapeProperties10 properties = new ShapeProperties10();

    final StyleCollection3 deepCopy() {
        // clone gives a shallow copy first; without the reassignment below, the copy would share
        // this properties object, and extensions are likewise replaced through getExtensionsCopy.
        StyleCollection3 copy = (StyleCollection3) memberwiseClone();
        if (this.properties != null) {
            copy.properties = this.properties.deepClone();
        }
        copy.setExtensions(getExtensionsCopy());
        return copy;
    }

    final ShapeProperties10 getProperties() {
        return this.properties;
    }

    private Object memberwiseClone() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            // The checked exception is rethrown unchecked, so deepCopy declares no exception.
            throw new IllegalStateException(e);
        }
    }
}

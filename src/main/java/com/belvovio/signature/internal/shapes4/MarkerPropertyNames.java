/*
 * Registers the marker-end, marker-mid and marker-start names in the inherited property name list.
 */
package com.belvovio.signature.internal.shapes4;

class MarkerPropertyNames extends SvgPresentationAttributes2 {
    public MarkerPropertyNames() {
        this.propertyNames.add("marker-end");
        this.propertyNames.add("marker-mid");
        this.propertyNames.add("marker-start");
    }
}

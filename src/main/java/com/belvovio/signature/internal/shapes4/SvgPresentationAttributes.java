/*
 * Fills the inherited names list with seven SVG presentation attribute names, added in a fixed
 * order at construction.
 */
package com.belvovio.signature.internal.shapes4;

class SvgPresentationAttributes extends AttributeNameList
{
    public SvgPresentationAttributes() {
        this.names.add("clip-path");
        this.names.add("color-interpolation");
        this.names.add("color-rendering");
        this.names.add("cursor");
        this.names.add("filter");
        this.names.add("mask");
        this.names.add("opacity");
    }
}

/*
 * Adds twelve presentation attribute names, color plus the fill and stroke properties, to the
 * inherited attributeNames list when constructed.
 */
package com.belvovio.signature.internal.shapes4;

class SvgPresentationAttributes2 extends SvgPresentationAttributes
{
    public SvgPresentationAttributes2()
    {
        attributeNames.add("color");
        attributeNames.add("fill");
        attributeNames.add("fill-opacity");
        attributeNames.add("fill-rule");
        attributeNames.add("stroke");
        attributeNames.add("stroke-dasharray");
        attributeNames.add("stroke-dashoffset");
        attributeNames.add("stroke-linecap");
        attributeNames.add("stroke-linejoin");
        attributeNames.add("stroke-miterlimit");
        attributeNames.add("stroke-opacity");
        attributeNames.add("stroke-width");
    }
}

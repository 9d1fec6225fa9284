/*
 * Holds node layout options: linear direction, horizontal and vertical alignment, and nested
 * fallback options. They start as a default direction, horizontal alignment 0 and vertical
 * alignment 1. applyAttributes overrides each value only when its key is present in the map.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.AttributeMap;

final class SmartArtOptions
{
    private LinearDirection direction = new DefaultLinearDirection();
    private int horzAlign; // = 0
    private int vertAlign = 1;
    private NestedOptions fallback;

    // Methods

    public final void applyAttributes(AttributeMap<String> attributes)
    {
        if (attributes.containsKey("linDir"))
        {
            this.direction = LinearDirection.fromDirection(attributes.get("linDir"));
        }

        if (attributes.containsKey("nodeHorzAlign"))
        {
            this.horzAlign = LayoutAttributeParser.parseHorzAlign(attributes.get("nodeHorzAlign"));
        }

        if (attributes.containsKey("nodeVertAlign"))
        {
            this.vertAlign = LayoutAttributeParser.parseVertAlign(attributes.get("nodeVertAlign"));
        }

        if (attributes.containsKey("fallback"))
        {
            LayoutAttributeParser.parseFallback(attributes.get("fallback"));
        }

        // Unlike the values above, fallback is replaced on every call and built from the whole
        // attribute map.
        this.fallback = NestedOptions.fromAttributes(attributes);
    }

    // -- properties

    public final LinearDirection getDirection() { return this.direction; }
    public final int getHorzAlign() { return this.horzAlign; }
    public final int getVertAlign() { return this.vertAlign; }
    public final NestedOptions getFallback() { return this.fallback; }
}

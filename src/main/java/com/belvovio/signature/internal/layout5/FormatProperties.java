/*
 * Holds numbered ShapeProperties slots, an optional frame format and an id for one format, and can
 * produce an independent copy. Slots are created lazily by getAttribute. copy deep-copies only
 * slots 0 to 29 and the frame format, while the id string is shared.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.DashPatternMap;

final class FormatProperties extends ChartElement implements Cloneable
{
    /**
     * Keyed by attribute number; a slot stays null until it is read through getAttribute or stored
     * with setAttribute.
     */
    private DashPatternMap<ShapeProperties> attributes;
    private FontSpec2 frameFormat;
    private String id;
    
    FormatProperties() {
        this.attributes = new DashPatternMap<ShapeProperties>();
    }
    
    final FormatProperties copy() {
        // The clone first shares every field with this object, so the map must be replaced before
        // any slot is copied, or both objects would write into one map.
        final FormatProperties copy = (FormatProperties)this.memberwiseClone();
        copy.attributes = new DashPatternMap<ShapeProperties>();
        for (final int i : new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29 }) {
            // Checking the map directly avoids creating empty slots in the source; any slot key
            // outside 0 to 29 is left out of the copy.
            if (this.attributes.get(i) != null) {
                copy.setAttribute(i, this.getAttribute(i).deepCopy());
            }
        }
        if (this.frameFormat != null) {
            copy.frameFormat = this.frameFormat.copy();
        }
        copy.setExtensions(this.getExtensionsCopy());
        return copy;
    }
    
    private static boolean isAttributeSupported(final int attrName) {
        // Only attribute 4 is unsupported, so getAttribute(4) returns null unless a value was
        // stored with setAttribute.
        return attrName != 4;
    }
    
    // Creates the attribute on first access unless it is unsupported.
    final ShapeProperties getAttribute(final int name) {
        ShapeProperties attr = this.attributes.get(name);
        if (attr == null && isAttributeSupported(name)) {
            attr = new ShapeProperties();
            this.attributes.set(name, attr);
        }
        return attr;
    }
    
    final void setAttribute(final int name, final ShapeProperties value) {
        this.attributes.set(name, value);
    }
    
    final FontSpec2 getFrameFormat() {
        return this.frameFormat;
    }
    
    final void setFrameFormat(final FontSpec2 value) {
        this.frameFormat = value;
    }
    
    final String getId() {
        return this.id;
    }
    
    final void setId(final String value) {
        this.id = value;
    }
    
    private Object memberwiseClone() {
        try {
            return this.clone();
        }
        catch (CloneNotSupportedException e) {
            // Cannot be reached while the class implements Cloneable; it is rethrown unchecked so
            // copy need not declare it.
            throw new IllegalStateException(e);
        }
    }
}

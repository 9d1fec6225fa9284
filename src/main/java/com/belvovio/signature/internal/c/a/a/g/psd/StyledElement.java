/*
 * Treats a layer's children as visible exactly when its enclosing group layer is visible. The
 * group is found through the owning PSD image and a LayerIndexer range lookup.
 */
package com.belvovio.signature.internal.c.a.a.g.psd;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.c.a.a.g.psd2.PsdHeader;
import com.belvovio.signature.internal.c.a.a.g.formats2.PsdImage;

/**
 * Layer whose visibility follows the group layer that encloses it.
 */
public class StyledElement extends PsdLayer {
    public StyledElement(PsdHeader header, Palette palette) {
        setHeader(header);
        setPalette(palette);
    }

    @Override
    public boolean areAllChildrenVisible() {
        return this.findEntry().isVisible();
    }

    public final GroupLayer findEntry() {
        PsdImage file = com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.as(getOwner(), PsdImage.class);
        if (file == null) {
            return null;
        }
        // The second entry of the range is used as the enclosing group's index, and a negative
        // value means there is no such group.
        int index = new LayerIndexer(file).getLayerRangeAt(this)[1];
        if (index < 0) {
            return null;
        }
        // The cast expects that index to hold a GroupLayer.
        return (GroupLayer) file.getLayers()[index];
    }
}

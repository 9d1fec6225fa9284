package com.belvovio.signature.internal.c.a.a.g.records6;

import com.belvovio.signature.internal.drawing.text.Rectangle2;

/**
 * The region goes through copy() on read and write, never handing out the stored field.
 */
public class RegionHolder extends MetaObject2 {
    private Rectangle2 region = new Rectangle2();

    public RegionHolder() {

    }

    /**
     * @return a copy of the region
     */
    public Rectangle2 getRegion() {
        return region.copy();
    }

    /**
     * @param value the region to set; a copy is stored
     */
    public void setRegion(Rectangle2 value) {
        this.region = value.copy();
    }
}

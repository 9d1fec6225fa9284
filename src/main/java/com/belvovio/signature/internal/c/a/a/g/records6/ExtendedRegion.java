package com.belvovio.signature.internal.c.a.a.g.records6;

/**
 * left and top are separate short fields and are not kept in step with the inherited region.
 */
public class ExtendedRegion extends RegionHolder {
    private short left;
    private short top;

    public ExtendedRegion() {
        super();
    }

    /**
     * @return the left
     */
    public short getLeft() {
        return this.left;
    }

    /**
     * @param value the left to set
     */
    public void setLeft(short value) {
        this.left = value;
    }

    /**
     * @return the top
     */
    public short getTop() {
        return this.top;
    }

    /**
     * @param value the top to set
     */
    public void setTop(short value) {
        this.top = value;
    }
}

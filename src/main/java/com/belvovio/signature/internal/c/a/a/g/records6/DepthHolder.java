package com.belvovio.signature.internal.c.a.a.g.records6;

/**
 * Holds one int depth that starts at zero and has no range check.
 */
public class DepthHolder extends MetaObject2 {
    private int depth;

    public DepthHolder() {

    }

    /**
     * @return the depth
     */
    public int getDepth() {
        return this.depth;
    }

    /**
     * @param value the depth to set
     */
    public void setDepth(int value) {
        this.depth = value;
    }
}

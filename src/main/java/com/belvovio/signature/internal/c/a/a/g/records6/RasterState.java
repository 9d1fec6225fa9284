package com.belvovio.signature.internal.c.a.a.g.records6;

/**
 * No member assigns source, so getSource returns null. depth accepts any int with no range check.
 */
public class RasterState extends MetaObject2 {
    /**
     * The source palette.
     */
    private com.belvovio.signature.internal.drawing.text.core.records.Palette source;
    private int depth;

    /**
     * Gets the source palette.
     *
     * @return the source palette.
     */
    public com.belvovio.signature.internal.drawing.text.core.records.Palette getSource() {
        return source;
    }

    /**
     * Gets the depth.
     *
     * @return the depth.
     */
    public int getDepth() {
        return this.depth;
    }

    /**
     * Sets the depth.
     *
     * @param depth the depth to set
     */
    public void setDepth(int depth) {
        this.depth = depth;
    }
}

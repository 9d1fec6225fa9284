package com.belvovio.signature.internal.shaded.imaging.engine.internal.pixeldata;

/**
 * The class PixelArrayData.
 */
public class PixelArrayData extends DataItem {

    /**
     * Array of the pixels data.
     */
    public int[] pixels;

    /**
     * Instantiates the <b>PixelArrayData</b> class
     * from the specified array.
     *
     * @param pixels array of pixel data
     */
    public PixelArrayData(int[] pixels) {
        // Keeps the caller's array without copying. Later changes through either reference are
        // seen by both.
        this.pixels = pixels;
    }

    /**
     * Instantiates the <b>PixelArrayData</b> class,
     * copying the pixels of the specified <b>PixelArrayData</b>.
     * @param other the other instance of <b>PixelArrayData</b>
     */
    public PixelArrayData(PixelArrayData other) {
        // Cloning an int[] gives fully independent values. A null pixels array in other throws
        // NullPointerException.
        this.pixels = other.pixels.clone();
    }

    /**
     * Creates a deep copy of this <b>PixelArrayData</b> and returns it
     * as an instance of <b>DataItem</b>.
     * @return the new instance of this <b>PixelArrayData</b> instance
     */
    @Override
    public DataItem copy() {
        return new PixelArrayData(this);
    }
}

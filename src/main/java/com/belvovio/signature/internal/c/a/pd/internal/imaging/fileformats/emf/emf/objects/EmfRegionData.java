package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.objects;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;

/**
 * An EMF structure defining a region.
 */
public final class EmfRegionData extends EmfObject {

    /**
     * Gets the region data header.
     * @return The header
     */
    public EmfRegionDataHeader getRegionDataHeader() {
        return regionDataHeader;
    }

    /**
     * Sets the region data header.
     * @param value The value
     */
    public void setRegionDataHeader(EmfRegionDataHeader value) {
        regionDataHeader = value;
    }

    /**
     * The region data header.
     */
    private EmfRegionDataHeader regionDataHeader;

    /**
     * Gets the data.
     * @return Data of the region.
     */
    public Rectangle[] getData() {
        return data;
    }

    /**
     * Sets the region data.
     * @param value The value
     */
    public void setData(Rectangle[] value) {
        data = value;
    }

    /**
     * Data of the region.
     */
    private Rectangle[] data;

    /**
     * Initializes a new instance of the EmfRegionData class.
     * @param rect The rectangle.
     */
    public EmfRegionData(Rectangle rect) {
        // A null rect throws NullPointerException here. An instance from the no-argument
        // constructor has a null header, so updateHeader on it fails until a header is set.
        regionDataHeader = new EmfRegionDataHeader();
        regionDataHeader.setBounds(rect.Clone());
        regionDataHeader.setCountRects(1);
        // The array holds the caller's rectangle itself. The header bounds hold a separate copy.
        data = new Rectangle[]{rect};
    }

    /**
     * Initializes a new instance of the EmfRegionData class.
     */
    public EmfRegionData() {
    }

    /**
     * Updates the header.
     */
    public void updateHeader() {
        // Count rects
        regionDataHeader.setCountRects((data != null) && !regionDataHeader.getBounds().isEmpty() ? data.length : 0);

        // Size is fixed
        regionDataHeader.setSize(32);

        // Rgn size is the count of bytes in the data part (16 per rectangle)
        if (data != null) {
            // Each rectangle takes four 4-byte ints, which is 16 bytes. For example, 3 rectangles
            // give 48. With null data, RgnSize keeps its old value. The count is 0 whenever the
            // bounds are empty, even if data has rectangles.
            regionDataHeader.setRgnSize(data.length * (Integer.SIZE / 8) * 4);
        }

        // Type is fixed
        regionDataHeader.setType(1);
    }
}

/*
 * Base for readers whose input is a RegionImage, where each region counts as one page. It keeps
 * the region image for subclasses and adds splitIntoTiles, which cuts a rectangle into full-width
 * horizontal strips so that a large region can be processed in parts.
 */
package com.belvovio.signature.internal.barcode.internal.decoding;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeSettings;
import com.belvovio.signature.internal.vendor.imaging.barcode.internal.system.BitUtils;

abstract class RegionTilerBase extends Segment {
    /**
     * Shared with subclasses, which read region counts, snapshots and tile data from it.
     */
    protected com.belvovio.signature.internal.codec.core.barcode.internal.imaging.RegionImage regionImage;

    public RegionTilerBase(com.belvovio.signature.internal.codec.core.barcode.internal.imaging.RegionImage regionImage, DecodeSettings decodeSettings, com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck monitor) {
        super(decodeSettings, monitor);
        this.regionImage = regionImage;
    }
    
    @Override
    public int getPageCount() {
        return this.regionImage.getRegionCount();
    }

    // Splits the bounds into strips of about maxTilePixels pixels each; neighbouring strips share one line.
    protected static com.belvovio.signature.internal.collections2.GenericList<com.belvovio.signature.internal.codec.core.barcode.internal.imaging.RegionInfo> splitIntoTiles(com.belvovio.signature.internal.drawing4.Rect2 bounds, int maxTilePixels)
    {
        com.belvovio.signature.internal.collections2.GenericList<com.belvovio.signature.internal.codec.core.barcode.internal.imaging.RegionInfo> regions = new com.belvovio.signature.internal.collections2.GenericList<com.belvovio.signature.internal.codec.core.barcode.internal.imaging.RegionInfo>();
        // With a bounds of 100 by 50 and a maxTilePixels of 1000, 5000/1000 = 5 and 50/5 = 10, so
        // there are 5 strips. The height/5 cap keeps strips at least about five rows tall. A
        // height below 5 gives 0, and the max raises that to a single strip.
        int regionCount = BitUtils.max(BitUtils.min(bounds.getHeight() * bounds.getWidth() / maxTilePixels, bounds.getHeight() / 5), 1);

        // Despite its name, this is a number of rows: strips split the height and always span the
        // full width. In the example above, 50/5 = 10 rows.
        int stripWidth = bounds.getHeight() / regionCount;
        int x = 0;

        for (int i = 0; i < regionCount; i++)
        {
            int right = x + stripWidth;

            // The last strip always reaches the bottom row and absorbs the remainder of the
            // division: with a height of 53 and 5 strips, the last one runs from row 40 to row 52,
            // which is 13 rows.
            if (i == regionCount - 1)
                right = bounds.getHeight() - 1;
            if (bounds.getHeight() - 1 < right)
                right = bounds.getHeight() - 1;

            com.belvovio.signature.internal.codec.core.barcode.internal.imaging.RegionInfo region = new com.belvovio.signature.internal.codec.core.barcode.internal.imaging.RegionInfo();
            // The rows from x to right are inclusive, hence the +1; in the 50-row example, each of
            // the first four strips is 11 rows tall and the last one is 10.
            region.rect = new com.belvovio.signature.internal.drawing4.Rect2(
                bounds.getX(),
                bounds.getY() + x,
                bounds.getWidth(),
                right - x + 1);
            // The index records the strip's starting row, measured from the top of the bounds.
            region.index = x;

            regions.append(region);
            // The next strip begins on this strip's last row, which is where the shared line comes
            // from.
            x = right;
        }

        return regions;
    }
}

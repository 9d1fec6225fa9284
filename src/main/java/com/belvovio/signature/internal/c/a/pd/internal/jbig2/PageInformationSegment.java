/*
 * Reads a page information segment and keeps the page bitmap that region segments are drawn onto.
 * The constructor reads the page width and height, skips four header fields, reads the flags, and
 * creates the bitmap, filling it when the default-pixel bit is set; composeRegion then combines
 * each region's bitmap into the page at the region's position.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jbig2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class PageInformationSegment extends Segment {

    private Bitmap2 page;

    PageInformationSegment(Segment.SegmentHeader header) {
        super(header);

        int width = reader.readBits(4);
        int height = reader.readBits(4);
        // the next header fields are read but not used
        reader.readBits(4);
        reader.readBits(4);
        int flags17 = reader.readBits(1);
        reader.readBits(2);
        // The end-of-stream check comes after every field has been read, so a truncated header
        // fails here instead of producing a page.
        if (reader.isEndOfStream()) {
            throw new CssException("Broken page information");
        }
        // Bit 2 of the flags is the default pixel value, bits 3-4 the default combination
        // operator.
        int defPixel = (flags17 >> 2) & 1;
        int defCombinationOperator = (flags17 >> 3) & 3;
        page = new Bitmap2(width, height);
        if (defPixel == 1) {
            page.fill();
        }
    }

    Bitmap2 getPage() {
        return page;
    }

    void composeRegion(Segment segment) {
        // Segments that are not regions, and regions whose bitmap is null, leave the page
        // unchanged.
        if (segment instanceof RegionSegment) {
            RegionSegment region = TypeConverter.cast(segment, RegionSegment.class);
            if (region.getBitmap() != null) {
                page.compose(region.getBitmap(), region.getRegionX(), region.getRegionY(), region.getCombinationOperator());
            }
        }
    }
}

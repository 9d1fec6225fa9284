/*
 * Parses the body of a halftone region segment and rebuilds its bitmap. parseBody reads a flag
 * byte and the grid size, offset and step vectors. loadReferredSegments then takes the single
 * referred pattern dictionary, decodes one bit plane per bit of a pattern index over the grid,
 * folds the planes into an index for each grid cell, and composes the indexed pattern at that
 * cell's position. Grid positions are fixed-point values whose low 8 bits are dropped when a pixel
 * coordinate is computed.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jbig2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class HalftoneRegionSegment extends RegionSegment {

    private boolean useMmr;
    private int templateIndex;
    private boolean enableSkip;
    private int combinationOperator2;
    private boolean fillDefault;
    private int flags16;
    private int gridWidth;
    private int gridHeight;
    private int gridOffsetX = 0;
    private int gridOffsetY = 0;
    private int vectorXStep;
    private int vectorYStep;

    HalftoneRegionSegment(Segment.SegmentHeader header) {
        super(header);
    }

    @Override
    protected void parseBody() {
        super.parseBody();

        // Flag layout: bit 0 MMR, bits 1-2 template, bit 3 skip, bits 4-6 combination operator,
        // bit 7 default pixel; for example 0x1A gives no MMR, template 1, skip on, operator 1 and
        // no fill.
        flags16 = reader.readBits(1);
        useMmr = (flags16 & 1) != 0;
        templateIndex = (flags16 >> 1) & 3;
        enableSkip = (((flags16 >> 3) & 1) != 0);
        combinationOperator2 = ((flags16 >> 4) & 7);
        fillDefault = (((flags16 >> 7) & 1) != 0);

        gridWidth = reader.readBits(4);
        gridHeight = reader.readBits(4);
        // Rejects negative sizes and any width times height past Integer.MAX_VALUE, because that
        // product later sizes the gray-scale array.
        if (gridWidth < 0 || gridHeight < 0 || (long) gridWidth * gridHeight > Integer.MAX_VALUE) {
            throw new CssException("Invalid halftone grid size");
        }
        gridOffsetX = reader.readBits(4);
        gridOffsetY = reader.readBits(4);
        vectorXStep = reader.readBits(2);
        vectorYStep = reader.readBits(2);
    }

    @Override
    protected Bitmap2 loadReferredSegments() {
        // Exactly one referred segment is accepted, and it must be a pattern dictionary.
        if (getReferredSegmentNumbers().length != 1) {
            throw new CssException("Invalid count of referred segments");
        }

        Segment segment = reader.findSegment(getReferredSegmentNumbers()[0]);

        PatternDictionarySegment patternDictionary = null;
        if (segment instanceof PatternDictionarySegment) {
            patternDictionary = TypeConverter.cast(segment, PatternDictionarySegment.class);
        } else {
            throw new CssException("Referred segment is not pattern dictionary");
        }

        int patternWidth = patternDictionary.getPatternWidth();
        int patternHeight = patternDictionary.getPatternHeight();
        Bitmap2 result = new Bitmap2(getRegionWidth(), getRegionHeight());

        // Arithmetic decoding needs a freshly reset decoder
        if (!useMmr) {
            reader.resetTextTable(templateIndex, null);
            reader.getArithmeticDecoder().reset();
        }

        // With the default-pixel flag set, the region starts fully set before any pattern is
        // composed.
        if (fillDefault) {
            result.fill();
        }

        // Compute HBPP
        int hbpp = 0;
        {
            int i = 1;
            // hbpp is the number of bits needed for a pattern index, the ceiling of log2 of the
            // count; with 5 patterns i runs 1, 2, 4, giving 3, and with one pattern it stays 0 so
            // no plane is decoded and every index is 0.
            for (i = 1; i < patternDictionary.getPatternCount(); i <<= 1) {
                hbpp++;
            }
        }

        // Compute bitmap for EnableSkip
        Bitmap2 skip = null;
        if (enableSkip) {
            skip = new Bitmap2(gridWidth, gridHeight);
            for (int mg = 0; mg < gridHeight; mg++) {
                for (int ng = 0; ng < gridWidth; ng++) {
                    // The shift drops 8 fractional bits; with offset 512, steps 0 and cell (0,0),
                    // x = 512 >> 8 = 2.
                    int x = (gridOffsetX + mg * vectorYStep + ng * vectorXStep) >> 8;
                    int y = (gridOffsetY + mg * vectorXStep - ng * vectorYStep) >> 8;
                    // A cell is kept when any part of its pattern overlaps the region; only cells
                    // whose whole pattern falls outside are marked for skipping.
                    if ((x + patternWidth) > 0 && x < getRegionWidth() && (y + patternHeight) > 0 && y < getRegionHeight()) {
                        skip.setPixel(ng, mg, false);
                    } else {
                        // Set values out of region to avoid drawing if whole pattern is out of region.
                        skip.setPixel(ng, mg, true);
                    }
                }
            }
        }

        // Reconstruct gray scale image
        int[] gi = new int[gridWidth * gridHeight];
        // Pixel offsets for the adaptive template passed to the generic region decoder for each
        // bit plane.
        byte[] patternTemplateDx = new byte[]{3, -3, 2, -2};
        byte[] patternTemplateDy = new byte[]{-1, -1, -2, -2};
        // Planes are decoded from the most significant bit down, so each shift left in the loop
        // below moves earlier bits higher.
        for (int j = hbpp - 1; j >= 0; --j) {
            Bitmap2 gb = GenericRegionDecoder.decode(reader, useMmr, gridWidth, gridHeight, templateIndex, false, enableSkip, skip, patternTemplateDx, patternTemplateDy, -1);

            // Compute gray scale values
            int i = 0;
            for (int mg = 0; mg < gridHeight; mg++) {
                for (int ng = 0; ng < gridWidth; ng++) {
                    int p = gi[i];
                    int b = gb.getPixel(ng, mg);
                    // Gray-code to binary: the new low bit is the previous low bit XOR the decoded
                    // bit; with p=0 and b=1 the value becomes 1, then with b=1 again it becomes 2
                    // (binary 10).
                    gi[i] = ((p << 1) | (p & 1 ^ b));
                    i++;
                }
            }
        }

        // Draw patterns into image
        {
            int i = 0;
            for (int mg = 0; mg < gridHeight; mg++) {
                for (int ng = 0; ng < gridWidth; ng++) {
                    int x = (gridOffsetX + mg * vectorYStep + ng * vectorXStep) >> 8;
                    int y = (gridOffsetY + mg * vectorXStep - ng * vectorYStep) >> 8;

                    // Skipped cells are neither validated nor drawn, but i still advances so later
                    // cells keep their own index.
                    if (enableSkip == false || skip.getPixel(ng, mg) == 0) {
                        // The index is checked against the dictionary before lookup, so a corrupt
                        // plane raises an exception instead of reaching getPattern with a bad
                        // index.
                        if (gi[i] < 0 || gi[i] >= patternDictionary.getPatternCount()) {
                            throw new CssException("Invalid halftone pattern index");
                        }
                        result.compose(patternDictionary.getPattern(gi[i]), x, y, combinationOperator2);
                    }
                    i++;
                }
            }
        }
        return result;
    }
}

/*
 * Turns one located symbol candidate into text. Each of the three public entry points samples the
 * image inside the candidate's four corners into a bitmap sized to the version's module grid. Each
 * then hands the inverted bitmap to decodeMatrix, which reads codeword bits in a zigzag over the
 * modules left unmarked by a function-pattern template, de-interleaves them into error-correction
 * blocks, runs Reed-Solomon correction on each block and feeds the data codewords to a bit-stream
 * decoder. decodeWithRepair also traces pattern runs along the top and bottom rows to build a warp
 * grid before thresholding. Every stage returns null on failure, and callers pass that null
 * straight back.
 */
package com.belvovio.signature.internal.qrcode;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.binarization.BitmapTransforms;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.LineGeometry;
import com.belvovio.signature.internal.binarization.LineRasterizer;
import com.belvovio.signature.internal.binarization.PointPair;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.binarization.QuadGroup;
import com.belvovio.signature.internal.binarization.Thresholder;
import com.belvovio.signature.internal.core.imaging.barcode.internal.binarization.Thresholds;
import com.belvovio.signature.internal.c.a.b.internal.codec.BitStream;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.bitmap.CellBitmap;
import com.belvovio.signature.internal.bitmap.ObjectBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.decoder.AztecDecoder;
import com.belvovio.signature.internal.barcode.internal.decoding.Constants;
import com.belvovio.signature.internal.core.imaging.barcode.internal.diagnostics.Assertions;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.drawing4.Size2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.core.imaging.barcode.internal.grid.GridDetector;
import com.belvovio.signature.internal.core.imaging.barcode.internal.grid.GridSampling;
import com.belvovio.signature.internal.imaging.threshold.ImageWarp;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.core.imaging.barcode.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.core.imaging.barcode.internal.reedsolomon.GaloisField;
import com.belvovio.signature.internal.core.imaging.barcode.internal.reedsolomon.ReedSolomonDecoder;

/**
 * Decoder backend for QR Code symbols.
 *
 */
class QrCodeDecoder {

    /**
     * Decodes the primary standard candidate, if any.
     */
    public static QrBlockAdapter decodeStandard(CandidateContext symbol, CandidateContext.Candidate candidate, ByteBitmap2 image)
    {
        int samplingSettings = 5;
        // Width and height come from separate per-version tables, so the module grid need not be
        // square; both size the resampled bitmap so that one pixel maps to one module.
        int width = Constants.WIDTHS[candidate.version], height = Constants.HEIGHTS[candidate.version];
        // The corners go to QuadGroup in the order 1, 2, 4, 3, and all three decode paths use this
        // same order.
        ByteBitmap2 emptyBitmap = BitmapTransforms.resampleAndSharpen(new QuadGroup(symbol.corner1.copy(), symbol.corner2.copy(), symbol.corner4.copy(), symbol.corner3.copy()), image, width, height, samplingSettings, 1, 0, 0, true, true);
        return decodeMatrix(QrDecoder.invertMatrix(emptyBitmap), candidate);
    }

    /**
     * Decodes the primary candidate using grid-aware warping and thresholding.
     */
    public static QrBlockAdapter decodeWithRepair(CandidateContext symbol, CandidateContext.Candidate candidate, ByteBitmap2 image) {
        // Unlike decodeStandard, the resampling here applies no sharpening; the grid-detection
        // steps below threshold this bitmap themselves.
        int width = Constants.WIDTHS[candidate.version], height = Constants.HEIGHTS[candidate.version];
        int samplingSettings = 5;
        ByteBitmap2 emptyBitmap = BitmapTransforms.resampleBitmap(new QuadGroup(symbol.corner1.copy(), symbol.corner2.copy(), symbol.corner4.copy(), symbol.corner3.copy()), image, width, height, samplingSettings, true);
        // Builds a two-row grid of pattern centres from the top and bottom rows, then expands it
        // into a boundary grid; buildModuleGrid returns null if either row trace fails.
        CellBitmap gridMap = GridDetector.buildBoundaryGrid(buildModuleGrid(symbol.candidate, Thresholder.applyDefaultWindowThreshold(emptyBitmap), 5.0));
        if (gridMap == null) {
            return null;
        }
        // try at higher resolution gridMap scaled 3x
        ByteBitmap2 bitmap = GridSampling.cellsToBitmap(GridSampling.scaleCells(gridMap, 3.0, new Size2(emptyBitmap.width, emptyBitmap.height)), emptyBitmap, 0);
        // The 3x-scaled grid is tried first; the plain grid below is used only if this attempt
        // yields no text.
        QrBlockAdapter text = decodeMatrix(QrDecoder.invertMatrix(Thresholder.applyWindowThreshold(bitmap, 0.05f, 8)), candidate);
        if (text != null) {
            return text;
        }
        // try at original resolution gridMap
        bitmap = ImageWarp.sampleNearest(emptyBitmap, gridMap, (byte) 0);
        // Both attempts use the same window threshold settings (0.05, 8), so they differ only in
        // how the grid maps cells to pixels.
        return decodeMatrix(QrDecoder.invertMatrix(Thresholder.applyWindowThreshold(bitmap, 0.05f, 8)), candidate);
    }

    /**
     * Decodes the candidate from a traced bitmap.
     */
    public static QrBlockAdapter decodeAlternate(CandidateContext symbol, CandidateContext.Candidate candidate, ByteBitmap2 image)
    {
        int samplingSettings = 5;
        int width = Constants.WIDTHS[candidate.version], height = Constants.HEIGHTS[candidate.version];
        // Replaces plain resampling with a traced bitmap of the same size, which is then
        // window-thresholded like the repaired paths.
        ByteBitmap2 traced = BitmapTracer.traceSignature(new QuadGroup(symbol.corner1.copy(), symbol.corner2.copy(), symbol.corner4.copy(), symbol.corner3.copy()), image, width, height, samplingSettings, true);
        traced = Thresholder.applyWindowThreshold(traced, 0.05f, 8);
        return decodeMatrix(QrDecoder.invertMatrix(traced), candidate);
    }

    /**
     * Returns a 2-column-per-segment-row grid: row 0 holds pattern centres traced along the top
     * module row, row 1 those along the bottom row, or null if either trace fails; assumedWidth is
     * passed through unchanged to the run search.
     */
    private static ObjectBitmap2 buildModuleGrid(CandidateContext.Candidate candidate, ByteBitmap2 image, double assumedWidth)
    {
        int width = Constants.WIDTHS[candidate.version], height = Constants.HEIGHTS[candidate.version];
        // One global threshold is computed over the whole bitmap, using a quad that spans its four
        // corner pixels, and is reused for every run search in both traces.
        byte minTh = Thresholds.computeOptimalThreshold(image, new Quad(new IntPoint(0, 0), new IntPoint(image.width - 1, 0), new IntPoint(image.width - 1, image.height - 1), new IntPoint(0, image.height - 1)), 20);
        Segment[] formatInfo = buildSegmentTable(width);
        ObjectBitmap2 codeGrid = new ObjectBitmap2(formatInfo.length, 2, true);
        // grid from top
        PointF2 startPt = new PointF2(1.5f, 1.5f);
        PointF2 endPt;
        LineGeometry line;
        {
            // The top trace starts 1.5 pixels in from each edge and runs horizontally (angle 0);
            // the far end point is pushed 10000 pixels out so it lies beyond the bitmap whatever
            // its size.
            line = GeometryUtils.lineThroughPointAtAngleAlt(0.0, startPt.copy());
            endPt = GeometryUtils.pickOffsetPoint(line.getAngle(), 10000.0, startPt.copy(), new PointF2(100f, 0f), true).copy();
        }
        // try to find the top row
        ObjectBitmap2 lines = traceSegments(startPt.copy(), endPt.copy(), line, formatInfo, image, 0, minTh, assumedWidth);
        if (lines == null) {
            return null;
        }
        for (int x = 0; x < codeGrid.width; x++) {
            codeGrid.setCell(x, 0, lines.getCell(x, 0));
        }
        // The bottom row has different patterns from the top, so a modified copy of the table is
        // used; the top table stays intact.
        formatInfo = adjustSegments(formatInfo, height);
        // grid from bottom
        {
            // try to find the bottom row
            PointF2 corner = findCornerPoint(image, height, minTh, assumedWidth);
            corner.copyTo(startPt);
            line = GeometryUtils.lineThroughPointAtAngleAlt(0.0, startPt.copy());
            GeometryUtils.pickOffsetPoint(line.getAngle(), 10000.0, startPt.copy(), new PointF2(100f, 0f), true).copyTo(endPt);
        }
        // gridY is height - 1, so the bottom-row cells record the last module row as their grid y.
        lines = traceSegments(startPt.copy(), endPt.copy(), line, formatInfo, image, height - 1, minTh, assumedWidth);
        if (lines == null) {
            return null;
        }
        for (int x = 0; x < codeGrid.width; x++) {
            codeGrid.setCell(x, 1, lines.getCell(x, 0));
        }
        return codeGrid;
    }

    /**
     * Returns a deep copy so that the caller's table is never changed. For height 9 or more, the
     * first run shrinks from 7 to 3 modules and the gap before the second run grows by 4. The last
     * run becomes 5 long, with 2 less spacing.
     */
    private static Segment[] adjustSegments(Segment[] segments, int height) {
        Segment[] newSegments = TypeHelper.deepCopyAs(DotNetArray.wrap((Object) segments).deepClone(), Segment[].class);
        if (height >= 9) {
            newSegments[0].runLength = 3;
            newSegments[1].spacing += 4;
        }
        newSegments[newSegments.length - 1].runLength = 5;
        newSegments[newSegments.length - 1].spacing -= 2;
        return newSegments;
    }

    /**
     * Finds the bottom-row start by tracing down column 1.5 over a 7-module run and then a
     * 3-module run that starts height - 10 modules later. Symbols shorter than 13 rows, or a
     * failed trace, fall back to the point (1.5, image.height - 3.5).
     */
    private static PointF2 findCornerPoint(ByteBitmap2 image, int height, byte minTh, double assumedWidth) {
        if (height < 13) {
            return new PointF2(1.5f, image.height - 3.5f);
        }
        Segment[] cornerSegments = {new Segment(7, 0), new Segment(3, height - 7 - 3)};
        PointF2 startPt = new PointF2(1.5f, 1.5f);
        // grid from left
        PointF2 endPt;
        LineGeometry line;
        {
            line = GeometryUtils.lineThroughPointAtAngleAlt(Math.PI / 2, startPt.copy());
            endPt = GeometryUtils.pickOffsetPoint(line.getAngle(), 10000.0, startPt.copy(), new PointF2(0f, 100f), true).copy();
        }
        // try to find the corner point
        ObjectBitmap2 lines = traceSegments(startPt.copy(), endPt.copy(), line, cornerSegments, image, 0, minTh, assumedWidth);
        // Cell 1 is the last segment, so its location is the point traceSegments sets 3.5 pixels
        // from that run's end rather than a midpoint.
        return lines != null ? lines.getCell(1, 0).location : new PointF2(1.5f, image.height - 3.5f);
    }

    /**
     * Builds the segment table of the finder and alignment pattern runs along a row for the given symbol width.
     */
    private static Segment[] buildSegmentTable(int width) {
        // The margin of 4 is taken off every gap, since a gap is measured from column to column
        // but the runs themselves occupy modules.
        int margin = 4;
        GenericList formatInfo;
        // The alignment column list is chosen by symbol width; any width not listed falls back to
        // the first table.
        switch (width) {
            case 27:
                formatInfo = new GenericList(DotNetArray.toList(DotNetArray.wrap(Constants.ALIGNMENT_POSITIONS[0])));
                break;
            case 43:
                formatInfo = new GenericList(DotNetArray.toList(DotNetArray.wrap(Constants.ALIGNMENT_POSITIONS[1])));
                break;
            case 59:
                formatInfo = new GenericList(DotNetArray.toList(DotNetArray.wrap(Constants.ALIGNMENT_POSITIONS[2])));
                break;
            case 77:
                formatInfo = new GenericList(DotNetArray.toList(DotNetArray.wrap(Constants.ALIGNMENT_POSITIONS[3])));
                break;
            case 99:
                formatInfo = new GenericList(DotNetArray.toList(DotNetArray.wrap(Constants.ALIGNMENT_POSITIONS[4])));
                break;
            case 139:
                formatInfo = new GenericList(DotNetArray.toList(DotNetArray.wrap(Constants.ALIGNMENT_POSITIONS[5])));
                break;
            default:
                formatInfo = new GenericList(DotNetArray.toList(DotNetArray.wrap(Constants.ALIGNMENT_POSITIONS[0])));
        }
        // Framing the list with columns 0 and width - 1 makes each consecutive pair give one gap.
        // Example: with a hypothetical table {13} and width 27, the list becomes [0, 13, 26]. The
        // segments are then (7, 0), (3, 13 - 0 + 1 - 4 - 5 = 5) and (3, 26 - 13 + 1 - 4 - 1 = 9).
        formatInfo.insertItem(0, Integer.valueOf(0));
        formatInfo.append(Integer.valueOf(width - 1));
        Segment[] segments = new Segment[formatInfo.size()];
        segments[0] = new Segment(7, 0);
        for (int i = 1; i < formatInfo.size(); i++) {
            segments[i] = new Segment(3, (int) formatInfo.get(i) - (int) formatInfo.get(i - 1) + 1 - margin);
        }
        segments[1].spacing -= 5;
        segments[segments.length - 1].spacing -= 1;
        return segments;
    }

    /**
     * Walks along the line from pt1 and places each segment's run in turn, assuming 5 pixels per
     * module. It returns a one-row grid that holds, for each segment, its module column (position)
     * and pixel point (location), or null as soon as one run is not found.
     */
    private static ObjectBitmap2 traceSegments(PointF2 pt1, PointF2 pt2, LineGeometry initialLine, Segment[] segments, ByteBitmap2 image, int gridY, byte th, double assumedWidth) {
        LineGeometry line = initialLine;
        ObjectBitmap2 codeGrid2 = new ObjectBitmap2(segments.length, 1, true);
        codeGrid2.getCell(0, 0).position = new IntPoint(0, gridY);
        pt1.copyTo(codeGrid2.getCell(0, 0).location);
        // nextCenter tracks the module column reached so far; for a first run of 7 it starts at 5,
        // and the first search point is placed 5 * 5 = 25 pixels along the line.
        int nextCenter = segments[0].runLength - 2;
        PointF2 newPt2 = GeometryUtils.pickOffsetPointAxis(line, 5 * nextCenter, pt1.copy(), pt2.copy(), true).copy();
        PointF2 maxNewPt2;
        for (int i = 1; i < segments.length; i++) {
            // Example for a (3, 5) segment with nextCenter 5: maxRunLength = 5 + 1 + 5 + 3 + 1 =
            // 15 and maxOffset = 5 + 1 + 5 + 2 = 13. The search span is (15 - 5) * 5 * 1.1 = 55
            // pixels, and the cell's grid column is 13.
            int maxRunLength = nextCenter + 1 + segments[i].spacing + segments[i].runLength + 1;
            int maxOffset = nextCenter + 1 + segments[i].spacing + 2;
            int minTolerance = segments[i].spacing;
            PointF2 newPt1 = newPt2.copy();
            // search span at 5 pixels per module with 10% slack
            maxNewPt2 = GeometryUtils.pickOffsetPointAxis(line, (maxRunLength - nextCenter) * 5 * 1.1, newPt2.copy(), pt1.copy(), false).copy();
            // The segment's spacing doubles as the index into the candidate's allSegments list and
            // as the tolerance passed to the search.
            LineCandidate candidate = LineCandidate.collectCandidates(new PointPair(newPt1.copy(), maxNewPt2.copy()), image, th, true, minTolerance, segments[i].runLength, assumedWidth);
            if (candidate == null) {
                return null;
            }
            // The chosen run's offset and offset + length are turned back into image points along
            // the candidate's own source line, not along the initial line.
            PointF2 segmentStart = IntPoint.toFloatPoint(LineRasterizer.pointAt(candidate.source.second.copy(), candidate.source.third.copy(), candidate.allSegments.get(minTolerance).offset)).copy();
            PointF2 segmentEnd = IntPoint.toFloatPoint(LineRasterizer.pointAt(candidate.source.second.copy(), candidate.source.third.copy(), candidate.allSegments.get(minTolerance).offset + candidate.allSegments.get(minTolerance).length)).copy();
            // The next search starts at this run's start rather than its end, so consecutive
            // search windows overlap.
            segmentStart.copyTo(newPt2);
            nextCenter = maxOffset;
            {
                // Interior runs record their midpoint. The final run records a point 3.5 pixels
                // from its end and a grid column of maxOffset - 2 + runLength, which marks that
                // run's far side rather than its centre.
                if (i != segments.length - 1) {
                    PointF2 corner = GeometryUtils.midpointFloat(segmentStart.copy(), segmentEnd.copy()).copy();
                    codeGrid2.getCell(i, 0).position = new IntPoint(maxOffset, gridY);
                    corner.copyTo(codeGrid2.getCell(i, 0).location);
                } else {
                    PointF2 maxNewPt1 = GeometryUtils.pickOffsetPointAxis(line, 3.5, segmentEnd.copy(), pt1.copy(), true).copy();
                    codeGrid2.getCell(i, 0).position = new IntPoint(maxOffset - 2 + segments[i].runLength, gridY);
                    maxNewPt1.copyTo(codeGrid2.getCell(i, 0).location);
                }
            }
        }
        return codeGrid2;
    }

    /**
     * Arguments are in row-first order (y0, x0, row count, column count). Every covered pixel is
     * set to 1, and there is no bounds check, so callers must keep the rectangle inside the
     * bitmap.
     */
    private static void fillRect(ByteBitmap2 image, int y0, int x0, int yc, int xc) {
        int x1 = x0 + xc, y1 = y0 + yc;
        int i;
        byte[] data = image.data;
        int stride = image.width;
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                i = y * stride + x;
                data[i] = 1;
            }
        }
    }

    /**
     * Marks with 1 the modules that readBits must skip: the fixed corner blocks, the one-module
     * border, two single modules near opposite corners, blocks next to the finders, and the
     * alignment columns.
     */
    private static ByteBitmap2 createTemplate(int version) {
        int width = Constants.WIDTHS[version], height = Constants.HEIGHTS[version];
        ByteBitmap2 template = new ByteBitmap2(width, height);
        // A 7-row symbol gets a 7-row top-left block, since an 8-row block would run past its last
        // row.
        if (height == 7) {
            fillRect(template, 0, 0, 7, 8);
        } else {
            fillRect(template, 0, 0, 8, 8);
        }
        fillRect(template, height - 5, width - 5, 5, 5);
        fillRect(template, 0, 0, height, 1);
        fillRect(template, 0, width - 1, height, 1);
        fillRect(template, 0, 0, 1, width);
        fillRect(template, height - 1, 0, 1, width);
        fillRect(template, height - 2, 1, 1, 1);
        fillRect(template, 1, width - 2, 1, 1);
        fillRect(template, 1, 8, 5, 3);
        fillRect(template, 1, (int) 11, 3, 1);
        fillRect(template, height - 6, width - 8, 5, 3);
        fillRect(template, height - 6, width - 5, 1, 3);
        int[] alignmentPositions;
        switch (width) {
            case 27:
                alignmentPositions = Constants.ALIGNMENT_POSITIONS[0];
                break;
            case 43:
                alignmentPositions = Constants.ALIGNMENT_POSITIONS[1];
                break;
            case 59:
                alignmentPositions = Constants.ALIGNMENT_POSITIONS[2];
                break;
            case 77:
                alignmentPositions = Constants.ALIGNMENT_POSITIONS[3];
                break;
            case 99:
                alignmentPositions = Constants.ALIGNMENT_POSITIONS[4];
                break;
            case 139:
                alignmentPositions = Constants.ALIGNMENT_POSITIONS[5];
                break;
            default:
                alignmentPositions = Constants.ALIGNMENT_POSITIONS[0];
        }
        // For each alignment column, a 3x3 block is marked at the top and at the bottom, and the
        // whole column is marked as well.
        for (int i = 0; i < alignmentPositions.length; i++) {
            fillRect(template, 0, alignmentPositions[i] - 1, 3, 3);
            fillRect(template, height - 3, alignmentPositions[i] - 1, 3, 3);
            fillRect(template, 0, alignmentPositions[i], height, 1);
        }
        return template;
    }

    /**
     * Flips each module where (y / 2 + x / 3) is even, using integer division. Example: the block
     * x 0..2, y 0..1 is flipped, x 3..5 in the same rows is not, and y 2..3 shifts the pattern by
     * one. Applying it twice restores the bitmap.
     */
    private static void applyMask(ByteBitmap2 image) {
        byte[] data = image.data;
        int pos;
        int stride = image.width;
        for (int y = 0; y < image.height; y++) {
            for (int x = 0; x < image.width; x++) {
                if (((y / 2) + (x / 3)) % 2 == 0) {
                    pos = y * stride + x;
                    data[pos] = (byte) (~TypeHelper.getBit(data[pos], 6) & 1);
                }
            }
        }
    }

    /**
     * Works on a copy so the caller's bitmap is left unmasked.
     */
    private static byte[] readBits(ByteBitmap2 image, int version) {
        ByteBitmap2 emptyBitmap = new ByteBitmap2(image);
        applyMask(emptyBitmap);
        ByteBitmap2 template = createTemplate(version);
        int width = Constants.WIDTHS[version], height = Constants.HEIGHTS[version];
        int up = -1, i = 0, b = 0;
        byte pix, tpix;
        byte[] codewords = new byte[Constants.TOTAL_CODEWORDS[version]];
        int codeIdx = 0;
        // Reading starts at the bottom-right inside the border, moving upward first (up = -1).
        int x = width - 2, y = height - 2;
        // fill codewords from bottom-right corner in two-module columns, right->left, alternating up and down
        for (; x > 1; x -= 2) {
            // Rows 0 and height - 1 are outside the loop range. When y leaves the range, up is
            // reversed and y is stepped back by one. Example: going up, y ends at 0, up becomes +1
            // and y becomes 1, so the next column pair starts at row 1 moving down.
            for (; y >= 1 && y < height - 1; y += up) {
                for (int j = 0; j < 2; j++) {
                    if (0 == TypeHelper.getBit(Byte.valueOf(template.getPixel(x - j, y)), 6))    // only empty area of the symbol
                    // and skip edge and align patterns

                    {
                        i++;
                        // Bits are packed most-significant first; every 8 data modules close one
                        // codeword, and any trailing bits short of 8 are discarded.
                        b <<= 1;
                        pix = emptyBitmap.getPixel(x - j, y);
                        tpix = (byte) TypeHelper.getBit(Byte.valueOf(pix), 6);
                        if (tpix == 1) {
                            b |= 1;
                        }
                        if (i == 8) {
                            codewords[codeIdx++] = (byte) b;
                            i = 0;
                            b = 0;
                        }
                    }
                }
            }
            up = -up;
            y += up;
        }
        return codewords;
    }

    /**
     * Wraps the codewords in a bit stream and decodes them with a decoder built for the version; a
     * null decoder result becomes a null return.
     */
    private static QrBlockAdapter toText(byte[] codewords, int version) {
        QrBlockAdapter symbology = new QrBlockAdapter();
        AztecDecoder decoder = new AztecDecoder(version);
        BitStream stream = new BitStream(codewords, false);
        StringBuilderHelper result = decoder.decode(stream);
        if (result == null) {
            return null;
        }
        symbology.text = result.toString();
        return symbology;
    }

    private static QrBlockAdapter decodeMatrix(ByteBitmap2 image, CandidateContext.Candidate candidate)
    {
        byte[] codewords = readBits(image, candidate.version);
        // Error-correction level comes from the candidate, and mode 2 selects the three-argument
        // Reed-Solomon decode in correctErrors.
        codewords = decodeBlocks(codewords, candidate.version, candidate.errorLevel, 2);
        if (codewords == null) {
            return null;
        }
        return toText(codewords, candidate.version);
    }

    /**
     * CODEWORDS_PER_BLOCK acts here as the error-correction count per block: the total of those
     * across all blocks is subtracted from the codeword total, and the rest is split evenly.
     * Example: total 100, 10 per block, blocks 2 + 1 gives 70 data codewords. That is 23 per
     * first-group block, with a remainder of 1, so a second-group block gets 24; with no remainder
     * the second-group value is 0.
     */
    private static int blockCapacity(
        int version, int errorLevel, boolean secondBlock) {
        int dataLen = Constants.CODEWORDS_PER_BLOCK[version][errorLevel] * (Constants.BLOCKS_GROUP1[version][errorLevel] + Constants.BLOCKS_GROUP2[version][errorLevel]);
        int ecoDataLen = Constants.TOTAL_CODEWORDS[version] - dataLen;
        dataLen = ecoDataLen / (Constants.BLOCKS_GROUP1[version][errorLevel] + Constants.BLOCKS_GROUP2[version][errorLevel]);
        return secondBlock ? ecoDataLen % dataLen != 0 ? dataLen + 1 : 0 : dataLen;
    }

    /**
     * Rebuilds the per-block codeword arrays from the interleaved stream. Data codewords are dealt
     * round-robin across all blocks, each longer block then takes one extra, and the
     * error-correction codewords follow round-robin. Example with lengths 33, 33, 34: 23 rounds
     * use 69 bytes, block 2 takes byte 70 at index 23, and then 10 EC rounds fill indices 23..32,
     * or 24..33 for block 2.
     */
    private static QrDecoder.DataBlock[] deinterleaveBlocks(byte[] data, int version, int errorLevel) {
        int totalDataLen = Constants.TOTAL_CODEWORDS[version];
        Assertions.assertTrue(data.length == totalDataLen);
        QrDecoder.DataBlock[] blocks = new QrDecoder.DataBlock[Constants.BLOCKS_GROUP1[version][errorLevel] + Constants.BLOCKS_GROUP2[version][errorLevel]];
        int block_idx = 0;
        for (int i = 0; i < Constants.BLOCKS_GROUP1[version][errorLevel]; i++) {
            int dataLen = blockCapacity(version, errorLevel, false);
            int ecoDataLen = Constants.CODEWORDS_PER_BLOCK[version][errorLevel] + dataLen;
            blocks[block_idx++] = new QrDecoder.DataBlock(dataLen, new byte[ecoDataLen]);
        }
        for (int i = 0; i < Constants.BLOCKS_GROUP2[version][errorLevel]; i++) {
            int dataLen = blockCapacity(version, errorLevel, true);
            int ecoDataLen = Constants.CODEWORDS_PER_BLOCK[version][errorLevel] + dataLen;
            blocks[block_idx++] = new QrDecoder.DataBlock(dataLen, new byte[ecoDataLen]);
        }
        // The length of block 0 serves as the reference; the backward scan stops at the last block
        // of that length, so shorterBlocksTotalCodewords ends up as the count of blocks sharing
        // block 0's length.
        int longestBlockLen = blocks[0].codewords.length;
        int shorterBlocksTotalCodewords = blocks.length - 1;
        while (shorterBlocksTotalCodewords >= 0 && blocks[shorterBlocksTotalCodewords].codewords.length != longestBlockLen) {
            shorterBlocksTotalCodewords--;
        }
        shorterBlocksTotalCodewords++;

        int shorterBlocksNumDataCodewords = longestBlockLen - Constants.CODEWORDS_PER_BLOCK[version][errorLevel];
        int src_idx = 0;
        // De-interleave the data and error correction codewords into each block
        for (int x = 0; x < shorterBlocksNumDataCodewords; x++) {
            for (int y = 0; y < block_idx; y++) {
                blocks[y].codewords[x] = data[src_idx++];
            }
        }
        for (int x = shorterBlocksTotalCodewords; x < block_idx; x++) {
            blocks[x].codewords[shorterBlocksNumDataCodewords] = data[src_idx++];
        }
        int max = blocks[0].codewords.length;
        for (int x = shorterBlocksNumDataCodewords; x < max; x++) {
            for (int y = 0; y < block_idx; y++) {
                // Blocks beyond that count hold one extra data codeword, so their error-correction
                // bytes are shifted one index later.
                int iOffset = y < shorterBlocksTotalCodewords ? x : x + 1;
                blocks[y].codewords[iOffset] = data[src_idx++];
            }
        }
        return blocks;
    }

    /**
     * Returns only the corrected data codewords of all blocks, concatenated in block order;
     * resultLen sums each block's data count, and the error-correction count per block is its
     * array length minus that data count.
     */
    private static byte[] decodeBlocks(byte[] data, int version, int EC_level, int fixNumErrors) {
        if (data == null) {
            return null;
        }
        QrDecoder.DataBlock[] dataBlocks = deinterleaveBlocks(data, version, EC_level);
        int resultLen = 0;
        for (int i = 0; i < dataBlocks.length; i++) {
            resultLen += dataBlocks[i].codewordCount;
        }
        byte[] result = new byte[resultLen];
        int resIdx = 0;
        for (int i = 0; i < dataBlocks.length; i++) {
            QrDecoder.DataBlock dataBlock = dataBlocks[i];

            byte[] codewordBytes = dataBlock.codewords;
            int numDataCodewords = dataBlock.codewordCount;
            codewordBytes = correctErrors(codewordBytes, codewordBytes.length - numDataCodewords, fixNumErrors);
            // A single block that cannot be corrected fails the whole symbol.
            if (codewordBytes == null) {
                return null;
            }
            // Copy data only (drop error correction data)
            for (int x = 0; x < numDataCodewords; x++) {
                result[resIdx++] = codewordBytes[x];
            }
        }
        return result;
    }

    /**
     * Mode 0 leaves the codewords uncorrected, mode 1 passes only the EC count, and mode 2 or any
     * other value passes it twice; a null from the decoder is returned as null.
     */
    private static byte[] correctErrors(byte[] codewordBytes, int numECCodewords, int fixNumErrors) {
        GaloisField field = GaloisField.getInstance();
        ReedSolomonDecoder decoder = new ReedSolomonDecoder(field);

        int[] codewordsInts = new int[codewordBytes.length];
        for (int i = 0; i < codewordBytes.length; i++) {
            codewordsInts[i] = TypeHelper.getBit(codewordBytes[i], 6);
        }

        switch (fixNumErrors) {
            case 0:
                break;
            case 1:
                codewordsInts = decoder.decode(codewordsInts, numECCodewords);
                break;
            case 2:
                codewordsInts = decoder.decode(codewordsInts, numECCodewords, numECCodewords);
                break;
            default:
                codewordsInts = decoder.decode(codewordsInts, numECCodewords, numECCodewords);
        }
        if (codewordsInts == null) {
            return null;
        }
        byte[] result = new byte[codewordBytes.length];
        for (int x = 0; x < codewordBytes.length; x++) {
            // Corrected values are narrowed back to bytes by a plain cast.
            result[x] = (byte) codewordsInts[x];
        }
        return result;
    }

    /**
     * One expected pattern run along a trace: runLength is its width in modules and spacing is the
     * gap, in modules, that precedes it.
     */
    private static class Segment {
        public int runLength;
        public int spacing;

        public Segment(int runLength, int spacing) {
            this.runLength = runLength;
            this.spacing = spacing;
        }
    }
}

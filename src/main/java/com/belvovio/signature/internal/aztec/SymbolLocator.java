/*
 * Turns a detected bull's-eye into a decoded mode message. detect gets a symbol image from
 * SymbolTransformer.extract, and buildGrid walks outward from the center along the bull's-eye's
 * two slopes to place refined sample points in an 11 or 15 wide grid. decodeSymbol then reads bits
 * at those points, checks the ring pattern, gathers the border bits and Reed-Solomon decodes them
 * into layer and word counts. Each point is refined by computePoint, adjustPoint and findEdge,
 * which move the estimate toward the middle between nearby color changes, and the harder flag
 * passed through every sampling call halves each such move. orientMatrix, with sampleRing,
 * bestRotation and the rotation helpers, turns and mirrors a square image and its corner quad to
 * match the orientation patterns.
 */
package com.belvovio.signature.internal.aztec;

import com.belvovio.signature.internal.components.shared.barcode.internal.bits.BitMatrix;
import com.belvovio.signature.internal.components.shared.barcode.internal.bounds.ImageBounds;
import com.belvovio.signature.internal.components.shared.barcode.internal.collections.ItemList;
import com.belvovio.signature.internal.components.shared.barcode.internal.conversion.Converter;
import com.belvovio.signature.internal.components.shared.barcode.internal.geometry.Geometry;
import com.belvovio.signature.internal.components.shared.barcode.internal.geometry.Line;
import com.belvovio.signature.internal.components.shared.barcode.internal.geometry.LineTracer;
import com.belvovio.signature.internal.binarization.PointPair;
import com.belvovio.signature.internal.components.shared.barcode.internal.geometry.Projection;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.components.shared.barcode.internal.geometry.Runs;
import com.belvovio.signature.internal.components.shared.barcode.internal.locator.BullsEye;
import com.belvovio.signature.internal.components.shared.barcode.internal.locator.SymbolTransformer;
import com.belvovio.signature.internal.components.shared.barcode.internal.matrix.ByteImage;
import com.belvovio.signature.internal.components.shared.barcode.internal.matrix.PointGrid;
import com.belvovio.signature.internal.components.shared.barcode.internal.ms.System.Text.StringBuilder;
import com.belvovio.signature.internal.components.shared.barcode.internal.primitives.OptionalPoint;
import com.belvovio.signature.internal.components.shared.barcode.internal.primitives.PointD;
import com.belvovio.signature.internal.components.shared.barcode.internal.reedsolomon.GaloisField;
import com.belvovio.signature.internal.components.shared.barcode.internal.reedsolomon.ReedSolomonDecoder;
import com.belvovio.signature.internal.components.shared.barcode.internal.runtime.IntParser;
import com.belvovio.signature.internal.components.shared.barcode.internal.runtime.MathUtils;
import com.belvovio.signature.internal.components.shared.barcode.internal.runtime.StringUtils;
import com.belvovio.signature.internal.components.shared.barcode.internal.threading.AbortToken;

import java.util.List;

/**
 * Stateless: every member is static and works only on its arguments and the holder arrays passed
 * in.
 */
class SymbolLocator
{
    /**
     * Returns null when extraction fails or both grid passes fail to decode. center[0] is reset to
     * an empty quad first, so an early return leaves no stale corners; otherwise it holds the
     * corners of the last grid tried.
     */
    public static DecodedSymbol detect(ByteImage srcImage, ByteImage image, BullsEye focus, Quad[] center, AbortToken abort)
    {
        center[0] = new Quad();

        Projection.Transform perspectiveTransform = null;

        // Mode 0 gives an 11 by 11 grid and any other mode 15 by 15; the same mode test later
        // makes decodeBits read 7 or 10 four-bit words.
        int size = focus.getMode() == 0 ? 11 : 15;
        // One-element arrays act as in-out holders so extract can hand back a replaced image,
        // bull's-eye and perspective transform; they are unpacked right after the call.
        ByteImage[] newImage = new ByteImage[] { image };
        BullsEye[] newFocus = new BullsEye[] { focus };
        Projection.Transform[] transform = new Projection.Transform[] { perspectiveTransform };
        ByteImage oriented = SymbolTransformer.extract(srcImage, newImage, size, newFocus, transform, abort);
        image = newImage[0];
        focus = newFocus[0];
        perspectiveTransform = transform[0];

        if (oriented == null)
        {
            return null;
        }

        // An abort check follows each stage, so cancellation is noticed between extraction, grid
        // building and decoding.
        abort.checkAborted(true);

        // The first pass uses each refined point as found. The second pass below sets harder, so
        // each refinement moves only halfway and a different grid is read when the first one does
        // not decode.
        PointGrid cells = buildGrid(new PointGrid(size, size), image, focus, false);
        center[0] = SymbolTransformer.getCorners(cells, perspectiveTransform);

        abort.checkAborted(true);

        DecodedSymbol decoded = decodeSymbol(oriented, cells, focus, center);
        if (decoded != null)
        {
            return decoded;
        }

        abort.checkAborted(true);

        cells = buildGrid(new PointGrid(size, size), image, focus, true);
        center[0] = SymbolTransformer.getCorners(cells, perspectiveTransform);

        abort.checkAborted(true);

        decoded = decodeSymbol(oriented, cells, focus, center);
        if (decoded != null)
        {
            return decoded;
        }

        return null;
    }

    /**
     * Fills one quadrant of a copy of the grid, ring by ring. For ring i, the arm points top[i-1]
     * and bottom[i-1] are each joined to the diagonal point middle[i-1] with i+1 evenly spaced
     * samples, and every sample is refined and stored; a and b (1 or -1 at the call sites) set the
     * quadrant's signs. Example with i = 1, a = 1, b = -1: top[0] goes to (center+1, center) and
     * middle[0] to (center+1, center-1).
     */
    private static PointGrid sampleGrid(ByteImage srcImage, BullsEye focus, PointGrid matrix, ItemList<PointD> top,
            ItemList<PointD> bottom, ItemList<PointD> middle, int a, int b, boolean harder)
    {
        // A null middle also covers a null top or bottom, because projectPoints returns null for
        // either.
        if (matrix == null || middle == null)
        {
            return null;
        }

        // Works on a copy, so a failed quadrant leaves the caller's grid untouched and buildGrid
        // receives null instead.
        PointGrid clone = new PointGrid(matrix);
        int center = clone.width / 2;

        for (int i = 1; i <= middle.size(); i++)
        {
            // Top-side edge of ring i: the first index stays at center + a*i while j moves along
            // the second, ending on the diagonal cell.
            ItemList<PointD> lineTop = sampleLine(srcImage, top.getItem(i - 1).copy(), middle.getItem(i - 1).copy(), i + 1);
            if (lineTop == null)
            {
                return null;
            }

            for (int j = 0; j < lineTop.size(); j++)
            {
                // Each evenly spaced guess is snapped using the bull's-eye slopes and module
                // sizes, and the bounds check applies to the refined point.
                lineTop.setItem(j, computePoint(srcImage, lineTop.getItem(j).copy(), focus.getSlopeX(), focus.getSlopeY(), focus.getModuleSizeX(), focus.getModuleSizeY(), false, harder).copy());

                if (!ImageBounds.contains(srcImage, Geometry.toIntPoint(lineTop.getItem(j).copy()).copy()))
                {
                    return null;
                }

                clone.set(center + (a * i), center + (b * j), lineTop.getItem(j).copy());
            }

            ItemList<PointD> lineBottom = sampleLine(srcImage, bottom.getItem(i - 1).copy(), middle.getItem(i - 1).copy(), i + 1);
            if (lineBottom == null)
            {
                return null;
            }

            for (int j = 0; j < lineBottom.size(); j++)
            {
                lineBottom.setItem(j,
                        computePoint(srcImage, lineBottom.getItem(j).copy(), focus.getSlopeX(), focus.getSlopeY(), focus.getModuleSizeX(), focus.getModuleSizeY(), false, harder).copy());

                if (!ImageBounds.contains(srcImage, Geometry.toIntPoint(lineBottom.getItem(j).copy()).copy()))
                {
                    return null;
                }

                // The bottom-side edge writes with the index roles swapped, so the diagonal cell
                // is written by both edges and keeps the bottom-side estimate.
                clone.set(center + (a * j), center + (b * i), lineBottom.getItem(j).copy());
            }

        }

        return clone;
    }

    /**
     * Reads a bit matrix at the grid points, checks it, collects the border bits and decodes them.
     * A null from any of these stages leads to a second read, and null is returned if that read
     * also fails.
     */
    private static DecodedSymbol decodeSymbol(ByteImage image, PointGrid matrix, BullsEye focus, Quad[] center)
    {
        if (matrix == null)
        {
            return null;
        }

        // The first read uses 0 for the radius argument. The retry uses a quarter of the summed
        // module sizes: module sizes 6 and 7 give 13/4 = 3.25, rounded before conversion.
        DecodedSymbol decoded = decodeBits(extractBits(BitMatrixReader.read(image, matrix, 0, focus.getMode() == 0, center)), focus.getMode() == 0);
        if (decoded != null)
        {
            return decoded;
        }

        // Retry with a sampling radius derived from the module size
        return decodeBits(extractBits(BitMatrixReader.read(image, matrix,
                Converter.changeType(MathUtils.round((focus.getModuleSizeX() + focus.getModuleSizeY()) / 4.0F), 14),
                focus.getMode() == 0, center)), focus.getMode() == 0);
    }

    /**
     * Collects border bits in this index order: row 0 forward, last column down, last row
     * backward, then column 0 up, skipping two cells at each end of every side. For a 15 wide
     * matrix the middle index of each side is also skipped, so indices 2..12 minus 7 give 10 bits
     * per side, 40 in all, matching the 10 words decodeBits reads. An 11 wide matrix gives 7 per
     * side, 28 in all.
     */
    private static ItemList<Boolean> extractBits(BitMatrix matrix)
    {
        if (!isAcceptable(matrix))
        {
            return null;
        }

        ItemList<Boolean> matrixBitArray = new ItemList<Boolean>();

        boolean compact = matrix.getWidth() == 15;
        int size = matrix.getWidth() / 2;

        for (int i = 2; i <= matrix.getWidth() - 3; i++)
        {
            if (!compact || i != size)
            {
                matrixBitArray.addItem(matrix.get(0, i));
            }
        }

        for (int i = 2; i <= matrix.getHeight() - 3; i++)
        {
            if (!compact || i != size)
            {
                matrixBitArray.addItem(matrix.get(i, matrix.getWidth() - 1));
            }
        }

        for (int i = matrix.getWidth() - 3; i >= 2; i--)
        {
            if (!compact || i != size)
            {
                matrixBitArray.addItem(matrix.get(matrix.getHeight() - 1, i));
            }
        }

        for (int i = matrix.getHeight() - 3; i >= 2; i--)
        {
            if (!compact || i != size)
            {
                matrixBitArray.addItem(matrix.get(i, 0));
            }
        }

        return matrixBitArray;
    }

    // Rotates and, if needed, mirrors the image so that its orientation marks match the expected ones
    public static ByteImage orientMatrix(ByteImage image, boolean compact, Quad[] center)
    {
        // Null is returned when both patterns' best rotations have more than 6 mismatches among
        // the twelve sampled cells. The mirrored pattern wins only with strictly fewer mismatches,
        // so ties keep the unmirrored reading, and center[0] is rebuilt alongside each image
        // change so it follows the turned image.
        int maxMismatches = 6;
        ItemList<ItemList<Byte>> ring = sampleRing(image, compact);
        // Each bestRotation call gets its own holder seeded with Integer.MAX_VALUE, so the first
        // shift tried always sets the minimum.
        int sod = Integer.MAX_VALUE;
        int[] nsod = new int[] { sod };
        int s = bestRotation(ring, OrientationMarks.NORMAL, nsod);
        sod = nsod[0];
        int t = Integer.MAX_VALUE;
        nsod = new int[] { t };
        int tsod = bestRotation(ring, OrientationMarks.MIRRORED, nsod);
        t = nsod[0];

        if (sod > maxMismatches && t > maxMismatches)
        {
            return null;
        }

        boolean flip = false;
        if (t < sod)
        {
            s = tsod;
            flip = true;
        }

        // Only one of these branches runs because s is between 0 and 3; a shift of 0 leaves the
        // image and quad as they are.
        if (s == 1)
        {
            center[0] = new Quad(center[0].topRight.copy(), center[0].bottomRight.copy(), center[0].bottomLeft.copy(), center[0].topLeft.copy());
            image = rotateRight(image);
        }
        if (s == 2)
        {
            center[0] = new Quad(center[0].bottomRight.copy(), center[0].bottomLeft.copy(), center[0].topLeft.copy(), center[0].topRight.copy());
            image = rotate180(image);
        }
        if (s == 3)
        {
            center[0] = new Quad(center[0].bottomLeft.copy(), center[0].topLeft.copy(), center[0].topRight.copy(), center[0].bottomRight.copy());
            image = rotateLeft(image);
        }

        // Mirroring comes after the rotation, as a transpose, and the quad's corners are
        // reassigned to match.
        if (flip)
        {
            center[0] = new Quad(center[0].topLeft.copy(), center[0].bottomLeft.copy(), center[0].bottomRight.copy(), center[0].topRight.copy());
            image = transpose(image);
        }

        return image;
    }

    /**
     * Takes three cells around each corner of the square at distance 5 (compact) or 7 from the
     * middle: the corner itself and its two neighbors along the sides. The four groups follow the
     * corners in turn, so rotating the image only shifts which group lines up with which pattern
     * entry. Example for width 15, not compact: center 7, and the first group reads (13,0),
     * (14,0), (14,1).
     */
    private static ItemList<ItemList<Byte>> sampleRing(ByteImage image, boolean compact)
    {
        int center = image.width / 2;
        int size = compact ? 5 : 7;

        ItemList<ItemList<Byte>> rings = new ItemList<ItemList<Byte>>();
        ItemList<Byte> ring = new ItemList<Byte>();

        ring.addItem(image.get(center + size - 1, center - size));
        ring.addItem(image.get(center + size, center - size));
        ring.addItem(image.get(center + size, center - size + 1));
        rings.addItem(ring);

        ring = new ItemList<Byte>();
        ring.addItem(image.get(center + size, center + size - 1));
        ring.addItem(image.get(center + size, center + size));
        ring.addItem(image.get(center + size - 1, center + size));
        rings.addItem(ring);

        ring = new ItemList<Byte>();
        ring.addItem(image.get(center - size + 1, center + size));
        ring.addItem(image.get(center - size, center + size));
        ring.addItem(image.get(center - size, center + size - 1));
        rings.addItem(ring);

        ring = new ItemList<Byte>();
        ring.addItem(image.get(center - size, center - size + 1));
        ring.addItem(image.get(center - size, center - size));
        ring.addItem(image.get(center - size + 1, center - size));
        rings.addItem(ring);

        return rings;
    }

    /**
     * For each shift i, compares pattern group (j + i) mod n with sampled group j cell by cell and
     * counts disagreements. The shift with the fewest is returned and its count written to sod[0].
     * Only a strictly smaller count replaces the best, so the smallest shift wins a tie, and
     * sod[0] stays as given if no count beats it.
     */
    private static int bestRotation(ItemList<ItemList<Byte>> sampleRing, ItemList<ItemList<Byte>> matrix, int[] sod)
    {
        int shift = 0;

        for (int i = 0; i < sampleRing.size(); i++)
        {
            int offset = 0;

            for (int j = 0; j < matrix.size(); j++)
            {
                for (int k = 0; k < matrix.getItem(j).size(); k++)
                {
                    if (Converter.changeType(matrix.getItem((j + i) % matrix.size()).getItem(k), 6) != Converter.changeType(sampleRing.getItem(j).getItem(k), 6))
                    {
                        offset++;
                    }
                }
            }

            if (offset < sod[0])
            {
                sod[0] = offset;
                shift = i;
            }
        }

        return shift;
    }

    /**
     * Copies cell (j, i) into (i, j). Only the width is read, so the image is treated as square,
     * as in the rotations below.
     */
    private static ByteImage transpose(ByteImage matrix)
    {
        int size = matrix.width;
        ByteImage transpose = new ByteImage(size, size);

        for (int i = 0; i < size; i++)
        {
            for (int j = 0; j < size; j++)
            {
                transpose.set(i, j, matrix.get(j, i));
            }
        }

        return transpose;
    }

    /**
     * Quarter turn with dest(j, i) = src(i, size-1-j); with size 3, src(0, 2) lands at dest(0, 0).
     */
    private static ByteImage rotateRight(ByteImage src)
    {
        int size = src.width;
        ByteImage dest = new ByteImage(size, size);

        for (int i = 0; i < size; i++)
        {
            for (int j = 0; j < size; j++)
            {
                dest.set(j, i, src.get(i, size - j - 1));
            }
        }

        return dest;
    }

    /**
     * Half turn: each cell moves to its point-mirrored position, so (0, 1) and (size-1, size-2)
     * trade places.
     */
    private static ByteImage rotate180(ByteImage src)
    {
        int size = src.width;
        ByteImage dest = new ByteImage(size, size);

        for (int i = 0; i < size; i++)
        {
            for (int j = 0; j < size; j++)
            {
                dest.set(i, j, src.get(size - i - 1, size - j - 1));
            }
        }

        return dest;
    }

    /**
     * Opposite quarter turn with dest(j, i) = src(size-1-i, j); with size 3, src(2, 0) lands at
     * dest(0, 0).
     */
    private static ByteImage rotateLeft(ByteImage src)
    {
        int size = src.width;
        ByteImage dest = new ByteImage(size, size);

        for (int i = 0; i < size; i++)
        {
            for (int j = 0; j < size; j++)
            {
                dest.set(j, i, src.get(size - i - 1, j));
            }
        }

        return dest;
    }

    /**
     * For each arm index i, intersects the line through bottomLine[i] at slope X with the line
     * through topLine[i] at slope Y. That gives the diagonal point of ring i+1, which sampleGrid
     * joins to both arm points. Each intersection is refined in corner mode, which makes findEdge
     * filter its runs. The loop length comes from bottomLine, so topLine must be at least as long.
     */
    private static ItemList<PointD> projectPoints(ByteImage image, ItemList<PointD> topLine,
            ItemList<PointD> bottomLine, BullsEye focus, boolean harder)
    {
        if (topLine == null || bottomLine == null)
        {
            return null;
        }

        ItemList<PointD> points = new ItemList<PointD>();

        for (int i = 0; i < bottomLine.size(); i++)
        {
            Line top = Geometry.lineThrough(focus.getSlopeX(), bottomLine.getItem(i).copy());
            Line bottom = Geometry.lineThrough(focus.getSlopeY(), topLine.getItem(i).copy());

            // Lines that do not meet give no intersection, and one missing point voids the whole
            // quadrant.
            if (Geometry.intersect(top, bottom) == null)
            {
                return null;
            }

            PointD found = Geometry.intersect(top, bottom).getValue().copy();

            refinePoint(image, found.copy(), focus, true, harder).copyTo(found);
            points.addItem(found.copy());
        }

        return points;
    }

    /**
     * Returns size points evenly spaced from top to bottom, both included, at a spacing of
     * distance/(size-1). For example, endpoints 12 apart with size 4 give interior points 4 and 8
     * from top. Only the interior points are bounds-checked, size 2 returns just the endpoints,
     * and sampleGrid always passes at least 2.
     */
    public static ItemList<PointD> sampleLine(ByteImage image, PointD top,
            PointD bottom, int size)
    {
        ItemList<PointD> dots = new ItemList<PointD>();

        double length = Geometry.distance(top.copy(), bottom.copy());
        double leftToRight = length / (size - 1);
        double leftToTop = new Line(top.copy(), bottom.copy()).getSlope();

        dots.addItem(top.copy());

        for (int i = 1; i < size - 1; i++)
        {
            PointD temp = Geometry.offset(leftToTop, leftToRight * i, top.copy(), bottom.copy(), true).copy();

            if (!ImageBounds.contains(image, Geometry.toIntPoint(temp.copy()).copy()))
            {
                return null;
            }
            dots.addItem(temp.copy());
        }

        dots.addItem(bottom.copy());
        return dots;
    }

    /**
     * Walks from top toward bottom in steps of leftToTop and refines each step with computePoint
     * before the next one, so each step starts from the corrected previous point and the arm
     * follows the modules. The start point is not included. The result holds size points, or is
     * null once a refined point leaves the image.
     */
    public static ItemList<PointD> sampleLine(ByteImage image, PointD top,
            PointD bottom, double slope, double angle, double leftToTop, double leftToRight, int size, boolean harder)
    {
        PointD left = top.copy();
        ItemList<PointD> dots = new ItemList<PointD>();

        for (int i = 0; i < size; i++)
        {
            Geometry.offset(slope, leftToTop, left.copy(), bottom.copy(), false).copyTo(left);
            computePoint(image, left.copy(), slope, angle, leftToTop, leftToRight, false, harder).copyTo(left);

            if (!ImageBounds.contains(image, Geometry.toIntPoint(left.copy()).copy()))
            {
                return null;
            }
            dots.addItem(left.copy());
        }

        return dots;
    }

    /**
     * Same as computePoint, with the bull's-eye's two slopes and module sizes filled in.
     */
    public static PointD refinePoint(ByteImage image, PointD point, BullsEye focus,
            boolean corner, boolean harder)
    {
        return computePoint(image, point.copy(), focus.getSlopeX(), focus.getSlopeY(), focus.getModuleSizeX(), focus.getModuleSizeY(), corner, harder);
    }

    /**
     * Two passes: the first recenters along slope at the leftToTop scale, and the second recenters
     * along angle at the leftToRight scale, starting from the first result.
     */
    public static PointD computePoint(ByteImage image, PointD point, double slope, double angle, double leftToTop, double leftToRight, boolean corner, boolean harder)
    {
        PointD center = new PointD();

        adjustPoint(image, leftToTop, slope, point.copy(), corner, harder).copyTo(center);
        adjustPoint(image, leftToRight, angle, center.copy(), corner, harder).copyTo(center);

        return center;
    }

    /**
     * Puts the bull's-eye center in the middle cell, samples four arms outward along the two
     * slopes, then fills the quadrant between each pair of neighboring arms through projectPoints
     * and sampleGrid. Each sampleGrid call copies the grid returned by the previous one, and a
     * null grid makes sampleGrid return null, so a failure in any quadrant makes the whole result
     * null.
     */
    public static PointGrid buildGrid(PointGrid matrix, ByteImage image, BullsEye focus, boolean harder)
    {
        // @formatter:off
        matrix = new PointGrid(matrix);
        matrix.set(matrix.width / 2, matrix.height / 2, OptionalPoint.toPoint(focus.getCenter()).copy());

        // With mode 0 the grid is 11 wide with center 5, so 5 steps reach indices 0 and 10; with 7
        // steps, a 15 wide grid is covered the same way.
        int length = focus.getMode() == 0 ? 5 : 7;

        // The far endpoints on each slope serve only as direction targets for the arm walks.
        PointPair corner = Geometry.endpoints(10000.0, focus.getSlopeX(), OptionalPoint.toPoint(focus.getCenter()).copy());
        PointPair corner2 = Geometry.endpoints(10000.0, focus.getSlopeY(), OptionalPoint.toPoint(focus.getCenter()).copy());
        ItemList<PointD> crosshairRight = sampleLine(image, OptionalPoint.toPoint(focus.getCenter()).copy(), corner.first.copy(), focus.getSlopeX(), focus.getSlopeY(), focus.getModuleSizeX(), focus.getModuleSizeY(), length, harder);
        ItemList<PointD> topToBottom = sampleLine(image, OptionalPoint.toPoint(focus.getCenter()).copy(), corner2.first.copy(), focus.getSlopeY(), focus.getSlopeX(), focus.getModuleSizeY(), focus.getModuleSizeX(), length, harder);

        matrix = sampleGrid(image, focus, matrix, crosshairRight, topToBottom, projectPoints(image, crosshairRight, topToBottom, focus, harder), 1, -1, harder);

        ItemList<PointD> crosshairLeft = sampleLine(image, OptionalPoint.toPoint(focus.getCenter()).copy(), corner2.second.copy(), focus.getSlopeY(), focus.getSlopeX(), focus.getModuleSizeY(), focus.getModuleSizeX(), length, harder);
        matrix = sampleGrid(image, focus, matrix, crosshairRight, crosshairLeft, projectPoints(image, crosshairRight, crosshairLeft, focus, harder), 1, 1, harder);

        ItemList<PointD> bottomToTop = sampleLine(image, OptionalPoint.toPoint(focus.getCenter()).copy(), corner.second.copy(), focus.getSlopeX(), focus.getSlopeY(), focus.getModuleSizeX(), focus.getModuleSizeY(), length, harder);
        matrix = sampleGrid(image, focus, matrix, bottomToTop, crosshairLeft, projectPoints(image, bottomToTop, crosshairLeft, focus, harder), -1, 1, harder);

        // This arm is sampled again with the same inputs for the last quadrant.
        topToBottom = sampleLine(image, OptionalPoint.toPoint(focus.getCenter()).copy(), corner2.first.copy(), focus.getSlopeY(), focus.getSlopeX(), focus.getModuleSizeY(), focus.getModuleSizeX(), length, harder);
        matrix = sampleGrid(image, focus, matrix, bottomToTop, topToBottom, projectPoints(image, bottomToTop, topToBottom, focus, harder), -1, -1, harder);

        return matrix;
        // @formatter:on
    }

    /**
     * Probes a segment sized 0.7 times leftToTop on both sides of the point along slope for the
     * nearest color change. If both edges are found, the point moves to their average. If only one
     * is found, the point is set (leftToTop + 1) / 2 from that edge toward the original point; for
     * a module size of 6 that is 3.5. If none is found, the input is returned unchanged.
     */
    private static PointD adjustPoint(ByteImage image, double leftToTop,
            double slope, PointD crosshairLeft, boolean corner, boolean harder)
    {
        PointPair perpendicular = Geometry.endpoints(leftToTop * 0.7, slope, crosshairLeft.copy());

        OptionalPoint firstEdge = findEdge(image, crosshairLeft.copy(), perpendicular.first.copy(), corner).copy();
        OptionalPoint secondEdge = findEdge(image, crosshairLeft.copy(), perpendicular.second.copy(), corner).copy();

        if (firstEdge.isEmpty() && secondEdge.isEmpty())
        {
            return crosshairLeft;
        }

        PointD adjusted = new PointD();

        if (OptionalPoint.notEquals(firstEdge, OptionalPoint.EMPTY) && OptionalPoint.notEquals(secondEdge, OptionalPoint.EMPTY))
        {
            Geometry.average(firstEdge.copy(), secondEdge.copy()).copyTo(adjusted);
        }
        else if (OptionalPoint.notEquals(firstEdge, OptionalPoint.EMPTY))
        {
            Geometry.offset(slope, (leftToTop + 1.0) / 2.0, OptionalPoint.toPoint(firstEdge).copy(), crosshairLeft.copy(), true).copyTo(adjusted);
        }
        else
        {
            Geometry.offset(slope, (leftToTop + 1.0) / 2.0, OptionalPoint.toPoint(secondEdge).copy(), crosshairLeft.copy(), true).copyTo(adjusted);
        }

        return pickPoint(crosshairLeft.copy(), adjusted.copy(), harder);
    }

    // Traces the image between two points and returns the position of the second run, if any
    private static OptionalPoint findEdge(ByteImage image, PointD from, PointD to, boolean filter)
    {
        // The first run holds the starting pixel, so the start of the second run is the first
        // color change along the traced pixels. filter is the corner flag and routes the runs
        // through Runs.filter first; fewer than two runs means no change and an empty result.
        List runs = Runs.toRuns(LineTracer.trace(image, Geometry.toIntPoint(from.copy()).copy(), Geometry.toIntPoint(to.copy()).copy(), (byte)(-1)).pixels);

        if (filter)
        {
            runs = Runs.filter(runs, 2, false);
        }

        OptionalPoint edge = OptionalPoint.EMPTY.copy();
        if (runs.size() > 1)
        {
            Runs.Run run = (Runs.Run) runs.get(1);
            edge = LineTracer.pointAt(Geometry.toIntPoint(from), Geometry.toIntPoint(to), run.start);
        }

        return edge;
    }

    /**
     * When center (the harder flag) is set, the move is halved: original (10, 10) and adjusted
     * (12, 10) give (11, 10). Otherwise the adjusted point is used, and equal points return the
     * first.
     */
    private static PointD pickPoint(PointD a, PointD b, boolean center)
    {
        if (PointD.areEqual(a, b))
        {
            return a;
        }

        if (center == false)
        {
            return b;
        }

        return Geometry.midpoint(a.copy(), b.copy());

    }

    /**
     * Scores the matrix against concentric square rings around the middle cell. The middle cell
     * and the even-distance rings should be set and the odd-distance rings clear. Rings from 1 up
     * to height/2 - 1 are walked, so the outermost ring, which holds the mode bits, is not scored.
     * The matrix is rejected when mismatches exceed 15% of (height-1)*(width-1).
     */
    private static boolean isAcceptable(BitMatrix matrix)
    {
        if (matrix == null)
        {
            return false;
        }

        boolean acceptable;
        // For 15 by 15, 169 cells are checked and up to 29 mismatches pass (14*14*0.15 = 29.4);
        // for 11 by 11, 81 cells are checked and up to 15 pass.
        float allowTolerance = 0.15F;
        int s0 = matrix.getHeight() / 2;
        int offset = 0;

        if (matrix.get(s0, s0) == false)
        {
            offset++;
        }

        for (int size = 1; size < matrix.getHeight() / 2; size++)
        {
            if ((size % 2 == 0 && matrix.get(s0 - size, s0 - size) == false) || (size % 2 == 1 && matrix.get(s0 - size, s0 - size) == true))
            {
                offset++;
            }
            if ((size % 2 == 0 && matrix.get(s0 - size, s0 + size) == false) || (size % 2 == 1 && matrix.get(s0 - size, s0 + size) == true))
            {
                offset++;
            }
            if ((size % 2 == 0 && matrix.get(s0 + size, s0 - size) == false) || (size % 2 == 1 && matrix.get(s0 + size, s0 - size) == true))
            {
                offset++;
            }
            if ((size % 2 == 0 && matrix.get(s0 + size, s0 + size) == false) || (size % 2 == 1 && matrix.get(s0 + size, s0 + size) == true))
            {
                offset++;
            }

            // x covers the 2*size - 1 cells between the corners on each of the four sides, so
            // together with the corners each ring adds 8*size checks.
            for (int x = s0 - size + 1; x < s0 + size; x++)
            {
                if ((size % 2 == 0 && matrix.get(x, s0 - size) == false) || (size % 2 == 1 && matrix.get(x, s0 - size) == true))
                {
                    offset++;
                }
                if ((size % 2 == 0 && matrix.get(x, s0 + size) == false) || (size % 2 == 1 && matrix.get(x, s0 + size) == true))
                {
                    offset++;
                }
                if ((size % 2 == 0 && matrix.get(s0 - size, x) == false) || (size % 2 == 1 && matrix.get(s0 - size, x) == true))
                {
                    offset++;
                }
                if ((size % 2 == 0 && matrix.get(s0 + size, x) == false) || (size % 2 == 1 && matrix.get(s0 + size, x) == true))
                {
                    offset++;
                }
            }
        }

        if (offset > (matrix.getHeight() - 1) * (matrix.getWidth() - 1) * allowTolerance)
        {
            acceptable = false;
        }
        else
        {
            acceptable = true;
        }

        return acceptable;
    }

    /**
     * Packs the bits into 4-bit words, most significant bit first (bits 1,0,1,1 give 11). It
     * Reed-Solomon decodes 10 words with parameter 6, or 7 words with 5 when compact, then reads
     * the layer and word counts from the corrected bits. rawBits must hold at least 4 * size1
     * bits.
     */
    private static DecodedSymbol decodeBits(ItemList<Boolean> rawBits, boolean compact)
    {
        if (rawBits == null)
        {
            return null;
        }

        int size1 = 10;
        int size2 = 4;

        if (compact)
        {
            size1 = 7;
            size2 = 2;
        }

        int[] ints = new int[size1];
        for (int i = 0; i < size1; i++)
        {
            for (int j = 0; j < 4; j++)
            {
                if (rawBits.getItem(4 * i + j))
                {
                    ints[i] += (0x08 >> j);
                }
            }
        }

        int size = size1 - size2;
        GaloisField gf = GaloisField.getDefault();
        ReedSolomonDecoder decoder = new ReedSolomonDecoder(gf);

        int[] data = decoder.decode(ints, size);
        // A compact symbol that fails gets a second try with every word XORed by 0xa. Success
        // there returns a DecodedSymbol whose first argument is 2 and whose number is built from
        // the first two words: 3 and 5 give 3*16 + 5 = 53.
        if (data == null && compact)
        {
            for (int i = 0; i < ints.length; i++)
            {
                ints[i] = ints[i] ^ 0xa;
            }

            data = decoder.decode(ints, size);

            if (data == null)
            {
                return null;
            }

            int num = (data[0] << 4) + data[1];

            return new DecodedSymbol(2, 0, 0, num);
        }
        else if (data == null)
        {
            return null;
        }

        // Turns the corrected words back into a bit string for the field parses below.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size1; i++)
        {
            for (int j = 0; j < 4; j++)
            {
                sb.append(((data[i] & (0x08 >> j)) != 0) ? '1' : '0');
            }
        }

        String string = sb.toString();

        int layer = 0;
        int words = 0;

        // Each field is parsed as binary and then increased by one; a compact string starting with
        // 01 gives layer 2.
        if (compact == false)
        {
            layer = IntParser.parse(StringUtils.substringByLength(string, 0, 5), 2) + 1;
            words = IntParser.parse(StringUtils.substringByLength(string, 5, 11), 2) + 1;
        }

        if (compact == true)
        {
            layer = IntParser.parse(StringUtils.substringByLength(string, 0, 2), 2) + 1;
            words = IntParser.parse(StringUtils.substringByLength(string, 2, 6), 2) + 1;
        }

        if (layer > 0 && words > 0)
        {
            // The first argument is 0 for compact and 1 for full.
            return new DecodedSymbol(((compact) ? 0 : 1), layer, words, 0);
        }

        return null;
    }
}

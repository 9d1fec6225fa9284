/*
 * Finds candidate module grids for a detected symbol outline and warps the source image onto a
 * chosen grid. It measures two sides of a ContourShape or Quadrilateral and derives a search scale
 * from the ratio of each side to the module size. It asks SizeCandidate or SymbolVersion for
 * nearby sizes and turns each into a GridCell that tiles the measured sides. It then drops
 * repeated column/row pairs and sorts the rest by score. buildFragment takes one chosen GridCell
 * and produces the warped, optionally binarized image together with a ContourShape of its corners.
 */
package com.belvovio.signature.internal.c.a.b.internal.imagewarp;

import com.belvovio.signature.internal.arrayutil.DoubleHelper;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.recognition.barcode.core.internal.binarization.CompositeBarCode;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.QuadGroup;
import com.belvovio.signature.internal.recognition.barcode.core.internal.binarization.Quadrilateral;
import com.belvovio.signature.internal.binarization.Thresholder;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.datamatrix.SymbolVersion;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.drawing4.Size2;
import com.belvovio.signature.internal.recognition.barcode.core.internal.geometry.ContourShape;
import com.belvovio.signature.internal.c.a.b.internal.datamatrix.SizeCandidate;
import com.belvovio.signature.internal.recognition.barcode.core.internal.tuples.Pair;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.util.Comparator;

public class GridBuilder {
    /**
     * Each span is a corner distance plus one, so it counts pixels inclusive of both ends. Each
     * span is divided by the module size on that axis. For example, a 140-pixel bottom edge with
     * width 10 gives a ratio of 141 / 10 = 14.1.
     */
    public static double computeScale(ContourShape shape) {
        double width = shape.width;
        double height = shape.height;
        double spanX = GeometryUtils.distanceFloat(shape.bottomLeft.copy(), shape.bottomRight.copy()) + 1.0D;
        double spanY = GeometryUtils.distanceFloat(shape.bottomLeft.copy(), shape.topLeft.copy()) + 1.0D;
        return scaleFactor(spanY / height, spanX / width);
    }

    // Larger of the two ratios divided by 7, clamped to [2, 5]
    public static double scaleFactor(double ratioY, double ratioX) {
        // Ratios 14.1 and 7.1 give 14.1 / 7 ≈ 2.01. A ratio of 7 gives 1, which is raised to 2,
        // and a ratio of 70 gives 10, which is cut to 5.
        return MathUtil.max(2.0D, MathUtil.min(5.0D, MathUtil.max(ratioY, ratioX) / 7.0D));
    }

    public static boolean isValidCell(GridCell cell) {
        double minSize = 0.9D;
        double maxAspect = 1.7D;
        // The size checks run before the aspect divisions, so neither divisor is below 0.9. A 1.0
        // by 1.8 cell fails because 1.8 / 1.0 > 1.7. Only a cell whose rows and columns match a
        // SymbolVersion passes.
        if (cell != null && !(cell.cellWidth < minSize) && !(cell.cellHeight < minSize) && !(cell.cellWidth / cell.cellHeight > maxAspect) && !(cell.cellHeight / cell.cellWidth > maxAspect)) {
            return null != SymbolVersion.findByDimensions(cell.rows, cell.columns);
        } else {
            return false;
        }
    }

    public static boolean hasSizeCandidate(GridCell cell) {
        // Unlike isValidCell, this has no null check, so cell must not be null. It checks the
        // SizeCandidate table rather than SymbolVersion.
        return null != SizeCandidate.forSize(cell.rows, cell.columns);
    }

    public static GenericList<GridCell> buildCandidates(ContourShape shape, boolean includeSquare) {
        // The scale comes from the shape's own span-to-size ratios.
        return buildCandidates(shape, includeSquare, computeScale(shape));
    }

    public static GenericList<GridCell> buildCandidates(ContourShape shape, boolean includeSquare, double scale) {
        double width = shape.width;
        double height = shape.height;
        double spanX = GeometryUtils.distanceFloat(shape.bottomLeft.copy(), shape.bottomRight.copy()) + 1.0D;
        double spanY = GeometryUtils.distanceFloat(shape.bottomLeft.copy(), shape.topLeft.copy()) + 1.0D;
        GenericList candidates = new GenericList<Pair<GridCell, Double>>();
        // The first batch uses the shape's own width and height as module size, and each batch
        // draws its sizes from SizeCandidate.
        candidates.addRange((Iterable)generateGridCandidates(width, height, spanX, spanY, scale));
        if (includeSquare) {
            // Also try square cells from the smaller, larger and mean side
            width = MathUtil.min(shape.width, shape.height);
            candidates.addRange((Iterable)generateGridCandidates(width, width, spanX, spanY, scale));
            width = MathUtil.max(shape.width, shape.height);
            candidates.addRange((Iterable)generateGridCandidates(width, width, spanX, spanY, scale));
            width = (shape.width + shape.height) / 2.0D;
            candidates.addRange((Iterable)generateGridCandidates(width, width, spanX, spanY, scale));
        }

        GenericList result = new GenericList<GridCell>();
        // Deduplication runs before sorting, so for a repeated column/row pair the earliest
        // inserted entry wins. The order of insertion is: own size, then the smaller side, the
        // larger side, and the mean.
        candidates = removeDuplicates(candidates);
        candidates.sort(new ScoreComparator());

        for(int i = 0; i < candidates.size(); ++i) {
            // Scores are dropped here, so the caller gets only the GridCells in comparator order.
            result.append(((Pair)candidates.getItem(i)).first);
        }

        return result;
    }

    /**
     * The quad's fourth-to-third edge serves as the horizontal span and its first-to-fourth edge
     * as the vertical span. The given cell's module size is the unit, and candidates come from the
     * SymbolVersion path.
     */
    public static GenericList<GridCell> buildQuadCandidates(Quadrilateral quad, GridCell cell, boolean includeSquare) {
        double width = cell.cellWidth;
        double height = cell.cellHeight;
        double spanX = GeometryUtils.distanceFloat(quad.fourth, quad.third) + 1.0D;
        double spanY = GeometryUtils.distanceFloat(quad.first, quad.fourth) + 1.0D;
        double ratioY = spanY / height;
        double ratioX = spanX / width;
        double scale = scaleFactor(ratioY, ratioX);
        return collectCandidates(width, height, spanX, spanY, includeSquare, scale);
    }

    public static GenericList<GridCell> buildAspectCandidates(ContourShape shape, boolean includeSquare) {
        return buildAspectCandidates(shape, includeSquare, computeScale(shape));
    }

    /**
     * This matches buildCandidates, except that sizes come from SymbolVersion through
     * collectCandidates.
     */
    public static GenericList<GridCell> buildAspectCandidates(ContourShape shape, boolean includeSquare, double scale) {
        double width = shape.width;
        double height = shape.height;
        double spanX = GeometryUtils.distanceFloat(shape.bottomLeft.copy(), shape.bottomRight.copy()) + 1.0D;
        double spanY = GeometryUtils.distanceFloat(shape.bottomLeft.copy(), shape.topLeft.copy()) + 1.0D;
        return collectCandidates(width, height, spanX, spanY, includeSquare, scale);
    }

    /**
     * The caller supplies spans and module size directly, so this works for both shapes and quads.
     */
    public static GenericList<GridCell> collectCandidates(double width, double height, double spanX, double spanY, boolean includeSquare, double scale) {
        GenericList candidates = new GenericList<Pair<GridCell, Double>>();
        candidates.addRange((Iterable)generateRatioCandidates(width, height, spanX, spanY, scale));
        if (includeSquare) {
            // Also try square cells from the smaller, larger and mean side
            double side = MathUtil.min(width, height);
            candidates.addRange((Iterable)generateRatioCandidates(side, side, spanX, spanY, scale));
            side = MathUtil.max(width, height);
            candidates.addRange((Iterable)generateRatioCandidates(side, side, spanX, spanY, scale));
            side = (width + height) / 2.0D;
            candidates.addRange((Iterable)generateRatioCandidates(side, side, spanX, spanY, scale));
        }

        GenericList result = new GenericList<GridCell>();
        candidates = removeDuplicates(candidates);
        candidates.sort(new GridBuilder.ScoreComparator());

        for(int i = 0; i < candidates.size(); ++i) {
            result.append(((Pair)candidates.getItem(i)).first);
        }

        return result;
    }

    // Keeps the first candidate for each column/row combination
    protected static GenericList<Pair<GridCell, Double>> removeDuplicates(GenericList<Pair<GridCell, Double>> candidates) {
        GenericList result = new GenericList<Pair<GridCell, Double>>();

        int i;
        for(i = 0; i < candidates.size(); ++i) {
            Pair candidate = (Pair)candidates.getItem(i);
            boolean found = false;

            // The scan is linear over kept entries, so the whole pass is quadratic. Only columns
            // and rows are compared, and module sizes are ignored.
            for(int j = 0; j < result.size(); ++j) {
                Pair existing = (Pair)result.getItem(j);
                if (((GridCell)candidate.first).columns == ((GridCell)existing.first).columns && ((GridCell)candidate.first).rows == ((GridCell)existing.first).rows) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                result.append(candidate);
            }
        }

        return result;
    }

    protected static GenericList<Pair<GridCell, Double>> generateGridCandidates(double width, double height, double spanX, double spanY, double scale) {
        GenericList result = new GenericList<Pair<GridCell, Double>>();
        // Sizes near span / module size on each axis are requested. For example, spanX 141 with
        // width 10 asks around 14.1.
        GenericList sizes = SizeCandidate.allNearby(spanY / height, spanX / width, scale);

        for(int i = 0; i < sizes.size(); ++i) {
            Pair size = (Pair)sizes.getItem(i);
            int sizeX = ((SizeCandidate)size.first).sizeX;
            int sizeY = ((SizeCandidate)size.first).sizeY;
            // The module size is recomputed from the span so the cells tile it exactly. For
            // example, 141 / 14 ≈ 10.07 pixels per column.
            GridCell cell = new GridCell(spanX / (double)sizeX, spanY / (double)sizeY, sizeX, sizeY);
            result.append(new Pair<GridCell, Double>(cell, (Double)size.second));
        }

        return result;
    }

    protected static GenericList<Pair<GridCell, Double>> generateRatioCandidates(double width, double height, double spanX, double spanY, double scale) {
        GenericList result = new GenericList<Pair<GridCell, Double>>();
        GenericList versions = SymbolVersion.findCandidates(spanY / height, spanX / width, scale);

        for(int i = 0; i < versions.size(); ++i) {
            Pair version = (Pair)versions.getItem(i);
            // The version's total height becomes the column count and its total width the row
            // count.
            int columns = ((SymbolVersion)version.first).getTotalHeight();
            int rows = ((SymbolVersion)version.first).getTotalWidth();
            GridCell cell = new GridCell(spanX / (double)columns, spanY / (double)rows, columns, rows);
            result.append(new Pair<GridCell, Double>(cell, (Double)version.second));
        }

        return result;
    }

    public static GridFragment buildFragment(QuadGroup quad, ByteBitmap2 source, GridCell cell, boolean nearest, boolean binarize, AbortCheck abortCheck) {
        // The size is module size times count, rounded, then passed through fitDimension with 14.
        // For example, 10.07 × 14 rounds to 141.
        int targetWidth = TypeHelper.fitDimension(MathUtil.round(cell.cellWidth * (double)cell.columns), 14);
        int targetHeight = TypeHelper.fitDimension(MathUtil.round(cell.cellHeight * (double)cell.rows), 14);
        Object image = null;
        // One branch uses warpNearestToQuad and the other warpToQuad, both to the same target
        // size.
        if (nearest) {
            image = CompositeBarCode.warpNearestToQuad(source, new Size2(targetWidth, targetHeight), quad, (byte)-1);
        } else {
            image = CompositeBarCode.warpToQuad(source, new Size2(targetWidth, targetHeight), quad, (byte)-1);
        }

        // Thresholding receives abortCheck so a long run can be stopped.
        if (binarize) {
            image = Thresholder.applyDefaultWindowThresholdWithProgress((ByteBitmap2)image, abortCheck);
        }

        // Corners of the warped image in its own pixel coordinates
        ContourShape shape = new ContourShape();
        // The last pixel index is size minus one, so the corners sit on the image's edge pixels.
        shape.bottomRight = new PointF2(((ByteBitmap2)image).width - 1, ((ByteBitmap2)image).height - 1);
        shape.bottomLeft = new PointF2(0.0F, (float)(((ByteBitmap2)image).height - 1));
        shape.topLeft = new PointF2(0.0F, 0.0F);
        shape.topRight = new PointF2((float)(((ByteBitmap2)image).width - 1), 0.0F);
        shape.quad = new Quadrilateral(quad);
        // The cell is copied, so later changes to the caller's GridCell don't alter the fragment.
        return new GridFragment(new GridCell(cell), (ByteBitmap2)image, shape);
    }

    /**
     * It orders pairs by their Double score using DoubleHelper.compare. Because it implements raw
     * Comparator, compare casts both arguments to Pair.
     */
    private static class ScoreComparator implements Comparator {
        private ScoreComparator() {
        }

        public int compareScores(Pair<GridCell, Double> first, Pair<GridCell, Double> second) {
            return DoubleHelper.compare(first.second, second.second);
        }

        @Override
        public int compare(Object first, Object second) {
            return this.compareScores((Pair)first, (Pair)second);
        }
    }
}

/*
 * Divides a located Data Matrix area into a grid of quadrilateral cells and fits each cell's
 * corners to edges found in the image, then stores the grid on the fragment's transform. buildGrid
 * chooses 1, 2, 4 or 6 columns and rows from the fragment's pixel size. It walks columns from 0
 * upward and rows from the highest index (the row next to the transform's origin) down to 0.
 * buildCell predicts each new cell from already-finished neighbours, or from the origin and axis
 * ends at the borders. findBestIntersection then searches for two boundary lines, and their
 * intersections replace up to three predicted corners. Refined corners feed the prediction of
 * later cells.
 */
package com.belvovio.signature.internal.barcodes.datamatrix;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.binarization.DualSize;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.LineGeometry;
import com.belvovio.signature.internal.binarization.LineRasterizer;
import com.belvovio.signature.internal.binarization.PointPair;
import com.belvovio.signature.internal.binarization.PointPair2;
import com.belvovio.signature.internal.binarization.QuadGroup;
import com.belvovio.signature.internal.binarization.Thresholder;
import com.belvovio.signature.internal.binarization.Thresholds;
import com.belvovio.signature.internal.barcode.reader.core.internal.geometry3.GridTransform;
import com.belvovio.signature.internal.c.a.b.internal.geometry3.QuadFitter;
import com.belvovio.signature.internal.c.a.b.internal.imagewarp.GridFragment;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.imaging.threshold.ScanUtil;

class GridBuilder
{
    public static void buildGrid(GridFragment fragment)
    {
        // Example: a 100-pixel-wide, 40-pixel-high cell area gives 4 columns and 2 rows, 8 cells
        // in all.
        int columnCount=gridSize(fragment.cell.width);
        int rowCount=gridSize(fragment.cell.height);
        QuadGroup[][] cells=new QuadGroup[columnCount][rowCount];
        // A single threshold is computed over the whole transform quad and reused for every cell's
        // search and scoring.
        byte threshold=Thresholds.computeOptimalThreshold(fragment.image,fragment.transform.getQuad(),30);

        for (int c=0;c<columnCount;c++)
        {
            for (int r=rowCount-1;r>=0;r--)
            {
                // buildCell reads cells [c-1][r], [c-1][r+1] and [c][r+1]. The loop order
                // guarantees these exist and have already been refined, so refinements carry over
                // to later cells.
                cells[c][r]=buildCell(fragment.transform,cells,c,r,columnCount,rowCount);

                // Corner copies are taken before refinement, so both searches and all three
                // intersections work from the predicted corners rather than partly updated ones.
                PointF2 topLeft=cells[c][r].first.copy();
                PointF2 topRight=cells[c][r].second.copy();
                PointF2 bottomLeft=cells[c][r].third.copy();
                PointF2 bottomRight=cells[c][r].fourth.copy();

                // The first search uses the segment from bottomLeft to topRight and expects a size
                // of height/rows. In the last column it switches to preferring the lowest
                // zero-pixel ratio.
                LineGeometry horizontalLine=
                        findBestIntersection(
                                fragment.image,
                                fragment.cell.moduleSize+fragment.cell.margin,
                                new PointPair(bottomLeft.copy(),topRight.copy()),
                                bottomRight.copy(),
                                threshold,
                                fragment.cell.moduleSize,
                                c==columnCount-1,
                                fragment.cell.height/rowCount
                                );

                // If either search or the first two intersections fail, the cell keeps the corners
                // buildCell predicted for it.
                if (horizontalLine == null)
                {
                    continue;
                }

                // The second search uses the topLeft to topRight segment and expects a size of
                // width/columns. In row 0, the row farthest from the origin, it switches to the
                // lowest zero-pixel ratio.
                LineGeometry verticalLine=
                        findBestIntersection(
                                fragment.image,
                                fragment.cell.moduleSize+fragment.cell.margin,
                                new PointPair(topLeft.copy(),topRight.copy()),
                                bottomRight.copy(),
                                threshold,
                                fragment.cell.moduleSize,
                                r==0,
                                fragment.cell.width/columnCount
                                );

                if (verticalLine == null)
                {
                    continue;
                }

                // The two found lines cross at the new second corner. Their crossings with the
                // sides running from the fourth corner give the new first and third corners. The
                // fourth corner is never moved here.
                DualSize rightIntersection=GeometryUtils.intersectAxes(horizontalLine,verticalLine);
                if(rightIntersection!=null){
                    rightIntersection.getDoubleSize().copyTo(cells[c][r].second);
                }else{
                    continue;
                }

                DualSize topIntersection=
                        GeometryUtils.intersectAxes(
                                new LineGeometry(bottomRight.copy(),topLeft.copy()),
                                verticalLine);
                if(topIntersection!=null){
                    topIntersection.getDoubleSize().copyTo(cells[c][r].first);
                }else{
                    continue;
                }

                DualSize leftIntersection=
                        GeometryUtils.intersectAxes(
                                new LineGeometry(bottomRight.copy(),bottomLeft.copy()),
                                horizontalLine);
                if(leftIntersection!=null){
                    leftIntersection.getDoubleSize().copyTo(cells[c][r].third);
                }

            }
        }

        // Every entry is filled, because buildCell runs before any skip. Skipped cells simply hold
        // predicted corners.
        fragment.transform.cells=cells;

    }

    /**
     * Corners, as the code uses them: fourth is the corner nearest the origin, third lies toward
     * xEnd, first lies toward yEnd, and second is opposite fourth. Each is taken from the shared
     * corner of an existing neighbour where there is one.
     */
    private static QuadGroup buildCell(
            GridTransform transform,
            QuadGroup[][] existingCells,
            int column,int row,
            int columns,
            int rows
    )
    {
        QuadGroup cell=new QuadGroup();

        if(column>0 && row<rows-1)
        {
            existingCells[column-1][row+1].second.copyTo(cell.fourth);
        }
        else if(column>0)
        {
            existingCells[column-1][row].third.copyTo(cell.fourth);
        }
        else if(row<rows-1)
        {
            existingCells[column][row+1].first.copyTo(cell.fourth);
        }
        else
        {
            transform.origin.copyTo(cell.fourth);
        }

        if(row<rows-1)
        {
            existingCells[column][row+1].second.copyTo(cell.third);
        }
        else
        {
            // No finished cell below: third is placed (column+1)/columns of the way from origin to
            // xEnd. With 4 columns, column 1 lands halfway.
            float deltaX=transform.xEnd.getX()-transform.origin.getX();
            float deltaY=transform.xEnd.getY()-transform.origin.getY();

            PointF2 position=transform.origin.copy();
            position.setX(position.getX()+deltaX/columns*(column+1));
            position.setY(position.getY()+deltaY/columns*(column+1));

            position.copyTo(cell.third);
        }

        if(column>0)
        {
            existingCells[column-1][row].second.copyTo(cell.first);
        }
        else
        {
            // In column 0, first is placed (rows-row)/rows of the way from origin to yEnd. With 4
            // rows, row 3 is at 1/4 and row 0 reaches yEnd.
            float deltaX=transform.yEnd.getX()-transform.origin.getX();
            float deltaY=transform.yEnd.getY()-transform.origin.getY();

            PointF2 position=transform.origin.copy();
            position.setX(position.getX()+deltaX/rows*(rows-row));
            position.setY(position.getY()+deltaY/rows*(rows-row));

            position.copyTo(cell.first);
        }

        // second is never copied from a neighbour. It always completes the parallelogram from
        // fourth, first and third.
        PointF2 computedCorner=computeCornerPoint(
                cell.fourth.copy(),
                cell.first.copy(),
                cell.third.copy()
        );

        computedCorner.copyTo(cell.second);

        return cell;
    }

    /**
     * Maps a pixel dimension to a cell count: 120 or more gives 6, 64 to 119 gives 4, 32 to 63
     * gives 2, and anything smaller, including zero or negative values, gives 1.
     */
    private static int gridSize(int dimension)
    {
        if(dimension>=120)
        {
            return 6;
        }
        if(dimension>=64)
        {
            return 4;
        }
        if(dimension>=32)
        {
            return 2;
        }
        return 1;
    }

    // Tries every pair of edge points near both ends of the base line and keeps the pair
    // with the best zero-pixel ratio for this side; ties go to the pair closest to the ends.
    private static LineGeometry findBestIntersection(
            ByteBitmap2 source,
            double searchOffset,
            PointPair baseLine,
            PointF2 referencePoint,
            byte threshold,
            double moduleSize,
            boolean checkBottomRight,
            int expectedSize)
    {
        LineGeometry bestLine=null;
        // The starting score is the worst possible value for the direction in use: 1 when
        // minimizing, 0 when maximizing. Because bestDistance starts at Integer.MAX_VALUE, the
        // first validated pair that merely equals this score still wins through the tie rule.
        double bestScore=checkBottomRight?1:0;
        double bestDistance=Integer.MAX_VALUE;

        LineGeometry searchLine=new LineGeometry(
                baseLine.first.copy(),
                baseLine.second.copy());

        GenericList<IntPoint> startBoundaries=collectLinePoints(source,searchLine,baseLine.first.copy(),searchOffset,referencePoint.copy());
        GenericList<IntPoint> endBoundaries=collectLinePoints(source,searchLine,baseLine.second.copy(),searchOffset,referencePoint.copy());

        // The offset is max(1, round(moduleSize/2+0.5)), for example 3 when moduleSize is 5. Each
        // pair is validated on points that many positions earlier in both lists. Starting the
        // loops at the offset keeps those indexes at 0 or above, and lists no longer than the
        // offset give no candidates.
        for(int i=MathUtil.max(1,TypeHelper.toInt(MathUtil.round(moduleSize/2+0.5),14));i<startBoundaries.size();i++)
        {
            for(int j=MathUtil.max(1,TypeHelper.toInt(MathUtil.round(moduleSize/2+0.5),14));j<endBoundaries.size();j++)
            {
                int startIdx=i-MathUtil.max(1,TypeHelper.toInt(MathUtil.round(moduleSize/2+0.5),14));
                int endIdx=j-MathUtil.max(1,TypeHelper.toInt(MathUtil.round(moduleSize/2+0.5),14));

                PointPair2 validation=new PointPair2(
                        startBoundaries.getItem(startIdx).copy(),
                        endBoundaries.getItem(endIdx).copy());

                if(!QuadFitter.hasValidSegment(source,validation,threshold,moduleSize,expectedSize))
                {
                    continue;
                }

                // The score is taken on the segment between points i and j, not on the validated
                // earlier pair.
                double currentScore=zeroPixelRatio(
                        source,
                        startBoundaries.getItem(i).copy(),
                        endBoundaries.getItem(j).copy(),
                        threshold);

                double startDist=GeometryUtils.distanceFloat(
                        baseLine.first.copy(),
                        IntPoint.toFloatPoint(startBoundaries.getItem(i)).copy());

                double endDist=GeometryUtils.distanceFloat(
                        baseLine.second.copy(),
                        IntPoint.toFloatPoint(endBoundaries.getItem(j)).copy());

                // Examples: when maximizing with a best of 0.6, a score of 0.7 wins outright. A
                // score of 0.6 wins only if the sum of squared end distances to the base line's
                // ends is smaller than the best so far.
                if((!checkBottomRight && currentScore>bestScore)||
                        (checkBottomRight && currentScore<bestScore)||
                        (currentScore==bestScore && (startDist*startDist+endDist*endDist)<bestDistance))
                {
                    bestScore=currentScore;
                    bestDistance=startDist*startDist+endDist*endDist;
                    // The stored line joins the points one position before the scored ones.
                    bestLine=new LineGeometry(
                            startBoundaries.getItem(i-1),
                            endBoundaries.getItem(j-1));
                }
            }
        }

        // Returns null when no pair passes validation.
        return bestLine;
    }

    private static PointF2 computeCornerPoint(PointF2 first,PointF2 second,PointF2 third)
    {
        // For fourth (0,0), first (0,10) and third (10,0), the line through first parallel to
        // fourth-third and the line through third parallel to fourth-first meet at (10,10).
        PointF2 corner=PointF2.Empty.copy();

        LineGeometry firstLine=new LineGeometry(first.copy(),second.copy());
        LineGeometry secondLine=new LineGeometry(first.copy(),third.copy());

        DualSize intersection=GeometryUtils.intersectAxes(
                GeometryUtils.lineThroughPointAtAngleAlt(
                        secondLine.getAngle(),
                        second.copy()),
                GeometryUtils.lineThroughPointAtAngleAlt(
                        firstLine.getAngle(),
                        third.copy()));

        intersection.getDoubleSize().copyTo(corner);

        return corner;
    }

    private static GenericList<IntPoint> collectLinePoints(
            ByteBitmap2 source,
            LineGeometry geometry,
            PointF2 startPoint,
            double searchOffset,
            PointF2 referencePoint
    )
    {
        PointPair endpoints=GeometryUtils.offsetEndpoints(
                searchOffset,
                GeometryUtils.lineThroughPointAtAngle(geometry.getAngle(),startPoint.copy()),
                startPoint.copy());

        PointF2 start=endpoints.first.copy();
        PointF2 end=endpoints.second.copy();

        // The ends are swapped when needed so the walk starts at the end nearer referencePoint.
        // The returned points are therefore ordered from the reference side outward, and the index
        // offsets in findBestIntersection rely on this order.
        if(GeometryUtils.distanceFloat(
                endpoints.second.copy(),
                referencePoint.copy())<GeometryUtils.distanceFloat(
                endpoints.first.copy(),
                referencePoint.copy()))
        {
            endpoints.second.copyTo(start);
            endpoints.first.copyTo(end);
        }

        // Both ends are rounded up to whole pixels before the segment is rasterized.
        return filterCandidates(
                source,
                LineRasterizer.rasterize(
                        GeometryUtils.ceilingOf(start.copy()).copy(),
                        GeometryUtils.ceilingOf(end.copy()).copy()));
    }

    /**
     * Keeps a rasterized point only if the nearest edge point found from it lies less than 1.5
     * away. The point itself or a straight or diagonal neighbour (about 1.41 away) passes; two
     * pixels away does not.
     */
    private static GenericList<IntPoint> filterCandidates(ByteBitmap2 source,GenericList<IntPoint> points)
    {
        GenericList<IntPoint> filtered=new GenericList<>();

        for(int i=0;i<points.size();i++)
        {
            IntPoint edgePoint=ScanUtil.nearestEdgePoint(source,points.getItem(i).copy());
            if(GeometryUtils.distance(edgePoint.copy(),points.getItem(i))<1.5)
            {
                filtered.append(points.getItem(i).copy());
            }
        }

        return filtered;
    }

    /**
     * Samples the pixels along the segment, thresholds them, and returns the share of zero bytes.
     * For example, 15 zeros out of 20 samples gives 0.75. A sample with no pixels gives NaN, which
     * fails every comparison in findBestIntersection, so such a pair is never chosen.
     */
    private static double zeroPixelRatio(ByteBitmap2 source,IntPoint start,IntPoint end,byte threshold)
    {
        ByteBitmap2 segment=LineRasterizer.sampleLine(source,start.copy(),end.copy(),(byte)255);
        ByteBitmap2 thresholded=Thresholder.applyThreshold(segment,threshold);

        int zeroCount=0;
        for(int i=0;i<thresholded.data.length;i++)
        {
            if(0==(thresholded.data[i]&0xff))
            {
                zeroCount++;
            }
        }

        return (double)zeroCount/thresholded.data.length;
    }
}

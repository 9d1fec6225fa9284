/*
 * Replaces an AutoShape's geometry with a single path built from markup shape data. Both public
 * methods first wipe the existing geometry through clearPathElements. They then parse the
 * element's view box into four integers and size the new PathData from the view box extents. The
 * text variant builds the path from a path-data string; the polygon variant builds it from a list
 * of integer point pairs.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DrawShape;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DrawingShape;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

/**
 * Writes path elements to an AutoShape's geometry.
 */
class AutoShapePathWriter
{
    /**
     * Builds the path from the trimmed path string, sized from the view box. An empty path string
     * still replaces the geometry, leaving an empty path array rather than the null set during
     * clearing.
     */
    public static void setTextPathElement(AutoShape autoShape, DrawingShape pathElementData, StyleLookupTable styleLookup)
    {
        if (autoShape == null)
            throw new ArgumentNullException("autoShape");
        if (pathElementData == null)
            throw new ArgumentNullException("pathElementData");
        // Remove prev items
        AutoShapePathWriter.clearPathElements(autoShape);
        String pathData = pathElementData.getPathData();

        int left = 0, top = 0, right = 0, bottom = 0;
        // Single-element arrays act as out-parameters for parseFourInts; the results are copied
        // into the locals right after.
        int[] leftRef = { 0 };
        int[] topRef = { 0 };
        int[] rightRef = { 0 };
        int[] bottomRef = { 0 };
        PathParseHelper.parseFourInts(pathElementData.getViewBox(), leftRef, topRef, rightRef, bottomRef);
        left = leftRef[0];
        top = topRef[0];
        right = rightRef[0];
        bottom = bottomRef[0];
        List<PathData> paths = new List<PathData>();
        // With whRatio fixed at 1, the integer divisions leave values unchanged. For a view box "0
        // 0 200 100", width is |200 - 0| = 200 and height is |0 - 100| = 100.
        int whRatio = 1;
        if (pathData.length() > 0)
        {
            paths.addItem(new PathData(StringHelper.trim(pathData), MathUtil.abs((right - left) / whRatio),
                MathUtil.abs((top - bottom) / whRatio)));
        }
        // Installing the array here overrides the null paths written by clearPathElements.
        autoShape.getGeometry().setPaths(paths.toArray(new PathData[0]));
    }

    /**
     * Same sequence as setTextPathElement, except the path comes from parsed point pairs and a
     * path is always added, even when there are no points.
     */
    public static void setPolygonPathElement(AutoShape autoShape, DrawShape polygonElementData)
    {
        if (autoShape == null)
            throw new ArgumentNullException("autoShape");
        if (polygonElementData == null)
            throw new ArgumentNullException("polygonElementData");
        AutoShapePathWriter.clearPathElements(autoShape);
        List<PathData> paths = new List<PathData>();

        int left = 0, top = 0, right = 0, bottom = 0;
        int[] leftRef = { 0 };
        int[] topRef = { 0 };
        int[] rightRef = { 0 };
        int[] bottomRef = { 0 };
        PathParseHelper.parseFourInts(polygonElementData.getViewBox(), leftRef, topRef, rightRef, bottomRef);
        left = leftRef[0];
        top = topRef[0];
        right = rightRef[0];
        bottom = bottomRef[0];
        int whRatio = 1;
        paths.addItem(new PathData(PathParseHelper.parseIntPairs(polygonElementData.getPoints()),
            MathUtil.abs(MathUtil.abs((right - left) / whRatio)), MathUtil.abs((top - bottom) / whRatio)));
        autoShape.getGeometry().setPaths(paths.toArray(new PathData[0]));
    }

    /**
     * Resets the shape type code to 0 and empties or nulls the path list, vertices, shape
     * geometry, adjustments, paths, text rectangles and coordinate bounds. Callers then install
     * fresh paths afterward.
     */
    private static void clearPathElements(AutoShape autoShape)
    {
        autoShape.getGeometry().setShapeTypeCode(0);
        autoShape.getGeometry().setPathList(new ShapeAdjustment[0]);
        autoShape.getGeometry().setVertices((GeometryGuide2[]) null);
        autoShape.getGeometry().copyShapeGeometry(ShapeGeometry2.EMPTY_ARRAY);
        autoShape.getGeometry().setAdjustments(new GeometryGuide[0]);
        autoShape.getGeometry().setPaths((PathData[]) null);
        autoShape.getGeometry().setTextRects((LongPair3[]) null);
        autoShape.getGeometry().setCoordinateBounds((LongPair3[]) null);
    }
}

package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ClipPathRef;
import com.belvovio.signature.internal.document.layout.internal.CubicCurve;
import com.belvovio.signature.internal.document.layout.internal.DocumentVisitorBase;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.FieldNodeList;
import com.belvovio.signature.internal.document.layout.internal.GraphicsPath2;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.core.document.layout.internal.PathMath;
import com.belvovio.signature.internal.document.layout.internal.PathVisitor;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;

import java.util.ArrayList;

/// <summary>
/// Flattens path geometry.
/// </summary>
abstract class PathFlattener extends DocumentVisitorBase implements PathVisitor
{
    /// <summary>
    /// Transforms a coordinate value.
    ///</summary>
    /// <param name="value">The value.</param>
    /// <returns>Transformed value.</returns>
    protected abstract long Transform(long value) throws Exception;

    protected boolean flatten; // Convert curves to lines segments when true
    // Lengths of contours (segments)
    protected float[] lengths;
    // Contours of current shape
    
    protected GraphicsPath2[] segments;
    
    // Flattened shape
    private ClipPathRef currentPath;
    
    private GraphicsPath2 currentContour;
    private ArrayList<ShapeItem2> subpaths;

    /// <summary>
    /// Flatten contours using specified flattening rule.
    /// </summary>
    /// <param name="area">Input path data.</param>
    /// <param name="fill">Fill rule to use.</param>
    /// <param name="contours">Pre-calculated contours regions.</param>
    /// <param name="lines">Convert curves to lines segments, if set to <c>true</c>.</param>
    /// <returns>Set of shape elements.</returns>
    protected RectF fillRule = RectF.empty; // Fill rule used to flatten
    /**
     * State is overwritten on each call, so one instance must not run two flattenings at the same
     * time. Lengths are computed from contours before the area is visited, so Transform can read
     * them.
     */
    final ShapeItem2[] flatten(EmptyRenderResult area, RectF fill, GraphicsPath2[] contours, boolean lines) throws Exception
    {
        this.flatten = lines;
        subpaths = new ArrayList<>();
        this.segments = contours;
        this.fillRule = fill;
        computeLengths();
        area.accept(this);
        // Returns an empty array when the area has no subpaths.
        return (ShapeItem2[])(subpaths.toArray(new ShapeItem2[] {}));
    }

    /// <summary>
    /// This method is invoked when visiting subpath.
    /// Processing of specified subpath should be done before exiting this method.
    /// </summary>
    /// <param name="subpath">The subpath.</param>
    @Override
    public void visitSubpath(ShapeItem2 subpath) throws Exception
    {
        // Each subpath gets its own ClipPathRef. Contours found while visiting its path data go
        // into this one, and stroke and fill are copied from the source subpath.
        currentPath = new ClipPathRef();
        subpath.getPathData().accept(this);
        ShapeItem2 item = new ShapeItem2(currentPath);
        item.setStroke(subpath.getStroke());
        item.setFill(subpath.getFill());
        ListUtil.add(subpaths, item);
        // The base visitor runs only after the flattened item has been added, so the output keeps
        // the order in which subpaths are visited.
        super.visitSubpath(subpath);
    }

    /// <summary>
    /// This method is invoked when contour start position is found.
    /// </summary>
    /// <param name="contour">The contour.</param>
    /// <returns>
    /// Returns <c>true</c> if processing of current contour should be continued.
    /// </returns>
    @Override
    public final boolean onContourStart(GraphicsPath2 contour)
    {
        // A new contour is started for each source contour and keeps its closed flag. Segment
        // callbacks that follow append to this contour, so they need a preceding contour start.
        this.currentContour = new GraphicsPath2();
        this.currentContour.setClosed(contour.isClosed());
        ListUtil.add(this.currentPath.getSubpaths(), this.currentContour);
        return true;
    }

    /// <summary>
    /// This method is invoked when contour end position is found.
    /// </summary>
    /// <param name="contour">The contour.</param>
    /// <returns>
    /// Returns <c>true</c> if processing of current contour should be continued.
    /// </returns>
    @Override
    public final boolean onContourEnd(GraphicsPath2 contour)
    {
        return true;
    }

    /// <summary>
    /// This method is invoked when segment data is visited.
    /// </summary>
    /// <param name="segmentData">The segment data.</param>
    /// <returns>
    /// Returns <c>true</c> if visitor should continue processing.
    /// </returns>
    @Override
    public final boolean visitPathData(FieldNodeList segmentData) throws Exception
    {
        // Every value in the segment is passed through Transform one at a time and the order is
        // kept. The source list is not modified.
        FieldNodeList transformedSegmentData = new FieldNodeList();
        for (int i = 0; i < segmentData.getList().getCount(); i++)
        {
            long val = segmentData.getList().getAt(i);
            long newData = Transform(val);
            transformedSegmentData.getList().add(newData);
        }
        ListUtil.add(currentContour.getSegments(), transformedSegmentData);
        return true;
    }

    /// <summary>
    /// This method is invoked when a four-point curve segment is visited.
    /// </summary>
    /// <param name="rectData">The segment data.</param>
    /// <returns>
    /// Returns <c>true</c> if visitor should continue processing.
    /// </returns>
    @Override
    public final boolean visitRect(CubicCurve rectData) throws Exception
    {
        // All four control points are transformed independently, in point order 1 to 4.
        CubicCurve transformedRect = new CubicCurve(Transform(rectData.getPoint1()), Transform(rectData.getPoint2()), Transform(rectData.getPoint3()), Transform(rectData.getPoint4()));
        ListUtil.add(currentContour.getSegments(), transformedRect);
        return true;
    }

    protected void computeLengths() throws Exception
    {
        // Holds one length per contour, at the same index as in segments. A null segments array
        // fails here.
        lengths = new float[segments.length];
        for (int i = 0; i < segments.length; i++)
        {
            GraphicsPath2 contour = segments[i];
            lengths[i] = PathMath.length(contour);
        }
    }
}

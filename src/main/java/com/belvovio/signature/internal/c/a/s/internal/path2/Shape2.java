/*
 * Mutable holder that pairs a Path2 with optional start, end and two control points and with fill
 * and stroke brushes. It has no logic: each setter stores the given reference unchecked, null
 * included. Every field stays null until set. PathFlattener fills only the path and sets the end
 * point and second control point to null.
 */
package com.belvovio.signature.internal.c.a.s.internal.path2;

import com.belvovio.signature.internal.c.a.s.internal.drawing.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Brush2;

/**
 * represents single shape
 */
public class Shape2
{
    /**
     * The geometry of the shape; when PathFlattener builds the shape from a path that has close
     * markers, the path ends with a close item.
     */
    private Path2 path;
    public Path2 getPath()
    {
        return path;
    }
    public void setPath(Path2 value)
    {
        path = value;
    }
    
    /**
     * Each point below is kept by reference, so a change made to the PointF2 later also shows
     * here.
     */
    private PointF2 startPoint;
    public PointF2 getStartPoint()
    {
        return startPoint;
    }
    
    public void setStartPoint(PointF2 value)
    {
    	startPoint = value;
    }
    
    private PointF2 endPoint;    
    public PointF2 getEndPoint()
    {
        return endPoint;
    }
    public void setEndPoint(PointF2 value)
    {
    	endPoint = value;
    }
    
    private PointF2 controlPoint1;    
    public PointF2 getControlPoint1()
    {
        return controlPoint1;
    }
    
    public void setControlPoint1(PointF2 value)
    {
    	controlPoint1 = value;
    }
    
    /**
     * PathFlattener explicitly sets this and the end point to null.
     */
    private PointF2 controlPoint2;
    public PointF2 getControlPoint2()
    {
        return controlPoint2;
    }
    public void setControlPoint2(PointF2 value)
    {
    	controlPoint2 = value;
    }
    /**
     * Fill brush
     */
    private Brush2 fill;    
    public Brush2 getFill()
    {
        return fill;
    }
    
    public void setFill(Brush2 value)
    {
    	fill = value;
    }
    
    /**
     * Stroke brush
     */
    private Brush2 stroke;    
    public Brush2 getStroke()
    {
        return stroke;
    }
    public void setStroke(Brush2 value)
    {
    	stroke = value;
    }
    
}

package com.belvovio.signature.internal.stroke;

import com.belvovio.signature.internal.c.a.i.internal.cursor.PathCursor;
import com.belvovio.signature.internal.c.a.i.internal.pathTransforms.PathTransforms;
import com.belvovio.signature.internal.c.a.i.internal.decoration.Decoration;
import com.belvovio.signature.internal.c.a.i.internal.decorations.ShapeDecorationFactory;
import com.belvovio.signature.internal.c.a.i.internal.geometry.PointMath;
import com.belvovio.signature.internal.c.a.i.internal.geometry.segments.Segment;
import com.belvovio.signature.internal.graphics.Pen2;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.GraphicsPath2;
import com.belvovio.signature.internal.c.a.i.internal.hits.CurveSampler;
import com.belvovio.signature.internal.c.a.i.internal.hits.ForwardHitFinder;
import com.belvovio.signature.internal.c.a.i.internal.hits.HitResult;
import com.belvovio.signature.internal.c.a.i.internal.hits.ReverseHitFinder;
import com.belvovio.signature.internal.c.a.i.internal.outliner.ShapeOutliner;
import com.belvovio.signature.internal.c.a.i.internal.outlining.OutlinerFactory;
import com.belvovio.signature.internal.c.a.i.internal.path.PathCollector;
import com.belvovio.signature.internal.c.a.i.internal.path.PathData;
import com.belvovio.signature.internal.c.a.i.internal.path.PathResult;
import com.belvovio.signature.internal.c.a.i.internal.pathiteration.SegmentHandler;

/**
 * Handles an iteration over segments of the path in order 
 * to compute a stroke around that path.
 */
public class PathStroker implements SegmentHandler
{
    private final StrokeParameters strokeParameters;

    private final int startCapStyle;
    private final int endCapStyle;
    /**
     * This value is taken from the pen's dash style. isJoinRequired and the emit methods treat any
     * nonzero value as requesting joins.
     */
    private final int joinStyle;
    private final boolean closed;
    
    private final PathConsumer startSink;
    private final PathConsumer endSink;
    private final PathConsumer capSink;

    /**
     * Counts endSegment calls. Zero means finish is ending a path that never reached endSegment,
     * so the start cap is still owed.
     */
    private int segmentIndex = 0;

    /**
     * Set by the first drawing call after construction and never reset, not even by moveTo. Every
     * cap and join therefore uses the first sub-path's segment.
     */
    public Segment pathStroke = null;

    private HitResult firstSide;
    private HitResult secondSide;
    private PathCursor cursor;
    private final ShapeOutliner outliner;
    private CurveSampler curveSampler = new CurveSampler();

    private HitResult startCapHit;
    private HitResult currentHit;
    private HitResult endCapHit;

    private float startX;
    private float startY;
    private float currentX;
    private float currentY;
    private float previousX;
    private float previousY;

    /**
     * Creates a new instance of PathStroker for the given parameters.
     * 
     * @param parameters The stroke parameters
     * @param source The original path for the stroke
     * @param closed Value indicating if the path is in closed state
     * @param geometry The geometrical object
     * @param startSink The consumer of the starting cap path
     * @param endSink The consumer of the ending cap path
     * @param capSink The consumer of the line caps path
     */
    public PathStroker(
        StrokeParameters parameters, 
        GraphicsPath2 source, 
        boolean closed, 
        PathResult geometry,
        PathConsumer startSink, 
        PathConsumer endSink,
        PathConsumer capSink)
    {
        strokeParameters = parameters;
        final Pen2 pen = parameters.getPen().getSettings();
        startCapStyle = pen.getStartCap();
        endCapStyle = pen.getEndCap();
        joinStyle = parameters.getPen().getSettings().getDashStyle();
        this.closed = closed;
        this.startSink = startSink;
        this.endSink = endSink;
        this.capSink = capSink;
        
        // Geometry with at most one element is replaced by a path collected from source.
        PathData path = geometry.getPath();
        if (path.size() <= 1)
            path = PathCollector.collect( source );

        final PathCursor startCursor = PathTransforms.startCursor( parameters.getPen(), source );
        // Explicit end points from geometry skip the forward hit search. The last point does the
        // same for the reverse search below.
        if (geometry.getEndPoint() != null)
            firstSide = HitResult.create( startCursor, geometry.getStartPoint(), geometry.getEndPoint() );
        else
            firstSide = buildFirstSide( startCursor, path );
        
        final PathCursor endCursor = PathTransforms.endCursor( parameters.getPen(), source );
        if (geometry.getLastPoint() != null)
            secondSide = HitResult.create( endCursor, geometry.getControlPoint(), geometry.getLastPoint() );
        else
            secondSide = buildSecondSide( endCursor, path );

        cursor = PathTransforms.cursorFor( parameters.getPen(), source );
        outliner = OutlinerFactory.create(pen, cursor);
    }
    
    /**
     * Moves the current path position. 
     * 
     * @param x1 The x-coordinate of a point on the path
     * @param y1 The y-coordinate of a point on the path
     */
    @Override
    public void moveTo( float x1, float y1 )
    {
        // Clearing the hits makes the next drawing call record a new start hit for this sub-path.
        currentX = x1;
        startX = x1; 
        currentY = y1;
        startY = y1;
        startCapHit = null;
        currentHit = null;
    }

    /**
     * Adds a straight line path.
     * 
     * @param x1 The x-coordinate of the end point of the straight line
     * @param y1 The y-coordinate of the end point of the straight line
     */
    @Override
    public void lineTo( float x1, float y1 )
    {
        // Lines shorter than 1e-7 are dropped before sampling, so they create no hits and leave
        // the current point unchanged.
        if (PointMath.areClose( currentX, currentY, x1, y1, 1e-7f ))
            return;
        
        // Indices 0 and 1 pair with the segment start, and 2 and 3 with its end.
        float[] coordinates = curveSampler.sample( currentX, currentY, x1, y1 );

        if (pathStroke == null)
            pathStroke = cursor.segmentAt( coordinates[0], coordinates[1] )
                               .createSegment( currentX, currentY, coordinates[0], coordinates[1] );
        if (startCapHit == null)
            startCapHit = HitResult.create( cursor, startX, startY, coordinates[0], coordinates[1] );
        currentHit = HitResult.create( cursor, x1, y1, coordinates[2], coordinates[3] );

        currentX = x1;
        currentY = y1;
    }

    /**
     * Adds a quadratic Bezier curve.
     * 
     * @param x1 The x-coordinate of the control point of the quadratic Bezier curve
     * @param y1 The y-coordinate of the control point of the quadratic Bezier curve
     * @param x2 The x-coordinate of the end point of the quadratic Bezier curve
     * @param y2 The y-coordinate of the end point of the quadratic Bezier curve
     */
    @Override
    public void quadTo( float x1, float y1, float x2, float y2 )
    {
        float[] coordinates = curveSampler.sample( currentX, currentY, x1, y1, x2, y2 );

        if (pathStroke == null)
            pathStroke = cursor.segmentAt( coordinates[0], coordinates[1] )
                               .createSegment( currentX, currentY, coordinates[0], coordinates[1] );
        if (startCapHit == null)
            startCapHit = HitResult.create( cursor, startX, startY, coordinates[0], coordinates[1] );
        currentHit = HitResult.create( cursor, x2, y2, coordinates[2], coordinates[3] );

        currentX = x2;
        currentY = y2;
    }

    /**
     * Adds a Bezier curve. 
     * 
     * @param x1 The x-coordinate of the first control point of the Bezier curve
     * @param y1 The y-coordinate of the first control point of the Bezier curve
     * @param x2 The x-coordinate of the second control point of the Bezier curve
     * @param y2 The y-coordinate of the second control point of the Bezier curve
     * @param x3 The x-coordinate of the end point of the Bezier curve
     * @param y3 The y-coordinate of the end point of the Bezier curve
     */
    @Override
    public void cubicTo( float x1, float y1, float x2, float y2, float x3, float y3 )
    {
        float[] coordinates = curveSampler.sample( currentX, currentY, x1, y1, x2, y2, x3, y3 );

        if (pathStroke == null)
            pathStroke = cursor.segmentAt( coordinates[0], coordinates[1] )
                               .createSegment( currentX, currentY, coordinates[0], coordinates[1] );
        if (startCapHit == null)
            startCapHit = HitResult.create( cursor, startX, startY, coordinates[0], coordinates[1] );
        currentHit = HitResult.create( cursor, x3, y3, coordinates[2], coordinates[3] );

        currentX = x3;
        currentY = y3;
    }

    /**
     * Does nothing for this handler.
     */
    @Override
    public void close()
    {
    }

    /**
     * Finishes the current sub-path.
     */
    @Override
    public void finish()
    {
        // The start cap is drawn here only when endSegment never ran. Otherwise endSegment already
        // handled it for the first segment.
        if (segmentIndex == 0)
        {
            if (shouldDrawStartCap())
            {
                drawStartCap();
            }
        }
        
        if (shouldDrawEndCap())
        {
            drawEndCap();
        }

        // The end tests use previousX and previousY, which only endSegment sets, so they refer to
        // the last finished segment.
        if (needsEndJoin())
        {
            emitEndStroke();
        }
    }

    /**
     * Ends the current segment.
     */
    @Override
    public void endSegment()
    {
        if (segmentIndex == 0)
        {
            if (shouldDrawStartCap())
            {
                drawStartCap();
            }
            if (needsStartJoin())
            {
                emitStartStroke();
            }
        }
        else
        {
            // emitEndStroke runs before endCapHit is updated below, so it outlines the end of the
            // previous segment, not this one.
            emitStartStroke();
            emitEndStroke();
        }
        
        endCapHit = currentHit;
        previousX = currentX;
        previousY = currentY;

        segmentIndex++;
    }

    /**
     * Queries if the stroker should draw start cap or not.
     * 
     * @return Value indicating if the stroker should draw start cap or not.
     */
    private boolean shouldDrawStartCap()
    {
        // Any bit in 0xf0 forces the cap, whatever the side points are.
        if ((startCapStyle & 0xf0) != 0)
        {
            return true;
        }
        // This is an exact float comparison: the cap is drawn only when the first side sits
        // exactly on the sub-path start.
        if ( (firstSide != null) &&
             (firstSide.point.getX() == startX) && 
             (firstSide.point.getY() == startY))
        {
            return true;
        }
        return false;
    }

    /**
     * Queries if the stroker should draw end cap or not.
     * 
     * @return Value indicating if the stroker should draw end cap or not.
     */
    private boolean shouldDrawEndCap()
    {
        if ((endCapStyle & 0xf0) != 0)
        {
            return true;
        }
        if (    (secondSide != null) &&
                (secondSide.point.getX() == previousX) && 
                (secondSide.point.getY() == previousY))
        {
            return true;
        }
        return false;
    }

    /**
     * Queries if the stroker should draw beginning join or not.
     * 
     * @return Value indicating if the stroker should draw beginning join or not.
     */
    private boolean needsStartJoin()
    {
        return isJoinRequired( startCapStyle, firstSide, startX, startY );
    }

    /**
     * Queries if the stroker should draw ending join or not.
     * 
     * @return Value indicating if the stroker should draw ending join or not.
     */
    private boolean needsEndJoin()
    {
        return isJoinRequired( endCapStyle, secondSide, previousX, previousY );
    }

    /**
     * For open paths, the side test is the opposite of shouldDrawStartCap and shouldDrawEndCap: a
     * join is needed when the side point lies off the given point. Closed paths ignore both the
     * cap style and the side.
     */
    private boolean isJoinRequired(int capStyle, HitResult side, float x, float y)
    {
        if (closed)
            return joinStyle != 0;

        // Style 16 is 0x10, so it also passes the 0xf0 test of the cap checks.
        return capStyle == 16 ||
                (
                    side != null && 
                    (side.point.getX() != x || side.point.getY() != y)
                );
    }

    private void drawStartCap()
    {
        Decoration outline = ShapeDecorationFactory.createDecoration( strokeParameters, 
                                                                      closed, 
                                                                      true );
        // With no decoration or no first side, nothing is painted for the start.
        if ((outline != null) && (firstSide != null))
        {
            outline.paintStart( startSink, firstSide, pathStroke );
        }
    }

    private void drawEndCap()
    {
        Decoration outline = ShapeDecorationFactory.createDecoration( strokeParameters, 
                                                                      closed, 
                                                                      false );
        if ((outline != null) && (secondSide != null))
        {
            outline.paintEnd( endSink, secondSide, pathStroke );
        }
    }

    private void emitStartStroke()
    {
        // A start hit is required, so nothing is emitted for a sub-path without a non-degenerate
        // drawing call.
        if ((outliner != null) && (startCapHit != null) && 
                (joinStyle != 0 || startCapStyle == 16))
        {
            outliner.emitStart( capSink, startCapHit, pathStroke );
        }
    }

    private void emitEndStroke()
    {
        if ((outliner != null) && (endCapHit != null) && 
                (joinStyle != 0 || endCapStyle == 16))
        {
            outliner.emitEnd( capSink, endCapHit, pathStroke );
        }
    }
    
    private HitResult buildFirstSide(PathCursor cursor, PathData path) 
    {
        return new ForwardHitFinder( cursor ).find( path );
    }
    
    private HitResult buildSecondSide(PathCursor cursor, PathData path) 
    {
        return new ReverseHitFinder( cursor ).find( path );
    }
}

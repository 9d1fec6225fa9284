/*
 * Builds glyph outlines into a ShapeObject. beginFigure opens a GlyphPathCollection, segment
 * methods add to it, and the figure is handed to the shape's calc through addFigure when the next
 * figure starts or endFigure runs. moveBy stores an origin in the shape's MinX and MinY, and
 * addPolyline and the curve methods add one of those stored values to their first or even-index
 * coordinates, while lineBy only records MaxX and MaxY. The add* point methods put points into the
 * shape's cache, linked to the current figure.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import java.util.Iterator;

class GlyphPathBuilder
{
    
    public GlyphPathBuilder( ShapeObject shape )
    {
        this.shape = shape;        
        this.shape.setDepth(1000);
    }
    
    public final ShapeObject getGraphics(  )
    {
        return this.shape;
    }
    
    public final void moveBy( double dx, double dy )
    {
        // The offsets live in the shape rather than in this builder, so later calls read them back
        // through getGraphics.
        this.getGraphics().setMinX(dx);
        this.getGraphics().setMinY(dy);
    }
    
    public final void lineBy( double dx, double dy )
    {
        this.getGraphics().setMaxX(dx);
        this.getGraphics().setMaxY(dy);
    }
    
    // Writes the current figure to the shape, if there is one, and drops it
    public final void endFigure( )
    {
        if ( graphics != null )
            this.getGraphics().getCalc().addFigure(graphics);
        // Leaving graphics null means segment methods need a beginFigure first, and a second
        // endFigure adds nothing.
        graphics = null;
    }
    
    // Offsets the even-index values of both arrays and adds them as one segment
    public final void addPolyline( double polyline[][], double nextPolyline[][] )
    {
        for (int i = 0; i < polyline.length; i++)
        {
            for (int j = 0; j < polyline[i].length; j++)
            {
                // Only even indices are shifted: polyline gets MinY and nextPolyline gets MinX, so
                // with MinY 10 a row {1, 2, 3} becomes {11, 2, 13}. Both arrays are changed in
                // place, so the caller's arrays hold the shifted values afterwards.
                if (j % 2 == 0)
                {
                    polyline[i][j] += this.getGraphics().getMinY();
                }
            }
        }
        for (int i = 0; i < nextPolyline.length; i++)
        {
            for (int j = 0; j < nextPolyline[i].length; j++)
            {
                if (j % 2 == 0)
                {
                    nextPolyline[i][j] += this.getGraphics().getMinX();
                }
            }
        }
        
        // The two shifted arrays form a single segment of the current figure.
        FontCurveSet set = new FontCurveSet(polyline, nextPolyline);
        graphics.addSegment(set);
    }
    
    public final void curveXBy( double dx, double dy )
    {
        // dx is offset by MinY here, while curveYBy offsets it by MinX.
        graphics.addSegment(new FontPoint(dx + this.getGraphics().getMinY(), dy));
    }
    
    public final void curveYBy( double dx, double dy )
    {
        DoublePoint p = new DoublePoint(dx + this.getGraphics().getMinX(), dy);
        graphics.addSegment(p);
    }
    
    // Writes the current figure to the shape and starts a new one
    public final void beginFigure( )
    {
        // When this runs after endFigure, graphics is null here and nothing is passed to
        // addFigure.
        if ( graphics != null )
            this.getGraphics().getCalc().addFigure(graphics);
        
        // The fresh collection becomes the owner that addVector, addPoint, addMutablePoint and
        // addBezier attach to new points.
        graphics = new GlyphPathCollection();
    }

    final void addVector( VectorSource source )
    {
        // Points go to the shape's shared cache, not into the figure, and only the owner link ties
        // them to the current figure, which is null after endFigure.
        Vector2 vector = new Vector2(source.getX(), source.getY());
        vector.setOwner( graphics );
        this.getGraphics().getCache().getPoints().add(vector);
    }

    final void addPoint( PointSource source )
    {
        PointD2 point = new PointD2( source.getX(), source.getY() );
        point.setOwner( graphics );
        this.getGraphics().getCache().getPoints().add( point );
    }

    final void addBezier( AffineMatrix2 matrix )
    {
        BezierSegment2 bezier = new BezierSegment2( matrix.getM11(), matrix.getM12(), matrix.getM21(), matrix.getM22(), matrix.getDx(), matrix.getDy() );
        bezier.setTarget( graphics );
        this.getGraphics().getCache().getPoints().add( bezier );
    }

    final void addMutablePoint( DoublePoint3 q )
    {
        MutablePointF mp = new MutablePointF( q.getX(), q.getY() );
        mp.setOwner( graphics );
        this.getGraphics().getCache().getPoints().add( mp );
    }

    final void addPoints( ContextHolder holder )
    {
        // Points are added as the holder yields them, with no owner or offset set. The unchecked
        // cast expects getState to contain Point2 items.
        for (Point2 p : (Iterable<Point2>) holder.getState())
        {
            this.getGraphics().getCache().getPoints().add( p );
        }
    }

    final void addTranslatedPoints( ContextHolder holder, double dx, double dy )
    {
        for ( Iterator iterator = holder.getState().iterator(); iterator.hasNext(); )
        {
            Point2 p = (Point2) iterator.next(  );
            // Only the value from copy is translated, so p itself is never passed to translate.
            Point2 pi = p.copy(  );
            pi.translate( dx, dy );
            this.getGraphics().getCache().getPoints().add( pi );
        }
    }
    
    private ShapeObject shape;
    /**
     * Starts with an open figure, so segments can be added before the first beginFigure.
     */
    private GlyphPathCollection graphics = new GlyphPathCollection();
    private Placeholder placeholder = new Placeholder();
}

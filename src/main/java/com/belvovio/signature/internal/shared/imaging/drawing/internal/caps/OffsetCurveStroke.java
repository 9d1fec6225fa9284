/*
 * Builds a stroke piece of two lines that meet at a center point half a width beyond the end of a
 * direction pair. prepare picks the pair, base points when single-sided and tip points otherwise,
 * and computeOffsets derives center, left and right from it. draw then emits the three points
 * through the canvas's reverse calls, so prepare must run before draw.
 */
package com.belvovio.signature.internal.shared.imaging.drawing.internal.caps;

import com.belvovio.signature.internal.c.a.i.internal.canvas.OutlineCanvas;
import com.belvovio.signature.internal.graphics.FloatPoint;

/**
 * Implements an offset stroke piece.
 * 
 * While the OffsetLineStroke is basically a rectangle, this class is basically two lines
 * to the center point.
 * 
 */
public class OffsetCurveStroke
    extends LineCap
{
    /**
     * Selects both the point pair that prepare measures and the order in which draw emits the
     * points.
     */
    private boolean  singleSided;
    /**
     * Set by computeOffsets; null until prepare has run.
     */
    private FloatPoint center;
    private FloatPoint left;
    private FloatPoint right;

    protected OffsetCurveStroke( boolean singleSided, 
                                 float width, 
                                 OutlineCanvas canvas,
                                 FloatPoint base1,
                                 FloatPoint base2, 
                                 FloatPoint tip1,
                                 FloatPoint tip2 )
    {
        super( width, canvas, base1, base2, tip1, tip2 );
        this.singleSided = singleSided;
    }

    @Override
    public void prepare()
    {
        if (singleSided)
        {
            computeOffsets( baseEnd, baseStart );
        }
        else
        {
            computeOffsets( tipEnd, tipStart );
            swapPoints( left, right );
        }
    }
    
    @Override
    public void drawHits()
    {
        //not implemented
    }

    @Override
    public void draw()
    {
        if ( singleSided )
        {
            canvas.moveToReverse( right.getX(), right.getY() );
            canvas.lineToReverse( center.getX(), center.getY() );
            canvas.lineToReverse( left.getX(), left.getY() );
        }
        else
        {
            canvas.moveToReverse( left.getX(), left.getY() );
            canvas.lineToReverse( center.getX(), center.getY() );
            canvas.lineToReverse( right.getX(), right.getY() );
        }
    }

    /**
     * Measures the direction from point1 to point2 and places center offsetLen past point2 along
     * it. It then sets left and right on either side of tipLeft, which lands back on point2,
     * across that direction. The points must differ: a zero length makes sinAlpha and cosAlpha
     * NaN.
     */
    private void computeOffsets(FloatPoint point1, FloatPoint point2)
    {
        float offsetLen = width / 2;
        
        final float deltaY = Math.abs( point1.getY() - point2.getY() );
        final float deltaX = Math.abs( point1.getX() - point2.getX() );
        float length = (float) Math.sqrt( deltaX * deltaX + deltaY * deltaY );
        float sinAlpha = deltaY / length;
        float cosAlpha = deltaX / length;

        float offsetY = offsetLen * sinAlpha;
        float offsetX = offsetLen * cosAlpha;

        // Example: point1 (0,0), point2 (3,4) and width 10 give length 5, offsets (3,4) and center
        // (6,8); stepping back gives tipLeft (3,4), so vector is (3,4).
        float centerX = point1.getX() < point2.getX() ? point2.getX() + offsetX : point2.getX() - offsetX;
        float centerY = point1.getY() < point2.getY() ? point2.getY() + offsetY : point2.getY() - offsetY;
        
        float tipLeftX = point1.getX() < point2.getX() ? centerX - offsetX : centerX + offsetX;
        float tipLeftY = point1.getY() < point2.getY() ? centerY - offsetY : centerY + offsetY;

        FloatPoint vector = new FloatPoint( centerX - tipLeftX, centerY - tipLeftY);
        FloatPoint offsetVector;
        // The base passed to resize is perpendicular to vector: (0,1) when vector is horizontal,
        // otherwise (1, -vx/vy), which is (1,-0.75) for (3,4) and has a zero dot product with it.
        if ( vector.getY() == 0)
            offsetVector = resize( new FloatPoint(-vector.getY()/vector.getX(), 1), width/2);
        else 
            offsetVector = resize( new FloatPoint(1, -vector.getX()/vector.getY()), width/2);

        float offsetVcX = Math.abs( offsetVector.getX() ); 
        float offsetVcY = Math.abs( offsetVector.getY() ); 
        // The signs of vector's components pick the quadrant, and the absolute offsets are signed
        // so that left and right land on opposite sides of the line. For (3,4), left has x
        // decreased and y increased from tipLeft.
        if ( vector.getX() > 0 )
        {
            if ( vector.getY() > 0 )
            {
                left = new FloatPoint( tipLeftX - offsetVcX, tipLeftY + offsetVcY);
                right = new FloatPoint( tipLeftX + offsetVcX, tipLeftY - offsetVcY);
            }
            else
            {
                left = new FloatPoint( tipLeftX + offsetVcX, tipLeftY + offsetVcY);
                right = new FloatPoint( tipLeftX - offsetVcX, tipLeftY - offsetVcY);
            }
        }
        else
        {
            if ( vector.getY() > 0 )
            {
                left = new FloatPoint( tipLeftX - offsetVcX, tipLeftY - offsetVcY);
                right = new FloatPoint( tipLeftX + offsetVcX, tipLeftY + offsetVcY);
            }
            else
            {
                left = new FloatPoint( tipLeftX + offsetVcX, tipLeftY - offsetVcY);
                right = new FloatPoint( tipLeftX - offsetVcX, tipLeftY + offsetVcY);
            }
        }
        center = new FloatPoint(centerX, centerY );
    } 

}

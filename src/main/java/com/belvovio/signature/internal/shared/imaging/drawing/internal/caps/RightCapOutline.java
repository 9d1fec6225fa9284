/*
 * Builds the outline of a diamond-style line cap. prepare computes wing points from the base pair
 * and finds hits from the start points of the first and last left-side segments. drawHits connects
 * those hit points with forward canvas calls, and draw emits the four wing corners in reverse.
 * prepare must run first, since drawHits reads the hits it sets.
 */
package com.belvovio.signature.internal.shared.imaging.drawing.internal.caps;

import com.belvovio.signature.internal.c.a.i.internal.canvas.OutlineCanvas;
import com.belvovio.signature.internal.graphics.FloatPoint;

/**
 * Implements a right line cap.
 * 
 */
public class RightCapOutline
    extends DiamondCap
{
    public RightCapOutline( float width,
                            OutlineCanvas canvas,
                            FloatPoint base1,
                            FloatPoint base2,
                            FloatPoint tip1,
                            FloatPoint tip2 )
    {
        super( width, canvas, base1, base2, tip1, tip2 );
    }

    @Override
    public void prepare()
    {
        computeWings( baseEnd, baseStart );
        
        leftHit = findHit(leftSide.getFirst().getStart());
        rightHit = findHit(leftSide.getLast().getStart());
        computeWings( canvas.firstSegment().getStart(), leftHit.getBasePoint() );
        computeWings( canvas.firstSegment().getEnd(), rightHit.getBasePoint() );
    }

    @Override
    public void drawHits()
    {
        // This starts a new figure at the left hit point; when that point is null, no moveTo is
        // issued, but the lineTo to the right hit point still is.
        if ( leftHit.getHitPoint() != null )
        {
            canvas.moveTo( leftHit.getHitPoint().getX(),
                           leftHit.getHitPoint().getY() );
        }
        if ( rightHit.getHitPoint() != null )
        {
            canvas.lineTo( rightHit.getHitPoint().getX(),
                           rightHit.getHitPoint().getY() );
        }
    }

    @Override
    public void draw()
    {
        canvas.moveToReverse( leftInner.getX(), leftInner.getY() );
        canvas.lineToReverse( rightInner.getX(), rightInner.getY() );
        canvas.lineToReverse( rightOuter.getX(), rightOuter.getY() );
        canvas.lineToReverse( leftOuter.getX(), leftOuter.getY() );
    }
}

/*
 * Builds the outline of a diamond-style line cap in reverse drawing order on an OutlineCanvas.
 * prepare must run first: it computes the wing points from the tip pair and stores the two hits
 * that drawHits reads. draw then emits the four wing corners, and drawHits connects the hit
 * points, both through the canvas's reverse calls.
 */
package com.belvovio.signature.internal.shared.imaging.drawing.internal.caps;

import com.belvovio.signature.internal.c.a.i.internal.canvas.OutlineCanvas;
import com.belvovio.signature.internal.graphics.FloatPoint;

/**
 * Implements a left line cap.
 * 
 */
public class LeftCapOutline
    extends DiamondCap
{
    public LeftCapOutline( float width,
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
        // Wings are computed from tipEnd toward tipStart, unlike RightCapOutline, which uses the
        // base pair; each outer and inner pair is then passed to swapPoints.
        computeWings( tipEnd, tipStart );
        swapPoints( leftOuter, leftInner );
        swapPoints( rightOuter, rightInner );
        
        // Hits are searched from the end points of the first and last right-side segments;
        // drawHits dereferences both results, so it cannot run before prepare.
        leftHit = findHit(rightSide.getFirst().getEnd());
        rightHit = findHit(rightSide.getLast().getEnd());
        swapPoints( canvas.lastSegment().getStart(),
                    leftHit.getBasePoint() );
        swapPoints( canvas.lastSegment().getEnd(),
                    rightHit.getBasePoint() );
    }

    @Override
    public void drawHits()
    {
        // A hit without a hit point adds no line.
        if ( leftHit.getHitPoint() != null )
        {
            canvas.lineToReverse( leftHit.getHitPoint().getX(),
                                  leftHit.getHitPoint().getY() );
        }
        if ( rightHit.getHitPoint() != null )
        {
            canvas.lineToEnd( rightHit.getHitPoint().getX(),
                              rightHit.getHitPoint().getY() );
        }
    }

    @Override
    public void draw()
    {
        canvas.moveToReverse( leftOuter.getX(), leftOuter.getY() );
        canvas.lineToReverse( rightOuter.getX(), rightOuter.getY() );
        canvas.lineToReverse( rightInner.getX(), rightInner.getY() );
        canvas.lineToReverse( leftInner.getX(), leftInner.getY() );
    }
}

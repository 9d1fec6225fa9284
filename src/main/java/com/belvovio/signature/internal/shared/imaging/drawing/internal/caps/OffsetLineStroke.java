/*
 * Builds a four-corner stroke piece centered on the end point of a direction pair. prepare takes
 * the base points when single-sided and the tip points otherwise, and computeOffsets fills the
 * four corner fields from that pair. When double-sided, prepare then passes each left and right
 * corner pair to swapPoints. draw visits the corners around the piece through the canvas's reverse
 * calls, so prepare must run before draw.
 */
package com.belvovio.signature.internal.shared.imaging.drawing.internal.caps;

import com.belvovio.signature.internal.c.a.i.internal.canvas.OutlineCanvas;
import com.belvovio.signature.internal.graphics.FloatPoint;

/**
 * Implements an offset line stroke: a rectangle with center at a point of the line.
 * 
 */
public class OffsetLineStroke
    extends LineCap
{
    private boolean  singleSided;
    /**
     * left1 and right1 sit across the line at tipLeft, and left2 and right2 sit across it at
     * tipRight; all four are null until computeOffsets runs.
     */
    protected FloatPoint left1;
    protected FloatPoint left2;
    protected FloatPoint right1;
    protected FloatPoint right2;

    public OffsetLineStroke( boolean singleSided, 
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
            computeOffsets( baseEnd, baseStart );
        else
        {
            computeOffsets( tipEnd, tipStart );
            swapPoints( left1, right1 );
            swapPoints( left2, right2 );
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
        // Both orders trace the perimeter without crossing: the two corners of one side, then the
        // other side's two in the opposite direction.
        if ( singleSided )
        {
            canvas.moveToReverse( right1.getX(), right1.getY() );
            canvas.lineToReverse( right2.getX(), right2.getY() );
            canvas.lineToReverse( left2.getX(), left2.getY() );
            canvas.lineToReverse( left1.getX(), left1.getY() );
        }
        else
        {
            canvas.moveToReverse( left1.getX(), left1.getY() );
            canvas.lineToReverse( left2.getX(), left2.getY() );
            canvas.lineToReverse( right2.getX(), right2.getY() );
            canvas.lineToReverse( right1.getX(), right1.getY() );
        }
    }
    
    /**
     * Centers a segment of length width on point2, along the direction from point1, then shifts
     * each of its ends by half a width across that direction to get the four corners. point1 and
     * point2 must differ, or the zero length turns sinAlpha and cosAlpha into NaN.
     */
    protected void computeOffsets(FloatPoint point1, FloatPoint point2)
    {
        float offsetLen = width / 2;
        
        final float deltaY = Math.abs( point1.getY() - point2.getY() );
        final float deltaX = Math.abs( point1.getX() - point2.getX() );
        float length = (float) Math.sqrt( deltaX * deltaX + deltaY * deltaY );
        float sinAlpha = deltaY / length;
        float cosAlpha = deltaX / length;

        float offsetY = offsetLen * sinAlpha;
        float offsetX = offsetLen * cosAlpha;

        float headTipX = point2.getX();
        float headTipY = point2.getY();

        // tipLeft lies offsetLen behind point2 toward point1, and tipRight lies offsetLen beyond
        // it. Example: point1 (0,0), point2 (3,4) and width 10 give length 5, offsets (3,4),
        // tipLeft (0,0) and tipRight (6,8).
        float tipLeftX = point1.getX() < point2.getX() ? headTipX - offsetX : headTipX + offsetX;
        float tipLeftY = point1.getY() < point2.getY() ? headTipY - offsetY : headTipY + offsetY;
        float tipRightX = point1.getX() < point2.getX() ? headTipX + offsetX : headTipX - offsetX;
        float tipRightY = point1.getY() < point2.getY() ? headTipY + offsetY : headTipY - offsetY;

        // vector runs from tipLeft to point2, so it has the line's direction and length offsetLen,
        // which is (3,4) in the example.
        FloatPoint vector = new FloatPoint( headTipX - tipLeftX, headTipY - tipLeftY);
        FloatPoint offsetVector;
        // The base passed to resize is perpendicular to vector: (0,1) for a horizontal vector,
        // otherwise (1, -vx/vy), which is (1,-0.75) in the example and has a zero dot product with
        // vector.
        if ( vector.getY() == 0)
            offsetVector = resize( new FloatPoint(-vector.getY()/vector.getX(), 1), offsetLen);
        else 
            offsetVector = resize( new FloatPoint(1, -vector.getX()/vector.getY()), offsetLen);

        float offsetVcX = Math.abs( offsetVector.getX() ); 
        float offsetVcY = Math.abs( offsetVector.getY() ); 
        // The quadrant of vector decides the signs, and both ends are shifted alike: the left
        // corners go to one side of the line and the right corners to the other. For (3,4), the
        // left corners get x decreased and y increased.
        if ( vector.getX() > 0 )
        {
            if ( vector.getY() > 0 )
            {
                left1 = new FloatPoint( tipLeftX - offsetVcX, tipLeftY + offsetVcY);
                left2 = new FloatPoint( tipRightX - offsetVcX, tipRightY + offsetVcY);
                right1 = new FloatPoint( tipLeftX + offsetVcX, tipLeftY - offsetVcY);
                right2 = new FloatPoint( tipRightX + offsetVcX, tipRightY - offsetVcY);
            }
            else
            {
                left1 = new FloatPoint( tipLeftX + offsetVcX, tipLeftY + offsetVcY);
                left2 = new FloatPoint( tipRightX + offsetVcX, tipRightY + offsetVcY);
                right1 = new FloatPoint( tipLeftX - offsetVcX, tipLeftY - offsetVcY);
                right2 = new FloatPoint( tipRightX - offsetVcX, tipRightY - offsetVcY);
            }
        }
        else
        {
            if ( vector.getY() > 0 )
            {
                left1 = new FloatPoint( tipLeftX - offsetVcX, tipLeftY - offsetVcY);
                left2 = new FloatPoint( tipRightX - offsetVcX, tipRightY - offsetVcY);
                right1 = new FloatPoint( tipLeftX + offsetVcX, tipLeftY + offsetVcY);
                right2 = new FloatPoint( tipRightX + offsetVcX, tipRightY + offsetVcY);
            }
            else
            {
                left1 = new FloatPoint( tipLeftX + offsetVcX, tipLeftY - offsetVcY);
                left2 = new FloatPoint( tipRightX + offsetVcX, tipRightY - offsetVcY);
                right1 = new FloatPoint( tipLeftX - offsetVcX, tipLeftY + offsetVcY);
                right2 = new FloatPoint( tipRightX - offsetVcX, tipRightY + offsetVcY);
            }
        }
    }
}

/*
 * Converts between the box a shape shows on the page and the left, top, width and height the shape
 * stores, taking its rotation into account. When the rotation is within 45 degrees of 90 or 270,
 * the box is swapped around its centre: width and height trade places and the corner moves so the
 * centre stays put. The swap undoes itself, so applyBounds and fromShape are exact inverses.
 */
package com.belvovio.signature.internal.layout5;

final class RotatableBounds
{
    double left;
    double top;
    double width;
    double height;
        
    private RotatableBounds(double left, double top, double width, double height)
    {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }
        
    /**
     * Keeps the centre fixed. Example: left 0, top 0, width 100, height 40 becomes left 30, top
     * -30, width 40, height 100; the centre is (50, 20) both before and after.
     */
    private void swapDimensions()
    {
        left += (width - height) / 2.0;
        top += (height - width) / 2.0;
        double temp = width;
        width = height;
        height = temp;
    }
        
    /**
     * Java's % keeps the sign of the dividend, so negative angles get 360 added. For example -90
     * gives 270, which counts as sideways. NaN or infinite angles pass every comparison as false
     * and reach the exception.
     */
    private static boolean isSidewaysAngle(double angle)
    {
        double normalized;
        
        if ((normalized = angle % 360.0) < 0.0)
        {
            normalized += 360.0;
        }

        if (normalized >= 0.0 && normalized < 45.0)
        {
            return false;
        }
        
        if (normalized >= 45.0 && normalized < 135.0)
        {
            return true;
        }
        
        if (normalized >= 135.0 && normalized < 225.0)
        {
            return false;
        }
        
        if (normalized >= 225.0 && normalized < 315.0)
        {
            return true;
        }
        
        if (normalized >= 315.0)
            return false;
        throw new IllegalStateException("Unexpected angle.");
    }
        
    /**
     * Swaps each pair of edges so they are in order, then divides every value by 20. Example: left
     * 200, right 100 becomes left 100, right 200, which gives left 5 and width 5.
     */
    static void setBounds(ShapeBase shape, double left, double right, double top, double bottom)
    {
        double temp = left;
        
        if (left > right)
        {
            left = right;
            right = temp;
        }
        double temp2 = top;
        
        if (top > bottom)
        {
            top = bottom;
            bottom = temp2;
        }
        
        applyBounds(shape, left / 20.0, top / 20.0, (right - left) / 20.0, (bottom - top) / 20.0);
    }
        
    static void applyBounds(ShapeBase shape, double left, double top, double width, double height)
    {
        RotatableBounds bounds = new RotatableBounds(left, top, width, height);
        
        // For a sideways shape, the given box is the visible one, so it is swapped into the
        // unrotated form the shape stores.
        if (isSidewaysAngle(shape.getRotation()))
        {
            bounds.swapDimensions();
        }
        
        shape.setLeft(bounds.left);
        shape.setTop(bounds.top);
        shape.setWidthInternal(bounds.width);
        shape.setHeightInternal(bounds.height);
    }
        
    /**
     * Reverses applyBounds: it reads the stored values and swaps them back to the visible box when
     * the rotation is sideways.
     */
    static RotatableBounds fromShape(ShapeBase shape)
    {
        RotatableBounds bounds = new RotatableBounds(shape.getLeft(), shape.getTop(), shape.getWidth(), shape.getHeight());
        
        if (isSidewaysAngle(shape.getRotation()))
        {
            bounds.swapDimensions();
        }

        return bounds;
    }
}

package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.paths.HashCodes;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.MathFunctions;
import java.awt.geom.Rectangle2D;

public class ShapeFrame implements IShapeFrame
{
    /** 
     x coordinate.
    */
    private float x;

    /** 
     Gets x coordinate.
     <value>x-coordinate.</value>
    */
    public final float getX()
    {
        return this.x;
    }

    /** 
     y coordiate.
    */
    private float y;

    /** 
     Gets y coordinate.
     <value>y-coordinate.</value>
    */
    public final float getY()
    {
        return this.y;
    }

    /** 
     Width.
    */
    private float width;

    /** 
     Gets width.
     <value>Width.</value>
    */
    public final float getWidth()
    {
        return this.width;
    }

    /** 
     Height.
    */
    private float height;

    /** 
     Gets height.
     <value>Height.</value>
    */
    public final float getHeight()
    {
        return this.height;
    }

    /** 
     Rotation angle in degrees.
    */
    private float rotation;

    /** 
     Gets rotation angle in degrees.
     <value>Rotation angle.</value>
    */
    public final float getRotation()
    {
        return this.rotation;
    }

    /** 
     Gets center x coordinate.
     <value>x-coordinate center.</value>
    */
    public final float getCenterX()
    {
        // For example, x = 10 and width = 30 give a centre of 25.
        return this.x + this.width / 2;
    }

    /** 
     Gets center y coordinate.
     <value>y-coordinate center.</value>
    */
    public final float getCenterY()
    {
        return this.y + this.height / 2;
    }

    /** 
     Flip H type.
    */
    private byte flipH;

    /** 
     Gets Flip H type.
     <value>Flip H type.</value>
    */
    public final byte getFlipH()
    {
        return this.flipH;
    }

    /** 
     Flip V type.
    */
    private byte flipV;

    /** 
     Gets Flip V type.
     <value>Flip V type.</value>
    */
    public final byte getFlipV()
    {
        return this.flipV;
    }

    /** 
     Gets the smallest rectangle that contain the frame.
     <value>The bounding rectangle.</value>
    */
    public final Rectangle2D.Float getRectangle()
    {
        // Built from x, y, width and height only. Rotation and flips are not applied.
        return RectangleF2.toRectangle2D(toBounds());
    }

    RectangleF2 toBounds()
    {
        return new RectangleF2(this.x, this.y, this.width, this.height);
    }

    /** 
     Creates and returns a copy of this object.
     <returns>returns A copy of this object.</returns>
    */
    public final Object deepClone()
    {
        return cloneT();
    }

    /** 
     Clones the IShapeFrame.
     <returns>The cloned frame.</returns>
    */
    public final IShapeFrame cloneT()
    {
        // Copies all seven fields into an independent frame.
        return new ShapeFrame(this.x,
                this.y,
                this.width,
                this.height,
                this.flipH,
                this.flipV,
                this.rotation);
    }

    /**
     Creates a new <see cref="ShapeFrame"></see> instance.

     @param x X coordinate.
     @param y Y coordinate.
     @param width Width.
     @param height Height.
     @param flipH Flip H type.
     @param flipV Flip V type.
     @param rotation Rotation angle in degrees.
    */
    public ShapeFrame(float x, float y, float width, float height, byte flipH, byte flipV, float rotation)
    {
        this.setValues(x, y, width, height, flipH, flipV, rotation);
    }

    /**
     Creates a new <see cref="ShapeFrame"></see> instance.

     @param x X coordinate.
     @param y Y coordinate.
     @param width Width.
     @param height Height.
     @param flipH Flip H type.
     @param flipV Flip V type.
     @param rotation Rotation angle in degrees.
    */
    ShapeFrame(double x, double y, double width, double height, byte flipH, byte flipV, float rotation)
    {
        // Doubles are narrowed to float, so precision beyond float is lost.
        this.setValues((float)x, (float)y, (float)width, (float)height, flipH, flipV, rotation);
    }

    /**
     * Leaves every field at zero, with no flip and no rotation.
     */
    ShapeFrame()
    {
    }

    private void setValues(float x, float y, float width, float height, byte flipH, byte flipV, float rotation)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.flipH = flipH;
        this.flipV = flipV;
    }

    /**
     * Maps any angle into the range 0 to 360, excluding 360. For example, -30 gives 330, -400
     * gives 720 - 400 = 320, and 725 gives 5.
     */
    static float normalizeAngle(double angle)
    {
        if (angle < 0.0d)
        {
            angle += (360d + 360d * MathFunctions.floor(-angle / 360d));
        }

        return (float)(angle % 360d);
    }

    /** 
     Serves as a hash function for a particular type.
     <returns>A hash code for the current Object.</returns>
    */
    public int hashCode()
    {
        return HashCodes.combine(this.x, this.y, this.width, this.height, this.rotation, this.flipH,
                this.flipV);
    }

    /** 
     Determines whether the specified Object is equal to the current Object.

     @param obj The Object to compare with the current Object.
     @return true if the specified Object is equal to the current Object; otherwise, false.
    */
    public boolean equals(Object obj)
    {
        {
            // Null and objects that are not ShapeFrame compare unequal.
            ShapeFrame frame = TypeHelper.castOrNull(obj, ShapeFrame.class);
            return frame != null ? this.equals(frame) : false;
        }
    }

    /**
     Determines whether the specified <see cref="ShapeFrame"></see> is equal to the current
     <see cref="ShapeFrame"></see>.

     @param frame The <see cref="ShapeFrame"></see> to compare with the current
     <see cref="ShapeFrame"></see>.
     @return true if the specified <see cref="ShapeFrame"></see> is equal to the current
     <see cref="ShapeFrame"></see>; otherwise, false.
    */
    public final boolean equals(ShapeFrame frame)
    {
        // Flips must match exactly. The other five values share a single tolerance: the sum of
        // their absolute differences must be below 0.001. Rotations are normalized first, so 370
        // and 10 compare equal.
        return this.flipH == frame.flipH
                && this.flipV == frame.flipV
                && MathFunctions.abs(this.x - frame.x)
                + MathFunctions.abs(this.y - frame.y)
                + MathFunctions.abs(this.width - frame.width)
                + MathFunctions.abs(this.height - frame.height)
                + MathFunctions.abs((normalizeAngle(this.rotation) - normalizeAngle(frame.rotation))) < 0.001;
    }
}

/*
 * Rectangle stored as a four-entry number list in the order left, top, right, bottom, with width
 * and height derived as differences. Two constructors build it from an origin and size, while a
 * third takes an existing four-number list and normalizes it so the smaller values become left and
 * top. getDirect exposes the stored list itself.
 */
package com.belvovio.signature.internal.c.a.s.internal.pdfdocument;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.objects.CosReal;
import com.belvovio.signature.internal.objects.IDirectAccessible;
import com.belvovio.signature.internal.objects.NumberObject;
import com.belvovio.signature.internal.objects.ObjectList;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.bundled.library.core.ms.System.MathUtil;

public class PageRectangle implements IDirectAccessible {
    private final ObjectList coordinates;

    public static PageRectangle createLetter()
    {
        // Origin is at 0,0, so the stored list is 0, 0, 612, 792.
        return new PageRectangle(612, 792);
    }

    public final float getWidth()
    {
        return this.getRight() - this.getLeft();
    }

    public final float getHeight()
    {
        // Height is bottom minus top, so the list 10, 20, 110, 70 gives height 50.
        return this.getBottom() - this.getTop();
    }

    public final float getLeft()
    {
        return ((NumberObject) coordinates.getItem(0) ).getFloat();
    }

    public final float getTop()
    {
        return ((NumberObject) coordinates.getItem(1) ).getFloat();
    }

    public final float getRight()
    {
        return ((NumberObject) coordinates.getItem(2) ).getFloat();
    }

    public final float getBottom()
    {
        return ((NumberObject) coordinates.getItem(3) ).getFloat();
    }

    public PageRectangle( float width, float height )
    {
        this( 0, 0, width, height );
    }

    /**
     * Right and bottom are computed as left plus width and top plus height, so 10, 20, 100, 50
     * stores 10, 20, 110, 70. No reordering happens here, so a negative width yields a negative
     * getWidth.
     */
    public PageRectangle( float left, float top, float width, float height )
    {
        coordinates = new ObjectList(  );
        CosReal leftObj = new CosReal( left );
        coordinates.add( leftObj );

        CosReal topObj = new CosReal( top );
        coordinates.add( topObj);

        CosReal rightObj = new CosReal( left + width );
        coordinates.add( rightObj );

        CosReal bottomObj = new CosReal( top + height);
        coordinates.add( bottomObj);
    }

    public PageRectangle( ObjectList coordinates )
    {
        // Any list without exactly four entries is rejected before its values are read.
        if ( coordinates.getCount() != 4 )
        {
            throw new ArgumentException( "Array size is not valid." );
        }
        float[] arrFloat = coordinates.toFloatArray();

        // A new list is built, so the caller's list is not kept.
        this.coordinates = new ObjectList();
        // Each axis is normalized with min and max, so the list 100, 50, 10, 200 becomes left 10,
        // top 50, right 100, bottom 200.
        float leftValue = MathUtil.min(arrFloat[0], arrFloat[2]);
        NumberObject left = new NumberObject(leftValue);
        this.coordinates.add(left);

        float topValue = MathUtil.min(arrFloat[1], arrFloat[3]);
        NumberObject top = new NumberObject(topValue);
        this.coordinates.add(top);

        float rightValue = MathUtil.max(arrFloat[0], arrFloat[2]);
        NumberObject right = new NumberObject(rightValue);
        this.coordinates.add(right);

        float bottomValue = MathUtil.max(arrFloat[1], arrFloat[3]);
        NumberObject bottom = new NumberObject(bottomValue);
        this.coordinates.add(bottom);
    }

    @Override
    public final PdfObject getDirect()
    {
        // Returns the internal list, so changes made through it change this rectangle's
        // coordinates.
        return this.coordinates;
    }
}

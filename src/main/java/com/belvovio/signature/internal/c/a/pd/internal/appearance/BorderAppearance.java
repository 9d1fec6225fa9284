/*
 * Builds the outline of a layout element's rectangle from four per-side line styles. Each side is
 * a LineAppearance stored at its RectSide index. The constructors give all four sides one color
 * and width, and setSide replaces a single side. createNodes then asks each side for its stroke
 * and joins the results into one array.
 */
package com.belvovio.signature.internal.c.a.pd.internal.appearance;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.layout9.Element2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;

public class BorderAppearance {
    /**
     * Indexed by RectSide: LEFT 0, TOP 1, RIGHT 2, BOTTOM 3. Both constructors fill every slot
     * with its own instance.
     */
    private LineAppearance[] borders;
    private DrColor color;
    private float width;
    public DrColor getColor() {return color;}
    public float getWidth() {return width;}

    public BorderAppearance(){
        borders = new LineAppearance[4];
        color = DrColor.BLACK;
        width = 1f;
        for (int i =0; i < 4; i++) {
            borders[i] = new LineAppearance(getColor(), getWidth());
        }
    }
    public BorderAppearance(DrColor color, float width){
        borders = new LineAppearance[4];
        this.color = color;
        this.width = width;
        for (int i =0; i < 4; i++) {
            borders[i] = new LineAppearance(getColor(), getWidth());
        }
    }
    /**
     * The side must be 0 to 3, or the array store throws ArrayIndexOutOfBoundsException. getColor
     * and getWidth keep the constructor values after this call.
     */
    public void setSide(int side, DrColor color, float width){
        LineAppearance app = new LineAppearance(color, width);
        borders[side] = app;
    }
    
    public ApsNode[] createNodes(Element2 element) {
        GenericList<ApsNode> result = new GenericList<ApsNode>();
        // The edges form a closed loop: left-top to left-bottom, then right-bottom, right-top and
        // back to left-top. Each edge ends where the next one begins.
        Rectangle2 rect = new Rectangle2(element.getPosition().copy(), element.getSize().toRoundedPoint());
        // A null slot adds no nodes. With the default constructor the result holds one group per
        // side, so four in all.
        if (borders[0] != null) {
            ApsNode[] array = borders[RectSide.LEFT].createNodes(new FloatPoint(rect.getLeft(), rect.getTop()), new FloatPoint(rect.getLeft(), rect.getBottom()));
            result.addRange(array);
        }
        if (borders[1] != null) {
            ApsNode[] array = borders[RectSide.TOP].createNodes(new FloatPoint(rect.getLeft(), rect.getBottom()), new FloatPoint(rect.getRight(), rect.getBottom()));
            result.addRange(array);
        }
        if (borders[2] != null) {
            ApsNode[] array = borders[RectSide.RIGHT].createNodes(new FloatPoint(rect.getRight(), rect.getBottom()), new FloatPoint(rect.getRight(), rect.getTop()));
            result.addRange(array);
        }
        if (borders[3] != null) {
            ApsNode[] array = borders[RectSide.BOTTOM].createNodes(new FloatPoint(rect.getRight(), rect.getTop()), new FloatPoint(rect.getLeft(), rect.getTop()));
            result.addRange(array);
        }
        final ApsNode[] array = new ApsNode[result.size()];
        result.toArray(array);
        return array;
    }
}

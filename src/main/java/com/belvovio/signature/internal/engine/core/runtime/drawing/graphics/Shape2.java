/*
 * Element of kind 0 with a bounding box, a fill color defaulting to Color2(0, 0, 0) and a list of
 * Spacing items; its copyTo extends Element2.copyTo and is reused by raster and label copies.
 */
package com.belvovio.signature.internal.engine.core.runtime.drawing.graphics;

import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class Shape2 extends Element2 {
    float minX;
    float minY;
    float maxX;
    float maxY;
    Color2 fillColor;
    protected ItemList2<Spacing> spacings;


    private void reset() {
        fillColor = new Color2(0, 0, 0);
        spacings = new ItemList2<Spacing>();
    }


    public float getMinX() {

        return minX;
    }


    public float getMinY() {

        return minY;
    }


    public Color2 getFillColor() {

        return fillColor;
    }


    public void setFillColor(Color2 value) {

        fillColor = value;
    }


    public Shape2() {
        super(0);
        this.reset();
    }


    void copyTo(Shape2 another) {
        super.copyTo(another);
        another.minX = minX;
        another.minY = minY;
        another.maxX = maxX;
        another.maxY = maxY;


        // A null fill leaves the target with the black fill its own reset created.
        if (fillColor != null) {
            another.fillColor = (Color2) fillColor.copy();
        }


        // Each Spacing is handed to the target's list as is, in index order, without calling
        // Spacing.copyTo.
        for (int i = 0; i < spacings.size(); i++) {
            another.spacings.addItem(spacings.get_Item(i));
        }
    }


    /**
     * Returns copy of this {@link Shape2}.
     */
    @Override
    public Object copy() {
        Shape2 shape2 = new Shape2();

        this.copyTo(shape2);

        return shape2;
    }
}

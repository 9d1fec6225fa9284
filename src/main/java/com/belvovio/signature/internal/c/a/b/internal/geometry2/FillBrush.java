/*
 * Describes a stroke as a comparable key: a color held in transform, an integer line width and a
 * dash style, on top of the index kept by KeyBase. Every color-based constructor funnels into the
 * four-argument one. That constructor starts from fixed defaults and then writes the given color
 * into its own DrawingColor through copyTo, so the caller's color object is not stored. equals
 * compares the three fields plus whatever KeyBase compares. matches compares only the three
 * fields, so brushes that differ in their KeyBase part can still count as the same stroke.
 */
package com.belvovio.signature.internal.c.a.b.internal.geometry2;

import com.belvovio.signature.internal.drawing3.ShapeHandle;
import com.belvovio.signature.internal.drawing3.DashStyle;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class FillBrush extends com.belvovio.signature.internal.c.a.b.internal.geometry2.KeyBase {
    public DrawingColor transform;
    public int lineWidth;
    public DashStyle fillType;

    /**
     * XORs the KeyBase hash with the hashes of the color and dash style; lineWidth enters as its
     * raw int value.
     */
    @Override
    public int hashCode() {
        return super.hashCode()
                ^ this.transform.hashCode()
                ^ this.lineWidth
                ^ this.fillType.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        FillBrush other = TypeHelper.cast(obj, FillBrush.class);
        if (null != other)
            return this.transform.equals(TypeHelper.cast(other.transform)) && Int32.equals(this.lineWidth, other.lineWidth) && this.fillType.equals(TypeHelper.cast(other.fillType)) && super.equals(obj);
        else
            return false;
    }

    /**
     * An argument that TypeHelper.cast cannot turn into a FillBrush gives false. Otherwise the
     * result depends only on color, width and dash style, not on the KeyBase state.
     */
    @Override
    public boolean matches(KeyBase other) {
        FillBrush otherStyle = TypeHelper.cast(other, FillBrush.class);

        if (null == otherStyle)
            return false;

        return this.transform.equals(TypeHelper.cast(otherStyle.transform)) && Int32.equals(this.lineWidth, otherStyle.lineWidth) && this.fillType.equals(TypeHelper.cast(otherStyle.fillType));
    }

    /**
     * Builds from the handle with index 0, using a copy of its canvas color, its stroke width
     * pre-rounded to whole digits, and its dash style.
     */
    public FillBrush(ShapeHandle brush) {
        this(0, brush.getCanvas().copy(), TypeHelper.roundToDigits(Double.valueOf(MathUtil.round(brush.getStrokeWidth())), 14), brush.getDashStyle());
    }

    /**
     * Plain color stroke: index 0, width 1 and a solid dash style.
     */
    public FillBrush(DrawingColor brush) {
        this(0, brush.copy(), 1, DashStyle.SOLID);
    }

    public FillBrush(DrawingColor brush, float width, DashStyle type) {
        this(0, brush.copy(), width, type);
    }

    /**
     * Defaults are set first and then replaced by the arguments. The float width is rounded and
     * stored as an int, so any fractional part of the width is not kept.
     */
    public FillBrush(int index, DrawingColor brush, float width, DashStyle type) {
        super(index);
        this.transform = DrawingColor.predefinedColor35().copy();
        this.lineWidth = 1;
        this.fillType = DashStyle.SOLID;

        brush.copyTo(this.transform);
        this.lineWidth = TypeHelper.roundToDigits(MathUtil.round(width), 14);
        this.fillType = type;
    }

    /**
     * Copy constructor: the color is written into a fresh DrawingColor via copyTo, while width and
     * dash style are assigned directly.
     */
    public FillBrush(FillBrush source) {
        super(source);
        this.transform = DrawingColor.predefinedColor35().copy();
        this.lineWidth = 1;
        this.fillType = DashStyle.SOLID;

        source.transform.copyTo(this.transform);
        this.lineWidth = source.lineWidth;
        this.fillType = source.fillType;
    }

    /**
     * Copies source, then replaces only the index that the copy constructor took from it.
     */
    public FillBrush(int index, FillBrush source) {
        this(source);
        this.index = index;
    }
}

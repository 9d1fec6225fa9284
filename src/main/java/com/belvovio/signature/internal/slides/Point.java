/*
 * Stores one animation point made of a time, a value and a formula; setValue accepts only Boolean,
 * ColorFormat, Float, Integer or String values.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;

public class Point implements IPoint {
    /**
     * A new Point starts with time set to NaN, a null value and an empty formula.
     */
    private float time = Float.NaN;
    private Object value;
    private String formula = "";

    public Point()
    {
    }

    /**
     * This constructor assigns the value directly, without the type check that setValue performs.
     */
    public Point(float time, Object value, String formula)
    {
        this.time = time;
        this.value = value;
        this.formula = formula;
    }

    @Override
    public final float getTime() { return time; }
    @Override
    public final void setTime(float value) { time = value; }

    @Override
    public final Object getValue() { return value; }

    @Override
    public final void setValue(Object value) {

        // The check runs first, so a rejected value throws PptxException before the field changes,
        // and the previous value is kept.
        checkValueType( value );
        this.value = value;
    }

    @Override
    public final String getFormula() { return formula; }
    @Override
    public final void setFormula( String value ) { formula = value; }

    /**
     * The method either returns true or throws; it never returns false.
     */
    final boolean checkValueType( Object value )
    {
        if (  !TypeHelper.is( value, Boolean.class) &&
                !TypeHelper.is( value, ColorFormat.class) &&
                !TypeHelper.is( value, Float.class ) &&
                !TypeHelper.is( value, Integer.class ) &&
                !TypeHelper.is( value, String.class) )
        {
            throw new PptxException( "Animation.Point, invalid property value type" );
        }

        return true;
    }
}

/*
 * Holds a width, height and unit for an XMP structure with prefix stDim and writes them as three
 * child elements. Width and height are kept at zero or above by both the two-argument constructor
 * and the setters, while the unit is stored exactly as given. toXml reads the fields when it is
 * called, so the setters may run in any order before serializing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xmp.dimensions;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dimensions.DimensionsNames;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.structures.XmpStructure;
import com.belvovio.signature.internal.c.a.pd.internal.values.FloatValue;

public final class DimensionsSchema extends XmpStructure {
    /**
     * Never negative: every write goes through a check that throws ArgumentOutOfRangeException
     * below 0, so 0 is accepted and -0.5 throws.
     */
    private float width;
    private float height;
    /**
     * Not validated, and left null when only the numeric constructor is used.
     */
    private String unit;

    public DimensionsSchema() {
        super("stDim", "http://ns.adobe.com/xap/1.0/sType/Dimensions#");
    }

    public DimensionsSchema(float width, float height) {
        // Chaining to the no-argument constructor sets the stDim prefix and namespace before
        // either value is checked.
        this();
        if (width < 0.0F) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException("width", "Width could not be less than zero");
        }
        if (height < 0.0F) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException("height", "Height could not be less than zero");
        }
        // Going through the setters repeats the range check, so the invariant holds even if the
        // checks above are changed.
        setWidth(width);
        setHeight(height);
    }

    public float getWidth() {
        return this.width;
    }

    public void setWidth(float value) {
        if (value < 0.0F) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException("value", "Width could not be less than zero");
        }
        this.width = value;
    }

    public float getHeight() {
        return this.height;
    }

    public void setHeight(float value) {
        if (value < 0.0F) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException("value", "Height could not be less than zero");
        }
        this.height = value;
    }

    public String getUnit() {
        return this.unit;
    }

    public void setUnit(String value) {
        this.unit = value;
    }

    @Override
    public String toXml() {
        TextBuilder2 builder = new TextBuilder2();
        FloatValue floatValue = new FloatValue(this.width);
        FloatValue floatValue2 = new FloatValue(this.height);
        // Each element is written as <name>value</name> followed by a newline; the float goes
        // through FloatValue, which decides its text form.
        builder.appendFormat("<{0}>{1}</{0}>{2}", DimensionsNames.WIDTH, floatValue.toXml(), '\n');
        builder.appendFormat("<{0}>{1}</{0}>{2}", DimensionsNames.HEIGHT, floatValue2.toXml(), '\n');
        builder.appendFormat("<{0}>{1}</{0}>{2}", DimensionsNames.UNIT, this.unit, '\n');
        return builder.toString();
    }
}

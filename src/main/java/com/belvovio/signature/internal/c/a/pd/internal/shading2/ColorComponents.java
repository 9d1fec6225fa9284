/*
 * Holds the numeric components of a shading colour and keeps each inside a range that the subclass
 * supplies through getRange. Every write goes through setComponent, which clamps with clampValue.
 * getBytes and setBytes convert to and from one byte per component by scaling linearly over the
 * range, and getColors turns the components into PDF number objects. getValues returns the stored
 * array itself, not a copy.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shading2;

import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;

public abstract class ColorComponents implements Color2 {
    private double[] values;

    protected abstract double[] getRange();

    @Override
    public abstract int getComponentCount();

    public double[] getValues() {
        return values;
    }

    void setValues(double[] value) {
        values = value;
    }

    /**
     * A range is usable when it has a min/max pair per component, a single pair shared by all
     * components, or no entries at all, which means no limits.
     */
    protected boolean isValid() {
        if (getRange() == null) return false;

        if (getValues() == null) return false;

        if (getRange().length == getValues().length * 2)
            return true;

        if (getRange().length == 2)
            return true;

        if (getRange().length == 0)
            return true;

        return false;
    }

    protected double clampValue(int index, double value) {
        // Values pass through unchanged when the range is unusable or empty. Example with range
        // {0, 1}: 1.3 becomes 1 and -0.2 becomes 0.
        if ((!isValid()) || (index < 0 && index >= ArrayHelper.wrap(getValues()).getLength()) || ArrayHelper.wrap(getRange()).getLength() <= 0)
            return value;

        int i = index;
        // a two-element range applies to every component
        if (ArrayHelper.wrap(getRange()).getLength() == 2)
            i = 0;
        if (value < getRange()[i * 2])
            value = getRange()[i * 2];
        else if (value > getRange()[i * 2 + 1])
            value = getRange()[i * 2 + 1];

        return value;
    }

    protected void setComponent(double value, int index) {
        getValues()[index] = clampValue(index, value);
    }

    private byte encodeByte(double value, int index) {
        value = clampValue(index, value);

        if (getRange().length == 0) return (byte)value;

        int i = index;

        if (getRange().length == 2) i = 0;

        // Maps min..max onto 0..255 and adds 0.5 to round. With range {0, 1}, 0.5 gives 128.0,
        // which the cast stores as byte -128.
        return (byte)((value - getRange()[i * 2]) * (255) / (getRange()[i * 2 + 1] - getRange()[i * 2]) + 0.5);
    }

    private double decodeByte(byte value, int index) {
        if (getRange().length == 0) return value;

        int i = index;

        if (getRange().length == 2) i = 0;

        // Masking with 0xff reads the byte as 0..255 before scaling back, so the stored -128
        // (0x80) decodes to 128/255, about 0.502.
        return (value & 0xff) * (getRange()[i * 2 + 1] - getRange()[i * 2]) / (255) + getRange()[i * 2];
    }

    public byte[] getBytes() {
        byte[] result = new byte[getValues().length];

        for (int i = 0; i < getValues().length; i++)
            result[i] = encodeByte(getValues()[i], i);

        return result;
    }

    public void setBytes(byte[] value) {
        // Writes into the existing values array, so the input must not be longer than it. Each
        // decoded value is clamped again on the way in.
        for (int i = 0; i < value.length; i++) {
            double b = decodeByte(value[i], i);
            setComponent(b, i);
        }
    }

    @Override
    public IGenericList<PdfObject> getColors() {
        PdfObject[] pdfObjects = new PdfObject[getValues().length];
        for (int i = 0; i < getValues().length; i++) {
            pdfObjects[i] = PdfObjectFactory.createNumber(getValues()[i]);
        }

        return ArrayHelper.wrap(pdfObjects);
    }
}

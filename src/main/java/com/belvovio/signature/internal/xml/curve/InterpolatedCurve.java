/*
 * Evaluates an exponential interpolation function: each output i is C0[i] + x^N * (C1[i] - C0[i])
 * for the first input x, and the result then passes through clipToRange. The constructor reads C0,
 * C1 and the exponent from the dictionary once, using [0] for a missing or empty C0 and [1] for a
 * missing or empty C1. calculate reads these values back through getStartPoints, getEndPoints and
 * getStartValue.
 */
package com.belvovio.signature.internal.xml.curve;

import com.belvovio.signature.internal.objects.CosReal;
import com.belvovio.signature.internal.objects.DictionaryObject;
import com.belvovio.signature.internal.objects.NumberObject;
import com.belvovio.signature.internal.objects.ObjectList;
import com.belvovio.signature.internal.objects.PdfName;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

// 
// Exponential interpolation function.
// 
public class InterpolatedCurve extends PdfFunction {
    /**
     * Returns the C0 list read in the constructor, not a Domain array.
     */
    public final ObjectList getDomainValues() {
        return points;
    }

    private void setPoints(ObjectList value) {
        points = value;
    }

    public final ObjectList getValues() {
        return values;
    }

    private void setValues(ObjectList value) {
        values = value;
    }

    public final float getExponent() {
        return exponent;
    }

    private void setExponent(float value) {
        exponent = value;
    }

    /**
     * readPoints and readValues leave both lists non-null and non-empty before calculate can be
     * called.
     */
    public InterpolatedCurve(PdfObject wrapper) {
        super(wrapper);
        DictionaryObject dict = (DictionaryObject) getDirect();
        readPoints(dict);
        readValues(dict);
        setExponent(dict.getFloat(PdfName.EXPONENT));
    }


    private ObjectList points;

    private ObjectList values;

    private float exponent;

    private void readPoints(DictionaryObject dict) {
        PdfObject pointsObj = dict.getResolved(PdfName.C0);
        // An entry that is missing or is not an array falls back to an empty list, which the next
        // step fills with 0.
        if (TypeHelper.isOfType(pointsObj, ObjectList.class)) {
            setPoints((ObjectList)pointsObj);
        } else {
            setPoints(new ObjectList());
        }

        if (getDomainValues().getCount() == 0) {
            CosReal zero = new CosReal(0f);
            getDomainValues().add(zero);
        }
    }

    private void readValues(DictionaryObject dict) {
        PdfObject values = dict.getResolved(PdfName.C1);
        if (TypeHelper.isOfType(values, ObjectList.class)) {
            setValues((ObjectList)values);
        } else {
            setValues(new ObjectList());
        }

        if (getValues().getCount() == 0) {
            CosReal one = new CosReal(1f);
            getValues().add(one);
        }
    }


    @Override
    public float[] calculate(float[] inputs) {
        // Only the first input is used; any other inputs are ignored.
        double input = inputs[0];
        double startValue = getStartValue();

        ObjectList startPoints = getStartPoints();
        ObjectList endPoints = getEndPoints();

        // The output count follows C0, so C1 needs at least as many entries; C0 [0], C1 [1], N 2
        // and x 0.5 give 0 + 0.25 * 1 = 0.25.
        int pointCount = startPoints.getCount();
        float[] outputs = new float[pointCount];
        for (int i = 0; i < pointCount; i++) {
            outputs[i] = ((NumberObject) startPoints.getItem(i)).getFloat() +
                    (float)MathUtil.pow(input, startValue) *
                            (((NumberObject) endPoints.getItem(i)).getFloat() -
                                    ((NumberObject) startPoints.getItem(i)).getFloat());
        }
        return clipToRange(outputs);
    }

    /**
     * Returns C0, loading it from the dictionary with a [0] default if the field is still null.
     */
    public final ObjectList getStartPoints() {
        if (getDomainValues() == null) {
            setPoints((ObjectList)getDictionary().getResolved(PdfName.C0));
            if (getDomainValues() == null) {
                setPoints(new ObjectList());
                getDomainValues().add(new CosReal(0f));
            }
        }
        return getDomainValues();
    }

    public final ObjectList getEndPoints() {
        if (getValues() == null) {
            setValues((ObjectList)getDictionary().getResolved(PdfName.C1));
            if (getValues() == null) {
                setValues(new ObjectList());
                getValues().add(new CosReal(1f));
            }
        }
        return getValues();
    }

    /**
     * Returns the exponent N, which calculate uses as the power.
     */
    public final float getStartValue() {
        if (getExponent() == Float.NaN) {
            setExponent(getDictionary().getFloat(PdfName.EXPONENT));
        }
        return getExponent();
    }
}

/*
 * Holds data for a value that this evaluation interface cannot compute: every evaluation and query
 * method throws NotSupportedException. Each constructor stores a type code and one payload, which
 * is an operand expression, a single float, or an array of floats read from a CSS value list. The
 * other payload fields keep their defaults.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout.length;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.numeric.EvalContext;
import com.belvovio.signature.internal.c.a.pd.internal.numeric.FontSizeInfo;

public class ValueExpression extends ResolvableValue {

    private int type;
    private FontSizeInfo operand;
    private float value;
    private float[] values;

    /**
     * Reads exactly the first six list items, each of which must be a CSSPrimitiveValue, so a
     * shorter list or another item type fails. The array is filled through getValues, which
     * returns the stored array itself.
     */
    public ValueExpression(CSSValueList values, int type) {
        setType(type);
        setValues(new float[6]);
        for (int i = 0; i < getValues().length; i++) {
            getValues()[i] = ((CSSPrimitiveValue) values.get_Item(i)).getFloatValue(1);
        }
    }

    public ValueExpression(FontSizeInfo operand, int type) {
        setType(type);
        setOperand(operand);
    }

    public ValueExpression(float value, int type) {
        setType(type);
        setValue(value);
    }

    public int getType() {
        return type;
    }

    public void setType(int value) {
        type = value;
    }

    public FontSizeInfo getOperand() {
        return operand;
    }

    public void setOperand(FontSizeInfo value) {
        operand = value;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float newValue) {
        value = newValue;
    }

    public float[] getValues() {
        return values;
    }

    public void setValues(float[] newValue) {
        values = newValue;
    }

    @Override
    public double computeValue() {
        throw new NotSupportedException();
    }

    @Override
    public double evaluate(EvalContext context) {
        throw new NotSupportedException();
    }

    @Override
    public boolean isVariable() {
        throw new NotSupportedException();
    }

    @Override
    public int asInt() {
        throw new NotSupportedException();
    }

    @Override
    public int asInt(EvalContext context) {
        throw new NotSupportedException();
    }

}

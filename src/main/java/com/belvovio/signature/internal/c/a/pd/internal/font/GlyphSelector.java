/*
 * Computes a quantity value as its parent maker does, but replaces it with
 * SingleEraCalendar.DEFAULT when another property holds enum 95.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font;

import com.belvovio.signature.internal.c.a.pd.internal.attributes.AttributeSet2;

public class GlyphSelector extends Quantity.Maker {
    private int operatorIndex = 0;

    public GlyphSelector(int id) {
        super(id);
    }

    public void setOperatorIndex(int operatorIndex) {
        this.operatorIndex = operatorIndex;
    }

    @Override
    public CssValue compute(int id, AttributeSet2 attributes, boolean inherit, boolean resolve) {
        CssValue computed = super.compute(id, attributes, inherit, resolve);
        // Which property is checked is set by setOperatorIndex, and is 0 until then.
        CssValue operator = attributes.getProperty(this.operatorIndex);
        return (CssValue) (operator.getEnum() == 95 ? SingleEraCalendar.DEFAULT : computed);
    }
}

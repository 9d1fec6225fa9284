/*
 * Evaluates rgb() with three arguments by joining their string forms into text such as
 * rgb(255,0,0), wrapped in a ComponentValue for the context's element. It also exposes a 0 to 255
 * component range.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssfunction;

import com.belvovio.signature.internal.c.a.pd.internal.cssunits.ComponentRange;
import com.belvovio.signature.internal.c.a.pd.internal.cssunits.EventNameSet;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalue.LayoutValue;
import com.belvovio.signature.internal.c.a.pd.internal.ids.EvaluationContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class RgbFunction extends ShapeContext {

    @Override
    public int getArgumentCount() {
        return 3;
    }

    /**
     * Each call returns a new range object.
     */
    public ComponentRange getComponentRange() {
        return new ColorComponentRange();
    }

    @Override
    public LayoutValue evaluate(LayoutValue[] values, EvaluationContext context) {
        // The context must be non-null, since its element is read directly.
        return ComponentValue.of(context.getElement(), StringHelper.concat(new Object[]{"rgb(", values[0], ",", values[1], ",", values[2], ")"}));
    }

    /**
     * Minimum 0 and maximum 255; resolve returns 0 whatever set it is given.
     */
    public static class ColorComponentRange implements ComponentRange {
        @Override
        public int getMinValue() {
            return 0;
        }

        @Override
        public double getMaxValue() {
            return 255;
        }

        @Override
        public int resolve(EventNameSet context) {
            return 0;
        }
    }
}

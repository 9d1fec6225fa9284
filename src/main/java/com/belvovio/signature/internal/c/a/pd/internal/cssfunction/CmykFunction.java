/*
 * Evaluates cmyk() with four evaluated arguments by joining their string forms into text such as
 * cmyk(0,10,20,30) and wrapping that text in a ComponentValue.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssfunction;

import com.belvovio.signature.internal.c.a.pd.internal.layout.length.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalue.LayoutValue;
import com.belvovio.signature.internal.c.a.pd.internal.ids.EvaluationContext;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class CmykFunction extends ShapeContext {

    @Override
    public int getArgumentCount() {
        return 4;
    }

    @Override
    public LayoutValue evaluate(LayoutValue[] values, EvaluationContext context) {
        TextBuilder2 builder = new TextBuilder2();
        builder.append(StringHelper.concat(new Object[]{"cmyk(", values[0], ",", values[1], ",", values[2], ",", values[3], ")"}));
        // The owner's self is passed as the element when one is available; a null context or a
        // null owner passes null instead of raising an exception.
        return ComponentValue.of((context == null) ? null : ((context.getOwner() == null) ? null : context.getOwner().getSelf()), builder.toString());
    }
}

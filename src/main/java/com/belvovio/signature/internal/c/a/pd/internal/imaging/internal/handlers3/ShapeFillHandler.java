/*
 * Hands a rectangle-with-flag node's points to the layer: as fill points when its flag is set, and
 * as plain points otherwise.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2.DrawingState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2.ElementVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.RectFlagNode;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;

public class ShapeFillHandler extends ElementVisitor {
    @Override
    protected void visitRecord(DrawingState state, FormulaDefinition element) {
        RectFlagNode rect = TypeHelper.cast(element, RectFlagNode.class);
        if (rect == null) {
            return;
        }

        // Only the flag chooses the target; the same getRect value goes to either call.
        if (rect.isFlag()) {
            state.getLayer().setFillPoints(rect.getRect());
        } else {
            state.getLayer().setPoints(rect.getRect());
        }
    }
}

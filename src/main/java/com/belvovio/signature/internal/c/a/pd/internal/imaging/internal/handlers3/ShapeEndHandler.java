/*
 * Closes the current path and opens the next one. It strokes the path, starts a group whose paint
 * depends on the locked and flipped flags, then resets the flags to unlocked and flipped and
 * reopens path mode. Locked gives fill, with stroke as well when flipped. Unlocked and flipped
 * gives stroke only. Unlocked and not flipped starts no group.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2.DrawingState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2.ElementVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.ShapeEndNode;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;

public class ShapeEndHandler extends ElementVisitor {
    @Override
    protected void visitRecord(DrawingState state, FormulaDefinition element) {
        ShapeEndNode end = TypeHelper.cast(element, ShapeEndNode.class);
        if (end == null) {
            return;
        }

        state.getLayer().endPathModeStroke();

        if (state.isLocked()) {
            if (state.isFlipped()) {
                state.getLayer().beginGroupWithFillAndStroke();
            } else {
                state.getLayer().beginGroupWithFill();
            }
        } else {
            if (state.isFlipped()) {
                state.getLayer().beginGroupWithStroke();
            }
        }

        // The same reset ChildShapesRenderer performs, so every new path starts from the same
        // flags.
        state.setLocked(false);
        state.setFlipped(true);

        state.getLayer().beginPathMode();
    }
}

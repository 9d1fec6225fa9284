/*
 * Draws a named array of shape items as one stroked path. Arrays that are null or empty, or whose
 * name appears in ShapeTypeConstants.excludedTypes, draw nothing. Otherwise it resets the locked
 * and flipped flags, opens path mode, sends each item to the handler ElementHandlerFactory gives
 * for it, and strokes the result. Items for which the factory returns no handler are skipped.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.constants.ShapeTypeConstants;
import com.belvovio.signature.internal.odf.imaging.mapping.ElementHandlerFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2.DrawingState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2.ElementVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.ArrayNameNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.ShapeItem;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;

public class ChildShapesRenderer extends ElementVisitor {
    @Override
    protected void visitRecord(DrawingState state, FormulaDefinition element) {
        ArrayNameNode array = TypeHelper.cast(element, ArrayNameNode.class);
        if (array == null) {
            return;
        }

        if (array.getItems() == null || array.getItems().length == 0) {
            return;
        }

        if (isExcludedType(array.getName())) {
            return;
        }

        // These are the same flag values ShapeEndHandler sets, so child handlers start from the
        // same state either way.
        state.setLocked(false);
        state.setFlipped(true);

        state.getLayer().beginPathMode();

        for (ShapeItem item : array.getItems()) {
            ElementVisitor handler = ElementHandlerFactory.createHandler(item);
            if (handler != null) {
                handler.visit(state, item);
            }
        }

        state.getLayer().endPathModeStroke();
    }

    /**
     * Linear scan of the excluded list that stops at the first entry StringUtils.equals matches.
     */
    private static boolean isExcludedType(String name) {
        for (String excludedType : ShapeTypeConstants.excludedTypes) {
            if (StringUtils.equals(excludedType, name)) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Base for record handlers that walk a record tree depth first: visit runs visitRecord for the
 * element, then handles each child with a new handler from ElementHandlerFactory, then calls
 * onLeave. Every handler in one walk receives the same DrawingState, so changes made on entry are
 * visible to the children.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2;

import com.belvovio.signature.internal.odf.imaging.mapping.ElementHandlerFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;

import java.util.Iterator;

public abstract class ElementVisitor {
    public void visit(DrawingState state, FormulaDefinition element) {
        visitRecord(state, element);
        visitChildren(state, element);
        onLeave(state, element);
    }

    protected abstract void visitRecord(DrawingState state, FormulaDefinition element);

    /**
     * Runs after all children, so an override sees the state as the children left it; the default
     * does nothing.
     */
    protected void onLeave(DrawingState state, FormulaDefinition element) {
    }

    protected void visitChildren(DrawingState state, FormulaDefinition element) {
        Iterator<FormulaDefinition> enumerator = element.getChildren().iterator();
        try {
            while (enumerator.hasNext()) {
                FormulaDefinition child = enumerator.next();
                ElementVisitor visitor = ElementHandlerFactory.createHandler(child);

                if (visitor != null) {
                    visitor.visit(state, child);
                }
            }
        } finally {
            // The iterator is disposed even when a child handler throws.
            if (TypeHelper.isInstanceOf(enumerator, Disposable.class)) {
                ((Disposable) enumerator).dispose();
            }
        }
    }
}

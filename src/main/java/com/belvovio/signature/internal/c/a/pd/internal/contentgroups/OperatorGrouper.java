/*
 * Splits a page's content operators into drawing groups, each ending at a fill or stroke operator,
 * and tracks graphics state along the way. buildGroups walks the operators once. Save and restore
 * operators push and pop copies of the state collector, text-block markers raise and lower a
 * nesting counter, and matrix operators fold into the state's current matrix. Operators outside
 * text blocks are buffered, and each fill or stroke turns the buffer into a GraphicsElement that
 * carries a snapshot of the state at that point. getGroups returns the result, which is empty
 * until buildGroups has run.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentgroups;

import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;
import com.belvovio.signature.internal.c.a.pd.operators.BT;
import com.belvovio.signature.internal.c.a.pd.operators.ClosePathFillStroke;
import com.belvovio.signature.internal.c.a.pd.operators.ClosePathStroke;
import com.belvovio.signature.internal.c.a.pd.operators.ConcatenateMatrix;
import com.belvovio.signature.internal.c.a.pd.operators.CurveTo;
import com.belvovio.signature.internal.c.a.pd.operators.CurveTo1;
import com.belvovio.signature.internal.c.a.pd.operators.CurveTo2;
import com.belvovio.signature.internal.c.a.pd.operators.Do;
import com.belvovio.signature.internal.c.a.pd.operators.EOFill;
import com.belvovio.signature.internal.c.a.pd.operators.EOFillStroke;
import com.belvovio.signature.internal.c.a.pd.operators.ET;
import com.belvovio.signature.internal.c.a.pd.operators.Fill;
import com.belvovio.signature.internal.c.a.pd.operators.FillStroke;
import com.belvovio.signature.internal.c.a.pd.operators.GRestore;
import com.belvovio.signature.internal.c.a.pd.operators.GS;
import com.belvovio.signature.internal.c.a.pd.operators.GSave;
import com.belvovio.signature.internal.c.a.pd.operators.LineTo;
import com.belvovio.signature.internal.c.a.pd.operators.MoveTo;
import com.belvovio.signature.internal.c.a.pd.operators.Re;
import com.belvovio.signature.internal.c.a.pd.operators.SetAdvancedColor;
import com.belvovio.signature.internal.c.a.pd.operators.SetAdvancedColorStroke;
import com.belvovio.signature.internal.c.a.pd.operators.SetCMYKColor;
import com.belvovio.signature.internal.c.a.pd.operators.SetCMYKColorStroke;
import com.belvovio.signature.internal.c.a.pd.operators.SetColor;
import com.belvovio.signature.internal.c.a.pd.operators.SetColorSpace;
import com.belvovio.signature.internal.c.a.pd.operators.SetColorSpaceStroke;
import com.belvovio.signature.internal.c.a.pd.operators.SetColorStroke;
import com.belvovio.signature.internal.c.a.pd.operators.SetGray;
import com.belvovio.signature.internal.c.a.pd.operators.SetGrayStroke;
import com.belvovio.signature.internal.c.a.pd.operators.SetLineWidth;
import com.belvovio.signature.internal.c.a.pd.operators.SetRGBColor;
import com.belvovio.signature.internal.c.a.pd.operators.SetRGBColorStroke;
import com.belvovio.signature.internal.c.a.pd.operators.Stroke;

class OperatorGrouper {

    /**
     * Supplies the page whose contents are walked, and is handed to each GraphicsElement that is
     * built.
     */
    private PageContentCollector document;

    /**
     * Finished groups, in the order in which their closing operator appears in the content.
     */
    private GenericList<GraphicsElement> groups = new GenericList<GraphicsElement>();
    /**
     * Operators gathered since the last fill or stroke; they become the next group.
     */
    private GenericList<Operator> currentOps = new GenericList<Operator>();

    /**
     * Text-block nesting: BT raises it and ET lowers it, and operators are collected only while it
     * is 0. A stray ET takes it below 0, and collection stays off until a later BT brings it back.
     */
    private int depth = 0;

    /**
     * Running graphics state; every operator is added to it, whether or not it is collected into a
     * group.
     */
    private OperatorCollector state = new OperatorCollector();
    /**
     * Copies of state taken at each GSave, popped at the matching GRestore.
     */
    private Stack2<OperatorCollector> stateStack = new Stack2<OperatorCollector>();

    /**
     * Returns the live list, not a copy, so groups added by later buildGroups calls show up in it.
     */
    public GenericList<GraphicsElement> getGroups() {
        return groups;
    }

    public OperatorGrouper(PageContentCollector document) {
        this.document = document;

    }

    private boolean isColorOperator(Operator op) {
        boolean canGroup = TypeConverter.isInstanceOf(op, SetRGBColor.class);
        canGroup |= TypeConverter.isInstanceOf(op, SetCMYKColor.class);
        canGroup |= TypeConverter.isInstanceOf(op, SetGray.class);
        canGroup |= TypeConverter.isInstanceOf(op, SetColor.class);

        canGroup |= TypeConverter.isInstanceOf(op, SetRGBColorStroke.class);
        canGroup |= TypeConverter.isInstanceOf(op, SetCMYKColorStroke.class);
        canGroup |= TypeConverter.isInstanceOf(op, SetGrayStroke.class);
        canGroup |= TypeConverter.isInstanceOf(op, SetColorStroke.class);
        canGroup |= TypeConverter.isInstanceOf(op, SetAdvancedColorStroke.class);
        canGroup |= TypeConverter.isInstanceOf(op, SetAdvancedColor.class);
        canGroup |= TypeConverter.isInstanceOf(op, SetLineWidth.class);
        canGroup |= isFillOrStroke(op);

        canGroup |= TypeConverter.isInstanceOf(op, LineTo.class);
        canGroup |= TypeConverter.isInstanceOf(op, MoveTo.class);
        canGroup |= TypeConverter.isInstanceOf(op, Fill.class);
        canGroup |= TypeConverter.isInstanceOf(op, FillStroke.class);
        canGroup |= TypeConverter.isInstanceOf(op, Stroke.class);
        canGroup |= TypeConverter.isInstanceOf(op, ClosePathFillStroke.class);
        canGroup |= TypeConverter.isInstanceOf(op, ClosePathStroke.class);
        canGroup |= TypeConverter.isInstanceOf(op, CurveTo.class);
        canGroup |= TypeConverter.isInstanceOf(op, CurveTo1.class);
        canGroup |= TypeConverter.isInstanceOf(op, CurveTo2.class);
        canGroup |= TypeConverter.isInstanceOf(op, Re.class);
        return canGroup;
    }

    private boolean isFillOrStroke(Operator op) {
        boolean canGroup = TypeConverter.isInstanceOf(op, Fill.class);
        canGroup |= TypeConverter.isInstanceOf(op, Stroke.class);
        canGroup |= TypeConverter.isInstanceOf(op, ClosePathFillStroke.class);
        canGroup |= TypeConverter.isInstanceOf(op, ClosePathStroke.class);
        canGroup |= TypeConverter.isInstanceOf(op, EOFill.class);
        canGroup |= TypeConverter.isInstanceOf(op, FillStroke.class);
        canGroup |= TypeConverter.isInstanceOf(op, EOFillStroke.class);
        return canGroup;
    }

    /**
     * Fields are not reset here, so a second call appends new groups after the old ones and starts
     * from the state left by the previous pass.
     */
    public void buildGroups() {
        // The contents are iterated untyped and each item is cast to Operator, so an item of any
        // other type throws ClassCastException.
        for (Object operatorAsObject : (Iterable) document.getPage().getContents()) {
            Operator op = (Operator) operatorAsObject;

            if (TypeConverter.isInstanceOf(op, GSave.class)) {
                // A copy is pushed so that later changes to state do not reach the saved one.
                stateStack.push(state.copy());
            } else if (TypeConverter.isInstanceOf(op, GRestore.class)) {
                // Brings back the state as it was at the matching GSave, dropping changes made
                // since. A restore with no open save leaves the state as it is.
                if (stateStack.size() > 0) {
                    state = stateStack.pop();
                }
            } else if (TypeConverter.isInstanceOf(op, BT.class)) {
                depth++;
            } else if (TypeConverter.isInstanceOf(op, ET.class)) {
                depth--;
            } else if (TypeConverter.isInstanceOf(op, ConcatenateMatrix.class)) {
                // The new matrix is the operator's matrix multiplied by the current one, in that
                // order; when the current matrix is identity the result is just the operator's
                // matrix.
                state.setMatrix(TypeConverter.tryCast(op, ConcatenateMatrix.class).getMatrix().multiply(state.getMatrix()));
            }

            // The state update above runs before this add, so the copy pushed at GSave lacks the
            // GSave itself, and the state restored at GRestore receives the GRestore operator.
            state.add(op);

            // Only operators outside text blocks that contribute to drawn shapes are collected
            if (depth == 0 &&
                    !(TypeConverter.isInstanceOf(op, ET.class)) &&
                    !(TypeConverter.isInstanceOf(op, GRestore.class)) &&
                    !(TypeConverter.isInstanceOf(op, GSave.class)) &&
                    !(TypeConverter.isInstanceOf(op, Do.class)) &&
                    !(TypeConverter.isInstanceOf(op, ConcatenateMatrix.class)) &&
                    !(TypeConverter.isInstanceOf(op, GS.class)) &&

                    !(TypeConverter.isInstanceOf(op, SetColorSpace.class)) &&
                    !(TypeConverter.isInstanceOf(op, SetColorSpaceStroke.class)) &&
                    !(TypeConverter.isInstanceOf(op, SetAdvancedColorStroke.class)) &&
                    !(TypeConverter.isInstanceOf(op, SetAdvancedColor.class)) &&
                    !(TypeConverter.isInstanceOf(op, SetLineWidth.class)) &&
                    !(TypeConverter.isInstanceOf(op, SetColorStroke.class)) &&
                    !(TypeConverter.isInstanceOf(op, SetColor.class))) {

                // ET needs its own exclusion because depth is already back to 0 when it arrives,
                // while BT has already raised depth to 1 and fails the depth test. Excluded
                // operators such as SetLineWidth still reach state above but never enter a group.
                currentOps.addItem(op);

                // A fill or stroke closes the group. For example GSave, ConcatenateMatrix, MoveTo,
                // LineTo, Stroke, GRestore yields one group of MoveTo, LineTo and Stroke, whose
                // state snapshot already holds the concatenated matrix.
                if (isFillOrStroke(op)) {
                    GraphicsElement ti = new GraphicsElement(document, currentOps, state.copy());
                    groups.addItem(ti);
                    // A fresh list is started rather than clearing the old one, which was just
                    // passed to the element.
                    currentOps = new GenericList<Operator>();
                }
            }
        }

        // Operators left after the last fill or stroke still form a final group that carries the
        // state at the end of the content; nothing is added when the buffer is empty.
        if (currentOps.size() > 0) {
            GraphicsElement ti = new GraphicsElement(document, currentOps, state.copy());
            groups.addItem(ti);
        }
    }
}

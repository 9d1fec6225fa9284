/*
 * Equation node for an unrecognised symbol that keeps its raw text and adds that text to copying
 * and equality on top of the base node's handling.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.runtime.lang.FormulaCasting;
import com.belvovio.signature.internal.shapes4.runtime.lang.StringUtil;

/**
 * 表示无法识别的符合。
 **/
public class UnknowEquationNode extends EquationNode {
    /**
     * 存储的文本。
     **/
    String text = "";

    UnknowEquationNode(Workbook wb, EquationNode parent, int type) {
        super(wb, parent, type);
    }

    @Override
    void copyFrom(EquationNode src, CopyOptions co) {
        // src must be an UnknowEquationNode or the cast throws; text is taken before the base node
        // copies its own state.
        text = ((UnknowEquationNode) src).text;
        super.copyFrom(src, co);
    }

    @Override
    public boolean equals(Object obj) {
        // Null or any other type compares unequal; otherwise the base node must match and the
        // texts must be equal.
        UnknowEquationNode un = FormulaCasting.castOrNull(obj, UnknowEquationNode.class);
        if (un == null) {
            return false;
        }

        if (!super.equals((EquationNode) obj)) {
            return false;
        }

        if (!StringUtil.areEqual(text, un.text)) {
            return false;
        }

        return true;
    }
}

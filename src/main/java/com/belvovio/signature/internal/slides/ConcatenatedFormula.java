/*
 * Places a literal string between two optional operands, both when evaluating to a text cell value
 * and when printing back as a formula joined with the ampersand operator.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Represents a concatenated formula operand in a cell.
 */
class ConcatenatedFormula implements FormulaOperand {

    private final FormulaOperand left;
    private final FormulaOperand right;
    private final String text;

    public ConcatenatedFormula(final FormulaOperand leftOp, final FormulaOperand rightOp, final String t) {
        this.right = rightOp;
        this.left = leftOp;
        this.text = t;
    }

    @Override
    public final CellValue evaluate(final ObjectHolder ownerTable) {
        // Each operand is evaluated against the same table and turned to text; a null operand adds
        // nothing, so with both null the result is just the literal.
        TextBuilder2 builder = new TextBuilder2();
        if (left != null) {
            builder.append(left.evaluate(ownerTable).toText(ownerTable));
        }

        builder.append(text);

        if (right != null) {
            builder.append(right.evaluate(ownerTable).toText(ownerTable));
        }

        return new CellValue(builder.toString());
    }

    @Override
    public String toString() {
        TextBuilder2 builder = new TextBuilder2();
        if (left != null) {
            builder.append(left);
        }

        // For operands printing as A1 and B1 with text x, this gives A1&"x"&B1.
        builder.append(StringHelper.concat(new String[] { "&\"", text, "\"&"} ));

        if (right != null) {
            builder.append(right);
        }

        return builder.toString();
    }

    @Override
    public final String toFormulaString(final CellAddress destination) {
        // The destination is ignored, so the string is the same wherever the formula is placed.
        return toString();
    }

}

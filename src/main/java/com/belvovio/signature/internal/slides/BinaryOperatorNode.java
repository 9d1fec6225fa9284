/*
 * Represents one arithmetic operation between two sub-expressions and computes it as a number for
 * a cell. evaluate turns both operand results into doubles and picks the arithmetic by operator
 * code, while getText and toString render the same infix form using the shared OPERATOR_SYMBOLS
 * table.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class BinaryOperatorNode implements TextProvider {
    /**
     * Code-to-symbol table, filled once by the static block: codes 0 to 4 map to +, -, *, / and ^,
     * and both text methods look symbols up here.
     */
    private static final IGenericDictionary<Integer, String> OPERATOR_SYMBOLS = new Dictionary<>();
    private final int operator;
    private final TextProvider left;
    private final TextProvider right;

    static {
        OPERATOR_SYMBOLS.addItem((int) 0, "+");
        OPERATOR_SYMBOLS.addItem((int) 1, "-");
        OPERATOR_SYMBOLS.addItem((int) 2, "*");
        OPERATOR_SYMBOLS.addItem((int) 3, "/");
        OPERATOR_SYMBOLS.addItem((int) 4, "^");
    }

    public final int getOperator() {
        return operator;
    }

    public final TextProvider getLeft() {
        return left;
    }

    public final TextProvider getRight() {
        return right;
    }

    public BinaryOperatorNode(int binaryOperator, TextProvider left, TextProvider right) {
        this.operator = binaryOperator;
        this.left = left;
        this.right = right;
    }

    @Override
    public final CellValue evaluate(ObjectHolder cell) {
        // Both operands are evaluated and converted, left first, before the operator is checked,
        // so an exception from either operand propagates before the #DIV/0! or #NUM! checks run.
        double left = getLeft().evaluate(cell).duplicate().toDouble(cell);
        double right = getRight().evaluate(cell).duplicate().toDouble(cell);

        switch (getOperator()) {
            case 0:
                return new CellValue(left + right);
            case 1:
                return new CellValue(left - right);
            case 2:
                return new CellValue(left * right);
            case 3:
                // Only an exact zero divisor is rejected: 6 / 0 throws #DIV/0!, while 6 / 0.0001
                // yields 60000.
                if (right == 0) {
                    throw new CellErrorException("#DIV/0!");
                }
                return new CellValue(left / right);
            case 4:
                // Only zero raised to zero is rejected with #NUM!; other zero cases such as 0 ^ 2
                // go on to MathUtil.pow.
                if (left == 0 && right == 0) {
                    throw new CellErrorException("#NUM!");
                }
                return new CellValue(MathUtil.pow(left, right));
        }

        // Reached for any code outside 0 to 4; the message names the code through
        // BinaryOperatorType.
        String s = "Unknown binary operator '{0}' is encountered.";
        throw new CellUnsupportedDataException(StringHelper.format(s, new Object[]{EnumFormatter.format(BinaryOperatorType.class, getOperator())}));
    }

    @Override
    public final String getText(CellAddress ppt) {
        // Joins the operand texts around the symbol with single spaces and adds no parentheses, so
        // operator 3 over the texts "A1" and "2" gives "A1 / 2".
        return StringHelper.format("{0} {1} {2}", new Object[]{getLeft().getText(ppt), OPERATOR_SYMBOLS.get_Item(getOperator()), getRight().getText(ppt)});
    }

    @Override
    public String toString() {
        return StringHelper.format("{0} {1} {2}", new Object[]{getLeft(), OPERATOR_SYMBOLS.get_Item(getOperator()), getRight()});
    }
}

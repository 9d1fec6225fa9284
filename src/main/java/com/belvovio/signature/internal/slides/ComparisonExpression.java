/*
 * Evaluates a binary comparison between two TextProvider operands and can also render that
 * comparison back as text. createFrame evaluates both operands against the same state and asks a
 * CellComparer for a numeric result. It then maps that number to a boolean CellValue according to
 * the operator code. getText and toString rebuild the 'left op right' form from the static
 * code-to-symbol table. The operator code is fixed at construction, and the table holds symbols
 * for codes 0 to 5.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class ComparisonExpression implements TextProvider
{

    private final int operatorCode;
    private final TextProvider left;
    private final TextProvider right;
    /**
     * Filled only in the static initializer; it maps each operator code 0 to 5 to the symbol
     * printed by getText and toString.
     */
    private static final IGenericDictionary<Integer, String> operatorNames = new Dictionary<Integer, String>();

    static
    {
        operatorNames.addItem(Integer.valueOf(0), "=");
        operatorNames.addItem(Integer.valueOf(1), "<>");
        operatorNames.addItem(Integer.valueOf(2), "<");
        operatorNames.addItem(Integer.valueOf(3), "<=");
        operatorNames.addItem(Integer.valueOf(4), ">");
        operatorNames.addItem(Integer.valueOf(5), ">=");
    }

    public final int getOperatorCode()
    {
        return operatorCode;
    }

    public final TextProvider getLeft()
    {
        return left;
    }

    public final TextProvider getRight()
    {
        return right;
    }

    public ComparisonExpression(int operatorCode, TextProvider leftOperand, TextProvider rightOperand)
    {
        this.operatorCode = operatorCode;
        this.left = leftOperand;
        this.right = rightOperand;
    }

    @Override
    public final CellValue createFrame(ObjectHolder state)
    {
        // Left is evaluated before right, and both use the same state object that is later handed
        // to the CellComparer.
        CellValue leftOperand = getLeft().createFrame(state).duplicate();
        CellValue rightOperand = getRight().createFrame(state).duplicate();
        CellValue comparisonRes = new CellComparer(state).compare(leftOperand.duplicate(), rightOperand.duplicate()).duplicate();

        // the comparison result must be numeric
        if (comparisonRes.getType() != 1)
        {
            // The message quotes the two operand values, not the comparison result that failed the
            // check.
            throw new InvalidOperationException(StringHelper.format("A comparison operation is failed for operands: '{0}', '{1}'.", leftOperand.getValue().toString(), rightOperand.getValue().toString()));
        }

        // The operator cases read this one number: a comparer result of -1, for example, makes '<'
        // and '<>' true and '=' and '>' false.
        double comparisonVal = TypeHelper.cast(comparisonRes.getValue(), Double.TYPE);
        boolean res;
        switch (getOperatorCode())
        {
            case 0: // =
                res = (comparisonVal == 0);
                break;

            case 1: // <>
                res = comparisonVal != 0;
                break;

            case 2: // <
                res = comparisonVal < 0;
                break;

            case 3: // <=
                res = comparisonVal < 1;
                break;

            case 4: // >
                res = comparisonVal > 0;
                break;

            case 5: // >=
                res = comparisonVal > -1;
                break;
            // Any code outside 0 to 5 ends here, and the message names the code through the
            // ComparisonOperator enum rather than the symbol table.
            default:
                String template = "Unknown comparison operator '{0}' is encountered.";
                throw new CellUnsupportedDataException(StringHelper.format(template, EnumFormatter.format(ComparisonOperator.class, getOperatorCode())));
        }

        return new CellValue(res);
    }

    @Override
    public final String getText(CellAddress address)
    {
        // Operands are rendered relative to the given cell address; toString below uses the
        // operands' own toString instead.
        return StringHelper.format("{0} {1} {2}", getLeft().getText(address), operatorNames.get_Item(Integer.valueOf(getOperatorCode())), getRight().getText(address));
    }

    @Override
    public String toString()
    {
        return StringHelper.format("{0} {1} {2}", getLeft(), operatorNames.get_Item(Integer.valueOf(getOperatorCode())), getRight());
    }

}

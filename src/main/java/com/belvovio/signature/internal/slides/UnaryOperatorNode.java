/*
 * Evaluates and renders a unary operator applied to one operand expression, supporting codes 1 and
 * 5. createFrame evaluates the operand to a double, negating it for code 1 and dividing it by 100
 * for code 5. getText and toString place the symbol from the shared table before the operand for
 * code 1 and after it for code 5. createFrame and getFormatPattern throw
 * CellUnsupportedDataException for any other code.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class UnaryOperatorNode implements TextProvider {
    /**
     * Shared by all instances and filled once by the static block at the end of the class.
     */
    private static final IGenericDictionary<Integer, String> symbols = new Dictionary<Integer, String>();
    private final int operator;
    private final TextProvider operand;

    public final int getOperator() {
        return this.operator;
    }

    public final TextProvider getOperand() {
        return this.operand;
    }

    /**
     * The operator code is not checked here, so an unsupported code surfaces only when the node is
     * used.
     */
    public UnaryOperatorNode(int operator, TextProvider operand) {
        this.operator = operator;
        this.operand = operand;
    }

    @Override
    public final CellValue createFrame(ObjectHolder argument) {
        CellFrame variable = this.getOperand().createFrame(argument).duplicate();
        double value = variable.toDouble(argument);
        switch (this.getOperator()) {
            case 1:
                return new CellValue(-value);
            case 5:
                // Code 5 turns a percentage into a fraction: 25 becomes 0.25.
                return new CellValue(value / 100.0D);
            default:
                throw new CellUnsupportedDataException(StringHelper.format("Unknown unary operator \'{0}\' is encountered.", new Object[]{EnumFormatter.formatEnum(OperatorType.class, this.getOperator())}));
        }
    }

    @Override
    public final String getText(CellAddress cell) {
        String symbol = symbols.get_Item(this.getOperator());
        // For code 5 and operand text A1 the pattern {1}{0} yields A1%; for code 1 the pattern
        // {0}{1} yields -A1.
        return StringHelper.format(this.getFormatPattern(), new Object[]{symbol, this.getOperand().getText(cell)});
    }

    @Override
    public String toString() {
        String symbol = symbols.get_Item(this.getOperator());
        return StringHelper.format(this.getFormatPattern(), new Object[]{symbol, this.getOperand()});
    }

    private String getFormatPattern() {
        switch (this.getOperator()) {
            case 1:
                return "{0}{1}";
            case 5:
                return "{1}{0}";
            default:
                throw new CellUnsupportedDataException(StringHelper.format("Unknown unary operator \'{0}\' is encountered.", new Object[]{EnumFormatter.formatEnum(OperatorType.class, this.getOperator())}));
        }
    }

    static {
        symbols.addItem(Integer.valueOf(1), "-");
        symbols.addItem(Integer.valueOf(5), "%");
    }
}

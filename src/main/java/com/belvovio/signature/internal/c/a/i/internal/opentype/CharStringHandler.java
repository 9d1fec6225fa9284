/*
 * Interprets a byte program token by token: numbers go onto the inherited operand stack, and
 * operator names go to the handler's emitText, so the numbers before an operator are already
 * stacked when its name arrives.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

class CharStringHandler extends FontProgramInterpreter
{
    @Override
    protected void processOperand(CharStringReader operand)
    {
        // The cast depends on createOperand below, which always supplies a CffOperandReader.
        CffOperandReader rdr = (CffOperandReader) operand;
        // 1 = integer operand, 2 = real operand, 0 = operator
        switch (rdr.readOperandType())
        {
            case 1:
                operands.push(rdr.readNumber());
                break;

            case 2:
                operands.push(rdr.readReal());
                break;

            case 0:
                String op = rdr.readOperatorName();
                if (op == null)
                {
                    reportUnsupported(op);
                }
                else
                {
                    getHandler().emitText(op);
                }

                break;
        }
    }

    @Override
    protected CharStringReader createOperand(ChunkedByteBuffer buffer)
    {
        return new CffOperandReader(buffer);
    }
}

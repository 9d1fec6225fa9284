/*
 * Routes tokens read by a Type1CharStringReader: operator names are forwarded to the output's
 * emit, and numbers from readNumber or getRealValue are pushed onto the stack. createOperand
 * builds that reader, and the cast in handleOperand relies on it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

class Type1OperandHandler extends OperandHandler
{
	public Type1OperandHandler()
	{
	}

	public Type1OperandHandler(FontMetricsData stack)
	{
		super(stack);
	}

	@Override
	protected void handleOperand(Operand operand)
	{
		Type1CharStringReader reader = (Type1CharStringReader)operand;
		switch (reader.getTokenType())
		{
			case 0: // Operator
				String operatorName = reader.getOperatorName();
				if (operatorName == null)
				{
					emit(operatorName);
					break;
				}
				getOutput().emit(operatorName);
				break;
			case 1:
				stack.push(reader.readNumber());
				break;
			case 2:
				stack.push(reader.getRealValue());
				break;
			default:
				break;
		}
	}

	@Override
	protected Operand createOperand(SegmentedBuffer buffer)
	{
		return new Type1CharStringReader(buffer);
	}
}

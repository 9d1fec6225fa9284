/*
 * Applies one operator token to cell values at a fixed row and column. styleHolder is a copy made
 * from the operator passed to the constructor. rebind builds a fresh reference for another
 * context, or keeps the current context when passed null.
 */
package com.belvovio.signature.internal.shapes4;

class ValueReference extends ReferenceBase implements Transformer
{
	private final OperatorToken styleHolder;

	public ValueReference(EvalContext context, OperatorToken operator, int row, int column)
	{
		super(context, row, column);

		this.styleHolder = operator.newInstance();
	}

	@Override
	public LayoutCallback rebind(EvalContext context)
	{
		return new ValueReference(context == null ? this.context : context, this.styleHolder, this.row, this.column);
	}

	@Override
	public CellValue transform(CellValue cellValue)
	{
		// Shared references get a new token on each call. Otherwise the single token is reused, so
		// the operand of a token returned earlier is overwritten.
		if (this.isShared)
		{
			OperatorToken operator = this.styleHolder.newInstance();
			operator.setOperand(cellValue);
			return operator;
		}

		this.styleHolder.setOperand(cellValue);
		return this.styleHolder;
	}

	@Override
	public CellValue transform(CellValue cellValue, boolean isRoot)
	{
		// A root value that depends on the context yields null, and a shared non-root dependent
		// value is wrapped without being evaluated. Every other value is calculated immediately.
		if (isRoot)
		{
			if (cellValue.dependsOn(this.context, true))
			{
				return null;
			}
		}
		else if (this.isShared)
		{
			if (cellValue.dependsOn(this.context, true))
			{
				OperatorToken operator = this.styleHolder.newInstance();
				operator.setOperand(cellValue);
				return operator;
			}
		}

		this.styleHolder.setOperand(cellValue);
		cellValue = this.styleHolder.calculate(this.context);
		if ((cellValue.isNumeric()) && (((NumberCellValue)cellValue).isSpecial()))
		{
			return NumberCellValue.DEFAULT;
		}

		return cellValue;
	}
}

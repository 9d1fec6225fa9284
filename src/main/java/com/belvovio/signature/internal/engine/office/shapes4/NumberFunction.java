/*
 * Wraps a fixed double and evaluates it at a position through ValueFunctions.evaluate, yielding
 * 0.0 whenever the resulting cell is not a number.
 */
package com.belvovio.signature.internal.engine.office.shapes4;

class NumberFunction extends NumericFunction
{
	private double value;
	
	public NumberFunction(double value)
	{
		this.value = value;
	}
	
	@Override
	protected double evaluate(double pos)
	{
		CellValue cell = ValueFunctions.evaluate(pos, this.value);
		double result = cell.isNumber() ? ((NumberCellValue) cell).getNumber() : 0.0;
		return result;
	}
}

/*
 * Abstract factory for FormulaValue instances (empty, point, point at a row, unit); getDefault
 * yields null unless a subclass overrides it.
 */
package com.belvovio.signature.internal.shapes4;

abstract class StringFormat2
{
	public abstract FormulaValue createEmpty();
	public abstract FormulaValue createPoint(double value, double type);
	public abstract FormulaValue createPointAt(
		double value, double type, int rowNumber);
	public abstract FormulaValue createUnit();

	public FormulaValue getDefault()
	{
		return null;
	}
}

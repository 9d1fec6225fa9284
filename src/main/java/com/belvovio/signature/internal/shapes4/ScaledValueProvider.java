/*
 * Exposes the values of one cell column in two forms, each read through its own reader. Raw
 * integers come through a formula-aware mapper that follows the show-formulas option, and scaled
 * doubles come through a ScaleConverter built with 100.0. Ratios divide the raw value by the
 * screen DPI, so applyValues, which feeds only the raw reader, changes raw values and ratios but
 * not scaled values.
 */
package com.belvovio.signature.internal.shapes4;

class ScaledValueProvider implements ValueSource
{
	private final WorksheetCollection worksheets;
	private final double scale;
	private final CellValueReader rawValues;
	private final CellValueReader scaledValues;
	private final ScaleConverter scaleFunction;

	ScaledValueProvider(Cells cells, int columnz)
	{
		worksheets = cells.getWorksheets();
		this.scale = UnitConverter.getDpi();
		FormulaValueMapper conversionFunction =
				new FormulaValueMapper(worksheets, cells.options.getShowFormulas());
		rawValues = new CellValueReader(cells, columnz, conversionFunction);
		scaleFunction = new ScaleConverter(100.0);
		scaledValues = new CellValueReader(cells, columnz, scaleFunction);
	}

	@Override
	public double getScaledValue(int index)
	{
		return scaleFunction.mapValue(scaledValues.getValue(index));
	}

	@Override
	public int getRawValue(int index)
	{
		return rawValues.getValue(index);
	}


	@Override
	public double getRatio(int index)
	{
		// Divides in double because scale is a double; for example, raw 192 at 96 DPI gives 2.0.
		return getRawValue(index) / scale;
	}

	@Override
	public double getScaledValueAt(int rowIndex, int columnIndex)
	{
		return scaleFunction.mapValue(scaledValues.getValue(rowIndex, columnIndex));
	}

	@Override
	public int getRawValueAt(int rowIndex, int columnIndex)
	{
		return rawValues.getValue(rowIndex, columnIndex);
	}

	@Override
	public double getRatioAt(int rowIndex, int columnIndex)
	{
		return getRawValueAt(rowIndex, columnIndex) / scale;
	}

	@Override
	public void applyValues(int[] values)
	{
		rawValues.applyValues(values);
	}
}

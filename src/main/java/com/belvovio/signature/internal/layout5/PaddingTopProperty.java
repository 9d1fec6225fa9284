/*
 * Applies the top padding from the property's first value to a table or a cell format.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.c.a.w.ref.RefDouble;

final class PaddingTopProperty extends NumericFunction
{
	PaddingTopProperty()
	{
		super("padding-top");
	}

	@Override
	final void visitTable(ItemSet values, Table table) throws Exception
	{
		values.getCount();

		CssValue value = values.first();
		RefDouble paddingValue = new RefDouble(0.0);
		boolean parseResult = tryGetDouble(value, paddingValue);
		double paddingValueDouble = paddingValue.get();

		// The padding is set only when the value converts to a number; otherwise the existing top
		// padding is left unchanged.
		if (parseResult)
			table.setTopPadding(paddingValueDouble);
	}

	@Override
	final void visitCellFormat(ItemSet values, CellFormat format)
	{
		values.getCount();

		CssValue value = values.first();
		RefDouble paddingValue = new RefDouble(0.0);
		boolean parseResult = tryGetDouble(value, paddingValue);
		double paddingValueDouble = paddingValue.get();

		// Cells follow the same rule as tables.
		if (parseResult)
			format.setTopPadding(paddingValueDouble);
	}
}

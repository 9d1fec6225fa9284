/*
 * Sets bottom padding on tables and cell formats from a "padding-bottom" value. Each visit parses
 * only the first value of the set with tryGetDouble and applies the number only when parsing
 * succeeds.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.engine.ref.RefDouble;

final class BottomPaddingHandler extends NumericFunction
{
	BottomPaddingHandler()
	{
		super("padding-bottom");
	}

	@Override
	final void visitTable(ItemSet v, Table table) throws Exception
	{
		v.getCount();
		CssValue value = v.first();
		RefDouble rd = new RefDouble(0.0);
		// The RefDouble starts at 0.0, so a failed parse leaves amount at 0, but the guard below
		// means nothing is set in that case.
		boolean matched = this.tryGetDouble(value, rd);
		double amount = rd.get();
		if (matched)
		{
			table.setBottomPadding(amount);
		}
	}

	@Override
	final void visitCellFormat(ItemSet v, CellFormat format)
	{
		v.getCount();
		CssValue value = v.first();
		RefDouble rd = new RefDouble(0.0);
		boolean matched = this.tryGetDouble(value, rd);
		double amount = rd.get();
		if (matched)
		{
			format.setBottomPadding(amount);
		}
	}
}

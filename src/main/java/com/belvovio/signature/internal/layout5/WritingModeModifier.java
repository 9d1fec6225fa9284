/*
 * Declares the writing-mode property with horizontal-tb as the default and nine allowed values,
 * and applies a value to a cell's orientation.
 */
package com.belvovio.signature.internal.layout5;

final class WritingModeModifier extends AbstractValueFilter
{
	WritingModeModifier()
	{
		super("writing-mode", true, CssValue.horizontalTb,
				PropertyConditions.ofValues(CssValue.horizontalTb,
						CssValue.verticalRl,
						CssValue.verticalLr,
						CssValue.lrTb,
						CssValue.rlTb,
						CssValue.tbRl,
						CssValue.btRl,
						CssValue.tbLr,
						CssValue.btLr));
	}

	@Override
	final void visitCellFormat(ItemSet itemSet, CellFormat cellFormat)
	{
		itemSet.getCount();
		CssValue value = itemSet.first();
		// Only values of type 0 are cast to CssClassSelector and mapped to a text direction code.
		// Any other type leaves the cell format as it is.
		if (value.getValueType() == 0)
		{
			cellFormat.setOrientation(CssLength.textDirectionCode(((CssClassSelector)value).getValue()));
		}
	}
}

/*
 * A list item position whose preferred width is whatever the inherited getPosition returns when
 * passed true.
 */
package com.belvovio.signature.internal.layout5;

final class AutoFitLayout extends ListItemPosition
{
	public AutoFitLayout(DataModelNavigator dataModelNavigator, FormatSettings formatSettings, ListNumbering listNumbering)
	{
		super(dataModelNavigator, formatSettings, listNumbering);
	}

	@Override
	public final int getPreferredWidth()
	{
		return this.getPosition(true);
	}
}

/*
 * Computes table-level effective format data. applyFormat copies inherited data, takes the table's
 * own fill, then uses the style's fill style and borders. hasEffectiveData tells whether the style
 * contributes any fill or border.
 */
package com.belvovio.signature.internal.slides;

class TableFormatEffect extends TableCellFormatEffectiveData<TableFormat, TableFormatEffect> implements ITableFormatEffectiveData
{
	TableFormatEffect(TableFormat master)
	{
		super(master);
	}


	/**
	 * Builds the shared default with a null master before initialize runs on it.
	 */
	private static TableFormatEffect createDefault()
	{
		TableFormatEffect e = new TableFormatEffect((TableFormat)null);
		initialize(e);
		return e;
	}

	private static final TableFormatEffect defaultInstance = createDefault();

	// Every table format shares the same default instance
	static TableFormatEffect getDefault(TableFormat master)
	{
		return defaultInstance;
	}


	@Override
	void applyFormat(PropertyBorderFormatEffectiveData p, TableFormat master)
	{
		copyFrom(p);

		getFillData().fillFormat((FillFormat)master.getTable().getTableFormat().getFillFormat());

		TableStyleData tbs = master.getTable().getEffectiveData();
		if (tbs != null)
		{
			// The named fill style is used only when the style's fill format defines no fill.
			if (!isFillDefined(tbs.getFillFormat()))
			{
				applyFillStyle((IVersioned)getLocalData(), getFillData(), tbs.getPresentationComponent().getName());
			}

			applyAllBorders(tbs.getFillFormat());
		}
	}


	/**
	 * Without style data the answer is false.
	 */
	static boolean hasEffectiveData(TableFormat master)
	{
		TableStyleData tbs = master.getTable().getEffectiveData();
		if (tbs != null)
		{
			boolean tFill = hasFill(master, tbs.getFillFormat());
			if (!tFill)
			{
				tFill = hasFillStyle(master, tbs.getPresentationComponent().getName());
			}
			boolean bFill = hasBorders(master, tbs.getFillFormat());

			return tFill || bFill;
		}
		return false;
	}

}

/*
 * Creates one MarkToBaseApplier per subtable of the layout table without checking formats; each
 * entry must be a MarkToBaseTable.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.StringFormatter;

class MarkToBaseLookup extends LookupBase {
	MarkToBaseLookup(LayoutTable2 table, int lookupIndex) {
		super(table, lookupIndex);
	}

	@Override
	protected void initialize() {
		appliers = new ChartContext[table.getEntries().size()];

		for (int i = 0; i < table.getEntries().size(); i++) {
			MarkToBaseTable markToBaseTable = TypeHelper.<MarkToBaseTable>cast(table.getEntries().get_Item(i),
					MarkToBaseTable.class);
			// An entry of any other type makes the cast return null, and initialization fails with
			// an exception instead of leaving a null applier.
			if (markToBaseTable == null) {
				throw new FontFormatException3(StringFormatter.format("Incorrect table passed for lookup {0}",
						new Object[]{TypeHelper.describe(table.getVersion())}));
			}

			appliers[i] = new MarkToBaseApplier(markToBaseTable, table);
		}
	}
}

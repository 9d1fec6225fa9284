/*
 * Builds the applier array for a pair positioning lookup and gives each format 2 subtable a
 * PairPositioningApplier bound to the shared layout table.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.StringFormatter;

class PairPositioningLookup extends LookupBase {
	PairPositioningLookup(LayoutTable2 table, int lookupIndex) {
		super(table, lookupIndex);
	}

	@Override
	protected void initialize() {
		// Appliers line up by index with the layout table's subtable entries.
		appliers = new ChartContext[table.getEntries().size()];

		for (int i = 0; i < table.getEntries().size(); i++) {
			switch (((LookupSubtable) table.getEntries().get_Item(i)).getFormat()) {
			case 2:
				PairPositioningFormat2Table subtable = TypeHelper.<PairPositioningFormat2Table>cast(table.getEntries().get_Item(i),
						PairPositioningFormat2Table.class);
				// A null cast result means the entry reports format 2 but is not a
				// PairPositioningFormat2Table.
				if (subtable == null) {
					throw new FontFormatException3(StringFormatter.format("Incorrect table passed for lookup {0}",
							new Object[]{TypeHelper.describe(table.getVersion())}));
				}

				appliers[i] = new PairPositioningApplier(subtable, table);

				break;
			// Every other format, including format 1, throws instead of being skipped.
			default:
				throw new FontFormatException2(StringFormatter.format("Unsupported format {1} for lookup type: {0}",
						new Object[]{TypeHelper.describe(table.getVersion()),
								TypeHelper.describe(((LookupSubtable) table.getEntries().get_Item(i)).getFormat())}));
			}
		}
	}
}

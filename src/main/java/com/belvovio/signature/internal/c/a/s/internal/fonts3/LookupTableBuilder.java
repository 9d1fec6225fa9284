package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Represents a class to build a lookup table for the specified {@link ItemListParser}.
 */
public class LookupTableBuilder extends ContextLookup
{
	public LookupTableBuilder(ItemListParser owner, int position)
	{
		super(owner, position);
	}

	/**
	 * Initializes the sub rules for the specified table.
	 */
	@Override
	protected void initSubRules()
	{
		// Builds one sub rule per item, in item order, and replaces any earlier array.
		this.subRules = new LookupStep[this.owner.getItems().size()];
		for (int i = 0; i < this.owner.getItems().size(); i++)
		{
			CffCharsetParser singleSubstitutionTable = TypeHelper.tryCast(this.owner.getItems().get_Item(i), CffCharsetParser.class);
			if (singleSubstitutionTable == null)
			{
				// The first item that is not a CffCharsetParser aborts the build with the lookup
				// index in the message.
				throw new FontFormatException2(StringHelper.format("Incorrect table passed for lookup {0}", new Object[] { Integer.valueOf(this.owner.getLookupIndex()) }));
			}
			this.subRules[i] = new SingleSubstitutionLookup(singleSubstitutionTable, this.owner);
		}
	}
}

/*
 * Applies one substitution step to a glyph run. It replaces the glyph at the current position when
 * the table lists that glyph and the matching entry holds exactly one replacement glyph id.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

public class SingleSubstitutionLookup implements LookupStep
{
	private final CffCharsetParser table;
	private final LookupTableBase context;

	public SingleSubstitutionLookup(CffCharsetParser table, LookupTableBase context)
	{
		this.table = table;
		this.context = context;
	}

	@Override
	public final boolean apply(GlyphRun glyphRun, int[] index)
	{
		// index[0] is the run position under test; the same array is passed to advance after a
		// substitution.
		int num = this.table.getHeader().indexOf(glyphRun.getItem(index[0]).getGlyphId());
		if (num == -1)
		{
			return false;
		}
		CoverageTable coverageTable = this.table.getEntry(num);
		// Entries with zero or several glyph ids are not applied, and both the run and the
		// position stay unchanged.
		if (coverageTable != null && coverageTable.getGlyphIds().size() == 1)
		{
			((GlyphEntry2)glyphRun.getItems().get_Item(index[0])).setGlyph(new GlyphId(coverageTable.getGlyphIds().get_Item(0) & 0xFFFF));
			glyphRun.advance(index);
			return true;
		}
		return false;
	}
}

package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/// <summary>
/// Provides the capabilities to apply a sequence lookup record.
/// </summary>
public class SequenceLookup implements LookupStep
{
	private ContextSubstitutionFormat2 lookupTable;
	private LookupTableBase coverage;
	private GlyphLookup nestedLookups;
	private int lookupIndex;

	/// <summary>
	/// Initializes a new instance of the <see cref="com.belvovio.signature.internal.c.a.s.internal.fonts3.SequenceLookup"/> class.
	/// </summary>
	/// <param name="lookupTable">The lookup table to use.</param>
	/// <param name="coverage">The coverage to use.</param>
	/// <param name="lookupIndex">The index of the lookup.</param>
	/// <param name="nestedLookups">The nested lookups to use.</param>
	public SequenceLookup(ContextSubstitutionFormat2 lookupTable,
							   LookupTableBase coverage, int lookupIndex,
							   GlyphLookup nestedLookups)
	{
		this.lookupTable = lookupTable;
		this.coverage = coverage;
		this.nestedLookups = nestedLookups;
		this.lookupIndex = lookupIndex;
	}

	/// <summary>
	/// Applies the lookup to the specified glyph run.
	/// </summary>
	/// <param name="glyphs">The glyph run to apply the lookup to.</param>
	/// <param name="position">The position in the glyph run.</param>
	/// <returns>Returns <c>true</c> if the lookup is successfully applied; otherwise, <c>false</c>.</returns>
	@Override
	public final boolean apply(GlyphRun glyphs, int[] position)
	{
		// A glyph outside coverage returns false and leaves position unchanged.
		if (!this.lookupTable.getCoverage().contains(glyphs.getItem(position[0]).getGlyph()))
		{
			return false;
		}

		int index = this.lookupTable.getClassDefinition()
			.getClassIndex(glyphs.getItem(position[0]).getGlyph());
		// The rule is chosen by the class of the current glyph.
		RangeTable rule = this.matchRule(glyphs, position[0], index);
		if (rule == null)
		{
			return false;
		}

		boolean isBacktrack = false;
		for (int i = 0; i < rule.getRangeCount(); i++)
		{
			int sequenceIndex;
			if (isBacktrack)
			{
				sequenceIndex = position[0] - (rule.getRange(i).getSequenceIndex() & '\uffff');
				if (sequenceIndex < 0)
				{
					throw new FontFormatException2(StringHelper.format("Incorrect sequence index in Lookup record #{0} in lookup {1}", new Object[]{ Integer.valueOf(i), this.lookupTable.getFormatName() }));
				}
			}
			else
			{
				// The record offset is read as unsigned 16-bit. An index equal to glyphs.size() is
				// accepted; a larger one throws FontFormatException2.
				sequenceIndex = position[0] + (rule.getRange(i).getSequenceIndex() & '\uffff');
				if (sequenceIndex > glyphs.size())
				{
					throw new FontFormatException2(StringHelper.format("Incorrect sequence index in Lookup record #{0} in lookup {1}", new Object[]{ Integer.valueOf(i), this.lookupTable.getFormatName() }));
				}
			}
			int[] tempSequence = { sequenceIndex };
			// Nested lookups are bounded by the end of the matched input, position plus the rule
			// count.
			this.nestedLookups.getGlyph(lookupIndex, rule.getRange(i).getLookupIndex() & '\uffff')
				.apply(glyphs, tempSequence, position[0] + rule.getCount());
			sequenceIndex = tempSequence[0];
		}

		if (!isBacktrack)
		{
			// Leaves position on the last matched glyph, so the caller's increment moves past it.
			// For example, count 3 at position 4 gives 6.
			position[0] += rule.getCount() - 1;
		}

		return true;
	}

	/// <summary>
	/// Matches a rule based on class definition and glyph run input.
	/// </summary>
	/// <param name="inputs">The glyph run inputs to match against.</param>
	/// <param name="position">The position in the glyph run.</param>
	/// <param name="classValue">The class value to match.</param>
	/// <returns>A RangeTable representing the matched rule or <c>null</c> if no rule matches.</returns>
	private RangeTable matchRule(GlyphRun inputs, int position, int classValue)
	{
		// The first matching rule in rule-set order wins. The result is null when the class has no
		// rule set or no rule matches.
		RuleSet ruleSets = lookupTable.getRuleSet(classValue);
		if (ruleSets == null)
		{
			return null;
		}
		boolean isBacktrack = false;
		for (RangeTable rule : ruleSets.getRules())
		{
			boolean match = OpenTypeLayout.matchesClassSequence(inputs, position, rule.getIndices(), lookupTable.getClassDefinition(), !isBacktrack);
			if (match)
			{
				return rule;
			}
		}
		return null;
	}
}

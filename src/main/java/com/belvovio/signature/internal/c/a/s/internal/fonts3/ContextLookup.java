package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Base for context lookups. The sub-rules are built lazily on the first call to apply.
 */
public abstract class ContextLookup implements GlyphDef
{
	protected LookupTableBase owner;
	protected int index;
	protected LookupStep[] subRules;

	/**
	 Initializes a new instance of the <see cref="ContextLookup"/> class.
	
	 @param owner The owner.
	 @param index The index.
	*/
	public ContextLookup(LookupTableBase owner, int index)
	{
	    this.owner = owner;
	    this.index = index;
	}

	/**
	 Initializes the sub rules.
	*/
	protected abstract void initSubRules();

	/**
	 Applies to the specified run.
	
	 @param run The run.
	 @param position The position.
	 @param limit The limit.
	 @return <b>true</b> if successful. <b>false</b> otherwise.
	*/
	public boolean apply(GlyphRun run, int[] position, int limit)
	{
	    if (subRules == null)
	    {
	        initSubRules();
	    }

	    boolean changed = false;
	    // The limit is clamped so the scan never reads past the end of the run.
	    if (limit > run.size())
	    {
	        limit = run.size();
	    }

	    while (position[0] < limit)
	    {
	        // Position moves here only on a miss. A successful sub-rule must move position[0]
	        // itself, or the loop retries the same place.
	        if (apply(run, position))
	        {
	            changed = true;
	        }
	        else
	        {
	            position[0]++;
	        }
	    }

	    return changed;
	}

	/**
	 Applies to the specified run.
	
	 @param run The run.
	 @return <b>true</b> if successful. <b>false</b> otherwise.
	*/
	public boolean apply(GlyphRun run)
	{
	    if (subRules == null)
	    {
	        initSubRules();
	    }

	    boolean changed = false;
	    // The scan starts at the run's end index and steps through run.advance, so the run decides
	    // the direction and the bounds.
	    int position = run.getEndIndex();
	    while (run.isInRange(position))
	    {
	        int[] storedPosition = new int[] { position };
	        boolean applied = apply(run, storedPosition);
	        position = storedPosition[0];
	        if (applied)
	        {
	            changed = true;
	        }
	        else
	        {
	            storedPosition[0] = position;
	            run.advance(storedPosition);
	            position = storedPosition[0];
	        }
	    }

	    return changed;
	}

	/**
	 Applies to the specified run at specified position.
	
	 @param run The run.
	 @param position The position.
	 @return <b>true</b> if successful. <b>false</b> otherwise.
	*/
	public boolean apply(GlyphRun run, int[] position)
	{
	    if (!matchesFlags(run, position[0]))
	    {
	        return false;
	    }

	    // The loop is bounded by the owner's lookup record count, so subRules must hold at least
	    // that many entries. The first rule that applies wins.
	    for (int i = 0; i < owner.getLookupRecords().size(); i++)
	    {
	        if (subRules[i].apply(run, position))
	        {
	            return true;
	        }
	    }

	    return false;
	}

	private boolean matchesFlags(GlyphRun run, int position)
	{
	    // When the run has no cursor, every glyph passes.
	    if (run.getCursor() != null)
	    {
	        if (StringHelper.equals(run.getCursor().getTag(), "rphf"))
	        {
	            // Under "rphf", a glyph with flag bit 0x0004 set is rejected.
	            if ((~run.getItem(position).getFlags() & 0x0004L) == 0L)
	            {
	                return false;
	            }
	        }
	        else
	        {
	            for (NameRecord p : FeatureTags.FEATURES)
	            {
	                // For the other listed feature tags, every bit of the entry's length mask must
	                // be set on the glyph.
	                if (StringHelper.equals(run.getCursor().getTag(), p.name) && ((run.getItem(position).getFlags() & p.length) != p.length))
	                {
	                    return false;
	                }
	            }
	        }
	    }

	    return true;
	}
}

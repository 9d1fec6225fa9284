/*
 * Base for text sources that build a TextInfo from their own text plus three lookups in an
 * IndexedEffectStore, each keyed by the index one past the one given. Top text follows third
 * transitions to third effects, bottom text follows third transitions, then fourth transitions, to
 * fourth effects, and resolved text follows fifth transitions to fifth effects. A missing link at
 * any step gives an empty string, or null from the find methods, rather than an error.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.buffer3.TextBuilder2;

abstract class TextStringBase
{

	private final Dictionary<Byte, StringBuilderHolder> entries;

	private final int offset;

	private final int currentIndex;

	private final IndexedEffectStore resources;

	/**
	 * Only textString is null-checked; a null resources fails later, at the first lookup that
	 * calls into it.
	 */
	protected TextStringBase(final Dictionary<Byte, StringBuilderHolder> textString, final int index,
			final IndexedEffectStore resources)
	{
		if (textString == null)
		{
			throw new ArgumentNullException("textString");
		}
		entries = textString;
		offset = index;
		// The lookup key is index + 1; e.g. an index of 4 looks up entries stored under 5.
		currentIndex = (offset + 1);
		this.resources = resources;
	}

	public final TextInfo createTextInfo()
	{
		// The arguments go in the order text, bottom, top, resolved.
		return new TextInfo(getText(), readBottomText(),
				readTopText(), readResolvedText()
			);
	}

	protected final Dictionary<Byte, StringBuilderHolder> getEntries()
	{
		return entries;
	}

	protected final IndexedEffectStore getResources()
	{
		return resources;
	}

	protected abstract String getText();

	protected String readTopText()
	{
		final TextResultHolder holder = findTopEntry();
		if (holder != null)
		{
			return holder.getTextResult().getValue().toString();
		}
		return "";
	}

	protected String readBottomText()
	{
		final TextResultHolder holder = findBottomEntry();
		if (holder != null)
		{
			return holder.getTextResult().getValue().toString();
		}
		return "";
	}

	protected String readResolvedText()
	{
		final TextBuilder2 sb = new TextBuilder2();
		int index = getCurrentIndex();
		// An absent key and a key whose effect is missing both return an empty string.
		if (getResources().getFifthTransitions().containsKey(index))
		{
			final IndexTypePair itp = (IndexTypePair) getResources().getFifthTransitions()
				.get_Item(index);
			if (!getResources().getFifthEffects().containsKey(itp.getIndex()))
			{
				return "";
			}
			final Object resolvedText = getResources()
				.getFifthEffects()
				.get_Item(itp.getIndex());
			sb.append(resolvedText);
		}
		return sb.toString();
	}

	public final int getCurrentIndex()
	{
		return currentIndex;
	}

	/**
	 * Bottom text needs two hops: the third-transition pair's index keys the fourth transitions,
	 * whose pair index then keys the fourth effects.
	 */
	protected final TextResultHolder findBottomEntry()
	{
		if (getResources().getThirdTransitions().containsKey(getCurrentIndex()))
		{
			final IndexTypePair ip = (IndexTypePair) getResources().getThirdTransitions()
				.get_Item(getCurrentIndex());
			final int secondIndex = ip.getIndex();
			if (getResources().getFourthTransitions().containsKey(secondIndex))
			{
				final IndexTypePair ip2 = (IndexTypePair) getResources().getFourthTransitions()
					.get_Item(secondIndex);
				if (!getResources().getFourthEffects().containsKey(ip2.getIndex()))
				{
					return null;
				}
				final TextResultHolder bottomTextResult = (TextResultHolder) getResources().getFourthEffects()
					.get_Item(ip2.getIndex());
				return bottomTextResult;
			}
		}
		return null;
	}

	protected final TextResultHolder findTopEntry()
	{
		if (getResources().getThirdTransitions().containsKey(getCurrentIndex()))
		{
			final IndexTypePair ip2 = (IndexTypePair) getResources().getThirdTransitions()
				.get_Item(getCurrentIndex());
			if (!getResources().getThirdEffects().containsKey(ip2.getIndex()))
			{
				return null;
			}
			final TextResultHolder bottomTextResult = (TextResultHolder) getResources().getThirdEffects()
				.get_Item(ip2.getIndex());
			return bottomTextResult;
		}
		return null;
	}
}

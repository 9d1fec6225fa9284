package com.belvovio.signature.internal.layout5;

class EffectStyleRef extends ColorContainer
{
	final int getIndex()
	{
		return index;
	}

	final void setIndex(int value)
	{
		index = value;
	}

	private int index;

	/// <summary>
	/// Resolves the effect.
	/// </summary>
	/// <returns>The effect style, or null when no index or theme is set.</returns>
	public final PropertyTriple resolveEffect(ThemeStyleProvider theme)
	{
		// The index is 1-based and 0 means none, so index 3 reads theme entry 2.
		if (this.index == 0 || theme == null)
			return null;
		return theme.getEffectStyle(index - 1);
	}
}

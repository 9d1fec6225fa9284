/*
 * Holds the fill choice of a parent element. Fill type 1 uses its own FillFormat, type 2 asks the
 * theme for the fill at themeIndex together with the held ColorFormat, and any other type resolves
 * to null. Setters bump a private change counter.
 */
package com.belvovio.signature.internal.slides;

/**
 * Fill format holder
 */
class FillFormatHolder implements IParentElement
{
	private byte fillType = 0;
	private com.belvovio.signature.internal.slides.FillFormat fillFormat;
	private ColorFormat colorFormat;
	private long themeIndex;
	private IParentElement parent;

	public final long getThemeIndex()
	{
		return this.themeIndex;
	}

	public final void setThemeIndex(long value)
	{
		this.themeIndex = value;
		markChanged();
	}

	private long changeCount;

	public final IFillFormat getFillFormat()
	{
		return this.fillFormat;
	}

	public final IColorFormat getColorFormat()
	{
		return this.colorFormat;
	}

	public final byte getFillType()
	{
		return this.fillType;
	}

	public final void setFillType(byte value)
	{
		this.fillType = value;
		markChanged();
	}

	FillFormatHolder(IParentElement parent)
	{
		this.parent = parent;
		// Both formats are created once with this holder as their parent and are never replaced,
		// so the getters always return the same instances.
		this.fillFormat = new com.belvovio.signature.internal.slides.FillFormat(this);
		this.colorFormat = new ColorFormat(this);
		this.fillType = 0;
	}

	final IFillParamSource resolveFillSource(IBaseSlide slide, IThemeEffectiveData themeEffective)
	{
		switch (this.fillType)
		{
			// own fill format
			case 1:
				return this.fillFormat;
			// fill resolved from the theme
			case 2:
				{
					// Unlike resolveFill, the caller supplies the theme data here, and the cast
					// requires it to be an EffectiveTheme.
					EffectiveTheme theme = (EffectiveTheme) themeEffective;
					return theme.resolveFormatPair(slide, (int) this.themeIndex, this.colorFormat);
				}
			default:
				return null;
		}
	}

	final EffectiveFillFormat resolveFill(IBaseSlide slide)
	{
		switch (this.fillType)
		{
			case 1:
				return this.fillFormat.toEffective();
			case 2:
				{
					FillSourceAdapter paramSource = ((EffectiveTheme) slide.createThemeEffective()).resolveFormatPair(slide,
							(int) this.themeIndex, this.colorFormat);
					// A missing theme pair gives the Empty fill rather than null, so null from
					// this method only means the fill type is neither 1 nor 2.
					return paramSource != null ? paramSource.fillSource : EffectiveFillFormat.Empty;
				}
			default:
				return null;
		}
	}

	/**
	 * null if parent is not assigned
	 * 
	 */
	@Override
	public final IParentElement getParent_Immediate()
	{
		return this.parent;
	}

	private void markChanged()
	{
		this.changeCount++;
	}
}

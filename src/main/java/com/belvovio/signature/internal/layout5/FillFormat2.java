/*
 * Describes a fill and supplies defaults that the concrete fills extend. A factory maps an integer
 * type code to one of seven concrete fills, and subclasses supply that code, copying and color
 * creation. Foreground and background colors live behind overridable property accessors that
 * return null here. The public color getters resolve those properties against a theme provider,
 * which falls back to the owning fill container when none was set directly. Equality and hash code
 * rest only on the concrete class and the type code, so two fills of the same kind compare equal
 * whatever their colors, and many interface members return fixed defaults here.
 */
package com.belvovio.signature.internal.layout5;

abstract class FillFormat2 implements FillFormat4, ComplexAttribute
{
	private FillFormat3 fill;
	private ThemeStyleProvider themeProvider;

	/**
	 * Codes 0 to 6 each build a fresh fill of one kind; any other value throws
	 * IllegalArgumentException whose message carries the parameter name and value. Each subclass's
	 * getType6 must return the code used here, because setImageBytes casts to ImageFill whenever
	 * the code is 0.
	 */
	static FillFormat2 createByType(int type)
	{
		switch (type)
		{
			case 0:
				return new ImageFill();
			case 1:
				return new GradientFill();
			case 2:
				return new NoFillStyle();
			case 3:
				return new NoEffectFill();
			case 4:
				return new SolidFill();
			case 5:
				return new ShadingHolder();
			case 6:
				return new ShapeFillFormat();
			default:
				throw new IllegalArgumentException(new StringBuilder().append((Object) null).append("\r\nParameter name: type").append("\r\nParameter value: ").append(type).toString());
		}
	}

	/**
	 * The default yields the empty drawable rather than null.
	 */
	com.belvovio.signature.internal.document.layout.internal.Drawable createShading2(ShapeContext2 context) throws Exception
	{
		return com.belvovio.signature.internal.document.layout.internal.Drawable.getEmpty();
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj == this)
		{
			return true;
		}
		if (!com.belvovio.signature.internal.document.layout.internal.ObjectUtil.sameType(this, obj))
		{
			return false;
		}
		FillFormat2 other;
		// Being of the same class is not enough on its own; the type codes must also match.
		if ((other = (FillFormat2)obj).getType6() == this.getType6())
		{
			return true;
		}
		return false;
	}

	@Override
	public int hashCode()
	{
		int type;
		// The hash is just the type code, so it stays consistent with equals, which compares
		// nothing else.
		return type = this.getType6();
	}

	public void setParent(ColorSpec value)
	{
	}

	abstract FillFormat2 copy();

	abstract com.belvovio.signature.internal.document.layout.internal.Color2 createFillValue(ShapeContext2 context) throws Exception;

	/**
	 * Only theme-based colors are rebound: a foreground or background that is a ThemeColorValue is
	 * replaced by its wrapper for the given provider. Other color kinds and null properties are
	 * left as they are. With the base accessors returning null, this does nothing unless a
	 * subclass overrides them.
	 */
	void applyThemeProvider(ThemeStyleProvider provider)
	{
		ThemeColorValue foreground;
		if ((foreground = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.safeCast(this.getForegroundProperty(), ThemeColorValue.class)) != null)
		{
			this.setForegroundProperty(foreground.createWrapper(provider));
		}
		ThemeColorValue background;
		if ((background = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.safeCast(this.getBackgroundProperty(), ThemeColorValue.class)) != null)
		{
			this.setBackgroundProperty(background.createWrapper(provider));
		}
	}

	abstract int getType6();

	@Override
	public final void setImageBytes(byte[] value)
	{
		// Only code 0 carries image data, and for every other fill the bytes are ignored. The cast
		// relies on code 0 always belonging to ImageFill.
		if (this.getType6() == 0)
		{
			ImageFill c = (ImageFill)this;
			c.getImageData().setBytes(value);
		}
	}

	@Override
	public final com.belvovio.signature.internal.document.layout.internal.Color2 getForeColor()
	{
		// With no foreground property the result is Color2.EMPTY, not null, and resolution goes
		// through getThemeProvider, so it may use the container's provider.
		if (this.getForegroundProperty() != null)
		{
			return this.getForegroundProperty().resolveColor(this.getThemeProvider(), null);
		}
		return com.belvovio.signature.internal.document.layout.internal.Color2.EMPTY;
	}

	@Override
	public final void setForeColor(com.belvovio.signature.internal.document.layout.internal.Color2 value)
	{
		// The color is stored in the form ColorName.fromColorValue produces. In this base class
		// the setter discards it.
		this.setForegroundProperty(ColorName.fromColorValue(value));
	}

	@Override
	public final com.belvovio.signature.internal.document.layout.internal.Color2 getBackColor()
	{
		if (this.getBackgroundProperty() != null)
		{
			return this.getBackgroundProperty().resolveColor(this.getThemeProvider(), null);
		}
		return com.belvovio.signature.internal.document.layout.internal.Color2.EMPTY;
	}

	@Override
	public final void setBackColor(com.belvovio.signature.internal.document.layout.internal.Color2 value)
	{
		this.setBackgroundProperty(ColorName.fromColorValue(value));
	}

	@Override
	public IndexedPair[] getGradientStops()
	{
		return null;
	}

	@Override
	public double getOpacity()
	{
		AlphaColorBrush alpha;
		// Opacity comes from the foreground's value modifier. With no foreground, or a foreground
		// without a modifier, the fill counts as fully opaque at 1.0.
		if (this.getForegroundProperty() != null && (alpha = this.getForegroundProperty().getValueModifier()) != null)
		{
			return alpha.getValue();
		}
		return 1.0;
	}

	@Override
	public void setOpacity(double value)
	{
		if (this.getForegroundProperty() != null)
		{
			// When no foreground exists the value is dropped without error.
			this.getForegroundProperty().withValue(value);
		}
	}

	@Override
	public final double getGradientAngle()
	{
		AlphaColorBrush alpha;
		if (this.getBackgroundProperty() != null && (alpha = this.getBackgroundProperty().getValueModifier()) != null)
		{
			return alpha.getValue();
		}
		return 1.0;
	}

	@Override
	public boolean getOn()
	{
		return true;
	}

	@Override
	public void setOn(boolean value)
	{
		// Turning the fill on is a no-op. Turning it off replaces the owning container's fill with
		// a NoEffectFill, so fill must already be set or this throws NullPointerException.
		if (value)
		{
			return;
		}
		FillFormat2 self = this;
		this.fill.setFill(new NoEffectFill());
	}

	@Override
	public boolean isVisible()
	{
		return false;
	}

	@Override
	public void setVisible(boolean value)
	{
		throw new IllegalStateException("The specified value is out of range.");
	}

	@Override
	public byte[] getImageBytes() throws Exception
	{
		return null;
	}

	@Override
	public double getRotation()
	{
		return 0.0;
	}

	@Override
	public void setRotation(double value)
	{
	}

	@Override
	public int getGradientStyle()
	{
		return -1;
	}

	@Override
	public int getGradientVariant()
	{
		return 0;
	}

	public final FillFormat3 getFill()
	{
		return this.fill;
	}

	@Override
	public final void setFill2(FillFormat3 value)
	{
		this.fill = value;
	}

	@Override
	public final boolean isTransparent()
	{
		return false;
	}

	@Override
	public final void setTransparent(boolean value)
	{
	}

	@Override
	public final double getShadowDistance()
	{
		return 0.0;
	}

	@Override
	public final double getShadowBlur()
	{
		return 0.0;
	}

	@Override
	public final int getShadowAlpha()
	{
		return 0;
	}

	@Override
	public int getFillType()
	{
		return 0;
	}

	@Override
	public final void setFillType(int value)
	{
	}

	@Override
	public abstract Shading createShading(ShapeContext2 shapeContext2) throws Exception;

	ColorSpec getForegroundProperty()
	{
		return null;
	}

	void setForegroundProperty(ColorSpec value)
	{
	}

	ColorSpec getBackgroundProperty()
	{
		return null;
	}

	void setBackgroundProperty(ColorSpec value)
	{
	}

	@Override
	public boolean isInheritedComplexAttr()
	{
		return false;
	}

	/**
	 * Deep cloning delegates to the subclass's copy.
	 */
	@Override
	public ComplexAttribute deepCloneComplexAttr()
	{
		return this.copy();
	}

	/**
	 * A provider set directly wins. Otherwise the owning container's provider is looked up on
	 * every call, so later changes there are seen, and the result is null when neither exists.
	 */
	final ThemeStyleProvider getThemeProvider()
	{
		if (this.themeProvider == null)
		{
			if (this.fill != null)
			{
				return this.fill.getFillableThemeProvider();
			}
			return null;
		}
		return this.themeProvider;
	}

	final void setThemeProvider(ThemeStyleProvider value)
	{
		this.themeProvider = value;
	}
}

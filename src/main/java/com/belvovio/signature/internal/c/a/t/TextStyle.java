/*
 * Holds a text style made of a font descriptor, cached font metrics, foreground and background
 * color data, a background pattern and an item type. Constructors and static factories start from
 * shared defaults built once in the static initializer: size 8 fonts in the ami.b() family. The
 * copy methods build new styles and carry color, background, pattern and item type over. Font
 * changes go through setFont, which clears the cached metrics, so metrics have to be assigned
 * after the font. findByItemType looks styles up in lists by their item type.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.an;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.bj;

import java.awt.Color;
import java.util.Iterator;

/// <summary>
/// Класс, описывающий стиль текста.
/// </summary>
public class TextStyle
{
	private static final com.belvovio.signature.internal.c.a.t.private_.t.c defaultMetrics;
	private static final FontDescriptor defaultFontDescriptor;
	private com.belvovio.signature.internal.c.a.t.private_.bc.g backgroundData = new com.belvovio.signature.internal.c.a.t.private_.bc.g();

	/**
	 * Set to 1 by every constructor, and the copy methods carry it over unchanged.
	 */
	private int backgroundPattern;

	/**
	 * Reset to null by each setFont call. Only the no-argument constructor and createDefaultStyle
	 * assign defaultMetrics after that, so other styles keep null here unless setFontMetrics is
	 * called.
	 */
	private com.belvovio.signature.internal.c.a.t.private_.t.c fontMetrics;
	private static final FontDescriptor boldFontDescriptor;
	private com.belvovio.signature.internal.c.a.t.private_.bc.g colorData = new com.belvovio.signature.internal.c.a.t.private_.bc.g();

	/**
	 * The key that findByItemType matches on. The constructors leave it at 0, and
	 * createStyleFromFont sets it to 11.
	 */
	private int itemType;

	private FontDescriptor font;

	public TextStyle()
	{
		this.setBackgroundData(com.belvovio.signature.internal.c.a.t.private_.bc.g.Q().S());
		this.setBackgroundPattern(1);
		this.setColorData(com.belvovio.signature.internal.c.a.t.private_.bc.g.p().S());
		this.setFont(defaultFontDescriptor);
		// This has to come after setFont on the line above, because setFont resets the metrics to
		// null.
		this.setFontMetrics(defaultMetrics);
	}

	public TextStyle(float sizeInPoints, int fontStyle)
	{
		this.setBackgroundData(com.belvovio.signature.internal.c.a.t.private_.bc.g.Q().S());
		this.setBackgroundPattern(1);
		this.setColorData(com.belvovio.signature.internal.c.a.t.private_.bc.g.p().S());
		// The descriptor uses the ami.b() family. The metrics stay null because setFont clears
		// them.
		this.setFont(TextStyle.createFontDescriptor(sizeInPoints, fontStyle));
	}

	public TextStyle(int fontStyle)
	{
		this.setBackgroundData(com.belvovio.signature.internal.c.a.t.private_.bc.g.Q().S());
		this.setBackgroundPattern(1);
		this.setColorData(com.belvovio.signature.internal.c.a.t.private_.bc.g.p().S());
		// The size comes from getDefaultFontSize, so this is an 8 point font with the given style.
		this.setFont(TextStyle.createFontDescriptor(TextStyle.getDefaultFontSize(), fontStyle));
	}

	public TextStyle(FontDescriptor fontDescriptor)
	{
		this.setBackgroundData(com.belvovio.signature.internal.c.a.t.private_.bc.g.Q().S());
		this.setBackgroundPattern(1);
		this.setColorData(com.belvovio.signature.internal.c.a.t.private_.bc.g.p().S());
		this.setFont(fontDescriptor);
	}

	final TextStyle copyWithSameFont()
	{
		return this.copyWithSizeAndStyle(this.getFont().getSize(), this.getFont().getStyle());
	}

	final TextStyle copyWithStyle(int fontStyle)
	{
		return this.copyWithSizeAndStyle(this.getFont().getSize(), fontStyle);
	}

	final TextStyle copyWithSizeAndStyle(float sizeInPoints, int fontStyle)
	{
		// The current descriptor is reused when the style matches and dfv.a accepts the two sizes.
		// Otherwise a new one keeps the family. For example, on an 8 point style 0 font,
		// copyWithStyle(1) builds new FontDescriptor(family, 8, 1).
		final FontDescriptor fontDescriptor = (fontStyle == this.getFont().getStyle() &&
				dfv.a(sizeInPoints, this.getFont().getSize()))
				? this.getFont()
				: new FontDescriptor(this.getFont().getFontFamily(), sizeInPoints, fontStyle);

		// The constructor sets its own color, background and pattern, so the source values are
		// copied in afterwards. Font metrics are not copied and stay null.
		TextStyle newStyle = new TextStyle(fontDescriptor);
		newStyle.setColorData(this.getColorData().S());
		newStyle.setBackgroundData(this.getBackgroundData().S());
		newStyle.setBackgroundPattern(this.getBackgroundPattern());
		newStyle.setItemType(this.getItemType());

		return newStyle;
	}

	final TextStyle copyWithFont(FontDescriptor fontDescriptor)
	{
		// This does the same carry-over as copyWithSizeAndStyle, but takes the given descriptor as
		// it is, with no comparison against the current font.
		TextStyle newStyle = new TextStyle(fontDescriptor);
		newStyle.setColorData(this.getColorData().S());
		newStyle.setBackgroundData(this.getBackgroundData().S());
		newStyle.setBackgroundPattern(this.getBackgroundPattern());
		newStyle.setItemType(this.getItemType());

		return newStyle;
	}

	/// <summary>
	/// Цвет фона текста.
	/// </summary>
	public final Color getBackgroundColor()
	{
		return com.belvovio.signature.internal.c.a.t.private_.bc.g.b(this.getBackgroundData());
	}

	public final void setBackgroundColor(Color value)
	{
		this.setBackgroundData(com.belvovio.signature.internal.c.a.t.private_.bc.g.a(value));
	}

	com.belvovio.signature.internal.c.a.t.private_.bc.g getBackgroundData()
	{
		return this.backgroundData.S();
	}

	void setBackgroundData(com.belvovio.signature.internal.c.a.t.private_.bc.g value)
	{
		backgroundData = value.S();
	}

	public final int getBackgroundPattern()
	{
		return this.backgroundPattern;
	}

	public final void setBackgroundPattern(int value)
	{
		this.backgroundPattern = value;
	}

	final com.belvovio.signature.internal.c.a.t.private_.t.c getFontMetrics()
	{
		return this.fontMetrics;
	}

	final void setFontMetrics(com.belvovio.signature.internal.c.a.t.private_.t.c value)
	{
		this.fontMetrics = value;
	}

	/// <summary>
	/// Цвет шрифта.
	/// </summary>
	public final Color getColor()
	{
		return com.belvovio.signature.internal.c.a.t.private_.bc.g.b(getColorData());
	}

	public final void setColor(Color value)
	{
		setColorData(com.belvovio.signature.internal.c.a.t.private_.bc.g.a(value));
	}

	com.belvovio.signature.internal.c.a.t.private_.bc.g getColorData()
	{
		return this.colorData.S();
	}

	void setColorData(com.belvovio.signature.internal.c.a.t.private_.bc.g value)
	{
		colorData = value.S();
	}

	static FontDescriptor createFontDescriptor(float size, int style)
	{
		return new FontDescriptor(ami.b(), size, style);
	}

	static TextStyle createStyleFromFont(FontDescriptor descriptor)
	{
		// Starts from the default style, then overrides the color, the font and the item type.
		// Because setFont runs after the constructor, the default metrics it assigned are cleared
		// again.
		TextStyle result = new TextStyle();
		result.setColorData(com.belvovio.signature.internal.c.a.t.private_.bc.g.M().S());
		result.setFont(new FontDescriptor(descriptor, 1));
		result.setItemType(11);
		return result;
	}

	static float getDefaultFontSize()
	{
		return 8.0f;
	}

	static TextStyle createDefaultStyle()
	{
		TextStyle result = new TextStyle();
		result.setColorData(com.belvovio.signature.internal.c.a.t.private_.bc.g.p().S());
		result.setFont(defaultFontDescriptor);
		result.setFontMetrics(defaultMetrics);
		return result;
	}

	/**
	 * defaultFontDescriptor must be created before defaultMetrics, because the metrics are
	 * computed from it. The bold descriptor differs from it only in style 1.
	 */
	static
	{
		defaultFontDescriptor = new FontDescriptor(ami.b(), 8.0f);
		defaultMetrics = ami.a().a(defaultFontDescriptor);
		boldFontDescriptor = new FontDescriptor(ami.b(), 8.0f,
				1);
	}

	static TextStyle createBoldStyle()
	{
		// The style comes from the no-argument constructor, but the bold font replaces the default
		// one, which leaves its metrics null.
		TextStyle result = new TextStyle();
		result.setColorData(com.belvovio.signature.internal.c.a.t.private_.bc.g.p().S());
		result.setFont(boldFontDescriptor);
		return result;
	}

	final com.belvovio.signature.internal.c.a.t.private_.t.b getBackgroundDescriptor()
	{
		return com.belvovio.signature.internal.c.a.t.private_.t.b.a(getBackgroundData().S());
	}

	final com.belvovio.signature.internal.c.a.t.private_.t.b getColorDescriptor()
	{
		return com.belvovio.signature.internal.c.a.t.private_.t.b.a(getColorData().S());
	}

	/// <summary>
	/// Свойства текста.
	/// </summary>
	public final FontDescriptor getFont()
	{
		return this.font;
	}

	public final void setFont(FontDescriptor value)
	{
		this.font = value;
		// Cached metrics belong to the old font, so they are dropped whenever the font changes.
		setFontMetrics(null);
	}

	@Deprecated
	final com.belvovio.signature.internal.c.a.t.private_.bc.l getFontFamilyObject()
	{
		return new com.belvovio.signature.internal.c.a.t.private_.bc.l(this.getFont().getFontFamily());
	}

	final void setFontFamilyObject(com.belvovio.signature.internal.c.a.t.private_.bc.l value)
	{
		// A null value is ignored. The font is replaced only when bj.e reports that the families
		// differ, and size and style are kept.
		if (value != null)
		{
			if (!bj.e(value.b(), this.getFont().getFontFamily()))
			{
				this.setFont(new FontDescriptor(value.b(),
						this.getFont().getSize(), this.getFont().getStyle()));
			}
		}
	}

	@Deprecated
	public final int getFontStyle()
	{
		return this.getFont().getStyle();
	}

	@Deprecated
	public final void setFontStyle(int value)
	{
		// The descriptor is rebuilt only when the style actually changes, so an unchanged value
		// does not clear the cached metrics.
		if (value != this.getFont().getStyle())
		{
			this.setFont(new FontDescriptor(this.getFont().getFontFamily(), this.getFont().getSize(), value));
		}
	}

	public int getItemType()
	{
		return itemType;
	}

	public void setItemType(int value)
	{
		itemType = value;
	}

	@Deprecated
	public final float getSizeInPoints()
	{
		return this.getFont().getSize();
	}

	@Deprecated
	public final void setSizeInPoints(float value)
	{
		// As with setFontStyle, the descriptor is replaced only when dfv.a rejects the match, so
		// the metrics survive when the size is the same.
		if (!dfv.a(value, this.getFont().getSize()))
		{
			this.setFont(new FontDescriptor(this.getFont().getFontFamily(), value,
					this.getFont().getStyle()));
		}
	}

	static TextStyle findByItemType(List<TextStyle> mainStyles, int type)
	{
		return findByItemType(mainStyles, null, type);
	}

	/**
	 * The main list is searched first, so a match there wins over any style in extraStyles with
	 * the same type. A null list is skipped, and the result is null when neither list has the
	 * type.
	 */
	static TextStyle findByItemType(List<TextStyle> mainStyles, List<TextStyle> extraStyles, int type)
	{
		if (mainStyles != null)
		{
			Iterator iterator = mainStyles.iterator();
			try
			{
				while (iterator.hasNext())
				{
					TextStyle t = (TextStyle) iterator.next();
					if (t.getItemType() == type)
					{
						return t;
					}
				}
			}
			finally
			{
				// Освобождаем итератор, если он поддерживает освобождение ресурсов.
				if (com.belvovio.signature.internal.c.a.t.private_.ih.d.a(iterator, an.class))
				{
					((an) iterator).h_();
				}
			}
		}
		// This is the path the two-argument overload takes, so only mainStyles is searched there.
		if (extraStyles == null)
		{
			return null;
		}
		// The extra list is scanned in the same way, and its iterator is released in the same way
		// as the main one.
		Iterator iterator = extraStyles.iterator();
		try
		{
			while (iterator.hasNext())
			{
				TextStyle t = (TextStyle) iterator.next();
				if (t.getItemType() == type)
				{
					return t;
				}
			}
		}
		finally
		{
			if (com.belvovio.signature.internal.c.a.t.private_.ih.d.a(iterator, an.class))
			{
				((an) iterator).h_();
			}
		}
		return null;
	}

	final boolean isBackgroundEmpty()
	{
		return ((getColorData().j() & 255) == 0 &&
				(getColorData().k() & 255) == 0 &&
				(getColorData().l() & 255) == 0 &&
				(getColorData().m() & 255) == 0) ||
				com.belvovio.signature.internal.c.a.t.private_.bc.g.a(getColorData(),
						com.belvovio.signature.internal.c.a.t.private_.bc.g.n());
	}

	static boolean isDefaultFont(FontDescriptor font)
	{
		// A font counts as default only when all three match: the ami.b() family, size 8 and style
		// 0.
		String defaultFontFamily = ami.b();
		float defaultFontSize = getDefaultFontSize();
		int defaultFontStyle = 0;
		return bj.e(font.getFontFamily(), defaultFontFamily)
				&& dfv.a(font.getSize(), defaultFontSize) &&
				font.getStyle() == defaultFontStyle;
	}

	static boolean isDefaultStyle(TextStyle style)
	{
		// The color data must also match g.p(), the value every constructor assigns first. So a
		// freshly built default-size style with style 0 passes this check.
		return com.belvovio.signature.internal.c.a.t.private_.bc.g.a(style.getColorData(),
				com.belvovio.signature.internal.c.a.t.private_.bc.g.p()) && isDefaultFont(style.getFont());
	}

	@Deprecated
	public final String getFontFamily()
	{
		return getFontFamilyObject().b();
	}

	@Deprecated
	public final void setFontFamily(String value)
	{
		// The current family is read through getFontFamilyObject. A new family object is set only
		// when the names differ.
		if (!value.equals(this.getFontFamilyObject().b()))
		{
			this.setFontFamilyObject(new com.belvovio.signature.internal.c.a.t.private_.bc.l(value));
		}
	}
}

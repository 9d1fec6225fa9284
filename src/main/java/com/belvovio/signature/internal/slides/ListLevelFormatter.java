/*
 * Copies one level of a list style onto a paragraph format and its bullet. applyListLevel sets the
 * paragraph depth, then findListLevel picks the level entry whose name is one of the three in
 * levelStyleNames and whose level number matches. The numbered, bullet and image branches first
 * set the bullet kind; the numbered and bullet branches then set its size, font and colour from
 * the level's text properties; all three finish by setting indent and left margin from the
 * list-level properties. That order matters: applyIndent reads the bullet type and image set
 * earlier, and the font fallback reads the bullet character.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.slides.ms.System.CharHelper;
import com.belvovio.signature.internal.slides.ms.System.DoubleUtils;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

import java.util.Iterator;

class ListLevelFormatter
{
	/**
	 * The three element names a level entry can carry: index 0 selects the numbered branch, 1 the
	 * character-bullet branch and 2 the image branch, both in applyListStyle and in findListLevel.
	 */
	private static final String[] levelStyleNames = new String[] { "list-level-style-number",
			"list-level-style-bullet", "list-level-style-image" };

	public static void applyListLevel(IParagraphFormat format, PortionCollection portions,
			com.belvovio.signature.internal.c.a.s.internal.markup2.ListStyleElement listStyle, int listLevel, StyleLookupTable styleLookupTable)
	{
		// Depth is zero-based while listLevel is one-based, so level 1 gives depth 0; the value
		// goes through clampInt with bounds 0 and 8, so level 12 gives 8.
		format.setDepth((short) PptHelper.clampInt(listLevel - 1, 0, 8));
		applyListStyle(format, portions, listStyle, listLevel, styleLookupTable);
	}

	private static void applyListStyle(IParagraphFormat format, PortionCollection portions,
			com.belvovio.signature.internal.c.a.s.internal.markup2.ListStyleElement listStyle, int listLevel, StyleLookupTable styleLookupTable)
	{
		// When no level matches, including a null listStyle, the format keeps everything but the
		// depth already set by applyListLevel.
		com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue level = findListLevel(listStyle, listLevel);
		if (level == null)
		{
			return;
		}

		if (levelStyleNames[0].equals(level.getName()))
		{
			com.belvovio.signature.internal.c.a.s.internal.markup2.ListLevelStyle listLevelStyle = (com.belvovio.signature.internal.c.a.s.internal.markup2.ListLevelStyle) level
					.getElement();
			applyNumberedStyle(format, listLevelStyle, styleLookupTable);
			applyBulletAppearance(format, portions, listLevelStyle.getTextProperties(), styleLookupTable);
			applyIndent(format, portions, listLevelStyle.getListLevelProperties(), styleLookupTable);
		}
		else if (levelStyleNames[1].equals(level.getName()))
		{
			com.belvovio.signature.internal.slides.internal.odf.BulletLevelStyle listLevelStyle = (com.belvovio.signature.internal.slides.internal.odf.BulletLevelStyle) level
					.getElement();
			applyBulletStyle(format, listLevelStyle);
			// applyBulletStyle has to run first, because the font fallback in
			// applyBulletAppearance checks the bullet character it sets.
			applyBulletAppearance(format, portions, listLevelStyle.getTextProperties(), styleLookupTable);
			applyIndent(format, portions, listLevelStyle.getListLevelProperties(), styleLookupTable);
		}
		else if (levelStyleNames[2].equals(level.getName()))
		{
			com.belvovio.signature.internal.c.a.s.internal.markup2.ListLevel listLevelStyle = (com.belvovio.signature.internal.c.a.s.internal.markup2.ListLevel) level
					.getElement();
			// The image branch never calls applyBulletAppearance; its bullet height is set only by
			// applyIndent from the level width.
			applyImageStyle(format, listLevelStyle, styleLookupTable);
			// Must follow applyImageStyle: applyIndent sizes the bullet only when its type is 3
			// and reads the width of the picture's image.
			applyIndent(format, portions, listLevelStyle.getListLevelProperties(), styleLookupTable);
		}
		else
		{
			throw new ArgumentOutOfRangeException();
		}
	}

	private static void applyNumberedStyle(IParagraphFormat paragraphFormat,
			com.belvovio.signature.internal.c.a.s.internal.markup2.ListLevelStyle numberedStyle, StyleLookupTable styleLookupTable)
	{
		BulletFormat bulletFormat = (BulletFormat) paragraphFormat.getBullet();
		// A missing or empty number format returns before the bullet type is set, so the level
		// contributes only appearance and indent.
		if ((StringHelper.isNullOrEmpty(numberedStyle.getNumFormat())))
		{
			return;
		}
		bulletFormat.setType((byte) 2);
		String replacement;
		String numPrefix = numberedStyle.getNumPrefix();
		// Null prefix and suffix become empty strings so toNumberingType can match them with
		// equals; for example no prefix, format "1" and suffix "." map to 3.
		if (numPrefix == null)
		{
			replacement = "";
		}
		else
		{
			replacement = numPrefix;
		}
		String numFormat = numberedStyle.getNumFormat();
		if (numFormat == null)
		{
			numFormat = "";
		}
		String numSuffix = numberedStyle.getNumSuffix();
		if (numSuffix == null)
		{
			numSuffix = "";
		}
		String[] templateParts = new String[] { replacement, numFormat, numSuffix };

		bulletFormat.setNumberedBulletStyle(toNumberingType(templateParts));
		// The start value is compared as an unsigned 32-bit number and written only when it is not
		// 1; the short cast keeps only the low 16 bits, so 70000 would be stored as 4464.
		if ((numberedStyle.getStartValue() & 0xFFFFFFFFL) != 1)
		{
			bulletFormat.setNumberedBulletStartWith((short) numberedStyle.getStartValue());
		}
	}

	private static void applyBulletStyle(IParagraphFormat paragraphFormat,
			com.belvovio.signature.internal.slides.internal.odf.BulletLevelStyle bulletStyle)
	{
		BulletFormat bulletFormat = (BulletFormat) paragraphFormat.getBullet();
		bulletFormat.setType((byte) 1);
		bulletFormat.setChar(bulletStyle.getBulletChar());
	}

	private static void applyImageStyle(IParagraphFormat paragraphFormat,
			com.belvovio.signature.internal.c.a.s.internal.markup2.ListLevel listLevelStyle, StyleLookupTable styleLookupTable)
	{
		BulletFormat bulletFormat = (BulletFormat) paragraphFormat.getBullet();
		bulletFormat.setType((byte) 3);
		// The picture is looked up in the presentation by the level's href, and whatever getImage
		// returns is placed on the bullet picture.
		IPPImage image = styleLookupTable.getPresentation().getImage(listLevelStyle.getHref());
		bulletFormat.getPicture().setImage(image);
	}

	private static void applyBulletAppearance(IParagraphFormat paragraphFormat, PortionCollection portions,
			com.belvovio.signature.internal.c.a.s.internal.markup2.TextProperties textProperties, StyleLookupTable styleLookupTable)
	{
		// Without text properties the bullet keeps its current height, font and colour.
		if (textProperties == null)
		{
			return;
		}

		IBulletFormat bulletFormat = paragraphFormat.getBullet();

		float height;
		// A percentage font size becomes the bullet height directly; any other size is turned into
		// a percentage of the first portion's font height by computeBulletHeight, which needs at
		// least one portion. With no portions and a non-percentage size, the height stays as it
		// was.
		if (ColorValueConverter.hasText(textProperties.getFontSize()) && ColorValueConverter
				.isPercentage(textProperties.getFontSize()))
		{
			height = ColorValueConverter.parsePercent(textProperties.getFontSize());
			bulletFormat.setHeight(height);
		}
		else if (portions != null && portions.getCount() > 0
				&& !ColorValueConverter.isPercentage(textProperties.getFontSize()))
		{
			height = computeBulletHeight(portions, textProperties);
			bulletFormat.setHeight(height);
		}

		if (ColorValueConverter.hasText(textProperties.getFontFamily()))
		{
			// Single quotes around the family name are stripped before the font lookup.
			String name = StringHelper.replace(textProperties.getFontFamily(), "'", "");
			// Type stays 1 unless StringHelper.contains matches "x-symbol" against the charset,
			// which switches it to 2.
			byte type = (byte) 1;
			if (ColorValueConverter.hasText(textProperties.getFontCharset()))
			{
				if (StringHelper.contains("x-symbol", textProperties.getFontCharset()))
				{
					type = (byte) 2;
				}
			}

			XFontBase resultFont = styleLookupTable.getPresentation().getFontSource().getFontCache()
					.findFont(name, type, 0, 18f, 0, false);
			boolean fontFound = resultFont.exists();
			// A font that is not found is replaced by the default font, except that a type-2 name
			// is kept when the bullet character is not punctuation.
			if (!fontFound && (type != 2 || CharHelper.isPunctuation(bulletFormat.getChar())))
			{
				bulletFormat.setFont(new FontData(FontDataSource.defaultFont,
						FontDataSource.defaultFont.getFontName(), type));
			}
			else
			{
				bulletFormat.setFont(new FontData(name, type));
			}
			// Flags the font as set on the bullet itself, whether the named or the default font
			// was chosen.
			bulletFormat.setBulletHardFont((byte) 1);
		}

		if (ColorValueConverter.hasText(textProperties.getColor()))
		{
			Color4b color = ColorValueConverter.parseColor(textProperties.getColor());
			((ColorFormat) bulletFormat.getColor()).setColorValue(color.toColor());
			// Flags the colour as set on the bullet itself, matching the font flag above.
			bulletFormat.setBulletHardColor((byte) 1);
		}
	}

	private static float computeBulletHeight(PortionCollection portions,
			com.belvovio.signature.internal.c.a.s.internal.markup2.TextProperties textProperties)
	{
		// Only the first portion is consulted; its effective format supplies the text font height.
		ResolvedPortionFormat firstPortionFormat = ((Portion) portions.get_Item(0)).getPortionFormatImpl().getEffectiveFormat();

		double fontSize = ColorValueConverter.parseLength(textProperties.getFontSize());
		// Example: size 12 over a first-portion font height of 24 gives 100 * 12 / 24 = 50; a size
		// that parses to NaN gives 100.
		return DoubleUtils.isNaN(fontSize) ? 100f
				: (float) (100 * fontSize / firstPortionFormat.getFontHeight());
	}

	private static void applyIndent(IParagraphFormat paragraphFormat, PortionCollection portions,
			com.belvovio.signature.internal.c.a.s.internal.markup2.ListLevelProperties listLevelProperties, StyleLookupTable styleLookupTable)
	{
		// A null format is rejected with an exception, while a null listLevelProperties simply
		// returns.
		if (paragraphFormat == null)
		{
			throw new ArgumentNullException("paragraphFormat");
		}
		if (listLevelProperties == null)
		{
			return;
		}
		float spaceBefore;
		// With both space-before and label width, the indent becomes minus the label width and the
		// margin is pushed out by it. Example: width 20 and space 30 give indent -20 and, if the
		// margin is NaN or below 30, margin 30 - (-20) = 50.
		if (ColorValueConverter.hasText(listLevelProperties.getSpaceBefore())
				&& ColorValueConverter.hasText(listLevelProperties.getMinLabelWidth()))
		{
			float minLabelWidth = (float) ColorValueConverter
					.parseLength(listLevelProperties.getMinLabelWidth());
			float marginLeft = (float) ColorValueConverter.parseLength(listLevelProperties.getSpaceBefore());

			// A negative label width is kept and a positive one is negated, so the indent never
			// comes out positive.
			paragraphFormat.setIndent(minLabelWidth < 0 ? minLabelWidth : minLabelWidth * -1);
			// The margin is only raised here: an existing margin of at least marginLeft is kept.
			if (SingleUtils.isNaN(paragraphFormat.getMarginLeft()) || paragraphFormat.getMarginLeft() < marginLeft)
			{
				paragraphFormat.setMarginLeft(marginLeft - paragraphFormat.getIndent());
			}
		}
		else
		{
			if (ColorValueConverter.hasText(listLevelProperties.getMinLabelWidth()))
			{
				// With only a label width, the margin is set to minus the indent: width 20 gives
				// indent -20 and margin 20.
				paragraphFormat.setIndent((float) ColorValueConverter
						.parseLength(listLevelProperties.getMinLabelWidth()) * -1);
				paragraphFormat.setMarginLeft(paragraphFormat.getIndent() * -1);
			}
			if (ColorValueConverter.hasText(listLevelProperties.getSpaceBefore()))
			{
				spaceBefore = (float) ColorValueConverter.parseLength(listLevelProperties.getSpaceBefore());
				// Space-before only raises the margin, or sets it when the margin is NaN.
				if (SingleUtils.isNaN(paragraphFormat.getMarginLeft())
						|| paragraphFormat.getMarginLeft() < spaceBefore)
				{
					paragraphFormat.setMarginLeft(spaceBefore);
				}
			}
		}

		// An image bullet's size is given as a percentage of the text font height,
		// so derive it from the requested image width and the first portion's font height.
		if (paragraphFormat.getBullet().getType() == 3 && ColorValueConverter.hasText(listLevelProperties.getWidth()))
		{
			// Relies on applyImageStyle having placed an image on the bullet picture.
			int width = paragraphFormat.getBullet().getPicture().getImage().getWidth();

			float scale = (float) ColorValueConverter.parseLength(listLevelProperties.getWidth()) / width;
			// A scale below 1 is raised to 1. Example: image width 100 and requested width 50 give
			// scale 0.5, raised to 1, so size 100; requested width 200 gives scale 2 and size 200.
			scale = scale < 1f ? 1f : scale;

			float size = width * scale;

			// The variable is reused for the text font height: the first portion's if there is
			// one, otherwise the paragraph's default portion format.
			spaceBefore = Float.NaN;
			if (portions != null && portions.getCount() > 0)
			{
				spaceBefore = ((Portion) portions.get_Item(0)).getPortionFormatImpl().getEffectiveFormat().getFontHeight();
			}
			else
			{
				spaceBefore = paragraphFormat.getDefaultPortionFormat().getFontHeight();
			}

			// Example: size 100 over font height 20 gives ceil(100 / 20 * 100) = 500; a NaN font
			// height gives 100.
			paragraphFormat.getBullet()
					.setHeight(SingleUtils.isNaN(spaceBefore) ? 100f
							: (float) MathUtil.ceiling(size / spaceBefore * 100f));
		}
	}

	/**
	 * Compares prefix, format and suffix exactly against a fixed set of combinations and returns
	 * the code for the first match. Example: "(", "a", ")" gives 8 and "", "1", "" gives 28. Any
	 * other combination, such as format "a" with an empty suffix, leaves -1, returned as byte -1.
	 * Exactly three strings are required.
	 */
	private static byte toNumberingType(String... templateParams)
	{
		if (templateParams == null || templateParams.length != 3)
		{
			throw new ArgumentException("templateParams");
		}

		int numberingType = -1;
		String prefix = templateParams[0];
		String format = templateParams[1];
		String suffix = templateParams[2];

		if ("(".equals(prefix) && ")".equals(suffix) && "a".equals(format))
		{
			numberingType = 8;
		}
		else if ("".equals(prefix) && ")".equals(suffix) && "a".equals(format))
		{
			numberingType = 9;
		}
		else if ("".equals(prefix) && ".".equals(suffix) && "a".equals(format))
		{
			numberingType = 0;
		}
		else if ("(".equals(prefix) && ")".equals(suffix) && "A".equals(format))
		{
			numberingType = 10;
		}
		else if ("".equals(prefix) && ")".equals(suffix) && "A".equals(format))
		{
			numberingType = 11;
		}
		else if ("".equals(prefix) && ".".equals(suffix) && "A".equals(format))
		{
			numberingType = 1;
		}
		else if ("".equals(prefix) && ".".equals(suffix) && "1".equals(format))
		{
			numberingType = 3;
		}
		else if ("(".equals(prefix) && ")".equals(suffix) && "1".equals(format))
		{
			numberingType = 12;
		}
		else if ("".equals(prefix) && ")".equals(suffix) && "1".equals(format))
		{
			numberingType = 2;
		}
		else if ("".equals(prefix) && "".equals(suffix) && "1".equals(format))
		{
			numberingType = 28;
		}
		else if ("(".equals(prefix) && ")".equals(suffix) && "i".equals(format))
		{
			numberingType = 4;
		}
		else if ("".equals(prefix) && ")".equals(suffix) && "i".equals(format))
		{
			numberingType = 5;
		}
		else if ("".equals(prefix) && ".".equals(suffix) && "i".equals(format))
		{
			numberingType = 6;
		}
		else if ("(".equals(prefix) && ")".equals(suffix) && "I".equals(format))
		{
			numberingType = 14;
		}
		else if ("".equals(prefix) && ")".equals(suffix) && "I".equals(format))
		{
			numberingType = 15;
		}
		else if ("".equals(prefix) && ".".equals(suffix) && "I".equals(format))
		{
			numberingType = 7;
		}
		return (byte) numberingType;
	}

	/**
	 * Returns the first entry whose name is one of levelStyleNames and whose level, read as an
	 * unsigned 32-bit value, equals listLevel; entries with other names are skipped. Returns null
	 * for a null listStyle or when nothing matches, and a negative listLevel never matches.
	 */
	public static com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue findListLevel(
			com.belvovio.signature.internal.c.a.s.internal.markup2.ListStyleElement listStyle, int listLevel)
	{
		if (listStyle == null)
		{
			return null;
		}

		Iterator iterator = listStyle.getLevelStyles().iterator();
		try
		{
			while (iterator.hasNext())
			{
				com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue level = (com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue) iterator
						.next();
				if (levelStyleNames[0].equals(level.getName()))
				{
					com.belvovio.signature.internal.c.a.s.internal.markup2.ListLevelStyle listLevelStyle = (com.belvovio.signature.internal.c.a.s.internal.markup2.ListLevelStyle) level
							.getElement();
					if ((listLevelStyle.getLevel() & 0xFFFFFFFFL) == listLevel)
					{
						return level;
					}
				}
				else if (levelStyleNames[1].equals(level.getName()))
				{
					com.belvovio.signature.internal.slides.internal.odf.BulletLevelStyle listLevelStyle = (com.belvovio.signature.internal.slides.internal.odf.BulletLevelStyle) level
							.getElement();
					if ((listLevelStyle.getLevel() & 0xFFFFFFFFL) == listLevel)
					{
						return level;
					}
				}
				else if (levelStyleNames[2].equals(level.getName()))
				{
					com.belvovio.signature.internal.c.a.s.internal.markup2.ListLevel listLevelStyle = (com.belvovio.signature.internal.c.a.s.internal.markup2.ListLevel) level
							.getElement();
					if ((listLevelStyle.getLevel() & 0xFFFFFFFFL) == listLevel)
					{
						return level;
					}
				}
			}
			return null;
		}
		finally
		{
			// Runs on every exit, including the early returns, and disposes the iterator when it
			// implements IDisposable.
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}
	}
}

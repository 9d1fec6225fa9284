/*
 * Applies named presentation styles to slides, shapes, connectors, picture frames and text
 * objects. Each public entry point validates its arguments, wraps the target's line, fill, effect,
 * portion, paragraph or text frame formats in a TextFormatBundle, and calls applyStyleById. That
 * method walks the parent chain so the topmost ancestor, preceded by its family default, is
 * applied first, and each descendant then overrides it. Lookups go through findStyle, which
 * prefers local styles over the document's master styles. applyShapeStyleContext takes a separate
 * path: it derives an outline prefix from a parent style name and applies per-depth outline styles
 * to bulleted paragraphs.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ImageFrame;
import com.belvovio.signature.internal.c.a.s.internal.model.NamedObject;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OdfStyle;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ParagraphProperties2;
import com.belvovio.signature.internal.c.a.s.internal.model.StyleFamily;
import com.belvovio.signature.internal.c.a.s.internal.markup2.StyleFamilyContainer;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextProperties;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Extensions;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;

import java.util.Iterator;

class StyleApplier2
{
	public static void applySlideStyle(IBaseSlide slide,String styleId,final StyleLookupTable styles)
	{
		
		if (slide == null)
		{
			throw new ArgumentNullException("slide");
		}
		if (StringExtensions.isNullOrEmpty(styleId))
		{
			throw new ArgumentException("styleId");
		}

		// Only the background fill takes part; every other slot of the bundle stays null, so
		// applyStyleDefinition skips it.
		applyStyleById(new TextFormatBundle(
                    null, slide.getBackground().getFillFormat(), null, null, null, null), styleId, styles);

		// If the fill type is anything other than NotDefined after styling, whether the style set
		// it or it was already present, the slide is marked as having its own background.
		if (slide.getBackground().getFillFormat().getFillType() != FillType.NotDefined)
		{
			slide.getBackground().setType(BackgroundType.OwnBackground);
		}
	}

	public static void applyShapeStyle(final AutoShape autoShape, final String styleId, final StyleLookupTable styles)
	{
		if (autoShape == null)
		{
			throw new ArgumentNullException("autoShape");
		}
		if (StringExtensions.isNullOrEmpty(styleId))
		{
			throw new ArgumentException("styleId");
		}

		// The text frame format is cast to the concrete TextFrameFormat, and the two null slots
		// keep the other text formats out of this call.
		applyStyleById(new TextFormatBundle(
			autoShape.getLineFormat(),
			autoShape.getFillFormat(),
			autoShape.getEffectFormat(),
			null,
			null,
			(TextFrameFormat) autoShape.getTextFrame().getTextFrameFormat()
			), styleId, styles);
	}

	public static void applyShapeStyleContext(final AutoShape autoShape, final FontNames propertiesProviderContext, final StyleLookupTable styles)
	{
		if (autoShape == null)
		{
			throw new ArgumentNullException("autoShape");
		}

		if (propertiesProviderContext == null)
		{
			throw new ArgumentNullException("propertiesProviderContext");
		}

		// The style is looked up by the Latin font name of the supplied context and must exist. A
		// missing style or a missing parent raises InvalidOperationException, while a style with
		// no parent simply ends the call.
		final OdfStyle style = findStyle(propertiesProviderContext.getLatin(), styles);
		if (style == null)
		{
			throw new InvalidOperationException(StringExtensions.format("Style with id {0} not found", new Object[]{propertiesProviderContext.getLatin()}));
		}

		if (!ColorValueConverter.hasText(style.getParentStyleName()))
		{
			return;
		}

		final OdfStyle parentStyle = findStyle(style.getParentStyleName(), styles);
		if (parentStyle == null)
		{
			throw new InvalidOperationException(StringExtensions.format("Parent style with id {0} not found", new Object[]{propertiesProviderContext.getLatin()}));
		}

		String[] styleNameRef = { null };
		int[] levelRef = { 0 };
		// The call continues only when the parent is named like "Titleoutline1". Its prefix, here
		// "Title", then selects the outline styles used for every bulleted paragraph.
		if (!parseOutlineStyleId(parentStyle.getStyleName(), styleNameRef, levelRef))
		{
			return;
		}
		final String styleName = styleNameRef[0];

		Iterator iterator = autoShape.getTextFrame().getParagraphs().iterator();
		try
		{
			while (iterator.hasNext())
			{
				final Paragraph paragraph = (Paragraph) iterator.next();
				byte[] bulletTypeRef = { 0 };
				if (!TextFrameWriter.hasBullet(paragraph, bulletTypeRef))
				{
					continue;
				}
				applyParagraphOutline(paragraph, styleName, styles);
			}
		}
		finally
		{
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}
	}

	private static void applyParagraphOutline(final Paragraph paragraph, final String styleName, final StyleLookupTable styles)
	{
		// The outline level is the paragraph depth plus one. With prefix "Title", depth 0 looks up
		// "Titleoutline1" and depth 2 looks up "Titleoutline3". A missing style leaves the
		// paragraph unchanged.
		final OdfStyle style = findStyle(StringExtensions.format("{0}outline{1}", new Object[]{styleName, paragraph.getParagraphFormat().getDepth() + 1}), styles);
		if (style == null)
		{
			return;
		}

		final ParagraphProperties2 paragraphProperties = (ParagraphProperties2) ColorValueConverter.findNamedObject(ParagraphProperties2.class, "paragraph-properties", style.getStyleProperties());
		if (paragraphProperties != null)
		{
			double value;
			if (ColorValueConverter.hasText(paragraphProperties.getMarginTop()))
			{
				value = ColorValueConverter.parseLength(paragraphProperties.getMarginTop());
				// The top margin is applied as a negated space-before value, so a parsed length of
				// 5 becomes -5. Unlike the bottom and left margins, this value gets no NaN or zero
				// check, only a check that text is present.
				paragraph.getParagraphFormat().setSpaceBefore((float)value *- 1);
			}

			value = ColorValueConverter.parseLength(paragraphProperties.getMarginBottom());
			// Bottom and left margins are applied only when the parsed value is a real nonzero
			// number and the paragraph already has a nonzero value for that setting. The bottom
			// margin is negated like the top one; the left margin is not.
			if (!DoubleExtensions.isNaN(value) && value != 0 && paragraph.getParagraphFormat().getSpaceAfter() != 0)
			{
				paragraph.getParagraphFormat().setSpaceAfter((float)value *- 1);
			}

			value = ColorValueConverter.parseLength(paragraphProperties.getMarginLeft());
			if (!DoubleExtensions.isNaN(value) && value != 0 && paragraph.getParagraphFormat().getMarginLeft() != 0)
			{
				paragraph.getParagraphFormat().setMarginLeft((float)value);
			}
		}

		final TextProperties textProperties = (TextProperties) ColorValueConverter.findNamedObject(TextProperties.class, "text-properties", style.getStyleProperties());
		if (textProperties != null)
		{
			// After the text properties reach the paragraph's default portion format, any portion
			// with no font height of its own (NaN) is given that default height.
			StyleApplier.applyTextStyle(paragraph.getParagraphFormat(), textProperties, styles);
			Iterator iterator = paragraph.getPortions().iterator();
			try
			{
				while (iterator.hasNext())
				{
					final Portion portion = (Portion) iterator.next();
					if (DoubleExtensions.isNaN(portion.getPortionFormat().getFontHeight()))
					{
						portion.getPortionFormat().setFontHeight(paragraph.getParagraphFormat().getDefaultPortionFormat().getFontHeight());
					}
				}
			}
			finally
			{
				if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}
		}
	}

	// Splits a style name of the form "<prefix>outline<digit>" into its prefix and level.
	private static boolean parseOutlineStyleId(final String styleName, String[] styleNameOut, int[] levelOut)
	{
		// Outputs are reset first, so a false result always leaves null and 0.
		styleNameOut[0] = null;
		levelOut[0] = 0;

		int indexOfOutline = StringExtensions.indexOf(styleName, "outline");
		// Exactly one character must follow the first "outline". "Titleoutline2" has index 5, and
		// 5 + 7 + 1 equals its length 13, so it passes; "Titleoutline12" fails the length test.
		if (indexOfOutline < 0 || indexOfOutline + "outline".length() + 1 != styleName.length())
		{
			return false;
		}

		int[] levelRef = { 0 };
		// The trailing character must parse as an integer, so "Titleoutlinex" is rejected.
		if (!Int32Extensions.tryParse(StringExtensions.substring(styleName, styleName.length() - 1, 1), levelRef))
		{
			return false;
		}

		// The prefix is everything before "outline" and may be empty, as it is for "outline3".
		styleNameOut[0] = StringExtensions.substring(styleName, 0, indexOfOutline);
		levelOut[0] = levelRef[0];
		return true;
	}

	public static void applyConnectorStyle(final Connector connector, final String styleId, final StyleLookupTable styles)
	{
		if (connector == null)
		{
			throw new ArgumentNullException("connector");
		}
		if (StringExtensions.isNullOrEmpty(styleId))
		{
			throw new ArgumentException("styleId");
		}

		applyStyleById(new TextFormatBundle(connector.getLineFormat(), connector.getFillFormat()), styleId, styles);
	}

	public static void applyParagraphStyle(final Paragraph paragraph, final String styleId, final StyleLookupTable styles)
	{
		if (paragraph == null)
		{
			throw new ArgumentNullException("paragraph");
		}
		if (StringExtensions.isNullOrEmpty(styleId))
		{
			throw new ArgumentException("styleId");
		}

		applyStyleById(new TextFormatBundle((ParagraphFormat) paragraph.getParagraphFormat()), styleId, styles);
	}

	public static void applyTextFrameStyle(final TextFrame textFrame, final String styleId, final StyleLookupTable styles)
	{
		if (textFrame == null)
		{
			throw new ArgumentNullException("textFrame");
		}
		if (StringExtensions.isNullOrEmpty(styleId))
		{
			throw new ArgumentException("styleId");
		}

		applyStyleById(new TextFormatBundle((TextFrameFormat) textFrame.getTextFrameFormat()), styleId, styles);
	}

	public static void applyPictureFrameStyle(final PictureFrame pictureFrame, final ImageFrame imageFrame, final String styleId, final StyleLookupTable styles)
	{
		if (pictureFrame == null)
		{
			throw new ArgumentNullException("pictureFrame");
		}
		if (StringExtensions.isNullOrEmpty(styleId))
		{
			throw new ArgumentException("styleId");
		}

		applyStyleById(new TextFormatBundle(pictureFrame.getLineFormat(), pictureFrame.getFillFormat(), pictureFrame.getEffectFormat()), styleId, styles);

		// Picture-specific settings come from the named style alone, which is looked up again here
		// without walking its parents.
		final OdfStyle style = findStyle(styleId, styles);
		if (style != null)
		{
			StyleApplier.applyPictureStyle(pictureFrame, imageFrame, style, styles);
		}
	}

	public static void applyPortionStyle(final Portion portion, final String styleId, final StyleLookupTable styles)
	{
		if (portion == null)
		{
			throw new ArgumentNullException("portion");
		}
		if (StringExtensions.isNullOrEmpty(styleId))
		{
			throw new ArgumentException("styleId");
		}

		applyStyleById(new TextFormatBundle((PortionFormat) portion.getPortionFormat()), styleId, styles);
	}

	public static void applyParagraphsStyle(final IParagraphCollection paragraphs, final String styleId, final StyleLookupTable styles)
	{
		if (paragraphs == null)
		{
			throw new ArgumentNullException("portion");
		}
		if (StringExtensions.isNullOrEmpty(styleId))
		{
			throw new ArgumentException("styleId");
		}

		// Only the line and fill formats of each portion are styled, with one bundle and one full
		// parent-chain walk per portion.
		Iterator iterator = paragraphs.iterator();
		try
		{
			while (iterator.hasNext())
			{
				Iterator portionIterator = ((Paragraph) iterator.next()).getPortions().iterator();
				try
				{
					while (portionIterator.hasNext())
					{
						final Portion portion = (Portion) portionIterator.next();
						applyStyleById(new TextFormatBundle(portion.getPortionFormat().getLineFormat(), portion.getPortionFormat().getFillFormat()), styleId, styles);
					}
				}
				finally
				{
					if (TypeHelper.isInstanceOf(portionIterator, IDisposable.class))
					{
						((IDisposable) portionIterator).dispose();
					}
				}
			}
		}
		finally
		{
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}
	}

	private static void applyStyleById(final TextFormatBundle formatsBundle, final String styleId, final StyleLookupTable styles)
	{
		// Unknown ids are ignored silently. Because a missing parent just returns from the
		// recursion, only that ancestor's settings are lost, and the child style is still applied.
		final OdfStyle style = findStyle(styleId, styles);
		if (style == null)
		{
			return;
		}
		if (ColorValueConverter.hasText(style.getParentStyleName()))
		{
			// Ancestors are applied before this style, so the most specific style wins where both
			// set the same property. For a chain A to B to C, the order is C's family default,
			// then C, then B, then A.
			applyStyleById(formatsBundle, style.getParentStyleName(), styles);
		}
		else
		{
			// Without a parent style, the default style of the style's family is applied first.
			final String familyName = EnumExtensions.getName(TypeHelper.getClassInfo(StyleFamily.class), Integer.valueOf(style.getFamily()));
			// The family name is the StyleFamily enum name of the style's family value; a family
			// absent from the document contributes no defaults.
			if (styles.getDocument().getStyleFamilies().containsKey(familyName))
			{
				final StyleFamilyContainer styleFamily = (StyleFamilyContainer) styles.getDocument().getStyleFamilies().get_Item(familyName);
				// A temporary style is built holding every child of the family container, so the
				// defaults go through the same applyStyleDefinition path as a named style.
				final OdfStyle defaultStyle = new OdfStyle();
				Iterator iterator = styleFamily.getChildren().iterator();
				try
				{
					while (iterator.hasNext())
					{
						defaultStyle.addChild((NamedObject) iterator.next());
					}
				}
				finally
				{
					if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
					{
						((IDisposable) iterator).dispose();
					}
				}
				applyStyleDefinition(formatsBundle, defaultStyle, styles);
			}
		}

		applyStyleDefinition(formatsBundle, style, styles);
	}

	private static void applyStyleDefinition(final TextFormatBundle formatsBundle, final OdfStyle style, final StyleLookupTable styles)
	{
		// When both line and fill are present, they are styled in one combined call; otherwise
		// each one that is present is styled on its own.
		if (formatsBundle.getLineFormat() != null && formatsBundle.getFillFormat() != null)
		{
			StyleApplier.applyLineFillStyle(formatsBundle.getLineFormat(), formatsBundle.getFillFormat(), style, styles);
		}
		else
		{
			if (formatsBundle.getLineFormat() != null)
			{
				StyleApplier.applyLineStyle(formatsBundle.getLineFormat(), style, styles);
			}

			if (formatsBundle.getFillFormat() != null)
			{
				StyleApplier.applyFillStyle(formatsBundle.getFillFormat(), style, styles);
			}
		}

		if (formatsBundle.getEffectFormat() != null)
		{
			StyleApplier.applyEffectStyle(formatsBundle.getEffectFormat(), style, styles);
		}

		if (formatsBundle.getPortionFormat() != null)
		{
			StyleApplier.applyPortionStyle(formatsBundle.getPortionFormat(), style, styles);
		}

		// Paragraph and text frame formats are passed together, and either one may be null.
		if (formatsBundle.getParagraphFormat() != null || formatsBundle.getTextFrameFormat() != null)
		{
			StyleApplier.applyParagraphStyle(formatsBundle.getParagraphFormat(), formatsBundle.getTextFrameFormat(), style, styles);
		}
	}

	public static OdfStyle findStyle(final String id, final StyleLookupTable styles)
	{
		// Local styles shadow master styles with the same id, and null is returned when neither
		// table has it. The styles table itself must be non-null.
		if (styles.getLocalStyles().containsKey(id))
		{
			return (OdfStyle)styles.getLocalStyles().get_Item(id);
		}

		if (styles.getDocument().getMasterStyles().containsKey(id))
		{
			return (OdfStyle)styles.getDocument().getMasterStyles().get_Item(id);
		}
		return null;
	}
}

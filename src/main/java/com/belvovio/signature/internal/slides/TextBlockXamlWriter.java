package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;
import com.belvovio.signature.internal.slides.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.slides.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.ByteHelper;

import java.util.Iterator;

class TextBlockXamlWriter implements IBlockTag
{
	private int alignment;

	public final int getAlignment2()
	{
		return alignment;
	}

	private void setAlignment(int value)
	{
		alignment = value;
	}

	private List<ShapeHyperlinkHolder> runs;

	public final List<ShapeHyperlinkHolder> getRuns()
	{
		return runs;
	}

	private void setRuns(List<ShapeHyperlinkHolder> value)
	{
		runs = value;
	}

	private boolean bulleted;

	public final boolean isBulleted()
	{
		return bulleted;
	}

	private void setBulleted(boolean value)
	{
		bulleted = value;
	}

	private float marginLeft;

	public final float getMarginLeft()
	{
		return marginLeft;
	}

	private void setMarginLeft(float value)
	{
		marginLeft = value;
	}

	private float marginTop;

	public final float getMarginTop()
	{
		return marginTop;
	}

	private void setMarginTop(float value)
	{
		marginTop = value;
	}

	private float width;

	public final float getWidth()
	{
		return width;
	}

	private void setWidth(float value)
	{
		width = value;
	}

	private float height;

	public final float getHeight()
	{
		return height;
	}

	private void setHeight(float value)
	{
		height = value;
	}

	private String bulletText;
	private XamlOptions options;

	@Override
	public String toString()
	{
		return toXaml();
	}

	public TextBlockXamlWriter(IParagraph paragraph, XamlOptions options)
	{
		if (paragraph == null)
		{
			throw new ArgumentException(StringExtensions.format("In the '{0}' class was put a parameter '{1}' equal 'null'.", new Object[] { "WpfTextBoxObject", "paragraph" }));
		}
		if (options == null)
		{
			throw new ArgumentException(StringExtensions
					.format("In the '{0}' class was put a parameter '{1}' equal 'null'.", new Object[] { "WpfTextBoxObject", "options" }));
		}

		setMarginLeft(0);
		setMarginTop(0);
		bulletText = "&#x2022; ";
		setRuns(new List<ShapeHyperlinkHolder>());

		this.options = options;
		loadParagraph(paragraph);
	}

	private void loadParagraph(IParagraph paragraph)
	{
		setAlignment(paragraph.getParagraphFormat().getAlignment());
		if (paragraph.getParagraphFormat().getBullet().getType() == BulletType.Symbol)
		{
			setBulleted(true);
		}

		RectangleF2 r = ((Paragraph) paragraph).getLayoutData().getBounds();
		if (r != null)
		{
			if (isBulleted())
			{
				setMarginLeft(ScaleHelper.computeScaledSize(options,
						options.getTextStyles().getWidth(),
						((SlideSize)paragraph.getPresentation().getSlideSize()).getPointSize().getWidth(), r.getX()) - 40.0f);
			}
			else
			{
				setMarginLeft(ScaleHelper.computeScaledSize(options, options.getTextStyles().getWidth(),
						((SlideSize)paragraph.getPresentation().getSlideSize()).getPointSize().getWidth(), r.getX()));
			}
			setMarginLeft((float) MathUtil.roundToDigits(getMarginLeft(), 2));

			setMarginTop(ScaleHelper.computeScaledSize(options, options.getTextStyles().getWidth(),
					((SlideSize)paragraph.getPresentation().getSlideSize()).getPointSize().getWidth(), r.getY()));
			setMarginTop((float) MathUtil.roundToDigits(getMarginTop(), 2));

			if (isBulleted())
			{
				setWidth(ScaleHelper.computeScaledSize(options, options.getTextStyles().getWidth(),
						((SlideSize)paragraph.getPresentation().getSlideSize()).getPointSize().getWidth(), r.getWidth()) + 1.0f + 40.0f);
			}
			else
			{
				setWidth(1.0f + ScaleHelper.computeScaledSize(options, options.getTextStyles().getWidth(),
						((SlideSize)paragraph.getPresentation().getSlideSize()).getPointSize().getWidth(), r.getWidth()));
			}
			setWidth((float) MathUtil.roundToDigits(getWidth(), 2));

			setHeight(ScaleHelper.computeScaledSize(options, options.getTextStyles().getWidth(),
					((SlideSize)paragraph.getPresentation().getSlideSize()).getPointSize().getWidth(), r.getHeight()));
			setHeight((float) MathUtil.roundToDigits(getHeight(), 2));
		}

		Iterator iterator = paragraph.getPortions().iterator();
		try
		{
			while (iterator.hasNext())
			{
				IPortion portion = (IPortion) iterator.next();
				// Effective format of the current portion
				IPortionFormatEffectiveData format = portion.getPortionFormat().getEffective();
				String txt = escapeXml(portion.getText());

				ColorValue foreColor = ((EffectiveFillFormat)format.getFillFormat()).hasFontSchemeChanged().cloneValue();
				ColorValue bgColor = ((EffectivePortionFormat2)format).getHighlightColor().cloneValue();
				float size = (float) MathUtil.roundToDigits((float) TypeHelper.roundFloat(Float.valueOf(ScaleHelper.computeScaledSize(options,
						options.getTextStyles().getWidth(),
						((SlideSize)paragraph.getPresentation().getSlideSize()).getPointSize().getWidth(),
						format.getFontHeight())), 13), 2);
				String fontFamily = (format.getLatinFont() != null) ? format.getLatinFont().getFontName() : StringExtensions.EMPTY;
				boolean isLocked = format.getFontUnderline() != 0 && format.getFontUnderline() != -1;

				if (format.getHyperlinkClick() != null)
				{
					if (format.getHyperlinkClick().getColorSource() == 0)
					{
						// Copy the theme's hyperlink color into the run's foreground color
						((ColorFormat)paragraph.getPresentation().getMasterTheme().getColorScheme().getHyperlink())
								.getColorValue().copyTo(foreColor);
						isLocked = true;
					}
				}

				FormatSettings localFormat = new FormatSettings();
				localFormat.setText(fontFamily);
				localFormat.setVisible(format.getFontBold());
				localFormat.setScale(size);
				localFormat.setEnabled(format.getFontItalic());
				localFormat.setLocked(isLocked);

				ShapeHyperlinkHolder run = new ShapeHyperlinkHolder();
				run.setText(txt);
				run.setForeground(foreColor.cloneValue());
				run.setBackground(bgColor.cloneValue());
				run.setFormat(localFormat);
				run.setHyperlink(format.getHyperlinkClick());

				getRuns().addItem(run);
			}
		}
		finally
		{
			if (TypeHelper.isInstance(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}
	}

	private String escapeXml(String txt)
	{
		txt = StringExtensions.replace(txt, "&", "&amp;");
		txt = StringExtensions.replace(txt, "\"", "&quot;");
		txt = StringExtensions.replace(txt, "<", "&lt;");
		txt = StringExtensions.replace(txt, ">", "&gt;");
		txt = StringExtensions.replace(txt, "'", "&apos;");
		txt = StringExtensions.replace(txt, "\u000b", "");

		return txt;
	}

	private String toXaml()
	{
		String retVal;
		String font;

		if (getRuns().size() < 1)
		{
			return StringExtensions.EMPTY;
		}

		String align = alignmentAttribute();
		String margin = marginAttribute();
		String size = sizeAttribute();

		retVal = StringExtensions.format("<TextBlock TextWrapping=\"Wrap\"{0}{1}{2}>", new Object[] { margin, size, align });

		if (isBulleted())
		{
			font = fontFamilyAttribute(((ShapeHyperlinkHolder) getRuns().get_Item(0)).getFormat().getText());
			size = fontSizeAttribute(((ShapeHyperlinkHolder) getRuns().get_Item(0)).getFormat().getScale());
			String fore = colorAttribute(((ShapeHyperlinkHolder) getRuns().get_Item(0)).getForeground().cloneValue(), "Foreground");
			retVal = StringExtensions.concat(retVal,
					StringExtensions.format("<Run Text=\"{0}\"{1}{2}{3}/>", new Object[] { bulletText, font, size, fore }));
		}

		Iterator iterator = getRuns().iterator();
		try
		{
			while (iterator.hasNext())
			{
				ShapeHyperlinkHolder run = (ShapeHyperlinkHolder) iterator.next();
				font = fontFamilyAttribute(run.getFormat().getText());
				size = fontSizeAttribute(run.getFormat().getScale());
				String fore = colorAttribute(run.getForeground().cloneValue(), "Foreground");
				String bold = boldAttribute(run.getFormat());
				String italic = italicAttribute(run.getFormat());
				String underline = underlineAttribute(run.getFormat());
				String back = colorAttribute(run.getBackground().cloneValue(), "Background");

				if (run.getHyperlink() != null)
				{
					String url = run.getHyperlink().getExternalUrl();
					retVal = StringExtensions.concat(retVal, StringExtensions.format(
							"<Hyperlink NavigateUri=\"{0}\"><Run Text=\"{1}\"{2}{3}{4}{5}{6}{7}{8}/></Hyperlink>", new Object[] {
									url == null ? null : escapeXml(url), run.getText(), font, size, fore, bold, italic, underline, back }));
				}
				else
				{
					retVal = StringExtensions.concat(retVal,
							StringExtensions.format("<Run Text=\"{0}\"{1}{2}{3}{4}{5}{6}{7}/>", new Object[] { run.getText(), font, size,
									fore, bold, italic, underline, back }));
				}
			}
		}
		finally
		{
			if (TypeHelper.isInstance(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}

		return StringExtensions.concat(retVal, "</TextBlock>");
	}

	private String marginAttribute()
	{
		return StringExtensions.format(" Margin=\"{0}, {1}\"", new Object[] {
				SingleUtils.compare(getMarginLeft(), CultureInfo2.getInvariant()),
				SingleUtils.compare(getMarginTop(), CultureInfo2.getInvariant()) });
	}

	private String sizeAttribute()
	{
		return StringExtensions.format(" Width=\"{0}\" Height=\"{1}\"", new Object[] {
				SingleUtils.compare(getWidth(), CultureInfo2.getInvariant()),
				SingleUtils.compare(getHeight(), CultureInfo2.getInvariant()) });
	}

	private String fontFamilyAttribute(String fontFamily)
	{
		if (StringExtensions.isNullOrEmpty(fontFamily))
		{
			return StringExtensions.EMPTY;
		}

		return StringExtensions.format(" FontFamily=\"{0}\"", new Object[] { escapeXml(fontFamily) });
	}

	private String fontSizeAttribute(float size)
	{
		if (SingleUtils.isNaN(size))
		{
			return StringExtensions.EMPTY;
		}

		return StringExtensions.format(" FontSize=\"{0}\"", new Object[] {
				SingleUtils.compare(size, CultureInfo2.getInvariant()) });
	}

	private String colorAttribute(ColorValue color, String attributeName)
	{
		if (color == null || ColorValue.isEqual(color, ColorValue.EMPTY))
		{
			return StringExtensions.EMPTY;
		}

		return StringExtensions.format(" {0}=\"#{1}{2}{3}{4}\"", new Object[] { attributeName,
				ByteHelper.formatByteWithFormat(color.getA(), "X2"),
				ByteHelper.formatByteWithFormat(color.getR(), "X2"),
				ByteHelper.formatByteWithFormat(color.getG(), "X2"),
				ByteHelper.formatByteWithFormat(color.getB(), "X2") });
	}

	private String boldAttribute(FormatSettings format)
	{
		if (format == null)
		{
			return StringExtensions.EMPTY;
		}
		return (format.isVisible() ? " FontWeight=\"Bold\"" : StringExtensions.EMPTY);
	}

	private String italicAttribute(FormatSettings format)
	{
		if (format == null)
		{
			return StringExtensions.EMPTY;
		}
		return (format.isEnabled() ? " FontStyle=\"Italic\"" : StringExtensions.EMPTY);
	}

	private String underlineAttribute(FormatSettings format)
	{
		if (format == null)
		{
			return StringExtensions.EMPTY;
		}
		return (format.isLocked() ? " TextDecorations=\"Underline\"" : StringExtensions.EMPTY);
	}

	private String alignmentAttribute()
	{
		String align = alignmentName(getAlignment2());
		return StringExtensions.format(" HorizontalAlignment=\"{0}\" VerticalAlignment=\"Top\"", new Object[] { align });
	}

	private String alignmentName(int alignment)
	{
		switch (alignment)
		{
			case 0: return "Left";
            case 1: return "Center";
            case 2: return "Right";
            default:
                return "Left";
		}
	}
}

/*
 * Builds the text styles and paragraph formats used for rendering from the owner's text
 * properties. The main style is the owner's style merged with defaults: size 1000, the theme font
 * for id 131073 or a fixed fallback name, and a fill from palette color 0. The caption and
 * secondary styles copy the main style and turn bold on unless the main style sets attribute 1. A
 * center format with alignment 1 and a default left format are also built.
 */
package com.belvovio.signature.internal.layout5;

final class StyleSet
{
	private DataLabelList mainStyle;
	private DataLabelList secondaryStyle;
	private DataLabelList captionStyle;

	private ParagraphProperties3 leftFormat;
	private ParagraphProperties3 centerFormat;

	StyleSet(RenderContext4 context) throws Exception
	{
		mainStyle = createStyle(context.getOwner().getTextProperties(), context);
		captionStyle = deriveStyle(mainStyle);
		secondaryStyle = deriveStyle(mainStyle);

		// Caption size is 1.2 times the main size, unless the main size is the default 1000 and
		// attribute 17 is unset, in which case it is 1800.
		if (mainStyle.hasAttribute(17) || mainStyle.getFontSize().getHundredths() != 1000)
		{
			// For example, a main size of 1100 gives 1320. The cast truncates, so 1001 gives 1201.
			int newSize = (int)(mainStyle.getFontSize().getHundredths() * 1.2);
			captionStyle.setFontSize(new HundredthValue(newSize));
		}
		else
		{
			captionStyle.setFontSize(new HundredthValue(1800));
		}

		leftFormat = new ParagraphProperties3();
		centerFormat = new ParagraphProperties3();
		centerFormat.setAlignment(1);
	}

	private static DataLabelList deriveStyle(DataLabelList source)
	{
		DataLabelList newStyle = new DataLabelList();
		newStyle.mergeFrom(source);

		if (!source.hasAttribute(1))
		{
			newStyle.setBold(true);
		}

		return newStyle;
	}

	private static DataLabelList createStyle(TextProperties source, RenderContext4 context) throws Exception
	{
		DataLabelList currentStyle = new DataLabelList();

		currentStyle.setFontSize(new HundredthValue(1000));
		currentStyle.setColumnAttributes(new ColumnAttributes());
		currentStyle.getFontInfo().setDisplayName(context.getOptions().getThemeProvider().getFontName(131073));

		// An empty theme font name falls back to a fixed name.
		if (!com.belvovio.signature.internal.document.layout.internal.StringUtil2.isNotEmpty(currentStyle.getFontInfo().getDisplayName()))
			currentStyle.getFontInfo().setDisplayName("Calibri");

		currentStyle.setFill(createNumbering(context));

		// Without owner text properties, the defaults are merged into an empty style.
		DataLabelList defaultStyle = source != null
			? source.toStyle()
			: new DataLabelList();

		defaultStyle.mergeFrom(currentStyle);
		return defaultStyle;
	}

	private static FillFormat2 createNumbering(RenderContext4 context) throws Exception
	{
		ColorSpec color = context.getMetrics().getPalette().getColor(0);
		return new ShadingHolder(color);
	}

	final DataLabelList getMainStyle()
	{
		return mainStyle;
	}

	final DataLabelList getSecondaryStyle()
	{
		return secondaryStyle;
	}

	final DataLabelList getCaptionStyle()
	{
		return captionStyle;
	}

	final ParagraphProperties3 getLeftFormat()
	{
		return leftFormat;
	}

	final ParagraphProperties3 getCenterFormat()
	{
		return centerFormat;
	}
}

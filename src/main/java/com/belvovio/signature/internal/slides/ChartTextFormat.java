/*
 * Holds a chart element's text settings as three parts: a text frame format, a paragraph format
 * and a portion format, each created with this object as its parent. copyTo pushes them onto a
 * text frame's first paragraph, and copyFrom reads them back from one. combinedVersion folds the
 * three parts' version counters into one number.
 */
package com.belvovio.signature.internal.slides;

/// <summary>
/// Represents a text format for chart element.
/// </summary>
public class ChartTextFormat implements IChartTextFormat, ParentNode
{
	/// <summary>
	/// The parent of this ChartTextFormat.
	/// </summary>
	private final ParentNode parent;
	@Override
	public final ParentNode getParent_Immediate()
	{
		return parent;
	}

	private final TextFrameFormat textFrameFormat;
	private final ParagraphFormat paragraphFormat;
	private final ChartPortionFormat portionFormat;

	/// <summary>
	/// Gets an inside-text format edit object.
	/// </summary>
	@Override
	public final IChartTextBlockFormat getTextBlockFormat()
	{
		return textFrameFormat;
	}

	/// <summary>
	/// Gets a paragraph format for the first paragraph.
	/// </summary>
	@Override
	public final IChartParagraphFormat getParagraphFormat()
	{
		return paragraphFormat;
	}

	/// <summary>
	/// Gets a portion format for the first portion.
	/// </summary>
	@Override
	public final IChartPortionFormat getPortionFormat()
	{
		return portionFormat;
	}

	@Override
	public final void copyTo(ITextFrame textFrame)
	{
		// A null frame is ignored rather than rejected, in both copy directions.
		if (textFrame == null)
		{
			return;
		}

		((TextFrameFormat)textFrame.getTextFrameFormat()).applyFormat((ITextFrameFormat)textFrameFormat);

		// The paragraph and portion settings go to paragraph 0, so an empty frame first gets one
		// paragraph to receive them.
		if (textFrame.getParagraphs().getCount() == 0)
		{
			textFrame.getParagraphs().add(new Paragraph());
		}

		((ParagraphFormat)textFrame.getParagraphs().get_Item(0).getParagraphFormat()).assign(paragraphFormat);
		((PortionFormat)textFrame.getParagraphs().get_Item(0).getParagraphFormat().getDefaultPortionFormat()).assign(portionFormat);
	}

	@Override
	public final void copyFrom(ITextFrame textFrame)
	{
		if (textFrame == null)
		{
			return;
		}

		textFrameFormat.applyFormat((ITextFrameFormat)(TextFrameFormat)textFrame.getTextFrameFormat());
		// With no paragraphs only the frame format is read, and the paragraph and portion formats
		// keep their current values.
		if (textFrame.getParagraphs().getCount() > 0)
		{
			paragraphFormat.assign((ParagraphFormat)textFrame.getParagraphs().get_Item(0).getParagraphFormat());
			portionFormat.assign((BasePortionFormat)(PortionFormat)textFrame.getParagraphs().get_Item(0).getParagraphFormat().getDefaultPortionFormat());
		}
	}

	ChartTextFormat(ParentNode parent)
	{
		this.parent = parent;
		this.textFrameFormat = new TextFrameFormat(this);

		this.paragraphFormat = new ParagraphFormat(this);
		this.portionFormat = new ChartPortionFormat(this);
	}

	final long combinedVersion()
	{
		// Each version is read as unsigned 32-bit and the sum wraps modulo 2^32; for example
		// 0xFFFFFFFF plus 1 plus 0 gives 0, so the combined value can fall even when a part's
		// version rises.
		return ((((this.textFrameFormat.getVersion() & 0xFFFFFFFFL) + (this.paragraphFormat.getVersion() & 0xFFFFFFFFL)) & 0xFFFFFFFFL) + (this.portionFormat.getVersion() & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
	}
}

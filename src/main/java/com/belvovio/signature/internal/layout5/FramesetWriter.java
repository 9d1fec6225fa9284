/*
 * Renders a Frameset tree as nested HTML tables containing iframes. writeFrameset opens a table
 * with the configured class and lays out children either as one row each (rows layout) or as cells
 * of a single row (columns layout), with height or width CSS taken from each child's size. A child
 * that has its own children becomes a nested table through writeFrameset. A leaf child becomes an
 * iframe whose src comes from the FramesetSaver, and warnings go to the log for properties an
 * iframe cannot express.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ExtensionMapper;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class FramesetWriter
{
	private HtmlTagWriter writer;
	private FramesetSaver urlResolver;
	private DocumentTextBox log;
	private String tableClass;
	private String frameClass;

	FramesetWriter(HtmlTagWriter writer, FramesetSaver urlResolver, DocumentTextBox log, String tableClass, String
		frameClass)
		{
			this.writer = writer;
			this.urlResolver = urlResolver;
			this.log = log;
			this.tableClass = tableClass;
			this.frameClass = frameClass;
		}

	final void writeDocument(Document doc) throws Exception
	{
		// writeFrameset reads the frameset's layout straight away, so this path requires the
		// document to have a frameset.
		Object maybeFrameset = doc.getFrameset() != null ? doc.getFrameset() : null;
		writeFrameset((Frameset)maybeFrameset);
	}

	private void writeFrameset(Frameset frameset) throws Exception
	{
		frameset.hasChildFramesets();
		this.writer.openTag("table", 0);
		this.writer.addAttribute("class", this.tableClass);
		// A layout other than rows or columns produces an empty table element.
		switch (frameset.getLayout())
		{
			case 0/*FramesetLayout.Rows*/:
				this.writeRows(frameset);
				break;

			case 1/*FramesetLayout.Columns*/:
				this.writeColumns(frameset);
				break;

			default:
				break;
		}

		this.writer.closeTag("table");
	}

	/**
	 * Each child gets its own tr/td pair with top vertical alignment and a height based on its
	 * size unit; writeColumns mirrors this with one shared tr and widths instead.
	 */
	private void writeRows(Frameset frameset) throws Exception
	{
		CssDeclarations styleBuilder;
		frameset.hasChildFramesets();
		frameset.getLayout();
		for (int i = 0; i < frameset.getChildFramesets().getCount(); i++)
		{
			Frameset child = frameset.getChildFramesets().get(i);
			this.writer.openTag("tr", 0);
			this.writer.openTag("td", 0);
			styleBuilder = new CssDeclarations();
			styleBuilder.addText("vertical-align", "top");
			setHeight(child, styleBuilder);
			// The gap after this child, in points: for example, a child with a set size of 400
			// twips gives 20, and the last child always gives 0.
			double spacing = getSpacing(frameset.getChildFramesets(), i);
			if (!MathUtils.isZero(spacing))
			{
				styleBuilder.add(CssValue.solid, new UnitValue(spacing, 4), null);
			}

			if (styleBuilder.getCount() != 0)
			{
				this.writer.writeStyle(styleBuilder.toBlock());
			}
			// Nested framesets recurse into a new table inside this cell, so the depth of the
			// output follows the depth of the tree.
			if (child.hasChildFramesets())
			{
				this.writeFrameset(child);
			}
			else
			{
				this.writeIframe(child);
			}

			this.writer.closeTag("td");
			this.writer.closeTag("tr");
		}
	}

	private void writeColumns(Frameset frameset) throws Exception
	{
		CssDeclarations styleBuilder;
		frameset.hasChildFramesets();
		frameset.getLayout();
		this.writer.openTag("tr", 0);
		for (int i = 0; i < frameset.getChildFramesets().getCount(); i++)
		{
			Frameset child = frameset.getChildFramesets().get(i);
			this.writer.openTag("td", 0);
			styleBuilder = new CssDeclarations();
			styleBuilder.addText("vertical-align", "top");
			setWidth(child, styleBuilder);
			double spacing = getSpacing(frameset.getChildFramesets(), i);
			if (!MathUtils.isZero(spacing))
			{
				styleBuilder.addValue(CssValue.solid, new UnitValue(spacing, 4),
					null);
			}
			if (styleBuilder.getCount() != 0)
			{
				this.writer.writeStyle(styleBuilder.toBlock());
			}
			if (child.hasChildFramesets())
			{
				this.writeFrameset(child);
			}
			else
			{
				this.writeIframe(child);
			}
			this.writer.closeTag("td");
		}
		this.writer.closeTag("tr");
	}

	private void writeIframe(Frameset frameset) throws Exception
	{
		this.writer.openTag("iframe", 0);
		this.writer.addAttribute("class", this.frameClass);
		CssDeclarations styleBuilder;
		styleBuilder = new CssDeclarations();
		styleBuilder.addText("border", "none");
		// Title and name attributes are written only when they are non-empty.
		if (StringUtil2.isNotEmpty(frameset.getTitle()))
		{
			this.writer.addAttribute("title", frameset.getTitle());
		}
		if (StringUtil2.isNotEmpty(frameset.getName()))
		{
			this.writer.addAttribute("name", frameset.getName());
		}
		// src is written only when the frame has a default url. Its value is the URI returned by
		// saveFrameset, normalized and then mapped, rather than the default url itself.
		if (StringUtil2.isNotEmpty(frameset.getFrameDefaultUrl()))
		{
			String uri = this.urlResolver.saveFrameset(frameset);
			uri = UriHelper.normalizeUri(uri);
			this.writer.addAttribute("src", ExtensionMapper.mapUri(uri));
		}
		// Margins are stored in pixels and converted to points, and each one is applied to both
		// opposite sides.
		if (frameset.getMarginWidth() > 0)
		{
			styleBuilder.addLength("margin-left",
				ObjectUtil.pixelToPoint(frameset.getMarginWidth()), 4);
			styleBuilder.addLength("margin-right",
				ObjectUtil.pixelToPoint(frameset.getMarginWidth()), 4);
		}
		if (frameset.getMarginHeight() > 0)
		{
			styleBuilder.addLength("margin-top",
				ObjectUtil.pixelToPoint(frameset.getMarginHeight()), 4);
			styleBuilder.addLength("margin-bottom",
				ObjectUtil.pixelToPoint(frameset.getMarginHeight()), 4);
		}
		// A warning is logged when resizing is allowed, and another when the scroll kind is
		// anything but Auto (0).
		if (!frameset.isNoResizeAllowed())
		{
			this.log.warn(268435456,
				"Frame.NoResize property doesn't have a counterpart in iframe HTML element and has been ignored.");
		}
		if (frameset.getScrollKind() != 0/*FramesetScrollKind.Auto*/)
		{
			this.log.warn(268435456,
				"Frame.ScrollType property doesn't have a counterpart in iframe HTML5 element and has been ignored.");
		}
		this.writer.writeStyle(styleBuilder.toBlock());
		this.writer.closeTag("iframe");
	}

	/**
	 * Auto and Points both write the size value as a length, and Percent writes a percentage.
	 * Relative (3) and any other unit write no width; setHeight follows the same rules for height.
	 */
	private static void setWidth(Frameset frameset, CssDeclarations styleBuilder)
	{
		switch (frameset.getSizeUnit())
		{
			case 0/*FramesetSizeUnit.Auto*/:
			case 1/*FramesetSizeUnit.Points*/:
				styleBuilder.addLength("width", frameset.getSizeValue(), 6);
				break;

			case 2/*FramesetSizeUnit.Percent*/:
				styleBuilder.addPercent("width", frameset.getSizeValue());
				break;

			default:
				break;
		}
	}

	private static void setHeight(Frameset frameset, CssDeclarations styleBuilder)
	{
		switch (frameset.getSizeUnit())
		{
			case 0/*FramesetSizeUnit.Auto*/:
			case 1/*FramesetSizeUnit.Points*/:
				styleBuilder.addLength("height", frameset.getSizeValue(), 6);
				break;

			case 2/*FramesetSizeUnit.Percent*/:
				styleBuilder.addPercent("height", frameset.getSizeValue());
				break;

			default:
				break;
		}
	}

	/**
	 * The spacing comes from the child's own twip size if it is set, otherwise from the next
	 * child's size if that is set, otherwise 0. Dividing by 20 converts twips to points, so 1440
	 * twips gives 72.
	 */
	private static double getSpacing(FramesetCollection framesets, int index)
	{
		if (index == framesets.getCount() - 1)
		{
			return 0;
		}
		double size = 0;
		Frameset frameset;
		frameset = framesets.get(index);
		if (frameset.isSizeSet())
		{
			size = frameset.getSizeTwips();
		}
		else if (index + 1 < framesets.getCount())
		{
			frameset = framesets.get(index + 1);
			if (frameset.isSizeSet())
			{
				size = frameset.getSizeTwips();
			}
		}
		return size / 20.0f;
	}
}

/*
 * Fluent wrapper over an HtmlTextWriter that emits HTML elements, attributes and inline styles,
 * with helpers that place images and convert point sizes to em or pt text. Most methods forward to
 * the writer and return this for chaining. The image methods open a tag, add attributes with
 * addProperty, then write a style block opened by beginParagraph, filled with addCssProperty and
 * closed by finishElement, and most then close with endElement. Length text depends on two pieces
 * of shared state, scale (points per em, default 12) and emUnits; writeImageStyle also reads the
 * stored style size.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.attributes;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.css6.DeclarationBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging6.ImageTypes;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.UTF8Encoding;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntExtensions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

public class HtmlBuilder
{

	private boolean inlineStyle = false;

	/**
	 * Determines whether the css style is inlined.
	 */
    public boolean getInlineStyle()
	{
		return inlineStyle;
	}
    public void setInlineStyle(boolean value)
	{
		inlineStyle = value;
	}

    /**
	* Detects the number of points in one em.
	*/
    private float scale = 12.0f;

    /**
	* Detects whether em units instead of points are used.
	*/
    private boolean emUnits = false;

    public HtmlBuilder(HtmlTextWriter writer)
    {
        this.writer = writer;
    }

    private HtmlTextWriter writer;

    /**
	* Changes the writer on a new one.
	*/
    public void setWriter(HtmlTextWriter value)
    {
        writer = value;
    }

    public EncodingHelper createFragment()
    {
        // Returns a new UTF8Encoding, constructed with false, on every call; nothing is cached.
        return new UTF8Encoding(false);
    }

    public HtmlBuilder openTag(int tag)
    {
        writer.beginTag(tag);
        return this;
    }

    public HtmlBuilder addAttribute(int attribute, String value)
    {
        writer.beginTag(attribute, value);
        return this;
    }

    public HtmlBuilder endElement()
    {
        writer.endTag();
        return this;
    }

    public HtmlBuilder closeBlock()
    {
        writer.endTagInline();
        return this;
    }
    public HtmlBuilder addProperty(int attribute, String value)
    {
        writer.addAttribute(attribute, value);
        return this;
    }
    public HtmlBuilder beginParagraph()
    {
        writer.beginRenderStyle();
        return this;
    }
    public HtmlBuilder addCssProperty(int attribute, String value)
    {
        writer.addStyle(attribute, value);
        return this;
    }
    public HtmlBuilder finishElement()
    {
        writer.endRenderStyle();
        return this;
    }

    public HtmlBuilder captureOutput(String[] encoding)
    {
        // Puts the string returned by endRenderStyle into encoding[0], so the caller must pass an
        // array of at least one element. The style block is closed just as finishElement would
        // close it.
        encoding[0] = writer.endRenderStyle();
        return this;
    }

	public String renderText(boolean[] isBackgroundInherited)
	{
		return writer.endRenderStyle(isBackgroundInherited);
	}

	public String renderText(String inheritedBackground, boolean[] isBackgroundInherited)
	{
		return writer.endRenderStyle(inheritedBackground, isBackgroundInherited);
	}


	/**
	 * Adds a css class through the writer.
	 */
	public void writeText(String content)
	{
		writer.addCssClass(content);
	}

    public HtmlBuilder writeWithStyle(String css, DeclarationBlock content)
    {
        this.writer.registerStyle(css, content);
        return this;
    }

    public HtmlBuilder appendText(String text)
    {
        // Forwards with false and true for the two flags of writeFormattedText.
        return writeFormattedText(text, false, true);
    }
    public HtmlBuilder writeNonBreakingSpace()
    {
        writer.getWriter().write("&nbsp;");
        return this;
    }

    public HtmlBuilder writeFormattedText(String formatString, boolean isEncoded, boolean isBold)
    {
		// With inline style on, the text goes through StringExtensions.format with a single {0}
		// placeholder; otherwise it reaches the writer unchanged.
		if (getInlineStyle())
		{
			writer.writeText(StringExtensions.format("{0}", new Object[]{formatString}), isEncoded, isBold);
		}
		else
		{
			writer.writeText(formatString, isEncoded, isBold);
		}
		return this;
    }

	/**
	 * Writes html element.
	 */
	public HtmlBuilder writeTextElement(String text, boolean isBold)
	{
        // The writer's class hack is written before the attribute only when isBold is true.
        if (isBold)
            writer.writeIeHtmlClassHack();

		return addAttribute(5, text);
	}

	/**
	 * Sets the border around the image.
	 */
	public HtmlBuilder setBorder()
	{
		return openTag(4);
	}

    public HtmlBuilder writeSizedText(String text)
    {
        openTag(14);
        writer.write(text, new Object[0]);
        closeBlock();
        return this;
    }

    public HtmlBuilder setAlt()
    {
        return openTag(1);
    }

    public HtmlBuilder setCellPadding()
    {
        return openTag(6);
    }

    public HtmlBuilder setMultiple()
    {
        return openTag(20);
    }

    public HtmlBuilder setNoWrap()
    {
        return openTag(22);
    }

    public HtmlBuilder setName()
    {
        return openTag(21);
    }

    public HtmlBuilder setCellSpacing()
    {
        return openTag(7);
    }

    public HtmlBuilder setChecked()
    {
        return openTag(8);
    }

    public HtmlBuilder setBackground()
    {
        return openTag(2);
    }

    public HtmlBuilder setCols()
    {
        return openTag(11);
    }
    /**
	 * Starts reference.
	 */
	public HtmlBuilder startLink(String location)
	{
		return openTag(0).addProperty(15, location);
	}

    /**
	* Sets the hypertext reference.
	*/
    public HtmlBuilder setHref()
    {
        return openTag(15);
    }

    public HtmlBuilder setMaxLength()
    {
        return openTag(19);
    }

    public HtmlBuilder setLanguage()
    {
        return openTag(18);
    }

	/**
	 * Writes image with parameters.
	 */
	public HtmlBuilder writeImage(String source, SizeF2 size, String altText, FloatPoint pos, Integer zIndex)
	{
		// The size and position go on as duplicate() and copy() results, not as the caller's own
		// objects.
		writeImageElement(source, size.duplicate(), altText, pos.copy(), zIndex);
		return this;
	}

    public HtmlBuilder writePositionedBox(String source, SizeF2 size, float relativeX, float relativeY)
    {
        // Writes the source and size attributes, then a relative, block style offset by relativeX
        // and relativeY, each formatted through formatLength.
        openTag(10).addProperty(29, source);
        this.setSize(size.duplicate()); // Include attributes 'width' and 'height'.
        beginParagraph()
            .addCssProperty(43, "relative")
            .addCssProperty(23, "block")
            .addCssProperty(30, formatLength(relativeX))
            .addCssProperty(32, formatLength(relativeY))
            .finishElement();
        return this;
    }

	/**
	 * Writes embedded image with parameters.
	 */
	public HtmlBuilder writeEmbeddedImage(byte[] image, Rectangle2 rect, int imageType, String altText, Integer zIndex)
	{
        // Builds a base64 data URI whose media type comes from ImageTypes.getMimeType(imageType),
        // then writes it as a clipped image on a copy of rect.
        String source = StringExtensions.format("data:{0};charset=utf-8;base64,{1}", new Object[]{ImageTypes.getMimeType(imageType), ValueConverter.toBase64String(image, 0)});
        writeClippedImage(source, rect.copy(), altText, zIndex);
        return this;
	}

	/**
	 * Writes image clipped to the given rectangle.
	 */
	public HtmlBuilder writeClippedImage(String source, Rectangle2 rect, String altText, Integer zIndex)
	{
        // A null alt text is written as an empty string, so the alt attribute is always present.
        String altText2 = (altText == null) ? StringExtensions.Empty : altText;

        openTag(10).addProperty(29, source).addProperty(1, altText2);

        // The clip edges are read after inflate(0.5f, 0.5f). writeEmbeddedImage hands in a copy,
        // so its caller's rectangle is not the one inflated.
        rect.inflate(0.5f, 0.5f);

        // The clip takes the edges in top, right, bottom, left order, each through formatLength.
        // With pt units, edges 0, 100, 50 and 0 give "rect(0pt,100pt,50pt,0pt)".
        beginParagraph()
            .addCssProperty(43, "absolute")
            .addCssProperty(42, "none")
            .addCssProperty(10, StringExtensions.format("rect({0},{1},{2},{3})", new Object[]{
                formatLength(rect.getTop()),
                formatLength(rect.getRight()),
                formatLength(rect.getBottom()),
                formatLength(rect.getLeft())})
            )
            .addCssProperty(18, "100%");

        // The z-index is optional; when present it is written with the invariant culture so its
        // digits do not depend on the current locale.
        if (zIndex != null)
        {
            addCssProperty(50, IntExtensions.format(zIndex.intValue(), CultureInfo2.getInvariantCulture()));
        }

        // Include style attribute.
        finishElement();
        // finishElement closes the style attribute, and endElement then closes the element itself.
        endElement();

        return this;
	}

	/**
	 * Writes image with parameters.
	 */
	public HtmlBuilder writeEmbeddedImage(byte[] image, int imageType, SizeF2 size, String altText, FloatPoint pos, Integer zIndex)
	{
		String source = StringExtensions.format("data:{0};charset=utf-8;base64,{1}", new Object[]{ImageTypes.getMimeType(imageType), ValueConverter.toBase64String(image, 0)});
		writeImageElement(source, size.duplicate(), altText, pos.copy(), zIndex);
		return this;
	}

	/**
	 * Writes image element with parameters.
	 */
	private void writeImageElement(String source, SizeF2 size, String altText, FloatPoint pos, Integer zIndex)
	{
		// Attributes go out in the order source, width, height, alt, then the positioning style,
		// and the element is closed before returning.
		openTag(10).addProperty(29, source);
		this.setSize(size.duplicate()); // Include attributes 'width' and 'height'.
        String localAltText = (altText == null) ? StringExtensions.Empty : altText;
		this.addProperty(1, localAltText);
		writeImagePlacement(pos.copy(), zIndex);
		endElement();
	}

	/**
	 * Sets image size.
	 */
	public void setSize(SizeF2 size)
	{
		// Width and height follow emUnits and scale: a width of 18 gives "18pt", or "1.5em" with
		// em units and the default scale of 12.
		addProperty(37, this.formatLength(size.getWidth()));
		addProperty(14, this.formatLength(size.getHeight()));
    }

    private void writeImagePlacement(FloatPoint position, Integer zIndex)
	{
		// Positions absolutely at the point's X and Y through formatLength; the z-index is added
		// only when it is not null.
		beginParagraph()
			.addCssProperty(43, "absolute")
			.addCssProperty(26, this.formatLength(position.getX()))
			.addCssProperty(47, this.formatLength(position.getY()));

		if (zIndex != null)
		{
			addCssProperty(50, IntExtensions.format(zIndex.intValue(), CultureInfo2.getInvariantCulture()));
		}

		// Include style attribute.
		finishElement();
	}

	/**
	 * Writes svg(z) image.
	 */
	public HtmlBuilder writeSvgImage(byte[] image, Rectangle2 rect, int mode)
	{
		// Unlike writeEmbeddedImage, this method fixes the media type to image/svg+xml.
		String source = StringExtensions.concat(new String[]{"data:image/svg+xml;charset=utf-8;base64,", ValueConverter.toBase64String(image, 0)});

		writeImageByMode(source, rect.copy(), mode);
		return this;
	}

    public HtmlBuilder writeImage(String content, Rectangle2 rect, int mode)
    {
        writeImageByMode(content, rect.copy(), mode);
        return this;
    }

	/**
	 * Writes svg(z) image.
	 */
	public void writeImageByMode(String source, Rectangle2 rect, int mode)
	{
		// Mode 0 nests element 25 inside element 26, both carrying the source and the SVG type,
		// and closes both. Mode 1 writes only element 26, with a single space as content. Mode 2
		// writes only element 25. Any other mode writes nothing. Every branch sets the
		// image/svg+xml type, including calls made through writeImage(String, Rectangle2, int).
		switch (mode)
		{
			case 0:
				openTag(26).addProperty(41, source).addProperty(34, "image/svg+xml");
				writeImageStyle(rect.copy());
				openTag(25).addProperty(29, source).addProperty(34, "image/svg+xml");
				endElement().endElement();
				break;

			case 1:
				openTag(26).addProperty(41, source).addProperty(34, "image/svg+xml");
				writeImageStyle(rect.copy());
				appendText(" ").endElement();
				break;

			case 2:
				openTag(25).addProperty(29, source).addProperty(34, "image/svg+xml");
				writeImageStyle(rect.copy());
				endElement();
				break;
		}
	}

	/**
	 * Fallback size for writeImageStyle, used only when the clip rectangle is empty. setStyle
	 * copies into this instance instead of replacing it, and getStyle returns it directly.
	 */
	private SizeF2 style = SizeF2.Empty.duplicate();

	/**
	 * Writes image style.
	 */
	private void writeImageStyle(Rectangle2 clipRect)
	{
		// The absolute placement at the clip's location is always written first; the extra style
		// text is added only when the stored style size is non-empty.
		writeImagePlacement(clipRect.getLocation().copy(), null);
		if (!this.style.isEmpty())
		{
			TextBuilder2 style = new TextBuilder2();
			style.append("position:absolute; ");
			// An empty clip takes its width and height from the stored style, otherwise they come
			// from the clip. Each is divided by scale and printed with up to four decimals, so a
			// width of 30 at scale 12 gives "width:2.5em; ".
			if (clipRect.isEmpty())
			{
				style.appendFormat("width:{0}em; ", new Object[]{FloatUtil.format(this.style.getWidth() / this.getScale(), "0.####", HtmlFormatter.getDefaultCulture())})
					 .appendFormat("height:{0}em;", new Object[]{FloatUtil.format(this.style.getHeight() / this.getScale(), "0.####", HtmlFormatter.getDefaultCulture())});
			}
			else
			{
				style.appendFormat("width:{0}em; ", new Object[]{FloatUtil.format(clipRect.getWidth() / this.getScale(), "0.####", HtmlFormatter.getDefaultCulture())})
					 .appendFormat("height:{0}em;", new Object[]{FloatUtil.format(clipRect.getHeight() / this.getScale(), "0.####", HtmlFormatter.getDefaultCulture())});
			}

			// The built text goes out through addProperty after the style block written by
			// writeImagePlacement has already been closed.
			addProperty(30, style.toString());
		}
	}

    public HtmlBuilder setId()
    {
        return openTag(16);
    }
    public HtmlBuilder setFace()
    {
        return openTag(17);
    }

    public HtmlBuilder setReadonly()
    {
        return openTag(23);
    }

	/**
	 * Writes horizontal rule.
	 */
	public HtmlBuilder writeRule(String style, String marginTopPt, String marginBottomPt, String colorHex)
	{
		writer.getWriter().writeHorizontalRule(style, marginTopPt, marginBottomPt, colorHex);
		return this;
	}

	/**
	 * Checks if <c>writer</c> write text in text mode.
	 */
	public boolean isTextMode()
	{
		// Only writer mode 1 counts as text mode. setTextMode writes 1 for true and 0 for false,
		// so any other mode value reads as false.
		return writer.getWriter().getMode() == 1;
	}

	public void setTextMode(boolean value)
	{
        writer.getWriter().setMode(value ? 1 : 0);
	}

	/**
	 * Formats font size.
	 */
	public String formatEm(float sizePt)
	{
		// Always em, with at most two decimals: 10 points at scale 12 is 0.8333, printed as
		// "0.83em".
		return StringExtensions.concat(new String[] { FloatUtil.format(sizePt / this.scale, "0.##", HtmlFormatter.getDefaultCulture()), "em" });
	}

	/**
	 * Formats length.
	 */
	public String formatLength(float sizePt)
	{
		// Both branches allow six decimals: 18 points gives "1.5em" with em units at scale 12, and
		// "18pt" otherwise. A scale of 0 makes the float division yield Infinity or NaN rather
		// than throw.
		if (this.getEmUnits())
		{
			return StringExtensions.concat(new String[] { FloatUtil.format(sizePt / scale, "0.######", HtmlFormatter.getDefaultCulture()), "em" });
		}
		else
		{
			return StringExtensions.concat(new String[] { FloatUtil.format(sizePt, "0.######", HtmlFormatter.getDefaultCulture()), "pt" });
		}
	}

	/**
	 * toEm and toPoints are inverses for a fixed scale: 24 points is 2 em at scale 12, and 2 em
	 * converts back to 24 points.
	 */
	public float toEm(float sizePt)
	{
		return sizePt / scale;
	}

	public float toPoints(float size)
	{
		return size * scale;
	}

	public float getScale()
	{
		return scale;
	}

	public void setScale(float value)
	{
		scale = value;
	}

	public boolean getEmUnits()
	{
		return emUnits;
	}

	public void setEmUnits(boolean value)
	{
		emUnits = value;
	}

	public SizeF2 getStyle()
	{
		return style;
	}
	public void setStyle(SizeF2 value)
	{
		// Copies the value's data into the existing style object, so the caller's instance is not
		// kept; a null value throws when copyTo is called on it.
		value.copyTo(this.style);
	}
}

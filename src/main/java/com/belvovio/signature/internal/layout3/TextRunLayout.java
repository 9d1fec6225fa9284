/*
 * Lays out page-number text. initialize resolves the first font the resolver returns and builds
 * the character metrics that createLayout, measureText and newLineState read, so it must run
 * before them. createLayout fills a text builder with the current text, its summed width and the
 * font metrics. copyLayout clones the existing builder's geometry and attributes, then re-measures
 * the current text and resets the pending indent from the result.
 */
package com.belvovio.signature.internal.layout3;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.font.metrics.ElementName;
import com.belvovio.signature.internal.c.a.s.internal.fonts.FontContext;
import com.belvovio.signature.internal.font.metrics.FontMetrics2;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutState2;
import com.belvovio.signature.internal.c.a.s.internal.layout.PropertyWriter;
import com.belvovio.signature.internal.layout2.Element2;
import com.belvovio.signature.internal.layout2.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.styles.CssCallback;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

public class TextRunLayout extends ElementLayoutBase 
{

	public TextRunLayout(com.belvovio.signature.internal.c.a.s.internal.fo2.PageNumber pageNumber)
	{
		super(pageNumber);
		this.pageNumber = pageNumber;
	}
	private FontMetrics2 charWidths;

	@Override
	public void initialize()
	{
		FontContext fontContext = this.pageNumber.getDocument().getFontContext();
		ElementName[] names = this.pageNumber.getFontResolver().findFont(fontContext);
		// Only the first resolved font name is used, both for the metrics and for their size.
		this.charWidths = fontContext.createMetrics(names[0], this.pageNumber.getFontResolver().styles.getStyle(this), names[0].getSize());
		this.layoutBody(this.pageNumber.getCharacter());
	}

	@Override
	protected LineState newLineState(LayoutState2 state)
	{
		return new LineState(
				charWidths,
				this.pageNumber.getStyleRule().resolve(this).getValue().measure(this),
				this.pageNumber.getCounter(),
				this.pageNumber.getDepth(),
				this.pageNumber.getRef(),
				this.pageNumber.getOrdinal(),
				state.getOptions());
	}

	@Override
	public Element2 createLayout(LayoutState2 state)
	{
		TextBuilder2 builder = new TextBuilder2();

		// The text and its width are read from the current properties each time a layout is built.
		String v = this.getProperties().getText();
		int l = measureText(v);

		builder.addText(v, 0);
		builder.setLength(l);
		builder.setSpacing(this.charWidths.getAscent() - this.charWidths.getDescent());
		builder.setBaseline(this.charWidths.getAscent());
		PropertyWriter.writeProperties(builder, charWidths);
		builder.filledArray(7, this.pageNumber.getFontFamily().getAttributeValue());
		PropertyWriter.writeProperties(builder, this.pageNumber.getAttributes());
		PropertyWriter.writeProperties(builder, this.pageNumber.getProperties());

		return builder;
	}

	@Override
	protected Element2 copyLayout()
	{
		TextBuilder2 old = (TextBuilder2)this.content;
		TextBuilder2 result = new TextBuilder2();

		PropertyWriter.writeProperties(result, this.pageNumber.getContent());
		result.setLength(old.getLength());
		result.setSpacing(old.getSpacing());
		result.setOffset(old.getOffset());
		result.setBaseline(old.getBaseline());
		result.filledArray(7, this.pageNumber.getFontFamily().getAttributeValue());

		// Every attribute entry of the old builder is written into the copy's map after the
		// page-number content properties.
		Iterator iterator = old.getAttributeMap().iterator();

		try
		{
			while (iterator.hasNext())
			{
				KeyValuePair pair = (KeyValuePair) iterator.next();
				((Dictionary) result.getAttributeMap()).set_Item(pair.getKey(), pair.getValue());
			}
		}
		finally
		{
			if (TypeHelper.isInstance(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}

		this.applyMetrics(result);
		return result;
	}

	private void applyMetrics(TextBuilder2 builder)
	{
		builder.clear();
		builder.addText(this.getProperties().getText(), 0);
		// Width becomes the measured text minus the builder's length: with a length of 30 and text
		// measuring 40, the width is 10.
		builder.setWidth(this.measureText(builder.getText()) - builder.getLength());
		// The pending indent is reset from the builder's length after the text has been re-added.
		this.state.indent = CssCallback.fromValue(builder.getLength());
	}

	private int measureText(String v)
	{
		// Sums the per-character widths, so an empty string measures 0; if '1' is 6 wide and '2'
		// is 7 wide, "12" measures 13.
		int l = 0;
		for (int i = 0; i < v.length(); i++)
		{
			char c = v.charAt(i);
			int charL = this.charWidths.getCharWidth(c);
			l += charL;
		}

		return l;
	}
	private com.belvovio.signature.internal.c.a.s.internal.fo2.PageNumber pageNumber;
}

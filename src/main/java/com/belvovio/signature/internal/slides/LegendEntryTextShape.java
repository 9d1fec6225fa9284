package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.slides.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;

import java.util.Iterator;

/**
* <p>LegendEntryTextShape - Represents legend entry text.</p>
*/
class LegendEntryTextShape extends AbstractTextShape
{
	private final String sampleText;
	private TextFont font;
	private SizeF2 size;
	
	/**
	* <p>LegendEntryTextShape - constructor.</p>
	* 
	* @param sampleText Sample text for measuring height.
	*/
	public LegendEntryTextShape(String sampleText)
	{
		size = new SizeF2();
		this.sampleText = sampleText;
	}
	
	/**
	* Gets size of a sample with the same formatting as this text shape.
	*/
	public final SizeF2 getSampleSize()
	{
		// Measured once, with a "Sample" box in a 10000 x 10000 area, and reused afterwards. If
		// the measured size is empty, the measurement repeats on each call.
		if (size.isEmpty())
		{
			PointF4 offset = addTextBox("Sample", 10000.0F, 10000.0F).getPosition();
			size = new SizeF2(offset.coordX, offset.coordY);
		}
		
		return size;
	}
	
	/**
	* <p>getTextFont - returns text font for current paragraphs.</p>
	* 
	* @return Text font.
	*/
	public final TextFont getTextFont()
	{
		return markLayoutValid();
	}
	
	/**
	* <p>markLayoutValid - returns the text font of the legend entry, created on first use.</p>
	* 
	* @return Text font.
	*/
	@Override
	protected TextFont markLayoutValid()
	{
		if (font == null)
		{
			// The font is resolved on first use and cached. Later changes to the entry's text
			// format do not reach it.
			font = ((Chart) getEntryProperties().getChart()).getTextFont(getEntryProperties().getTextFormat());
		}
		
		return font;
	}
	
	@Override
	protected ColorValue getTextColor()
	{
		Chart chart = (Chart) getEntryProperties().getChart();
		// Styles are shifted by one before the test, so getStyle() 40 gives 41 and theme color 1,
		// while 39 gives 40 and theme color 0.
		int chartStyleIndex = chart.getStyle() + 1;
		byte styleIndex = ((chartStyleIndex > 40) ? (byte) 1 : (byte) 0);
		ColorValue tint = chart.getThemeColor(styleIndex).copy();
		return chart.getTextColorFor(getEntryProperties().getTextFormat(), tint.copy());
	}
	
	@Override
	protected float getRotation()
	{
		return 0.0F;
	}
	
	/**
	* <p>attachShape - applies default legend formatting and left-aligns the paragraphs.</p>
	*/
	@Override
	protected void attachShape(AutoShape shape)
	{
		applyTextFormat(((Chart) getEntryProperties().getChart()).getLegend().getTextFormat());
		// Runs after the legend format is applied, setting alignment 0 on every paragraph of the
		// shape.
		Iterator iterator = shape.getTextFrameImpl().getParagraphs().iterator();
		try
		{
			while (iterator.hasNext())
			{
				((IParagraph) iterator.next()).getParagraphFormat().setAlignment(0);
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
	
	/**
	* <p>onSizeUpdate - updates shape size.</p>
	*/
	@Override
	protected void onSizeUpdate(ValueRange bounds)
	{
		PointF4 offset = addTextBox(sampleText, bounds.getWidth(), bounds.getHeight(), true).getPosition();
		// When the sample text is taller than the bounds, the box is rebuilt from the measured
		// text at the same offset. The x offset is then clamped to be non-negative.
		if (offset.coordY > bounds.getHeight())
		{
			addTextBox(shape.getTextFrameImpl().formatter.measure(bounds.getWidth(), bounds.getHeight(), false), bounds.getWidth(), bounds.getHeight(), true).setPosition(offset);
			offset.coordX = MathUtil.max(0.0F, offset.coordX);
		}
		
		copyBoundsTo(offset.duplicate());
	}
	
	private LegendEntryProperties getEntryProperties()
	{
		return ((LegendEntryElement) getParent()).getProperties();
	}
}

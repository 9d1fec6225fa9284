/*
 * Supplies the text, size and formatting of a chart data label's text shape, reading everything
 * from the wrapped DataLabelView. The displayed text is resolved lazily and cached. onSizeUpdate
 * measures that text, and when the label has a size relative to the chart it trims the text at
 * separators until it fits, recording the trim. attachShape later checks that record and does not
 * copy the label's text frame onto the shape. attachShape then transfers margins, anchoring, fill,
 * line and effect formats, and gives an unformatted data callout a solid fill and a gray outline.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

import java.util.Iterator;

abstract class DataLabelTextBase extends AbstractTextShape
{
	private final DataLabelView dataLabel;
	private String text;
	/**
	 * Characters at which trimTextToFit prefers to cut: space, hyphen, carriage return and line
	 * feed.
	 */
	private char[] separatorChars;
	/**
	 * Set once trimTextToFit has shortened the text; attachShape then skips copying the label's
	 * text frame onto the shape.
	 */
	private boolean textTrimmed;

	/** Initializes a new instance of the {@link DataLabelTextBase} class.
	 *
	 * @param dataLabel The data label view.*/
	protected DataLabelTextBase(DataLabelView dataLabel)
	{
		this.separatorChars = new char[] { ' ', '-', '\r', '\n' };


		this.dataLabel = dataLabel;
	}

	/**
	 The actual text to display.
	 */ 
	public final String isEffectivelyVisible()
	{
		// Cached after the first call. The label's own frame text wins when it is non-empty,
		// otherwise the subclass default is used. Only setText replaces the cached value, and
		// setting null makes the next call resolve it again.
		if (this.text == null)
		{
			String dataLabelText = this.dataLabel.buildTextFrame().getText();

			if (!StringHelper.isNullOrEmpty(dataLabelText))
				this.text = dataLabelText;
			else
				this.text = this.getDefaultText();
		}

		return this.text;
	}

	protected abstract String getDefaultText();

	public final void setText(String value)
	{
		this.text = value;
	}

	/**
	 Indicates whether the text shape is visible.
	 */ 
	@Override
	public boolean isVisible6()
	{
		return this.dataLabel.hasVisibleText();
	}

	/**
	 Returns the top margin of the text block.
	 */ 
	public final float getEffectivePriority()
	{
		// Same value as the top entry of getSortedDescendants: the explicit top margin, or 1.5
		// when that is NaN.
		return getSortedDescendants().top;
	}

	protected final String getSeparatorOrDefault(String defaultSeparator)
	{
		DataLabel dataLabel = this.dataLabel.getDataLabel();

		// Falls back from the label's own format to the series' default label format, then to the
		// caller's value, treating null and empty alike at each step.
		String separator = dataLabel.getDataLabelFormat().getSeparator();

		if (StringHelper.isNullOrEmpty(separator))
			separator = dataLabel.getSeries().getLabels().getDefaultDataLabelFormat().getSeparator();

		if (StringHelper.isNullOrEmpty(separator))
			separator = defaultSeparator;

		return separator;
	}

	@Override
	protected ColorValue getTextColor()
	{
		return this.dataLabel.getColorCollector();
	}

	@Override
	protected TextFont markLayoutValid()
	{
		return this.dataLabel.getStyle();
	}

	final TextFont getResolvedFormat()
	{
            return markLayoutValid();
	}

	/**
	 Gets the text rotation angle.
	 */ 
	@Override
	protected float getRotation()
	{
		return this.dataLabel.getRotation();
	}

	@Override
	protected void attachShape(AutoShape autoShape)
	{
		applyTextFormat(this.dataLabel.getDataLabel().getTextFormat());
		// Only a label with its own non-empty frame text has that frame copied and its vertical
		// text type reset; labels relying on default text skip both steps.
		if (!StringHelper.isNullOrEmpty(this.dataLabel.buildTextFrame().getText()))
		{
			if (!textTrimmed)
			{
				autoShape.getTextFrame2().setTextFrame((ITextFrame)this.dataLabel.buildTextFrame());
			}


			autoShape.getTextFrame().getTextFrameFormat().setTextVerticalType(TextVerticalType.NotDefined);
		}
		FloatRect thisMargins = getSortedDescendants().copy();
		TextFrameFormat textFrameFormat = (TextFrameFormat)autoShape.getTextFrame2().getTextFrameFormat();
		RectangularInsets margins = textFrameFormat.getMarginsData().setRectangle(thisMargins.toRectF().toPointD()).copy();
		// When the label has an explicit width and height, the second and fourth margin entries
		// are zeroed, matching the fixed-size path of onSizeUpdate.
		if (!SingleUtils.isNaN(this.dataLabel.getDataLabel().getWidth()) && !SingleUtils.isNaN(this.dataLabel.getDataLabel().getHeight()))
		{
			((RectangularInsets)margins).second = 0.0;
			((RectangularInsets)margins).fourth = 0.0;
		}
		textFrameFormat.setMarginsData(margins.copy());
		textFrameFormat.setAnchoringType(TextAnchorType.Center);

		((FillFormat)autoShape.getFillFormat()).setFormat(this.dataLabel.getFillFormat2());
		((LineFormat)autoShape.getLineFormat()).setFormat(this.dataLabel.getLineFormat());
		((EffectFormat)autoShape.getEffectFormat()).setFormat(this.dataLabel.getEffectFormat());

		Iterator iterator0 = autoShape.getTextFrame().getParagraphs().iterator();
		try
		{
			while (iterator0.hasNext())
			{
				IParagraph paragraph = ( IParagraph)iterator0.next();
				Iterator iterator1 = paragraph.getPortions().iterator();
				try
				{
					while (iterator1.hasNext())
					{
						IPortion portion = ( IPortion)iterator1.next();
						// The label's portion effect is copied onto each portion only when it
						// holds some effect; otherwise portions keep their own effects.
						if (!this.dataLabel.getDataLabel().getTextFormat().getPortionFormat().getEffectFormat().isNoEffects())
						{
							((EffectFormat)portion.getPortionFormat().getEffectFormat()).setFormat(dataLabel.getDataLabel().getTextFormat().getPortionFormat().getEffectFormat());
						}
					}
				}
				finally
				{
					if (TypeHelper.isInstance(iterator1, IDisposable.class))
					{
						((IDisposable)iterator1).dispose();
					}
				}

			}
		}
		finally
		{
			if (TypeHelper.isInstance(iterator0, IDisposable.class))
			{
				((IDisposable)iterator0).dispose();
			}
		}

		// A data callout with neither fill nor outline set gets a solid default-color fill and an
		// opaque gray (191, 191, 191) outline; any explicit fill or line setting leaves both
		// untouched.
		if (this.dataLabel.getDataLabel().getDataLabelFormat().getShowLabelAsDataCallout() && autoShape.getFillFormat().getFillType() == FillType.NotDefined && autoShape.getLineFormat().getFillFormat().getFillType() == FillType.NotDefined)
		{
			autoShape.getFillFormat().setFillType(FillType.Solid);
			((ColorFormat)autoShape.getFillFormat().getSolidFillColor()).setColorValue(ColorValue.getDefaultColor().toColorValue());

			autoShape.getLineFormat().getFillFormat().setFillType(FillType.Solid);
			((ColorFormat)autoShape.getLineFormat().getFillFormat().getSolidFillColor()).setColorValue(ColorValue.fromArgb(255, 191, 191, 191).toColorValue());
		}
	}

	@Override
	protected void onSizeUpdate(SizeF2 parentSize)
	{
		// Three cases. Empty text collapses the shape to zero size. A label with explicit width
		// and height gets exactly that box. Any other label is sized to its text measured within
		// the parent size.
		if (StringHelper.isNullOrEmpty(this.isEffectivelyVisible()))
		{
			setWidth(0);
			setHeight(0);
		}
		else if (!SingleUtils.isNaN(this.dataLabel.getDataLabel().getWidth()) && !SingleUtils.isNaN(this.dataLabel.getDataLabel().getHeight()))
		{
			IChart chart = getChartContext().getChartData().getChart();
			// Label width and height are fractions of the chart size; for example, a 400-wide
			// chart with width 0.25 gives a 100-wide box.
			float width = chart.getWidth() * this.dataLabel.getDataLabel().getWidth();
			float height = chart.getHeight() * this.dataLabel.getDataLabel().getHeight();
			String effectiveText = this.isEffectivelyVisible();
			// Measured first with a height of 1000, so the text's full height is known before it
			// is compared with the box height.
			PointF4 textBoxSize = (StringHelper.isNullOrEmpty(effectiveText) ? PointF4.Empty : addTextBox(effectiveText, width, 1000, true)).duplicate();
			if (textBoxSize.coordY > height && effectiveText.length() > 1)
			{
				effectiveText = trimTextToFit(textBoxSize.duplicate(), height, effectiveText, width);
			}

			addTextBox(effectiveText, width, height, false);
			// Storing the possibly trimmed text makes later isEffectivelyVisible calls return it
			// instead of the original; the applied size is the fixed box, not the measured text.
			this.setText(effectiveText);

			PointF4 size = new PointF4(width, height);
			applySize(size);
		}
		else
		{
			String text = this.isEffectivelyVisible();
			PointF4 textBoxSize = (StringHelper.isNullOrEmpty(text)) ? PointF4.Empty : addTextBox(this.isEffectivelyVisible(), parentSize.getWidth(), parentSize.getHeight());
			applySize(textBoxSize.duplicate());
		}
	}

	private String trimTextToFit(PointF4 textBoxSize, float height, String effectiveText, float width)
	{
		// Each pass shortens the text and measures it again at height 1000, stopping when it fits
		// or one character remains. For example, "North East region" becomes "North East", then
		// "North", then loses one character per pass.
		while (textBoxSize.coordY > height && effectiveText.length() > 1)
		{
			// Cut at the last separator if there is one, otherwise drop the last character.
			if (StringHelper.split(effectiveText, ((char[])(separatorChars))).length > 1)
			{
				int i;
				// Scans back to the last separator, and the cut excludes it. If no separator sits
				// past index 0, i ends at 0 and only the last character is dropped.
				for (i = effectiveText.length() - 1; i > 0 && SystemArray.indexOfValue(SystemArray.wrap(separatorChars), effectiveText.charAt(i)) < 0; i--)
				{}
				effectiveText = StringHelper.substring(effectiveText, 0, i > 0 ? i : effectiveText.length() - 1);
			}
			else
			{
				effectiveText = StringHelper.substring(effectiveText, 0, effectiveText.length() - 1);
			}

			textTrimmed = true;
			addTextBox(effectiveText, width, 1000).copyTo(textBoxSize);
		}

		return effectiveText;
	}

	private FloatRect getSortedDescendants()
	{
		IChartTextBlockFormat chartTextBlockFormat = this.dataLabel.getDataLabel().getTextFormat().getTextBlockFormat();

		// Missing (NaN) margins default to 3 on the left and right and half that, 1.5, on the top
		// and bottom; the rectangle takes left, top, right, bottom.
		float defaultMargin = 3f;
		float left = DoubleUtils.isNaN(chartTextBlockFormat.getMarginLeft()) ? defaultMargin : (float)chartTextBlockFormat.getMarginLeft();
		float right = DoubleUtils.isNaN(chartTextBlockFormat.getMarginRight()) ? defaultMargin : (float)chartTextBlockFormat.getMarginRight();
		float top = DoubleUtils.isNaN(chartTextBlockFormat.getMarginTop()) ? defaultMargin / 2f : (float)chartTextBlockFormat.getMarginTop();
		float bottom = DoubleUtils.isNaN(chartTextBlockFormat.getMarginBottom()) ? defaultMargin / 2f : (float)chartTextBlockFormat.getMarginBottom();

		return new FloatRect(left, top, right, bottom);
	}
}

/*
 * Lays out and styles one chart text item: a lazily built font, an automatic or fixed color, fill
 * and line formats, and a pixel rectangle. ensureLayout rebuilds rect from defaultStyle, adding
 * pixel offsets according to mode. mode is the typecode given to the constructor. It picks the
 * default font, the positioning branch, and whether dimensions scale against the chart's clip
 * bounds at a unit scale of 4000. getScaledBounds runs ensureLayout and converts rect into those
 * units. positionLabel moves rect around an anchor point. dispose and the finalizer share release,
 * which acts at most once.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.engines.office.cells.runtime.system.GcUtil;
import com.belvovio.signature.internal.drawing.model.Font2;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.engines.office.cells.runtime.system.drawing.Rectangle2;
import com.belvovio.signature.internal.drawing.model.SizeF2;

class TextShapeStyle extends ShapeLayout4
{
	private ChartModel owner3;
	private ShapeFill layout;
	private LineFormat3 padding;
	private boolean autoColor;
	/**
	 * Base rectangle that ensureLayout copies into rect before adding offsets;
	 * getSourceScaledBounds scales it directly.
	 */
	Rectangle2 defaultStyle = Rectangle2.empty();

	ChartModel getOwner3()
	{
		return owner3;
	}

	@Override
	public ChartHost getChartHost()
	{
		return owner3;
	}

	private Object source = null;

	Object getSource()
	{
		return source;
	}

	ShapeFill getLayout()
	{
		return layout;
	}

	@Override
	public FillFormatBase getLineFormat() {
		return layout;
	}

	LineFormat3 getPadding()
	{
		return padding;
	}

	@Override
	public FillSettings getTextFormat() {
		return padding;
	}

	/**
	 * Only affects mode 12 with chart type 6, where false makes ensureLayout subtract the x offset
	 * instead of adding it.
	 */
	private boolean autoSize = true;

	/**
	 * source also goes to the ShapeFill. color starts as the scheme's dk1, but getColor ignores it
	 * until setColor turns autoColor off.
	 */
	TextShapeStyle(ChartModel owner3, Object source, int typecode, int sourceIndex)
	{
		this.owner3 = owner3;
		layout = new ShapeFill(owner3, source, typecode);
		padding = new LineFormat3(owner3, sourceIndex);
		autoColor = true;
		color = owner3.getDataSource().getColorScheme().getColor("dk1");
		rect = Rectangle2.empty();
		defaultStyle = Rectangle2.empty();
		this.source = source;
		mode = typecode;
		owner = new StyleFlags();
	}

	/**
	 * Returns the font, creating it on first use; superscript and subscript
	 * text gets a reduced copy.
	 */
	@Override
	public Font2 getPosition()
	{
		// Mode 0 gets a fixed Calibri 10. Other modes copy owner3's drawing font; mode 8 ORs 1
		// into the style and scales the size by 1.2 (10 becomes 12), and mode 9 only ORs the
		// style. On charts that are not XY, the chart text style's font then replaces the derived
		// one.
		if (position == null)
		{
			if (mode == 0)
			{
				position = LabelBuilder.createFont("Calibri", 10.0f, 0);
			}
			else
			{
				Font2 font = getOwner3().getDrawingBounds();
				switch (mode)
				{
					case 8:
					{
						int style = font.getStyle() | 1;
						position = LabelBuilder.createFont(font.getName(), font.getSize() * 1.2f, style);
						break;
					}
					case 9:
					{
						int style = font.getStyle() | 1;
						position = LabelBuilder.createFont(font.getName(), font.getSize(), style);
						break;
					}
					default:
						position = LabelBuilder.createFont(font.getName(), font.getSize(), font.getStyle());
						break;
				}

				if (!owner3.isXyChart())
				{
					setPosition(getOwner3().getTextStyle().getFont());
				}
			}
		}

		// Each call builds a new font at 70% of the cached size, so 10 becomes 7. The cached font
		// keeps its full size.
		if (getOwner().isSuperscript() || getOwner().isSubscript())
			return new Font2(position.getFontFamily(), 0.7f * position.getSize(), position.getStyle());
		return position;
	}

	@Override
	public void setPosition(Font2 value)
	{
		position = value;
	}

	/**
	 * Builds the font the same lazy way as getPosition, but never applies the superscript or
	 * subscript reduction.
	 */
	@Override
	Font2 getCurrentPosition() {
		if (position == null)
		{
			if (mode == 0)
			{
				position = LabelBuilder.createFont("Calibri", 10.0f, 0);
			}
			else
			{
				Font2 font = getOwner3().getDrawingBounds();
				switch (mode)
				{
					case 8:
					{
						int style = font.getStyle() | 1;
						position = LabelBuilder.createFont(font.getName(), font.getSize() * 1.2f, style);
						break;
					}
					case 9:
					{
						int style = font.getStyle() | 1;
						position = LabelBuilder.createFont(font.getName(), font.getSize(), style);
						break;
					}
					default:
						position = LabelBuilder.createFont(font.getName(), font.getSize(), font.getStyle());
						break;
				}

				if (!owner3.isXyChart())
				{
					setPosition(getOwner3().getTextStyle().getFont());
				}
			}
		}
		return position;
	}

	void setFontInternal(Font2 value)
	{
		position = value;
	}

	@Override
	public Color getColor()
	{
		// With automatic color, an XY chart first tries CornerCalculator's color and uses it if it
		// is not empty. Otherwise a chart style above 40 uses lt1 and every other style uses dk1.
		if (autoColor)
		{
			if (owner3.isXyChart())
			{
				Color markerColor = CornerCalculator.getAutoColor(owner3, this);
				if (!markerColor.isEmpty())
					return markerColor;
			}
			if (this.getOwner3().getChartStyle() > 40)
			{
				return getOwner3().getDataSource().getColorScheme().getColor("lt1");
			}
			return getOwner3().getDataSource().getColorScheme().getColor("dk1");
		}
		return color;
	}

	@Override
	public void setColor(Color value)
	{
		autoColor = false;
		color = value;
	}

	/**
	 * In mode 12 this returns the chart type of the source's chart options; the source is taken as
	 * ChartOptions or else cast to DataPoint. Every other mode returns 0xe.
	 */
	int getFontIndex()
	{
		int f = 0xe;
		if (mode == 12)
		{
			if (source instanceof ChartOptions)
			{
				f = ((ChartOptions)source).getChartType();
			}
			else
			{
				f = ((DataPoint)source).getSeries().getChartOptions().getChartType();
			}
		}

		return f;
	}

	@Override
	void ensureLayout() throws Exception
	{
		// Starting again from defaultStyle means repeated calls do not add the offsets twice.
		rect.setX(defaultStyle.getX());
		rect.setY(defaultStyle.getY());
		rect.setWidth(defaultStyle.getWidth());
		rect.setHeight(defaultStyle.getHeight());
		int fontIndex = getFontIndex();

		// Without a set position, modes 10 and 12 take their size from getPixelLocation. A mode 12
		// label of type 2 shrinks to 72%, so 100×50 becomes 72×36. That size is written back to
		// the data label text.
		if (!positionSet)
		{
			if (mode == 10)
			{
				SizeF2 sizeF = getPixelLocation();
				rect.setWidth(sizeF.getWidth());
				rect.setHeight(sizeF.getHeight());
			}
			else if (mode == 12)
			{
				SizeF2 sizeF = getPixelLocation();
				rect.setWidth(sizeF.getWidth());
				rect.setHeight(sizeF.getHeight());

				ChartDataLabelText dataLabelText = ((DataPoint)getSource()).getDataLabelText();
				if (dataLabelText.getLabelType() == 2)
				{
					rect.setWidth((int)(rect.getWidth() * 0.72));
					rect.setHeight((int)(rect.getHeight() * 0.72));
				}

				dataLabelText.size.setWidth(rect.getWidth());
				dataLabelText.size.setHeight(rect.getHeight());
			}
		}

		if (!widthSet)
		{
			// && binds tighter than ||, so each pair reads as that mode and not visible; only
			// these hidden items get x relative to defaultStyle.
			if (mode == 12 && !isVisible() || mode == 16 && !isVisible()
				|| mode == 8 && !isVisible() || mode == 9 && !isVisible())
			{
				boolean standardWidth = true;
				DataLabels dataLabels = null;
				if (mode == 12)
				{
					dataLabels = ((DataPoint)getSource()).getDataLabelText().getDataLabels();
					if (fontIndex == 6 || fontIndex == 7 || fontIndex == 9)
					{
						// For chart types 6, 7 and 9, x is moved only when data labels exist and
						// their format version is not 2007; otherwise x stays at defaultStyle's
						// value.
						standardWidth = dataLabels != null && dataLabels.getFormatVersion() != 2007;
					}
				}

				if (standardWidth)
				{
					int position = rect.getX();
					int newPosition = 0;
					// A manual X uses the pixel width as an absolute x; otherwise the pixel width
					// is an offset from defaultStyle's x.
					if (dataLabels != null && dataLabels.isManualX())
					{
						newPosition = getPixelWidth();
					}
					else
					{
						if (fontIndex == 6 && mode == 12)
						{
							if (isAutoSize())
							{
								newPosition = position + getPixelWidth();
							}
							else
							{
								newPosition = position - getPixelWidth();
							}
						}
						else
						{
							newPosition = position + getPixelWidth();
						}

						if (dataLabels != null && !dataLabels.isResizeShapeToFitText()
							&& dataLabels.getShapeType() == 2)
						{
							// A shape of type 2 that is not resized to fit its text moves right by
							// 16% of its width, so a width of 100 adds 16.
							newPosition += (int)(rect.getWidth() * 0.16);
						}
					}
					// A negative x is clamped to 0, and the box is then pulled left so its right
					// edge fits the chart. With a chart width of 400, a box 100 wide at x 350
					// moves to 300.
					rect.setX(newPosition >= 0 ? newPosition : 0);
					if (rect.getRight() > owner3.getChartWidth())
					{
						rect.setX(owner3.getChartWidth() - rect.getWidth());
					}
				}
			}
			else if (mode != 1)
			{
				int newSize = getPixelWidth();
				rect.setX(newSize >= 0 ? newSize : 0);
				if (rect.getRight() > owner3.getChartWidth())
				{
					rect.setX(owner3.getChartWidth() - rect.getWidth());
				}
			}
		}
		// Mirrors the x logic for y, but has no chart-type-6 subtraction, and a type 2 shape moves
		// up by 38% of its height.
		if (!heightSet)
		{
			if (mode == 12 && !isVisible() || mode == 16 && !isVisible()
				|| mode == 8 && !isVisible() || mode == 9 && !isVisible())
			{
				boolean standardWidth = true;
				DataLabels dataLabels = null;
				if (mode == 12)
				{
					dataLabels = ((DataPoint)getSource()).getDataLabelText().getDataLabels();
					if (fontIndex == 6 || fontIndex == 7 || fontIndex == 9)
					{
						standardWidth = dataLabels != null && dataLabels.getFormatVersion() != 2007;
					}
				}

				if (standardWidth)
				{
					int position = rect.getY();
					int newPosition = 0;
					if (dataLabels != null && dataLabels.isManualY())
					{
						newPosition = getPixelHeight();
					}
					else
					{
						newPosition = position + getPixelHeight();

						if (dataLabels != null && !dataLabels.isResizeShapeToFitText()
							&& dataLabels.getShapeType() == 2)
						{
							newPosition -= (int)(rect.getHeight() * 0.38);
						}
					}
					rect.setY(newPosition >= 0 ? newPosition : 0);

					// Chart type code 40 with a box wider than 300 drops y by the plot area's
					// height plus 4, before the bottom clamp.
					if (owner3.getChartTypeCode() == 40 && rect.getWidth() > 300)
						rect.setY(
							rect.getY() + ((PlotArea)owner3.getPlotArea()).area.getHeight() + 4);

					if (rect.getBottom() > owner3.getChartHeight())
					{
						rect.setY(owner3.getChartHeight() - rect.getHeight());
					}
				}
			}
			else if (mode != 1)
			{
				int newSize = getPixelHeight();
				rect.setY(newSize >= 0 ? newSize : 0);
				if (rect.getBottom() > owner3.getChartHeight())
				{
					rect.setY(owner3.getChartHeight() - rect.getHeight());
				}
			}
		}
	}

	/**
	 * pos 1 centres rect on pt, 5 places it above, 6 below, 7 to the left, and any other value to
	 * the right. sign adds LabelFormatter.offset only on the left and right. Each coordinate is
	 * applied only if its widthSet or heightSet flag is true. For example, pt (100,50) with a
	 * 40×20 box and pos 1 gives (80,40).
	 */
	void positionLabel(PointF2 pt, int pos, float gap, boolean sign)
	{
		float x = 0;
		float y = 0;
		float w = rect.getWidth();
		float h = rect.getHeight();
		switch (pos)
		{
			case 1:
				x = pt.getX() - w / 2.0f;
				y = pt.getY() - h / 2.0f;
				break;
			case 5:
				x = pt.getX() - w / 2.0f;
				y = pt.getY() - h - gap - LabelFormatter.offset;
				break;
			case 6:
				x = pt.getX() - w / 2.0f;
				y = pt.getY() + gap + LabelFormatter.offset;
				break;
			case 7:
				x = pt.getX() - w - gap;
				y = pt.getY() - h / 2.0f;
				if (sign)
				{
					x -= LabelFormatter.offset;
				}
				break;
			default:
				x = pt.getX() + gap;
				y = pt.getY() - h / 2.0f;
				if (sign)
				{
					x += LabelFormatter.offset;
				}
				break;
		}

		if (widthSet)
		{
			rect.setX(LabelBuilder.round((double)x));
		}
		if (heightSet)
		{
			rect.setY(LabelBuilder.round((double)y));
		}
	}

	/**
	 * Chart text items use the width of the chart's clip bounds.
	 */
	@Override
	protected int getSourceWidth() throws Exception
	{
		switch (mode)
		{
			case 1:
			case 8:
			case 9:
			case 10:
			case 12:
			case 13:
			case 16:
				return owner3.getClipBounds().getWidth();
		}
		// sourceWidth, spare and sourceHeight come from the base class for modes not listed here.
		return sourceWidth;
	}

	/**
	 * Chart text items use the height of the chart's clip bounds.
	 */
	@Override
	protected int getSourceHeight() throws Exception
	{
		switch (mode)
		{
			case 1:
			case 8:
			case 9:
			case 10:
			case 12:
			case 13:
			case 16:
				return owner3.getClipBounds().getHeight();
		}
		return sourceHeight;
	}

	/**
	 * Chart text items use a fixed unit scale of 4000.
	 */
	@Override
	protected int getUnitScale()
	{
		switch (mode)
		{
			case 1:
			case 8:
			case 9:
			case 10:
			case 12:
			case 13:
			case 16:
				return 4000;
		}
		return spare;
	}

	/**
	 * If the item is not auto-fit and mode is not 1, getBounds is returned unchanged. Otherwise
	 * each value becomes value × unitScale / source size, so x 200 on a clip width of 800 gives
	 * 1000.
	 */
	Rectangle2 getScaledBounds() throws Exception
	{
		if (!isAutoFit() && mode != 1)
		{
			return getBounds();
		}

		ensureLayout();
		Rectangle2 bounds =
			new Rectangle2(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
		int typeface = 0xe;

		if (mode == 12)
		{
			if (source instanceof ChartOptions)
			{
				ChartOptions data = (ChartOptions)source;
				typeface = data.getChartType();
			}
			else
			{
				DataPoint point = (DataPoint)source;
				typeface = point.getSeries().getChartOptions().getChartType();
			}
		}


		// For chart type 6, x and y swap axes. y is scaled from rect.getX() because bounds' x has
		// already been overwritten at this point.
		if (mode == 12)
		{
			if (typeface == 6)
			{
				bounds.setX(
					LabelBuilder.round((double)getUnitScale() * bounds.getY() / getSourceHeight()));
			}
			else
			{
				bounds.setX(
					LabelBuilder.round((double)getUnitScale() * bounds.getX() / getSourceWidth()));
			}
		}
		else
		{
			bounds.setX(LabelBuilder.round((double)getUnitScale() * bounds.getX() / getSourceWidth()));
		}

		if (mode == 12)
		{
			if (typeface == 6)
			{
				bounds.setY(LabelBuilder.round((double)getUnitScale() * rect.getX() / getSourceWidth()));
			}
			else
			{
				bounds.setY(LabelBuilder.round((double)getUnitScale() * bounds.getY() / getSourceHeight()));
			}
		}
		else
		{
			bounds.setY(LabelBuilder.round((double)getUnitScale() * bounds.getY() / getSourceHeight()));
		}

		bounds.setWidth(LabelBuilder.round((double)getUnitScale() * bounds.getWidth() / getSourceWidth()));
		bounds.setHeight(LabelBuilder.round((double)getUnitScale() * bounds.getHeight() / getSourceHeight()));
		return bounds;
	}

	/**
	 * Scales defaultStyle without running ensureLayout, so no offsets are included.
	 */
	Rectangle2 getSourceScaledBounds() throws Exception {
		Rectangle2 bounds =
				new Rectangle2(defaultStyle.getX(), defaultStyle.getY(), defaultStyle.getWidth(), defaultStyle.getHeight());
		bounds.setX(LabelBuilder.round((double)getUnitScale() * bounds.getX() / getSourceWidth()));
		bounds.setY(LabelBuilder.round((double)getUnitScale() * bounds.getY() / getSourceHeight()));
		bounds.setWidth(LabelBuilder.round((double)getUnitScale() * bounds.getWidth() / getSourceWidth()));
		bounds.setHeight(LabelBuilder.round((double)getUnitScale() * bounds.getHeight() / getSourceHeight()));
		return bounds;
	}

	int getTypeCode()
	{
		return mode;
	}

	boolean isAutoSize()
	{
		return autoSize;
	}

	void setAutoSize(boolean value)
	{
		autoSize = value;
	}

	/**
	 * Passes the current rect to both the fill and the line format, unless the item is empty.
	 */
	void refresh() throws Exception
	{
		if (this.isEmpty())
			return;
		getLayout().setBounds(rect);
		getPadding().setBounds(rect);
	}

	@Override
	protected void finalize() throws Exception {
		release(false);
	}

	private boolean disposed = false;

	@Override
	public void dispose()
	{
		release(true);
		GcUtil.suppressFinalize(this);
	}

	/**
	 * disposed makes this run once. Only a true disposing flag, as from dispose, releases the font
	 * and fill; the finalizer only marks the item disposed.
	 */
	protected void release(boolean disposing)
	{
		if (!disposed)
		{
			if (disposing)
			{
				if (position != null) position.dispose();
				if (layout != null) layout.dispose();
			}
			disposed = true;
		}
	}
}

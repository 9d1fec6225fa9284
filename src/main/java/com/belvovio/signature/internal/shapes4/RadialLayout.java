/*
 * Builds and draws a pie-style chart from an array of values. Each value becomes a SectorShape
 * slice inside the rectangle left/top/width/height, with a sweep equal to its share of the total
 * times 360 degrees. Callers construct the layout, then loadFromChart reads the start angle,
 * explosion fractions and label styling from ChartOptions and calls layout, followed by fit when
 * autoRotate is set. render and drawLabels both read the sectors array that layout fills, so
 * layout must run before either, and drawLabels also needs the series field. dispose releases the
 * sectors once, guarded by a flag that finalize shares.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;

import com.belvovio.signature.internal.shapes4.rendering.layers.ShapeLayer;
import com.belvovio.signature.internal.shapes4.rendering.utils.PathUtils;
import com.belvovio.signature.internal.shapes4.system.core.ArrayCopy;
import com.belvovio.signature.internal.shapes4.system.core.DisposableState;
import com.belvovio.signature.internal.shapes4.system.core.GcUtils;
import com.belvovio.signature.internal.shapes4.system.core.collections.ListUtil;
import com.belvovio.signature.internal.drawing.model.ClipRegion;
import com.belvovio.signature.internal.drawing.model.Font2;
import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.shapes4.system.core.drawing.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.drawing.model.StringFormat2;
import com.belvovio.signature.internal.shapes4.system.core.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.shapes4.system.core.drawing.drawing2d.GraphicsState;

/**
 * Holds slice geometry and styling state; subclasses can override the protected layout, sizing and
 * drawing steps, which all read the same fields.
 */
class RadialLayout implements DisposableState
{
	
	/**
	 * Outer rectangle of the layout: layout positions slice centers from left/top, fit maps the
	 * union of slice bounds back onto it, and collides uses it as the outer region.
	 */
	protected float left;
	protected float top;
	protected float width;
	protected float height;
	/**
	 * Fraction used by getRadius for the value passed to each sector and by getChartSize, which
	 * shrinks slice height by (1 - ringThickness); render draws segments only when it is above
	 * zero.
	 */
	protected float ringThickness = 0f;
	/**
	 * Degrees at which the first slice starts; setStartAngle keeps it in [0, 360), while the
	 * constructors leave it at 0.
	 */
	protected float startAngle = 0f;
	
	// Sectors and appropiate values should be sorted
	// in front->back
	protected SectorShape[] sectors;
	/**
	 * Filled by layout in step with sectors: entry k holds the index into values of the slice
	 * stored at sectors[k].
	 */
	protected ArrayList sectorIndices = new ArrayList<Integer>();

	protected double[] values = new double[0];
	/**
	 * Supplies data points to slices in layout when present, and the chart model in drawLabels,
	 * which requires it to be non-null.
	 */
	protected SeriesCollection2 series = null;
	/**
	 * Slice fill colors, taken in order and restarted from the first entry once every color has
	 * been used.
	 */
	protected Color[] colors = new Color[] { Color.getRed(), Color.getGreen(), Color.getBlue(), Color.getYellow(), Color.getPurple(), Color.getOlive(), Color.getNavy(), Color.getAqua(), Color.getLime(), Color.getMaroon(), Color.getTeal(), Color.getFuchsia() };;
	/**
	 * Must hold an entry for each value, since layout assigns labels[i] to every slice.
	 */
	protected String[] labels;
	protected Font2 lineStyle;

	protected Color fillColor = SystemColors2.defaultColor;
	/**
	 * Per-slice explosion fractions; layout takes entry i for slice i and repeats the last entry
	 * for slices past the array's end, so the array needs at least one element.
	 */
	protected float[] explosions = new float[] { 0 };
	/**
	 * Passed through as the covering argument of every new sector.
	 */
	protected int segmentStyle = 1;
	/**
	 * Passed through as the padding argument of every new sector.
	 */
	protected float scale = 1f;
	/**
	 * Passed through as the index argument of every new sector.
	 */
	protected int depth = 0;

	/**
	 * When true, loadFromChart calls fit with the union of slice bounds after layout.
	 */
	protected boolean autoRotate = true;

	/**
	 * Index into values of the slice built by createSectorDefault, with a brighter color and no
	 * data point; -1 matches no slice.
	 */
	protected int highlightIndex = -1;

	protected RadialLayout()
	{
	}

	/**
	 * Stores the rectangle and values only; slices exist only after layout runs, for example
	 * through loadFromChart.
	 */
	public RadialLayout(float left, float top, float width, float height, double[] values)
	{
		this();
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
		setValues(values);
	}

	/**
	 * Each longer overload delegates to the previous one and then sets one more field, so colors,
	 * labels and series keep their defaults until supplied.
	 */
	public RadialLayout(float left, float top, float width, float height, double[] values, float ringThickness)
    {
		this(left, top, width, height, values);
		this.ringThickness = ringThickness;
    }

	public RadialLayout(float left, float top, float width, float height, double[] values, Color[] colors, float ringThickness)
    {
		this(left, top, width, height, values, ringThickness);
		this.colors = colors;
    }

	public RadialLayout(float left, float top, float width, float height, double[] values, Color[] colors, float ringThickness, String[] labels)
	{
		this(left, top, width, height, values, colors, ringThickness);
		this.labels = labels;
	}

	public RadialLayout(float left, float top, float width, float height, double[] values, Color[] colors, float ringThickness, String[] labels, SeriesCollection2 series)
	{
		this(left, top, width, height, values, colors, ringThickness, labels);
		this.series = series;
	}

	/**
	 * Set by the first disposeInternal call so that later calls from dispose or finalize do
	 * nothing.
	 */
	private boolean disposed = false;
	
	/**
	 * Passes false so finalization skips the sectors and only marks the object disposed.
	 */
	@Override
	protected void finalize() throws Exception
	{
		disposeInternal(false);
	}

	/**
	 * Runs the disposing path, which releases every sector, before GcUtils.suppressFinalize; a
	 * second call finds disposed already set and does nothing.
	 */
	@Override
	public void dispose()
	{
		disposeInternal(true);
		GcUtils.suppressFinalize(this);
	}

	public void release()
	{
		dispose();
	}
	
	/**
	 * Sector disposal happens only when disposing is true and only on the first call; the loop
	 * reads the sectors array that layout fills.
	 */
	protected void disposeInternal(boolean disposing)
	{
		if (!disposed)
		{
			if (disposing)
			{
				for (SectorShape shape : sectors)
				{
					shape.dispose();
				}
			}
			
			disposed = true;
		}
	}

	public void setValues (double[] values)
	{
		this.values = values;
	}

	public void setFillColor (Color color)
	{
		this.fillColor = color;
	}

	public void setExplosions (float[] explosions)
	{
		this.explosions = explosions;
	}

	/**
	 * Java's % keeps the sign of the dividend, so a negative remainder gets 360 added: -90 % 360
	 * is -90 and is stored as 270, while 450 becomes 90.
	 */
	public void setStartAngle (float startAngle)
	{
		this.startAngle = startAngle % 360;
		if (this.startAngle < 0) {
			this.startAngle = this.startAngle + 360;
		}
	}

	/**
	 * Order matters: start angle and explosions are set before layout reads them, and fit runs
	 * only after layout has built the sectors whose bounds it measures.
	 */
	void loadFromChart(ChartOptions options)
	{
		SeriesCollection2 scl = options.getSeries();
		// Shifts the configured first-slice angle back by 90 degrees before normalizing; a
		// first-slice angle of 0 becomes 270.
		setStartAngle(options.getPieSettings().getFirstSliceAngle() - 90);

		// One explosion per series entry, converted from a percentage to a fraction: an explosion
		// of 25 becomes 0.25.
		float[] explodes = new float[scl.getCount()];
		for (int i = 0; i < scl.getCount(); i++)
		{
			explodes[i] = scl.getItemAt(i).getExplosion() / 100f;
		}
		setExplosions(explodes);

		ChartDataLabelText text = options.getDataLabels();

		this.lineStyle = text.getLabelFormat().getFont();
		this.setFillColor(text.getLabelFormat().getColor());

		layout();

		if (autoRotate)
		{
			fit(getBounds());
		}
	}


	/**
	 * Draws in three passes, each bracketed by saving the context entry and restoring it with
	 * addEntry: effects of every slice with visibility code 4, then segments with code 0, then
	 * segments again plus fill effects with code 4. Segments are drawn through arrangeSectors only
	 * for a positive ringThickness.
	 */
	public void render(RenderingContext context) throws Exception
	{
		GraphicsState prevState = context.getEntry();
		context.setVisible(4, true);
		drawSectorsBack(context);
		context.addEntry(prevState);
		
		prevState = context.getEntry();
		context.setVisible(0, true);
		if (ringThickness > 0)
		{
			arrangeSectors(context);
		}
		context.addEntry(prevState);
		
		prevState = context.getEntry();
		context.setVisible(4, true);
		if (ringThickness > 0)
		{
			arrangeSectors(context);
		}
		drawSectorsFront(context);
		context.addEntry(prevState);
	}

	/**
	 * Places and draws one label per slice. The label's value is the absolute data point value
	 * over the sum of values, its size comes from PieChartLayout.measureLabel, and its position
	 * follows the data label's position code. The result is clamped to the chart before drawing,
	 * followed by an optional leader line.
	 */
	public void drawLabels(RenderingContext context, ChartOptions options) throws Exception
	{
		PieChartLayout.adjustPieLabelPercentages(options.getSeries());

		StringFormat2 format = new StringFormat2();
		format.setAlignment(1);
		format.setLineAlignment(1);
		
		// temporary values
		float tempRadius;

		// The chart model supplies the sizes used for measuring and the rectangle used for
		// clamping.
		ChartModel chartModel = series.getChart();

		double sumValues = 0;
		for (double v : values)
		{
			sumValues += v;
		}

		// Bounding box of all slice faces; its center is the reference point drawLeaderLine uses
		// to push line ends outward.
		RectangleF2 clipRegion = PathUtils.getBounds(buildBounds());

		// Rectangles and anchor points of labels already placed with position code 4; adjustLabel
		// pairs them by index to move later labels away from earlier ones.
		ArrayList overlays = new ArrayList();
		ArrayList headlines = new ArrayList();

		int i = 0;
		for (SectorShape sector : this.sectors)
		{
			i++;

			// Skips null slots and slices whose label string is empty; hidden data labels are
			// skipped just below.
			if (sector == null || sector.getLabel().length() < 1)
			{
				continue;
			}

			DataPoint point = sector.getContext();
			ChartOptions pointOptions = point.getOwner().getOptions();
			ChartDataLabelText text = point.getDataLabel();

			if (!text.isVisible() || PieChartLayout.isHiddenLabel(point))
			{
				continue;
			}

			float centerFraction;

			double value = 0d;
			// With a zero total every share is set to 0 instead of dividing by it.
			if (sumValues == 0)
			{
				value = 0;
			}
			else
			{
				value = Math.abs(point.getValue()) / sumValues;
			}

			// The measuring radius is 17.5% of chart width for vertical text frames and 20%
			// otherwise; a chart width of 400 gives 70 or 80.
			if (text.getLabelFormat().getTextFrame().isVertical())
			{
				tempRadius = chartModel.getWidth() * 0.175f;
			}
			else
			{
				tempRadius = chartModel.getWidth() * 0.20f;
			}

			float chartRadius = chartModel.getHeight();
			SizeF3 labelSize = PieChartLayout.measureLabel(context,
					chartModel.getTextSettings(), pointOptions.getFormatSettings(), point.getCategory(), value, tempRadius, chartRadius, 0d);
			RectangleF2 bounds = RectangleF2.empty();

			float tempAngle = 0f;

			PointF2 labelPointF2 = PointF2.empty();
			boolean dirty = false;
			int position = text.getPosition();

			// Loops until a case sets dirty; only position 0 can go round again, after switching
			// the code to 4 when no free position is found.
			while (!dirty)
			{
				switch(position)
				{
				// Position 0 and any unknown code: the anchor at 0.47 of the slice is offset by
				// placeLabel, and the spot is kept if collides reports the rectangle; otherwise
				// findFreePosition searches along the arc.
				default:
				case 0:
					centerFraction = 0.47f;

					{
						float[] temp = new float[] { tempAngle };
						// computeAnchor returns a point at the given fraction and writes an angle
						// back through the one-element array, which the placement helpers then
						// use.
						labelPointF2 = sector.computeAnchor(centerFraction, temp);
						tempAngle = temp[0];
					}

					PointF2[] tempPF = new PointF2[] { labelPointF2 };
					placeLabel(sector, tempPF, tempAngle, labelSize);
					labelPointF2 = tempPF[0];


					if (this.collides(context, sector,
							new RectangleF2(labelPointF2, labelSize)))
					{
						dirty = true;
						continue;
					}

					PointF2 correctedPositionF2 = this.findFreePosition(context, sector, labelSize, tempAngle);
					// An empty result means the arc search found nothing, so the loop retries this
					// label with position 4.
					if (correctedPositionF2.isEmpty())
					{
						position = 4;
						continue;
					}

					labelPointF2 = correctedPositionF2;
					dirty = true;
					break;

				// Position 1: anchor at 0.25 of the slice with the label centered on it; a 40 by
				// 10 label at anchor (100, 50) gets its corner at (80, 45).
				case 1:
					float[] hub = new float[] { tempAngle };
					centerFraction = 0.25f;
					labelPointF2 = sector.computeAnchor(centerFraction, hub);
					tempAngle = hub[0];
					labelPointF2.setX(labelPointF2.getX() - labelSize.getWidth() / 2.0f);
					labelPointF2.setY(labelPointF2.getY() - labelSize.getHeight() / 2.0f);

					dirty = true;
					break;

				// Position 3: anchor at 0.485, shifted by placeLabel without any collision check.
				case 3:

					centerFraction = 0.485F;

					{
						float[] temp = new float[] { tempAngle };
						labelPointF2 = sector.computeAnchor(centerFraction, temp);
						tempAngle = temp[0];
					}

					tempPF = new PointF2[] { labelPointF2 };
					placeLabel(sector, tempPF, tempAngle, labelSize);
					labelPointF2 = tempPF[0];

					dirty = true;
					break;

				// Position 4: the anchor at 0.5 is recorded as a headline before adjustLabel
				// shifts the label against earlier labels, and the final rectangle is recorded
				// after, so both lists grow by one per label.
				case 4:
					centerFraction = 0.50F;

					{
						float[] temp = new float[] { tempAngle };
						labelPointF2 = sector.computeAnchor(centerFraction, temp);
						tempAngle = temp[0];
					}
					ListUtil.add(headlines, new PointF2(labelPointF2.getX(), labelPointF2.getY()));

					{
						PointF2[] temp = new PointF2[] { labelPointF2 };
						adjustLabel(sector, temp, tempAngle, labelSize, overlays, headlines);
						labelPointF2 = temp[0];
					}
                
					ListUtil.add(overlays, new RectangleF2(labelPointF2, labelSize));

					dirty = true;
					break;

				// Position 9: the adjusted rectangle is clamped to the chart, stored as the label
				// format's manual layout and applied, and the label point is read back from the
				// resulting layout bounds.
				case 9:
					centerFraction = 0.50F;

					{
						float[] temp = new float[] { tempAngle };
						
						labelPointF2 = sector.computeAnchor(centerFraction, temp);
						tempAngle = temp[0];
					}

					{
						PointF2[] temp = new PointF2[] { labelPointF2 };
						adjustLabel(sector, temp, tempAngle, labelSize, null, null);
						labelPointF2 = temp[0];
					}

					{
						RectangleF2 desiredRectF2 = new RectangleF2(
								MathUtils2.toFloat(labelPointF2.getX()),
								MathUtils2.toFloat(labelPointF2.getY()),
								MathUtils2.toFloat(labelSize.getWidth()),
								MathUtils2.toFloat(labelSize.getHeight()));
						RectangleF2[] temp = new RectangleF2[] { desiredRectF2 };
						chartModel.clampBounds(temp);
						desiredRectF2 = temp[0];
						
						text.getLabelFormat().manualLayout = MathUtils2.convert(PlotArea.toRectangle(desiredRectF2));
					}
					
					text.getLabelFormat().applyLayout();

					labelPointF2 = new PointF2(text.getLabelFormat().layoutBounds.getX(),
							text.getLabelFormat().layoutBounds.getY());
					dirty = true;
					break;
				}
			}

			// Every position ends here, so each label is clamped once more before
			// PieChartLayout.drawLabel.
			bounds = new RectangleF2(labelPointF2, labelSize);

			// Trim the bounds to the chart area
			{
				RectangleF2[] temp = new RectangleF2[] { bounds };
				chartModel.clampBounds(temp);
				bounds = temp[0];
			}

			PieChartLayout.drawLabel(context, chartModel, pointOptions.getFormatSettings(), point.getCategory(),
					value, bounds, 0d);

			// Leader lines are drawn only for positions 9 and 0, and only when the owner's options
			// enable them.
			if (point.getOwner().getOptions().hasLeaderLines() && (text.getPosition() == 9 || text.getPosition() == 0))
			{
				PointF2 start;

				{
					float centerAngle = 0.5f;

					{
						float[] temp = new float[] { tempAngle };

						start = sector.computeAnchor(centerAngle, temp);
						tempAngle = temp[0];
					}
				}

				// For angles from 0 to 180 the line's start is moved down by the slice depth.
				if (tempAngle >= 0 && tempAngle <= 180)
				{
					start.setY(start.getY() + sector.getDepth());
				}

				this.drawLeaderLine(context, clipRegion,
					sector, point.getOwner().getOptions().getLeaderLineFormat(), bounds, start);
			}
		}

		overlays = null;
		headlines = null;
	}

	/**
	 * Moves the label off its anchor by angle. Horizontally the left shift grows from none to a
	 * full width across 67.5 to 112.5 degrees, stays a full width through 247.5, and falls back to
	 * none by 292.5; at 90 or 270 it is half the width. Vertically the label drops by the slice
	 * depth from 0 to 180 and rises by between half and a full label height above 180.
	 */
	private void adjustLabel(SectorShape shape, PointF2[] labelPointF2, float angle, SizeF3 labelSize, ArrayList overlays, ArrayList headlines)
	{
		if (angle > (67.5) && angle < (112.5))
		{
			labelPointF2[0].setX((float)(labelPointF2[0].getX() - (angle - 67.5) * labelSize.getWidth() / 45.0));
		}
		else if (angle >= (112.5) && angle <= (247.5))
		{
			labelPointF2[0].setX((float)(labelPointF2[0].getX() - labelSize.getWidth()));
		}
		else if (angle > (247.5) && angle < (292.5))
		{
			labelPointF2[0].setX((float)(labelPointF2[0].getX() - labelSize.getWidth() + (angle - 247.5) * labelSize.getWidth() / 45.0));
		}

		if (angle >= 0 && angle <= 180)
		{
			labelPointF2[0].setY((labelPointF2[0].getY() + shape.getDepth()));
		}
		else if (angle < 225 && angle > 180)
		{
			labelPointF2[0].setY((labelPointF2[0].getY() - ((angle - 135f) * labelSize.getHeight()) / 90f));
		}
		else if (angle >= 225 && angle <= 315)
		{
			labelPointF2[0].setY(labelPointF2[0].getY() - labelSize.getHeight());
		}
		else if (angle > 315 && angle <= 360)
		{
			labelPointF2[0].setY((labelPointF2[0].getY() - labelSize.getHeight() + ((angle - 315f) * labelSize.getHeight()) / 90f));
		}

		// Each earlier label is tested in turn, with headlines[i] being the anchor recorded for
		// overlays[i]; position 9 passes null lists to skip this.
		if (overlays != null && overlays.size() > 0)
		{   
			for (int i = 0; i < overlays.size(); i++)
			{
				RectangleF2 overlay = (RectangleF2)overlays.get(i);
				PointF2 headline = (PointF2)headlines.get(i);

				RectangleF2[] temp = new RectangleF2[] { overlay };
				adjustLabelPosition(temp, labelPointF2, angle, labelSize, i, headline);

				overlay = temp[0];
			}   
		}
	}

	/**
	 * Leaves the point alone unless the new rectangle intersects the earlier one or its probe
	 * point falls in the box between the earlier label and its anchor; angles below 180 also leave
	 * it alone.
	 */
	private void adjustLabelPosition(RectangleF2[] overlay, PointF2[] desiredPoint, float angle, SizeF3 size, int i, PointF2 headline)
	{
		RectangleF2 desiredRect = new RectangleF2(desiredPoint[0], size);

		if (!overlay[0].intersectsWith(desiredRect) && !this.overlaps(overlay[0].getLocation(), headline, desiredRect))
		{
			return;
		}

		PointF2 desiredPosition = overlay[0].getLocation();
		
		float hOffset = 0F;
		float vOffset = 0F;

		if (angle >= 0 && angle < 90)
		{

		}
		else if (angle >= 90 && angle < 180)
		{

		}
		else if (angle >= 180 && angle < 270)
		{
			// For 180 to 270 degrees x changes by 10*(angle-242)/8 and y decreases by
			// 10*|8/(angle-245)|; at 250 degrees that is 10 to the right and 16 upward in y.
			float deltaX1 = angle - (180f) - (62f);
			float deltaY1 = angle - (180f) - (65f);

			desiredPoint[0].setX(desiredPoint[0].getX() + 10 * (deltaX1 / 8f));
			desiredPoint[0].setY(desiredPoint[0].getY() - 10 * Math.abs(8f / deltaY1));

		}
		else if (angle >= 270 && angle < 360)
		{
			// For 270 to 360 degrees both shifts are positive: at 290 degrees x grows by
			// 10*|(290-298)/8| = 10 and y by 10*|8/40| = 2.
			float deltaX1 = angle - (270f) - (28f);
			float deltaY1 = angle - (270f) + (20f);

			desiredPoint[0].setX(desiredPoint[0].getX() + 10 * Math.abs(deltaX1 / 8f));
			desiredPoint[0].setY(desiredPoint[0].getY() + 10 * Math.abs(8f / deltaY1) );
		}
	}

	/**
	 * Tests, with strict bounds, whether the point 10 right of and 2 below the rectangle's corner
	 * lies in the axis-aligned box spanned by the two points; for points (0,0) and (50,40) and a
	 * rectangle at (5,5), the probe (15,7) is inside, so the result is true.
	 */
	private boolean overlaps(PointF2 center, PointF2 headline, RectangleF2 rect)
	{
		float maxXPosition = Math.max(headline.getX(), center.getX());
		float minXPosition = Math.min(headline.getX(), center.getX());

		float maxYPosition = Math.max(headline.getY(), center.getY());
		float minYPosition = Math.min(headline.getY(), center.getY());

		float labelXPosition = rect.getLocation().getX() + 10;
		float labelYPosition = rect.getLocation().getY() + 2;

		if (labelXPosition > minXPosition && labelXPosition < maxXPosition 
				&& labelYPosition > minYPosition && labelYPosition < maxYPosition)
		{
			return true;
		}

		return false;
	}

	/**
	 * Turns an anchor into a label corner by angle. The label sits a full width left of the anchor
	 * up to 67.5 or from 292.5 degrees, blends linearly around 90 and 270 (half the width at
	 * either), and is not shifted from 112.5 to 247.5. Vertically it rises a full height from 22.5
	 * to 157.5, half a height at 0, 180 and 360, and not at all from 202.5 to 337.5.
	 */
	private void placeLabel(SectorShape shape, PointF2[] labelPointF2, float angle, SizeF3 labelSize)
	{
		if (angle > (67.5) && angle < (112.5))
		{
			labelPointF2[0].setX((float)(labelPointF2[0].getX() - ((112.5 - angle) * labelSize.getWidth()) / (float)45.0));
		}
		else if (angle > (247.5) && angle < (292.5))
		{
			labelPointF2[0].setX((float)(labelPointF2[0].getX() - (angle - 247.5) * labelSize.getWidth() / 45.0));
		}
		else if ((angle <= 67.5 || angle >= 292.5))
		{
			labelPointF2[0].setX((labelPointF2[0].getX() - labelSize.getWidth()));
		}

		if (angle < 22.5)
		{
			labelPointF2[0].setY((float)(labelPointF2[0].getY() - labelSize.getHeight() / 2f - (angle * labelSize.getHeight()) / 45f));
		}
		else if (angle > (337.5) )
		{
			labelPointF2[0].setY((float)(labelPointF2[0].getY() - labelSize.getHeight() / 2f +((360 - angle) * labelSize.getHeight()) / 45f));
		}
		else if (angle > (157.5) && angle < (202.5))
		{
			labelPointF2[0].setY((float)(labelPointF2[0].getY() - ((202.5 - angle) * labelSize.getHeight()) / (float)45.0));
		}
		else if (angle <= 157.5 && angle >= 22.5)
		{
			labelPointF2[0].setY(labelPointF2[0].getY() - labelSize.getHeight());
		}
	}

	/**
	 * Draws a two-segment line from a point on the label's edge, out by a short interval, to the
	 * slice anchor. getQuadrant picks the label side, and a route is drawn only when
	 * ChartLayoutHelper.validateRectangles accepts the candidate points and the elbow lies on the
	 * anchor's side. Quadrant 0, a label covering the anchor, draws nothing.
	 */
	private void drawLeaderLine(RenderingContext context,
			RectangleF2 clipRegion, SectorShape shape, LineFormat3 line,
			RectangleF2 labelRect, PointF2 start)
	{
		// do nothing
		if (!line.hasVisibleColor())
		{
			return;
		}

		// The elbow length is 5% of half the slice bounds width: a width of 200 gives 5.
		float interval = shape.getBounds().getWidth() / 2f * (float)0.05;

		PointF2 origin = new PointF2(
			clipRegion.getX() + clipRegion.getWidth() / 2.0f,
			clipRegion.getY() + clipRegion.getHeight() / 2.0f);

		// A copy of the start nudged one unit away from the clip center on each axis, used only in
		// the point list passed for validation.
		PointF2 anchor = MathUtils2.copy(start);

		if (start.getX() < origin.getX())
		{
			anchor.setX(anchor.getX() - 1);
		}
		else
		{
			anchor.setX(anchor.getX() + 1);
		}

		if (start.getY() < origin.getY())
		{
			anchor.setY(anchor.getY() - 1);
		}
		else
		{
			anchor.setY(anchor.getY() + 1);
		}

		// обл NW
		PointF2 nwEdge = new PointF2(
			labelRect.getLeft(),
			labelRect.getTop() + labelRect.getHeight() / 3.0f);

		// обл N
		PointF2 nEdge = new PointF2(
			labelRect.getLeft() + labelRect.getWidth() / 3.0f,
			labelRect.getTop());

		// обл NE
		PointF2 neEdge = new PointF2(
			labelRect.getRight(),
			labelRect.getTop() + labelRect.getHeight() / 3.0f);

		// обл S
		PointF2 eEdge = new PointF2(
			labelRect.getLeft() + labelRect.getWidth() / 3.0f,
			labelRect.getBottom());

		// The four edge points sit a third of the way along the label's left, top, right and
		// bottom sides. Quadrants 1, 2 and 8 start from the right side, 4, 5 and 6 from the left,
		// 3 from the bottom and 7 from the top. Quadrants 2, 4, 6 and 8 fall back to a vertical
		// route when the horizontal one is rejected.
		int quadrant = getQuadrant(start, labelRect);

		// validateRectangles fills this list; its first element is the layer drawn on, and it is
		// disposed after the switch.
		ArrayList DsProjects = new ArrayList();
		ShapeLayer shapeLayer = null;
		PointF2.empty();
		int index = 0;
		ArrayList points = new ArrayList();
		PointF2 newPoint, newPoint2;

		switch (quadrant)
		{
			case 1:
				newPoint = new PointF2(neEdge.getX() + interval, neEdge.getY());
				points.clear();
				ListUtil.add(points, neEdge);
				ListUtil.add(points, newPoint);
				ListUtil.add(points, anchor);
				if (ChartLayoutHelper.validateRectangles(context,
					points, line, sectors, DsProjects) &&
					newPoint.getX() <= start.getX())
				{
					GraphicsPath2 path = new GraphicsPath2();
					path.addLine(neEdge, newPoint);
					path.addLine(newPoint, start);
					context.drawPath((ShapeLayer)DsProjects.get(index), path);
					path.release();
				}
				break;
			case 2:
				newPoint = new PointF2(neEdge.getX() + interval, neEdge.getY());
				points.clear();
				ListUtil.add(points, neEdge);
				ListUtil.add(points, newPoint);
				ListUtil.add(points, anchor);
				if (ChartLayoutHelper.validateRectangles(context,
					points, line, sectors, DsProjects) &&
					newPoint.getX() <= start.getX())
				{
					GraphicsPath2 path = new GraphicsPath2();
					path.addLine(neEdge, newPoint);
					path.addLine(newPoint, start);
					context.drawPath((ShapeLayer)DsProjects.get(index), path);
					path.release();
					break;
				}
				newPoint2 = new PointF2(eEdge.getX(), eEdge.getY() + interval);
				points.clear();
				ListUtil.add(points, eEdge);
				ListUtil.add(points, newPoint2);
				ListUtil.add(points, anchor);
				if (ChartLayoutHelper.validateRectangles(context,
					points, line, sectors, DsProjects) &&
					newPoint2.getY() <= start.getY())
				{
					GraphicsPath2 path = new GraphicsPath2();
					path.addLine(eEdge, newPoint2);
					path.addLine(newPoint2, start);
					context.drawPath((ShapeLayer)DsProjects.get(index), path);
					path.release();
				}
				break;
			case 3:
				newPoint = new PointF2(eEdge.getX(), eEdge.getY() + interval);
				points.clear();
				ListUtil.add(points, eEdge);
				ListUtil.add(points, newPoint);
				ListUtil.add(points, anchor);
				if (ChartLayoutHelper.validateRectangles(context,
					points, line, sectors, DsProjects) &&
					newPoint.getY() <= start.getY())
				{
					GraphicsPath2 path = new GraphicsPath2();
					path.addLine(eEdge, newPoint);
					path.addLine(newPoint, start);
					context.drawPath((ShapeLayer)DsProjects.get(index), path);
					path.release();
				}
				break;
			case 4:
				newPoint = new PointF2(nwEdge.getX() - interval, nwEdge.getY());
				ListUtil.add(points, nwEdge);
				ListUtil.add(points, newPoint);
				ListUtil.add(points, anchor);
				if (ChartLayoutHelper.validateRectangles(context,
					points, line, sectors, DsProjects) &&
					newPoint.getX() >= start.getX())
				{
					GraphicsPath2 path = new GraphicsPath2();
					path.addLine(nwEdge, newPoint);
					path.addLine(newPoint, start);
					context.drawPath((ShapeLayer)DsProjects.get(index), path);
					path.release();
					break;
				}
				newPoint2 = new PointF2(eEdge.getX(), eEdge.getY() + interval);
				points.clear();
				ListUtil.add(points, eEdge);
				ListUtil.add(points, newPoint2);
				ListUtil.add(points, anchor);
				if (ChartLayoutHelper.validateRectangles(context,
					points, line, sectors, DsProjects) &&
					newPoint2.getY() <= start.getY())
				{
					GraphicsPath2 path = new GraphicsPath2();
					path.addLine(eEdge, newPoint2);
					path.addLine(newPoint2, start);
					context.drawPath((ShapeLayer)DsProjects.get(index), path);
					path.release();
				}
				break;
			case 5:
				newPoint = new PointF2(nwEdge.getX() - interval, nwEdge.getY());
				points.clear();
				ListUtil.add(points, nwEdge);
				ListUtil.add(points, newPoint);
				ListUtil.add(points, anchor);
				if (ChartLayoutHelper.validateRectangles(context,
					points, line, sectors, DsProjects) &&
					newPoint.getX() >= start.getX())
				{
					GraphicsPath2 path = new GraphicsPath2();
					path.addLine(nwEdge, newPoint);
					path.addLine(newPoint, start);
					context.drawPath((ShapeLayer)DsProjects.get(index), path);
					path.release();
				}
				break;
			case 6:
				newPoint = new PointF2(nwEdge.getX() - interval, nwEdge.getY());
				points.clear();
				ListUtil.add(points, nwEdge);
				ListUtil.add(points, newPoint);
				ListUtil.add(points, anchor);
				if (ChartLayoutHelper.validateRectangles(context,
					points, line, sectors, DsProjects) &&
					newPoint.getX() >= start.getX())
				{
					GraphicsPath2 path = new GraphicsPath2();
					path.addLine(nwEdge, newPoint);
					path.addLine(newPoint, start);
					context.drawPath((ShapeLayer)DsProjects.get(index), path);
					path.release();
					break;
				}
				newPoint2 = new PointF2(nEdge.getX(), nEdge.getY() - interval);
				points.clear();
				ListUtil.add(points, nEdge);
				ListUtil.add(points, newPoint2);
				ListUtil.add(points, anchor);
				if (ChartLayoutHelper.validateRectangles(context,
					points, line, sectors, DsProjects) &&
					newPoint2.getY() >= start.getY())
				{
					GraphicsPath2 path = new GraphicsPath2();
					path.addLine(nEdge, newPoint2);
					path.addLine(newPoint2, start);
					context.drawPath((ShapeLayer)DsProjects.get(index), path);
					path.release();
				}
				break;
			case 7:
				newPoint = new PointF2(nEdge.getX(), nEdge.getY() - interval);
				points.clear();
				ListUtil.add(points, nEdge);
				ListUtil.add(points, newPoint);
				ListUtil.add(points, anchor);
				if (ChartLayoutHelper.validateRectangles(context,
					points, line, sectors, DsProjects) &&
					newPoint.getY() >= start.getY())
				{
					GraphicsPath2 path = new GraphicsPath2();
					path.addLine(nEdge, newPoint);
					path.addLine(newPoint, start);
					context.drawPath((ShapeLayer)DsProjects.get(index), path);
					path.release();
				}
				break;
			case 8:
				newPoint = new PointF2(neEdge.getX() + interval, neEdge.getY());
				points.clear();
				ListUtil.add(points, neEdge);
				ListUtil.add(points, newPoint);
				ListUtil.add(points, anchor);
				if (ChartLayoutHelper.validateRectangles(context,
					points, line, sectors, DsProjects) &&
					newPoint.getX() <= start.getX())
				{
					GraphicsPath2 path = new GraphicsPath2();
					path.addLine(neEdge, newPoint);
					path.addLine(newPoint, start);
					context.drawPath((ShapeLayer)DsProjects.get(index), path);
					path.release();
					break;
				}
				newPoint2 = new PointF2(nEdge.getX(), nEdge.getY() - interval);
				points.clear();
				ListUtil.add(points, nEdge);
				ListUtil.add(points, newPoint2);
				ListUtil.add(points, anchor);
				if (ChartLayoutHelper.validateRectangles(context,
					points, line, sectors, DsProjects) &&
					newPoint2.getY() >= start.getY())
				{
					GraphicsPath2 path = new GraphicsPath2();
					path.addLine(nEdge, newPoint2);
					path.addLine(newPoint2, start);
					context.drawPath((ShapeLayer)DsProjects.get(index), path);
					path.release();
				}
				break;
			default:
				break;
		}

		// Disposes the layer produced by validation, if any, once drawing is done.
		if ((DsProjects.size() > 0) && (((ShapeLayer)DsProjects.get(index)) != null))
		{
			((ShapeLayer) DsProjects.get(index)).dispose();
		}

		shapeLayer = null;
	}

	/**
	 * Classifies where the rectangle lies relative to the point. Left of it gives 2, 1 or 8 for
	 * smaller, overlapping or larger y; right of it gives 4, 5 or 6; spanning its x gives 3, 0 or
	 * 7. For a point (50, 60) and a rectangle with right edge 40 and bottom 30, the result is 2.
	 */
	private int getQuadrant(PointF2 origin, RectangleF2 rect)
	{
		int result = 0;

		if (rect.getRight() < origin.getX())
		{
			// западнее кружка

			if (rect.getBottom() < origin.getY())
			{
				// севернее
				result = 2;
			}
			else if (rect.getTop() > origin.getY())
			{
				// южнее
				result = 8;
			}
			else // в плоскости по Y
			{
				result = 1;
			}
		}
		else if (rect.getLeft() > origin.getX())
		{
			// восточнее кружка
			if (rect.getBottom() < origin.getY())
			{
				// севернее
				result = 4;
			}
			else if (rect.getTop() > origin.getY())
			{
				// южнее
				result = 6;
			}
			else // в плоскости по Y
			{
				result = 5;
			}
		}
		else
		{
			// на одной вертикали с кружком
			// по оси X

			if (rect.getBottom() < origin.getY())
			{
				// севернее
				result = 3;
			}
			else if (rect.getTop() > origin.getY())
			{
				// южнее
				result = 7;
			}
			else // в плоскости по Y
			{
				result = 0;
			}
		}

		return result;
	}

	/**
	 * Adds two pies per slice, one at its bounds and one shifted down by its depth, so the path
	 * covers both faces of every slice.
	 */
	private GraphicsPath2 buildBounds()
	{
		GraphicsPath2 path = new GraphicsPath2();
		for (SectorShape shape : this.sectors)
		{
			path.addPie(shape.getBounds().getX(),
				shape.getBounds().getY(), shape.getBounds().getWidth(),
				shape.getBounds().getHeight(), shape.getStartAngle(),
				shape.getSweepAngle());
			path.addPie(shape.getBounds().getX(),
				shape.getBounds().getY() + shape.getDepth(),
				shape.getBounds().getWidth(), shape.getBounds().getHeight(),
				shape.getStartAngle(), shape.getSweepAngle());
		}
		return path;
	}

	/**
	 * Returns true when part of the label rectangle lies inside the layout rectangle but outside
	 * the slice's pie and the page setup reports that remainder visible. Labels without text are
	 * first shrunk by PieChartLayout.padding on each side.
	 */
	private boolean collides(RenderingContext context,
		SectorShape sector, RectangleF2 labelRect)
	{
		RectangleF2 clip = new RectangleF2(
			labelRect.getX(), labelRect.getY(), labelRect.getWidth(), labelRect.getHeight());

		GraphicsPath2 bounds = new GraphicsPath2();
		try
		{
			bounds.addRectangle(new RectangleF2(left, top, width, height));

			GraphicsPath2 region = new GraphicsPath2();
			region.addPie(sector.getBounds().getX(),
			sector.getBounds().getY(), sector.getBounds().getWidth(),
			sector.getBounds().getHeight(), sector.getStartAngle(),
			sector.getSweepAngle());

			// The nested finally blocks dispose the region and the path even when a call throws or
			// the method returns early.
			ClipRegion clipRegion = new ClipRegion(bounds);
			try
			{
				clipRegion.exclude(region);
                
				ChartDataLabelText labelText = sector.getContext().getDataLabel();
				if (labelText.getLabelFormat().getTextFrame().getParagraphCount() == 0 || labelText.getLabelFormat().getTextFrame().getText().isEmpty())
				{
					clip.inflate(-PieChartLayout.padding, -PieChartLayout.padding);
				}
				
				clipRegion.intersect(clip);
				if (context.getPageSetup().isVisible(clipRegion))
				{
					clipRegion.reset();
					return true;
				}
                
				clipRegion.reset();
				return false;
			}
			finally
			{
				if (clipRegion != null)
				{
					clipRegion.dispose();
				}
			}
		}
		finally
		{
			if (bounds != null)
			{
				bounds.dispose();
			}
		}
	}

	/**
	 * Searches along the slice arc in 0.5-degree steps for the point where a run of colliding
	 * label positions ends. Start angles in [90, 180) or from 270 up search backwards first;
	 * angles below 90 or in [180, 270) search forwards first. Each direction covers half the base
	 * sweep, and an empty point means neither direction found such an end.
	 */
	private PointF2 findFreePosition(RenderingContext context, SectorShape sector, SizeF3 size, float startAngle)
	{
		PointF2 result;
		float hAddition = 0f;
		float yAddition = 0f;
		float angleIncrement = 0.5f;
		boolean isMoving;

		// search backwards first, then forwards
		if (!(startAngle < 90) && (!(startAngle >= 180) || !(startAngle < 270)))
		{
			isMoving = false;
			SectorShape tempShape = rotate(sector, 0);

			while (tempShape.getBaseStart() >
				(sector.getBaseStart() - sector.getBaseSweep() / 2f))
			{
				tempShape = rotate(tempShape, -angleIncrement);
				RectangleF2 tempRect = labelBounds(tempShape, size);

				// hAddition is the total rotation so far and yAddition the rotation spent in
				// colliding positions. At the first clear step after a colliding run, the label
				// goes to hAddition - yAddition/2. Searching forwards with collisions at 1.0, 1.5
				// and 2.0 and a clear step at 2.5, that is 2.5 - 1.5/2 = 1.75 degrees.
				hAddition = hAddition - angleIncrement;
				if (collides(context, sector, tempRect))
				{
					yAddition -= angleIncrement;
					if (!isMoving)
					{
						isMoving = true;
					}
				}
				else if (isMoving)
				{
					tempShape = rotate(
						rotate(sector, 0), (hAddition - yAddition / 2f));
					tempRect = labelBounds(tempShape, size);

					result = tempRect.getLocation();

					return result;
				}
			}

			// Resets the counters so the opposite sweep starts again from the unrotated slice.
			isMoving = false;
			hAddition = 0f;
			yAddition = 0f;
			tempShape = rotate(sector, 0);

			while (tempShape.getBaseStart() <
				(sector.getBaseStart() + sector.getBaseSweep() / 2f))
			{
				tempShape = rotate(tempShape, angleIncrement);
				RectangleF2 tempRect = labelBounds(tempShape, size);

				hAddition = hAddition + angleIncrement;
				if (this.collides(context, sector, tempRect))
				{
					yAddition += angleIncrement;
					if (!isMoving)
					{
						isMoving = true;
					}
				}
				else if (isMoving)
				{
					tempShape = rotate(rotate(sector, 0),
						(hAddition - yAddition / 2f));
					tempRect = labelBounds(tempShape, size);

					result = tempRect.getLocation();

					return result;
				}
			}

		}
		else // search forwards first, then backwards
		{
			// Runs the same pair of sweeps as above in the opposite order.
			isMoving = false;
			SectorShape tempShape = rotate(sector, 0);

			while (tempShape.getBaseStart() <
				(sector.getBaseStart() + sector.getBaseSweep() / 2f))
			{
				tempShape = rotate(tempShape, angleIncrement);
				RectangleF2 tempRect = labelBounds(tempShape, size);

				hAddition = hAddition + angleIncrement;
				if (collides(context, sector, tempRect))
				{
					yAddition += angleIncrement;
					if (!isMoving)
					{
						isMoving = true;
					}
				}
				else if (isMoving)
				{
					tempShape = rotate(
						rotate(sector, 0), (hAddition - yAddition / 2f));
					tempRect = labelBounds(tempShape, size);

					result = tempRect.getLocation();

					return result;
				}
			}

			isMoving = false;
			hAddition = 0f;
			yAddition = 0f;
			tempShape = rotate(sector, 0);

			while (tempShape.getBaseStart() >
				(sector.getBaseStart() - sector.getBaseSweep() / 2f))
			{
				tempShape = rotate(tempShape, -angleIncrement);
				RectangleF2 tempRect = labelBounds(tempShape, size);

				hAddition = hAddition - angleIncrement;
				if (collides(context, sector, tempRect))
				{
					yAddition -= angleIncrement;
					if (!isMoving)
					{
						isMoving = true;
					}
				}
				else if (isMoving)
				{
					tempShape = rotate(
						rotate(sector, 0), (hAddition - yAddition / 2f));
					tempRect = labelBounds(tempShape, size);

					result = tempRect.getLocation();

					return result;
				}
			}
		}

		result = PointF2.empty();
		return result;
	}

	private SectorShape rotate(SectorShape shape, float angle)
	{
		// Delegates to SectorShape.shifted; the search chains these calls, so each step rotates
		// the previous copy.
		return shape.shifted(angle);
	}

	/**
	 * Places a label rectangle at 0.485 of the slice. It sits left of the anchor when the returned
	 * angle is at most 90 or at least 270, and above it when that angle is between 0 and 180.
	 */
	private RectangleF2 labelBounds(SectorShape sector, SizeF3 labelSize)
	{
		float hBase = 0.485f;

		float startAngle = 0;

		float[] temp = new float[] { startAngle };
		PointF2 anchor = sector.computeAnchor(hBase, temp);
		startAngle = temp[0];

		if (startAngle <= 90 || startAngle >= 270)
		{
			anchor.setX((anchor.getX() - labelSize.getWidth()));
		}

		if (startAngle >= 0 && startAngle <= 180)
		{
			anchor.setY((anchor.getY() - labelSize.getHeight()));
		}

		return new RectangleF2(anchor, labelSize);
	}


	/**
	 * Union of every slice's clip shape; at least one sector must exist, since the union starts
	 * from sectors[0].
	 */
	protected RectangleF2 getBounds()
	{
		RectangleF2 result = sectors[0].buildClipShape();

		for (int i = 1; i < sectors.length; i++)
		{
			result = RectangleF2.union(result, sectors[i].buildClipShape());
		}
		
		return result;		
	}

	/**
	 * Moves every slice by the offset of rect's corner from (left, top), and scales widths by
	 * width over rect width and heights and depths by height over rect height. Positions
	 * themselves are not scaled: with rect x 20 and left 10, each slice moves 10 to the left.
	 */
	protected void fit(RectangleF2 rect)
	{
		float dX, dY;
		float scaleX = width / rect.getWidth();
		float scaleY = height / rect.getHeight();
		dX = rect.getX() - left;
		dY = rect.getY() - top;

		for (SectorShape shape : sectors)
		{
			shape.setGeometry(shape.getBounds().getX() - dX,
				shape.getBounds().getY() - dY, shape.getBounds().getWidth() * scaleX,
				shape.getBounds().getHeight() * scaleY, shape.getDepth() * scaleY);
		}
	}

	/**
	 * Largest explosion among entries that have a matching value, never below 0.
	 */
	protected float getMaxExplosion()
	{
		float result = 0f;
		for (int i = 0; i < explosions.length && i < values.length; i++)
		{
			if (explosions[i] > result)
			{
				result = explosions[i];
			}
		}
		return result;
	}

	/**
	 * Size of an unexploded slice ellipse: the rectangle divided by one plus the largest
	 * explosion, with height also reduced by ringThickness. Width 300 with explosion 0.5 gives
	 * 200; height 300 with ringThickness 0.25 then gives 150.
	 */
	protected SizeF3 getChartSize()
	{
		float scale = 1f + getMaxExplosion();
		float resultWidth = width / scale;
		float resultHeight = height / scale * (1 - ringThickness);
		return new SizeF3(resultWidth, resultHeight);
	}

	/**
	 * Room left for explosion, the chart size times the largest explosion: 0.5 times 200 gives
	 * 100. layout offsets slice centers by half of it.
	 */
	protected SizeF3 getLayoutSize()
	{
		float factor = getMaxExplosion();
		float resultWidth = factor * getChartSize().getWidth();
		float resultHeight = factor * getChartSize().getHeight();
		return new SizeF3(resultWidth, resultHeight);
	}

	/**
	 * Height 300, largest explosion 0.5 and ringThickness 0.25 give 300 / 1.5 * 0.25 = 50.
	 */
	protected float getRadius()
	{
		return height / (1 + getMaxExplosion()) * ringThickness;
	}

	/**
	 * Creates one sector per value and orders the sectors for drawing.
	 */
	protected void layout()
	{
		double positiveAngle = this.startAngle, sumVal = 0.0F;
		float cxOffset, cyOffset;
		int maxExplosionIndex;
		float maxExplosion;

		for (double value : this.values)
		{
			sumVal += value;
		}

		SizeF3 size = getChartSize();
		SizeF3 layoutSize = getLayoutSize();

		maxExplosionIndex = explosions.length - 1;
		maxExplosion = getMaxExplosion();

		ArrayList shapes = new ArrayList();
		sectorIndices.clear();
		
		int colorIndex = 0;
		int objectIndex = -1;
		int explosionIndex = 0;

		DataPoint dataPoint = null;

		for (int i = 0; i < this.values.length; i++)
		{
			// The sweep in degrees is the value's share of the total: values 1 and 3 give 90 and
			// 270.
			double initialAngle = (this.values[i] / sumVal) * 360;
			cxOffset = explosions[explosionIndex];
			cyOffset = explosions[explosionIndex];

			// Exploded slices move along the bisector of their sweep by getOffset; otherwise both
			// offsets keep the non-positive explosion value.
			if (cxOffset > 0)
			{
				SizeF3 offset = this.getOffset((float)(positiveAngle + initialAngle / 2.0), explosions[explosionIndex]);
				cxOffset = offset.getWidth();
				cyOffset = offset.getHeight();
			}

			dataPoint = null;

			SectorShape sector;
			// The highlighted slice gets a brightened color and no data point; other slices get
			// the series point with the same index when the series has one.
			if (i == highlightIndex)
			{
				sector = createSectorDefault(
					left + layoutSize.getWidth() / 2f + cxOffset,
					top + layoutSize.getHeight() / 2f + cyOffset,
					size.getWidth(), size.getHeight(), this.getRadius(),
					(float)(positiveAngle % 360), (float)initialAngle,
					colors[colorIndex], depth, segmentStyle, scale);
			}
			else
			{
				if (series != null)
				{
					if (i < series.getCount())
					{
						dataPoint = series.getPointAt(i);
					}
				}
				sector = createSector(
					left + layoutSize.getWidth() / 2f + cxOffset,
					top + layoutSize.getHeight() / 2f + cyOffset,
					size.getWidth(), size.getHeight(), this.getRadius(),
					(float)(positiveAngle % 360), (float)initialAngle,
					colors[colorIndex], depth, segmentStyle, scale,
					dataPoint);
			}

			sector.setLabel(this.labels[i]);

			// First of all back shapes 
			if (objectIndex > -1 || (positiveAngle <= 270 && positiveAngle + initialAngle > 270) || (positiveAngle >= 270 && positiveAngle + initialAngle > 270 + 360))
			{
				objectIndex++;
				shapes.add(objectIndex, sector);
				sectorIndices.add(objectIndex, i);
			}
			else
			{
				ListUtil.add(shapes, sector);
				ListUtil.add(sectorIndices, i);
			}

			// The explosion index stops at the last entry, so a single-entry array applies to
			// every slice.
			if (explosionIndex < maxExplosionIndex)
			{
				explosionIndex++;
			}

			colorIndex++;
			if (colorIndex >= colors.length)
			{
				colorIndex = 0;
			}

			positiveAngle += initialAngle;

			// Keeps the running angle at most 360; exactly 360 is left as is.
			if (positiveAngle > 360)
			{
				positiveAngle -= 360;
			}
		}

		sectors = new SectorShape[shapes.size()];
		for (int i = 0; i < shapes.size(); i++)
		{
			// Copies the ordered list into a new array that replaces sectors.
			ArrayCopy.set(sectors, (SectorShape) shapes.get(i), i);
		}
	}

	/**
	 * Normalizes the start angle with % 360 and attaches the data point.
	 */
	protected SectorShape createSector(float left, float top, float width,
		float height, float depth, float startAngle, float sweepAngle,
		Color color, int index, int covering, float padding, DataPoint dataPoint)
	{
		return new SectorShape(left, top, width,
			height, depth, startAngle % 360, sweepAngle, color,
			index, covering, padding, dataPoint);
	}

	/**
	 * Like createSector, but brightens the color by 0.30 through ColorUtils and attaches no data
	 * point.
	 */
	protected SectorShape createSectorDefault(float left, float top, float width,
		float height, float depth, float startAngle, float sweepAngle,
		Color color, int index, int covering, float padding)
	{
		Color newColor = ColorUtils.adjustBrightness(
			color, 0.30f);
		return new SectorShape(left, top, width, height,
			depth, startAngle % 360, sweepAngle, newColor, index,
			covering, padding);
	}

	/**
	 * Offset of an exploded slice along the given angle: half the chart size times the factor,
	 * scaled by cosine for x and sine for y. Chart width 200, factor 0.2 and angle 0 give (20, 0).
	 */
	protected SizeF3 getOffset(float angle, float factor)
	{
		if (factor == 0)
		{
			return SizeF3.empty();
		}

		float xOffset,
		yOffset;
		xOffset = (float)(this.getChartSize().getWidth() * factor / 2.0f *
			Math.cos(angle * Math.PI / 180));
		yOffset = (float)(this.getChartSize().getHeight() * factor / 2.0f *
			Math.sin(angle * Math.PI / 180));
		return new SizeF3(xOffset, yOffset);
	}

	// drawing cycle
	protected void arrangeSectors(RenderingContext context) throws Exception
	{
		// correct sequence
		ArrayList correctList = new ArrayList();
		// Draws segments back to front: copies sectors into a working list, splits the first slice
		// when it wraps around, draws the first entry, then repeatedly draws whichever end of the
		// remaining list scores higher.
		for (int i = 0; i < this.sectors.length; i++)
		{
			ListUtil.add(correctList, this.sectors[i]);
		}

		SectorShape[] temp;
		// A first slice starting in (90, 270] and reaching past 450 degrees is split at 0; piece 0
		// stays first, and piece 1 goes right after it when it has a positive sweep.
		if (this.sectors[0].getStartAngle() > 90 &&
			this.sectors[0].getStartAngle() <= 270 &&
			this.sectors[0].getStartAngle() +
			this.sectors[0].getSweepAngle() > 450)
		{
			temp = ((SectorShape)correctList.get(0)).split(0);

			correctList.set(0, temp[0]);

			if (temp[1].getSweepAngle() > 0)
			{
				correctList.add(1, temp[1]);
			}
		}
		else if ((this.sectors[0].getStartAngle() > 270 &&
			this.sectors[0].getStartAngle() +
			this.sectors[0].getSweepAngle() > 450) ||
			(this.sectors[0].getStartAngle() < 90 &&
			this.sectors[0].getStartAngle() +
			this.sectors[0].getSweepAngle() > 270))
		{
			// A slice starting past 270 and reaching past 450, or starting below 90 and reaching
			// past 270, is split at 180, with piece 1 drawn first and piece 0 appended at the end.
			temp = ((SectorShape)correctList.get(0)).split(180);

			correctList.set(0, temp[1]);

			if (temp[1].getSweepAngle() > 0)
			{
				ListUtil.add(correctList, temp[0]);
			}
		}

		((SectorShape)correctList.get(0)).drawSegment(context);

		// Two-pointer pass: the front slice scores (450 - end angle) % 360 and the back slice
		// scores start angle - 90, each reset to 0 outside [0, 180]. The larger score is drawn,
		// and ties go to the front. A front end angle of 300 scores 150 and a back start of 200
		// scores 110, so the front slice is drawn first.
		int iBegin = 1;
		int iEnd = correctList.size() - 1;

		while (iBegin < iEnd)
		{
			float backAngle = 0f;
			SectorShape ss = (SectorShape)correctList.get(iEnd);
			backAngle = ss.getStartAngle() - 90;
			if (backAngle > 180 || backAngle < 0)
			{
				backAngle = 0f;
			}
			SectorShape fs = (SectorShape)correctList.get(iBegin);
			float frontAngle = (450 - fs.getEndAngle()) % 360;

			if (frontAngle > 180 || frontAngle < 0)
			{
				frontAngle = 0f;
			}

			if (frontAngle >= backAngle)
			{
				fs.drawSegment(context);
				iBegin++;
			}
			else if (frontAngle < backAngle)
			{
				ss.drawSegment(context);
				iEnd--;
			}
		}
		((SectorShape)correctList.get(iEnd)).drawSegment(context);
	}

	/**
	 * Runs each slice's applyEffects in array order.
	 */
	protected void drawSectorsBack(RenderingContext context) throws Exception
	{
		for (SectorShape shape : this.sectors)
		{
			shape.applyEffects(context);
		}
	}

	/**
	 * Runs each slice's applyFillEffects in array order.
	 */
	protected void drawSectorsFront(RenderingContext context) throws Exception
	{
		for (SectorShape shape : this.sectors)
		{
			shape.applyFillEffects(context);
		}
	}

}

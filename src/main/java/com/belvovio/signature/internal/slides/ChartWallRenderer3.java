/*
 * Draws the border lines of a 3D chart wall or floor as short segments and edges that the chart's
 * 3D shape renderer extrudes along the depth axis. ChartWallRenderer3 gets its wall, depth and
 * corner coordinates from ChartWallRenderContext. drawBorder3D resolves the line format, works out
 * a depth offset when the axes are not at right angles, then picks one of two sets of segments for
 * horizontal or other chart layouts.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;

class ChartWallRenderer3 extends ChartWallRenderContext
{
	public ChartWallRenderer3( ChartContext chart, IChartWall wall )
	{
		super(chart, wall);
	}

	@Override
	void drawBorder3D()
	{
		final float nd = 1f;
		if (this.wall == null)
		{
			return;
		}

		// The floor takes the chart's default line colour and every other wall takes
		// ColorValue.DEFAULT; that colour is the fallback given to getLineData along with the
		// wall's own line format.
		ColorValue defColor = ((wall == this.chart.getChart().getFloor()) ? this.chart.getChart().getDefaultLineColor((byte)0) : ColorValue.DEFAULT);
		defColor = defColor.copy();
		LineFormat line = (LineFormat)wall.getFormat().getLine();
		LineFormatData lineFormat = ShapeLineRenderer.getLineData(defColor.copy(), line, this.chart, nd);
		// A null wall or an invisible line ends the method before any path is built, so nothing is
		// drawn.
		if (!lineFormat.isVisible())
		{
			return;
		}

		// The short segments are pushed back by the negated wall depth, while the long edges below
		// use 0, getDepth() or dir instead.
		float depth = -this.getDepth();
		float dir = 0f;
		RectangleF2 bounds = getWallBounds().getRectangle();
		if (!this.chart.getChart().getRotation3D().getRightAngleAxes())
		{
			// offset by the series depth plus the gap depth between series
			float sh = this.chart.getWall().getWidth() * ((this.chart.getChart().getRotation3D().getDepthPercents() & 0xffff) / 100.0f);
			// The offset covers the series depth plus the gap between series, as percentages
			// masked to unsigned 16 bits. Example: width 100, depth percent 100 and gap depth 150
			// give sh = 100 and dir = -(100 + 150) = -250.
			dir = -(sh + sh * ((this.chart.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapDepth() & 0xffff) / 100.0f));
			this.chart.getChartBounds().adjust(bounds);
		}

		ShapeRenderer6 renderer = this.chart.get3DRenderer();
		// Each short segment is at most 1 unit long; a thinner line makes it shorter to match.
		float len = (float)MathUtil.min(1.0, lineFormat.getWidth());
		// Horizontal layouts put the short segments at both corners (x1, y1) and (x2, y2) and run
		// the long edge from x1 to x2 along y1; other layouts keep x1 and run the edge from y1 to
		// y2.
		if (ChartStyleChecker.isHorizontalLayout(this.chart.getChart().getType()))
		{
			GraphicsPath2 gPath = new GraphicsPath2();
			gPath.addLine(getX1(), getY1(), getX1(), getY1() + len);
			renderer.drawShape(bounds.copy(), null, lineFormat, gPath, depth, dir);

			gPath = new GraphicsPath2();
			gPath.addLine(getX2(), getY2(), getX2(), getY2() + len);
			renderer.drawShape(bounds.copy(), null, lineFormat, gPath, depth, dir);

			if (this.chart.getChart().getRotation3D().getRightAngleAxes())
			{
				gPath = new GraphicsPath2();
				gPath.addLine(getX1(), getY1(), getX2(), getY1());
				// With right-angle axes dir is still 0, so this pair draws the edge once at the
				// full wall depth and once at no offset.
				renderer.drawShape(bounds.copy(), null, lineFormat, gPath, 0, getDepth());
				renderer.drawShape(bounds.copy(), null, lineFormat, gPath, 0, dir);
			}
			else
			{
				gPath = new GraphicsPath2();
				gPath.addLine(getX1(), getY1(), getX2(), getY1());
				renderer.drawShape(bounds.copy(), null, lineFormat, gPath, 0, 0);
				renderer.drawShape(bounds.copy(), null, lineFormat, gPath, 0, dir);
			}
		}
		else
		{
			GraphicsPath2 gPath = new GraphicsPath2();
			gPath.addLine(getX1(), getY1(), getX1(), getY1() + len);
			renderer.drawShape(bounds.copy(), null, lineFormat, gPath, depth, dir);

			gPath = new GraphicsPath2();
			gPath.addLine(getX1(), getY2(), getX1(), getY2() + len);
			renderer.drawShape(bounds.copy(), null, lineFormat, gPath, depth, dir);

			if (this.chart.getChart().getRotation3D().getRightAngleAxes())
			{
				gPath = new GraphicsPath2();
				gPath.addLine(getX1(), getY1(), getX1(), getY2());
				renderer.drawShape(bounds.copy(), null, lineFormat, gPath, 0, dir);
				// The second copy of the edge, at full depth, is drawn only when there is no
				// primary value axis or its axis line is hidden.
				if (this.chart.getPrimaryValueAxis() == null || !this.chart.getPrimaryValueAxis().getAxisLine().isVisible())
				{
					renderer.drawShape(bounds.copy(), null, lineFormat, gPath, 0, getDepth());
				}
			}
			else
			{
				gPath = new GraphicsPath2();
				gPath.addLine(getX1(), getY1(), getX1(), getY2());
				renderer.drawShape(bounds.copy(), null, lineFormat, gPath, 0, dir);
				renderer.drawShape(bounds.copy(), null, lineFormat, gPath, 0, 0);
			}
		}
	}
}

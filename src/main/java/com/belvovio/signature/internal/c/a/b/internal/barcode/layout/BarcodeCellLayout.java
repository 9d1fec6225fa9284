/*
 * Computes and fills cell shapes for a barcode module. drawCells turns a module box into a polygon
 * of two, four or six points through computeCellLayout and adjustCellOffsets, then hands it to
 * Renderer.fillCells. drawHexCells instead paints six concentric rectangles in alternating colors
 * around the module's center. Both paths stretch the vertical extent with HEX_RATIO and use
 * crossMargin to grow or shrink the shape, and neither keeps state between calls.
 */
package com.belvovio.signature.internal.c.a.b.internal.barcode.layout;

import com.belvovio.signature.internal.external.vendor.barcode.BarCodeException;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.RectangleF2;
import com.belvovio.signature.internal.drawing3.Renderer;

public class BarcodeCellLayout
{

	/**
	 * Factor applied to heights: in computeCellLayout a module of height 20 gets an internal
	 * height of round(23.094) = 23.
	 */
	private static final float HEX_RATIO = 1.1547f;

	public static void drawCells(Renderer renderer, DrawingColor color, int x, int y, int width, int height,
			int crossMargin)
	{
		IntPoint[] points = computeCellLayout(x, y, width, height, crossMargin);
		renderer.fillCells(renderer.createBrush(color), points);
	}

	/**
	 * The shape depends on modW, the width left after trimming deltaW from both sides. At least 4
	 * gives a hexagon, 2 to under 4 gives a four-point unit square, and under 2 gives a two-point
	 * diagonal, so the result is never empty. Every point is shifted by deltaW on both axes.
	 */
	private static IntPoint[] computeCellLayout(int x, int y, int width, int height, int crossMargin)
	{
		int deltaW = width / 10;
		deltaW = (deltaW == 0) ? 1 : deltaW;
		// The inset is a tenth of the width, at least 1, but it drops to 0 when twice it would not
		// fit, which happens for widths of 2 or less.
		deltaW = (deltaW * 2 < width) ? deltaW : 0;
		int hexHeight = (int) (0.5F + HEX_RATIO * height);
		int internalHeight = hexHeight;
		int deltaH = internalHeight / 10;
		deltaH = (deltaH == 0) ? 1 : deltaH;
		deltaH = (deltaH * 2 < internalHeight) ? deltaH : 0;
		float modW = width - 2 * deltaW;
		float modH = internalHeight - 2 * deltaH;
		IntPoint[] hexCells = new IntPoint[0];

		if (modW >= 4.0F)
		{
			hexCells = new IntPoint[6];
			for (int i = 0; i < hexCells.length; i++)
			{
				hexCells[i] = new IntPoint();
			}

			// Example for x=y=0 and width=height=20: deltaW=2, internal height 23, deltaH=2,
			// modW=16, modH=19, qW=4 and qH=4. After the shift the six points are
			// (2,6),(10,2),(18,6),(18,14),(10,18),(2,14).
			int qW = (int) (modW / 4.0F);
			int qH = (int) (modH / 4.0F);

			hexCells[0].setX(x);
			hexCells[0].setY(y + qH);
			hexCells[0].offset(deltaW, deltaW);

			hexCells[1].setX(x + 2 * qW);
			hexCells[1].setY(y);
			hexCells[1].offset(deltaW, deltaW);

			hexCells[2].setX(x + 4 * qW);
			hexCells[2].setY(y + qH);
			hexCells[2].offset(deltaW, deltaW);

			hexCells[3].setX(x + 4 * qW);
			hexCells[3].setY(y + 3 * qH);
			hexCells[3].offset(deltaW, deltaW);

			hexCells[4].setX(x + 2 * qW);
			hexCells[4].setY(y + 4 * qH);
			hexCells[4].offset(deltaW, deltaW);

			hexCells[5].setX(x);
			hexCells[5].setY(y + 3 * qH);
			hexCells[5].offset(deltaW, deltaW);
		}

		if (modW < 2.0F)
		{
			// Only widths of 1 or less get here without an inset. A width of 3 gives deltaW=1 and
			// modW=1 and takes the two-point path instead. The exception leaves through drawCells.
			if (deltaW == 0)
			{
				throw new BarCodeException(
						"Size of barcode is too small. Please, increase the xDimension or resolution.");
			}

			hexCells = new IntPoint[2];
			for (int i = 0; i < hexCells.length; i++)
			{
				hexCells[i] = new IntPoint();
			}
			hexCells[0].setX(x);
			hexCells[0].setY(y);
			hexCells[0].offset(deltaW, deltaW);

			hexCells[1].setX(x + 1);
			hexCells[1].setY(y + 1);
			hexCells[1].offset(deltaW, deltaW);
		}
		else if (modW < 4.0F)
		{
			hexCells = new IntPoint[4];
			for (int i = 0; i < hexCells.length; i++)
			{
				hexCells[i] = new IntPoint();
			}
			hexCells[0].setX(x);
			hexCells[0].setY(y);
			hexCells[0].offset(deltaW, deltaW);

			hexCells[1].setX(x + 1);
			hexCells[1].setY(y);
			hexCells[1].offset(deltaW, deltaW);

			hexCells[2].setX(x + 1);
			hexCells[2].setY(y + 1);
			hexCells[2].offset(deltaW, deltaW);

			hexCells[3].setX(x);
			hexCells[3].setY(y + 1);
			hexCells[3].offset(deltaW, deltaW);
		}

		return adjustCellOffsets(hexCells, crossMargin);
	}

	/**
	 * Pulls each hexagon vertex inward by crossMargin/2, truncated so that 3 gives 1: points 0 to
	 * 2 move down, points 3 to 5 move up, side points move toward the middle, and points 1 and 4
	 * keep their x. Shorter shapes are returned unchanged. With crossMargin=4 the example hexagon
	 * becomes (4,8),(10,4),(16,8),(16,12),(10,16),(4,12), and a negative margin pushes the
	 * vertices outward.
	 */
	private static IntPoint[] adjustCellOffsets(IntPoint[] cells, int crossMargin)
	{
		if (cells.length < 6)
		{
			return cells;
		}

		int xOffset = crossMargin / 2;
		int yOffset = crossMargin / 2;
		int xQuarterWidthOffset = xOffset;
		int xThreeQuarterWidthOffset = -xOffset;
		int xZeroOffset = 0;

		cells[0].setX(cells[0].getX() + xQuarterWidthOffset);
		cells[0].setY(cells[0].getY() + yOffset);

		cells[1].setX(cells[1].getX() + xZeroOffset);
		cells[1].setY(cells[1].getY() + yOffset);

		cells[2].setX(cells[2].getX() + xThreeQuarterWidthOffset);
		cells[2].setY(cells[2].getY() + yOffset);

		cells[3].setX(cells[3].getX() + xThreeQuarterWidthOffset);
		cells[3].setY(cells[3].getY() - yOffset);

		cells[4].setX(cells[4].getX() + xZeroOffset);
		cells[4].setY(cells[4].getY() - yOffset);

		cells[5].setX(cells[5].getX() + xQuarterWidthOffset);
		cells[5].setY(cells[5].getY() - yOffset);

		return cells;
	}

	public static void drawHexCells(Renderer renderer, DrawingColor defaultBackground,
			DrawingColor defaultBarColor, int xdim, int module, int x, int y, int crossMargin)
	{
		float internalPixelMod = 1.0f;
		float hexHeight = HEX_RATIO * module;
		float width = (xdim / HEX_RATIO / 4.0f);
		float size = (xdim / HEX_RATIO);
		// w works out to round((10*round(size) - round(width))/10), and h is built the same way
		// from module. Example with xdim=module=10: size rounds to 9 and width to 2, so
		// w=round(8.8)=9; hexHeight=11.547, so h=round((110-3-12)/10)=10.
		int w = (int) (1.0F * (11 * (int) (0.5F + size) - (int) (0.5F + width) - (int) (0.5F + size)) / 10.0F
				+ 0.5F);
		int quarter = 2;
		int accuracy = 1;
		int h = (int) (1.0F * ((float) (11 * module - (int) (0.5F + hexHeight / 4.0F)) - (int) (0.5F + hexHeight))
				/ 10.0F + 0.5F);
		int limit = 6;
		int step = 1;
		// Rectangles are drawn from the outermost inwards, alternating colors
		for (int row = limit; row >= step; row--)
		{
			int zOdd = row % quarter;
			// xdim/2 is integer division before widening to float, so an odd xdim of 7 contributes
			// 3.
			float fOffW = (xdim / 2);
			float fOffH = (hexHeight / 2);
			// Each row adds one w or h step to the half-extents. In the example, row 1 has offW=5
			// and offH=6, and row 6 has offW=50 and offH=56.
			int offW = (row - 1) * w + (int) (0.5F + fOffW);
			int offH = (row - 1) * h + (int) (0.5F + fOffH);

			// The corner is placed so the rectangle is centered on the module's midpoint. In the
			// example, row 1 starts at (x, y-1) with size 9 by 11, because accuracy takes one
			// pixel off each span.
			int x2 = x + (int) (0.5F + xdim * 1.0f * internalPixelMod / 2.0f) - offW;
			int y2 = y + (int) (0.5F + module * 1.0f * internalPixelMod / 2.0f) - offH;

			int xRect = 2 * offW - accuracy;
			int yRect = 2 * offH - accuracy;

			int xLoc = 0;
			int yLoc = 0;
			DrawingColor color = defaultBackground;

			// Odd rows (5, 3, 1) use the bar color and grow by crossMargin, shifting by half of it
			// to stay centered. Even rows (6, 4, 2) use the background and shrink by the same
			// amount, so the last and innermost rectangle is a bar.
			if (zOdd == 1)
			{
				xRect += crossMargin;
				yRect += crossMargin;
				xLoc -= crossMargin / 2;
				yLoc -= crossMargin / 2;
				color = defaultBarColor;
			}
			else
			{
				xRect -= crossMargin;
				yRect -= crossMargin;
				xLoc += crossMargin / 2;
				yLoc += crossMargin / 2;
			}

			renderer.fillRect(renderer.createBrush(color),
					new RectangleF2(x2 + xLoc, y2 + yLoc, xRect, yRect));
		}
	}
}

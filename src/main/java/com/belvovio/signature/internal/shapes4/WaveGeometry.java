/*
 * Builds the outline of a wave shape as a closed path of four cubic Bézier segments. createPath
 * passes the shape's own position and size to buildWavePath. That method turns the shape's adjust
 * values into a vertical offset iy and a horizontal shift ix. It then draws two half-waves along
 * the top edge and two along the bottom, choosing one of four segment orders by comparing two
 * shape flags and checking the sign of ix.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.spreadsheet.engine.cells.platform.system.drawing.drawing2d.GraphicsPath2;

/*
 * Wave Geometry Shape
 */
class WaveGeometry extends ShapeRenderer2
{
    /*
       Constructor
	   Access Permissions: package
    */

	WaveGeometry(RenderingContext gr, float coordinateOriginX, float coordinateOriginY, DrawableShape shape)
    {
        super(gr, coordinateOriginX, coordinateOriginY, shape);
    }

    /*
    createPath
	Access Permissions: package
    builds the wave path from the shape bounds
    return GraphicsPath2
    */

	@Override
	GraphicsPath2 createPath(RectangleF2 coordinateSize)
    {
        // coordinateSize is not read; the bounds come from the shape itself.
        return buildWavePath(this.shape.getX(), this.shape.getY(), this.shape.getWidth(), this.shape.getHeight());
    }

    /*
    buildWavePath
	Access Permissions: public
    x:-float
    y:-float
    width:-float
    height:-float
    return GraphicsPath2
    */
	public GraphicsPath2 buildWavePath(float x, float y, float width, float height)
    {
        GraphicsPath2 shapePath = new GraphicsPath2();
        float ix = 0;
        float iy = 0;
		switch (shape.textLayout.adjustValues.size())
		{
			// With one value, property id 0x0147 makes it iy with no shift. Any other id keeps the
			// default iy of 2880/21600 of the height (height 150 gives 20) and turns the value,
			// minus 10800, into ix; e.g. 16200 on width 216 gives 54.
			case 1:
                if (((AdjustValue) shape.textLayout.adjustValues.get(0)).getPropertyId() == 0x0147)
                {
					iy = com.belvovio.signature.internal.spreadsheet.engine.cells.platform.system.AngleConverter.toSingle(((AdjustValue) shape.textLayout.adjustValues.get(0)).getValue()) * height / 21600f;
					ix = 0 * width / 21600f;
                }
                else
                {
					iy = 2880 * height / 21600f;
					ix = (com.belvovio.signature.internal.spreadsheet.engine.cells.platform.system.AngleConverter.toSingle(((AdjustValue) shape.textLayout.adjustValues.get(0)).getValue()) - 10800) * width / 21600f;
                }
				break;
			// With two values, the first scales the height into iy and the second, minus 10800,
			// scales the width into ix; a second value of exactly 10800 means no shift.
			case 2:
				iy = com.belvovio.signature.internal.spreadsheet.engine.cells.platform.system.AngleConverter.toSingle(((AdjustValue) shape.textLayout.adjustValues.get(0)).getValue()) * height / 21600f;
				ix = (com.belvovio.signature.internal.spreadsheet.engine.cells.platform.system.AngleConverter.toSingle(((AdjustValue) shape.textLayout.adjustValues.get(1)).getValue()) - 10800) * width / 21600f;
				break;
			// Zero values, or more than two, fall back to iy = height × 2/15 and ix = 0, so both
			// edges span the full width.
			default:
				iy = 2880 * height / 21600f;
				ix = 0 * width / 21600f;
				break;
        }


        // When the two flags are equal, the top edge runs left to right and the bottom right to
        // left. Otherwise the layout is mirrored left to right and each edge runs the other way
        // over the opposite span.
        if (this.shape.isEnabled() == this.shape.isLocked())
        {
            // Each edge covers w' = width − 2|ix|. With ix ≥ 0 the top wave sits at the left and
            // the bottom wave is pushed right by 2|ix|. For x 0, width 216 and ix 54: w' is 108,
            // the top goes 0→54→108 and the bottom 216→162→108.
            if (ix >= 0) {
                // Each half-wave starts and ends on the line y + iy. Both control points sit at
                // the same x, a quarter of w' past the start, at y − 2iy and y + 4iy, so the curve
                // swings above the line and then below it.
                shapePath.addBezier(x, y + iy,
                        x + (width - 2 * Math.abs(ix)) / 4, y - 2 * iy,
                        x + 1 * (width - 2 * Math.abs(ix)) / 4, y + 4 * iy,
                        x + (width - 2 * Math.abs(ix)) / 2, y + iy);
                shapePath.addBezier(x + 1 * (width - 2 * Math.abs(ix)) / 2, y + iy,
                        x + 1 * (width - 2 * Math.abs(ix)) / 2 + (width - 2 * Math.abs(ix)) / 4, y - 2 * iy,
                        x + 1 * (width - 2 * Math.abs(ix)) / 2 + 1 * (width - 2 * Math.abs(ix)) / 4, y + 4 * iy,
                        x + (width - 2 * Math.abs(ix)), y + iy);

                // The bottom segments are the top ones rotated 180 degrees about the centre of the
                // bounds. In the example the first bottom segment starts at 216 with controls at
                // 189, offset +2iy and −4iy from y + height − iy.
                shapePath.addBezier(x + width, y + height - iy,
                        x + 2 * Math.abs(ix) + 3 * (width - (2 * Math.abs(ix))) / 4, y + height + 2 * iy,
                        x + 2 * Math.abs(ix) + 3 * (width - (2 * Math.abs(ix))) / 4, y + height - 4 * iy,
                        x + 2 * Math.abs(ix) + (width - 2 * Math.abs(ix)) / 2, y + height - iy);
                shapePath.addBezier(x + 2 * Math.abs(ix) + (width - 2 * Math.abs(ix)) / 2, y + height - iy,
                        x + 2 * Math.abs(ix) + 1 * (width - (2 * Math.abs(ix))) / 4, y + height + 2 * iy,
                        x + 2 * Math.abs(ix) + 1 * (width - (2 * Math.abs(ix))) / 4, y + height - 4 * iy,
                        x + 2 * Math.abs(ix), y + height - iy);
                shapePath.closeFigure();
            } else {
                // With negative ix the shift runs the other way: the top wave starts at x + 2|ix|
                // and ends at x + width, and the bottom wave ends at x.
                shapePath.addBezier(x + 2 * Math.abs(ix), y + iy,
                        x + 2 * Math.abs(ix) + (width - 2 * Math.abs(ix)) / 4, y - 2 * iy,
                        x + 2 * Math.abs(ix) + 1 * (width - 2 * Math.abs(ix)) / 4, y + 4 * iy,
                        x + 2 * Math.abs(ix) + (width - 2 * Math.abs(ix)) / 2, y + iy);
                shapePath.addBezier(x + 2 * Math.abs(ix) + 1 * (width - 2 * Math.abs(ix)) / 2, y + iy,
                        x + 2 * Math.abs(ix) + 1 * (width - 2 * Math.abs(ix)) / 2 + (width - 2 * Math.abs(ix)) / 4, y - 2 * iy,
                        x + 2 * Math.abs(ix) + 1 * (width - 2 * Math.abs(ix)) / 2 + 1 * (width - 2 * Math.abs(ix)) / 4, y + 4 * iy,
                        x + width, y + iy);

                shapePath.addBezier(x + (width - 2 * Math.abs(ix)), y + height - iy,
                        x + 3 * (width - 2 * Math.abs(ix)) / 4, y + height + 2 * iy,
                        x + 3 * (width - 2 * Math.abs(ix)) / 4, y + height - 4 * iy,
                        x + (width - 2 * Math.abs(ix)) / 2, y + height - iy);
                shapePath.addBezier(x + (width - 2 * Math.abs(ix)) / 2, y + height - iy,
                        x + 1 * (width - 2 * Math.abs(ix)) / 4, y + height + 2 * iy,
                        x + 1 * (width - 2 * Math.abs(ix)) / 4, y + height - 4 * iy,
                        x, y + height - iy);
                shapePath.closeFigure();
            }
        }
        else
        {
            // Mirrored order, ix ≥ 0: the top starts at x + width and runs left to x + 2|ix|, and
            // the bottom starts at x and runs right to x + w'.
            if (ix >= 0)
            {
                shapePath.addBezier(x + (width), y + iy,
                        x + 2 * Math.abs(ix) + 3 * (width - 2 * Math.abs(ix)) / 4, y - 2 * iy,
                        x + 2 * Math.abs(ix) + 3 * (width - 2 * Math.abs(ix)) / 4, y + 4 * iy,
                        x + 2 * Math.abs(ix) + (width - 2 * Math.abs(ix)) / 2, y + iy);
                shapePath.addBezier(x + 2 * Math.abs(ix) + 1 * (width - 2 * Math.abs(ix)) / 2, y + iy,
                        x + 2 * Math.abs(ix) + (width - 2 * Math.abs(ix)) / 4, y - 2 * iy,
                        x + 2 * Math.abs(ix) + (width - 2 * Math.abs(ix)) / 4, y + 4 * iy,
                        x + 2 * Math.abs(ix), y + iy);

                shapePath.addBezier(x, y + height - iy,
                        x + (width - 2 * Math.abs(ix)) / 4, y + height + 2 * iy,
                        x + (width - 2 * Math.abs(ix)) / 4, y + height - 4 * iy,
                        x + (width - 2 * Math.abs(ix)) / 2, y + height - iy);
                shapePath.addBezier(x + (width - 2 * Math.abs(ix)) / 2, y + height - iy,
                        x + 3 * (width - 2 * Math.abs(ix)) / 4, y + height + 2 * iy,
                        x + 3 * (width - 2 * Math.abs(ix)) / 4, y + height - 4 * iy,
                        x + (width - 2 * Math.abs(ix)), y + height - iy);
                shapePath.closeFigure();
            }
            else
            {
                // Mirrored order, negative ix: the top runs left from x + w' to x, and the bottom
                // runs right from x + 2|ix| to x + width.
                shapePath.addBezier(x + (width - 2 * Math.abs(ix)), y + iy,
                        x + 3 * (width - 2 * Math.abs(ix)) / 4, y - 2 * iy,
                        x + 3 * (width - 2 * Math.abs(ix)) / 4, y + 4 * iy,
                        x + (width - 2 * Math.abs(ix)) / 2, y + iy);
                shapePath.addBezier(x + (width - 2 * Math.abs(ix)) / 2, y + iy,
                        x + (width - 2 * Math.abs(ix)) / 4, y - 2 * iy,
                        x + (width - 2 * Math.abs(ix)) / 4, y + 4 * iy,
                        x, y + iy);

                shapePath.addBezier(x + 2 * Math.abs(ix), y + height - iy,
                        x + 2 * Math.abs(ix) + (width - 2 * Math.abs(ix)) / 4, y + height + 2 * iy,
                        x + 2 * Math.abs(ix) + (width - 2 * Math.abs(ix)) / 4, y + height - 4 * iy,
                        x + 2 * Math.abs(ix) + (width - 2 * Math.abs(ix)) / 2, y + height - iy);
                shapePath.addBezier(x + 2 * Math.abs(ix) + (width - 2 * Math.abs(ix)) / 2, y + height - iy,
                        x + 2 * Math.abs(ix) + 3 * (width - 2 * Math.abs(ix)) / 4, y + height + 2 * iy,
                        x + 2 * Math.abs(ix) + 3 * (width - 2 * Math.abs(ix)) / 4, y + height - 4 * iy,
                        x + (width), y + height - iy);
                shapePath.closeFigure();
            }
        }
        return shapePath;
    }

}

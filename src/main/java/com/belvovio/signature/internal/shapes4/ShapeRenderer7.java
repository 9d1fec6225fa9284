/*
 * Paints one auto shape from static geometry tables on a 21600 by 21600 grid: guide points, guide
 * formulas, segment entries, four connection sites at 10800 along each side, and one adjustment
 * handle. paint reads the shape's bounds and takes the first adjustment value, or 1800 when there
 * is none, as the only adjust value. It builds a ShapeGeometry4 and an AutoShapeGeometry with type
 * 185, renders it, draws the text, and finally passes the graphics entry saved at the start back
 * through addEntry.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.PathSource;

class ShapeRenderer7 extends ShapeRenderer2
{
	/*
	 * Guide adjustments
	 */
	static final PathSource[] guideAdjustments = new PathSource[]
    {
		new PathSource(-2147483648, 0),
		new PathSource(0, -2147483647),
		new PathSource(0, -2147483646),
		new PathSource(-2147483648, 21600),
		new PathSource(-2147483645, 21600),
		new PathSource(21600, -2147483646),
		new PathSource(21600, -2147483647),
		new PathSource(-2147483645, 0),
		new PathSource(-2147483648, 0),
		new PathSource(-2147483648, 0),
		new PathSource(0, -2147483647),
		new PathSource(0, -2147483646),
		new PathSource(-2147483648, 21600),
		new PathSource(-2147483645, 21600),
		new PathSource(21600, -2147483646),
		new PathSource(21600, -2147483647),
		new PathSource(-2147483645, 0)
    };

	/*
	 * Guide formulas
	 */
	static final int[] guideFormulas =
    {
		42753, 1,
		43009, 1,
		42753, 1,
		43009, 1,
		24576, 33044,
		42753, 1,
		43009, 32768,
		42753, 1,
		43009, 32768,		
    };

	/*
	 * Connection sites
	 */
	static final PathSource[] connectionSites = new PathSource[]
    {
		new PathSource(10800, 0),
		new PathSource(0, 10800),
		new PathSource(10800, 21600),
		new PathSource(21600, 10800),
    };

	/*
	 * Adjustment handles
	 */
	static final AxisFormat[] handles = new AxisFormat[]
    {
		new AxisFormat(new PathSource(-2147483640, -2147483639), new PathSource(-2147483638,-2147483637))
    };

	static final PathSegment3[] textRects = new PathSegment3[]
    {
		new PathSegment3(24576, 320, 327, 0),
		new PathSegment3(24576, 321, 327, 0),
		new PathSegment3(40960, 323, 0, 327),
		new PathSegment3(40960, 322, 0, 327),
        
        new PathSegment3(8322, 327, 0, 450),
        new PathSegment3(8192, 1028, 0, 10800),

		new PathSegment3(32768, 0, 0, 327),
        
		new PathSegment3(40960, 1030, 0, 1029),
		new PathSegment3(40960, 320, 0, 1031),
		new PathSegment3(40960, 321, 0, 1031),
		new PathSegment3(24576, 322, 1031, 0),
		new PathSegment3(24576, 323, 1031, 0),
		new PathSegment3(40960, 320, 0, 1029),
		new PathSegment3(40960, 321, 0, 1029),
		new PathSegment3(24576, 322, 1029, 0),
		new PathSegment3(24576, 323, 1029, 0)
    };   
	
	
	/**
	 * Starts at 3600, but paint replaces it in both branches before building the geometry, so this
	 * first value is never used.
	 */
	private int[] defaultSize = new int[] { 3600 };
	
	ShapeRenderer7(RenderingContext context, float scaleX, float scaleY, DrawableShape shape)
	{
		super(context, scaleX, scaleY, shape);
	}

    /**
     * Paint method
     */
	@Override
	void paint() throws java.lang.Exception
	{
        // Get shape location and size
		int left = (int)shape.getLeft();
		// Bounds are cast to int, which drops fractions: a width of 99.7 becomes 99.
		int top = (int)shape.getTop();
		int width = (int)shape.getWidth();
		int height = (int)shape.getHeight();
		
		com.belvovio.signature.internal.drawing.model.RectangleF2 shapeRect = new com.belvovio.signature.internal.drawing.model.RectangleF2(left, top, width, height);
		
        com.belvovio.signature.internal.components.office.shapes4.runtime.system.drawing.drawing2d.GraphicsState state = graphics.getEntry();
        graphics.setVisible(4, true);

		int handleValue = 0;
		// Only the first adjustment is used. It is converted with AngleConverter.toInt and becomes
		// the single adjust value.
		if(shape.adjustments.items.size() > 0)
		{
			handleValue = com.belvovio.signature.internal.components.office.shapes4.runtime.system.AngleConverter.toInt(((ShapeAdjustment) shape.adjustments.items.get(0)).getValue());
			defaultSize = new int[] { handleValue };
		}
		else
			defaultSize = new int[] { 1800 };
        
        int geomLeft = Integer.MIN_VALUE;
        int geomTop = Integer.MIN_VALUE;
        
        ShapeGeometry4 geometry = new ShapeGeometry4(guideAdjustments, guideFormulas, textRects, defaultSize, handles, 21600, 21600, geomLeft, geomTop, connectionSites);
        
        int shapeType = 185;
        
        // an empty fill is painted white
		if(shape.getFill().isEmpty())
			shape.getFill().setColor(Color.getWhite());
		
		// The stroke color, stroke width and fill color are read only after an empty fill has been
		// set to white.
		AutoShapeGeometry autoGeometry =  new AutoShapeGeometry(
				shapeType,
				left,
				top,
				width,
				height, 
				shape.getLine().getStrokeColor(),				
				shape.getLine().getStrokeWidth(),
				shape.getFill().getColor(),
				geometry
			);
        
		autoGeometry.setRotation(this.shape.getRotation());
        autoGeometry.render(this.graphics, this.shape, shapeRect);
        
        // Text is drawn after the geometry has rendered and before the saved entry is handed back.
        super.drawText();
        graphics.addEntry(state);
	}
}

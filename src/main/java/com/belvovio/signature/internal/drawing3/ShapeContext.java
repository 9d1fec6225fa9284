package com.belvovio.signature.internal.drawing3;

import com.belvovio.signature.internal.c.a.b.internal.process.Debug2;
import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.drawing4.RenderContext2;
import com.belvovio.signature.internal.drawing4.Size2;

/**
 * Graphics sharing render context adapter.
 */
public class ShapeContext extends GraphicsRenderer implements Renderer, PageRenderer {
	/**
	 * The image to draw on.
	 */
	private final RasterImage2 context;

	/**
	 * Initializes a new instance of the ShapeContext class.
	 * 
	 * @param context
	 *            the graphics context.
	 * @param pen
	 *            the pen.
	 */
	public ShapeContext(final RasterImage2 context, FlaggedPen pen) {
		// The pen is passed to the base renderer; the image is kept here for creating graphics and
		// reporting size.
		super(pen);
		Debug2.assertTrue(context != null);
		
		this.context = context;
	}
	
	/**
	 * Initializes a new instance of the ShapeContext class.
	 * 
	 * @param context
	 *            the graphics context.
	 */
	public ShapeContext(final RasterImage2 context) {
		// Without a pen argument, a pen with flag false is used.
		super(new FlaggedPen(false));
		Debug2.assertTrue(context != null);
		
		this.context = context;
	}

	/**
	 * Creates a graphics.
	 * 
	 * @return the render context.
	 */
	@Override
	protected RenderContext2 createGraphics() {
		// Each call asks for a render context over the stored image.
		return RenderContext2.forRaster(context);
	}

	/**
	 * Gets the size of the image.
	 * 
	 * @return the size.
	 */
	@Override
	public Size2 getDrawOptions() {
		// The reported size is the full width and height of the image.
		return new Size2(context.getWidth(), context.getHeight());
	}
}

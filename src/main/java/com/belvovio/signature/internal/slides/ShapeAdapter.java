package com.belvovio.signature.internal.slides;

final class ShapeAdapter implements Callback3
{
	private final IShape shape;
	private final SlideRenderer2 handler;

	/**
	 Initializes a new instance of the <see cref="ShapeAdapter" /> class.
	*/
	public ShapeAdapter(IShape shape, SlideRenderer2 handler)
	{
		this.shape = shape;
		this.handler = handler;
	}

	/**
	 Passes the shape and the parent to the handler.
	 
	 @param parent The parent.
	*/
	@Override
	public final void accept(Callback2 parent)
	{
		// The handler receives this shape together with the given parent.
		this.handler.setShapeHandler(this.shape, parent);
	}

	/**
	 * Bounds are read from the shape's frame on every call: x, y, width, height.
	 */
	public final PointPair getBounds()
	{
		IShapeFrame frame = this.shape.getFrame();
		return new PointPair(frame.getX(), frame.getY(), frame.getWidth(), frame.getHeight());
	}
}

package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.SizeF2;

class ShapeBounds3
{

	/**
	 * Gets scale
	 *
	 * @return The scale
	 */
	public final float getScale()
	{
		return this.scale;
	}

	public float scale;
	/**
	 * Shape center position as read from the shape frame
	 */
	private RenderState position = new RenderState();
	/**
	 * Shape size as read from the shape frame
	 */
	private RenderState size = new RenderState();
	/**
	 * Tells whether position and size still have to be read from the shape frame
	 */
	private boolean initialized = true;
	/**
	 * The shape to get bounds of
	 */
	public final IShape shape;

	/**
	 * Initializes a new instance of the {@link ShapeBounds3} class
	 * 
	 * @param shape
	 *            The shape to get bounds of
	 */
	public ShapeBounds3(IShape shape)
	{
		this.shape = shape;
	}

	/**
	 * Reads the frame only once, on first use, so later frame changes are not seen. The flag is
	 * true while that read is still pending.
	 */
	private void ensureLoaded()
	{
		if (this.initialized)
		{
			// Cleared before the read, so if reading the frame throws, later calls do not retry
			// and keep the default states.
			this.initialized = false;

			IShapeFrame frame = shape.getFrame();
			this.position = new RenderState(frame.getCenterX(), frame.getCenterY());
			this.size = new RenderState(frame.getWidth(), frame.getHeight());
		}
	}

	/**
	 * Gets shape X-coordinate
	 *
	 * @return The X-coordinate
	 */
	public final float getX()
	{
		return this.computePosition().coordX;
	}

	/**
	 * Gets shape Y-coordinate
	 *
	 * @return The Y-coordinate
	 */
	public final float getY()
	{
		return this.computePosition().coordY;
	}

	/**
	 * Gets shape width
	 *
	 * @return The width
	 */
	public final float getWidth()
	{
		return this.computeSize().coordX;
	}

	/**
	 * Gets shape height
	 *
	 * @return The height
	 */
	public final float getHeight()
	{
		return this.computeSize().coordY;
	}

	/**
	 * Computes normalized rendering position
	 *
	 * @return Position
	 */
	private RenderState computePosition()
	{
	    this.ensureLoaded();
		// Slide size is re-read on every call, unlike the frame. Position becomes a fraction of
		// the slide: center X 360 on a 720-point-wide slide gives 0.5. A zero slide dimension
		// yields infinity or NaN, not an exception.
		SizeF2 pointSize = ((SlideSize) this.shape.getPresentation().getSlideSize()).getPointSize().copy();
        return new RenderState(this.position.coordX / pointSize.getWidth(), this.position.coordY / pointSize.getHeight());
	}

	/**
	 * Computes normalized rendering size
	 *
	 * @return Size
	 */
	private RenderState computeSize()
	{
	    this.ensureLoaded();

		// Width 180 on a 720-point-wide slide gives 0.25.
		SizeF2 pointSize = ((SlideSize) this.shape.getPresentation().getSlideSize()).getPointSize().copy();
		return new RenderState(this.size.coordX / pointSize.getWidth(), this.size.coordY / pointSize.getHeight());
	}
}

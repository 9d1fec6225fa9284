/*
 * Serves animation frames of one slide. Setting the time position writes to a shared timeline
 * handle. getFrame renders the slide at the generator's frame size through the slide holder and
 * converts the result to a BufferedImage.
 */
package com.belvovio.signature.internal.slides;

import java.awt.image.BufferedImage;

class SlideAnimationFrameSource
	extends FrameBase
	implements IPresentationAnimationPlayer
{
	SlideAnimationFrameSource(final PresentationAnimationsGenerator generator, final SlideRenderer2 slideHolder,
							  final DoubleValueHandle timeline)
	{
		// The base frame starts at the timeline's current value.
		super(timeline.getValue());

		this.generator = generator;
		this.slideHolder = slideHolder;
		this.timeline = timeline;
	}

	private final PresentationAnimationsGenerator generator;

	private final DoubleValueHandle timeline;

	private final SlideRenderer2 slideHolder;

	public final ISlide getSlide()
	{
		return (ISlide) slideHolder.getSlide();
	}

	@Override
	public final void setTimePosition(final double value)
	{
		// The holder's handlers are cleared before the timeline moves.
		this.slideHolder.clearHandlers();
		this.timeline.setValue(value);
	}

	@Override
	public final BufferedImage getFrame()
	{
		return com.belvovio.signature.internal.drawing8.Bitmap2.toBufferedImage(this.createFrameSource());
	}

	com.belvovio.signature.internal.drawing8.Bitmap2 createFrameSource()
	{
		return ((Slide) this.getSlide()).getSlideRenderer().renderFrame(this.generator.options.getFrameSize(),
			this.slideHolder);
	}
}

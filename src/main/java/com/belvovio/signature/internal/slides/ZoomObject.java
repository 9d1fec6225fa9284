/*
 * Graphical object that shows a rendered picture of a target slide in its picture fill. Setting
 * the target slide, the image type or the background flag re-renders that picture through
 * updateImageFromSlide, but only when the value actually changes. Image type 2, which setImage
 * sets, stops any re-rendering so a supplied picture stays. The plain accessors at the end store
 * the linked slide, background flag and image type without rendering.
 */
package com.belvovio.signature.internal.slides;

public class ZoomObject extends GraphicalObject implements IZoomObject
{
	private ISlide targetSlide;

	private boolean showBackground;

	private int imageType;

	private com.belvovio.signature.internal.slides.ms.System.ClassType bounds = new com.belvovio.signature.internal.slides.ms.System.ClassType();

	final com.belvovio.signature.internal.slides.ms.System.ClassType getBounds()
	{
		return this.bounds.copy();
	}

	final void setBounds(com.belvovio.signature.internal.slides.ms.System.ClassType value)
	{
		this.bounds = value.copy();
	}

	private long offsetX;

	final long getOffsetX()
	{
		return this.offsetX;
	}

	final void setOffsetX(long value)
	{
		this.offsetX = value;
	}

	private long offsetY;

	final long getOffsetY()
	{
		return this.offsetY;
	}

	final void setOffsetY(long value)
	{
		this.offsetY = value;
	}

	@Override
	public final int getImageType()
	{
		return imageType;
	}

	@Override
	public final void setImageType(int value)
	{
		// The new type is stored before the image is re-rendered, so updateImageFromSlide sees the
		// new type. If the new type is 2, the image is left untouched.
		boolean typeChanged = this.imageType != value;
		this.imageType = value;
		if (typeChanged && (this.targetSlide != null))
		{
			updateImageFromSlide(this.targetSlide);
		}
	}

	private boolean returnToParent;

	@Override
	public final boolean getReturnToParent()
	{
		return this.returnToParent;
	}

	@Override
	public final void setReturnToParent(boolean value)
	{
		this.returnToParent = value;
	}

	ISlide getTargetSlide()
	{
		return targetSlide;
	}

	void setTargetSlide(ISlide value)
	{
		// True whenever the new slide differs from the old one, and only then is the image
		// re-rendered. The value is dereferenced at once, so null throws, and it must be a Slide
		// for the creation-id cast.
		boolean thereWasASlide = this.targetSlide != value;
		this.targetSlide = value;
		// The offsets record the target's slide id in Y and its creation id in X.
		setOffsetY(this.targetSlide.getSlideId());
		setOffsetX(((Slide) this.targetSlide).getCreationId());
		if (thereWasASlide)
		{
			updateImageFromSlide(this.targetSlide);
		}
	}

	@Override
	public final boolean getShowBackground()
	{
		return showBackground;
	}

	@Override
	public final void setShowBackground(boolean value)
	{
		// Re-renders only when the flag changes while the image type is 1; that render needs a
		// target slide to be set.
		boolean updateImage = (this.showBackground != value) && (getImageType() == 1);
		this.showBackground = value;
		if (updateImage)
		{
			updateImageFromSlide(this.targetSlide);
		}
	}

	@Override
	public final IPPImage getImage()
	{
		return getPictureFill().getPicture().getImage();
	}

	@Override
	public final void setImage(IPPImage value)
	{
		// An existing image is replaced in place, otherwise the new one is attached; either way
		// the type becomes 2, so later slide changes leave this picture alone.
		if (getPictureFill().getPicture().getImage() != null)
		{
			getPictureFill().getPicture().getImage().replaceImage(value);
		}
		else
		{
			getPictureFill().getPicture().setImage(value);
		}
		setImageTypeValue(2);
	}

	private float transitionDuration;

	@Override
	public final float getTransitionDuration()
	{
		return this.transitionDuration;
	}

	@Override
	public final void setTransitionDuration(float value)
	{
		this.transitionDuration = value;
	}

	private PictureFillFormat pictureFill;

	final PictureFillFormat getPictureFill()
	{
		return this.pictureFill;
	}

	private void setPictureFill(PictureFillFormat value)
	{
		this.pictureFill = value;
	}

	ZoomObject(ParentNode parent)
	{
		super(parent);
		// Defaults: background shown, image type 1, no return to parent, transition duration 1 and
		// a picture fill in mode 1.
		setBounds(com.belvovio.signature.internal.slides.ms.System.ClassType.getDefault().copy());
		showBackground = true;
		imageType = 1;
		setReturnToParent(false);
		setTransitionDuration(1f);
		setPictureFill(new PictureFillFormat(this));
		getPictureFill().setPictureFillMode(1);
		lineFormat = new LineFormat(this);
		setPainter(new ZoomObjectPainter(this));
	}

	final void updateImageFromSlide(ISlide renderingSlide)
	{
		// Type 2 marks a picture supplied through setImage, which is never overwritten by a
		// render.
		if (getImageType() == 2)
		{
			return;
		}

		SlideRenderer slideRenderer = ((Slide) renderingSlide).getSlideRenderer();
		IPPImage image = slideRenderer.renderImage(showBackground);
		// Reuses the existing image object through replaceImage when one exists and differs from
		// the render; a first render, or a render that returns the same object, goes through
		// setImage.
		if ((getPictureFill().getPicture().getImage() != null) && (getPictureFill().getPicture().getImage() != image))
		{
			getPictureFill().getPicture().getImage().replaceImage(image);
		}
		else
		{
			getPictureFill().getPicture().setImage(image);
		}
	}

	final ISlide getLinkedSlide()
	{
		return targetSlide;
	}

	final void setLinkedSlide(ISlide value)
	{
		// Stores the slide only; unlike setTargetSlide, it updates neither the offsets nor the
		// image.
		targetSlide = value;
	}

	final boolean isShowBackground()
	{
		return showBackground;
	}

	final void setShowBackgroundFlag(boolean value)
	{
		showBackground = value;
	}

	final int getImageTypeValue()
	{
		return imageType;
	}

	final void setImageTypeValue(int value)
	{
		imageType = value;
	}
}

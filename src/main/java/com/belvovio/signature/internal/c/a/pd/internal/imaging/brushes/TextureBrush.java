package com.belvovio.signature.internal.c.a.pd.internal.imaging.brushes;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Image;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageAttributes;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.RectangleF;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.texture.TextureRegion;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.texture.TextureSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.IDisposable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.SerializableAttribute;

/**
 * A {@link Brush} object that uses an image to fill the interior of a shape.
 */
@SerializableAttribute
public final class TextureBrush extends TransformBrush
{

	/** 
	 Image rectangle.
	*/
	private final RectangleF imageRectangle = new RectangleF();
	/** 
	 Image used by this <see cref="TextureBrush" />.
	*/
	private Image image;
	/** 
	 Color and grayscale adjustment settings for this <see cref="TextureBrush" />.
	*/
	private ImageAttributes imageAttributes;

	/** 
	 Initializes a new instance of the <see cref="TextureBrush" /> class that uses the specified image.
	 
	 @param image Image with which this <see cref="TextureBrush" /> fills shapes.
	*/
	public TextureBrush(Image image)
	{
		// Every public constructor ends in the private four-argument one. 0 is the wrap mode used
		// when none is given.
		this(image, 0);
	}

	/** 
	 Initializes a new instance of the <see cref="TextureBrush" /> class that uses the specified image and wrap mode.
	 
	 @param image Image with which this <see cref="TextureBrush" /> fills shapes.
	 @param wrapMode A {@link WrapMode} enumeration that specifies how fills drawn with this <see cref="TextureBrush" /> are tiled.
	*/
	public TextureBrush(Image image, int wrapMode)
	{
		// The default destination rectangle starts at the origin and is large enough that the
		// intersection below is the whole image bounds for images placed there.
		this(image, wrapMode, new RectangleF(0.0F, 0.0F, 2.1474836E09F, 2.1474836E09F));
	}

	/** 
	 Initializes a new instance of the <see cref="TextureBrush" /> class that uses the specified image and wrap mode.
	 
	 @param image Image with which this <see cref="TextureBrush" /> fills shapes.
	 @param wrapMode A {@link WrapMode} enumeration that specifies how fills drawn with this <see cref="TextureBrush" /> are tiled.
	 @param dstRect Used to specify the bounding rectangle of the image that will be drawn.
	*/
	public TextureBrush(Image image, int wrapMode, RectangleF dstRect)
	{
		// A new ImageAttributes is created when none is passed, so imageAttributes is never null
		// after construction.
		this(image, dstRect, wrapMode, new ImageAttributes());
	}

	/** 
	 Initializes a new instance of the <see cref="TextureBrush" /> class that uses the specified image and wrap mode. When the image is added to the texture brush, the part of the image that does not fall within the bounding rectangle specified by the <paramref name="srcRect" /> parameter is clipped out.
	 
	 @param image Image with which this <see cref="TextureBrush" /> fills shapes.
	 @param wrapMode A {@link WrapMode} enumeration that specifies how fills drawn with this <see cref="TextureBrush" /> are tiled.
	 @param srcRect Used to specify the part of the image that is drawn.
	*/
	public TextureBrush(Image image, int wrapMode, Rectangle srcRect)
	{
		// srcRect is converted and handled exactly like a destination rectangle: it is intersected
		// with the image bounds.
		this(image, wrapMode, RectangleF.to_RectangleF(srcRect));
	}

	/** 
	 Initializes a new instance of the <see cref="TextureBrush" /> class that uses the specified image and bounding rectangle.
	 
	 @param image Image with which this <see cref="TextureBrush" /> fills shapes.
	 @param dstRect Used to specify the bounding rectangle of the image that will be drawn.
	*/
	public TextureBrush(Image image, RectangleF dstRect)
	{
		this(image, 0, dstRect);
	}

	/** 
	 Initializes a new instance of the <see cref="TextureBrush" /> class that uses the specified image and {@link ImageAttributes} object.
	 
	 @param image Image with which this <see cref="TextureBrush" /> fills shapes.
	 @param dstRect Used to specify the bounding rectangle of the image that will be drawn.
	 @param imageAttr Color and grayscale adjustment settings for this <see cref="TextureBrush" />.
	*/
	public TextureBrush(Image image, RectangleF dstRect, ImageAttributes imageAttr)
	{
		this(image, dstRect, 0, imageAttr);
	}

	/** 
	 Initializes a new instance of the <see cref="TextureBrush" /> class that uses the specified image and bounding rectangle.
	 
	 @param image Image with which this <see cref="TextureBrush" /> fills shapes.
	 @param dstRect Used to specify the bounding rectangle of the image that will be drawn.
	*/
	public TextureBrush(Image image, Rectangle dstRect)
	{
		this(image, RectangleF.to_RectangleF(dstRect));
	}

	/** 
	 Initializes a new instance of the <see cref="TextureBrush" /> class that uses the specified image and {@link ImageAttributes} object and bounding rectangle.
	 
	 @param image Image with which this <see cref="TextureBrush" /> fills shapes.
	 @param dstRect Used to specify the bounding rectangle of the image that will be drawn.
	 @param imageAttr Color and grayscale adjustment settings for this <see cref="TextureBrush" />.
	*/
	public TextureBrush(Image image, Rectangle dstRect, ImageAttributes imageAttr)
	{
		this(image, RectangleF.to_RectangleF(dstRect), imageAttr);
	}

	private TextureBrush(TextureSource imageSource, TextureRegion dstRect)
	{
	}

	/** 
	 Initializes a new instance that uses the specified image, bounding rectangle, wrap mode and image attributes. The image rectangle is the intersection of the image bounds with <paramref name="dstRect" />.
	 
	 @param image Image with which this <see cref="TextureBrush" /> fills shapes.
	 @param dstRect Used to specify the bounding rectangle of the image that will be drawn.
	 @param wrapMode A {@link WrapMode} that specifies how fills drawn with this {@link TextureBrush} object are tiled.
	 @param imageAttr Color and grayscale adjustment settings for this {@link TextureBrush} object.
	*/
	private TextureBrush(Image image, RectangleF dstRect, int wrapMode, ImageAttributes imageAttr)
	{
		// The null checks come before image.getBounds is called.
		if (image == null)
		{
			throw new ArgumentNullException("image");
		}

		if (imageAttr == null)
		{
			throw new ArgumentNullException("imageAttributes");
		}

		// The stored rectangle is the overlap of the image bounds and dstRect. Example: a 100x50
		// image at the origin with dstRect (80, 40, 50, 50) gives (80, 40, 20, 10).
		RectangleF rectangle = RectangleF.intersect(RectangleF.to_RectangleF(image.getBounds()), dstRect);
		// A zero width or height is rejected, including rectangles that only touch an edge, such
		// as a dstRect starting at x = 100 for that image. Fields are assigned only when the check
		// passes.
		if (rectangle.getWidth() != 0 && rectangle.getHeight() != 0)
		{
			this.image = image;
			rectangle.CloneTo(this.imageRectangle);
			this.imageAttributes = imageAttr;

			this.setWrapMode(wrapMode);
		}
		else
		{
			throw new ArgumentException("The destination rectangle does not intersect the image rectangle");
		}
	}

	/** 
	 Gets the image associated with this {@link Brush} object.
	 
	 @return the image
	*/
	public Image getImage()
	{
		return this.image;
	}

	/** 
	 Gets the {@link ImageAttributes} object associated with this {@link Brush} object.
	 
	 @return the imageAttributes
	*/
	public ImageAttributes getImageAttributes()
	{
		return this.imageAttributes;
	}

	/** 
	 Gets the rectangle that represents the rectangular area within the image that defines the starting location of the first tile.
	 
	 @return the imageRectangle
	*/
	public RectangleF getImageRectangle()
	{
		return this.imageRectangle;
	}

	/** 
	 Clean up any resources being used, including the image.
	*/
	@Override
	protected void releaseManagedResources()
	{
		// The brush disposes the image it was given, so that image cannot stay in use by other
		// code after this brush is disposed. It is null only for the TextureSource constructor.
		IDisposable disposableImage = this.image;
		if (disposableImage != null)
		{
			disposableImage.dispose();
		}

		// The image is released before the base class cleans up.
		super.releaseManagedResources();
	}
}

package com.belvovio.signature.internal.pixels2;

/**
 * Represents image context.
 */
public class ImageContext {

	/**
	 * The image is fixed at construction because its setter is private.
	 */
	private RasterImage2 image;
	/**
	 * The state stays null until setState is called.
	 */
	private CffFdSelectReader state;

	/**
	 * Initializes a new instance of the {@link ImageContext} class.
	 * 
	 * @param img
	 *            The image.
	 */
	public ImageContext(RasterImage2 img) {
		this.setImage(img);
	}

	/**
	 * Gets the image.
	 */
	public final RasterImage2 getImage() {
		return image;
	}

	private void setImage(RasterImage2 value) {
		image = value;
	}

	/**
	 * Gets or sets the state.
	 */
	public final CffFdSelectReader getState() {
		return state;
	}

	public final void setState(CffFdSelectReader value) {
		state = value;
	}
}

/*
 * Places a picture from a Drawable onto the layout item's shape. build loads the drawable's bytes
 * into the presentation's image collection, adds a picture frame at the drawable's location and
 * size, then resets the frame's geometry, and getLength reports that frame's height. build must
 * run before getLength, because frame stays null until then.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.Drawable;
import com.belvovio.signature.internal.c.a.s.internal.html2.HtmlElement;
import com.belvovio.signature.internal.io4.MemoryStream2;

class PictureShape extends LayoutItemBase {
	private final Drawable drawable;
	private PictureFrame frame;

	public PictureShape(Drawable drawable, HostContext2 hostContext,
			HtmlElement element) {
		super(hostContext, element);
		this.drawable = drawable;
	}

	@Override
	public void build() {
		ImageCollection collection = (ImageCollection) getItem()
				.getPresentation2();

		// The stream wrapping the drawable's bytes is disposed in the finally block, whether
		// loading the image or adding the frame succeeds or throws.
		MemoryStream2 stream = new MemoryStream2(this.drawable
				.getData(), false);
		try {
			IPPImage image = collection.loadImage(stream);
			SizeF2 size = drawable.getSize().copy();
			this.frame = (PictureFrame) getItem().getShape()
					.addPictureFrame(
							5,
							drawable.getLocation().getX(),
							drawable.getLocation().getY(),
							size.getWidth(),
							size.getHeight(), image);
		} finally {
			if (stream != null) {
				stream.dispose();
			}
		}
		// The frame passed here matches the drawable's location. For example, a
		// drawable at x = 100 gets a frame at x = 100.
		this.frame.setFrame(createFrame());
	}

	@Override
	public float getLength() {
		return frame.getHeight();
	}

	@Override
	public void applyStyle(PointF2 point) {
		throw new NotImplementedException();
	}

	/**
	 * Builds the geometry from the drawable's current location and size, with the remaining fields
	 * fixed at zero.
	 */
	private ShapeFrame createFrame() {
		return new ShapeFrame(drawable.getLocation().getX(),
				drawable.getLocation().getY(), drawable.getSize().getWidth(),
				drawable.getSize().getHeight(),
				(byte) 0, (byte) 0, 0.f);
	}
}

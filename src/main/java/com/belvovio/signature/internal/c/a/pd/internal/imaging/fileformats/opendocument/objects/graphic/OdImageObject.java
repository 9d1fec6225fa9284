/*
 * Describes an image placed in a rectangle, with an image link string and raw bitmap bytes held as
 * independent fields.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.objects.graphic;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.RectangleF;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.OdObject;

public class OdImageObject extends OdGraphicObject {
	/**
	 * Starts as a new RectangleF; both accessors call Clone(), so setRectangle(null) throws
	 * NullPointerException.
	 */
	private RectangleF rectangle = new RectangleF();
	private String imageLink;
	/**
	 * The byte array is held and returned by reference and stays null until set; nothing here ties
	 * it to imageLink.
	 */
	private byte[] bitmap;

    public OdImageObject(OdObject parent) {
        super(parent);
    }

	public RectangleF getRectangle() {
        return rectangle.Clone();
	}
	public void setRectangle(RectangleF value) {
        rectangle = value.Clone();
	}

	public String getImageLink() {
        return imageLink;
	}
	public void setImageLink(String value) {
        imageLink = value;
	}

	public byte[] getBitmap() {
        return bitmap;
	}
	public void setBitmap(byte[] value) {
        bitmap = value;
	}
}

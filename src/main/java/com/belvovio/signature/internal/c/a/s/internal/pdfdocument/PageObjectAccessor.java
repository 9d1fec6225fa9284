/*
 * Declares a store keyed by PDF objects that holds a color space and an image loader per object,
 * each read and replaced through its own getter and setter pair.
 */
package com.belvovio.signature.internal.c.a.s.internal.pdfdocument;

import com.belvovio.signature.internal.c.a.s.internal.codecs.ImageLoader;
import com.belvovio.signature.internal.c.a.s.internal.colorspace.ColorSpace2;
import com.belvovio.signature.internal.objects.PdfObject;

public interface PageObjectAccessor
{
	ColorSpace2 getColorSpace(PdfObject pdfObject);
	void setColorSpace(PdfObject pdfObject, ColorSpace2 colorSpace);
	
	ImageLoader getImageLoader(PdfObject pdfObject);
	void setImageLoader(PdfObject pdfObject, ImageLoader imageLoader);
}

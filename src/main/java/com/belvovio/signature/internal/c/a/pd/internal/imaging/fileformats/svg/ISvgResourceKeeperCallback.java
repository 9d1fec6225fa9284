/*
 * Declares three hooks that an SVG export calls when an image resource, a font resource or the
 * finished document bytes are ready.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.svg;

public abstract interface ISvgResourceKeeperCallback
{
	String onImageResourceReady(byte[] imageData, int imageType, String pathHint, boolean[] fontData);

	void onFontResourceReady(FontStoringArgs args);

	String onSvgDocumentReady(byte[] str, String resPath);
}

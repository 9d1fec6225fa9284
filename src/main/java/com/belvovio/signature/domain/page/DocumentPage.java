package com.belvovio.signature.domain.page;

import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;

import java.io.ByteArrayOutputStream;

/**
 * One page (frame) of a {@link PagedDocument}: its place and size, and its image rendered on
 * request.
 */
public interface DocumentPage
{
	/**
	 * Zero-based index of the page in its document.
	 */
	int getIndex();

	int getWidth();

	int getHeight();

	/**
	 * File format code of the page image.
	 */
	long getFileFormat();

	/**
	 * Byte count of the page image last rendered (the destination size).
	 */
	long getSize();

	/**
	 * Byte count of the page's source data (the source size).
	 */
	long getLength();

	/**
	 * Renders the page as PNG.
	 */
	ByteArrayOutputStream renderPng();

	/**
	 * Renders the page with the given image options.
	 */
	ByteArrayOutputStream render(ImageOptionsBase imageOptions);

	/**
	 * Releases the page's image; the page is not rendered again afterwards.
	 */
	void release();
}

/*
 * Defines a render hint that carries raw bytes together with their MIME type.
 */
package com.belvovio.signature.internal.slides;

interface ContentPart extends RenderHint
{
	String getMimeType();

	byte[] getData();
}

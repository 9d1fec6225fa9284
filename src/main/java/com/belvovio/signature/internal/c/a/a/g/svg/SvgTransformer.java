/*
 * Contract for turning raw image bytes and a path into a string, in a format-aware and a plain
 * variant, plus a configure hook taking a DocumentResource.
 */
package com.belvovio.signature.internal.c.a.a.g.svg;

import com.belvovio.signature.internal.shared.lib.core.options.imaging.ImageFormat2;
import com.belvovio.signature.internal.core.engine.impl.platform.resources.DocumentResource;

public interface SvgTransformer
{
	String transform(byte[] imageData, ImageFormat2 format, String path, boolean[] isComplex);

	void configure(DocumentResource documentResource);

	String transformWithKey(byte[] imageData, String path);
}

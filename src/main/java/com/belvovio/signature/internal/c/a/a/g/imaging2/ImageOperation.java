/*
 * Abstract filter base whose subclasses implement process for an int argument and an image.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.core.common.io2.BaseFilter;

public abstract class ImageOperation extends BaseFilter {
	public abstract void process(int i, Image2 image);
}

/*
 * Merges three image-related interfaces into one type and adds no members of its own.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

public interface ImageCodec extends CacheableImage, PostProcessor, ImageSource
{
}

/*
 * Package-private subclass of ShapeFallbackBase that adds no members.
 */
package com.belvovio.signature.internal.shapes4;

class ShapeFallback extends ShapeFallbackBase
{

}

/*
 * Callback that receives a float value together with the graphics context to use.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.GraphicsContext;

interface FloatCallback
{
	void accept(float f, GraphicsContext gc);
}

package com.belvovio.signature.internal.paint;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DeepCopyable;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;

/**
 * A base class for all custom brushes that must implement deep copying.
 */
public abstract class BrushBase implements DeepCopyable {
	/**
	 * Prepares the brush for use in the given graphics context.
	 * 
	 * @param context
	 *            The graphics context that is exposed to paint.
	 */
	public abstract void apply(RenderingContext context);
}

/*
 * Package-private contract for applying a rendering hint to a RenderContext.
 */
package com.belvovio.signature.internal.render.hints2;

import com.belvovio.signature.internal.common.core.runtime.system.draw.RenderContext;

interface HintStrategy
{
	public void apply(RenderContext context);
}

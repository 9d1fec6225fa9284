/*
 * Base for factories that create render steps and report support and formats; createHandler
 * returns null unless a subclass overrides it.
 */
package com.belvovio.signature.internal.bundled.library.core.internal.rendering;

import com.belvovio.signature.internal.c.a.s.internal.context.RenderSettings;

public abstract class RendererFactory {
	public abstract RenderStep createStep(RenderSettings settings);

	public abstract boolean isSupported();

	public abstract String[] getFormats();

	public RenderHandler createHandler(RenderSettings settings) {
		return null;
	}
}

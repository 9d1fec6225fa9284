/*
 * Renderer base whose configuration entries are named "renderer" and matched against the render
 * step's name through their mime attribute.
 */
package com.belvovio.signature.internal.bundled.library.core.internal.rendering;

import com.belvovio.signature.internal.c.a.s.internal.context.RenderSettings;

public abstract class TypedRenderer extends MimeRendererBase {
	public TypedRenderer(RenderSettings settings) {
		super(settings);
	}

	protected final PropertyNode getRendererNode(RenderStep step) {
		return super.findRenderer(step.getName());
	}

	@Override
	public String getMimeName() {
		return "renderer";
	}
}

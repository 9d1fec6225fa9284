/*
 * Fallback renderer that draws nothing. Each render call adds a warning naming the shape's kind
 * number to the owner's warning list and returns an empty result.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;

final class UnsupportedRenderer implements Renderer {
	public UnsupportedRenderer(ShapeFormatBase shape) {
		this.shapeType = shape;
	}

	@Override
	public final RenderResult render(ShapeContext processor) {
		processor.getOwner().getWarnings().addWarning(0, 2, "Rendering of {0} is not supported",
				Integer.valueOf(shapeType.getShapeKind()));
		return new EmptyRenderResult();
	}

	private ShapeFormatBase shapeType;
}

/*
 * Handles drawing-container elements: writeBody records the container's optional render transform,
 * clip and hyperlink, and readBody builds a new DrawingContainer and restores whichever of the
 * three keys can be read.
 */
package com.belvovio.signature.internal.c.a.i.internal.annotationappearance;

import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.c.a.i.internal.text2.DrawingContainer;
import com.belvovio.signature.internal.c.a.i.internal.text2.Element2;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.shaded.lib.imaging.internal.text2.TextStyle;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

class CanvasHandler extends ElementHandler {
	@Override
	protected String getTypeName() {
		return "Canvas";
	}

	@Override
	public boolean accepts(Element2 element) {
		return TypeHelper.isInstance(element, DrawingContainer.class);
	}

	@Override
	protected void writeBody(Element2 element, WriteContext context) {
		DrawingContainer container = (DrawingContainer) TypeHelper.<DrawingContainer>castTo(element, DrawingContainer.class);
		// Each property is written only when non-null, so a container with none of them writes no
		// attributes here.
		if (container.getRenderTransform() != null) {
			context.attributes().writeObject("RenderTransform", container.getRenderTransform());
		}

		if (container.getClip() != null) {
			context.attributes().writeValue("Clip", container.getClip());
		}

		if (container.getHyperlink() != null) {
			context.attributes().writeValue("Hyperlink", container.getHyperlink());
		}

	}

	@Override
	protected Element2 readBody(PropertyReader reader) {
		// Unlike the Bezier and Bookmark readers, which return null on missing data, this always
		// returns a container; any property that cannot be read stays as the new container left
		// it.
		DrawingContainer container = new DrawingContainer();
		Matrix2[] transform = new Matrix2[]{null};
		if (reader.readMatrix("RenderTransform", transform)) {
			container.setRenderTransform(transform[0]);
		}

		StyledPath[] clip = new StyledPath[]{null};
		if (reader.readObject("Clip", clip)) {
			container.setClip(clip[0]);
		}

		TextStyle[] link = new TextStyle[]{null};
		if (reader.readLink("Hyperlink", link)) {
			container.setHyperlink(link[0]);
		}

		return container;
	}
}

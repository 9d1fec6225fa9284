/*
 * Converts a Canvas to a Canvas element and reads it back into a new Canvas. The element's
 * RenderTransform matrix, Clip path and Hyperlink jump are each written only when set.
 */
package com.belvovio.signature.internal.annotation.export;

import com.belvovio.signature.internal.c.a.a.g.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.nodes.Canvas;
import com.belvovio.signature.internal.c.a.a.g.nodes.GraphicsPath2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathElement;
import com.belvovio.signature.internal.c.a.a.g.nodes.TextStyle;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

class CanvasHandler extends ElementHandler
{
	@Override
	protected String getElementName() {
		return "Canvas";
	}

	@Override
	public boolean canHandle(PathElement element) {
		return TypeUtils.is(element, Canvas.class);
	}
	
	@Override
	protected void writeProperties(PathElement element, ExportContext context) {
        Canvas canvas = TypeUtils.as(element, Canvas.class);
        // Null values are skipped rather than written, so on read the missing names leave those
        // Canvas properties untouched.
        if (canvas.getMatrix() != null)
        	context.getWriter().writeMatrixAttribute("RenderTransform", canvas.getMatrix());
        if (canvas.getEffect() != null)
        	context.getWriter().writePathElement("Clip", canvas.getEffect());
        if (canvas.getRenderTransform() != null)
        	context.getWriter().writeJumpElement("Hyperlink", canvas.getRenderTransform());
	}	

	@Override
	protected PathElement newElement(ShapeAttributeReader shapeAttributeReader) {
		// This always returns a Canvas, even when none of the three values is found, unlike the
		// handlers that return null on missing input.
		Canvas canvas = new Canvas();
		Matrix2[] tmpMatrix = new Matrix2[] { null };
		boolean tmpMatrixResult = shapeAttributeReader.readMatrix("RenderTransform", tmpMatrix);
		Matrix2 matrix = tmpMatrix[0];
		if (tmpMatrixResult)
			canvas.setMatrix(matrix);

		GraphicsPath2[] tmpClip = new GraphicsPath2[] { null };
		boolean tmpClipResult = shapeAttributeReader.readPath("Clip", tmpClip);
		GraphicsPath2 clip = tmpClip[0];
		if (tmpClipResult)
			canvas.setEffect(clip);
		
		TextStyle[] tmpStyle = new TextStyle[] { null };
		boolean tmpStyleResult = shapeAttributeReader.readJump("Hyperlink", tmpStyle);
		TextStyle hyperlink = tmpStyle[0];
		if (tmpStyleResult)
			canvas.setRenderTransform(hyperlink);
		
		return canvas;
	}
	
	
}

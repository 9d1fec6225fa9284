/*
 * Renders a picture-frame shape. drawContent first swaps in SVG data for PNG images that carry it,
 * skips hidden shapes and builds a flip/rotation transform from the frame. It then picks a
 * geometry, borrowing a sibling's when the frame has none, and converts it to path elements. From
 * there it either draws directly through ShapeRenderer4 or pushes the transform and calls
 * renderEffects with all parts selected. renderEffects reads bit flags: 2 for effects drawn before
 * the fill, 1 for the picture fill and strokes, and 4 for effects drawn after. Hyperlink begin and
 * end calls bracket the drawing.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.SingleUtils;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Renders a picture frame.
 */
class PictureShapeRenderer extends GeometryShapeRenderer
{
	/**
	 * Initializes a new instance of this class
	 * 
	 * @param pictureFrame Picture frame.
	 */
	public PictureShapeRenderer(PictureFrame pictureFrame)
	{
		super(pictureFrame);
	}

	/**
	 * Gets the picture frame.
	 */
	public final PictureFrame getPictureFrame()
	{
		return (PictureFrame)super.getShape();
	}

	/**
	 * Renders the picture frame content.
	 */
	@Override
	void drawContent(GraphicsRendererBase graphicsRenderer, ShapeRenderContext renderContext, InterruptionToken token)
	{
		// a PNG image that carries SVG data is rendered from its SVG
		if (getPictureFrame().getPictureFormat().getPicture().getImage() != null && getPictureFrame().getPictureFormat()
				.getPicture().getImage().getSvgImage() != null && "image/png".equals(getPictureFrame()
				.getPictureFormat().getPicture().getImage().getContentType()))
		{
			// This runs before the hidden check, so the SVG data is applied even to frames that
			// are not drawn.
			getPictureFrame().applySvgImage(getPictureFrame().getPictureFormat().getPicture().getImage());
		}

		if (getShape().getHidden())
		{
			// Returning before beginHyperlink keeps hidden shapes from leaving a hyperlink open.
			return;
		}

		if (getShape().getHyperlinkClick() != null)
		{
			graphicsRenderer.beginHyperlink(getShape().getHyperlinkClick());
		}

		ShapeFrame shapeFrame = this.getShapeFrame();

		float x = shapeFrame.getX(),
				y = shapeFrame.getY(),
				width = shapeFrame.getWidth(),
				height = shapeFrame.getHeight();

		// A NaN position or size skips drawing entirely. The else branch still closes a hyperlink
		// that was opened above.
		if (!SingleUtils.isNaN(x) && !SingleUtils.isNaN(y) && !SingleUtils.isNaN(width) && !SingleUtils.isNaN(height))
		{

			// Each flipped axis is scaled by -1 and shifted by twice the centre, which mirrors it
			// about the centre. With centerX 50, x = 30 maps to -30 + 100 = 70, the same 20 units
			// on the other side.
			Matrix2 transform = new Matrix2(
					(shapeFrame.getFlipH() == 1) ? -1.0f : 1.0f,
					0.0f,
					0.0f,
					(shapeFrame.getFlipV() == 1) ? -1.0f : 1.0f,
					(shapeFrame.getFlipH() == 1) ? shapeFrame.getCenterX() * 2.0f : 0.0f,
					(shapeFrame.getFlipV() == 1) ? shapeFrame.getCenterY() * 2.0f : 0.0f);

			if (!SingleUtils.isNaN(shapeFrame.getRotation()))
			{
				// When exactly one axis is flipped, the rotation angle is negated, because
				// mirroring reverses the direction of rotation. The rotation is applied about the
				// frame centre.
				transform.rotateAt((shapeFrame.getFlipH() == 1) ^ (shapeFrame.getFlipV() == 1) ? -shapeFrame.getRotation()
						: shapeFrame.getRotation(), new PointF2(shapeFrame.getCenterX(), shapeFrame.getCenterY()), 0);
			}
			Matrix2 shapeTransform = transform;
			Shape[] siblingShapes = getShape().getSiblingShapes();

			ShapeGeometry2 shapeGeometry = getPictureFrame().getGeometryPathSet();
			// A geometry type of -1 makes the frame borrow the geometry of the first sibling
			// GeometryShape whose type is not -1. If no such sibling exists, the frame keeps its
			// own geometry.
			if (shapeGeometry.getType() == -1)
			{
				for (int i = 0; i < siblingShapes.length; i++)
				{
					GeometryShape r = TypeHelper.tryCast(siblingShapes[i], GeometryShape.class);
					if (r != null && r.getGeometryPathSet().getType() != -1)
					{
						shapeGeometry = r.getGeometryPathSet();
						break;
					}
				}
			}

			ShapeElement[] shapeElements = shapeGeometry.toShapeElements(getShape(), x, y, width, height);

			// The effective effect format is fetched only when there are path elements; otherwise
			// null is passed on to the effect checks.
			IEffectFormatEffectiveData effFormat = (shapeElements.length > 0) ? getShape().obtainEffectFormat()
					.getEffective() : null;

			boolean containsStroke = false;

			boolean isEffectNone = hasNoVisibleEffects(effFormat);

			// A forced draw is tried only when the shape has no visible effects and no fill.
			if (isEffectNone && FillShapeRenderer.isNoFill(getPictureFrame()))
			{
				containsStroke = ShapeRenderer4.drawShapeForced(graphicsRenderer, renderContext, getPictureFrame(),
								shapeElements, shapeFrame, getShape().getFillFormat(), true);
			}

			// Second direct attempt, this time with the picture format, when the forced draw did
			// not happen or did not draw.
			if (!containsStroke && isEffectNone)
			{
				containsStroke = ShapeRenderer4.drawShape(graphicsRenderer, renderContext, getPictureFrame(),
						shapeElements, shapeFrame, getPictureFrame().getPictureFormat());
			}

			// When neither direct draw succeeded, the transform is pushed and every part is
			// rendered through renderEffects, with 7 meaning all three flag bits.
			if (!containsStroke)
			{
				graphicsRenderer.concatTransform(shapeTransform);

				this.renderEffects(graphicsRenderer, renderContext, shapeElements, shapeFrame,
						effFormat, (byte)7);
			}

			// The hyperlink is closed before the transform is popped, in both branches.
			if (getShape().getHyperlinkClick() != null)
			{
				graphicsRenderer.endHyperlink();
			}

			if (!containsStroke)
			{
				// This pop matches only the concat above, which is why it uses the same condition.
				graphicsRenderer.popTransform();
			}
		}
		else if (getShape().getHyperlinkClick() != null)
		{
			graphicsRenderer.endHyperlink();
		}
	}

	/**
	 * Renders the effects, the picture fill and the strokes selected by the bit flags in {@code elementsTypes}.
	 * 
	 * @param graphicsRenderer Renderer for graphics.
	 * @param renderContext Render context.
	 * @param shapeElements Shape vector path elements.
	 * @param shapeFrame Shape frame.
	 * @param effectiveEffectFormat The effective format of the effects.
	 * @param elementsTypes Bit flags of the parts to render.
	 */
	@Override
	void renderEffects(GraphicsRendererBase graphicsRenderer, ShapeRenderContext renderContext, ShapeElement[] shapeElements, ShapeFrame shapeFrame, IEffectFormatEffectiveData effectiveEffectFormat, byte elementsTypes)
	{
		// Effects drawn before the fill are rendered for both the shape's fill format and the
		// picture format.
		if ((elementsTypes & 2) != 0 && hasEffects(effectiveEffectFormat))
		{
			renderEffectElements(graphicsRenderer, renderContext, shapeElements, shapeFrame, getShape().getFillFormat(),
					effectiveEffectFormat, true);
			renderEffectElements(graphicsRenderer, renderContext, shapeElements, shapeFrame, getPictureFrame()
					.getPictureFormat(), effectiveEffectFormat, true);
		}
		if ((elementsTypes & 1) != 0 && hasNoVisibleEffects(effectiveEffectFormat))
		{
			// The current active state is saved so it can be restored once the fill is drawn; with
			// no image, the state is never changed.
			final boolean tempVar = graphicsRenderer.isGraphicsActive();
			// keep the graphics renderer active only for WMF and EMF images
			if (getPictureFrame().getPictureFormat().getPicture().getImage() != null)
			{
				String contentType = getPictureFrame().getPictureFormat().getPicture().getImage().getContentType();
				if (!"image/x-emf".equals(contentType) && !"image/x-wmf".equals(contentType))
				{
					graphicsRenderer.setGraphicsActive(false);
				}
			}
			// The fill format may be a picture fill itself or a FillFormat wrapping one. In any
			// other case null is passed on.
			IPictureFillFormat pictureFillFormat = TypeHelper.tryCast(getShape().getFillFormat(),
					IPictureFillFormat.class);
			if (pictureFillFormat == null)
			{
				FillFormat fillFormat = TypeHelper.tryCast(getShape().getFillFormat(), FillFormat.class);
				if (fillFormat != null)
				{
					pictureFillFormat = fillFormat.getPictureFillFormat();
				}
			}
			// The shape fill is drawn first and the picture format second, so the picture lands on
			// top of the fill.
			renderPictureFill(graphicsRenderer, renderContext, shapeElements, shapeFrame, getShape().getFillFormat(),
					pictureFillFormat);
			renderPictureFill(graphicsRenderer, renderContext, shapeElements, shapeFrame, getPictureFrame()
					.getPictureFormat(), getPictureFrame().getPictureFormat());

			graphicsRenderer.setGraphicsActive(tempVar);
		}

		// Effects drawn after the fill use only the picture format.
		if ((elementsTypes & 4) != 0 && hasEffects(effectiveEffectFormat))
		{
			renderEffectElements(graphicsRenderer, renderContext, shapeElements, shapeFrame, getPictureFrame()
					.getPictureFormat(), effectiveEffectFormat, false);
		}

		// Strokes come last, under bit 1, and are skipped when the effects include blur or soft
		// edges.
		if ((elementsTypes & 1) != 0 && hasNoBlurOrSoftEdge(effectiveEffectFormat))
		{
			renderStrokes(graphicsRenderer, renderContext, shapeElements, shapeFrame);
		}
	}
}

/*
 * Builds 3D text for a shape's text frame and hands it to the shared geometry renderer.
 * layoutBevel drops bevels that are too small and builds the outline and rotation matrix. It lays
 * out the text portions and turns each drawable portion into a ControlData element with fill and
 * line styles and a Mesh. It may add one extra element for per-portion effects, then passes all
 * elements with the computed size and material to renderGeometry. The static helpers answer, for a
 * frame alone, whether it has portion effects, a top bevel, or flat text.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.lib.core.slides.Collections.Generic.List;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.lib.core.slides.internal.drawing.FillTexture;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.geometry4.Material3D;
import com.belvovio.signature.internal.geometry4.MathHelper;
import com.belvovio.signature.internal.lib.core.slides.internal.geometry4.Matrix14;
import com.belvovio.signature.internal.geometry4.Mesh;
import com.belvovio.signature.internal.geometry4.SegmentPair;
import com.belvovio.signature.internal.geometry4.Vector2;
import com.belvovio.signature.internal.geometry4.Vector3;
import com.belvovio.signature.internal.lib.core.slides.internal.interop.Operators;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.lib.core.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.lib.core.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.lib.core.slides.ms.System.Nullable;
import com.belvovio.signature.internal.lib.core.slides.ms.System.StringHelper;

import java.util.Iterator;

class BevelRenderer extends ShapeRenderer2 {


	/**
	 * Bevels whose width or height is at most these values are discarded in layoutBevel.
	 */
	private static final Vector2 minBevelSize = new Vector2(1, 1);
	/**
	 * Shapes smaller than this on both axes lose both text bevels.
	 */
	private static final Vector2 smallShapeLimit = new Vector2(8.0f, 8.0f);

	/**
	 * Passes the base size together with a fixed second argument of 100 to the parent renderer.
	 */
	public BevelRenderer(float baseSize) {
		super(baseSize, 100);
	}


	/**
	 * Returns false when nothing could be laid out (no text, no geometry, no outline or no portion
	 * paths), and true otherwise, including when no element ended up drawable.
	 */
	public final boolean layoutBevel(GraphicsRendererBase renderer, ShapeRenderContext context,
									 GeometryShape shape, TextFrame frame) {
		// Empty text exits before any format or geometry work is done.
		if (StringHelper.isNullOrEmpty(frame.getPlainText())) {
			return false;
		}

		FloatPoint geomData = GeometryHelper2.getShapeOffset(shape);
		FloatPoint textGeomData = GeometryHelper2.getFrameOffset(frame);
		// At least one offset source is required; shape geometry wins over the frame offset when
		// both exist.
		if (textGeomData == null && geomData == null) {
			return false;
		}

		ShapeEffects2 shapeEffectFormat = ThreeDFormatConverter.createShapeFormat(shape);
		ShapeEffects2 effectFormat = ThreeDFormatConverter.createTextFormat(frame);

		boolean isTextFlat = true;
		if (effectFormat != null) {
			// Both axes must be under the limit: a 6 x 7 shape loses both bevels, but a 10 x 6
			// shape keeps them and falls through to the per-bevel size checks.
			if (shape.getWidth() < smallShapeLimit.getX() && shape.getHeight() < smallShapeLimit.getY()) {
				effectFormat.setTopBevel((IShapeBevel) null);
				effectFormat.setBottomBevel((IShapeBevel) null);
			} else {
				// For example, a top bevel 0.5 wide and 6 high is removed, because either side at
				// or below 1 is enough.
				if (effectFormat.getTopBevel() != null &&
						(effectFormat.getTopBevel().getWidth() <= minBevelSize.getX()
								|| effectFormat.getTopBevel().getHeight() <= minBevelSize.getY())) {
					effectFormat.setTopBevel((IShapeBevel) null);
				}

				if (effectFormat.getBottomBevel() != null &&
						(effectFormat.getBottomBevel().getWidth() <= minBevelSize.getX()
								|| effectFormat.getBottomBevel().getHeight() <= minBevelSize.getY())) {
					effectFormat.setBottomBevel((IShapeBevel) null);
				}
			}

			// Text counts as flat only when no top bevel survived; without a text format it stays
			// flat.
			isTextFlat = effectFormat.getTopBevel() == null;
		}

		float[] outlineRect;

		if (geomData != null)
		{
			outlineRect = GeometryHelper2.buildOutlinePoints(geomData.getOrder(), geomData.getCoordinates(), geomData.getRotation(), isTextFlat);
		} else {
			outlineRect = GeometryHelper2.buildOutlinePoints(textGeomData.getOrder(), textGeomData.getCoordinates(), textGeomData.getRotation(), isTextFlat);
		}

		// A null outline means the rotation matrix and the render step have no basis, so layout
		// stops.
		if (outlineRect == null) {
			return false;
		}

		// Depth comes from the text format's X offset, so it is 0 without a text format. The Z
		// shift is set only when both the shape format and shape geometry exist. For example, a Y
		// offset of 5 and a depth of 3 give a zShift of 8.
		final float bevelDepth = effectFormat != null ? effectFormat.getOffsetX() : 0;
		float zShift = shapeEffectFormat != null && geomData != null
				? shapeEffectFormat.getOffsetY() + bevelDepth : 0;

		Nullable<ColorValue> holeColor = (effectFormat != null ? effectFormat.getInnerShadows() : new Nullable<ColorValue>()).copy();

		final int zOrder = getStyleCode(effectFormat, false);
		// Extrusion needs both an inner-shadow colour and a style code of 2 or 3; any other
		// combination builds flat-sided meshes.
		final boolean extrude = Nullable.nullableNotEquals(holeColor, null) && (zOrder == 2 || zOrder == 3);

		Matrix14 matrix = buildRotationMatrix(outlineRect).copy();


		ShapeFrame layoutFrame = null;
		RectangleF2 layoutSize = new RectangleF2();
		// Single-element arrays act as out parameters; the results are read back from index 0
		// right after the call.
		ShapeFrame[] layoutFrameRef = new ShapeFrame[]{layoutFrame};
		RectangleF2[] layoutSizeRef = new RectangleF2[]{layoutSize};
		ShapeTextLayout.fitTextWithFrames(frame.internalFrame, layoutFrameRef, layoutSizeRef, null);
		layoutFrame = layoutFrameRef[0];
		layoutSizeRef[0].copyTo(layoutSize);
		Matrix2 alignMatrix = ShapeTextLayout.computeShapeTransform(frame.internalFrame, context);

		RectangleF2 textFrameBounds = new RectangleF2();
		List portionsStyles = null;

		GraphicsPath2[] layoutResult = null;
		{
			List[] portionsStylesRef = new List[]{portionsStyles};
			RectangleF2[] textFrameBoundsRef = new RectangleF2[]{textFrameBounds};
			// Returns one path per text portion, with a matching style in portionsStyles at the
			// same index; the loop below relies on that pairing.
			layoutResult = PtCountElement.layoutPortions(renderer, context, shape, frame, layoutFrame, alignMatrix, portionsStylesRef, textFrameBoundsRef);
			portionsStyles = portionsStylesRef[0];
			textFrameBoundsRef[0].copyTo(textFrameBounds);
		}
		GraphicsPath2[] portionsBounds = layoutResult;


		if (portionsBounds == null || portionsBounds.length == 0) {
			return false;
		}

		// Origin of the text meshes: centre of the shape, or of the text block when there is no shape geometry.
		Vector2 offsetPoint = new Vector2();
		PortionStyle textStyle;

		RectangleF2 textBounds = new RectangleF2();
		// Without bullets, the text box is rebuilt from the shape position, frame margins and
		// layout centre. With bullets, it uses the bounds reported by layoutPortions.
		if (!frame.hasBulletStyle())
		{
			ShapeTextLayout2 textLayout = frame.internalFrame;
			LayoutOffset textOffset = textLayout.getCenter().duplicate();
			FloatRect margins = frame.getMargins().copy();

			Vector2 textPosition = new Vector2(
					shape.getX() + margins.left + textOffset.x,
					shape.getY() + margins.top + textOffset.y);
			Vector2 textSize = new Vector2(
					textLayout.getSize().width,
					ShapeTextLayout.measureTextExtent(textLayout));

			if (geomData == null) {
				new Vector2(textPosition.getX() + textSize.getX() / 2,
						textPosition.getY() + textSize.getY() / 2).copyTo(offsetPoint);
			} else {
				new Vector2(
						shape.getX() + shape.getWidth() / 2,
						shape.getY() + shape.getHeight() / 2).copyTo(offsetPoint);
			}

			textBounds = new RectangleF2(textPosition.getX(), textPosition.getY(), textSize.getX(), textSize.getY());
		} else {
			if (geomData == null) {
				new Vector2(
						textFrameBounds.getX() + textFrameBounds.getWidth() / 2,
						textFrameBounds.getY() + textFrameBounds.getHeight() / 2).copyTo(offsetPoint);
			} else {
				new Vector2(
						shape.getX() + shape.getWidth() / 2,
						shape.getY() + shape.getHeight() / 2).copyTo(offsetPoint);
			}

			textFrameBounds.copyTo(textBounds);
		}


		// When enabled, the origin is replaced by the centre of the parent group's frame,
		// overriding both branches above.
		if (this.isEnabled()) {
			offsetPoint = new Vector2(
					shape.getParentGroup().getFrame().getCenterX(),
					shape.getParentGroup().getFrame().getCenterY());
		}

		// Starts as half the text width and height plus the bevel depth. Each element's bounds can
		// then reduce it on each axis.
		Vector3 size = new Vector3(
				textFrameBounds.getWidth() / 2, textFrameBounds.getHeight() / 2, bevelDepth);

		Nullable<ColorValue> shadowColor = (effectFormat != null ? effectFormat.getOuterShadows() : new Nullable<ColorValue>()).copy();

		float shadowSize = effectFormat != null ? effectFormat.getRadius() : 0;
		// Soft edges need an outer-shadow colour and a positive radius; a zero radius turns them
		// off even if a colour exists.
		boolean softEdges = shadowColor.getHasValue() && shadowSize > 0;


		List renders = new List<>();

		boolean hasAnyBevel = false;
		for (int i = 0; i < portionsBounds.length; i++) {
			GraphicsPath2 outline = portionsBounds[i];
			// Reads the style at the same index as the path, so portionsStyles must have at least
			// as many entries as portionsBounds.
			textStyle = (PortionStyle) portionsStyles.get_Item(i);

			if (outline.getPointCount() == 0) {
				continue;
			}

			{
				ControlData portionElement = new ControlData();
				portionElement.setZOrder(zOrder);

				// Fills and outline fills that are RenderRequest instances are given the whole
				// text block's bounds rather than this portion's outline.
				if (Operators.isInstance(textStyle.getFillFormat(), RenderRequest.class)) {
					RenderRequest obj = Operators.as(textStyle.getFillFormat(), RenderRequest.class);
					obj.setBounds(textBounds.toRectangle());
				}

				if (textStyle.getLineFormat() != null && Operators.isInstance(textStyle.getLineFormat().fillFormat, RenderRequest.class)) {
					RenderRequest obj = Operators.as(textStyle.getLineFormat().fillFormat, RenderRequest.class);
					obj.setBounds(textBounds.toRectangle());
				}


				FillBrush fillFormat = textStyle.getFillFormat();
				// Fill types 0 and -1 create no fill style here; type 1 gets a solid bitmap of the
				// fore colour, and other types are rendered against the outline.
				if (fillFormat != null && fillFormat.getFillType() != 0
						&& fillFormat.getFillType() != -1) {
					LineFormatData lineFormat = null;
					if (textStyle.getLineFormat() != null && textStyle.getLineFormat().isVisible()) {
						lineFormat = textStyle.getLineFormat().deepCopy();
						// Line width is scaled by font size over 96: a 48 pt portion with a
						// width-2 line gets width 1.
						lineFormat.setWidth((textStyle.getRoundedFontSize() / 96.0f) * lineFormat.getWidth());
					}

					portionElement.setFillStyle(fillFormat.getFillType() != 1
							? renderElement(renderer, outline, fillFormat, lineFormat, null)
							: createSolidBitmap(fillFormat.getForeColor().toColor()));

					// With soft edges the fill moves to the line style, and the fill is
					// re-rendered with a shadow-coloured outline. For example, font 24 and radius
					// 4 give a shadow width of 2.
					if (softEdges) {
						portionElement.setLineStyle(portionElement.getFillStyle());
						float shadowSz = (textStyle.getRoundedFontSize() / 48.0f) * shadowSize;
						portionElement.setFillStyle(
								renderElement(renderer, outline, fillFormat,
										new LineFormatData(shadowColor.getValue().toColor(), shadowSz)));
					}
				}

				// Without soft edges, the line is a solid inner-shadow colour when one exists;
				// otherwise it reuses the fill.
				if (!softEdges) {
					portionElement.setLineStyle(Nullable.nullableNotEquals(holeColor, null)
							? createSolidBitmap(holeColor.getValue().toColor())
							: portionElement.getFillStyle());
				}

				// Only without an inner-shadow colour does a visible outline with a usable fill
				// override the line style. Outline-only text then borrows the line style as its
				// fill, so it still gets a mesh.
				if (Nullable.nullableEquals(holeColor, null)) {
					LineFormatData lineFormat = textStyle.getLineFormat();
					if (lineFormat != null && lineFormat.isVisible()
							&& lineFormat.getFillFormat() != null
							&& lineFormat.getFillFormat().getFillType() != 0
							&& lineFormat.getFillFormat().getFillType() != -1) {
						lineFormat.getFillColor().toColor();

						portionElement.setLineStyle(lineFormat.getFillFormat().getFillType() != 1
								? renderElement(renderer, outline, lineFormat.getFillFormat())
								: createSolidBitmap(lineFormat.getFillColor().toColor()));
					}
					if (portionElement.getFillStyle() == null) {
						portionElement.setFillStyle(portionElement.getLineStyle());
					}

				}


				// Portions that ended with neither style produce no element and do not affect
				// size.
				if (portionElement.getFillStyle() != null || portionElement.getLineStyle() != null) {
					SegmentPair bevel = null;

					// Bevel geometry is made only for rounded font sizes of 40 or more; smaller
					// text stays unbevelled even with a bevel format.
					if (textStyle.getRoundedFontSize() >= 40) {
						bevel = BevelPresets.createBevelEffect(effectFormat);
					}
					hasAnyBevel = hasAnyBevel || bevel != null;

					portionElement.setColIndex(6);
					portionElement.setRowIndex(0);

					portionElement.setGeometry(new Mesh(outline, zShift, bevelDepth,
							portionElement.getColIndex(), portionElement.getRowIndex(),
							bevel, extrude, false,
							new Nullable<Vector2>(offsetPoint.copy()))
					);


					renders.addItem(portionElement);

					Vector3 min = new Vector3(), max = new Vector3();
					Vector3[] minRef = new Vector3[]{min};
					Vector3[] maxRef = new Vector3[]{max};
					// The mesh is bounded under a copy of the rotation matrix. The absolute min
					// and max on each axis are then folded into size through MathHelper.min.
					portionElement.getPictureFormat().computeBounds(matrix.copy(), minRef, maxRef);
					minRef[0].copyTo(min);
					maxRef[0].copyTo(max);
					size.setX(MathHelper.min(size.getX(), new float[]{MathUtil.abs(min.getX()), MathUtil.abs(max.getX())}));
					size.setY(MathHelper.min(size.getY(), new float[]{MathUtil.abs(min.getY()), MathUtil.abs(max.getY())}));
					size.setZ(MathHelper.min(size.getZ(), new float[]{MathUtil.abs(min.getZ()), MathUtil.abs(max.getZ())}));
				}

			}
		}

		// Portions with their own effects get one extra element covering the whole text.
		if (hasPortionEffects(frame)) {
			RectangleF2 effectsBounds = new RectangleF2();
			PtCountElement effectsRenderer = new PtCountElement(null);
			FillTexture effectsFill;
			try {
				RectangleF2[] effectsBoundsRef = new RectangleF2[]{effectsBounds};
				effectsFill = effectsRenderer.renderTextEffects(context, shape, frame, effectsBoundsRef, true);
				effectsBoundsRef[0].copyTo(effectsBounds);
			} finally {
				if (effectsRenderer != null) {
					effectsRenderer.dispose();
				}
			}

			Vector2 effectsCenter = (geomData == null
					? new Vector2(effectsBounds.getX() + effectsBounds.getWidth() / 2,
					effectsBounds.getY() + effectsBounds.getHeight() / 2)
					: new Vector2(shape.getX() + shape.getWidth() / 2,
					shape.getY() + shape.getHeight() / 2)).copy();

			ControlData effectsElement = new ControlData();
			effectsElement.setZOrder(0);
			effectsElement.setFillStyle(effectsFill);
			effectsElement.setLineStyle(effectsFill);

			Matrix2 effectsTransform = new Matrix2();
			// The effects layer sits at the shape's own offset and is pushed back by the top bevel
			// height. For example, zShift 8, depth 3 and bevel height 2 give 3.
			float effectsShift = zShift - bevelDepth;
			if (effectFormat != null && effectFormat.getTopBevel() != null) {
				effectsShift -= (float) effectFormat.getTopBevel().getHeight();
			}
			effectsElement.setGeometry(buildTextMesh(effectsCenter.copy(), effectsShift, effectsBounds.toRectangle(), false,
					renderOptions, effectsTransform));

			Vector3 min = new Vector3(), max = new Vector3();
			Vector3[] minRef = new Vector3[]{min};
			Vector3[] maxRef = new Vector3[]{max};
			effectsElement.getPictureFormat().computeBounds(matrix.copy(), minRef, maxRef);
			minRef[0].copyTo(min);
			maxRef[0].copyTo(max);
			size.setX(MathHelper.min(size.getX(), new float[]{MathUtil.abs(min.getX()), MathUtil.abs(max.getX())}));
			size.setY(MathHelper.min(size.getY(), new float[]{MathUtil.abs(min.getY()), MathUtil.abs(max.getY())}));
			size.setZ(MathHelper.min(size.getZ(), new float[]{MathUtil.abs(min.getZ()), MathUtil.abs(max.getZ())}));

			renders.addItem(effectsElement);
		}


		if (renders.size() == 0) {
			return true;
		}

		// The text format is preferred for material settings; the shape format is used only when
		// no text format exists.
		Material3D settings = Shape3DSettingsFactory.createSettingsForShape(effectFormat != null ? effectFormat : shapeEffectFormat, hasAnyBevel);


		renderGeometry(renderer, shape, renders, matrix.copy(), offsetPoint.copy(),
				size.copy(),
				zOrder,
				outlineRect,
				settings);


		return true;
	}

	/**
	 * Stops at the first portion whose effective effect format has any effect; a null frame, or
	 * one with no such portion, returns false.
	 */
	public static boolean hasPortionEffects(TextFrame textFrame) {
		if (textFrame == null) {
			return false;
		}

		Iterator paragraphIterator = textFrame.getParagraphs().iterator();
		try {
			while (paragraphIterator.hasNext()) {
				IParagraph paragraph = (IParagraph) paragraphIterator.next();
				Iterator portionIterator = paragraph.getPortions().iterator();
				try {
					while (portionIterator.hasNext()) {
						IPortion portion = (IPortion) portionIterator.next();
						if (!portion.getPortionFormat().getEffective().getEffectFormat().isNoEffects()) {
							return true;
						}
					}
				} finally {
					// Disposes an iterator that implements IDisposable, also on the early return
					// above.
					if (Operators.is(portionIterator, IDisposable.class)) {
						((IDisposable) portionIterator).dispose();
					}
				}
			}
		} finally {
			if (Operators.is(paragraphIterator, IDisposable.class)) {
				((IDisposable) paragraphIterator).dispose();
			}
		}

		return false;
	}

	/**
	 * Only the top bevel counts; a frame with just a bottom bevel reports false.
	 */
	public static boolean hasBevel(TextFrame textFrame) {
		ShapeEffects2 shapeEffectFormat = ThreeDFormatConverter.createTextFormat(textFrame);

		if (shapeEffectFormat != null) {
			return shapeEffectFormat.getTopBevel() != null;
		} else {
			return false;
		}
	}

	public static boolean keepsTextFlat(TextFrame textFrame) {
		return textFrame.getFrameFormat().getKeepTextFlat();
	}
}

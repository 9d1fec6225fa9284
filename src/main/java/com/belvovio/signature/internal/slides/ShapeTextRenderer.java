/*
 * Renders a shape's text in 3D. The text is drawn into a bitmap, placed as a textured surface on a
 * mesh, and passed with the shape's rotation to renderGeometry. renderShape takes its geometry
 * from the shape point or, failing that, the text frame point, and lays out the text. It then
 * builds the texture through renderGlyphBounds or, for bulleted text, through a PtCountElement.
 * The quad bounds and transform origin from that step size the mesh and the bounding offset.
 * isZeroRotation is a separate static check on a text frame's 3D format.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.geometry4.MathHelper;
import com.belvovio.signature.internal.geometry4.Quaternion;
import com.belvovio.signature.internal.geometry4.Vector2;
import com.belvovio.signature.internal.geometry4.Vector3;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.Collections.Generic.List;

final class ShapeTextRenderer extends ShapeRenderer2
{
	public ShapeTextRenderer(float baseSize)
	{
		super(baseSize, 100f);
	}

	public final boolean renderShape(GraphicsRendererBase renderer, ShapeRenderContext renderContext, GeometryShape shape, TextFrame textFrame)
	{
		// Empty text renders nothing and returns false.
		if (StringHelper.isNullOrEmpty(textFrame.getPlainText()))
			return false;

		FloatPoint polygon = GeometryHelper2.getShapePoint(shape);
		FloatPoint frame = GeometryHelper2.getFramePoint(textFrame);

		if (polygon == null && frame == null)
			return false;
		// The shape point is preferred; the frame point is used only when the shape has none.
		float[] coords = polygon != null
			? GeometryHelper2.computeFloats(polygon.getOrder(), polygon.getCoordinates(), polygon.getRotation())
			: GeometryHelper2.computeFloats(frame.getOrder(), frame.getCoordinates(), frame.getRotation());

		if (coords == null)
			return false;

		ShapeEffects2 shape3D = ThreeDFormatConverter.createShapeFormat(shape);
		// The depth offset applies only when a 3D format exists and the shape point is used;
		// otherwise the surface sits at z 0.
		float z = shape3D != null && polygon != null ? shape3D.getOffsetY() : 0f;
		int zOrder = 1;
		Quaternion rotationQuat = buildRotationMatrix(coords).toQuaternion();

		ShapeFrame shapeFrame = null;
		RectangleF2 textBounds = new RectangleF2();
		// One-element arrays act as out parameters, and their contents are copied back after the
		// call.
		ShapeFrame[] shapeFrameRef = {shapeFrame};
		RectangleF2[] textBoundsRef = {textBounds};
		ShapeTextLayout.fitTextWithFrames(textFrame.internalFrame, shapeFrameRef, textBoundsRef, renderContext);
		shapeFrame = shapeFrameRef[0];
		textBoundsRef[0].copyTo(textBounds);
		renderContext.setBounds(new RectangleF2(0f, 0f, shape.getWidth(), shape.getHeight()));

		Bitmap2 textureBitmap = null;
		RectangleF2 quadBounds = new RectangleF2();
		Vector2 transformOrigin = new Vector2();

		if (!textFrame.hasBulletStyle())
		{
			ShapeTextLayout2 internalFrame = textFrame.internalFrame;
			PointF4 fullSize = internalFrame.getCenter().duplicate();
			FloatRect margin = textFrame.getMargins().copy();
			// The text origin is the laid-out bounds shifted by the frame margins and the internal
			// frame's center point. The height is the measured text extent rather than the frame
			// height.
			Vector2 bounds = new Vector2(
				textBounds.getX() + margin.left + fullSize.coordX,
				textBounds.getY() + margin.top + fullSize.coordY);
			Vector2 size = new Vector2(internalFrame.getSize().coordX, ShapeTextLayout.measureTextExtent(internalFrame));

			// Without a shape point, the text rotates around its own center; with one, it rotates
			// around the shape's center.
			Vector2 center = polygon == null
				? new Vector2(bounds.getX() + size.getX() / 2f, bounds.getY() + size.getY() / 2f)
				: new Vector2(shape.getX() + shape.getWidth() / 2f, shape.getY() + shape.getHeight() / 2f);
			center.copyTo(transformOrigin);
			RectangleF2[] quadBoundsRef = {quadBounds};
			textureBitmap = renderGlyphBounds(renderer, renderContext, shape, textFrame, bounds.copy(), size.copy(), quadBoundsRef);
			quadBoundsRef[0].copyTo(quadBounds);
		}
		else
		{
			PtCountElement glyphRenderer = new PtCountElement(null);
			try
			{
				RectangleF2[] quadBoundsRef = {quadBounds};
				textureBitmap = glyphRenderer.renderGlyphs(renderContext, shape, textFrame, quadBoundsRef);
				quadBoundsRef[0].copyTo(quadBounds);
			}
			finally
			{
				if (glyphRenderer != null)
					glyphRenderer.dispose();
			}

			Vector2 center = polygon == null
				? new Vector2(quadBounds.getX() + quadBounds.getWidth() / 2f, quadBounds.getY() + quadBounds.getHeight() / 2f)
				: new Vector2(shape.getX() + shape.getWidth() / 2f, shape.getY() + shape.getHeight() / 2f);
			center.copyTo(transformOrigin);
		}

		ControlData surface = new ControlData();
		surface.setZOrder(zOrder);
		surface.setFillStyle(textureBitmap);
		// The same texture is used for both the fill and the line.
		surface.setLineStyle(textureBitmap);

		if (isEnabled())
		{
			// When enabled, the parent group's frame center replaces the per-shape origin.
			transformOrigin = new Vector2(shape.getParentGroup().getFrame().getCenterX(), shape.getParentGroup().getFrame().getCenterY());
		}

		surface.setPictureFormat(createMesh(transformOrigin.copy(), z, quadBounds.getBounds(), true, baseSize));
		Vector3 boundingRadiusOffset = new Vector3(quadBounds.getWidth() / 2f, quadBounds.getHeight() / 2f, 0f);
		Vector3 transformedMin = new Vector3();
		Vector3 transformedMax = new Vector3();
		Vector3[] transformedMinRef = {transformedMin};
		Vector3[] transformedMaxRef = {transformedMax};
		surface.getPictureFormat().transformBounds(rotationQuat.copy(), transformedMinRef, transformedMaxRef);
		transformedMinRef[0].copyTo(transformedMin);
		transformedMaxRef[0].copyTo(transformedMax);
		// Each axis of the offset is clamped to the smallest of half the quad size and the
		// absolute rotated extents. For example, a 200-wide quad with rotated x from -80 to 90
		// gives min(100, 80, 90) = 80.
		boundingRadiusOffset.setX(MathHelper.min(
			boundingRadiusOffset.getX(),
			MathUtil.abs(transformedMin.getX()),
			MathUtil.abs(transformedMax.getX())));

		boundingRadiusOffset.setY(MathHelper.min(
			boundingRadiusOffset.getY(),
			MathUtil.abs(transformedMin.getY()),
			MathUtil.abs(transformedMax.getY())));
		List items = new List();
		items.addItem(surface);

		renderGeometry(renderer, shape, items, rotationQuat.copy(),
			transformOrigin.copy(), boundingRadiusOffset.copy(), zOrder, coords,
			Shape3DSettingsFactory.createDefaultSettings());
		return true;
	}

	/**
	 * Draws the laid-out text into a white bitmap padded on every side and returns it, writing the
	 * padded rectangle into textBounds[0].
	 */
	private Bitmap2 renderGlyphBounds(GraphicsRendererBase renderer, ShapeRenderContext renderContext, GeometryShape shape, TextFrame textFrame, Vector2 boundsOffset, Vector2 boundsSize, RectangleF2[] textBounds)
	{
		PointF4 fullSize = textFrame.internalFrame.getSize().duplicate();

		// The padding is the smaller frame dimension. A 300 by 120 frame pads 120 on each side, so
		// a 300 by 40 text area becomes 540 by 280.
		float padding = MathUtil.min(fullSize.coordX, fullSize.coordY);
		textBounds[0] = new RectangleF2(boundsOffset.getX() - padding, boundsOffset.getY() - padding,
			boundsSize.getX() + padding * 2f, boundsSize.getY() + padding * 2f);

		GraphicsContext graphics = renderer.getGraphics();
		// The first and fourth transform elements scale the bitmap to device pixels, and 0.5 is
		// added before conversion to round. Without graphics the scale is 1.
		float scaleX = graphics != null ? graphics.getTransformMatrix().getElements()[0] : 1f;
		float scaleY = graphics != null ? graphics.getTransformMatrix().getElements()[3] : 1f;
		int width = TypeHelper.convert(Float.valueOf(textBounds[0].getWidth() * scaleX + 0.5f), 13);
		int height = TypeHelper.convert(Float.valueOf(textBounds[0].getHeight() * scaleY + 0.5f), 13);

		Bitmap2 result = new Bitmap2(width, height, 2498570);
		result.setResolution(96f, 96f);

		// The clearing context is disposed before the text renderer opens the same bitmap.
		GraphicsContext bmpGraphics = GraphicsContext.fromBitmap(result);
		try
		{
			bmpGraphics.clear(ColorValue.getWhite().copy());
		}
		finally
		{
			if (bmpGraphics != null)
				bmpGraphics.dispose();
		}

		RotatedGraphicsRenderer bmpRenderer = new RotatedGraphicsRenderer(result, textBounds[0].getWidth(), textBounds[0].getHeight());
		try
		{
			PointF4 centerCoords = textFrame.internalFrame.getCenter().duplicate();
			// Translating by the negated frame center plus the padding moves the frame's content
			// to start the padding distance inside the bitmap.
			bmpRenderer.applyTransform(new Matrix2(1f, 0f, 0f, 1f,
				-centerCoords.coordX + padding, -centerCoords.coordY + padding));
			textFrame.internalFrame.render(bmpRenderer, renderContext);
		}
		finally
		{
			if (bmpRenderer != null)
				bmpRenderer.dispose();
		}
		return result;
	}

	/**
	 * True when the text's 3D format has no x offset and no top bevel, or when there is no 3D
	 * format at all. An absolute value below Float.MIN_VALUE holds only for zero.
	 */
	public static boolean isZeroRotation(TextFrame textFrame)
	{
		ShapeEffects2 textFormat = ThreeDFormatConverter.createTextFormat(textFrame);
		float rotX = textFormat != null ? textFormat.getOffsetX() : 0f;

		if (textFormat != null)
			return MathUtil.abs(rotX) < Float.MIN_VALUE && textFormat.getTopBevel() == null;
		return MathUtil.abs(rotX) < Float.MIN_VALUE;
	}
}

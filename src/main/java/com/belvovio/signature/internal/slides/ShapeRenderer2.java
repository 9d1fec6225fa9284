/*
 * Abstract base for renderers that draw a shape as 3D geometry. renderGeometry builds a view
 * transform (tilt matrix, fitted projection, look-at camera), turns each sorted face into triangle
 * sources on a RenderSurface, rasterizes the surface into a Bitmap2 and draws it centered on ref
 * under a 2D rotation. renderOutline projects the same faces itself and strokes triangle edges
 * into an offscreen bitmap. renderShapeBitmap, renderElement and createMesh produce the flat
 * pictures and grid meshes the geometry is built from. The enabled flag, false after construction,
 * decides whether rotation and position come from the parent group and instance or from the frame
 * itself.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.imaging.codec3.AlphaBleeder;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Pen2;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RasterImage2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.drawing8.TextureBrush2;
import com.belvovio.signature.internal.c.a.s.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.AffineMatrix;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.geometry4.Material3D;
import com.belvovio.signature.internal.geometry4.MathHelper;
import com.belvovio.signature.internal.geometry4.Mesh;
import com.belvovio.signature.internal.geometry4.Point2;
import com.belvovio.signature.internal.geometry4.Quaternion;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.RenderSurface;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.RenderTransform;
import com.belvovio.signature.internal.geometry4.Rgba;
import com.belvovio.signature.internal.geometry4.TriangleMesh;
import com.belvovio.signature.internal.geometry4.TriangleSource;
import com.belvovio.signature.internal.geometry4.Vector2;
import com.belvovio.signature.internal.geometry4.Vector3;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.ViewTransform;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;
import com.belvovio.signature.internal.c.a.s.internal.memory.MemoryCopy;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

import java.util.Iterator;

abstract class ShapeRenderer2
{
	/**
	 * When true, computeTransform and renderOutline rotate by the parent group's rotation, and
	 * renderShapeBitmap takes its position from the instance and rotates by the frame's rotation
	 * relative to the group.
	 */
	private boolean enabled;

	/**
	 * Multiplied by the graphics x zoom to turn model units into pixel counts for canvases and
	 * bitmaps.
	 */
	protected float scale;
	protected float baseSize;

	protected ShapeRenderer2(float scale, float baseSize)
	{
		this.scale = scale;
		this.baseSize = baseSize;
		this.setEnabled(false);
	}

	/**
	 * Pipeline order matters: the viewport must exist before faces are transformed, and the canvas
	 * must be filled before drawCanvas rasterizes it. size carries the angle parameters read by
	 * buildTiltMatrix and computeFitMatrix (indices 3 to 5); effect only selects the canvas style
	 * via isShadowStyle.
	 */
	protected final void renderGeometry(GraphicsRendererBase gfx, GeometryShape frame, List<ControlData> sortedFaces, Quaternion i, Vector2 ref, Vector3 viewPoint, int effect, float[] size, Material3D material)
	{
		Point2 maxSize = new Point2();
		// One-element array used as an out parameter. computeFitMatrix stores a new Point2 in the
		// slot, so the copy on the next lines is what puts the fitted size into the local maxSize.
		Point2[] refMaxSize = new Point2[]{maxSize};
		ViewTransform viewTransf = computeViewport(gfx, size, viewPoint.clone(), i.clone(), refMaxSize);
		refMaxSize[0].copyTo(maxSize);
		// Rotates the material normal by the world rotation i and renormalizes it, so lighting
		// uses the same orientation as the world transform set in computeViewport.
		material.setNormal(i.rotateVector(material.getNormal().clone()).normalize().clone());
		Point2 referenceSize = new Point2(maxSize.getX(), maxSize.getY());
		// Calculate geometry transform
		Matrix2 transform = computeTransform(frame, ref.clone(), referenceSize.clone());
		// Create canvas
		RenderSurface canvas = createCanvas(gfx, Point2.toVector(referenceSize).clone(), effect);
		TriangleSource primary = null;
		TriangleSource secondary = null;
		Iterator iterator = sortedFaces.iterator();
		try
		{
			while (iterator.hasNext())
			{
				ControlData inst = (ControlData) iterator.next();
				// primary and secondary are passed in and out through one-element arrays; whatever
				// createTransforms leaves in the slots for this face is what the canvas receives.
				TriangleSource[] prefRef = new TriangleSource[]{primary};
				TriangleSource[] refSecondary = new TriangleSource[]{secondary};
				TransformFactory.createTransforms(inst, viewTransf, material, prefRef, refSecondary);
				primary = prefRef[0];
				secondary = refSecondary[0];
				// Render model onto canvas using specified PictureFormat
				canvas.addTriangles(inst.getPictureFormat(), primary, secondary);
			}
		}
		finally
		{
			// The iterator is disposed only if it implements IDisposable, and the finally runs
			// even when a face fails part way through.
			if (TypeHelper.is(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}
		// Draw canvas content
		drawCanvas(gfx, canvas, transform, ref.clone(), referenceSize.clone());
	}

	/**
	 * Base version returns null, so canvases get no render transform unless a subclass overrides
	 * this.
	 */
	protected RenderTransform getDefaultTransform()
	{
		return null;
	}

	/**
	 * The surface is sized in device pixels (see calcPixelSize), while the drawn image is later
	 * stretched back to the model size, so zoomed views get more pixels rather than a blurrier
	 * picture.
	 */
	protected RenderSurface createCanvas(GraphicsRendererBase gfx, Vector2 ref, int effect)
	{
		Size2 pixelSize = calcPixelSize(ref.clone(), gfx).clone();
		// isShadowStyle(effect) is true only for style codes 2 to 6, the range getStyleCode yields
		// when a shape effect with opacity 0 or 13 is present.
		RenderSurface canvas = new RenderSurface(pixelSize.getWidth(), pixelSize.getHeight(), isShadowStyle(effect));
		canvas.setOffset(0L);
		canvas.setRenderTransform(getDefaultTransform());
		return canvas;
	}

	protected void drawCanvas(GraphicsRendererBase gfx, RenderSurface canvas, Matrix2 transform, Vector2 ref, Point2 referenceSize)
	{
		drawImage(gfx, rasterize(canvas), transform, ref.clone(), referenceSize.clone());
	}

	/**
	 * Copies the canvas pixel buffer straight into a new bitmap of the same size, so the locked
	 * pixel format must match the surface's memory layout byte for byte.
	 */
	protected final RasterImage2 rasterize(RenderSurface canvas)
	{
		Bitmap2 bitmap = new Bitmap2(canvas.getSize().getWidth(), canvas.getSize().getHeight());
		BitmapData data = bitmap.lockRegion(new Rectangle2(0, 0, bitmap.getWidth(), bitmap.getHeight()), 2, 2498570);
		// Byte count is rows times the absolute stride; MathUtil.abs keeps the count positive even
		// when the locked data reports a negative stride.
		int num = MathUtil.abs(data.getStride()) * bitmap.getHeight();
		MemoryCopy.copy(canvas.getPixels(), 0, data.getPixelData(), num);
		bitmap.unlockRegion(data);
		return bitmap;
	}

	/**
	 * A non-null transform is pushed before drawing and popped after, so the caller's graphics
	 * state is left unchanged; with null, nothing is pushed or popped.
	 */
	protected final void drawImage(GraphicsRendererBase gfx, RasterImage2 image, Matrix2 transform, Vector2 ref, Point2 referenceSize)
	{
		boolean transformation = transform != null;
		// Apply transform if needed
		if (transformation)
		{
			gfx.concatTransform(transform);
		}
		// Places the image so its center falls on ref and stretches it to referenceSize; e.g. ref
		// (200,100) and size (80,40) give a top-left of (160,80) and an 80 by 40 destination.
		gfx.drawImage(image, TypeHelper.castToInt(Float.valueOf(ref.getX()), 13) - referenceSize.getX() / 2.0f,
				TypeHelper.castToInt(Float.valueOf(ref.getY() - referenceSize.getY() / 2.0f), 13),
				referenceSize.getX(), referenceSize.getY());
		// Restore transform if needed
		if (transformation)
		{
			gfx.popTransform();
		}
	}

	/**
	 * Maps the style codes from getStyleCode to a flag for RenderSurface: 2 to 6 give true, 0, 1
	 * and any other value give false.
	 */
	static boolean isShadowStyle(int effect)
	{
		switch (effect)
		{
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				return true;
			case 0:
			case 1:
			default:
				return false;
		}
	}

	/**
	 * Example: scale 2, x zoom 1.5 and ref (100,50) give a factor of 3 and a 300 by 150 pixel
	 * surface.
	 */
	protected final Size2 calcPixelSize(Vector2 ref, GraphicsRendererBase gfx)
	{
		// Only matrix element 0 is read, and that one factor is used for both width and height;
		// without a graphics object the zoom is 1.
		float zoom = gfx.getGraphics() != null ? gfx.getGraphics().getTransformMatrix().getElements()[0] : 1.0f;
		float factor = scale * zoom;
		int w = TypeHelper.castToInt(Float.valueOf(ref.getX() * factor), 13);
		int h = TypeHelper.castToInt(Float.valueOf(ref.getY() * factor), 13);
		return new Size2(w, h);
	}

	/**
	 * Builds the 2D rotation applied when the rendered image is drawn. Only the rotation angle and
	 * its pivot differ between the three branches.
	 */
	private Matrix2 computeTransform(GeometryShape frame, Vector2 ref, Point2 referenceSize)
	{
		Matrix2 transform = new Matrix2();
		// With enabled set, the parent group's rotation is used and the pivot is taken from ref
		// and referenceSize rather than from the frame box.
		if (isEnabled())
		{
			transform.rotateAround(frame.getParentGroup().getRotation(), new PointF2(
					TypeHelper.castToInt(Float.valueOf(ref.getX() - referenceSize.getX() / 2.0f), 13) + referenceSize.getX() / 2.0f,
					TypeHelper.castToInt(Float.valueOf(ref.getY() - referenceSize.getY() / 2.0f + referenceSize.getY() / 2.0f), 13)));
		}
		else if (isConnectorShape(frame))
		{
			// Shape type 89 also pivots on ref, but rotates by the frame's own rotation.
			transform.rotateAround(frame.getRotation(), new PointF2(
					TypeHelper.castToInt(Float.valueOf(ref.getX() - referenceSize.getX() / 2.0f), 13) + referenceSize.getX() / 2.0f,
					TypeHelper.castToInt(Float.valueOf(ref.getY() - referenceSize.getY() / 2.0f + referenceSize.getY() / 2.0f), 13)));
		}
		else
		{
			// Default case pivots on the center of the frame's own box, e.g. x 10, width 100 gives
			// 60.
			transform.rotateAround(frame.getRotation(), new PointF2(frame.getX() + frame.getWidth() / 2.0f, frame.getY() + frame.getHeight() / 2.0f));
		}
		return transform;
	}

	/**
	 * Composes world (i), view (tilt times look-at) and the fitted projection into one
	 * ViewTransform; maxSize receives the fitted size through computeFitMatrix.
	 */
	private ViewTransform computeViewport(GraphicsRendererBase gfx, float[] p, Vector3 viewPoint, Quaternion i, Point2[] maxSize)
	{
		float minZ = 0.0f;
		Quaternion commonTransform = buildTiltMatrix(p).clone();
		float[] refMaxZ = new float[]{0.0f};
		Quaternion projTransfere = computeFitMatrix(p, commonTransform.clone(), viewPoint.clone(), new Point2(gfx.getWidth(), gfx.getHeight()), refMaxZ, maxSize).clone();
		float maxZ = refMaxZ[0];
		// Camera sits on the z axis at the distance computeFitMatrix returned, looks at the
		// origin, with y as up.
		Quaternion lookAt = Quaternion.lookAt(new Vector3(0.0f, 0.0f, maxZ), new Vector3(0.0f), new Vector3(0.0f, 1.0f, 0.0f)).clone();
		ViewTransform inst = new ViewTransform();
		inst.setWorld(i.clone());
		inst.setView(Quaternion.multiply(commonTransform, lookAt).clone());
		inst.setProjection(projTransfere.clone());
		inst.setMode(1);
		return inst;
	}

	/**
	 * Repeats the viewport math of computeViewport but multiplies the matrices itself, then draws
	 * triangle edges instead of filled triangles. Each mesh, triangle and path is released in its
	 * own finally block, from innermost outward.
	 */
	protected final void renderOutline(GraphicsRendererBase gfx, GeometryShape frame, List<ControlData> sortedFaces, Quaternion i, Vector2 ref, Vector3 viewPoint, float[] p)
	{
		float minZ = 0.0f;
		Point2 size = new Point2();
		Quaternion commonTransform = buildTiltMatrix(p).clone();
		float[] refMaxZ = new float[]{0.0f};
		Point2[] sizeRef = new Point2[]{size};
		Quaternion projTransfere = computeFitMatrix(p, commonTransform.clone(), viewPoint.clone(), new Point2(gfx.getWidth(), gfx.getHeight()), refMaxZ, sizeRef).clone();
		float maxZ = refMaxZ[0];
		sizeRef[0].copyTo(size);
		// Order is world, then tilt, then look-at, then projection; the same order ViewTransform
		// receives in computeViewport.
		Quaternion worldViewProjection = Quaternion.multiply(Quaternion.multiply(i, Quaternion.multiply(commonTransform,
				Quaternion.lookAt(new Vector3(0.0f, 0.0f, maxZ), new Vector3(0.0f), new Vector3(0.0f, 1.0f, 0.0f)).clone())), projTransfere).clone();
		Pen2 outlinePen = new Pen2(ColorValue.getDefaultColor().toColor(), 1.0f);
		ShapeEffects2 effect = ShapeEffectsFactory.createShapeFormat(frame);
		// The default one-pixel pen is replaced only when the shape effect exists, has a non-zero
		// radius and a visible outer shadow; then the shadow color is used with the radius as
		// width.
		if (effect != null && effect.getRadius() != 0.0f && effect.getOuterShadows().isVisible())
		{
			outlinePen = new Pen2(((ColorValue) effect.getOuterShadows().getColor()).toColor(), effect.getRadius());
		}
		// Same pixel sizing as calcPixelSize, applied to the fitted size from computeFitMatrix.
		float zoom = gfx.getGraphics() != null ? gfx.getGraphics().getTransformMatrix().getElements()[0] : 1.0f;
		float factor = scale * zoom;
		int w = TypeHelper.castToInt(Float.valueOf(size.getX() * factor), 13);
		int h = TypeHelper.castToInt(Float.valueOf(size.getY() * factor), 13);
		Bitmap2 bmp = new Bitmap2(w, h);
		GraphicsContext imgGfx = GraphicsContext.fromBitmap(bmp);
		// Cleared with ARGB value 0 so that only the stroked edges cover what lies under the
		// bitmap.
		imgGfx.clear(ColorValue.fromArgb(0).toColor());
		Iterator iterator = sortedFaces.iterator();
		try
		{
			while (iterator.hasNext())
			{
				Iterator enumerator = ((ControlData) iterator.next()).getPictureFormat().iterator();
				try
				{
					while (enumerator.hasNext())
					{
						TriangleMesh triangles = (TriangleMesh) enumerator.next();
						// Only meshes whose vertex count has the bit of value 4 set are outlined;
						// e.g. counts 4 and 12 pass, 8 and 16 are skipped.
						if ((triangles.getVertexCount() & 4) == 0)
						{
							continue;
						}
						Iterator enum2 = triangles.iterator();
						try
						{
							while (enum2.hasNext())
							{
								TriangleSource.Triangle tri = (TriangleSource.Triangle) enum2.next();
								Rgba maxSize = worldViewProjection.transform(tri.first.position.clone()).clone();
								Rgba scale = worldViewProjection.transform(tri.second.position.clone()).clone();
								Rgba refSize = worldViewProjection.transform(tri.third.position.clone()).clone();
								// A triangle is dropped whole if any projected vertex has a
								// negative third (blue) component, so no edge is drawn from such a
								// vertex.
								if (maxSize.getBlue() < 0.0f || scale.getBlue() < 0.0f || refSize.getBlue() < 0.0f)
								{
									continue;
								}
								// Divides each projected vertex by its fourth (alpha) component
								// before it is mapped into the w by h bitmap.
								maxSize = Rgba.divide(maxSize, maxSize.getAlpha()).clone();
								scale = Rgba.divide(scale, scale.getAlpha()).clone();
								refSize = Rgba.divide(refSize, refSize.getAlpha()).clone();
								Point2 p1 = MathHelper.toPixelPoint(maxSize, w, h).clone();
								Point2 p2 = MathHelper.toPixelPoint(scale, w, h).clone();
								Point2 p3 = MathHelper.toPixelPoint(refSize, w, h).clone();
								GraphicsPath2 path = new GraphicsPath2();
								try
								{
									// Only the two edges from the first vertex are stroked; the
									// edge from the second to the third vertex is not drawn by
									// this triangle.
									path.addLine(p1.getX(), p1.getY(), p2.getX(), p2.getY());
									path.addLine(p1.getX(), p1.getY(), p3.getX(), p3.getY());
									imgGfx.drawPath(outlinePen, path);
								}
								finally
								{
									if (path != null)
									{
										path.dispose();
									}
								}
							}
						}
						finally
						{
							if (TypeHelper.is(enum2, IDisposable.class))
							{
								((IDisposable) enum2).dispose();
							}
						}
					}
				}
				finally
				{
					if (TypeHelper.is(enumerator, IDisposable.class))
					{
						((IDisposable) enumerator).dispose();
					}
				}
			}
		}
		finally
		{
			if (TypeHelper.is(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}
		// Unlike computeTransform there is no connector case here: when not enabled, the frame's
		// own rotation and center are always used.
		Matrix2 transform = new Matrix2();
		if (isEnabled())
		{
			transform.rotateAround(frame.getParentGroup().getRotation(), new PointF2(
					TypeHelper.castToInt(Float.valueOf(ref.getX() - size.getX() / 2.0f), 13) + size.getX() / 2.0f,
					TypeHelper.castToInt(Float.valueOf(ref.getY() - size.getY() / 2.0f + size.getY() / 2.0f), 13)));
		}
		else
		{
			transform.rotateAround(frame.getRotation(), new PointF2(frame.getX() + frame.getWidth() / 2.0f, frame.getY() + frame.getHeight() / 2.0f));
		}
		// The outline bitmap is drawn under the pushed transform, centered on ref at the model
		// size, then the transform is popped before the bitmap and its context are disposed.
		gfx.concatTransform(transform);
		gfx.drawImage(bmp, TypeHelper.castToInt(Float.valueOf(ref.getX() - size.getX() / 2.0f), 13),
				TypeHelper.castToInt(Float.valueOf(ref.getY() - size.getY() / 2.0f), 13),
				size.getX(), size.getY());
		gfx.popTransform();
		imgGfx.dispose();
		bmp.dispose();
	}

	/**
	 * True only for shape type code 89; computeTransform uses this to pick the ref-based pivot.
	 */
	protected final boolean isConnectorShape(GeometryShape frame)
	{
		return frame.getShapeType() == 89;
	}

	/**
	 * Renders the flat shape onto a white bitmap padded on all sides. center is an out parameter
	 * that receives the padded bounds in model units; the caller owns the returned bitmap.
	 */
	protected final Bitmap2 renderShapeBitmap(GraphicsRendererBase gfx, ShapeRenderContext context, GeometryShape frame, ShapeElement[] elements, ShapeFrame instance, float snap, byte effect, RectangleF2[] center)
	{
		float x = frame.getX();
		float y = frame.getY();
		Matrix2 transform = new Matrix2();
		if (isEnabled())
		{
			x = instance.getX();
			y = instance.getY();
			transform.rotateAround(frame.getRotation() - frame.getParentGroup().getRotation(), new PointF2(instance.getCenterX(), instance.getCenterY()));
		}
		// Padding is the larger of snap and the shorter side; e.g. a 100 by 40 frame with snap 10
		// pads by 40, giving bounds (x-40, y-40, 180, 120).
		float shiftX = MathUtil.max(snap, MathUtil.min(frame.getWidth(), frame.getHeight()));
		float shiftY = shiftX;
		center[0] = new RectangleF2(x - shiftX, y - shiftY, frame.getWidth() + 2 * shiftX, frame.getHeight() + 2 * shiftY);
		GraphicsContext gfxContext = gfx.getGraphics();
		float xScale = gfxContext != null ? gfxContext.getTransformMatrix().getElements()[0] : 1.0f;
		float yScale = gfxContext != null ? gfxContext.getTransformMatrix().getElements()[3] : 1.0f;
		// Adding 0.5 before the int conversion rounds the scaled size; x and y use matrix elements
		// 0 and 3 separately, unlike calcPixelSize.
		int width = TypeHelper.castToInt(Float.valueOf(center[0].getWidth() * xScale + 0.5f), 13);
		int height = TypeHelper.castToInt(Float.valueOf(center[0].getHeight() * yScale + 0.5f), 13);
		Bitmap2 bitmap = new Bitmap2(width, height, 2498570);
		bitmap.setResolution(96.0f, 96.0f);
		GraphicsContext g = GraphicsContext.fromBitmap(bitmap);
		try
		{
			// This context only clears the background and is disposed before the wrapper draws on
			// the same bitmap.
			g.clear(ColorValue.getWhite().toColor());
		}
		finally
		{
			if (g != null)
			{
				g.dispose();
			}
		}
		// Create special graphics that uses rotated coordinates and renders on temp canvas
		RotatedGraphicsRenderer gfxWrapper = new RotatedGraphicsRenderer(bitmap, center[0].getWidth(), center[0].getHeight());
		try
		{
			// Shifts drawing by minus the padded origin so the shape lands inside the bitmap; the
			// rotation is then appended with order 0.
			Matrix2 offset = new Matrix2(1.0f, 0.0f, 0.0f, 1.0f, -center[0].getX(), -center[0].getY());
			offset.appendWithOrder(transform, 0);
			gfxWrapper.setTransformMatrix(offset);
			// The frame's own renderer draws through the wrapper, so it renders onto the bitmap
			// rather than onto gfx.
			frame.getRenderer().render(gfxWrapper, context, elements, instance, frame.obtainEffectFormat().getEffective(), effect);
		}
		finally
		{
			if (gfxWrapper != null)
			{
				gfxWrapper.dispose();
			}
		}
		return bitmap;
	}

	/**
	 * Overload without a transform; vertices are placed from the image bounds only.
	 */
	protected final Mesh createMesh(Vector2 ref, float width, RectangleF2 imgBounds, boolean reversed, float precision)
	{
		return createMesh(ref, width, imgBounds, reversed, precision, null);
	}

	/**
	 * Builds a flat grid at depth width covering imgBounds relative to ref, with y flipped: ref
	 * (50,50) and bounds (0,0,100,100) give x from -50 to 50 and y from 50 down to -50. If
	 * reversed is set, a second mesh shares the vertices and texture coordinates but faces the
	 * other way.
	 */
	protected final Mesh createMesh(Vector2 ref, float width, RectangleF2 imgBounds, boolean reversed, float precision, Matrix2 transform)
	{
		Vector3 defNormal = new Vector3(0.0f, 0.0f, 1.0f);
		Vector3 defReversedNormal = new Vector3(0.0f, 0.0f, -1.0f);
		float left = imgBounds.getX() - ref.getX();
		float top = ref.getY() - imgBounds.getY();
		float right = left + imgBounds.getWidth();
		float bottom = top - imgBounds.getHeight();
		// Define the number of quads
		int quadCountU = MathUtil.max(1, TypeHelper.castToInt(Float.valueOf(imgBounds.getWidth() / precision + 0.5f), 13));
		// Each count is at least 1, so the vertex counts are at least 2 and the divisions by count
		// minus one below never divide by zero.
		int quadCountV = MathUtil.max(1, TypeHelper.castToInt(Float.valueOf(imgBounds.getHeight() / precision + 0.5f), 13));
		// Example: 4 by 2 quads give 5 by 3 = 15 vertices and 4 x 2 x 6 = 48 triangle indices.
		int uVertexCount = quadCountU + 1;
		int vVertexCount = quadCountV + 1;
		// Allocate a new array of vertices
		Vector3[] vertices = (Vector3[]) SystemArray.toJavaArray(SystemArray.createInstance(TypeHelper.typeOf(Vector3.class), uVertexCount * vVertexCount));
		// Allocate a new array for normals
		Vector3[] defNormals = (Vector3[]) SystemArray.toJavaArray(SystemArray.createInstance(TypeHelper.typeOf(Vector3.class), uVertexCount * vVertexCount));
		Vector3[] defReversedNormals = (Vector3[]) SystemArray.toJavaArray(SystemArray.createInstance(TypeHelper.typeOf(Vector3.class), uVertexCount * vVertexCount));
		// Allocate a new array for texture coordinates
		Vector2[] textCoords = (Vector2[]) SystemArray.toJavaArray(SystemArray.createInstance(TypeHelper.typeOf(Vector2.class), uVertexCount * vVertexCount));
		// The total number of triangle indices (number of quads multiplied by 2 by 3)
		int totalTri = quadCountU * quadCountV * 6;
		int nextTriVertice;
		nextTriVertice = 0;
		// Compute vertex positions, texture coordinates and normals on a regular grid
		PointF2 tmp = new PointF2();
		for (int v = 0; v < vVertexCount; v++)
		{
			// Fractions run from 0 at the top row to 1 at the bottom; they double as texture
			// coordinates, so v = 0 maps to the image's top edge.
			float vFrac = (float) v / (vVertexCount - 1);
			tmp.setY(top + (bottom - top) * vFrac);
			for (int u = 0; u < uVertexCount; u++)
			{
				// Store the x coordinate of each vertice
				float uFrac = (float) u / (uVertexCount - 1);
				tmp.setX(left + (right - left) * uFrac);
				// Apply transformation if specified
				if (transform != null)
				{
					PointF2 transformed = transform.transformPoint(tmp.clone()).clone();
					// The optional transform acts only on x and y; every vertex keeps z equal to
					// width.
					vertices[nextTriVertice] = new Vector3(transformed.getX(), transformed.getY(), width);
				}
				else
				{
					vertices[nextTriVertice] = new Vector3(tmp.getX(), tmp.getY(), width);
				}
				// Vertices are stored row by row, so vertex (u, v) sits at index u + v times
				// uVertexCount, as the triangulation below assumes.
				textCoords[nextTriVertice] = new Vector2(uFrac, vFrac);
				defNormal.copyTo(defNormals[nextTriVertice]);
				defReversedNormal.copyTo(defReversedNormals[nextTriVertice]);
				nextTriVertice++;
			}
		}
		Mesh inst = new Mesh();
		// Allocate an array for offset values
		int[] offset = new int[totalTri];
		// Calculate and store a simple triangulation
		int nextTri = 0;
		for (int v = 0; v < quadCountV; v++)
		{
			for (int u = 0; u < quadCountU; u++)
			{
				// Splits the quad with top-left j into triangles (j, below, below-right) and
				// (below-right, right, j).
				int j = u + v * uVertexCount;
				offset[nextTri + 0] = j;
				offset[nextTri + 1] = j + uVertexCount;
				offset[nextTri + 2] = j + uVertexCount + 1;
				offset[nextTri + 3] = j + uVertexCount + 1;
				offset[nextTri + 4] = j + 1;
				offset[nextTri + 5] = j;
				nextTri += 6;
			}
		}
		// Create triangle mesh
		TriangleMesh rQuad = new TriangleMesh(2);
		rQuad.setVertices(vertices);
		rQuad.setNormals(defNormals);
		rQuad.setTextures(textCoords);
		rQuad.setTriangles(offset);
		// Add to mesh
		inst.addTriangleMesh(rQuad);
		// The reversed mesh reuses the vertex and texture arrays but takes the -z normals.
		if (reversed)
		{
			// Allocate an array for reversed offset values
			int[] reversedOffset = new int[totalTri];
			// Invert triangles
			nextTri = 0;
			while (nextTri < totalTri)
			{
				// Writing each group of six indices backwards flips the winding of both triangles
				// of the quad.
				reversedOffset[nextTri + 5] = offset[nextTri + 0];
				reversedOffset[nextTri + 4] = offset[nextTri + 1];
				reversedOffset[nextTri + 3] = offset[nextTri + 2];
				reversedOffset[nextTri + 2] = offset[nextTri + 3];
				reversedOffset[nextTri + 1] = offset[nextTri + 4];
				reversedOffset[nextTri + 0] = offset[nextTri + 5];
				nextTri += 6;
			}
			// Create reversed triangle mesh
			TriangleMesh rRQuad = new TriangleMesh(2);
			rRQuad.setVertices(vertices);
			rRQuad.setNormals(defReversedNormals);
			rRQuad.setTextures(textCoords);
			rRQuad.setTriangles(reversedOffset);
			// Add to mesh
			inst.addTriangleMesh(rRQuad);
		}
		return inst;
	}

	/**
	 * Returns a zero vector for a null path. Example with 100 by 40 bounds: effects 3 and 4 give
	 * 25, effect 5 gives 20, effects 1 and 2 give 16 + 10 = 26, and any other effect gives 0.
	 */
	protected static Vector2 computePadding(GraphicsPath2 path, byte effect, Vector2 maxSize)
	{
		Vector2 padding = new Vector2();
		if (path == null)
		{
			return padding;
		}
		RectangleF2 bounds = path.getBounds().toRectangleF();
		switch (effect)
		{
			case 3:
			case 4:
				padding.setX(MathUtil.max(bounds.getWidth(), bounds.getHeight()) * 0.25f);
				padding.setY(MathUtil.max(bounds.getWidth(), bounds.getHeight()) * 0.25f);
				break;
			case 5:
				padding.setX(bounds.getHeight() * 0.5f);
				padding.setY(bounds.getHeight() * 0.5f);
				break;
			case 1:
			case 2:
				padding.setX(bounds.getHeight() * 0.4f + bounds.getWidth() * 0.1f);
				padding.setY(bounds.getHeight() * 0.4f + bounds.getWidth() * 0.1f);
				break;
		}
		// Each padding component is capped by the matching component of maxSize.
		padding.setX(MathUtil.min(padding.getX(), maxSize.getX()));
		padding.setY(MathUtil.min(padding.getY(), maxSize.getY()));
		return padding;
	}

	/**
	 * Returns the identity except for the offsets in the first two places of the third row. p[4]
	 * is an angle in degrees and p[5] a length: p[4] = 0, p[5] = 0.5 gives offsets (0.5, 0); p[4]
	 * = 90 gives roughly (0, 0.5).
	 */
	protected static Quaternion buildTiltMatrix(float[] p)
	{
		float z = p[4];
		float yOff = p[5];
		double rad = MathHelper.toRadians((double) z);
		float xOffset = (float) MathUtil.cos(rad) * yOff;
		float yOffset = (float) MathUtil.sin(rad) * yOff;
		return new Quaternion(1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, xOffset, yOffset, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f);
	}

	/**
	 * The angle in p[1] is negated before use; the product is the x rotation, then z, then y.
	 */
	static Quaternion buildRotationMatrix(float[] p)
	{
		Quaternion zRot = Quaternion.rotateZ(MathHelper.toRadians(p[0])).clone();
		Quaternion xRot = Quaternion.rotateX(MathHelper.toRadians(-p[1])).clone();
		Quaternion yRot = Quaternion.rotateY(MathHelper.toRadians(p[2])).clone();
		// Concatenate rotation matrices
		return Quaternion.multiply(Quaternion.multiply(xRot, zRot), yRot);
	}

	/**
	 * Computes the projection matrix; the fitted size is returned in maxSize[0] and the camera distance in maxZ[0].
	 */
	protected static Quaternion computeFitMatrix(float[] p, Quaternion i, Vector3 viewPoint, Point2 viewSize, float[] maxZ, Point2[] maxSize)
	{
		// A new Point2 always replaces the caller's slot, so callers must read the size back from
		// maxSize[0].
		maxSize[0] = new Point2();
		// Compute number of units within which the entire viewport should fit
		if (p[3] < Float.MIN_VALUE)
		{
			// Taken when p[3] is zero or negative. The extent is twice the view point offset plus
			// its z times the absolute angle plus 1: view point (100, 50, 10) with angle x 0 gives
			// a width of 202.
			float correction = 1.0f;
			maxSize[0].setX(TypeHelper.castToInt(Float.valueOf((viewPoint.getX() + viewPoint.getZ() * MathUtil.abs(i.getAngleX()) + correction) * 2.0f), 13));
			maxSize[0].setY(TypeHelper.castToInt(Float.valueOf((viewPoint.getY() + viewPoint.getZ() * MathUtil.abs(i.getAngleY()) + correction) * 2.0f), 13));
			maxZ[0] = viewSize.getY() * 2.0f;
			return Quaternion.perspectiveAt(maxSize[0].getX(), maxSize[0].getY(), 1.0f, maxZ[0] * 2.0f);
		}
		// Otherwise the extent is the view size times 5/3: 800 by 600 gives about 1333 by 1000.
		float scale = 1.6666666f;
		maxSize[0].setX(TypeHelper.castToInt(Float.valueOf(viewSize.getX() * scale), 13));
		maxSize[0].setY(TypeHelper.castToInt(Float.valueOf(viewSize.getY() * scale), 13));
		float axis2 = MathHelper.toRadians(p[3] / 2.0f);
		// Camera distance is half the fitted height over tan of half of p[3] in degrees: p[3] = 90
		// and height 1000 give 500; the far plane is placed at twice that.
		maxZ[0] = maxSize[0].getY() * 0.5f / (float) MathUtil.tan(axis2);
		return Quaternion.perspective(MathHelper.toRadians(p[3]), (float) maxSize[0].getX() / maxSize[0].getY(), 1.0f, maxZ[0] * 2.0f);
	}

	/**
	 * Result codes: 6 when size level is 2 and opacity is 13; opacity 0 gives 2, or 4 with a
	 * conflicting style; opacity 13 gives 3, or 5; otherwise, or with no effect, 0 or 1.
	 */
	static int getStyleCode(ShapeEffects2 effect, boolean hasConflictingStyle)
	{
		// Check style code
		if (effect != null)
		{
			if (effect.getSizeLevel() == 2 && effect.getOpacity() == 13)
			{
				return 6;
			}
			else
				switch (effect.getOpacity())
				{
					case 0:
						return hasConflictingStyle ? 4 : 2;
					case 13:
						return hasConflictingStyle ? 5 : 3;
					default:
						break;
				}
		}
		return hasConflictingStyle ? 1 : 0;
	}

	protected static Bitmap2 renderElement(GraphicsRendererBase gfx, GraphicsPath2 path, FillBrush fill)
	{
		return renderElement(gfx, path, fill, null, null);
	}

	protected static Bitmap2 renderElement(GraphicsRendererBase gfx, GraphicsPath2 path, FillBrush fill, LineFormatData outline)
	{
		return renderElement(gfx, path, fill, outline, null);
	}

	/**
	 * The cloned path is transformed and flattened only to measure bounds; the original path is
	 * what gets drawn, with xform applied through the graphics transform instead. The bitmap is
	 * grown by the outline width so the stroke fits.
	 */
	protected static Bitmap2 renderElement(GraphicsRendererBase gfx, GraphicsPath2 path, FillBrush fill, LineFormatData outline, AffineMatrix xform)
	{
		float lineWidth = 0.0f;
		if (outline != null && outline.isVisible())
		{
			lineWidth = (float) outline.getWidth();
		}
		// Clone path
		GraphicsPath2 clonedPath = (GraphicsPath2) path.deepClone();
		// Transform cloned path
		if (xform != null)
		{
			// The transform is applied to the clone before bounds are taken, so the bitmap fits
			// the transformed outline, not the source path.
			clonedPath.transform(xform);
		}
		clonedPath.flatten();
		// Get bounds of the path
		RectangleF2 bounds = clonedPath.getBounds().toRectangleF();
		GraphicsContext gfxContext = gfx.getGraphics();
		float xScale = gfxContext != null ? gfxContext.getTransformMatrix().getElements()[0] : 1.0f;
		float yScale = gfxContext != null ? gfxContext.getTransformMatrix().getElements()[3] : 1.0f;
		int width = TypeHelper.castToInt(Float.valueOf((bounds.getWidth() + lineWidth) * xScale + 0.5f), 13);
		int height = TypeHelper.castToInt(Float.valueOf((bounds.getHeight() + lineWidth) * yScale + 0.5f), 13);
		// At least one pixel each way, so an empty or degenerate path still gets a valid bitmap.
		width = MathUtil.max(width, 1);
		height = MathUtil.max(height, 1);
		Bitmap2 bitmap = new Bitmap2(width, height, 2498570);
		bitmap.setResolution(96.0f, 96.0f);
		GraphicsContext g = GraphicsContext.fromBitmap(bitmap);
		try
		{
			// Emulate wrapped canvas
			AffineMatrix globalTransform = new AffineMatrix(xScale, 0.0f, 0.0f, yScale, 0.0f, 0.0f);
			// After scaling, the context is shifted by minus the bounds origin plus half the line
			// width, so half of a stroke lying outside the bounds stays inside the bitmap.
			g.setTransform(globalTransform);
			// Apply transform
			g.translate(-bounds.getX() + lineWidth / 2.0f, -bounds.getY() + lineWidth / 2.0f);
			if (xform != null)
			{
				g.multiplyTransform(xform, 0);
			}
			Brush2 brush = RenderFactory.toDrawing(fill);
			// For texture brushes made from pattern fills whose fill type is not -1, the brush is
			// scaled by 1 over the canvas scale, cancelling the scaling set by globalTransform.
			if (TypeHelper.isInstance(brush, TextureBrush2.class) && TypeHelper.isInstance(fill, PatternFill.class) && TypeHelper.castTo(fill, PatternFill.class).getFillType2() != -1)
			{
				((TextureBrush2) brush).scaleTransform(1.0f / xScale, 1.0f / yScale);
			}
			// Render picture on canvas
			g.fillPath(brush, path);
			// Render outline over fill if set explicitly
			if (outline != null && outline.isVisible())
			{
				g.setSmoothingMode(4);
				Pen2 pen;
				// With a RotatedGraphicsRenderer (as renderShapeBitmap passes in) the pen comes
				// from createDrawable; for any other renderer createDrawableAt(72) is used.
				if (TypeHelper.isInstance(gfx, RotatedGraphicsRenderer.class))
				{
					pen = outline.createDrawable();
				}
				else
				{
					pen = outline.createDrawableAt(72.0f);
				}
				g.drawPath(pen, path);
			}
		}
		finally
		{
			if (g != null)
			{
				g.dispose();
			}
		}
		// Runs on the finished bitmap after its drawing context has been disposed.
		AlphaBleeder.bleedColors(bitmap, 4);
		return bitmap;
	}

	/**
	 * Returns a one-pixel bitmap holding the given color.
	 */
	static Bitmap2 createSolidBitmap(ColorValue color)
	{
		Bitmap2 bitmap = new Bitmap2(1, 1, 2498570);
		bitmap.setPixel(0, 0, color.toColor());
		return bitmap;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}

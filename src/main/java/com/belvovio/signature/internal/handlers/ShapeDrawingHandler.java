/*
 * Walks a page's node tree and turns it into drawing on PSD layers. Page begin and end go to the
 * canvas provider. Canvas and path nodes keep the shared PathState in step. Figures and segments
 * are handed to a ShapeBuilder that is reused from path to path. Text is rendered through a
 * VectorNodeRenderer that shares the same path state. Bitmaps are decoded, scaled and written into
 * the page's main layer. Subclasses hook in through onShapeStart and onShapeEnd, which run around
 * canvases, paths and text, and through begin.
 */
package com.belvovio.signature.internal.handlers;

import com.belvovio.signature.internal.drawing.text.InsertMode;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.engine.imaging.core.graphics.canvas.CanvasProvider;
import com.belvovio.signature.internal.c.a.a.g.formats2.PsdImage;
import com.belvovio.signature.internal.c.a.a.g.psd.PsdLayer;
import com.belvovio.signature.internal.c.a.a.g.psd.MatrixDecomposition;
import com.belvovio.signature.internal.c.a.a.g.psd.ImageWarp;
import com.belvovio.signature.internal.c.a.a.g.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RowHandlerAdapter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionProcessor;
import com.belvovio.signature.internal.io2.MemoryStream2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.shapes.builder.ShapeBuilder;
import com.belvovio.signature.internal.shapes.builder.VectorNodeRenderer;
import com.belvovio.signature.internal.engine.imaging.core.graphics.state.PathState;
import com.belvovio.signature.internal.c.a.a.g.nodes.BezierSegment2;
import com.belvovio.signature.internal.c.a.a.g.nodes.BitmapItem;
import com.belvovio.signature.internal.c.a.a.g.nodes.Canvas;
import com.belvovio.signature.internal.c.a.a.g.nodes.ElementVisitor;
import com.belvovio.signature.internal.c.a.a.g.nodes.GraphicsPath2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PageSize2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathFigure;
import com.belvovio.signature.internal.c.a.a.g.nodes.Point2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PolyLineSegment;
import com.belvovio.signature.internal.c.a.a.g.nodes.Styled;
import com.belvovio.signature.internal.c.a.a.g.nodes.TextItem;

import java.lang.ref.WeakReference;

public class ShapeDrawingHandler extends ElementVisitor implements ShapeVisitor
{
	/**
	 * Held weakly, so getPage can return null once nothing else keeps the page alive;
	 * renderElement checks for this before drawing.
	 */
	private final WeakReference<PsdImage> pageRef;
	private final CanvasProvider canvasProvider;
	/**
	 * One builder serves every path; its shape group is replaced at each path visit, so paths must
	 * not interleave.
	 */
	private final ShapeBuilder shapeBuilder;
	private final PathState pathState;
	private final VectorNodeRenderer imageDrawer;

	public ShapeDrawingHandler(PsdImage page, CanvasProvider canvasProvider, PathState pathState)
	{
		pageRef = new WeakReference<PsdImage>(page);

		this.canvasProvider = canvasProvider;
		shapeBuilder = new ShapeBuilder();
		this.pathState = pathState;
		imageDrawer = new VectorNodeRenderer(this.pathState);
	}

	protected final PsdImage getPage()
	{
		return pageRef.get();
	}

	protected final PathState getPathState()
	{
		return pathState;
	}

	protected final ShapeBuilder getShapeBuilder()
	{
		return shapeBuilder;
	}

	@Override
	public void visit(PageSize2 n)
	{
		super.visit(n);

		canvasProvider.beginPage(pageRef.get());
	}

	@Override
	public void leave(PageSize2 n)
	{
		super.leave(n);

		canvasProvider.endPage(pageRef.get());
	}

	@Override
	public void visit(Canvas n)
	{
		super.visit(n);

		pathState.enterCanvas(n);

		// The hook runs after the canvas is entered in the path state, and on leave after it is
		// left, so lookups in the hook see the updated state.
		onShapeStart(n);
	}

	@Override
	public void leave(Canvas n)
	{
		super.leave(n);

		pathState.leaveCanvas(n);

		onShapeEnd(n);
	}

	@Override
	public void visit(GraphicsPath2 n)
	{
		pathState.enterPath(n);

		onShapeStart(n);

		PsdLayer canvas = canvasProvider.getCanvas(pageRef.get());
		// The layer must be set before shapeBuilder.visit, because that call creates the new shape
		// group for whatever canvas the builder holds.
		shapeBuilder.setCanvas(canvas);
		shapeBuilder.visit(n);
	}

	@Override
	public void leave(GraphicsPath2 n)
	{
		// Styles the group from the brush and pen first, then moves every shape through each
		// path-state matrix, and only then draws, so drawing uses final coordinates.
		shapeBuilder.leave(n);

		shapeBuilder.transformPaths(pathState.getTransforms());

		shapeBuilder.applyShapes();

		pathState.leavePath(n);

		onShapeEnd(n);
	}

	@Override
	public void visit(PathFigure n)
	{
		shapeBuilder.visit(n);
	}

	@Override
	public void leave(PathFigure n)
	{
		shapeBuilder.leave(n);
	}

	@Override
	public void visit(PolyLineSegment n)
	{
		shapeBuilder.visit(n);
	}

	@Override
	public void visit(BezierSegment2 n)
	{
		shapeBuilder.visit(n);
	}

	@Override
	public void visit(TextItem n)
	{
		onShapeStart(n);

		// The hooks bracket the rendering, so a subclass sees text as a shape of its own.
		imageDrawer.render(pageRef.get(), n);

		onShapeEnd(n);
	}
	
	@Override
	public void visit(BitmapItem n)
	{
        try
        {
			renderElement(n);
		}
        catch (RuntimeException e)
        {
			// On a runtime failure the element is rendered once more from a copy; a second failure
			// propagates to the caller.
			renderElement(BitmapItem.copy(n));
		}
	}

	@Override
	public void begin()
	{
	}

	protected void onShapeStart(Styled style)
	{
	}

	protected void onShapeEnd(Styled style)
	{
	}

	/**
	 * Decodes the bitmap's bytes into a raster image and scales it by the page transform. It grows
	 * the page's main layer to fit and writes the pixels at the transformed position. The decoded
	 * image is closed in every case.
	 */
	private void renderElement(BitmapItem bitmap)
	{
		PsdImage page = pageRef.get();
		if (page == null)
		{
			// the page is no longer available
			return;
		}

		// create source drawer (use element as a bitmap)
		RasterImage3 bitmapImage = (RasterImage3)Image2.load(new MemoryStream2(bitmap.getData()));
		try
		{
			PsdLayer canvas = getPage().getMainLayer();

			// compute big transform matrix
			Matrix2 bitmapTransform = new Matrix2();
			// The last matrix in the path state is treated as the page transform; every matrix
			// before it is appended in order to bitmapTransform.
			Matrix2[] m = getPathState().getTransforms().toArray(new Matrix2[0]);

			for (int i = 0; i < m.length - 1; i++)
			{
				bitmapTransform.multiply(m[i], InsertMode.Append);
			}

			// try using decomposition
			MatrixDecomposition decomposition = new MatrixDecomposition();
            decomposition.setMatrix(new double[]{bitmapTransform.getM11(), bitmapTransform.getM12(), bitmapTransform.getM21(), bitmapTransform.getM22(), bitmapTransform.getOffsetX(), bitmapTransform.getOffsetY()});
			if (decomposition.isIdentity())
			{
                ImageWarp warpHandler = new ImageWarp(decomposition.getMatrix(), bitmapImage.getWidth4(), bitmapImage.getHeight4());

                RowHandlerAdapter processor = new RowHandlerAdapter(bitmapImage, warpHandler);
                RegionProcessor.processRegion(bitmapImage.getBounds().copy(), processor);

                bitmapImage.resize(warpHandler.getBounds().getWidth(), warpHandler.getBounds().getHeight(), 0);
                bitmapImage.writePixels(warpHandler.getBounds().copy(), warpHandler.getPixels());
			}

			Matrix2 pageTransform = m[m.length - 1];
			// Only the diagonal terms scale the pixels, for example a 200x100 bitmap with M11 1.5
			// and M22 2 becomes 300x200.
			if (!pageTransform.isIdentity())
			{
				// set scale
				bitmapImage.scale(TypeUtils.toInt(bitmapImage.getWidth4() * pageTransform.getM11()), TypeUtils.toInt(bitmapImage.getHeight4() * pageTransform.getM22()));
			}

			// Appends the page transform only now, so the earlier scaling used just the page
			// matrix while the position uses the full product.
			bitmapTransform.multiply(m[m.length - 1], InsertMode.Append);
			FloatRectangle bounds = bitmapTransform.transformRectangle(bitmap.getBounds().copy()).copy();

			// resize page
			int width = bitmapImage.getBounds().getWidth() + TypeUtils.toInt(bounds.getX());
			int height = bitmapImage.getBounds().getHeight() + TypeUtils.toInt(bounds.getY());
			// The layer grows but never shrinks, for example a 300x200 bitmap at offset (50, 20)
			// on a 320x400 layer gives 350x400.
			if (canvas.getBounds().getWidth() < width || canvas.getBounds().getHeight() < height)
			{
				canvas.resize(MathHelper.max(canvas.getWidth4(), width), MathHelper.max(canvas.getBounds().getHeight(), height));
			}

			// draw bitmap
			Rectangle2 targetRect = bitmapImage.getBounds().copy();
			Rectangle2 transormRect = computeBounds(bitmap, bitmapTransform);
			// Places the bitmap's own pixel rectangle at the top-left corner of the transformed
			// element bounds.
			targetRect.offset(transormRect.getX(), transormRect.getY());

			canvas.writePixels(targetRect.copy(), bitmapImage.readPixels(bitmapImage.getBounds().copy()));
		}
		finally
		{
			bitmapImage.close();
		}
	}

	/**
	 * Returns the integer box around the top-left, top-right and bottom-left corners of the
	 * element bounds after the matrix is applied. For example, bounds (10, 20, 30, 40) under the
	 * identity give points (10,20), (40,20) and (10,60), and so (10, 20, 30, 40).
	 */
	private static Rectangle2 computeBounds(BitmapItem bitmap, Matrix2 matrix)
	{
		Point2[] pathPoints = new Point2[]{Point2.fromFloatPoint(bitmap.getBounds().getLocation()), new Point2(bitmap.getBounds().getX() + bitmap.getBounds().getWidth(), bitmap.getBounds().getY()), new Point2(bitmap.getBounds().getX(), bitmap.getBounds().getY() + bitmap.getBounds().getHeight())};
		matrix.transformPoints(pathPoints);

		// The extreme start values let the first point set both minimum and maximum.
		int minX = Integer.MAX_VALUE;
		int minY = Integer.MAX_VALUE;

		int maxX = Integer.MIN_VALUE;
		int maxY = Integer.MIN_VALUE;

		for (int i = 0; i < pathPoints.length; i++)
		{
			// Coordinates are made integers before comparing, so the box edges are the converted
			// values.
			minX = MathHelper.min(minX, TypeUtils.toInt(pathPoints[i].getX()));
			minY = MathHelper.min(minY, TypeUtils.toInt(pathPoints[i].getY()));

			maxX = MathHelper.max(maxX, TypeUtils.toInt(pathPoints[i].getX()));
			maxY = MathHelper.max(maxY, TypeUtils.toInt(pathPoints[i].getY()));
		}

		return new Rectangle2(minX, minY, maxX - minX, maxY - minY);
	}

}

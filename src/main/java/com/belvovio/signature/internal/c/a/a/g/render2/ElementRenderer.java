/*
 * Replays a tree of drawing elements onto the StateApplier passed in, starting either from the
 * content Canvas of a ContentStreamBuilder or from each child of a PageSize2. renderElement
 * dispatches each node by kind and carries an accumulated Matrix2 down the tree. Groups and paths
 * pass their combined matrix to their children, text and paths are transformed by it, and images
 * use the inherited matrix. At every step a null matrix means no transform.
 */
package com.belvovio.signature.internal.c.a.a.g.render2;

import com.belvovio.signature.internal.drawing.text.InsertMode;
import com.belvovio.signature.internal.drawing.text.MeasureUnit;
import com.belvovio.signature.internal.core.engine.drawing.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.RectangleF2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.imaging.engine.drawing.core.brushes.BrushConverter;
import com.belvovio.signature.internal.c.a.a.g.contentstream.ContentStreamBuilder;
import com.belvovio.signature.internal.c.a.a.g.datautil.UnitConverter;
import com.belvovio.signature.internal.drawing.text.core.records.DeviceContext;
import com.belvovio.signature.internal.c.a.a.g.drawing.Matrix2;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.RectangleHelper;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.image.FontCache;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging2.FloatValueBase;
import com.belvovio.signature.internal.c.a.a.g.imaging2.GeometryFactory;
import com.belvovio.signature.internal.core.engine.drawing.impl.imaging2.GlyphRun;
import com.belvovio.signature.internal.core.engine.drawing.impl.imaging2.GraphicsPath2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LineFormat2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ShapeConverter;
import com.belvovio.signature.internal.c.a.a.g.nodes.BitmapItem;
import com.belvovio.signature.internal.c.a.a.g.nodes.Canvas;
import com.belvovio.signature.internal.c.a.a.g.nodes.PageSize2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathElement;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathFigure;
import com.belvovio.signature.internal.core.engine.drawing.impl.nodes.PathItem;
import com.belvovio.signature.internal.core.engine.drawing.impl.nodes.PathPoint;
import com.belvovio.signature.internal.c.a.a.g.nodes.TextItem;
import com.belvovio.signature.internal.pagecontent.StateApplier;
import com.belvovio.signature.internal.c.a.a.g.rendering2.MetafilePlayer;

public class ElementRenderer
{
	/**
	 * Exactly one of source and group is non-null, depending on the constructor used, and render
	 * picks its path from that.
	 */
	private final ContentStreamBuilder source;
	private final PageSize2 group;
	private final StateApplier canvas;
	private FontCache matrix;
	
	public ElementRenderer(ContentStreamBuilder contentStreamBuilder, StateApplier canvas)
	{
		this.source = contentStreamBuilder;
		group = null;    		
		this.canvas = canvas;
	}

	public ElementRenderer(PageSize2 pageFragmentCollection, StateApplier canvas) 
	{
		source = null;
		group = pageFragmentCollection;
		this.canvas = canvas;
	}

	public final void render()
	{
		if (source != null)
		{
			Canvas container = source.getContent();
			// The offset below is applied only when both a MetafilePlayer and its DeviceContext
			// are found through TypeUtils.findOwner; otherwise the content is drawn unmoved.
			MetafilePlayer player = TypeUtils.findOwner(source, MetafilePlayer.class);

			DeviceContext ctx = null;
			if (player != null)
			{
				ctx = TypeUtils.findOwner(player.device, DeviceContext.class);
			}

			if (ctx != null)
			{
				// move the content so that the device bounds start at the origin
				RectangleF2 rct = RectangleHelper.computeBounds(ctx);
				// An existing matrix is translated; otherwise a pure translation matrix is set.
				if (container.getMatrix() != null)
				{
					container.getMatrix().translate(-rct.getX(), -rct.getY());
				}
				else
				{
					container.setRenderTransform(new Matrix2(1.0, 0.0, 0.0, 1.0, -rct.getX(), -rct.getY()));
				}
			}

			renderElement(container, (Matrix2)(null));
		}
		else if (group != null)
		{
			for (int i = 0, size = group.getChildCount(); i < size; i++)
			{
				renderElement(group.getChild(i), (Matrix2)(null));
			}
		}
	}

	/**
	 * Transforms the point when a matrix is given, then rounds each coordinate half-even and
	 * passes it through TypeUtils.roundTo with 14.
	 */
	private static Point2 toPoint(PathPoint point, Matrix2 matrix)
	{
		PathPoint point2 = (matrix != null) ? matrix.transformPoint(point) : point;
		return new Point2(TypeUtils.roundTo(MathHelper.roundHalfEven(point2.getX()), 14), TypeUtils.roundTo(MathHelper.roundHalfEven(point2.getY()), 14));
	}

	/**
	 * Creates the FontCache on first text and reuses it for every later glyph run.
	 */
	private FontCache getMatrix()
	{
		if (matrix == null)
			matrix = new FontCache();

		return matrix;
	}
	
	/**
	 * Each child receives the group's combined matrix as its context.
	 */
	private void renderGroup(Canvas group, Matrix2 context)
	{       
		for (int i = 0, size = group.getChildCount(); i < size; i++)
		{
			renderElement(group.getChild(i), context);
		}
	}
	
	/**
	 * Checks Canvas, PathItem, TextItem and BitmapItem in that order and handles only the first
	 * match; anything else is skipped. For the first three, the element's own matrix is combined
	 * with context using InsertMode.Append, or whichever of the two exists is used alone.
	 */
	private void renderElement(PathElement element, Matrix2 context)
	{
		Canvas group = TypeUtils.findOwner(element, Canvas.class);
		if (group != null)
		{
			Matrix2 matrix = (group.getMatrix() != null) ? group.getMatrix().copy() : null;

			if (context != null)
			{
				if (matrix == null)
				{
					matrix = context.copy();
				}
				else
				{
					matrix.combine(context, InsertMode.Append);
				}
			}

			renderGroup(group, matrix);
			return;
		}

		PathItem path = TypeUtils.findOwner(element, PathItem.class);
		if (path != null)
		{
			Matrix2 matrix = (path.getMatrix() != null) ? path.getMatrix().copy() : null;

			if (context != null)
			{
				if (matrix == null)
				{
					matrix = context.copy();
				}
				else
				{
					matrix.combine(context, InsertMode.Append);
				}
			}

			renderPath(path, matrix);
			return;
		}

		TextItem text = TypeUtils.findOwner(element, TextItem.class);
		if (text != null)
		{
			Matrix2 matrix = (text.getMatrix() != null) ? text.getMatrix().copy() : null;

			if (context != null)
			{
				if (matrix == null)
				{
					matrix = context.copy();
				}
				else
				{
					matrix.combine(context, InsertMode.Append);
				}
			}

			renderText(text, matrix);
			return;
		}

		BitmapItem image = TypeUtils.findOwner(element, BitmapItem.class);
		if (image != null)
		{
			// Images get only the inherited context and no matrix of their own.
			renderImage(image, context);
		}
	}
	
	/**
	 * Converts the image area and position from points to pixels, transforms that rectangle by
	 * context if present, and draws the encoded data there in pixel units; right holds the
	 * position's x value.
	 */
	private void renderImage(BitmapItem image, Matrix2 context)
	{
		float height = (float)(UnitConverter.pointsToPixels(image.getArea().getHeight()));
		float width = (float)(UnitConverter.pointsToPixels(image.getArea().getWidth()));
		float right = (float)(UnitConverter.pointsToPixels(image.getPosition().getX()));
		float top = (float)(UnitConverter.pointsToPixels(image.getPosition().getY()));

		FloatRectangle bounds = new FloatRectangle(right, top, width, height);
		if (context != null)
		{
			context.transformRect(bounds).copyTo(bounds);
		}

		Rectangle2 rect = new Rectangle2(
			TypeUtils.roundTo(bounds.getX(), 13), 
			TypeUtils.roundTo(bounds.getY(), 13), 
			TypeUtils.roundTo(bounds.getWidth(), 13), 
			TypeUtils.roundTo(bounds.getHeight(), 13));

		canvas.drawEncoded(image.getData(), rect, MeasureUnit.Pixel);
	}

	/**
	 * Reads rotation and scale from the matrix: angle is atan2(b, a) in degrees, and maxSize,
	 * passed to createGlyphRun, is |d cos θ + b sin θ|. Example: a uniform scale of 2 with no
	 * rotation (a = d = 2, b = 0) gives angle 0 and maxSize 2; without a matrix they stay 0 and 1.
	 */
	private void renderText(TextItem text, Matrix2 context)
	{
		float angle = 0;
		float maxSize = 1;

		if (context != null)
		{
			double radians = MathHelper.atan2(context.getB(), context.getA());
			angle = (float)(radians * 180d / 3.141592653589793d);
			maxSize = MathHelper.abs((float)(context.getD() * MathHelper.cos(radians) + context.getB() * MathHelper.sin(radians)));
		}

		Point2 offset = toPoint(text.getOffset(), context);
		GlyphRun glyphs = GeometryFactory.createGlyphRun(text.getFont(), getMatrix(), maxSize, MeasureUnit.Point);
		canvas.drawText(text.getText(), glyphs, GeometryFactory.convertColor(text.getStartCap()), offset.getX(), offset.getY(), angle);
	}
		
	/**
	 * Pen width is multiplied only by the matrix's a value, which is the horizontal scale when
	 * there is no rotation. A path with a brush is filled, with the pen style if any; otherwise it
	 * is only stroked. The brush is disposed in finally even if drawing throws.
	 */
	private void renderPath(PathItem path, Matrix2 context)
	{
		LineFormat2 style = null;

		if (path.getPen() != null)
		{
			float scale = 1;

			if (context != null)
			{
				scale = (float)(context.getA());
			}

			style = GeometryFactory.createStyle(path.getPen());
			style.setWidth(style.getWidth() * scale);
		}

		FloatValueBase brush = null;

		if (path.getBrush() != null)
		{
			brush = BrushConverter.convertBrush(path.getBrush());
		}

		try
		{
			GraphicsPath2 result = ShapeConverter.toPath(path);
			if (context != null)
			{
				result.transform(GeometryFactory.convertMatrix(context));
			}

			if (brush == null)
			{
				canvas.drawPath(style, result);
			}
			else
			{
				canvas.fillPath(style, brush, result);
			}
		}
		finally
		{
			if (brush != null)
			{
				brush.dispose();
			}
		}        
		
		// Child elements other than PathFigure are rendered with this path's combined matrix;
		// PathFigure children are skipped here.
		for (int i = 0, size = path.getChildCount(); i < size; i++)
		{
			PathElement element = path.getChild(i);
			if (!(element instanceof PathFigure))
			{
				renderElement(element, context);
			}
		}
	}
}

/*
 * Links a shape's geometry to its text. It owns a ShapeDefinition created with itself as the style
 * set, and derives the ShapeContext used to lay out text inside the geometry's bounds.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.util2.TypeHelper;

public final class TextStyleSet extends ShapeNode
{
	private final ShapeDefinition definition;
	
	public final ShapeDefinition getDefinition()
	{
		return this.definition;
	}
	
	private final ShapeGeometry5 geometry;
	
	public final ShapeGeometry5 getGeometry()
	{
		return this.geometry;
	}
	
	public TextStyleSet(ShapeCollection3 shapes, ShapeCommandDelegate invalidateCache,
			ShapeGeometry5 geometry)
	{
		super(shapes, invalidateCache);
		// shapes and geometry are checked only after the base constructor has run; both must be
		// non-null.
		if (null == shapes)
		{
			throw new ArgumentNullException("slide");
		}
		if (null == geometry)
		{
			throw new ArgumentNullException("geometry");
		}
		this.geometry = geometry;
		this.definition = new ShapeDefinition(this);
	}
	
	final ShapeContext createContext()
	{
		ShapeContext context;
		// A PathGeometry uses its own bounds. Any other geometry must be a PresetGeometry, whose
		// path is rebuilt on every call.
		PathGeometry pathFigure = TypeHelper.cast(this.getGeometry(), PathGeometry.class);
		if (pathFigure == null)
		{
			pathFigure = ((PresetGeometry) this.getGeometry()).buildPath();
			context = pathFigure.getContext().copy();
			// The preset's bounds origin is added to the context origin: origin (100, 50) and
			// bounds origin (14, 14) give (114, 64).
			context.setOrigin(new DoublePair(pathFigure.getContext().getOrigin().getFirst()
					+ pathFigure.getBounds().getOrigin().getX(), pathFigure.getContext().getOrigin()
					.getSecond() + pathFigure.getBounds().getOrigin().getY()));
		}
		else
		{
			context = pathFigure.getContext().copy();
			context.setOrigin(pathFigure.getBounds().getOrigin());
		}
		// In both branches the size becomes the bounds extent, and only the copied context is
		// changed.
		context.setSize(pathFigure.getBounds().getExtent());
		return context;
	}
}

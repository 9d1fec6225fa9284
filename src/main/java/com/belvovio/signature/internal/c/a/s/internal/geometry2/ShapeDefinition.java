/*
 * Holds the text content of a shape (body properties, an optional style set and paragraphs)
 * together with per-character outlines and bounds. It belongs to the TextStyleSet passed at
 * construction, which supplies the layout context. buildCharPaths runs GeometryBuilder over that
 * context and converts the figures into GraphicsPath2 polygons, dividing coordinates by 12700.
 * setCharPaths takes such paths and bounds back, multiplies them by 12700 and stores them.
 * getCharPaths and getCharBounds return null until setCharPaths has run.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.IGenericCloneable;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

import java.util.Iterator;

public final class ShapeDefinition implements IGenericCloneable
{
	private BodyProperties bodyProperties;
	
	public final BodyProperties getBodyProperties()
	{
		return this.bodyProperties;
	}
	
	private ShapeStyleSet styleSet;
	
	public final void setStyleSet(ShapeStyleSet value)
	{
		// Assigning the same reference does nothing. Otherwise a copy of the value is kept, and
		// null clears the field.
		if (value == this.styleSet)
			return;
		this.styleSet = null != value ? value.copy() : null;
	}
	
	private final List<TextParagraph2> paragraphs;
	
	public final TextParagraph2[] getParagraphs()
	{
		// Returns a fresh array on each call, so changing that array leaves the stored list
		// unchanged.
		return this.paragraphs.toArray(new TextParagraph2[0]);
	}
	
	public final ShapeDefinition copy()
	{
		// The copy shares the same TextStyleSet, while body properties, style set and paragraphs
		// each get their own copies.
		ShapeDefinition clone = new ShapeDefinition(this.textStyles);
		clone.bodyProperties = this.bodyProperties.copy();
		clone.setStyleSet(this.styleSet);
		Iterator iterator = this.paragraphs.iterator();
		try
		{
			while (iterator.hasNext())
			{
				TextParagraph2 paragraph = (TextParagraph2) iterator.next();
				clone.paragraphs.addItem(paragraph.deepClone());
			}
		}
		finally
		{
			// The iterator is disposed only if it implements IDisposable.
			if (TypeHelper.is(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}
		return clone;
	}
	
	public final void addParagraph(TextParagraph2 paragraph)
	{
		if (paragraph == null)
		{
			throw new ArgumentNullException("paragraph");
		}
		paragraphs.addItem(paragraph);
	}
	
	/**
	 * charBounds is an output parameter whose first slot receives the overall bounds, so the
	 * caller must pass an array with at least one element.
	 */
	public final com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2[] buildCharPaths(
			RectangleF2[] charBounds)
	{
		PathFigure[] figures = this.buildFigures(this.textStyles.createContext(), 3116);
		com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2[] charPaths = new com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2[figures.length];
		// This is set before the loop, so with no figures the output is an empty rectangle and the
		// returned array is empty.
		charBounds[0] = new RectangleF2();
		if (figures.length > 0)
		{
			float minX = Float.MAX_VALUE;
			float minY = Float.MAX_VALUE;
			float maxX = -Float.MAX_VALUE;
			float maxY = -Float.MAX_VALUE;
			for (int idx = 0; idx < figures.length; idx++)
			{
				PointCollection[] polys = figures[idx].getShape().getPointSets();
				com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2 gp = new com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2();
				charPaths[idx] = gp;
				for (PointCollection poly : polys)
				{
					if (poly.getCount() > 0)
					{
						PointF2[] pps = new PointF2[poly.getCount()];
						for (int i = 0; i < poly.getCount(); i++)
						{
							PathPoint pt = poly.getPoint(i).copy();
							// Coordinates are divided by 12700 here, and setCharPaths multiplies
							// by the same value.
							float x = (float) (pt.getX() / 12700);
							float y = (float) (pt.getY() / 12700);
							if (minX > x)
								minX = x;
							if (minY > y)
								minY = y;
							if (maxX < x)
								maxX = x;
							if (maxY < y)
								maxY = y;
							pps[i] = new PointF2(x, y);
							// A coordinate closer than 0.0009 to the previous point's value on the
							// same axis takes that previous value, so nearly straight edges become
							// exactly horizontal or vertical. For example, x 5.0 then 5.0004 gives
							// 5.0 for both.
							if (i > 0)
							{
								if (Math.abs(pps[i].getX() - pps[i - 1].getX()) < 0.0009)
								{
									pps[i] = new PointF2(pps[i - 1].getX(), pps[i].getY());
								}
								if (Math.abs(pps[i].getY() - pps[i - 1].getY()) < 0.0009)
								{
									pps[i] = new PointF2(pps[i].getX(), pps[i - 1].getY());
								}
							}
						}
						gp.addPolygon(pps);
					}
				}
			}
			// The box spans every point of every figure.
			charBounds[0] = new RectangleF2(minX, minY, MathUtil.abs(maxX - minX), MathUtil.abs(maxY - minY));
		}
		return charPaths;
	}
	
	public final void setCharPaths(IGenericList<com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2> charPaths,
			final IGenericList<RectangleF2> charBounds)
	{
		// Paths and bounds pair up by index, so unequal counts throw ArgumentException.
		if (charPaths.size() != charBounds.size())
		{
			throw new ArgumentException(
					"Count of charPaths list must be equals count of charBounds list");
		}
		this.charPaths = new TextPath[charPaths.size()];
		this.charBounds = new RectangleF2[charBounds.size()];
		for (int i = 0; i < charPaths.size(); i++)
		{
			TextPath strPath = new TextPath(charPaths.get_Item(i), 12700);
			strPath.endPath();
			this.charPaths[i] = strPath;
			// Works on copies, so setWidth never changes the caller's rectangles.
			RectangleF2 bounds = charBounds.get_Item(i).copy();
			// A character with no points that is not last is widened to reach the next character's
			// left edge, provided the next top is less than 0.1 below its own. With left 10 and
			// next left 14.5, the width becomes 4.5.
			if ((strPath.getPointCount() == 0) && (i + 1 < charPaths.size()))
			{
				RectangleF2 nextBounds = charBounds.get_Item(i + 1).copy();
				if ((nextBounds.getTop() - bounds.getTop()) < 0.1f)
				{
					bounds.setWidth(nextBounds.getLeft() - bounds.getLeft());
				}
			}
			this.charBounds[i] = new RectangleF2(bounds.getLeft() * 12700, bounds.getTop() * 12700,
					bounds.getWidth() * 12700, bounds.getHeight() * 12700);
		}
	}
	
	private final TextStyleSet textStyles;
	
	/**
	 * textStyles is required; null throws ArgumentNullException.
	 */
	ShapeDefinition(TextStyleSet textStyles)
	{
		if (textStyles == null)
		{
			throw new ArgumentNullException();
		}
		this.bodyProperties = new BodyProperties();
		this.textStyles = textStyles;
		this.paragraphs = new List<TextParagraph2>();
	}
	
	final PathFigure[] buildFigures(ShapeContext context, double factor)
	{
		// Delegates to a new GeometryBuilder given this definition, the context and the factor.
		GeometryBuilder gb = new GeometryBuilder(this, context, factor);
		return gb.build();
	}
	
	private TextPath[] charPaths;
	
	final TextPath[] getCharPaths()
	{
		return this.charPaths;
	}
	
	private RectangleF2[] charBounds;
	
	final RectangleF2[] getCharBounds()
	{
		return this.charBounds;
	}
	
	/**
	 * Clones the object.
	 * 
	 * @return The copy of the object.
	 */
	@Override
	public Object cloneT()
	{
		return this.copy();
	}
	
}

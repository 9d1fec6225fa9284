/*
 * Models one figure of an XPS path geometry: a start point, closed and filled flags, an internal
 * shape flag, and an ordered list of segment children held by the container base class. A figure
 * is built either from a point and segments or from an XML element, whose attributes and four
 * kinds of segment child are read by load. Rendering passes it through the visitor's enter and
 * leave calls, and copying duplicates the fields, then the children, into a given context.
 */
package com.belvovio.signature.internal.xps;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlElement;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.awt.geom.Point2D;
import java.util.Iterator;
import java.util.List;

public class PathFigure extends XpsContainer<PathSegment>
{
	private boolean closed = false;
	private Point2D startPoint = new Point2D.Float();
	private boolean filled = true;
	private boolean shapeFlag = false;
    /**
     * Each name's position here is its case number in the switch in load, so reordering names
     * changes which segment class an element builds.
     */
    private static final ElementTagIndex segmentTypes = new ElementTagIndex("ArcSegment", "PolyLineSegment", "PolyBezierSegment", "PolyQuadraticBezierSegment");

    PathFigure(XpsNodeContext context, Point2D startPoint, List<PathSegment> segments)
	{
		this(context, startPoint, segments, false);
	}

    PathFigure(XpsNodeContext context, Point2D startPoint, List<PathSegment> segments, boolean closed)
	{
		super(context);
		setStartPoint(startPoint);
		this.closed = closed;

		for (PathSegment s : segments)
		{
			getChildren().add(s);
		}
	}

    PathFigure(XpsNodeContext context, Point2D startPoint)
	{
		this(context, startPoint, false);
	}

    PathFigure(XpsNodeContext context, Point2D startPoint, boolean closed)
	{
		this(context);
		setStartPoint(startPoint);
		this.closed = closed;
	}

    PathFigure(XpsNodeContext context)
	{
		super(context);
	}

    PathFigure(XmlElement node, PathGeometry parent)
	{
		this(parent.context);
		// The figure is added to the parent before parsing, so the parent already holds it while
		// its segments are read.
		parent.addFigure(this);

		load(node);
	}

    @Override
    void load(XmlElement node)
	{
		closed = XpsParseUtils.getBooleanAttribute(node, "IsClosed");
		setStartPoint(XpsParseUtils.getPointAttribute(node, "StartPoint", true));

		// IsFilled defaults to true when the attribute is absent.
		String value = XpsParseUtils.getStringAttribute(node, "IsFilled");
		// Any other text gives false; for example "True" fails the case-sensitive comparison and
		// leaves the figure unfilled.
		filled = StringHelper.isNullOrEmpty(value) ? true : "true".equals(value);

		Iterator iterator = node.getChildNodes().iterator();
		while (iterator.hasNext())
		{
			XmlElement childNode = TypeConverter.tryCast((XmlNode) iterator.next(), XmlElement.class);

			// Children that are not elements are skipped.
			if (childNode == null)
			{
				continue;
			}

			// An element name not in segmentTypes reaches the default branch and aborts loading
			// with an exception.
			switch (segmentTypes.indexOf(childNode.getName()))
			{
				case 0:
					new ArcSegment(childNode, this);
					break;
				case 1:
					new PolyLineSegment(childNode, this);
					break;
				case 2:
					new PolyBezierSegment(childNode, this);
					break;
				case 3:
					new PolyQuadraticBezierSegment(childNode, this);
					break;
				default:
                    throw new IllegalArgumentException(StringHelper.format("Child element {0} is invalid for {1}.",
                            new Object[]{childNode.getName(), "PathFigure"}));
			}
		}
	}

    @Override
    void accept(ImageRenderer visitor)
	{
		// A false answer from enter skips both the segments and the matching leave call.
		if (!visitor.enter(this))
		{
			return;
		}

		super.accept(visitor);

		visitor.leave(this);
	}

    public List<PathSegment> getSegments()
	{
		// Loading is forced first so the returned child list holds every parsed segment.
		ensureLoaded();

		return getChildren();
	}
	
	public boolean isClosed() {
		return closed;
	}
	
	public void setClosed(boolean value) {
		closed = value;
	}

    boolean isShapeFlag()
	{
		return shapeFlag;
	}

    void setShapeFlag(boolean shapeFlag)
	{
		this.shapeFlag = shapeFlag;
	}

    public Point2D getStartPoint()
	{
		// The getter and the setter both clone the point, so callers never share the stored
		// instance.
		return (Point2D)startPoint.clone();
	}

    public void setStartPoint(Point2D startPoint)
	{
		this.startPoint = (Point2D)startPoint.clone();
	}

    public boolean isFilled()
	{
		return filled;
	}

    public void setFilled(boolean filled)
	{
		this.filled = filled;
	}

    public PathFigure clone()
	{
		// Passes true for a new id and keeps this figure's own context.
		return (PathFigure)createCopy(true, context);
	}

    @Override
	XpsElement createCopy(boolean assignNewId, XpsNodeContext context)
	{
		// Loading is forced so that the copy receives every segment.
		ensureLoaded();

		PathFigure e = new PathFigure(context);
		e.copyFrom((XpsElement)this);
		e.copyChildrenFrom(this);

		return e;
	}

    @Override
	void copyFrom(XpsElement other)
	{
		PathFigure pathFigure = (PathFigure)other;

		closed = pathFigure.closed;
		// Going through setStartPoint clones the source point, so the two figures hold separate
		// points.
		setStartPoint(pathFigure.startPoint);
		filled = pathFigure.filled;
		shapeFlag = pathFigure.shapeFlag;
	}
}

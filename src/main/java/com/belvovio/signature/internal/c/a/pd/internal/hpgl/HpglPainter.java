package com.belvovio.signature.internal.c.a.pd.internal.hpgl;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.Composer;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.Arc2;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.Circle2;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.ClipRegion;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.CubicCurve;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.DrawState;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.FontSpec;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.GraphicsElement;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.LineSegment2;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.PathElement;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.PathPart;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.PathSet;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.Polyline;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.Subpath;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.TextRun;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.FontHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.HPGLFontHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.PCLCalculator;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HpglPainter extends GraphicsBase<Page2, GraphicsElement>
{

	protected HPGLFontHelper 	fontHelper;
    /**
     * Holds grouped shapes between restoreState and saveState; after saveState at most one
     * PathSet.
     */
    protected List<PathPart>	shapes 		= new ArrayList<PathPart>();
	
    /**
     * @param machine	Composer that owns this painter
     */
	public HpglPainter(Composer machine)
	{
		super(machine);
        fontHelper = new HPGLFontHelper(machine, this);
        subPainter = new TextLayout2<>(this);
	}
	
	/**
	 * Passes the values to the base class and then draws them as points
	 * 
	 * @param fill		Flag passed to the base class
	 * @param dashes	Float number sequence 
	 */
	@Override
	public void setDash(boolean fill, float[] dashes)
	{
		super.setDash(fill, dashes);
        // The base call stores the values; this call then draws them.
        setDashArray(dashes);
	}
	
	/**
	 * Draws a polyline from the current point through the given points;
	 * in symbol mode the symbol character is placed at each point
	 * 
	 * @param dashes	Coordinate pairs
	 */
	@Override
	public void setDashArray(float[] dashes)
	{
		super.setDashArray(dashes);
		
		if (dashes == null || dashes.length == 0) return;
		
		float[] points = trimToEven(dashes);
		
		float[] vew = points;
		// When a closed path is continued, the current point is not prepended. Otherwise it
		// becomes the first vertex. In locked mode each pair is relative to the previous point.
		// Example: current (10,20) and [5,0,0,5] give [10,20,15,20,15,25], and the current point
		// ends at (15,25).
		if (pathOpen && pathClosed)
		{
			vew = new float[points.length];
			if (locked)
			{
				for (int i = 0; i < points.length; i += 2)
				{
					vew[i] = this.currentPoint.x + points[i];
					vew[i + 1] = this.currentPoint.y + points[i + 1];
					
					this.currentPoint.x = vew[i];
					this.currentPoint.y = vew[i + 1];
				}
			}
			else
			{
				System.arraycopy(points, 0, vew, 0, points.length);
				this.currentPoint.x = points[points.length - 2];
				this.currentPoint.y = points[points.length - 1];
			}
			pathClosed = false;
		}
		else
		{
			vew = new float[points.length + 2];
			vew[0] = this.currentPoint.x;
			vew[1] = this.currentPoint.y;
			if (locked)
			{
				for (int i = 0; i < points.length; i += 2)
				{
					vew[i + 2] = this.currentPoint.x + points[i];
					vew[i + 2 + 1] = this.currentPoint.y + points[i + 1];
					
					this.currentPoint.x = vew[i + 2];
					this.currentPoint.y = vew[i + 2 + 1];
				}
			}
			else
			{
				System.arraycopy(points, 0, vew, 2, points.length);
				
				this.currentPoint.x = points[points.length - 2];
				this.currentPoint.y = points[points.length - 1];
			}
		}
		
		if (antialiased)
		{
			Polyline ch = new Polyline(vew);
			if (pathOpen)
			{
				subPaths.add(ch);
			}
			else
			{
				applyAttributes(ch, false, null);
				((Page2) target).getGraphics().add(ch);
			}
		}
		
		if (charMode && symbolChar > ' ')
		{
			String text = String.valueOf(symbolChar);
			
			DrawState fontState = this.font;
			if (!visible)
			{
				fontState = this.fallbackFont;
			}
			
			DrawState fstate = fontState.copy();
			applyPaint(fstate);
			
			// Symbols are placed at the vertex positions in vew that follow the given points,
			// scaled to page units.
			int off = vew.length - points.length;
			for (int i = 0; i < points.length; i += 2)
			{
				float tx = vew[off + i] * this.unitX * this.scaleX;
				float ty = vew[off + i + 1] * this.unitY * this.scaleY;
				
				List<?> list = subPainter.layoutText(text, tx, ty, fstate);
				
				// Only the first run is kept, so each point gets exactly one symbol.
				TextRun run = (TextRun)list.get(0);
				((Page2) target).getTexts().add(run);
			}
		}
	}
	
	/**
	 * Lays out the given string at the current point
	 * 
	 * @param str		String to show
	 */
	@Override
	public void showText(String str)
	{
		DrawState fontState = this.font;
		if (!visible)
		{
			fontState = this.fallbackFont;
		}
		
		// currentPoint is in user units; layout works in page units. Example: x 100, unitX 0.5 and
		// scaleX 2 give 100. syncPosition divides back.
		float tx = currentPoint.x * unitX * scaleX;
		float ty = currentPoint.y * unitY * scaleY;
		
		DrawState fstate = fontState.copy();
		applyPaint(fstate);
		
		List<?> list = subPainter.layoutText(str, tx, ty, fstate);
		// The position is synced only when layout produced runs.
		if (list.size() > 0)
		{
			Iterator<?> iterator = list.iterator();
			while (iterator.hasNext())
			{
				TextRun run = (TextRun)iterator.next();
				((Page2) target).getTexts().add(run);
			}
			
			syncPosition();
		}
	}

	/**
	 * Moves the text position; does nothing when both values are zero
	 * 
	 * @param x		X value
	 * @param y		Y value
	 */
	@Override
	public void moveTo(float x, float y)
	{
		// A zero move is skipped, so no layout pass runs.
		if (x == 0.0F && y == 0.0F) return;
		
		// Order matters: the layout is given the current point, moved, then its position is copied
		// back.
		this.showText(null);
		
		subPainter.moveTo(x, y);
		
		this.syncPosition();
	}

	/**
	 * Lets the text layout fill the current path
	 */
	@Override
	public void fillPath()
	{
		// A null position means the layout has not started; showText(null) starts it before
		// fillPath and syncPosition read it.
		if (subPainter.getPosition() == null)
		{
			this.showText(null);
		}

		subPainter.fillPath();
		syncPosition();
	}

	/**
	 * Sets the pattern and passes the matching font state to the text layout
	 * 
	 * @param pattern	Pattern to be used
	 * @param fillMode	Selects the primary font state when true
	 */
	@Override
	public void setPattern(DrawState pattern, boolean fillMode)
	{
		super.setPattern(pattern, fillMode);
		
		// The font state is switched only while a layout position exists. Fill mode takes the
		// primary font, otherwise the fallback.
		if (subPainter.getPosition() != null)
		{
			if (fillMode)
			{
				subPainter.setState(font);
			}
			else
			{
				subPainter.setState(this.fallbackFont);
			}
		}
	}
	
	@Override
	public void closePath()
	{
		super.closePath();
		
		if (subPainter.getPosition() != null)
		{
			subPainter.setState(font);
		}
	}

	@Override
	public void strokePath()
	{
		super.strokePath();
		
		if (subPainter.getPosition() != null)
		{
			subPainter.setState(fallbackFont);
		}
	}
	
	/**
	 * Sets conversion mode for current renderer and starts a new page
	 * 
	 * @param mode		Conversion mode
	 */
	@Override
	public void setMode(int mode)
	{
		super.setMode(mode);
		
		// Mode 0 or a missing point resets the pen to the origin.
		if (mode == 0 || currentPoint == null)
		{
			currentPoint = new Point2D.Float(0.0F, 0.0F);
		}

		// The anchor is computed once from the margins and is kept by later mode changes.
		if (this.anchor == null)
		{
			this.anchor = new Point2D.Float((getComposer().getPageSettings().getLeftMargin()),
				 getComposer().getPageSettings().getTopMargin() + getComposer().getPageSettings().getTopOffset());
		}

		// -1 marks an unset box; the width then spans from the anchor to the printable edge.
		if (boxWidth == -1.0F)
		{
			setCharSpacing(PCLCalculator.getPrintableWidth(getComposer().getPageSettings()) - anchor.x);
		}
		
		if (boxHeight == -1.0F)
		{
			// Reduces to bottomEdge - anchor.y. Example: height 1000, bottom edge 950 and anchor.y
			// 50 give 900.
			setWordSpacing(getComposer().getPageSettings().getPageSize().getHeight() - anchor.y - (getComposer().getPageSettings().getPageSize().getHeight() - getComposer().getPageSettings().getBottomEdge()));
		}
		
		// Scale must be settled before applyTransform copies unitX * scaleX into the new page.
		// items.clear drops earlier pages, so only the fresh page remains.
		applyScale();
		items.clear();
		applyTransform();
	}
	
	/**
	 * Returns the pages, dropping the current one if it is empty
	 * @return	List of pages
	 */
	@Override
	public List<Page2> getItems()
	{
		// Removes an empty current page so callers never receive a blank page.
		resetState();
		return super.getItems();
	}
	
	@Override
	public void clipPath()
	{
		super.clipPath();
		// Grouped shapes are discarded once the clip is taken.
		shapes.clear();
	}

	/**
	 * Groups the collected sub paths: consecutive line segments become one closed
	 * subpath, circles are kept as they are
	 */
	@Override
	public void restoreState()
	{
		super.restoreState();
		
		if (subPaths.size() < 1) return;

		Subpath branch = new Subpath();
		Iterator<?> iterator = subPaths.iterator();
		while ( iterator.hasNext())
		{
			// A circle ends the current run of segments, so drawing order is kept. Example: line,
			// line, circle, line becomes [Subpath(line, line), circle, Subpath(line)]. Polylines,
			// arcs and curves join the current run like line segments.
			PathElement path = (PathElement)iterator.next();
			if (path instanceof LineSegment2)
			{
				LineSegment2 line = (LineSegment2)path;
				branch.getSegments().add(line);
			}
			else if (path instanceof Polyline)
			{
				branch.getSegments().add((Polyline)path);
			}
			else if (path instanceof Arc2)
			{
				branch.getSegments().add((Arc2)path);
			}
			else if (path instanceof CubicCurve)
			{
				branch.getSegments().add((CubicCurve)path);
			}
			else if (path instanceof Circle2)
			{
				Circle2 circle = (Circle2)path;
				
				if (branch.getSegments().size() > 0)
				{
					branch.close();
					shapes.add(branch);
					branch = new Subpath();
				}
				
				shapes.add(circle);
			}
		}
		
		if (branch.getSegments().size() > 0)
		{
			branch.close();
			shapes.add(branch);
		}
		
		subPaths.clear();
	}

	/**
	 * Collects all grouped shapes into a single path set
	 */
	@Override
	public void saveState()
	{
		super.saveState();
		
		// Flushes pending subPaths into shapes first, so the set built below holds everything
		// collected so far.
		restoreState();

		PathSet pathSet = new PathSet();
		Iterator<?> iterator = shapes.iterator();
		while (iterator.hasNext())
		{
			PathPart subpath = (PathPart)iterator.next();
			pathSet.getPaths().add(subpath);
		}
		
		shapes.clear();
		
		// After this, shapes holds either nothing or exactly one PathSet.
		if (pathSet.getPaths().size() > 0)
		{
			shapes.add(pathSet);
		}
	}

	/**
	 * @param ch		Character to invoke
	 */
	@Override
	public void showChar(char ch)
	{
		super.showChar(ch);
		subPainter.setTextMode(5);
	}
	
	@Override
	public void endText()
	{
		super.endText();
		subPainter.setTextMode(1);
	}

	/**
	 * Applies the graphic attributes to the collected path set and adds it to the page
	 * 
	 * @param fillMode	Fill mode
	 * @param font		Fill type, may be null
	 */
	@Override
	public void setFont(boolean fillMode, Label font)
	{
		if (shapes.size() < 1) return;
	
		// The cast holds only when saveState ran last; after restoreState alone, the first entry
		// is a Subpath or Circle2.
		PathSet pathSet = (PathSet)shapes.get(0);
		this.applyAttributes(pathSet, fillMode, font);
		
		((Page2) target).getGraphics().add(pathSet);
	}
	
	/**
	 * Draws a rectangle between the current point and the given corner
	 * 
	 * @param x			Rectangle corner X coordinate
	 * @param y			Rectangle corner Y coordinate
	 * @param relative	Relative or absolute coordinate values
	 * @param fillMode	Fill mode
	 */
	@Override
	public void arcTo(float x, float y, boolean relative, boolean fillMode)
	{
		super.arcTo(x, y, relative, fillMode);
		
		// Pending subpaths are flushed before a standalone shape is drawn.
		if (pathOpen)
		{
			this.saveState();
		}
		
		Rectangle2 boundary = null;
		if (relative)
		{
			// Normalised to the top-left corner with positive size. Example: current (10,10) and
			// relative (-4,6) give (6,10,4,6).
			float rx = (float)Math.min(currentPoint.x, currentPoint.x + x);
			float ry = (float)Math.min(currentPoint.y, currentPoint.y + y);
			boundary = new Rectangle2(rx, ry, Math.abs(x), Math.abs(y));
		}
		else
		{
			float rx = (float)Math.min(currentPoint.x, x);
			float ry = (float)Math.min(currentPoint.y, y);
			float rw = (float)Math.abs(x - currentPoint.x);
			float rh = (float)Math.abs(y - currentPoint.y);
			boundary = new Rectangle2(rx, ry, rw, rh);
		}
		
		applyAttributes(boundary, fillMode, null);
		((Page2) target).getGraphics().add(boundary);
	}

	/**
	 * Draws a wedge centered on current point with specified radius and span angle
	 * 
	 * @param diameter	Radius; a negative value turns the arc by 180 degrees
	 * @param start		Start angle
	 * @param sweep		Span angle 
	 * @param fillMode	Fill mode
	 */
	@Override
	public void curveTo(float diameter, float start, float sweep, boolean fillMode)
	{
		super.curveTo(diameter, start, sweep, fillMode);
		
		if (pathOpen)
		{
			this.saveState();
		}
		
		// Only angles of 360 or more are reduced; negative angles pass unchanged.
		if (start >= 360.0F) start = start % 360f;
				
		// The end point uses the signed diameter, so a negative value already lands opposite. The
		// start angle is turned by 180 below to match it.
		float endX = currentPoint.x + (float)PCLCalculator.polarX(start, diameter);
		float endY = currentPoint.y + (float)PCLCalculator.polarY(start, diameter);

		if (diameter < 0.0F)
		{
			start += 180;
		}
		Arc2 arc = new Arc2(currentPoint.x, currentPoint.y,
			Math.abs(diameter), start, start + sweep);
		
		// Wedge outline: center to edge, along the arc, then back to center.
		Subpath path = new Subpath();
		path.getSegments().add(new Polyline( new float[] { currentPoint.x, currentPoint.y, endX, endY }));
		path.getSegments().add(arc);
		
		float[] endPoints = arc.getEndPoint();
		path.getSegments().add(new Polyline(new float[] {endPoints[0], endPoints[1], currentPoint.x, currentPoint.y }));
		
		applyAttributes(path, fillMode, null);
		((Page2) target).getGraphics().add(path);
	}
	
	/**
	 * Adds a circle centered on the current point
	 * 
	 * @param x			Circle radius
	 * @param y			Passed to the base class
	 */
	@Override
	public void lineTo(float x, float y)
	{
		super.lineTo(x, y);
		
		// The x value is used as the radius around the current point.
		Circle2 line = new Circle2(currentPoint.x, currentPoint.y, x);
		if (pathOpen)
		{
			subPaths.add(line);
		}
		else
		{
			applyAttributes(line, false, null);
			((Page2) target).getGraphics().add(line);
		}
	}
	
	/**
	 * Draws an arc around the given center, starting at the current point
	 * 
	 * @param x			Center X coordinate
	 * @param y			Center Y coordinate
	 * @param radius	Sweep angle of the arc
	 * @param span		Passed to the base class
	 * @param relative	Relative or absolute coordinate values
	 */
	@Override
	public void addRectangle(float x, float y, float radius, float span, boolean relative)
	{
		super.addRectangle(x, y, radius, span, relative);
		
		float intersect = 0f;
		float end = 0f;
		Point2D.Float pos = null;
		Arc2 segment = null;
		if (relative)
		{
			intersect = PCLCalculator.length(x, y);
			pos = new Point2D.Float(currentPoint.x + x, currentPoint.y + y);
			// Arc start angle from the center to the current point. The radius parameter is used
			// as the sweep, so the arc spans end to end + radius.
			final float diffY = PCLCalculator.angle(pos.x, pos.y, currentPoint.x,
					currentPoint.y);
			float alpha = computeAngle(pos, currentPoint);

			end = Math.abs(diffY) + alpha;
			segment = new Arc2(pos.x, pos.y, intersect, end, radius + end);
		}
		else
		{
			intersect = PCLCalculator.distance(x, currentPoint.x, y, currentPoint.y);
			pos = new Point2D.Float(x, y);
			
			final float diffY = PCLCalculator.angle(pos.x, pos.y, currentPoint.x,
					currentPoint.y);
			float alpha = computeAngle(pos, currentPoint);

			end = Math.abs(diffY) + alpha;
			segment = new Arc2(pos.x, pos.y, intersect, end, radius + end);
		}		
		float start = end;
		float stop = radius + start;
		
		if (pathOpen)
		{
			subPaths.add(segment);
		}
		else
		{
			applyAttributes(segment, false, null);
			((Page2) target).getGraphics().add(segment);
		}
		
		// the current point moves to the end of the arc
		this.currentPoint.x = pos.x + (float)PCLCalculator.polarX(stop, intersect);
		this.currentPoint.y = pos.y + (float)PCLCalculator.polarY(stop, intersect);
	}
	
	/**
	 * Draws an arc through the current point, an intermediate point and an end point
	 * @param x1		Intermediate point X coordinate
	 * @param y1		Intermediate point Y coordinate
	 * @param x2		End point X coordinate
	 * @param y2		End point Y coordinate
	 * @param span		Passed to the base class
	 * @param relative	Relative or absolute coordinate values
	 */
	@Override
	public void addBezier(float x1, float y1, float x2, float y2, float span, boolean relative)
	{
		super.addBezier(x1, y1, x2, y2, span, relative);
		
		float pcx = 0f;
		float pcy = 0f;
		float pex = 0f;
		float pey = 0f;
		if (relative)
		{
			pcx = currentPoint.x + x1;
			pcy = currentPoint.y + y1;
			pex = pcx + x2;
			pey = pcy + y2;
		}
		else
		{
			pcx = x1;
			pcy = y1;
			pex = x2;
			pey = y2;
		}
		
		// center of the circle through the three points
		float m1 = (pcy - currentPoint.y) / (pcx - currentPoint.x);
		float m2 = (pey - pcy) / (pex - pcx);

		float point = (m1 * m2 * (currentPoint.y - pey) + m2 * (currentPoint.x + pcx) -
			m1 * (pcx + pex))/( 2.0F * (m2 - m1) );

		
		float midX = point;
		float midY = (m2 != 0f) ? -(1f / m2) * (point - (pcx + pex) / 2.0F) + (pcy + pey) / 2.0F : -(1f / m1) * (point - (currentPoint.x + pcx) / 2.0F) + (currentPoint.y + pcy) / 2.0F;
		float start = PCLCalculator.angle(midX, midY, currentPoint.x, currentPoint.y);
		float end = PCLCalculator.angle(midX, midY, pex, pey);
		float intersect = PCLCalculator.distance(midX, currentPoint.x, midY, currentPoint.y);

		Arc2 arc = new Arc2(midX, midY, intersect, start, end);
		currentPoint.x = pex;
		currentPoint.y = pey;
		
		if (pathOpen)
		{
			subPaths.add(arc);
		}
		else
		{
			applyAttributes(arc, false, null);
			((Page2) target).getGraphics().add(arc);
		}
	}

	/**
	 * Draws cubic curves from the current point, three points per curve
	 * @param m			Control and end points
	 * @param relative	Relative or absolute coordinate values
	 */
	@Override
	public void setTransform(float[] m, boolean relative)
	{
		super.setTransform(m, relative);
		if (m.length < 6) return;
		
		trimToEven(m);
		// Every six values form one curve: two control points and an end point. Any remainder
		// below a multiple of six is ignored.
		int count = (int)(m.length / 6);
		
		for (int j = 0; j < count; j++)
		{
			float[] points = new float[8];
			points[0] = currentPoint.x;
			points[1] = currentPoint.y;
			if (relative)
			{
				// All three points are relative to the curve's start; the current point advances
				// only after the loop. Example: start (0,0) and [1,0,2,1,3,0] give (0,0) (1,0)
				// (2,1) (3,0).
				for (int i = 0; i < 6; i += 2)
				{
					points[i + 2] = currentPoint.x + m[j * 6 + i];
					points[i + 2 + 1] = currentPoint.y + m[j * 6 + i + 1];
				}
				
				currentPoint.x = points[6];
				currentPoint.y = points[7];
			}
			else
			{
				System.arraycopy(m, j * 6, points, 2, 6);
				
				currentPoint.x = m[j * 6 + 4];
				currentPoint.y = m[j * 6 + 5];
			}
			CubicCurve bezier = new CubicCurve(points);
			
			if (pathOpen)
			{
				subPaths.add(bezier);
				if (pathClosed) pathClosed = false;
			}
			else
			{
				applyAttributes(bezier, false, null);
				((Page2) target).getGraphics().add(bezier);
			}
		}
	}
	
	/**
	 * @param matrix	Matrix values
	 * @param concat	Flag passed to the base class
	 */
	@Override
	public void applyMatrix(float[] matrix, boolean concat)
	{
		super.applyMatrix(matrix, concat);
		if (pattern != null)
		{
			setColorSpace(pattern);			
		}
	}
	
	/**
	 * Applies the values and starts a new page
	 * @param m			Matrix values
	 */
	@Override
	public void setTextMatrix(float[] m)
	{
		super.setTextMatrix(m);
		
		resetState();
		applyTransform();
	}
	
	/**
	 * Sets current graphics mode and starts a new page
	 * 
	 * @param g		Filter settings
	 */
	@Override
	public void setGraphicsMode(FilterSettings g)
	{
		super.setGraphicsMode(g);
		
		resetState();
		applyTransform();
	}

	/**
	 * Sets default graphics mode and starts a new page
	 * 
	 * @param state		Filter settings
	 */
	@Override
	public void setDefaultGraphicsMode(FilterSettings state)
	{
		super.setDefaultGraphicsMode(state);
		
		resetState();
		applyTransform();
		
	}
	
	/**
	 * Sets the flag and starts a new page if one exists
	 * 
	 * @param closed	Flag value
	 */
	@Override
	public void setClosed(boolean closed)
	{
		super.setClosed(closed);
		
		// target is null before the first page exists, so no page is started then.
		if (target != null)
		{
			resetState();
			applyTransform();
		}
	}
	
	/**
	 * Sets rotation and rebuilds the matrix from the start and end points
	 * @param rotation	Rotation angle value 
	 */
	@Override
	public void setRenderMode(int rotation)
	{
		// The same rotation returns early, so the matrix is not rebuilt.
		if (this.rotation == rotation) return;
		
		super.setRenderMode(rotation);
		
		float x = 0f;
		float y = 0f;
		float w = 0f;
		float h = 0f;
		
		x = PCLCalculator.convertUnits(Math.min(startPoint.x, endPoint.x));
		y = PCLCalculator.convertUnits(Math.min(startPoint.y, endPoint.y));
		w = PCLCalculator.convertUnits(Math.max(startPoint.x, endPoint.x));
		h = PCLCalculator.convertUnits(Math.max(startPoint.y, endPoint.y));
		float[] matrix = new float[] { x, y, w, h };
		
		if (rotation == 90) matrix = new float[] {w, y, -h, w};
		else if (rotation == 180) matrix = new float[] {w, h, -w, -h};
		else if (rotation == 270) matrix = new float[] {x, h, h, -w};
		this.applyMatrix(matrix, false);
	}
	
	/**
	 * Creates a new page from the current settings and adds it to the items
	 */
	@Override
	protected void applyTransform()
	{
		target = new Page2(boxWidth, boxHeight);
		target.setOriginX(anchor.x);
		target.setOriginY(anchor.y);
		target.setBaseY(baseOrigin.y);
		target.setBaseX(baseOrigin.x);
		
		target.getTransform().setOffsetX(startPoint.x);
		target.getTransform().setOffsetY(startPoint.y);
		target.getTransform().setRotation(rotation);
		
		if (clipRect != null)
		{
			// A negative clip origin shifts the page offset so negative coordinates land on the
			// page. Example: minX -100, unitX 0.5 and scaleX 1 add 50.
			if (clipRect.getMinX() < 0.0)
			{
				target.getTransform().setOffsetX(target.getTransform().getOffsetX() - (float)clipRect.getMinX() * unitX * scaleX);
			}
			
			if (clipRect.getMinY() < 0.0)
			{
				target.getTransform().setOffsetY(target.getTransform().getOffsetY() - (float)clipRect.getMinY() * unitY * scaleY);
			}
		}
		else
		{
			// Without a clip, a negative start is clamped to zero instead.
			if (startPoint.x < 0.0F)
			{
				target.getTransform().setOffsetX(0.0F);
			}
			
			if (startPoint.y < 0.0F)
			{
				target.getTransform().setOffsetY(0.0F);
			}
		}
		
		if (clipBounds != null)
		{
			Rectangle2 crop = new Rectangle2((float)clipBounds.getMinX(),
					(float)clipBounds.getMinY(), (float)clipBounds.getWidth(),
					(float)clipBounds.getHeight());
			
			ClipRegion region = new ClipRegion();
			region.getShapes().add(crop);
			target.setClipRegion(region);
		}
		
		target.getTransform().setScaleX(unitX * scaleX);
		target.getTransform().setScaleY(unitY * scaleY);
		// Every call appends a new page. Callers run resetState first, so an empty previous page
		// is removed.
		items.add(target);
	}
	
	/**
	 * Removes the current page from the items if it holds no graphics and no text
	 */
	protected void resetState()
	{
		if (target == null) return;
		
		if ((((Page2) target).getGraphics() == null ||
			((Page2) target).getGraphics().size() == 0) &&
			(((Page2) target).getTexts() == null ||
			((Page2) target).getTexts().size() == 0))
			{
				items.remove(target);
			}
	}
	
	protected void applyAttributes(GraphicsElement element, boolean fillMode, Label font)
	{
		// Pen width is in device units; dividing by unitX and |scaleX| gives user units.
		element.getStyle().setLineWidth(
				lineStyle.getPenWidth(lineStyle.getSelectedPen()) / unitX / Math.abs(scaleX) );
		element.getStyle().setLineCap(this.palette.getLineCap());
		element.getStyle().setLineJoin(this.palette.getLineJoin());
		element.getStyle().setMiterLimit((int)this.palette.getMiterLimit());
		
		if (clipPath != null)
		{
			float[] clip = clipPath.getDashes(getFillWidth(), unitX * Math.abs(scaleX));
			if (clipPath.getType() < 0)
			{
				
			}
			element.getStyle().setDashPattern(clip);
		}
		
		// Filled shapes are not stroked. The fill color follows the selected pen.
		if (fillMode)
		{
			element.getStyle().setFilled(true);
			element.getStyle().setStroked(false);
			
			this.fill.setColor(lineStyle.getPenColor(lineStyle.getSelectedPen()));
			FontSpec fontSpec = this.fill.getFillSpec();
			element.getStyle().setFillSpec(fontSpec);
			
			if (font != null)
			{
				element.getStyle().setFillType(font.name());
			}
		}
		else
		{
			element.getStyle().setStrokeColor(getStrokeColor());
		}
	}

	/**
	 * Takes the current point from the text layout position
	 */
	protected void syncPosition()
	{
		// Inverse of the scaling in showText and setDashArray, so the two stay consistent.
		currentPoint.x = subPainter.getPosition().x / unitX / scaleX;
		currentPoint.y = subPainter.getPosition().y / unitY / scaleY;
	}
	
	@Override
	public FontHelper getFontHelper()
	{
		return this.fontHelper;
	}
}

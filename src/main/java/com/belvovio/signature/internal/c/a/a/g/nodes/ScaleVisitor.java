/*
 * Multiplies the geometry of an element tree by one zoom factor in place. scaleWith stores the
 * factor and dispatches the element, whose accept calls back the matching visit overload. Each
 * overload replaces points, sizes and rectangles with scaled copies and scales pens, fonts and
 * pattern brushes. Effect paths and gradient sources are sent back into the same visitor. Matrices
 * are conjugated by the scale rather than multiplied outright, and fonts are tracked so each is
 * enlarged once.
 */
package com.belvovio.signature.internal.c.a.a.g.nodes;

import com.belvovio.signature.internal.c.a.a.g.drawing.Brush2;
import com.belvovio.signature.internal.c.a.a.g.drawing.FontInfo;
import com.belvovio.signature.internal.c.a.a.g.drawing.GradientPen;
import com.belvovio.signature.internal.c.a.a.g.drawing.LinearGradientBrush2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.drawing.PatternBrush;
import com.belvovio.signature.internal.c.a.a.g.drawing.Pen2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;
import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;
import com.belvovio.signature.internal.drawing.text.InsertMode;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

/**
 * Element visitor which scales drawing to zoom.
 * 
 */
public class ScaleVisitor extends ElementVisitor
{
	private double scale;
	/**
	 * No member changes it, so scaleElement always scales font sizes.
	 */
	private boolean strokeScaled = true;
	/**
	 * Holds fonts this visitor has already scaled. It is never cleared, so a font reached again in
	 * a later scaleWith call is left unchanged.
	 */
	private FontIndex visited = new FontIndex();
	
	@Override
	public void visit(PathFigure element) { }
	@Override
	public void visit(PageSize2 element) { }
	
	public void scaleWith(PathElement e, double scale) 
	{
		// Must be set before dispatch, since every visit overload reads it. A scale of zero makes
		// scaleMatrix divide by zero.
		this.scale = scale;
		e.accept(this);
	}
	
	@Override
	public void visit(Canvas element)
	{
		if (element.getMatrix() != null)
		    scaleMatrix(element.getMatrix());
        
		if (element.getRenderTransform() != null)
		    element.setRenderTransform(scaleItem(element.getRenderTransform()));
        
        if (element.getEffect() != null)
        	element.getEffect().accept(this);
	}
    
    public FloatRectangle scaleRect(FloatRectangle r)
    {
        // Example: rectangle (10, 20, 30, 40) at scale 2 becomes (20, 40, 60, 80).
        return new FloatRectangle((float)(r.getX() * scale), (float)(r.getY() * scale), (float)(r.getWidth() * scale), (float)(r.getHeight() * scale));
    }
	
	@Override
	public void visit(TextItem element)
	{
		if (element.getEffect() != null)
		    element.getEffect().accept(this);
		
		if (element.getMatrix() != null)
		    scaleMatrix(element.getMatrix());

		if (element.getFont() != null)
		    scaleElement(element.getFont());

        // The scaled offset is written through setEndLine, not back to the offset.
        element.setEndLine(scalePoint(element.getOffset()));
        
        element.applySize(scaleDimension(element.getSize()));
	}

	@Override
	public void visit(GraphicsPath2 element)
	{
		if (element.getMatrix() != null)
		    scaleMatrix(element.getMatrix());
		
		if (element.getPen() != null)
		    scalePen(element.getPen());
		
        if (element.getBrush() != null)
            scaleBrush(element.getBrush());

        if (element.getEffect() != null)
            element.getEffect().accept(this);
	}

	@Override
	public void visit(PolyLineSegment element)
	{
		ItemList2<Point2> pss = element.getPoints();
		int count = pss.size();
		// Each point in the list is replaced in place by a new scaled point.
		for (int i = 0; i < count; i++)			
			pss.set_Item(i, scalePoint(pss.get_Item(i)));
	}

	@Override
	public void visit(BezierSegment2 element)
	{
		CurveSegment seg = new CurveSegment();
		seg.setControl1(scalePoint(element.getCurve().getControl1()));
		seg.setControl2(scalePoint(element.getCurve().getControl2()));
		seg.setEnd(scalePoint(element.getCurve().getEnd()));
		seg.setStart(scalePoint(element.getCurve().getStart()));
		// setCurve copies the new point references into the element's existing curve.
		element.setCurve(seg);
	}

	@Override
	public void visit(BitmapItem element)
	{
        if (element.getStyle() != null)
            element.setStyle(scaleItem(element.getStyle()));
        
        element.applyPosition(scalePoint(element.getPosition()));
        element.applyArea(scaleDimension(element.getArea()));
	}

	@Override
	public boolean visit(TaggedElement element)
	{
		// Returns true without changing the element.
		return true;
	}

	@Override
	public void visit(NamedNode element)
	{
        element.appendTo(scalePoint(element.getGroup()));
	}

	@Override
	public void visit(PathMarker element)
	{
	    element.setPoint(scalePoint(element.getPoint()));
	}

	@Override
	public void visit(TextStyle2 element)
	{
		element.copyMatrixTo(scalePoint(element.getMatrix()));
		element.setSpacing(scaleDimension(element.getSpacing()));
	}
	
    private TextStyle scaleItem(TextStyle e)
    {
        return new TextStyle(scaleRect(e.getMatrix()), e.getName());
    }

	@Override
	public void visit(Circle2 element)
	{
		element.copyMatrixTo(scalePoint(element.getMatrix()));
        element.setSize((float)(element.getSize() * scale));
	}

	@Override
	public void visit(PositionedElement element)
	{
		element.copyMatrixTo(scalePoint(element.getMatrix()));
	}
	
    private void scaleMatrix(Matrix2 m)
    {
        // a *= matrix;
        // matrix *= a;
        // where 'a' is given matrix,
        // 'matrix' is scale matrix
        m.scale(scale, scale, InsertMode.Append);
        // Appending the scale and prepending its inverse conjugates m. A uniform scale commutes
        // with the linear part, so rotation and skew stay unchanged and only the translation is
        // affected.
        m.scale(1 / scale, 1 / scale, InsertMode.Prepend);
    }

    private void scaleElement(FontInfo f) 
    {
    	// Each FontInfo is enlarged once per visitor, even if several text items share it.
    	if (visited.containsKey(f))
    		return;
    	visited.add(f, f);
    	if (strokeScaled)
    		f.setSize((float) (f.getSize() * scale));
    }

    private void scaleBrush(Brush2 b)
    {
        PatternBrush pb = TypeUtils.asType(b, PatternBrush.class);
        // Brushes that are not a PatternBrush are left unscaled.
        if (pb == null)
            return;
        scaleMatrix(pb.getStyle());
        
        switch (b.getType())
        {
        case 3: // LinearGradientBrush2
            LinearGradientBrush2 lb = (LinearGradientBrush2) b;
            lb.copyTransformTo(scaleRect(lb.getTransform()));
            break;
        case 4: // GradientPen
            GradientPen gp = (GradientPen) b;
            gp.setBounds(scaleRect(gp.getBounds()));
            // The gradient's source path is run through this same visitor, so its geometry is
            // scaled too.
            gp.getSource().accept(this);
            break;
        default:
            break;
        }
    }
	
	private void scalePen(Pen2 p)
	{
		p.setWidth((float)(p.getWidth() * scale));
	}
		   
	private Point2 scalePoint(Point2 pt)
	{
	    return new Point2(pt.getX() * scale, pt.getY() * scale);
	}
    
    private PointF2 scaleSize(PointF2 size)
    {
        return new PointF2((float)(size.getX() * scale), (float)(size.getY() * scale));
    }
    
    private FloatSize scaleDimension(FloatSize size)
    {
        return new FloatSize((float)(size.getWidth() * scale), (float)(size.getHeight() * scale));
    }
}

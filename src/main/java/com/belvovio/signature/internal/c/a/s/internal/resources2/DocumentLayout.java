/*
 * Builds a page's layout from a PageElement. The page size minus its borders gives an inner
 * rectangle, and Matrix2.computeTransform maps that rectangle for the page rotation and size
 * provider. Each page element becomes an AreaNode placed through that matrix, with a Region2 or
 * TextArea owner. Areas are kept in one field per area class ID through setArea and read back with
 * getArea; visit walks the set areas in a fixed order, and isOpen combines the closed flag with
 * the footer area's TextArea.
 */
package com.belvovio.signature.internal.c.a.s.internal.resources2;

import com.belvovio.signature.internal.c.a.s.internal.borders.BorderSet;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.internal.format.CharacterToken;
import com.belvovio.signature.internal.c.a.s.internal.layout.PropertyWriter;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.units.LayoutContext;
import com.belvovio.signature.internal.c.a.s.internal.xslfo.BaseElement;
import com.belvovio.signature.internal.c.a.s.internal.xslfo.RegionBody;
import com.belvovio.signature.internal.c.a.s.internal.xslfo.PageElement;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.units.LengthReference;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericDictionary;

import java.util.Iterator;

public class DocumentLayout extends Properties2
{
    // Fields
    private IGenericDictionary<Object, Object> children = null;
    private boolean closed = false;
    private AreaNode footerArea = null;
    private AreaNode headerArea = null;
    private AreaNode primaryArea = null;
    private AreaNode secondaryArea = null;
    private AreaNode signatureArea = null;
    
    // Constructors
    public DocumentLayout()
    {
    }
    
    public DocumentLayout(PageElement page)
    {
	LayoutContext sizeInitial = new LayoutContext(page.getPageWidth().toInt(), page.getPageHeight().toInt());
	BorderSet borders = page.getBorders();
	// Left and right borders resolve against the page width, and top and bottom borders against
	// the page height.
	LengthReference xRef = new LengthReference(null, 5, sizeInitial.width);
	LengthReference yRef = new LengthReference(null, 5, sizeInitial.height);
	// Example: a 600 by 800 page whose borders all resolve to 50 gives a rectangle at (50, 50)
	// sized 500 by 700.
	float width = sizeInitial.width - borders.left.resolve(xRef) - borders.right.resolve(xRef);
	float height = sizeInitial.height - borders.top.resolve(yRef) - borders.bottom.resolve(yRef);
	RectangleF2 rect = new RectangleF2(borders.left.resolve(xRef), borders.top.resolve(yRef), width, height);
	LayoutContext sizeFinal = new LayoutContext(0, 0);
	// computeTransform fills sizeFinal with the content size in the provider's orientation, and
	// createArea measures every element against that size.
	Matrix2 m = Matrix2.computeTransform(page.getRotation(), page.getSizeProvider(), rect.copy(), sizeFinal);
	Iterator enumerator = page.getElements().getValues().iterator();
	try
	{
	    while (enumerator.hasNext())
	    {
		BaseElement element = (BaseElement)enumerator.next();
		AreaNode area = DocumentLayout.createArea(element, sizeFinal, m);
		Region2 owner = null;
		// The ID that makes a TextArea owner is the same one setArea stores in footerArea, so
		// isOpen can cast the footer owner to TextArea for areas built here.
		if (element.getAreaClass() == 58)
		{
		    owner = new TextArea((RegionBody)element, area);
		}
		else
		{
		    owner = new Region2(element, area);
		}
		// Borders and padding are applied before layoutElement, which subtracts the owner's insets
		// from its size.
		PropertyWriter.applyBorders(owner, element.getProperties(), false, false, false, false, null);
		PropertyWriter.applyPadding(owner, element.getProperties(), false, false, false, false, null);
		DocumentLayout.layoutElement(owner, element, area.getBounds().copy());
		area.setOwner(owner);
		// An element with the same area class as an earlier one overwrites it, and setArea drops
		// unknown class IDs.
		setArea(element.getAreaClass(), area);
	    }
	}
	finally
	{
	    if (TypeHelper.isInstanceOf(enumerator, IDisposable.class))
	    {
		((IDisposable)enumerator).dispose();
	    }
	}
    }
    
    // Methods
    public final void close()
    {
	closed = true;
    }
    
    private static AreaNode createArea(BaseElement element, LayoutContext size, Matrix2 matrix)
    {
        AreaNode area;
        // Only the transformed copy of the element's bounds becomes the node's bounds. Width and
        // height come from the untransformed bounds, so under a quarter-turn page rotation they
        // keep the element's own orientation.
        RectangleF2 relBounds = element.getBounds(size).copy();
        RectangleF2 rect = matrix.transformRect(relBounds.copy()).copy();
        try
        {
            area = new AreaNode(rect.copy());
        }
        catch (RuntimeException exception)
        {
            throw exception;
        }
        area.setHeight(TypeHelper.toInt(Float.valueOf(relBounds.getHeight()), 13));
        area.setWidth(TypeHelper.toInt(Float.valueOf(relBounds.getWidth()), 13));
        PropertyWriter.applyBackground(area, element.getProperties(), null);
        // Only element types 57 and 42 produce filled areas, whose getRect is non-empty.
        area.setFilled((element.getType() == 57) || (element.getType() == 42));
        return area;
    }
    
    private static void layoutElement(Region2 owner, BaseElement element, RectangleF2 rect)
    {
        LayoutContext size = new LayoutContext(0, 0);
        owner.setTransform(Matrix2.computeTransform(element.getRotation(), element.getSizeProvider(), rect.copy(), size));
        // Example: a 200 by 100 content size with insets of 10 left, 10 right, 5 top and 5 bottom
        // gives a width of 180 and a height of 90.
        owner.setWidth(size.width - owner.getLeftInset() - owner.getRightInset());
        owner.setHeight(size.height - owner.getTopInset() - owner.getBottomInset());
    }

    public final void setArea(int area, AreaNode node)
    {
	// IDs other than 56, 57, 58, 59 and 61 are ignored here, while getArea throws
	// ArgumentException for them.
	if (area == 57)
	{
	    primaryArea = node;
	}
	else if (area == 61)
	{
	    secondaryArea = node;
	}
	else if (area == 58)
	{
	    footerArea = node;
	}
	else if (area == 59)
	{
	    signatureArea = node;
	}
	else if (area == 56)
	{
	    headerArea = node;
	}
    }

    public final AreaNode getArea(int areaKind)
    {
	switch (areaKind)
	{
	    case 56:
		return headerArea;
	    case 57:
		return primaryArea;
	    case 58:
		return footerArea;
	    case 59:
		return signatureArea;
	    case 61:
		return secondaryArea;
	    default:
		throw new ArgumentException(StringHelper.concat(new String[] {"No such area class with ID = ", Int32Helper.format(areaKind)}));
	}
    }
    
    public final boolean isOpen()
    {
	// A closed layout is never open; a layout without a footer area is open; otherwise the
	// footer's TextArea decides.
	if (closed)
	{
	    return false;
	}
	if (footerArea == null)
	{
	    return true;
	}
	return ((TextArea)footerArea.getOwner()).isOpen();
    }
    
    @Override
    public final Object clone()
    {
	// The no-argument constructor gives a layout with no areas. Each non-null area is then copied
	// through AreaNode.clone, which throws NotSupportedException.
	DocumentLayout layout = (DocumentLayout)super.copyTo(new DocumentLayout());
	if (primaryArea != null)
	{
	    layout.primaryArea = (AreaNode)primaryArea.clone();
	}
	if (secondaryArea != null)
	{
	    layout.secondaryArea = (AreaNode)secondaryArea.clone();
	}
	if (footerArea != null)
	{
	    layout.footerArea = (AreaNode)footerArea.clone();
	}
	if (signatureArea != null)
	{
	    layout.signatureArea = (AreaNode)signatureArea.clone();
	}
	if (headerArea != null)
	{
	    layout.headerArea = (AreaNode)headerArea.clone();
	}
	return layout;
    }
    
    public final void visit(CharacterToken visitor)
    {
	// Areas are visited in the order primary, secondary, footer, signature, header, and unset ones
	// are skipped.
	if (primaryArea != null)
	{
	    primaryArea.visit(visitor);
	}
	if (secondaryArea != null)
	{
	    secondaryArea.visit(visitor);
	}
	if (footerArea != null)
	{
	    footerArea.visit(visitor);
	}
	if (signatureArea != null)
	{
	    signatureArea.visit(visitor);
	}
	if (headerArea != null)
	{
	    headerArea.visit(visitor);
	}
    }
}

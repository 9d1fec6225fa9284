/*
 * Layout node that tracks contentExtent as children are added. addNode counts a child's extent
 * depending on visibility, the flag and the child's state, while addLine counts every line. The
 * node also holds selection, level, order and style values set by callers, and it measures by
 * delegating to measureChildren over its children.
 */
package com.belvovio.signature.internal.c.a.s.internal.resources2;

import com.belvovio.signature.internal.c.a.s.internal.units.LengthUnit;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.util2.TypeHelper;

public class LayoutNode extends Container2
{
    // Fields
    private int state = 0;
    protected boolean visible = true;
    private boolean selected = false;
    private int level = 0;
    private LengthUnit style;
    private int order = 0;
    private int spare = 0;
    
    // Methods
    @Override
    public void append(LayoutNode n)
    {
	addNode(n, true);
    }
    
    public final void addNode(LayoutNode n, boolean flag)
    {
	// With flag true, a visible node counts leaf children (state 0 or 1). A visible node counts
	// state 4 children either way, and an invisible node counts nothing. In every case the child
	// is still added.
	if (flag && visible && n.isLeaf())
	{
	    contentExtent = contentExtent + n.getExtent();
	}
	else if (visible && n.getState() == 4)
	{
	    contentExtent = contentExtent + n.getExtent();
	}	
	this.addChild(n);
    }
    
    public final void addLine(Line2 line)
    {
        // Unlike addNode, a line's extent is counted even when this node is not visible.
        contentExtent += line.getExtent();
	this.addChild(line);
    }
    
    public final void setState(int state)
    {
	this.state = state;
    }
    
    public final int getState()
    {
	return state;
    }
    
    public final boolean isLeaf()
    {
        return getState() == 0 || getState() == 1;
    }
    
    public final int getLevelValue()
    {
        // Reads stored value 27, which is separate from the level field, and returns 0 when it is
        // absent.
        Object obj = getValue(27);
	return obj != null ? TypeHelper.unbox(obj, int.class).intValue() : 0;
    }
    
    public final boolean isSelected()
    {
	return selected;
    }
    
    public final void setSelected(boolean value)
    {
	selected = value;
    }
    
    public final int getLevel()
    {
	return level;
    }
    
    public final void setLevel(int value)
    {
	level = value;
    }
    
    public final LengthUnit getStyle()
    {
	return style;
    }
    
    public final void setStyle(LengthUnit value)
    {
	style = value;
    }
    
    public final int getOrder()
    {
	return order;
    }
    
    public final void setOrder(int value)
    {
	order = value;
    }
    
    @Override
    public Size2 measure(boolean flag)
    {
	return measureChildren(children, flag);
    }
}
